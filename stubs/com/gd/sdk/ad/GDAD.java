/*
 * Stand-in for the publisher SDK's ad reports (the SDK can't be had here): it logs them.
 */
package com.gd.sdk.ad;

import android.content.Context;
import android.util.Log;

public class GDAD {

    public static void adPurchaseEvent(Context context, int point, String orderId, String currency) {
        Log.i("GDSDK", "adPurchaseEvent point=" + point);
    }

    public static void adPurchaseEvent(Context context, String orderId, String currency, String amount, String gameItemId) {
        Log.i("GDSDK", "adPurchaseEvent order=" + orderId + " " + amount + " " + currency + " item=" + gameItemId);
    }
}
