/*
 * Measures the screen once, in pixels, and stores the result in a shared GDViewConfig that is also
 * saved as JSON. Other code then reads size, orientation, scaling and bottom-bar values back
 * through the getters. The getters fall back to that saved JSON when the in-memory config is null.
 * init must run first, or that lookup has nothing to load.
 */
package com.gd.sdk.view;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;

import com.alibaba.fastjson.JSON;

public class GDFixView {
    private static final String TAG = "GDSDK_FixView_host";

    public static GDFixView instance;
    public static GDFixView getInstance() {
        if(instance==null){
            instance = new GDFixView();
        }
        return instance;
    }

    private GDViewConfig viewConfig;
    private int width;
    private int height;

    private GDFixView() {}

    public void init(Context context, GDViewConfig viewConfig) {
        // Fills the width and height fields, which the orientation check and the setters below
        // read, so this call must come first.
        getInstance().getWidthAndHeight(context);
        // 判断是否是横竖屏
        boolean screenOrientation = getInstance().isScreenChange(context);
        this.viewConfig = viewConfig;
        viewConfig.setWidth(width);
        viewConfig.setHeight(height);
        viewConfig.setScreenOrientation(screenOrientation);
        // getStandardPx reads the size back through viewConfig, so it must run after the config is
        // assigned and its width and height are set above.
        viewConfig.setStandardPx(getStandardPx(context));
        viewConfig.setBottomStatusHeight(GDFixUtil.getBottomStatusHeight(context, height));
        boolean pad = GDFixUtil.isTablet(context);
        viewConfig.setPad(pad);

        // Saving the config lets getViewConfig rebuild it later, when viewConfig is null.
        new GDViewConfigSP(context).setViewConfig(JSON.toJSON(viewConfig).toString());
    }

    public void getWidthAndHeight(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        width = metrics.widthPixels;
        height = metrics.heightPixels;
        Log.i(TAG, String.format("getWidthAndHeight: width={%s},height={%s}", width,height));
    }

    public boolean isScreenChange(Context context) {
        // Returns true for portrait or square screens and false for landscape.
        return width <= height;
    }

    // 按设计尺寸缩放后，宽高是否得到相同的比例
    public boolean getStandardPx(Context context) {
        int width = getWidth(context);
        int height = getHeight(context);
        boolean standard = false;
        // Each side is scaled by its matching design side, so the result is true only when the
        // aspect ratios agree; for example, 1080x1920 against a 720x1280 design gives 1530 for
        // both in exact arithmetic.
        if(width < height){
            float dpiW = 1020f / getViewConfig(context).getDesignWidth() * width;
            float dpiH = 1020f / getViewConfig(context).getDesignHeight() * height;
            standard = dpiW == dpiH;
        }else {
            // In landscape, the design sides are swapped, so the long screen side is scaled by the
            // design height.
            float dpiW = 1020f / getViewConfig(context).getDesignHeight() * width;
            float dpiH = 1020f / getViewConfig(context).getDesignWidth() * height;
            standard = dpiW == dpiH;
        }
        return standard;
    }

    public boolean isScreenOrientation(Context context) {
        return getViewConfig(context).isScreenOrientation();
    }

    public int getWidth(Context context) {
        return getViewConfig(context).getWidth();
    }

    public int getHeight(Context context) {
        return getViewConfig(context).getHeight();
    }

    public boolean isStandardPx(Context context) {
        return getViewConfig(context).isStandardPx();
    }

    public int getBottomStatusHeight(Context context) {
        return getViewConfig(context).getBottomStatusHeight();
    }

    public GDViewConfig getViewConfig(Context context) {
        // Lazily loads the config from the JSON saved by init and caches it for later calls.
        if (viewConfig == null) {
            this.viewConfig = JSON.parseObject(new GDViewConfigSP(context).getVIEWCONFIG(), GDViewConfig.class);
        }
        return viewConfig;
    }
}
