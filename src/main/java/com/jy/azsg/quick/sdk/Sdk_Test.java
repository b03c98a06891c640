/*
 * Implements the adapter contract without any channel library. It keeps the same login flags and
 * launchComplete and checkLoginSuccess logic as Sdk_JHYX but calls nothing external, and most
 * hooks are empty. init creates an SDKActivityBack and sets isHandleExit false, and initSDK only
 * registers the base's script handlers. updateHtmlSize still parses x and y and passes them to the
 * activity.
 */
package com.jy.azsg.quick.sdk;

import android.content.Intent;
import android.util.Log;

import com.jy.azsg.quick.MainActivity;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.json.JSONException;
import org.json.JSONObject;

public class Sdk_Test extends BaseSDK {

    protected SDKActivityBack activityBack;
    private String loginJsonParam = "";

    private boolean isLoginBackExit = false;

    private boolean isSdkLoginComplete = false;
    private boolean isShowSdkLoginPanel = false;

    private boolean isSdkInitComplete = false;      //是否sdk初始化完成
    private boolean isLaunchInitComplete = false;   //是否游戏初始化完成

    @Override
    public void init(MainActivity mainActivity) {
        super.init(mainActivity);
        // Marks that this adapter does not handle exit itself.
        isHandleExit = false;
        activityBack = new SDKActivityBack();
    }

    @Override
    public void initSDK(EgretNativeAndroid nativeAndroid) {
        super.initSDK(nativeAndroid);
    }

    /**
     * Same one-shot rule as in Sdk_JHYX: it forwards only when both flags are set, then clears the
     * login flag.
     */
    public void checkLoginSuccess() {
        if (isSdkLoginComplete && isLaunchInitComplete) {
            isSdkLoginComplete = false;
            callInterfaceLoginSuccess(loginJsonParam);
        }
    }

    /**
     * 更新窗口大小
     */
    @Override
    public void updateHtmlSize(String json_param) {
        try {
            // 渠道大小参数解析
            JSONObject jsonObject = new JSONObject(json_param);
            int x = jsonObject.getInt("x");
            int y = jsonObject.getInt("y");
            mainContext.checkCreatBlackBg(x, y);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 启动界面结束，登录接口调用
     */
    @Override
    public void launchComplete(String json_param) {
        // Sets the launch gate before either branch checks it.
        isLaunchInitComplete = true;
        if (isSdkLoginComplete) {
            checkLoginSuccess();
        } else if (!isShowSdkLoginPanel) {
            this.login("");
        }
    }

    @Override
    public void login(String jsonParam) {
        // Only records that a panel would be open. No login interface is started and no result is
        // produced here.
        if (isLaunchInitComplete && isSdkInitComplete) {
            isLoginBackExit = false;
            isShowSdkLoginPanel = true;
        }
    }

    @Override
    public void loginOut(){

    }

    @Override
    public void switchLogin(){

    }

    @Override
    public void exitSdk(){
        Log.i("--EXIT ", "U8User.getInstance().exit()");
    }

    /**
     *  true 为退出游戏，false不退出
     */
    @Override
    public boolean exitGame(Boolean force) {
        // Always returns true and shows no dialog.
        return true;
    }

    @Override
    public void sendRoleInfo(String json_param) {

    }

    @Override
    public void pay(String json_param) {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onRestart() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onNewIntent(Intent intent) {

    }

    @Override
    public String getChannelInfo(){
        return "";
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,String[] permissions,int[] grantResults){

    }
}
