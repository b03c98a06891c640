/*
 * Application class whose only creation step is the QuickSdkApplication base setup.
 */
package com.jy.azsg.quick;

import com.quicksdk.QuickSdkApplication;

public class GameApplication extends QuickSdkApplication  {

    @Override
    public void onCreate() {
        super.onCreate();
    }
}
