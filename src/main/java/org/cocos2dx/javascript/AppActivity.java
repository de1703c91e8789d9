/*
 * Game entry activity that runs startup as a chain of screens opened for a result. onCreate shows
 * a full-screen splash, registers the callback that passes each platform result into the script
 * engine, then opens the permission splash screen. onActivityResult advances the chain by result
 * code, opening the unpack screen and finally calling checkVersion and gamedreamerStart. The
 * static activity and dialog fields let script-called statics such as CloseDialog reach the UI;
 * they hold the last created instance.
 */
package org.cocos2dx.javascript;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;

import com.game.cocos2d.LoadingActivity;
import com.game.cocos2d.PlatformGame;
import com.game.cocos2d.SocialiteSplashActivity;
import com.game.interfaces.OnResultCallback;
import com.game.tools.GameImp;
import com.game.tools.GameInfo;
import com.game.tools.PlatformLog;
import com.ludoogames.jxqy.R;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

/**
 * 描述：游戏入口。先请求权限，再解压 obb，然后检查版本并初始化 SDK
 */
public class AppActivity extends Cocos2dxActivity {
    /**
     * SocialiteSplashActivity 与 LoadingActivity 共用的请求码
     */
    private static final int REQUEST_CODE = 220114;
    public static boolean sClientOK = false;
    /**
     * Set in onCreate; CloseDialog dereferences it, so it must not be called before an AppActivity
     * has been created.
     */
    private static AppActivity sActivity;
    private static Dialog sSplashDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sActivity = this;
        // 闪屏盖在游戏画面上，SDK 初始化时由 CloseDialog 关闭
        sSplashDialog = new Dialog(this, android.R.style.Theme_NoTitleBar_Fullscreen);
        sSplashDialog.setContentView(R.layout.splashdialog);
        sSplashDialog.setCancelable(false);
        sSplashDialog.show();

        GameInfo gameInfo = new GameInfo().setAppVersionCode(this).setAppVersionName(this);
        PlatformGame.getInstance().init(this, gameInfo, new OnResultCallback() {
            @Override
            public void onResult(String result) {
                // 结果 json 作为游戏脚本 onPlatformResult 的参数
                Cocos2dxJavascriptJavaBridge.evalString("onPlatformResult(" + result + ")");
            }
        });
        // Both child screens share REQUEST_CODE, so onActivityResult tells the steps apart only by
        // resultCode.
        startActivityForResult(new Intent(this, SocialiteSplashActivity.class), REQUEST_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        PlatformLog.i("AppActivity onActivityResult " + requestCode + " " + resultCode);
        if (requestCode != REQUEST_CODE) {
            return;
        }
        // Any other result code, including a canceled screen, leaves the start chain stopped here.
        if (resultCode == 430) {
            // 权限处理完毕，开始解压 obb
            startActivityForResult(new Intent(this, LoadingActivity.class), REQUEST_CODE);
        } else if (resultCode == 428 || resultCode == 429) {
            // 解压成功或没有可解压的 obb：检查版本，再初始化 SDK
            GameImp game = PlatformGame.getInstance().game();
            game.checkVersion();
            game.gamedreamerStart();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this intent instead of the launch one.
        setIntent(intent);
        // session 过期时 GameReceiver 带此标记重新打开游戏：请玩家重新登录
        if (intent.getBooleanExtra("sessionid过期", false)) {
            PlatformGame.getInstance().game().gamedreamerLogin();
        }
    }

    public static void CloseDialog() {
        sActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The null check and reset make a second call a no-op, since the posted runnable
                // can run after the dialog is already gone.
                if (sSplashDialog != null) {
                    sSplashDialog.dismiss();
                    sSplashDialog = null;
                }
            }
        });
    }

    public static void loginOut() {
        PlatformGame.getInstance().game().LoginOut();
    }
}
