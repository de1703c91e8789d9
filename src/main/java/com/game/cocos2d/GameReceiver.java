/*
 * Handles a session-action broadcast by logging out through AppActivity and then starting
 * AppActivity with a boolean extra that marks the session as expired.
 */
package com.game.cocos2d;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import org.cocos2dx.javascript.AppActivity;

public class GameReceiver extends BroadcastReceiver {

    // 广播接收到消息后自动调用到该方法  
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equalsIgnoreCase("com.gd.session.action"))
        {
            AppActivity.loginOut();
            Intent intent1 = new Intent(context,AppActivity.class);
            intent1.putExtra("sessionid过期", true);
            // A receiver's context is not an activity, so starting an activity from it needs
            // FLAG_ACTIVITY_NEW_TASK.
            intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent1);
        }
    }
}
