/*
 * Stand-in for QuickSDK (a channel's sign-in and payment service, served by no registry): only
 * what the app calls. A billing stand-in: every order answers unpaid, through the pay notifier's onFailed.
 */
package com.quicksdk;

import android.app.Activity;
import android.util.Log;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;

public class Payment {

    private static final String TAG = "QuickSdk";
    private static final Payment INSTANCE = new Payment();

    public static Payment getInstance() {
        return INSTANCE;
    }

    public void pay(Activity activity, OrderInfo orderInfo, GameRoleInfo roleInfo) {
        Log.d(TAG, "pay " + orderInfo + " role " + roleInfo);
        // Answers within pay, unlike QuickSDK, whose result comes after its payment screen.
        QuickSDK.getInstance().getPayNotifier().onFailed(orderInfo.getCpOrderID(), "unpaid", "");
    }
}
