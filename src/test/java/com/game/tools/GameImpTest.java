/*
 * Robolectric tests for the calls the game script makes on GameImp, each checked through the JSON
 * that reaches onPlatformResult, the dialogs and toasts shown, or the intents started. Every test
 * begins from a full startGame, so the SDK is initialized and the results so far are in the log
 * that lastResult and results read. The login helper expects state code 300 and returns the data
 * object holding userid, sessionid and token.
 */
package com.game.tools;

import static com.game.cocos2d.ScreensTest.click;
import static org.cocos2dx.javascript.AppActivityTest.lastResult;
import static org.cocos2dx.javascript.AppActivityTest.results;
import static org.cocos2dx.javascript.AppActivityTest.startGame;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;

import com.game.cocos2d.PlatformGame;
import com.gd.sdk.GDSDK;
import com.gd.sdk.activity.GdFacebookImageShareActivity;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileWriter;

import javax.imageio.ImageIO;

import org.cocos2dx.javascript.AppActivity;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GameImpTest {
    private AppActivity activity;
    private GameImp game;

    @Before
    public void start() throws Exception {
        // startGame resets the PlatformGame instance, so game must be fetched after it rather than
        // kept across tests.
        activity = startGame().get();
        game = PlatformGame.getInstance().game();
    }

    private JSONObject login() throws Exception {
        game.gamedreamerLogin();
        JSONObject login = lastResult();
        assertEquals(300, login.getInt("state_code"));
        return login.getJSONObject("data");
    }

    private static String dialogMessage() {
        // Reads the message of the newest alert dialog; throws if none has been shown.
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Test
    public void loginGivesTheSameUserWithAFreshSession() throws Exception {
        // Two logins must keep the same userid but hand out a new sessionid and token each time.
        JSONObject first = login();
        JSONObject second = login();
        assertFalse(first.getString("userid").isEmpty());
        assertEquals(first.getString("userid"), second.getString("userid"));
        assertFalse(first.getString("sessionid").equals(second.getString("sessionid")));
        assertFalse(first.getString("token").equals(second.getString("token")));
    }

    @Test
    public void checkServerAnswersOrToastsForAnEmptyCode() throws Exception {
        JSONObject user = login();
        game.gamedreamerCheckServer("s7");
        JSONObject check = lastResult();
        // Checking server s7 answers with code 1108, and its token equals the one from login.
        assertEquals(1108, check.getInt("state_code"));
        assertEquals(user.getString("token"), check.getJSONObject("data").getString("token"));

        // Counting results before the empty check proves the empty code only shows a toast and
        // sends nothing to the game.
        int count = results().size();
        game.gamedreamerCheckServer("");
        assertEquals("伺服器編號不能為空", ShadowToast.getTextOfLatestToast());
        assertEquals(count, results().size());
    }

    @Test
    public void customerServiceNamesTheCheckedServer() throws Exception {
        login();
        game.gameClientServer();
        // Before any server check the customer service dialog names no server; after checking s7
        // it includes s7, so the checked server is remembered.
        assertFalse(dialogMessage().contains("伺服器"));
        game.gamedreamerCheckServer("s7");
        game.gameClientServer();
        assertTrue(dialogMessage().contains("s7"));
    }

    @Test
    public void memberCenterAndLoginOutSignOut() throws Exception {
        JSONObject user = login();
        game.gamedreamerMemberCenter();
        assertTrue(dialogMessage().contains(user.getString("userid")));
        // Confirming the member center dialog signs out, shown by state code 200; LoginOut after a
        // fresh login gives the same code.
        click(DialogInterface.BUTTON_POSITIVE);
        assertEquals(200, lastResult().getInt("state_code"));

        login();
        game.LoginOut();
        assertEquals(200, lastResult().getInt("state_code"));
    }

    @Test
    public void shareLinkReportsStatus() throws Exception {
        game.ShareLink("https://example.com/event");
        assertEquals(1, lastResult().getJSONObject("data").getInt("status"));
        // A non-empty link reports status 1; an empty one reports code 1107 with status 0.
        game.ShareLink("");
        assertEquals(1107, lastResult().getInt("state_code"));
        assertEquals(0, lastResult().getJSONObject("data").getInt("status"));
    }

    @Test
    public void lineShareOpensLine() {
        game.LineShare("來玩 jx");
        Intent line = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, line.getAction());
        // The text is percent-encoded into the data string, so the space becomes %20 and each CJK
        // character its UTF-8 bytes.
        assertEquals("line://msg/text/%E4%BE%86%E7%8E%A9%20jx", line.getDataString());
    }

    @Test
    public void deviceIdStays() {
        String id = game.getDeviceID();
        assertFalse(id.isEmpty());
        // The device id is non-empty and two calls return the same value.
        assertEquals(id, game.getDeviceID());
    }

    @Test
    public void checkVersionReplacesOnlyAnOlderBundle() throws Exception {
        File bundle = new File(activity.getFilesDir(), "bundle/project.manifest");
        // With no bundle manifest, checkVersion installs one of version 1; a written version 0 is
        // replaced by 1, while a newer 2 is kept.
        game.checkVersion();
        assertEquals(1, AppUtils.getPackageFileVersion(bundle.getPath()));

        write(bundle, "{\"version\": 0}");
        game.checkVersion();
        assertEquals(1, AppUtils.getPackageFileVersion(bundle.getPath()));

        write(bundle, "{\"version\": 2}");
        game.checkVersion();
        assertEquals(2, AppUtils.getPackageFileVersion(bundle.getPath()));
    }

    private static void write(File file, String text) throws Exception {
        FileWriter writer = new FileWriter(file);
        writer.write(text);
        writer.close();
    }

    /** Shares the file and runs the screen that it starts; width 0 where nothing decodes. */
    private void shareImage(String path, int width) throws Exception {
        game.ShareImg(path);
        assertEquals(width, GDSDK.sFacebookShareBitmap == null ? 0 : GDSDK.sFacebookShareBitmap.getWidth());
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(GdFacebookImageShareActivity.class.getName(), share.getComponent().getClassName());
        GdFacebookImageShareActivity screen = Robolectric.buildActivity(GdFacebookImageShareActivity.class, share).setup().get();
        assertTrue(screen.isFinishing());
        JSONObject result = lastResult();
        assertEquals(1107, result.getInt("state_code"));
        assertEquals(0, result.getJSONObject("data").getInt("status"));
    }

    @Test
    public void shareImageWithoutTheFacebookAppReportsFailure() throws Exception {
        File png = new File(activity.getCacheDir(), "shot.png");
        ImageIO.write(new BufferedImage(320, 200, BufferedImage.TYPE_INT_RGB), "png", png);
        shareImage(png.getPath(), 320);
    }

    @Test
    public void shareImageOfAMissingFileReportsFailure() throws Exception {
        // With invalid image data disallowed, decoding the missing file gives null instead of a
        // blank bitmap, so width 0 is expected and the empty-photo toast shows.
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        shareImage(new File(activity.getCacheDir(), "none.png").getPath(), 0);
        assertTrue(ShadowToast.showedToast("Share photos is empty!Please try again."));
    }

    @Test
    public void tallImageIsScaledDown() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.outWidth = 600;
        options.outHeight = 3000;
        // A 600x3000 image against a 640x1280 target: the height 3000 exceeds 1280, and a sample
        // size of 2 gives 300x1500.
        assertEquals(2, GameImp.calcuateInSampleSize(options, 640, 1280));
    }
}
