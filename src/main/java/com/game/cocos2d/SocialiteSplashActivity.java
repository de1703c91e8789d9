/*
 * Shows a splash layout and, on Android 6.0 (API 23) and above, asks for external-storage write
 * permission before returning result code 430 through startGame. Permissions still missing are
 * kept in mCheckPermissions. The request fires from a Timer after one second, the callback drops
 * entries that were granted, and if any remain a dialog offers the app's settings page or entering
 * anyway. Returning from settings rechecks the list, then either shows the dialog again or
 * finishes with 430. The static FirstCreat flag lets only the first creation in a process do this;
 * later creations finish at once.
 */
package com.game.cocos2d;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.game.tools.PlatformLog;
import com.ludoogames.jxqy.R;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 描述：在这里进行权限的请求.
 */

public class SocialiteSplashActivity extends Activity implements
        ActivityCompat.OnRequestPermissionsResultCallback {
    private static final String TAG = "SocialiteSplashActivity";

    /**
     * Ties the permission callback to the request the timer makes.
     */
    private static final int REQUEST_PERMISSION = 2;
    private static boolean FirstCreat = true;
    /**
     * onActivityResult rechecks permissions only when this request code comes back from the
     * settings page.
     */
    private static final int REQUEST_SETTING = 110;
    /**
     * Holds the permissions not yet granted. requestPermission fills it and grants shrink it, so
     * whether it is empty decides between startGame and the refusal dialog.
     */
    private List<String> mCheckPermissions = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ShowSplashScreen();
        PlatformLog.i("创建权限请求弹窗");
        if (FirstCreat) {
            FirstCreat = false;
            requestPermission();
        } else {
            finish();
        }
    }

    private void ShowSplashScreen() {
        Log.e(TAG, "ShowSplashScreen");
        setContentView(R.layout.splashdialog);
    }

    private void startGame() {
        Log.e(TAG, "startGame");
        Intent intent1 = new Intent();
        intent1.putExtra("result", "请求权限");
        // 430 is the code LoadingActivity checks, together with request code 220114, to start
        // unzipping. It is sent on every exit path: before 6.0, with all permissions granted, or
        // when the user chooses to enter anyway.
        setResult(430, intent1);
        finish();
    }

    /**
     * 在6.0 以上轮训权限,大于6.0指的是 Build.VERSION_CODES.M,由于 Build.VERSION_CODES.M=23
     */
    private void requestPermission() {
        Log.e(TAG, "requestPermission");
        // Below API 23, permissions are granted at install time, so no runtime request is needed.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            startGame();
            return;
        }

        int res = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (res != PackageManager.PERMISSION_GRANTED)
            mCheckPermissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        if (mCheckPermissions.size() > 0) {
            /**
             * 启动一个定时器,进行1000毫秒后执行请求权限
             */
            final Timer timer = new Timer("requestPermission");
            timer.schedule(new TimerTask() {

                @Override
                public void run() {
                    ActivityCompat.requestPermissions(SocialiteSplashActivity.this,
                            mCheckPermissions.toArray(new String[mCheckPermissions.size()]), REQUEST_PERMISSION);
                    // the timer runs once: end its thread
                    timer.cancel();
                }
            }, 1000);
        } else {
            startGame();
        }
    }

    /**
     * 请求权限的回调.这里的多个权限申请 需要进行回调的分别处理 注意 int[] grantResults和 String[] permissions一一对应
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        if (requestCode == REQUEST_PERMISSION) {
            PlatformLog.i(TAG,
                    "onRequestPermissionsResult--requestCode:" + requestCode + ",grantResults length:" + grantResults.length);
            if (requestCode == REQUEST_PERMISSION) {
                // permissions[i] and grantResults[i] describe the same permission. For example, a
                // denied WRITE_EXTERNAL_STORAGE stays in the list and leads to onRefusePermission,
                // and an empty grantResults removes nothing, so the dialog follows.
                for (int i = 0; i < grantResults.length; ++i) {
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        PlatformLog.i("删除需要检查的权限 : " + permissions[i]);
                        // 删除成功申请的权限
                        mCheckPermissions.remove(permissions[i]);
                    }
                }
                if (mCheckPermissions.size() > 0) {
                    // 请求失败的权限
                    onRefusePermission();
                } else {
                    // 所有请求的权限已经申请好了
                    startGame();
                }
            }
        }
    }

    /**
     * 拒绝权限
     */
    private void onRefusePermission() {
        new AlertDialog.Builder(SocialiteSplashActivity.this)
                .setMessage("沒有開啟必需權限,可能導致遊戲無法正常運行,您可以選擇前往設置，或嘗試直接進入")
                .setPositiveButton("前往設置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Uri packageURI = Uri.parse("package:" + getPackageName());
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                        // Coming back from the settings screen lands in onActivityResult with
                        // REQUEST_SETTING, whatever the user changed there.
                        startActivityForResult(intent, REQUEST_SETTING);
                    }
                }).setNegativeButton("直接進入", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Entering anyway still returns 430, so the caller goes on without the permission.
                startGame();
            }
        }).create().show();
    }


    /**
     * 从设置页返回后重新检查权限
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e(TAG, "onActivityResult--requestCode:" + requestCode
                + ",resultCode:" + resultCode);
        if (requestCode == REQUEST_SETTING) {// 请求权限设置.
            // The settings page sends no grant results, so the list is checked against the current
            // state. The dialog keeps reappearing for as long as any permission is still missing.
            checkPermission();
            if (mCheckPermissions.size() > 0) {
                onRefusePermission();
            } else {
                startGame();
            }
        }
    }

    /**
     * 从权限列表中移除已授予的权限
     */
    private void checkPermission() {
        // A ListIterator lets entries be removed during the loop without a
        // ConcurrentModificationException.
        ListIterator<String> itor = mCheckPermissions.listIterator();
        while (itor.hasNext()) {
            if (PackageManager.PERMISSION_GRANTED ==
                    ContextCompat.checkSelfPermission(getApplicationContext(), itor.next())) {
                itor.remove();
            }
        }
    }
}
