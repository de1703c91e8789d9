/*
 * Wraps a list of Goods and writes it out as JSON, one object per item with the same eight keys,
 * either as a JSONArray or as that array's text from toString.
 */
package com.game.result;

import com.game.cocos2d.Goods;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GoodsListResult extends BaseResultEntity {
    private List<Goods> list;

    public List<Goods> getList() {
        return list;
    }

    public void setList(List<Goods> list) {
        this.list = list;
    }

    /**
     * list must be set first, since the loop throws NullPointerException on null. A JSONException
     * is caught per item, so a failing item is still added with whatever keys were put before the
     * failure.
     */
    public JSONArray toJsonArray() {
        JSONArray array = new JSONArray();
        for (Goods b : list) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("goods_describe", b.getGoods_describe());
                jsonObject.put("goods_icon", b.getGoods_icon());
                jsonObject.put("goods_id", b.getGoods_id());
                jsonObject.put("goods_name", b.getGoods_name());
                jsonObject.put("goods_number", b.getGoods_number());
                jsonObject.put("goods_price", b.getGoods_price());
                jsonObject.put("goods_register_id", b.getGoods_register_id());
                jsonObject.put("type", b.getType());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            array.put(jsonObject);
        }
        return array;
    }


    @Override
    public String toString() {
        // Unlike toJsonArray, the try surrounds the whole loop, so the first exception stops it
        // and the text holds only the items before it; a null list is caught the same way and
        // yields "[]".
        JSONArray array = new JSONArray();
        try {
            for (Goods b : list) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("goods_describe", b.getGoods_describe());
                jsonObject.put("goods_icon", b.getGoods_icon());
                jsonObject.put("goods_id", b.getGoods_id());
                jsonObject.put("goods_name", b.getGoods_name());
                jsonObject.put("goods_number", b.getGoods_number());
                jsonObject.put("goods_price", b.getGoods_price());
                jsonObject.put("goods_register_id", b.getGoods_register_id());
                jsonObject.put("type", b.getType());
                array.put(jsonObject);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return array.toString();
    }
}
