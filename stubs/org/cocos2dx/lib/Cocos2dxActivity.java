/*
 * Stand-in for the Cocos2d-x engine's activity (the engine is a host and is not rebuilt here):
 * an Activity with a plain view where the game would draw.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

public class Cocos2dxActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new FrameLayout(this));
    }
}
