/*
 * Bridges the Egret native runtime and a game channel's SDK through script-callable names. init
 * stores the activity, and initSDK stores the EgretNativeAndroid object and registers seven
 * handlers. Each handler passes the script's string to an overridable method such as pay or login.
 * The callInterface methods send results back under fixed names. Defaults are no-ops, with
 * exitGame true and getChannelInfo empty. The required order is init, then initSDK;
 * setNativeAndroid re-registers the handlers on a replacement runtime.
 */
package com.jy.azsg.quick.sdk;

import android.content.Intent;

import com.jy.azsg.quick.MainActivity;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.egret.runtime.launcherInterface.INativePlayer;

public abstract class BaseSDK{

    /**
     * Public flag that subclasses set in init: Sdk_JHYX sets it true and Sdk_Test false. The base
     * leaves it false.
     */
    public  boolean isHandleExit =false;
    protected MainActivity mainContext;
    /**
     * Set by initSDK or setNativeAndroid and null until then, which is why each callInterface
     * method checks it.
     */
    protected EgretNativeAndroid nativeAndroid;

    /**
     * 初始化sdk
     * @param mainActivity
     */
    public void init(MainActivity mainActivity) {
        mainContext = mainActivity;
    }

    /**
     * 初始化渠道sdk
     */
    public void initSDK(EgretNativeAndroid nativeAndroid) {
        this.nativeAndroid = nativeAndroid;
        this.setExternalInterfaces();
    }

    /**
     * Each name is a call the game script can make, and its handler runs the matching overridable
     * method with the script's string. Handlers go on the current nativeAndroid field, so a
     * replacement runtime gets all seven again when setNativeAndroid runs.
     */
    protected void setExternalInterfaces() {
        nativeAndroid.setExternalInterface("callNativeSdkPay", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String value) {
                pay(value);
            }
        });

        nativeAndroid.setExternalInterface("callNativeSdkRoleInfo", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String value) {
                sendRoleInfo(value);
            }
        });

        nativeAndroid.setExternalInterface("callNativeSdkLoginout", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String value) {
                loginOut();
            }
        });

        nativeAndroid.setExternalInterface("callNativeSdkLogin", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String value) {
                login(value);
            }
        });

        nativeAndroid.setExternalInterface("callNativeSdkSwitchLogin", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String value) {
                switchLogin();
            }
        });

        nativeAndroid.setExternalInterface("callNativeHtmlSize", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String value) {
                updateHtmlSize(value);
            }
        });

        nativeAndroid.setExternalInterface("callNativeGetChannel", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String value) {
                // Replies under a different name, nativeGetChannel, through the current runtime
                // object. With the base default the reply is an empty string.
                String channelInfo = getChannelInfo();
                nativeAndroid.callExternalInterface("nativeGetChannel", channelInfo);
            }
        });
    }

    /**
     * These methods send results to the script under fixed names. A call made before initSDK finds
     * nativeAndroid null and is dropped, not queued.
     */
    protected void callInterfaceLoginSuccess(String json_param) {
        if (nativeAndroid != null)
            nativeAndroid.callExternalInterface("nativeSdkLoginSuccess", json_param);
    }

    protected void callInterfacePayComplete(String json_param) {
        if (nativeAndroid != null)
            nativeAndroid.callExternalInterface("nativeSdkPayComplete", json_param);
    }

    protected void callInterfaceSdkLoginOut(String json_param) {
        if (nativeAndroid != null)
            nativeAndroid.callExternalInterface("nativeSdkLoginOut", json_param);
    }

    public void callInterfaceReportStep(String json_param) {
        if (nativeAndroid != null)
            nativeAndroid.callExternalInterface("nativeReportStepInfo", json_param);
    }

    /**
     * 更新nativeAndroid对象
     */
    public void setNativeAndroid(EgretNativeAndroid nativeAndroid) {
        // Handlers were registered on the previous runtime object, so the new one needs them
        // registered again.
        this.nativeAndroid = nativeAndroid;
        setExternalInterfaces();
    }

    ////////////////////////////
    // activity生命周期

    public void onStart() {
    }

    public void onRestart() {
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onNewIntent(Intent intent) {
    }

    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
    }

    ////////////////////////////
    // 几个必要接口

    /**
     * 是否需要处理退出提示框
     */
    public boolean exitGame(Boolean force) {
        // Default for adapters with no exit handling: it returns true and shows nothing.
        return true;
    }


    public String getChannelInfo(){
        return "";
    }

    /**
     * 退出游戏
     */
    public void exitSdk() {
    }

    /**
     * 登录接口
     */
    public void login(String jsonParam) {
    }

    /**
     * 登出接口
     */
    public void loginOut() {
    }

    /**
     * 支付接口
     */
    public void pay(String json_param) {
    }

    /**
     * 切换账号
     */
    public void switchLogin() {
    }

    /**
     * 角色信息
     */
    public void sendRoleInfo(String json_param) {
    }

    /**
     * 启动界面结束，登录接口调用
     */
    public void launchComplete(String json_param) {
    }

    /**
     * 更新窗口大小
     */
    public void updateHtmlSize(String json_param) {
    }
}
