/*
 * Hosts a payment web page in a full-screen WebView and bridges calls from the page's script into
 * the SDK. onCreate takes the URL from the intent, or else parses an itemInfo JSON into a
 * GDGpPayItem and loads its pmttrdlk. It then registers this activity as the JavaScript interface,
 * under the given name or "GdSDKCall". Page scripts call notify, SendPayResult, close or
 * CloseWebview; results go out through GDController.handlerResult and purchase events through
 * GDAD. The progress bar hides once both the page has finished loading and the script has sent
 * "enter-page", which checkInitStatus joins with a short grace timer.
 */
package com.gd.sdk.activity;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.gd.sdk.ad.GDAD;
import com.gd.sdk.dto.GDData;
import com.gd.sdk.dto.GDGpPayItem;
import com.gd.sdk.dto.WebPayResultBean;
import com.gd.sdk.plugin.GDPluginActivityHelper;
import com.gd.sdk.util.GDController;
import com.gd.sdk.util.GDDebug;
import com.gd.sdk.util.GDView;
import com.gd.sdk.util.ResLoader;

import java.util.HashMap;
import java.util.Objects;

public class GdWebPayActivity extends GDBaseActivity {
    private static final String TAG = "GDSDK_WEBVIEW";

    @GDView(onClick = "onClick")
    private Button gd_header_back;
    @GDView(onClick = "onClick")
    private Button gd_header_close;
    private WebView gd_third_pay_webview;
    private ProgressBar progress_bar;

    /**
     * True when the intent had no jsInterface name. In that case the bar is hidden at once, the
     * bridge is named "GdSDKCall", and onPageFinished skips the enter-page handshake.
     */
    private boolean mIsJsInterfaceNull;
    /**
     * Set by the script's "enter-page" notify; checkInitStatus combines it with pageFinished.
     */
    private boolean enterPage = false;
    /**
     * Set on the first onPageFinished in handshake mode only, so checkInitStatus runs at most once
     * from page loads.
     */
    private boolean pageFinished = false;
    private GDGpPayItem mPayItem;

    /**
     * Created only by checkInitStatus when the page loaded before enter-page; cancelled in
     * onDestroy so its callbacks cannot touch views afterwards.
     */
    private CountDownTimer mCountDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        gd_header_back.setVisibility(View.GONE);
        gd_header_close.setVisibility(View.VISIBLE);
        progress_bar.setVisibility(View.VISIBLE);
        this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        // hide actionbar for full screen
        ActionBar actionBar = this.getActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
        Intent intent = this.getIntent();
        String url = intent.getStringExtra("URL");
        String jsInterface = intent.getStringExtra("jsInterface");
        String itemInfo = intent.getStringExtra("itemInfo");
        // An explicit URL wins, and the item info is parsed only when URL is absent. With neither
        // extra present, url stays null. An item with pmtty 2 also sends a start event before
        // loading.
        if (url == null && itemInfo != null) {
            mPayItem = JSON.parseObject(itemInfo, GDGpPayItem.class);
            url = mPayItem.pmttrdlk;
            if (mPayItem.pmtty == 2) {
                singlePayWebStartLog();
            }
        }
        mIsJsInterfaceNull = (jsInterface == null);
        GDDebug.debug(this, String.format("WebPayUrl = {%s},jsInterface={%s}", url, mIsJsInterfaceNull ? "null" : jsInterface));

        if (mIsJsInterfaceNull) {
            progress_bar.setVisibility(View.GONE);
        }

        gd_third_pay_webview.setWebViewClient(new WebPayClient());
        gd_third_pay_webview.setWebChromeClient(new WebPayChromeClient());
        // The requireNonNull branch is reached only when jsInterface is non-null, so it does not
        // throw here.
        gd_third_pay_webview.addJavascriptInterface(this, mIsJsInterfaceNull ? "GdSDKCall" : Objects.requireNonNull(jsInterface));
        // No-cache mode, plus cleared history, form data and cache, makes each payment session
        // load the page from the network.
        gd_third_pay_webview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        gd_third_pay_webview.clearHistory();
        gd_third_pay_webview.clearFormData();
        gd_third_pay_webview.clearCache(true);
        gd_third_pay_webview.requestFocus(View.FOCUS_DOWN);
        gd_third_pay_webview.requestFocusFromTouch();
        gd_third_pay_webview.getSettings().setBuiltInZoomControls(false);
        gd_third_pay_webview.setVerticalScrollBarEnabled(false);
        gd_third_pay_webview.setHorizontalScrollBarEnabled(false);

        //Js
        gd_third_pay_webview.getSettings().setJavaScriptEnabled(true);
        gd_third_pay_webview.getSettings().setDomStorageEnabled(true);
        // Consuming every long press suppresses the WebView's selection and context menu.
        gd_third_pay_webview.setOnLongClickListener(new View.OnLongClickListener() {
            public boolean onLongClick(View v) {
                return true;
            }
        });

        gd_third_pay_webview.loadUrl(url);

    }

    @Override
    public void onClick(View v) {
        if (v == gd_header_back || v == gd_header_close) {
            finish();
        }
    }

    /**
     * Back does not leave directly: a dialog asks first, and only the positive button finishes the
     * activity.
     */
    @Override
    public void onBackPressed() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(ResLoader.getString(this, "gd_pay_cancel"));
        builder.setPositiveButton(ResLoader.getString(this, "gd_ok"), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finish();
            }
        });
        builder.setNegativeButton(ResLoader.getString(this, "gd_cancel"), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * Handles three cases. When both flags are set, the bar hides immediately. When the page
     * finished without enter-page, a 500 ms timer ticking every 100 ms hides the bar as soon as
     * enter-page turns true. When enter-page arrived first, it only logs and waits for
     * onPageFinished to call again.
     */
    private void checkInitStatus() {
        if (enterPage && pageFinished) {
            progress_bar.setVisibility(View.GONE);
        } else if (pageFinished) {

            mCountDownTimer = new CountDownTimer(500, 100) {
                @Override
                public void onTick(long millisUntilFinished) {
                    Log.d(TAG, "onTick() called with: millisUntilFinished = [" + millisUntilFinished + "]");
                    if (enterPage) {
                        progress_bar.setVisibility(View.GONE);
                        mCountDownTimer.cancel();
                    }
                }

                @Override
                public void onFinish() {
                    Log.d(TAG, "onFinish() called");
                    // If enter-page never arrived within the 500 ms, an item with pmtty 3 switches
                    // to v3Pay and leaves this page. Any other case just hides the bar.
                    if (!enterPage) {
                        if (mPayItem != null && mPayItem.pmtty == 3) {
                            v3Pay();
                        } else {
                            progress_bar.setVisibility(View.GONE);

                        }
                    }
                }
            }.start();
        } else if (enterPage) {
            Log.i(TAG, "checkInitStatus: pageFinished=false.");
        }
    }

    /**
     * Passes the pay item as JSON under the key "GDGpPayItem" to the plugin activity named by the
     * string, then closes the web page.
     */
    private void v3Pay() {
        final HashMap<String, String> map = new HashMap<>();
        map.put("GDGpPayItem", JSON.toJSONString(mPayItem));
        GDPluginActivityHelper.startActivity(this, "com.gd.platform.pay.billingv3.service.BillingServices", map);
        finish();
    }

    /**
     * Builds a JSON object with keys point and state, for example point 100 and state true. It is
     * handed to GDController with code 19.
     */
    private void handlerResult(int point, boolean state) {
        final HashMap<String, Object> map = new HashMap<>();
        map.put("point", point);
        map.put("state", state);
        String json = JSON.toJSONString(map);
        GDController.getInstance().handlerResult(19, json);
    }

    @JavascriptInterface
    public void close() {
        finish();
    }

    @JavascriptInterface
    public void CloseWebview() {
        finish();
    }

    @JavascriptInterface
    public void SendPayResult(int pointadd) {
        // Records a purchase event carrying only the points, with empty order fields, then reports
        // the points as a success.
        GDAD.adPurchaseEvent(this, pointadd, "", "");
        handlerResult(pointadd, true);
    }

    @JavascriptInterface
    public void notify(String event, String resultJson) {
        Log.i(TAG, "notify() called with: eventName = [" + event + "], eventValue = [" + resultJson + "]");
        // An empty payload is routed to the one-argument notify, so events such as "enter-page"
        // work with either signature.
        if (resultJson.isEmpty()) {
            notify(event);
        } else if ("pch-result".equals(event)) {
            WebPayResultBean bean = JSON.parseObject(resultJson, WebPayResultBean.class);
            if (bean.data != null) {
                // The purchase event takes order id, currency and amount from the page. The game
                // item id comes from mPayItem, or is empty when the page was opened by URL.
                GDAD.adPurchaseEvent(this, bean.data.orderid, bean.data.currency, String.valueOf(bean.data.amount), mPayItem == null ? "" : mPayItem.getGameItemId());
                final HashMap<String, Object> map = new HashMap<>();
                map.put("context", this);
                GDController.getInstance().handlerAD(this, 18, map);
                handlerResult(bean.data.epoint, true);

            } else {
                handlerResult(0, false);
            }
        }
    }

    @JavascriptInterface
    public void notify(String jsBackFlag) {
        Log.i(TAG, "notify() called with: eventName = [" + jsBackFlag + "]");
        // Unrecognised flags match no case and are ignored.
        switch (jsBackFlag) {
            case "enter-page":
                enterPage = true;
                // the page calls in on the script bridge's thread; views and the timer belong to the main one
                runOnUiThread(this::checkInitStatus);

                break;
            case "user-click-partner-pch":
                singlePayWebStartLog();
                break;
            case "user-click-origin-pch":
                // The page's own-store choice leaves the web flow for the plugin billing activity.
                v3Pay();
                break;
        }
    }

    private void singlePayWebStartLog() {
        final HashMap<String, Object> map = new HashMap<>();
        map.put("context", this);
        GDController.getInstance().handlerAD(this, 17, map);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        mCountDownTimer = null;
        // The timer is cancelled before the WebView is destroyed and its reference dropped.
        gd_third_pay_webview.destroy();
        gd_third_pay_webview = null;
    }

    @Override
    public void onHttpError(int what, GDData o) {
    }

    @Override
    public void onHttpSuccess(int what, GDData o) {
    }

    static class WebPayChromeClient extends WebChromeClient {
    }

    class WebPayClient extends WebViewClient {

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            // Error code and description are read only on API 23 and later; older devices log just
            // the URL.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                int errorCode = error.getErrorCode();
                CharSequence message = error.getDescription();
                Log.e(TAG, String.format("onReceivedError: url={%s}\nerrorCode={%s}\nmessage={%s}", request.getUrl(), errorCode, message));
            } else {
                Log.e(TAG, String.format("onReceivedError: url={%s}", request.getUrl()));
            }
            // Only a failed main-frame load offers the retry/exit dialog; failed sub-resources are
            // only logged.
            if (request.isForMainFrame()) {
                showLoadErrorDialog();
            }
        }

        private void showLoadErrorDialog() {
            AlertDialog.Builder builder = new AlertDialog.Builder(GdWebPayActivity.this);
            builder.setTitle(ResLoader.getString(GdWebPayActivity.this, "gd_pay_load_web_error"));
            // Retry reloads the current page in place, while the negative button closes the
            // activity.
            builder.setPositiveButton(ResLoader.getString(GdWebPayActivity.this, "gd_retry"), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    gd_third_pay_webview.reload();
                }
            });
            builder.setNegativeButton(ResLoader.getString(GdWebPayActivity.this, "gd_exist"), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    finish();
                }
            });
            builder.create().show();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Only the first finished load in handshake mode counts, so later loads such as
            // reloads do not restart the timer.
            if (!mIsJsInterfaceNull && !pageFinished) {
                Log.d(TAG, "onPageFinished() called with: view = [" + view + "], url = [" + url + "]");
                pageFinished = true;
                checkInitStatus();
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.i(TAG, "shouldOverrideUrlLoading: " + url);

            // Web URLs return false and stay inside the WebView.
            if (url.startsWith("http") || url.startsWith("https")) {
                // http or https
                return false;
            }

            // other schemes are handed to an external app
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                // The intent is launched in its own task, since this ACTION_VIEW intent is handed
                // to whatever external app handles the scheme.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                        Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                startActivity(intent);

                view.post(() -> Toast.makeText(getApplication(), "Opening App...", Toast.LENGTH_LONG).show());

            } catch (Exception e) {
                // no app can handle the url
                Log.e(TAG, "shouldOverrideUrlLoading: ", e);
                view.post(() -> Toast.makeText(getApplication(), "App is not installed.", Toast.LENGTH_LONG).show());
            }

            // Returning true stops the WebView from loading the non-web scheme itself, whether or
            // not an app accepted it.
            return true;
        }
    }

}
