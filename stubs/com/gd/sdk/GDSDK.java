/*
 * Stand-in for the publisher's SDK (sign-in, billing, sharing and support services that can't be
 * had here). Each call answers through its listener from its inputs; payments go through the web
 * pay page, and nothing here marks a payment paid.
 */
package com.gd.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.gd.sdk.activity.GdFacebookImageShareActivity;
import com.gd.sdk.activity.GdWebPayActivity;
import com.gd.sdk.dto.GDGpPayItem;
import com.gd.sdk.dto.Server;
import com.gd.sdk.dto.User;
import com.gd.sdk.listener.GamedreamerCheckServerControlByGameListener;
import com.gd.sdk.listener.GamedreamerFacebookShareListener;
import com.gd.sdk.listener.GamedreamerLoginListener;
import com.gd.sdk.listener.GamedreamerMemberListener;
import com.gd.sdk.listener.GamedreamerPayListener;
import com.gd.sdk.listener.GamedreamerStartListener;
import com.gd.sdk.share.GDShareFacebookContent;
import com.gd.sdk.util.GDController;
import com.gd.sdk.util.ResLoader;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class GDSDK {
    private static final String TAG = "GDSDK";
    public static Bitmap sFacebookShareBitmap;
    private static GamedreamerStartListener sStartListener;
    private static User sUser;

    public static void gamedreamerStart(Activity activity, GamedreamerStartListener listener) {
        sStartListener = listener;
        listener.onSuccess();
    }

    /**
     * 本机用户：id 存在 SharedPreferences 中保持不变，每次登录换新的 session 与 token；尚未选服
     */
    public static void gamedreamerLogin(Activity activity, GamedreamerLoginListener listener) {
        SharedPreferences sp = activity.getSharedPreferences(TAG, Activity.MODE_PRIVATE);
        String userId = sp.getString("userId", null);
        if (userId == null) {
            userId = UUID.randomUUID().toString();
            sp.edit().putString("userId", userId).apply();
        }
        // No sign-in screen is shown and no server is asked: the session id and token are fresh
        // random UUIDs made on the device, and the server passed to the listener is null.
        sUser = new User(userId, UUID.randomUUID().toString(), UUID.randomUUID().toString());
        listener.onLogin(sUser, null);
    }

    public static void gamedreamerLogout(Activity activity) {
        sUser = null;
        if (sStartListener != null) {
            sStartListener.onExit();
        }
    }

    public static void gamedreamerCheckServer(Activity activity, HashMap<String, String> map,
                                              GamedreamerCheckServerControlByGameListener listener) {
        String serverCode = map.get("serverCode");
        if (serverCode == null || serverCode.isEmpty()) {
            listener.onCheckServerFail("伺服器編號不能為空");
        } else if (sUser == null || !sUser.getUserId().equals(map.get("userId"))) {
            listener.onCheckServerFail("請先登入");
        } else {
            listener.onCheckServerSuccess(new Server(serverCode, 1));
        }
    }

    public static void gamedreamerNewRoleName(Activity activity, String roleId, String roleName) {
        Log.i(TAG, "newRoleName " + roleId + " " + roleName);
    }

    public static void gamedreamerSaveRoleName(Activity activity, String roleId, String roleName, String roleLevel) {
        Log.i(TAG, "saveRoleName " + roleId + " " + roleName + " " + roleLevel);
    }

    public static void gamedreamerStartGameForEventRecorded(Activity activity) {
        Log.i(TAG, "startGameForEventRecorded");
    }

    /**
     * Events, like the role-name and start-game calls above, are only written to the log here;
     * nothing is sent to any analytics service.
     */
    public static void gamedreamerEvent(Activity activity, String eventType, HashMap<String, Object> map) {
        Log.i(TAG, "event " + eventType + " " + map);
    }

    public static void gamedreamerMemberCenter(Activity activity, final GamedreamerMemberListener listener) {
        new AlertDialog.Builder(activity)
                .setTitle("會員中心")
                .setMessage(sUser == null ? "未登入" : "用戶ID：" + sUser.getUserId())
                .setPositiveButton("登出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        sUser = null;
                        listener.onLogout();
                    }
                }).show();
    }

    public static CustomerService gamedreamerCs(Activity activity) {
        return new CustomerService(activity);
    }

    public static class CustomerService {
        private final Activity activity;
        private HashMap<String, String> params = new HashMap<String, String>();

        CustomerService(Activity activity) {
            this.activity = activity;
        }

        public CustomerService setParams(HashMap<String, String> params) {
            this.params = params;
            return this;
        }

        public void show() {
            String serverCode = params.get("serverCode");
            new AlertDialog.Builder(activity)
                    .setTitle("客服中心")
                    .setMessage(serverCode == null ? "請描述您的問題" : "伺服器：" + serverCode)
                    .setPositiveButton("確定", null).show();
        }
    }

    public static void gamedreamerPay(Activity activity, HashMap<String, String> map, GamedreamerPayListener listener) {
        startWebPay(activity, map, 1, null, listener);
    }

    public static void gamedreamerSinglePay(Activity activity, HashMap<String, String> map, GamedreamerPayListener listener) {
        startWebPay(activity, map, 2, map.get("proItemid"), listener);
    }

    /**
     * 打开网页支付页面，结果由页面经 GDController 交给 listener
     */
    private static void startWebPay(Activity activity, HashMap<String, String> map, int pmtty, String gameItemId,
                                    GamedreamerPayListener listener) {
        GDController.getInstance().setGamedreamerPayListener(listener);
        Uri.Builder url = Uri.parse(ResLoader.getString(activity, "gd_pay_url")).buildUpon();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            url.appendQueryParameter(entry.getKey(), entry.getValue());
        }
        GDGpPayItem item = new GDGpPayItem();
        item.pmttrdlk = url.toString();
        item.pmtty = pmtty;
        item.gameItemId = gameItemId;
        Intent intent = new Intent(activity, GdWebPayActivity.class);
        intent.putExtra("itemInfo", JSON.toJSONString(item));
        intent.putExtra("jsInterface", "GDWebPay");
        activity.startActivity(intent);
    }

    public static void gamedreamerFacebookShare(Activity activity, GDShareFacebookContent content,
                                                GamedreamerFacebookShareListener listener) {
        String link = content.getLinkUrl();
        boolean web = link != null && (link.startsWith("http://") || link.startsWith("https://"));
        listener.onFacebookShare(web ? 1 : -1);
    }

    public static void gamedreamerFacebookShareImage(Activity activity, Bitmap bitmap,
                                                     GamedreamerFacebookShareListener listener) {
        sFacebookShareBitmap = bitmap;
        GDController.getInstance().setGamedreamerFacebookShareListener(listener);
        activity.startActivity(new Intent(activity, GdFacebookImageShareActivity.class));
    }

    public static void gamedreamerLineShare(Activity activity, String message) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("line://msg/text/" + Uri.encode(message))));
        } catch (ActivityNotFoundException e) {
            Log.e(TAG, "LINE is not installed", e);
        }
    }
}
