/*
 * Stand-in for the Cocos2d-x engine's Java-to-JavaScript bridge: it logs the script that it is
 * given instead of running it.
 */
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge {
    public static void evalString(String value) {
        Log.i("Cocos2dxJavascriptJavaBridge", value);
    }
}
