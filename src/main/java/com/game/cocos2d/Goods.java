/*
 * Holds one purchasable item. Its name, buy id, register id, count and price are set in the
 * constructor, and price, count, icon, description, push info and type can be changed later. The
 * name and both ids are final, and setPushInfo and setType return the same object so calls can be
 * chained.
 */
package com.game.cocos2d;

public class Goods {
    private int goods_number;
    private double goods_price;
    private String goods_icon = "";
    private String goods_describe = "";
    private final String goods_name;
    private final String goods_register_id;
    private final String goods_id;
    private String pushInfo = "";
    private int type;

    /**
     * buyId is stored as goods_id and registerId as goods_register_id. Icon, description and push
     * info start as empty strings, and type starts at 0.
     */
    public Goods(String name, int number, String buyId, String registerId, double price) {
        goods_name = name;
        goods_number = number;
        goods_id = buyId;
        goods_register_id = registerId;
        goods_price = price;
    }

    public int getGoods_number() {
        return goods_number;
    }

    public void setGoods_number(int goods_number) {
        this.goods_number = goods_number;
    }

    public double getGoods_price() {
        return goods_price;
    }

    public void setGoods_price(double goods_price) {
        this.goods_price = goods_price;
    }

    public String getGoods_icon() {
        return goods_icon;
    }

    public void setGoods_icon(String goods_icon) {
        this.goods_icon = goods_icon;
    }

    public String getGoods_describe() {
        return goods_describe;
    }

    public void setGoods_describe(String goods_describe) {
        this.goods_describe = goods_describe;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public String getGoods_register_id() {
        return goods_register_id;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public String getPushInfo() {
        return pushInfo;
    }

    /**
     * Returning this allows a chain such as new Goods(...).setPushInfo(p).setType(1).
     */
    public Goods setPushInfo(String pushInfo) {
        this.pushInfo = pushInfo;
        return this;
    }

    public int getType() {
        return type;
    }

    public Goods setType(int type) {
        this.type = type;
        return this;
    }

    @Override
    public String toString() {
        // Prints every field in its own order, not the order they are declared in; string fields
        // are quoted and numbers are not.
        return "Goods{" +
                "goods_name='" + goods_name + '\'' +
                ", goods_register_id='" + goods_register_id + '\'' +
                ", goods_number=" + goods_number +
                ", goods_price=" + goods_price +
                ", goods_icon='" + goods_icon + '\'' +
                ", goods_describe='" + goods_describe + '\'' +
                ", goods_id='" + goods_id + '\'' +
                ", pushInfo='" + pushInfo + '\'' +
                ", type=" + type +
                '}';
    }
}
