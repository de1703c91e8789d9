/*
 * Stand-in for the publisher SDK's plug-in launcher (the SDK can't be had here): it starts the
 * named activity with the map as extras when the app has it.
 */
package com.gd.sdk.plugin;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.gd.sdk.util.GDController;

import java.util.HashMap;
import java.util.Map;

public class GDPluginActivityHelper {

    public static void startActivity(Activity activity, String className, HashMap<String, String> map) {
        Class<?> plugin;
        try {
            plugin = Class.forName(className);
        } catch (ClassNotFoundException e) {
            // 插件不在本应用中：按未支付回报
            Log.e("GDSDK", "plugin not found: " + className);
            GDController.getInstance().handlerResult(19, "{\"point\":0,\"state\":false}");
            return;
        }
        Intent intent = new Intent(activity, plugin);
        for (Map.Entry<String, String> entry : map.entrySet()) {
            intent.putExtra(entry.getKey(), entry.getValue());
        }
        activity.startActivity(intent);
    }
}
