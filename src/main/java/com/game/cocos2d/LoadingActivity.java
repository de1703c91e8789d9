/*
 * Shows a progress screen while an OBB archive, whose path comes from Utils, is unzipped into the
 * app's files/obb/res directory on a worker thread. Progress arrives as Handler messages keyed by
 * CompressStatus values and is drawn on a DownLoadProgressbar and two text views. On COMPLETED the
 * activity returns result 428 and closes, while a false unzip result or an exception returns 429.
 * The static FirstCreat flag lets only the first creation in a process start unzipping; later
 * creations finish at once, though onActivityResult can start it again.
 */
package com.game.cocos2d;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.game.result.CompressStatus;
import com.game.tools.DownLoadProgressbar;
import com.game.tools.PlatformLog;
import com.game.tools.Utils;
import com.ludoogames.jxqy.R;

import java.io.File;

public class LoadingActivity extends Activity{
    private static boolean FirstCreat = true;
    private DownLoadProgressbar mProgress;
    private TextView mSize;
    private TextView mSpeed;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case CompressStatus.START:
                    //更新状态和进度条
                    mSize.setText("start!");
                    mSpeed.setText("正在解壓文件...");
                    break;
                case CompressStatus.HANDLING:
                    Bundle bundle_con = msg.getData();
                    // PERCENT and MAX_VALUE are shown as megabytes and also drive the bar. For
                    // example, 12 and 80 display "12MB / 80MB" and set the bar to 12 of 80.
                    int percent = bundle_con.getInt(CompressStatus.PERCENT);
                    int maxValue = bundle_con.getInt(CompressStatus.MAX_VALUE);
                    PlatformLog.i("解压 :" + percent + "MB / " + maxValue + "MB");
                    mSize.setText(percent + "MB / " + maxValue + "MB");
                    //更新状态和进度条
                    mSpeed.setText("正在解壓文件...");

                    mProgress.setMaxValue(maxValue);
                    mProgress.setCurrentValue(percent);
                    break;
                case CompressStatus.COMPLETED:
                    //更新状态和进度条
                    PlatformLog.i("解压obb完成");
                    mSize.setText("end!");
                    Bundle bundle_suc = msg.getData();
                    int percentSuc = bundle_suc.getInt(CompressStatus.PERCENT);
                    final int maxValueSuc = bundle_suc.getInt(CompressStatus.MAX_VALUE);
                    mProgress.setMaxValue(maxValueSuc);
                    mProgress.setCurrentValue(percentSuc);
                    mSpeed.setText("解壓完成");
                    PlatformLog.i("关闭loading");
                    Intent intent = new Intent();
                    intent.putExtra("result", "解压obb成功");
                    // Result code 428 tells the caller that unzipping succeeded, and the result
                    // extra carries a text message.
                    setResult(428, intent);
                    finish();
                    break;
                case CompressStatus.ERROR:
                    //更新状态和进度条
                    mSize.setText("error");
                    mSpeed.setText("");

                    // ERROR leaves the activity open; a 429 close comes only from zipFile's
                    // failure paths.
                    break;
            }
        }
    };



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The views must be found before zipFile starts, because the handler writes to them.
        setContentView(R.layout.activity_main);

        mProgress = findViewById(R.id.dp_game_progress);
        mSize = findViewById(R.id.tv_size);
        mSpeed = findViewById(R.id.tv_speed);

        mSize.setText("start!");

        if (FirstCreat) {
            FirstCreat = false;
            zipFile();
        } else {
            finish();
        }
    }

    private void zipFile() {
        // The path is read on the main thread and captured as final for the worker thread.
        final String path = Utils.getInstance().getObbFilepath(this);
        PlatformLog.i(path);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    //先删除文件夹,确保不覆盖
                    File file = new File("data/data/com.ludoogames.jxqy/files/obb/res");
                    // Either outcome of the delete goes on to unzip; a false result is only logged
                    // as the folder being absent.
                    if (Utils.delFile(file)) {
                        PlatformLog.i("删除成功");
                    } else {
                        PlatformLog.i("文件不存在");
                    }

                    // handler is passed in so progress reaches the views. Success closes the
                    // activity through the COMPLETED case, so only failure is handled here, with 429.
                    if (Utils.unzipFile(path, "data/data/com.ludoogames.jxqy/files/obb/res", handler)) {
                        PlatformLog.i("解压obb成功");
                    } else {
                        PlatformLog.i("解压obb失败");
                        finishUnzipFailed();
                    }

                } catch (Exception e) {
                    // An exception fails the unzipping like a false result, with 429.
                    PlatformLog.e(e.getMessage());
                    finishUnzipFailed();
                }
            }
        }).start();

    }

    /**
     * Result code 429 with a text extra tells the caller that unzipping failed. This method is
     * called from the worker thread.
     */
    private void finishUnzipFailed() {
        Intent intent = new Intent();
        intent.putExtra("result", "解压obb失败");
        setResult(429, intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        PlatformLog.i("onActivityResult");
        // 430 is the result code SocialiteSplashActivity.startGame sets. A return with request
        // code 220114 and that result restarts unzipping even when FirstCreat is already false.
        if (requestCode == 220114
                && resultCode == 430
                ) {
            PlatformLog.i("进入解压");
            zipFile();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    //重写了按下返回键的响应,阻止用户在此时退出
    @Override
    public void onBackPressed() {
    }
}
