/*
 * Robolectric tests for the two startup screens that AppActivity opens for a result. The unpack
 * tests build a real zip at the OBB path, run LoadingActivity the way AppActivity would, then
 * inspect its result code, the files it wrote under the res folder and what its progress bar
 * draws. The permission test drives SocialiteSplashActivity through a refused permission, the
 * settings screen and the dialog that follows. Each screen's FirstCreat flag is reset first
 * because the screens act only on their first creation in a process.
 */
package com.game.cocos2d;

import static org.cocos2dx.javascript.AppActivityTest.answer;
import static org.cocos2dx.javascript.AppActivityTest.firstCreate;
import static org.cocos2dx.javascript.AppActivityTest.startGame;
import static org.cocos2dx.javascript.AppActivityTest.waitUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.provider.Settings;

import com.game.tools.Utils;
import com.ludoogames.jxqy.R;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.cocos2dx.javascript.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    /**
     * Relative path where LoadingActivity places the unpacked entries in these tests.
     */
    private static final String RES = "data/data/com.ludoogames.jxqy/files/obb/res";

    /** Starts the game, writes the OBB, and runs the unpack screen as AppActivity starts it. */
    private LoadingActivity unpack(String... entries) throws Exception {
        // startGame has already run both screens once with no OBB, so FirstCreat is reset again
        // below before the unpack screen runs a second time.
        AppActivity game = startGame().get();
        File obb = new File(Utils.getInstance().getObbFilepath(game));
        ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(obb));
        // Entries ending in .bin get 1536 KB of random bytes, over 1 MB so the bar's max is above
        // 0 and a fill is drawn; the fixed seed keeps the bytes the same each run, and other
        // entries hold their own name as bytes for the comparison below.
        byte[] big = new byte[1536 * 1024];
        new Random(1).nextBytes(big);
        for (String entry : entries) {
            zip.putNextEntry(new ZipEntry(entry));
            zip.write(entry.endsWith(".bin") ? big : entry.getBytes("UTF-8"));
        }
        zip.close();
        firstCreate(LoadingActivity.class);
        // 220114 matches AppActivity's private REQUEST_CODE, so the result is routed as in the
        // real start.
        game.startActivityForResult(new Intent(game, LoadingActivity.class), 220114);
        return answer(game, LoadingActivity.class);
    }

    @Test
    public void obbUnpacksIntoResWithTheBarAtItsMax() throws Exception {
        LoadingActivity loading = unpack("src/main.js", "big.bin");
        assertEquals(428, shadowOf(loading).getResultCode());
        assertArrayEquals("src/main.js".getBytes("UTF-8"), Files.readAllBytes(new File(RES, "src/main.js").toPath()));
        assertEquals(1536 * 1024, new File(RES, "big.bin").length());

        final List<Float> rights = new ArrayList<>();
        android.view.View bar = loading.findViewById(R.id.dp_game_progress);
        bar.layout(0, 0, 200, 10);
        // A Canvas that only records the right edge of each drawRect: the bar draws the track,
        // then the fill, so a second rect ending at 200, the full laid-out width, means current
        // reached max.
        bar.draw(new Canvas() {
            @Override
            public void drawRect(float left, float top, float right, float bottom, Paint paint) {
                rights.add(right);
            }
        });
        assertEquals(2, rights.size());
        assertEquals(200f, rights.get(1), 0f);
    }

    @Test
    public void entryOutsideTheFolderGives429() throws Exception {
        LoadingActivity loading = unpack("../x");
        assertEquals(429, shadowOf(loading).getResultCode());
        // The entry "../x" would resolve beside res rather than inside it; the screen ends with
        // 429 and no such file exists.
        assertFalse(new File(RES, "../x").exists());
    }

    /** Clicks a button of the newest dialog, as a person would. */
    public static void click(int button) {
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(button).performClick();
        // Idling the main looper runs whatever the click posted before the test checks its effect.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void refusedPermissionAsksAgainAfterSettingsThenEntersDirectly() throws Exception {
        firstCreate(SocialiteSplashActivity.class);
        ActivityController<SocialiteSplashActivity> controller = Robolectric.buildActivity(SocialiteSplashActivity.class).setup();
        SocialiteSplashActivity splash = controller.get();
        // Waits until the splash has started something for a result; the entry is discarded below
        // so the next one read is the settings intent.
        waitUntil(() -> shadowOf(splash).peekNextStartedActivityForResult() != null);
        String[] asked = shadowOf(splash).getLastRequestedPermission().requestedPermissions;
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, asked);
        shadowOf(splash).getNextStartedActivityForResult();
        // Request code 2 with PERMISSION_DENIED acts as the user refusing; the splash answers with
        // a dialog whose positive button opens the app details settings page.
        splash.onRequestPermissionsResult(2, asked, new int[]{PackageManager.PERMISSION_DENIED});

        click(DialogInterface.BUTTON_POSITIVE);
        Intent settings = shadowOf(splash).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // Coming back from settings with code 0 and no data makes the splash ask again; its
        // negative button then finishes with 430, the code AppActivity treats as permissions
        // handled.
        shadowOf(splash).receiveResult(settings, 0, null);

        click(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(430, shadowOf(splash).getResultCode());
    }
}
