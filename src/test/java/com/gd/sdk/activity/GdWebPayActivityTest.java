/*
 * Robolectric tests for the web payment screen. Before each test the game is started,
 * gamedreamerPay("12") is called, and the activity it started is built from that intent, giving
 * the screen and its WebView. Tests then act as the page would: they call the JavaScript interface
 * methods, fire the WebViewClient callbacks by hand, and read results from what reaches
 * onPlatformResult. Some tests reopen the screen with other extras to cover the other ways it can
 * be opened.
 */
package com.gd.sdk.activity;

import static com.game.cocos2d.ScreensTest.click;
import static org.cocos2dx.javascript.AppActivityTest.lastResult;
import static org.cocos2dx.javascript.AppActivityTest.startGame;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import com.game.cocos2d.PlatformGame;
import com.ludoogames.jxqy.R;

import java.lang.reflect.Proxy;
import java.time.Duration;

import org.cocos2dx.javascript.AppActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class GdWebPayActivityTest {
    private Intent started;
    private GdWebPayActivity pay;
    private WebView web;

    @Before
    public void pay() throws Exception {
        AppActivity game = startGame().get();
        PlatformGame.getInstance().game().gamedreamerPay("12");
        // The started intent is kept so a test can reopen the screen with extra itemInfo.
        started = shadowOf(game).getNextStartedActivity();
        open(started);
    }

    private void open(Intent intent) {
        // open replaces pay and web, so later calls in a test act on the newest screen.
        pay = Robolectric.buildActivity(GdWebPayActivity.class, intent).setup().get();
        web = pay.findViewById(R.id.gd_third_pay_webview);
    }

    private ShadowWebView page() {
        return shadowOf(web);
    }

    @Test
    public void payOpensThePageWithItsViewsBound() {
        // The level passed to gamedreamerPay ends up as the level query parameter, and the
        // activity itself is registered as the GDWebPay interface.
        assertEquals("http://localhost:8080/pay?level=12", page().getLastLoadedUrl());
        assertSame(pay, page().getJavascriptInterface("GDWebPay"));
        View close = pay.findViewById(R.id.gd_header_close);
        assertEquals(View.VISIBLE, close.getVisibility());
        close.performClick();
        assertTrue(pay.isFinishing());
    }

    @Test
    public void pageReportsPaidOrFailed() throws Exception {
        // SendPayResult(60) reports state 100, and a pch-result message with code 1 reports 101;
        // the test reads these as paid and failed.
        pay.SendPayResult(60);
        assertEquals(100, lastResult().getInt("state_code"));
        pay.notify("pch-result", "{\"code\":1}");
        assertEquals(101, lastResult().getInt("state_code"));
    }

    @Test
    public void backAsksBeforeClosing() {
        // Back does not finish right away; only confirming the dialog's positive button does.
        pay.onBackPressed();
        assertEquals("確定取消支付嗎？", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        click(DialogInterface.BUTTON_POSITIVE);
        assertTrue(pay.isFinishing());
    }

    @Test
    public void loadErrorOffersRetryOrExit() {
        // A proxy implements WebResourceRequest: getUrl returns the loaded page, every boolean
        // method returns true so isForMainFrame is true, and anything else returns null.
        WebResourceRequest request = (WebResourceRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{WebResourceRequest.class},
                (proxy, method, args) -> method.getName().equals("getUrl") ? Uri.parse(page().getLastLoadedUrl())
                        : method.getReturnType() == boolean.class ? true : null);
        // Error code -2 with a name-not-resolved description acts as a failed host lookup; the
        // screen answers with a dialog offering retry or exit.
        page().getWebViewClient().onReceivedError(web, request, new WebResourceError() {
            @Override
            public int getErrorCode() {
                return -2;
            }

            @Override
            public CharSequence getDescription() {
                return "net::ERR_NAME_NOT_RESOLVED";
            }
        });
        assertEquals("支付頁面載入失敗", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        assertEquals("重試", ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).getText());
        click(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(pay.isFinishing());
    }

    @Test
    public void enterPageFromTheScriptThreadHidesTheProgress() throws Exception {
        page().getWebViewClient().onPageFinished(web, page().getLastLoadedUrl());
        final Throwable[] thrown = new Throwable[1];
        // notify is called off the main thread, as the page's script would call it; any exception
        // is stored and asserted null after join, since a throw on that thread would not fail the
        // test by itself.
        Thread script = new Thread(() -> {
            try {
                pay.notify("enter-page");
            } catch (Throwable t) {
                thrown[0] = t;
            }
        });
        script.start();
        script.join();
        // Idling the main looper for a second runs what notify posted, including any delay, after
        // which the progress bar must be gone.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(thrown[0]);
        assertEquals(View.GONE, pay.findViewById(R.id.progress_bar).getVisibility());
    }

    @Test
    public void directAddressPageLoadsAndReportsPaid() throws Exception {
        // Opening with URL and jsInterface extras instead of a pay call loads the given address
        // directly; a pch-result carrying order data then reports 100.
        open(new Intent(pay, GdWebPayActivity.class).putExtra("URL", "http://localhost:8080/pay").putExtra("jsInterface", "GDWebPay"));
        page().getWebViewClient().onPageFinished(web, page().getLastLoadedUrl());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, pay.findViewById(R.id.progress_bar).getVisibility());
        pay.notify("pch-result", "{\"data\":{\"orderid\":\"o1\",\"currency\":\"TWD\",\"amount\":30,\"epoint\":60}}");
        assertEquals(100, lastResult().getInt("state_code"));
    }

    @Test
    public void googlePlayPayWithoutItsPluginFails() throws Exception {
        // itemInfo with pmtty 3 selects the plugin-based payment type; with no plugin present the
        // screen reports 101 after the page loads and finishes.
        open(new Intent(started).putExtra("itemInfo", "{\"pmttrdlk\":\"http://localhost:8080/pay\",\"pmtty\":3}"));
        page().getWebViewClient().onPageFinished(web, page().getLastLoadedUrl());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(101, lastResult().getInt("state_code"));
        assertTrue(pay.isFinishing());
    }
}
