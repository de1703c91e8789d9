/*
 * Keeps one shared instance, created when the class loads and returned by getInstance, whose only
 * changing state here is a zone string that starts as "86" and is read and replaced through
 * getZone and setZone. The two cancel methods and clearCache do nothing, and serverDate always
 * returns 1.
 */
package com.game.network;

import android.app.Application;
import android.app.ProgressDialog;

import com.game.interfaces.RetrofitService;
import com.game.tools.GameInfo;

public class NetCenter {
    private static final String BASE_URL = "http://api.example:9000/api/v1/";
    private static final long TIMEOUT = 30;
    private static final NetCenter NET_CENTER = new NetCenter();

    private Application mApplication;
    private RetrofitService retrofitService;
    private ProgressDialog dlg = null;
    private GameInfo gameInfo;
    private String zone = "86";

    /**
     * @return the zone
     */
    public String getZone() {
        return zone;
    }

    /**
     * @param zone the zone to set
     */
    public void setZone(String zone) {
        this.zone = zone;
    }

    public static NetCenter getInstance() {
        return NET_CENTER;
    }

    public void cancelAllByTag(Object o) {
    }

    public void cancelAllByLabel(Object o) {
    }

    public long serverDate() {
        return 1L;
    }

    public void clearCache(Object runnable, Runnable afterAction) {
    }
}
