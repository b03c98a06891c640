/*
 * Splash screen on a white background, built on QuickSdkSplashActivity; when the splash stops it
 * starts MainActivity and finishes itself, so back does not return here.
 */
package com.jy.azsg.quick;

import android.content.Intent;
import android.graphics.Color;

import com.quicksdk.QuickSdkSplashActivity;

public class SplashActivity extends QuickSdkSplashActivity {
    @Override
    public void onSplashStop() {
        //startActivity的Activity为游戏的正常入口Activity
        startActivity(new Intent(this, MainActivity.class));
        //游戏的正常入口Activity启动后finish掉该Activity
        finish();
    }

    @Override
    public int getBackgroundColor() {
        return Color.WHITE;
    }
}
