/*
 * Shared harness and start tests. startGame resets the static state left by earlier tests, grants
 * storage permission, launches AppActivity and answers its two screens in turn, so every other
 * test begins from a finished start. Results are not caught through a callback but read back from
 * the log kept under the bridge's tag, which results and lastResult parse. The two tests check the
 * start result and the sign-out and sign-in that follow a session broadcast.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.game.cocos2d.LoadingActivity;
import com.game.cocos2d.PlatformGame;
import com.game.cocos2d.SocialiteSplashActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * The start under Robolectric: launches AppActivity, answers the screens that it starts as Android
 * would (permission granted, nothing to unpack) and prints each result that reaches the game.
 */
@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {

    public static ActivityController<AppActivity> startGame() throws Exception {
        // the program keeps its state in statics, one start a process: begin each test anew
        firstCreate(LoadingActivity.class);
        firstCreate(SocialiteSplashActivity.class);
        // Nulling gameInstance makes PlatformGame build a new game object at the next init, as in
        // a new process.
        Field game = PlatformGame.class.getDeclaredField("gameInstance");
        game.setAccessible(true);
        game.set(PlatformGame.getInstance(), null);

        // The external dir and granted permission let the splash find the permission in place; no
        // OBB is written, so the unpack screen has nothing to unpack.
        ShadowEnvironment.addExternalDir("sdcard");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class).setup();
        // The order matters: the splash result makes AppActivity start LoadingActivity, which only
        // then can be answered, and that result triggers checkVersion and gamedreamerStart.
        answer(controller.get(), SocialiteSplashActivity.class);
        answer(controller.get(), LoadingActivity.class);
        for (String result : results()) {
            System.out.println(result);
        }
        return controller;
    }

    /** Runs the screen that the activity started for a result, and hands its result back. */
    public static <T extends Activity> T answer(Activity caller, Class<T> screen) {
        ShadowActivity.IntentForResult started = shadowOf(caller).getNextStartedActivityForResult();
        // Fails if the next started screen is not the expected one, catching a change in the start
        // order.
        assertEquals(screen.getName(), started.intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(screen, started.intent).setup().get();
        // The screen may finish after posted or background work, so waitUntil drives the main
        // looper until isFinishing.
        waitUntil(activity::isFinishing);
        // receiveResult delivers the screen's code and data to the caller's onActivityResult under
        // the original request code.
        shadowOf(caller).receiveResult(started.intent, shadowOf(activity).getResultCode(),
                shadowOf(activity).getResultIntent());
        return activity;
    }

    public static void waitUntil(BooleanSupplier done) {
        // Gives up after 10 seconds of wall time with "timed out"; each loop runs pending
        // main-looper tasks and yields so other threads can progress.
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
    }

    /** Each script that reached the game through the bridge. */
    public static List<String> results() {
        List<String> results = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Cocos2dxJavascriptJavaBridge")) {
            results.add(item.msg);
        }
        return results;
    }

    /** The JSON of the last result that reached the game's onPlatformResult. */
    public static JSONObject lastResult() throws Exception {
        List<String> results = results();
        // The last logged script must be onPlatformResult(...); stripping that prefix and the
        // final ")" leaves the JSON, so onPlatformResult({"state_code":200}) gives
        // {"state_code":200}. Throws if nothing was logged.
        String script = results.get(results.size() - 1);
        assertTrue(script, script.startsWith("onPlatformResult("));
        return new JSONObject(script.substring("onPlatformResult(".length(), script.length() - 1));
    }

    /** Lets the screen, which acts only on its first creation in a process, act again. */
    public static void firstCreate(Class<?> screen) throws Exception {
        // FirstCreat is a static flag on each screen; setting it true lets the screen run its work
        // again in the same JVM.
        Field first = screen.getDeclaredField("FirstCreat");
        first.setAccessible(true);
        first.set(null, true);
    }

    @Test
    public void start() throws Exception {
        startGame();
        JSONObject init = lastResult();
        // The start ends with state 400 carrying versionName 1.0.0, with sClientOK set and the
        // splash dialog closed.
        assertEquals(400, init.getInt("state_code"));
        assertEquals("1.0.0", init.getJSONObject("data").getString("versionName"));
        assertTrue(AppActivity.sClientOK);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void sessionBroadcastSignsOutAndSignsInAgain() throws Exception {
        ActivityController<AppActivity> controller = startGame();
        // The session broadcast signs out with 200 and reopens AppActivity; handing that intent to
        // onNewIntent triggers a login that reports 300 with a token.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.gd.session.action"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(200, lastResult().getInt("state_code"));

        Intent reopen = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AppActivity.class.getName(), reopen.getComponent().getClassName());
        controller.newIntent(reopen);
        JSONObject login = lastResult();
        assertEquals(300, login.getInt("state_code"));
        assertFalse(login.getJSONObject("data").getString("token").isEmpty());
    }
}
