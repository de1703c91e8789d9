/*
 * Stand-in for the publisher SDK's controller (the SDK can't be had here): it keeps the listeners
 * of the screens that answer later and hands their results on.
 */
package com.gd.sdk.util;

import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.gd.sdk.listener.GamedreamerFacebookShareListener;
import com.gd.sdk.listener.GamedreamerPayListener;

import java.util.HashMap;

public class GDController {
    private static final GDController INSTANCE = new GDController();
    private GamedreamerPayListener payListener;
    private GamedreamerFacebookShareListener facebookShareListener;

    public static GDController getInstance() {
        return INSTANCE;
    }

    public void setGamedreamerPayListener(GamedreamerPayListener payListener) {
        this.payListener = payListener;
    }

    public GamedreamerFacebookShareListener getGamedreamerFacebookShareListener() {
        return facebookShareListener;
    }

    public void setGamedreamerFacebookShareListener(GamedreamerFacebookShareListener listener) {
        this.facebookShareListener = listener;
    }

    /**
     * 19：支付结果，json 含 point 与 state
     */
    public void handlerResult(int what, String json) {
        Log.i("GDSDK", "handlerResult " + what + " " + json);
        if (what == 19 && payListener != null) {
            boolean state = JSON.parseObject(json).getBooleanValue("state");
            payListener.onPayResult(state, state ? 0 : -1);
        }
    }

    /**
     * 17：单项支付页面打开，18：网页支付完成；只是统计上报
     */
    public void handlerAD(Context context, int what, HashMap<String, Object> map) {
        Log.i("GDSDK", "handlerAD " + what);
    }
}
