/*
 * Shares one bitmap as a single-photo post and reports the outcome to the share listener from
 * GDController. The bitmap arrives through the static GDSDK.sFacebookShareBitmap. Reported codes
 * are 1 on success, 2 on cancel, and -1 on a missing bitmap, an error or no usable share route.
 * onCreate checks the bitmap, wires the ShareDialog to a CallbackManager and calls postPhoto,
 * which tries the native dialog first and ShareApi second. onDestroy clears the static bitmap, so
 * a later share must set it again.
 */
package com.gd.sdk.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.share.ShareApi;
import com.facebook.share.Sharer;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;
import com.gd.sdk.GDSDK;
import com.gd.sdk.dto.GDData;
import com.gd.sdk.util.GDController;

import java.util.ArrayList;
import java.util.Locale;

/**
 * 用于分享图片到Facebook
 */
public class GdFacebookImageShareActivity extends GDBaseActivity {

    /**
     * Local reference to the shared bitmap, taken in onCreate only after the null check and
     * cleared again in onDestroy.
     */
    private Bitmap mFacebookShareBitmap;

    private CallbackManager callbackManager;
    private ShareDialog shareDialog;
    private String language;
    /**
     * Decided once in onCreate by ShareDialog.canShow for photo content; postPhoto reads it to
     * choose between the dialog and a direct ShareApi share.
     */
    private boolean canPresentShareDialogWithPhotos;

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!FacebookSdk.isInitialized()) {
            FacebookSdk.sdkInitialize(getApplicationContext());
        }
        // Only the language code is compared: "zh" selects the Chinese toast text, and any other
        // language gets the English text.
        language = Locale.getDefault().getLanguage();
        // With no bitmap the listener gets -1 and the activity closes before any share objects are
        // created.
        if (GDSDK.sFacebookShareBitmap == null) {
            if ("zh".equalsIgnoreCase(language)) {
                showToast("分享圖片異常，請重試。");
            } else {
                showToast("Share photos is empty!Please try again.");
            }
            Log.e("GDSDK", "Share photos is empty!Please try again.");
            GDController.getInstance().getGamedreamerFacebookShareListener().onFacebookShare(-1);
            finish();
            return;
        }
        mFacebookShareBitmap = GDSDK.sFacebookShareBitmap;
        callbackManager = CallbackManager.Factory.create();
        shareDialog = new ShareDialog(this);
        // Registering through the CallbackManager means the dialog's result comes back via
        // onActivityResult and is routed to shareCallback.
        shareDialog.registerCallback(callbackManager, shareCallback);
        canPresentShareDialogWithPhotos = ShareDialog.canShow(SharePhotoContent.class);
        postPhoto();
    }

    /**
     * Wraps the bitmap in a one-photo SharePhotoContent and tries three routes in order. First the
     * share dialog, then a direct ShareApi share when the current token holds publish_actions.
     * Otherwise it shows a toast, finishes and reports -1.
     */
    private void postPhoto() {
        SharePhoto photo = new SharePhoto.Builder()
                .setBitmap(mFacebookShareBitmap).build();
        ArrayList<SharePhoto> photos = new ArrayList<>();
        photos.add(photo);
        SharePhotoContent sharePhotoContent = new SharePhotoContent.Builder()
                .setPhotos(photos).build();
        if (canPresentShareDialogWithPhotos) {
            shareDialog.show(sharePhotoContent);
        } else if (hasPublishPermission()) {
            ShareApi.share(sharePhotoContent, shareCallback);
        } else {
            if ("zh".equalsIgnoreCase(language)) {
                showToast("您需要安装版本 70 或以上的原生 Android 版 Facebook 应用。");
            } else {
                showToast("You need the native Facebook for Android app installed, version 70 or higher.");
            }
            Log.e("GDSDK", "You need the native Facebook for Android app installed, version 70 or higher.");
            finish();
            GDController.getInstance().getGamedreamerFacebookShareListener().onFacebookShare(-1);
        }
    }

    private void showToast(String string) {
        Toast.makeText(getApplication(), string, Toast.LENGTH_SHORT).show();
    }

    /**
     * A null current token yields false; otherwise the result depends on whether the granted
     * permissions include publish_actions.
     */
    private boolean hasPublishPermission() {
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        return accessToken != null && accessToken.getPermissions().contains("publish_actions");
    }

    /**
     * Shared by the dialog and ShareApi. Each outcome finishes the activity and then reports a
     * code: 1 for success, 2 for cancel, -1 for error.
     */
    private final FacebookCallback<Sharer.Result> shareCallback = new FacebookCallback<Sharer.Result>() {
        @Override
        public void onSuccess(Sharer.Result result) {
            Log.d("GDSDK", "FacebookImageShare:onSuccess");
            finish();
            GDController.getInstance().getGamedreamerFacebookShareListener().onFacebookShare(1);
        }

        @Override
        public void onCancel() {
            Log.d("GDSDK", "FacebookImageShare:onCancel");
            finish();
            GDController.getInstance().getGamedreamerFacebookShareListener().onFacebookShare(2);
        }

        @Override
        public void onError(FacebookException e) {
            Log.d("GDSDK", "FacebookImageShare:onError" + e.getLocalizedMessage());
            finish();
            GDController.getInstance().getGamedreamerFacebookShareListener().onFacebookShare(-1);
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mFacebookShareBitmap = null;
        // Clearing the static field drops the bitmap held by GDSDK, so onCreate of the next share
        // sees null unless a new bitmap was set.
        GDSDK.sFacebookShareBitmap = null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without this forwarding, the ShareDialog result never reaches shareCallback and the
        // listener is not told the outcome.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onHttpError(int what, GDData o) {

    }

    @Override
    public void onHttpSuccess(int what, GDData o) {

    }

}
