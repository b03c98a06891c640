/*
 * Stand-in for QuickSDK (a channel's sign-in and payment service, served by no registry): only
 * what the app calls. Signs in a guest: a uid made once and kept, a fresh token each login.
 */
package com.quicksdk;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.UserInfo;

import java.util.UUID;

public class User {

    private static final String TAG = "QuickSdk";
    private static final User INSTANCE = new User();

    public static User getInstance() {
        return INSTANCE;
    }

    public void login(Activity activity) {
        SharedPreferences sp = activity.getSharedPreferences("quicksdk_stand_in", Context.MODE_PRIVATE);
        String uid = sp.getString("uid", null);
        if (uid == null) {
            // Unlike QuickSDK, no login screen is shown: the uid is 100000 plus up to 899999, so
            // always six digits, and it is kept in preferences.
            uid = String.valueOf(100000 + (int) (Math.random() * 900000));
            sp.edit().putString("uid", uid).commit();
        }
        UserInfo userInfo = new UserInfo();
        userInfo.setUID(uid);
        userInfo.setUserName("guest" + uid);
        userInfo.setToken(UUID.randomUUID().toString().replace("-", ""));
        Log.d(TAG, "login " + uid);
        QuickSDK.getInstance().getLoginNotifier().onSuccess(userInfo);
    }

    public void logout(Activity activity) {
        Log.d(TAG, "logout");
        QuickSDK.getInstance().getLogoutNotifier().onSuccess();
    }

    public void setGameRoleInfo(Activity activity, GameRoleInfo roleInfo, boolean isLogin) {
        Log.d(TAG, "setGameRoleInfo isLogin=" + isLogin + " " + roleInfo);
    }
}
