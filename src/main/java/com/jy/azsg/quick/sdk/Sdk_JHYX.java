/*
 * Adapts the QuickSDK channel library to the Egret bridge for login, logout, account switch,
 * payment, role reporting, exit and activity lifecycle. init registers the library's result
 * listeners and calls Sdk.onCreate. initSDK then registers the script handlers and starts Sdk.init
 * with mainContext, so init must run first. Login opens only after both the library's init success
 * and the game's launchComplete, and whichever arrives last calls login. A login result waits in
 * loginJsonParam until the launch completes and is then sent once.
 */
package com.jy.azsg.quick.sdk;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.jy.azsg.quick.MainActivity;
import com.quicksdk.Payment;
import com.quicksdk.QuickSDK;
import com.quicksdk.Sdk;
import com.quicksdk.User;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.notifier.ExitNotifier;
import com.quicksdk.notifier.InitNotifier;
import com.quicksdk.notifier.LoginNotifier;
import com.quicksdk.notifier.LogoutNotifier;
import com.quicksdk.notifier.PayNotifier;
import com.quicksdk.notifier.SwitchAccountNotifier;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.json.JSONException;
import org.json.JSONObject;

public class Sdk_JHYX extends BaseSDK {

    protected SDKActivityBack activityBack;
    /**
     * Last successful login as JSON text, kept so it can be sent when launchComplete arrives after
     * the login.
     */
    private String loginJsonParam = "";

    /**
     * Cleared each time login opens the panel. The exit dialog's first button reopens login only
     * when this is true.
     */
    private boolean isLoginBackExit = false;

    /**
     * True from a login success until checkLoginSuccess forwards it, so one result is sent at most
     * once.
     */
    private boolean isSdkLoginComplete = false;
    /**
     * True while the channel login panel is open. Every login outcome clears it, and
     * launchComplete will not start login while it is set.
     */
    private boolean isShowSdkLoginPanel = false;

    private boolean isSdkInitComplete = false;      //是否sdk初始化完成
    private boolean isLaunchInitComplete = false;   //是否游戏初始化完成

    @Override
    public void init(MainActivity mainActivity) {
        super.init(mainActivity);
        // Tells the caller this adapter handles exit itself, unlike the base default of false.
        isHandleExit = true;

        // 初始化 SDK
        QuickSDK.getInstance().setInitNotifier(new InitNotifier() {
            @Override
            public void onSuccess() {
                Log.d("quick sdk tag ----", "SDK初始化成功:");
                isSdkInitComplete = true;
                // If the launch already completed, this opens the login panel. Otherwise login
                // does nothing and launchComplete opens it later.
                login("");
            }
            @Override
            public void onFailed(String message, String trace) {
                Log.d("quick sdk tag ----", "SDK初始化失败:" + message + "_" + trace);
                // The failure is only shown and logged; isSdkInitComplete stays false, so login
                // never reaches User.login afterwards.
                Toast.makeText(mainActivity, message+"_"+trace, Toast.LENGTH_SHORT).show();
            }
        });

        // 登录回调结果
        QuickSDK.getInstance().setLoginNotifier(new LoginNotifier() {
            @Override
            public void onSuccess(UserInfo result) {
                isShowSdkLoginPanel = false;
                Log.d("quick sdk tag ----", "SDK登录成功:" + result.getUID()+"_" + result.getUserName());
                // Built by joining strings: uid 123 and token abc give {"uid": "123","key":
                // "abc"}.
                String json_param = "{";
                json_param += "\"uid\": \"" + result.getUID() + "\"";
                json_param += ",\"key\": \"" + result.getToken() + "\"";
                json_param += "}";
                isSdkLoginComplete = true;
                loginJsonParam = json_param;
                // Forwards now if the launch is complete; otherwise launchComplete forwards it
                // later.
                checkLoginSuccess();
            }
            @Override
            public void onFailed(String message, String trace) {
                // Failure and cancel only clear the panel flag, which leaves launchComplete free
                // to start login again.
                isShowSdkLoginPanel = false;
                Log.d("quick sdk tag ----", "登录失败:" + message + "_" + trace);
            }
            @Override
            public void onCancel() {
                isShowSdkLoginPanel = false;
                Log.d("quick sdk tag ----", "SDK登录取消:");
            }
        });

        //登出回调结果
        QuickSDK.getInstance().setLogoutNotifier(new LogoutNotifier() {
            @Override
            public void onSuccess() {
                Log.d("quick sdk tag ----", "setLogoutNotifier:onSuccess");
                // The script is told the account ended before the panel reopens. A successful
                // account switch follows the same two steps.
                callInterfaceSdkLoginOut("loginout");
                login("");
            }

            @Override
            public void onFailed(String message, String arg1) {
                Log.d("quick sdk tag ----", "setLogoutNotifier:onFailed");
            }
        });

        //切换账号回调结果
        QuickSDK.getInstance().setSwitchAccountNotifier(new SwitchAccountNotifier() {
            @Override
            public void onSuccess(UserInfo result) {
                Log.d("quick sdk tag ----", "setSwitchAccountNotifier:onSuccess");
                callInterfaceSdkLoginOut("loginout");
                login("");
            }

            @Override
            public void onFailed(String message, String trace) {
                Log.d("quick sdk tag ----", "setSwitchAccountNotifier:onFailed");
            }

            @Override
            public void onCancel() {
                Log.d("quick sdk tag ----", "setSwitchAccountNotifier:onCancel");
            }

        });

        // 支付结果回调
        QuickSDK.getInstance().setPayNotifier(new PayNotifier() {

            // Payment outcomes are only logged here.
            @Override
            public void onSuccess(String s, String arg1, String arg2) {
                Log.d("quick sdk tag ----", "setPayNotifier:onSuccess");
            }

            @Override
            public void onFailed(String arg0, String arg1, String arg2) {
                Log.d("quick sdk tag ----", "setPayNotifier:onFailed");
            }

            @Override
            public void onCancel(String arg0) {
                Log.d("quick sdk tag ----", "setPayNotifier:onCancel");
            }
        });

        //游戏退出回调
        QuickSDK.getInstance().setExitNotifier(new ExitNotifier() {

            @Override
            public void onSuccess() {
                // Runs once the channel confirms exit after exitSdk. It stops the runtime,
                // finishes the activity and ends the process.
                nativeAndroid.exitGame();
                mainContext.finish();
                System.exit(0);
                android.os.Process.killProcess(android.os.Process.myPid());
                Log.d("quick sdk tag ----", "setExitNotifier:onSuccess");
            }

            @Override
            public void onFailed(String message, String trace) {
                Log.d("quick sdk tag ----", "setExitNotifier:onFailed");
            }
        });

        // Every listener above is set before this call and before Sdk.init runs in initSDK.
        Sdk.getInstance().onCreate(mainActivity);
    }

    @Override
    public void initSDK(EgretNativeAndroid nativeAndroid) {
        super.initSDK(nativeAndroid);
        Log.d("quick sdk tag ----", "initSDK");
        // Uses mainContext, which init stores, so init has to run before initSDK.
        Sdk.getInstance().init(mainContext,"YOUR_PRODUCT_CODE","YOUR_PRODUCT_KEY");
    }

    /**
     * Sends only when a login result and the completed launch are both present, then clears the
     * result flag. A later call without a new login sends nothing.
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
        // Example: {"x":720,"y":1280} passes 720 and 1280 to checkCreatBlackBg. A missing key or
        // non-numeric value throws JSONException, and the call is only logged.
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
        // Set first so that checkLoginSuccess and login below see the launch as complete.
        isLaunchInitComplete = true;
        // A finished login is forwarded, and with no panel open login starts. An open panel is
        // left to report through the login listener.
        if (isSdkLoginComplete) {
            Log.i("--launchComplete ", "isSdkLoginComplete");
            checkLoginSuccess();
        } else if (!isShowSdkLoginPanel) {
            Log.i("--launchComplete ", "login");
            this.login("");
        }
    }

    @Override
    public void login(String jsonParam) {
        Log.i("--login ", ""+(isLaunchInitComplete+" "+isSdkInitComplete));
        // Both gates are required. If the library's init success has not arrived yet, InitNotifier
        // calls login again when it does.
        if (isLaunchInitComplete && isSdkInitComplete) {
            isLoginBackExit = false;
            isShowSdkLoginPanel = true;
            User.getInstance().login(mainContext);
        }
    }

    @Override
    public void loginOut() {
        Log.d("quick sdk tag ----", "loginOut");
        // The outcome arrives in the LogoutNotifier set in init, which tells the script and
        // reopens login.
        User.getInstance().logout(mainContext);
    }

    @Override
    public void switchLogin(){
        Log.d("quick sdk tag ----", "switchLogin");
    }

    @Override
    public void exitSdk(){
        Log.i("--EXIT ", "U8User.getInstance().exit()");
        // The library reports the result to the ExitNotifier set in init.
        Sdk.getInstance().exit(mainContext);
    }

    @Override
    public boolean exitGame(Boolean force) {
        Log.d("quick sdk tag ----", "exitGame");
        if (QuickSDK.getInstance().isShowExitDialog()) { // 检查退出框接口，true表示该渠道接入了渠道自带的游戏内退出框
            // Here the library handles exit and the method returns true. Otherwise this method
            // shows its own dialog and returns false.
            exitSdk();
            return true;
        }
        // setCancelable(false) keeps the dialog from being dismissed without a choice. The first
        // button reopens login when isLoginBackExit is set. The second stops the runtime, finishes
        // the activity and exits the process.
        AlertDialog.Builder builder = new AlertDialog.Builder(mainContext);
        builder.setTitle("是否退出");
        builder.setCancelable(false);
        builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (isLoginBackExit) {
                    Sdk_JHYX.this.login("");
                }
            }
        });
        builder.setNeutralButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                nativeAndroid.exitGame();
                mainContext.finish();
                System.exit(0);
            }
        });
        builder.show();
        // Returned right after show(), before the player has chosen.
        return false;
    }

    /**
     * sendRoleInfo  type true 登录上报    false 等级上报
     */
    @Override
    public void sendRoleInfo(String json_param) {
        // Any missing key makes getString or getInt throw, and then nothing is reported.
        try {
            JSONObject jsonObject = new JSONObject(json_param);

            GameRoleInfo roleInfo = new GameRoleInfo();
            roleInfo.setServerID(jsonObject.getString("serverId")); //游戏服务器id
            roleInfo.setServerName(jsonObject.getString("serverName")); //游戏服务器名称
            roleInfo.setGameRoleName(jsonObject.getString("userName")); //游戏角色名称
            roleInfo.setGameRoleID(jsonObject.getString("userId")); //角色ID
            roleInfo.setGameBalance(jsonObject.getString("moneyNum")); //游戏货币余额
            roleInfo.setVipLevel(jsonObject.getString("vipLv")); //角色vip等级
            roleInfo.setGameUserLevel(jsonObject.getString("userLv")); //游戏角色等级
            roleInfo.setPartyName(jsonObject.getString("partyName")); //帮派信息
            // Creation time, gender, profession and friend list are fixed values here, not read
            // from the JSON.
            roleInfo.setRoleCreateTime("1473141432"); //角色创建时间时间戳
            roleInfo.setPartyId(jsonObject.getString("partyId")); //工会id
            roleInfo.setGameRoleGender("男"); //游戏角色性别
            roleInfo.setGameRolePower(jsonObject.getString("power")); //角色战力
            roleInfo.setPartyRoleId(jsonObject.getString("partyRoleId")); //公会角色id
            roleInfo.setPartyRoleName(jsonObject.getString("partyRoleName")); //公会头衔名称
            roleInfo.setProfessionId("1"); //角色职业id
            roleInfo.setProfession("无"); //角色职业名称
            roleInfo.setFriendlist("无"); //游戏好友关系列表

            // Types 1 and 3 report with false and type 2 with true. Any other type builds the info
            // but reports nothing.
            int type = jsonObject.getInt("type");
            //角色上报数据实体     true 登录上报     false 等级上报
            if (type == 1) {
                User.getInstance().setGameRoleInfo(mainContext, roleInfo, false);
            }
            if (type == 2) {
                User.getInstance().setGameRoleInfo(mainContext, roleInfo, true);
            }
            if(type == 3){
                User.getInstance().setGameRoleInfo(mainContext, roleInfo, false);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void pay(String json_param) {
        // Any missing key throws JSONException before Payment.pay, so no order is placed and the
        // error is only printed.
        try {
            JSONObject jsonObject = new JSONObject(json_param);
            GameRoleInfo roleInfo = new GameRoleInfo();
            roleInfo.setServerID(jsonObject.getString("serverId")); //游戏服务器id
            roleInfo.setServerName(jsonObject.getString("serverName")); //游戏服务器名称
            roleInfo.setGameRoleName(jsonObject.getString("userName")); //游戏角色名称
            roleInfo.setGameRoleID(jsonObject.getString("userId")); //角色ID
            roleInfo.setGameUserLevel(jsonObject.getString("userLv")); //游戏角色等级

            roleInfo.setRoleCreateTime("1473141432"); //角色创建时间时间戳
            roleInfo.setVipLevel("1"); //角色vip等级
            // Balance gets the raw money text, such as 1050, while the order amount below is the
            // converted value.
            roleInfo.setGameBalance(jsonObject.getString("money")); //游戏货币余额
            roleInfo.setPartyName("无"); //帮派信息

            OrderInfo orderInfo = new OrderInfo();
            orderInfo.setCpOrderID(jsonObject.getString("orderId")); //订单号
            orderInfo.setGoodsName(jsonObject.getString("productName")); //商品名称
            orderInfo.setCount(1); //购买数量
            // money is in fen: 1050 gives 10.5. Count is fixed at 1, so the price equals the amount.
            double amount = jsonObject.getInt("money")/100.0;
            orderInfo.setAmount(amount); //充值金额
            orderInfo.setGoodsID(jsonObject.getString("productId")); //商品id

            orderInfo.setGoodsDesc(jsonObject.getString("productName")); //商品描述
            orderInfo.setPrice(amount); //商品单价
            // Example: orderId A1, productId P9, pfId 3 and accountId 77 give
            // orderId=A1#itemId=P9#pf_id=3#account_id=77.
            String extrasParams = "orderId="+jsonObject.getString("orderId")+"#";
            extrasParams += "itemId="+jsonObject.getString("productId")+"#";
            extrasParams += "pf_id="+jsonObject.getString("pfId")+"#";
            extrasParams += "account_id="+jsonObject.getString("accountId");
            orderInfo.setExtrasParams(extrasParams);

            Payment.getInstance().pay(mainContext, orderInfo, roleInfo);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStart() {
        // Each lifecycle method passes its activity event to the library with mainContext;
        // onNewIntent passes only the intent.
        Sdk.getInstance().onStart(mainContext);
    }

    @Override
    public void onRestart() {
        Sdk.getInstance().onRestart(mainContext);
    }

    @Override
    public void onPause() {
        Sdk.getInstance().onPause(mainContext);
    }

    @Override
    public void onResume() {
        Sdk.getInstance().onResume(mainContext);
    }

    @Override
    public void onStop() {
        Sdk.getInstance().onStop(mainContext);
    }

    @Override
    public void onDestroy() {
        Sdk.getInstance().onDestroy(mainContext);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Sdk.getInstance().onActivityResult(mainContext, requestCode, resultCode, data);
    }

    @Override
    public void onNewIntent(Intent intent){
        Sdk.getInstance().onNewIntent(intent);
    }

    @Override
    public String getChannelInfo(){
        return "";
    }

    /**
     * Permission results are not forwarded to the library.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,String[] permissions,int[] grantResults){

    }

}
