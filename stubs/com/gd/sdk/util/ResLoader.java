/*
 * Stand-in for the publisher SDK's resource loader (the SDK can't be had here).
 */
package com.gd.sdk.util;

import android.content.Context;

public class ResLoader {

    public static String getString(Context context, String name) {
        return context.getString(context.getResources().getIdentifier(name, "string", context.getPackageName()));
    }
}
