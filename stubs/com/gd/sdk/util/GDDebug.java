/*
 * Stand-in for the publisher SDK's debug log (the SDK can't be had here).
 */
package com.gd.sdk.util;

import android.content.Context;
import android.util.Log;

public class GDDebug {

    public static void debug(Context context, String message) {
        Log.d("GDSDK", message);
    }
}
