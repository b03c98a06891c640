/*
 * Main game activity that holds an Egret native game behind a launch image and a consent dialog.
 * onCreate picks Sdk_Test or Sdk_JHYX by isInsideTest, initializes it and shows the image; after
 * launchImageShowTime the stored consent or the dialog leads to agreeProtocolComplete, which
 * removes the image, checks storage permission and calls GameSdkInit. That builds the engine,
 * registers the game-callable interfaces and update package, loads gameUrl, then hands the engine
 * to the SDK. gameSdk.launchComplete fires once the launch and web-ready flags are both set, and
 * lifecycle callbacks are forwarded to gameSdk.
 */
package com.jy.azsg.quick;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.jy.azsg.quick.sdk.BaseSDK;
import com.jy.azsg.quick.sdk.Sdk_JHYX;
import com.jy.azsg.quick.sdk.Sdk_Test;
import com.jy.azsg.quick.sdk.view.AgreementView;
import com.jy.azsg.quick.sdk.view.ProtocolDialog;
import com.jy.azsg.quick.updatePackage.CyUpdatePackage;
import com.jy.azsg.quick.util.CyGameUtil;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.egret.runtime.launcherInterface.INativePlayer;

public class MainActivity extends Activity {
    /**
     * Only this permission is checked; a request for it uses code 111, which
     * onRequestPermissionsResult answers by running GameSdkInit.
     */
    private static String[] permissions = {"android.permission.WRITE_EXTERNAL_STORAGE"};
    /** 请求地址，替换成自己的游戏服务器地址 */
    private String gameUrl ="http://testgame.example/cn_v2_mix/android/game/index.html";

    /** 白鹭提供的原生框架库对象 */
    private EgretNativeAndroid nativeAndroid;
    /** LOG TAG */
    private final String TAG = "MainActivity";

    /**
     * Assigned in onCreate before any other lifecycle callback runs; those callbacks call it
     * without a null check.
     */
    private BaseSDK gameSdk;

    /**
     * Holds the delayed consent runnables; onDestroy clears it so they cannot fire after the
     * activity is gone.
     */
    private final Handler launchHandler = new Handler();
    /** 启动页显示时间 */
    private Integer launchImageShowTime = 3000;
    /**  启动页隐藏 */
    private ImageView launchImage;
    /**  黑边背景展示 */
    private ImageView blackImageTop;
    private ImageView blackImageBottom;
    /** 游戏网络加载标识 */
    private Boolean webComplete = false;
    /** 游戏启动页加载标识    */
    private Boolean launchComplete = false;
    /**  协议弹窗 */
    private ProtocolDialog protocolDialog;
    private AgreementView agreementView1;
    private AgreementView agreementView2;
    /**  运行时权限 */
    private Boolean isRequestPermissions = true;
    /** 是否是内网测试 */
    private Boolean isInsideTest = false;

    /**
     * Replaced in onCreate for non-test builds and then given a trailing slash there, before the
     * engine config and the update-package path read it.
     */
    private String egretPreloadPath = "/sdcard/lxsg_azsg2";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Non-test builds swap in the production game URL and a dot-prefixed preload folder; the
        // slash is appended after either choice so both paths end in one.
        if (!isInsideTest) {
            gameUrl = "https://resgame.example/t1/android/game/index.html";
            egretPreloadPath = "/sdcard/.lxsg_azsg2";
        }
        egretPreloadPath += "/";
        // 沉浸模式
        setStickFullScreen(getWindow().getDecorView());
        //隐藏底部导航栏
        hideBottomUIMenu();
        // 实例化业务层sdk
        if (isInsideTest) {
            gameSdk = new Sdk_Test();
        } else {
            gameSdk = new Sdk_JHYX();
        }
        // init gets the activity before showLaunchImage runs, so the SDK exists before any consent
        // step; the engine only reaches it later through initSDK in GameSdkInit.
        gameSdk.init(MainActivity.this);
        showLaunchImage();
    }

    /** 判断资源与游戏初始化完毕情况 */
    private void initComplete() {
        // launchComplete is set by loginComplete after consent and webComplete by the game's
        // callNativeWebInitComplete, in either order. After reInitNativeAndroid clears
        // webComplete, the next web-ready call fires launchComplete again.
        if (webComplete && launchComplete) {
            gameSdk.launchComplete("");
        }
    }

    /** 显示启动动画完毕 */
    private void showLaunchComplete() {
        if (launchImage != null) {
            // 移除
            ((ViewGroup) launchImage.getParent()).removeView(launchImage);
        }
        // Set even when no image exists, so consent always supplies the launch half of
        // initComplete.
        launchComplete = true;
        initComplete();
    }

    /** 显示启动动画 */
    private void showLaunchImage() {
        // The image is laid over the current content with addContentView and stays until
        // showLaunchComplete detaches it after consent.
        if (launchImage == null) {
            launchImage = new ImageView(MainActivity.this);
        }
        launchImage.setImageDrawable(getResources().getDrawable(R.drawable.background));
        //如果您的美术不是全面屏效果 请更换该行的属性值
        launchImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        addContentView(launchImage, params);

        // 例如：获取已经同意过的标示，如果用户选择“同意”则为true，“不不同意”则为false
        SharedPreferences sp = getSharedPreferences("user", MODE_PRIVATE);
        // 如果同意则可以初始化sdk
        boolean isAgreeProtocol = sp.getBoolean("protocol_isAgree", false);
        // Used when consent is already stored under protocol_isAgree in the user preferences, so
        // the dialog is skipped.
        Runnable agreeComplete = new Runnable() {
            @Override
            public void run() {
                // 页面显示后监听返回信息调用此方法显示
                agreeProtocolComplete();
            }
        };
        // 启动动画弹出协议选择框
        Runnable showProtocolDialog = new Runnable() {
            @Override
            public void run() {
                // Created once and reused; loginComplete drops the reference after consent.
                if (protocolDialog == null) {
                    protocolDialog = new ProtocolDialog(MainActivity.this, R.style.Dialog);
                }
                // Argument order matters: agree, decline, then the two document viewers; declining
                // ends the whole process with System.exit rather than finishing the activity.
                protocolDialog.setAgreeCallback(new Runnable() {
                    @Override
                    public void run() {
                        // 点击【同意并继续】调用此方法
                        agreeProtocolComplete();
                    }

                }, new Runnable() {
                    @Override
                    public void run() {
                        // 点击【不同意】
                        System.exit(0);
                    }

                }, new Runnable() {
                    @Override
                    public void run() {
                        // 点击【用户协议】
                        showAgreement(1);
                    }

                }, new Runnable() {
                    @Override
                    public void run() {
                        // 点击【隐私政策】
                        showAgreement(2);
                    }
                });
                protocolDialog.show();
            }
        };
        // Either path waits launchImageShowTime (3000 ms) on launchHandler, so the image shows at
        // least that long; the stored flag only decides whether the dialog appears.
        if (isAgreeProtocol) {
            // 将要小启动动画
            launchHandler.postDelayed(agreeComplete, launchImageShowTime);
        } else {
            // 将要显示弹窗
            launchHandler.postDelayed(showProtocolDialog, launchImageShowTime);
        }
    }

    /** 显示用户协议界面 */
    private void showAgreement(int type) {
        // 隐私政策，用户协议界面
        if (type == 1) {
            // 用户协议
            if (agreementView1 == null) {
                // Each document view is built once, reused on later clicks until loginComplete
                // clears it, and gets its type (1 or 2) passed on to AgreementView.
                agreementView1 = new AgreementView(MainActivity.this, R.style.Dialog, 1);
            }
            agreementView1.show();
        } else if (type == 2) {
            // 隐私政策
            if (agreementView2 == null) {
                agreementView2 = new AgreementView(MainActivity.this, R.style.Dialog, 2);
            }
            agreementView2.show();
        }
    }

    /** 用户同意协议 */
    public void agreeProtocolComplete() {
        // loginComplete runs first, so the launch image is gone and launchComplete is set before
        // any permission prompt or engine setup.
        loginComplete();

        try {
            // When the permission is missing, GameSdkInit is deferred to
            // onRequestPermissionsResult with code 111; below API 23 or with isRequestPermissions
            // false it runs at once.
            if (Build.VERSION.SDK_INT >= 23 && isRequestPermissions) {
                if(checkSelfPermission(permissions[0]) != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(permissions,111);
                }else {
                    Log.d("quick sdk tag ----", " gameSdk.initSDK11");
                    GameSdkInit();
                }
            }else {
                Log.d("quick sdk tag ----", " gameSdk.initSDK22");
                GameSdkInit();
            }
        } catch (Exception e) {
            // 忽略异常
        }
    }

    /** 运行时权限是否获取 */
    public boolean hasPermissionsByUpdate () {
        // True below API 23, where runtime permissions do not apply; otherwise true only if
        // permissions[0] is granted.
        boolean authonState = true;
        if (Build.VERSION.SDK_INT >= 23) {
            if(checkSelfPermission(permissions[0]) != PackageManager.PERMISSION_GRANTED) {
                authonState = false;
            }
        }
        return authonState;
    }

    /** gameSdk 初始化*/
    private void GameSdkInit() {
        // 初始化h5Game框架库对象
        initNativeAndroid();
        // 初始化gamseSdk
        gameSdk.initSDK(nativeAndroid);
    }

    /** 原生登录成功 */
    public void loginComplete() {
        // 将持有对象移除
        protocolDialog = null;
        // With the references dropped, showAgreement and the dialog runnable would build fresh
        // views if they ran again.
        agreementView1 = null;
        agreementView2 = null;
        // 原生登录完成，根据webComplete是否完成，进行游戏启动动画
        showLaunchComplete();
    }

    /** 初始化Egret */
    protected void initNativeAndroid()
    {
        // Any previous engine is paused and told to exit before a new one is built, so only one
        // engine is live at a time.
        if (nativeAndroid != null) {
            nativeAndroid.pause();
            nativeAndroid.exitGame();
            nativeAndroid = null;
        }
        nativeAndroid = new EgretNativeAndroid(MainActivity.this);

        // Without OpenGL ES 2.0 support, setup stops here: no config, interfaces or game view are
        // applied, though nativeAndroid stays assigned.
        if (!nativeAndroid.checkGlEsVersion()) {
            Toast.makeText(MainActivity.this, "This device does not support OpenGL ES 2.0.", Toast.LENGTH_LONG).show();
            return;
        }
        nativeAndroid.config.showFPS = false;  //是否显示FPS面板
        nativeAndroid.config.fpsLogTime = 30; //求改变量之间的时间，来设定显示FPS的间隔时间。
        nativeAndroid.config.disableNativeRender = true; //是否禁用原生渲染。
        nativeAndroid.config.clearCache = false; //是否清理缓存
        nativeAndroid.config.loadingTimeout = 0;

        // Takes the slash-terminated path set in onCreate; initUpdatePackage builds its folder
        // from this same value.
        nativeAndroid.config.preloadPath = egretPreloadPath;
        // Interfaces and the update package are set up before initialize loads gameUrl.
        setExternalInterfaces();
        initUpdatePackage();

        //初始化Egret,此行请勿删除
        if (!nativeAndroid.initialize(gameUrl)) {
            Toast.makeText(MainActivity.this, "Initialize native failed.", Toast.LENGTH_LONG).show();
            return;
        }
        //添加Egret游戏所呈现的视频对象
        setContentView(nativeAndroid.getRootFrameLayout());
    }

    /** reInit初始化框架引擎 */
    public void reInitNativeAndroid() {
        if (nativeAndroid != null) {
            nativeAndroid.pause();
            nativeAndroid.exitGame();
            nativeAndroid = null;
        }
        // Clearing webComplete makes the reloaded game send callNativeWebInitComplete again before
        // initComplete can fire.
        webComplete = false;
        initNativeAndroid();
        // The new engine is passed to the SDK, just as GameSdkInit passes the first one through
        // initSDK.
        if (gameSdk != null) {
            gameSdk.setNativeAndroid(nativeAndroid);
        }
    }

    /** 更新包初始化*/
    protected void initUpdatePackage () {
        // Created once and reused across engine restarts; init runs only when an engine exists,
        // with the preload path joined to the folder CyGameUtil.getFileDirByUrl derives from
        // gameUrl.
        if (updatePackage == null) {
            updatePackage = new CyUpdatePackage();
        }
        if (nativeAndroid != null) {
            updatePackage.init(MainActivity.this, nativeAndroid, nativeAndroid.config.preloadPath + CyGameUtil.getFileDirByUrl(gameUrl));
        }
    }
    /**
     * Also cleared in onStop, and notified in onRequestPermissionsResult when a code-222 request
     * is granted.
     */
    private CyUpdatePackage updatePackage;

    /**注册交互函数*/
    private void setExternalInterfaces() {
        // Each name is a function the game page calls into native code; only callNativeOpenBrowser
        // uses the message argument.
        if (nativeAndroid != null) {
            // 添加交互函数，原生调用callNativeOpenBrowser方法打开链接
            nativeAndroid.setExternalInterface("callNativeOpenBrowser", new INativePlayer.INativeInterface() {
                @Override
                public void callback(String message) {
                    nativeOpenBrowser(message);
                }
            });

            // 添加交互函数，原生调用callNativeAppRestart方法重启原生
            nativeAndroid.setExternalInterface("callNativeAppRestart", new INativePlayer.INativeInterface() {
                @Override
                public void callback(String message) {
                    nativeAppRestart();
                }
            });

            // 添加交互函数，原生调用callNativeExit方法退出
            nativeAndroid.setExternalInterface("callNativeExit", new INativePlayer.INativeInterface() {
                @Override
                public void callback(String message) {
                    // Engine exit, finish and System.exit run in that order, so the whole process
                    // ends rather than only the activity.
                    nativeAndroid.exitGame();
                    finish();
                    System.exit(0);
                }
            });

            // 添加交互函数，原生调用callNativeWebInitComplete方法关闭启动界面
            nativeAndroid.setExternalInterface("callNativeWebInitComplete", new INativePlayer.INativeInterface() {
                @Override
                public void callback(String message) {
                    webInitComplete();
                }
            });

            // 添加交互函数，原生调用callReInitNativeAndroid方法重新初始化框架引擎
            nativeAndroid.setExternalInterface("callReInitNativeAndroid", new INativePlayer.INativeInterface() {
                @Override
                public void callback(String message) {
                    reInitNativeAndroid();
                }
            });

            // 添加交互函数，原生调用callNativeDeviceInfoData方法，原生将手机信息传给游戏
            nativeAndroid.setExternalInterface("callNativeDeviceInfoData", new INativePlayer.INativeInterface() {
                @Override
                public void callback(String message) {
                    // The reply goes back through nativeDeviceInfoData as a JSON string built by
                    // concatenation, shaped like
                    // {"model":"<MODEL>","brand":"<BRAND>","imei":"<getIMEI result>"}.
                    nativeAndroid.callExternalInterface("nativeDeviceInfoData",
                            "{\"model\":\""+ Build.MODEL + "\",\"brand\":\""+ Build.BRAND + "\",\"imei\":\"" + getIMEI(MainActivity.this) + "\"}");
                }
            });
        }
    }

    protected String getIMEI (Context context) {
        String imei = "0";
        return imei;
    }

    /** 黑边检测，加背景 */
    public void checkCreatBlackBg() {
        checkCreatBlackBg(640, 1136);
    }
    /**
     * Works out the spare vertical space once a 640 x 1136 design is fitted to the screen width,
     * using real metrics (system bars included) when API 17+ filled them. Example: 1080 x 2400
     * gives allWidth 1080*1136/2400 = 511, raised to 640, so topHeight = 2400 - 1080*1136/640 =
     * 2400 - 1917 = 483. A 1080 x 1920 screen gives allWidth 639, raised to 640, and topHeight 3.
     */
    public void checkCreatBlackBg(int baseWidth, int baseHeight) {
        // 黑边检测创建
        DisplayMetrics dm = new DisplayMetrics();
        DisplayMetrics dm2 = new DisplayMetrics();
        // 沉浸模式
        setStickFullScreen(getWindow().getDecorView());
        if (Build.VERSION.SDK_INT >= 17) {
            // 当真实的分辨率和设备的分辨率有差别(一般是包含设备底部的virtual bar)
            getWindowManager().getDefaultDisplay().getRealMetrics(dm);
        }
        getWindowManager().getDefaultDisplay().getMetrics(dm2);
        int screenWidth = dm2.widthPixels;
        int screenHeight = dm2.heightPixels;
        if (dm.widthPixels != 0 && dm.heightPixels != 0) {
            screenWidth = dm.widthPixels;
            screenHeight = dm.heightPixels;
        }
        //基准高baseHeight 最小宽baseWidth
        int allWidth = screenWidth * baseHeight / screenHeight;
        int widthMinSize = baseWidth;
        // Without this clamp allWidth follows the screen ratio and topHeight comes out near zero;
        // the clamp is what leaves room on tall screens.
        if (allWidth < widthMinSize) {
            allWidth = widthMinSize;
        }
        int topHeight = screenHeight - screenWidth * baseHeight / allWidth;
        creatBlackBg(screenWidth, screenHeight, topHeight);
    }

    /**  创建黑边 */
    public void creatBlackBg(int screenWidth, int screenHeight, int topHeight) {
        // Bars are added only for more than 20 px of spare height, and only on the first such call
        // since blackImageTop is then set. The height is split evenly: 483 gives two 241 px bars,
        // the bottom one at y = 2400 - 241 = 2159.
        if (topHeight > 20) {
            if (blackImageTop == null) {
                if (blackImageTop == null) {
                    blackImageTop = new ImageView(MainActivity.this);
                }
                blackImageTop.setImageDrawable(getResources().getDrawable(R.drawable.bg_topbg));
                //如果您的美术不是全面屏效果 请更换该行的属性值
                blackImageTop.setScaleType(ImageView.ScaleType.FIT_XY);
                topHeight = topHeight / 2;
                ViewGroup.LayoutParams topParams = new ViewGroup.LayoutParams(screenWidth, topHeight);
                addContentView(blackImageTop, topParams);

                if (blackImageBottom == null) {
                    blackImageBottom = new ImageView(MainActivity.this);
                }
                blackImageBottom.setImageDrawable(getResources().getDrawable(R.drawable.bg_bottombg));
                //如果您的美术不是全面屏效果 请更换该行的属性值
                blackImageBottom.setScaleType(ImageView.ScaleType.FIT_XY);

                ViewGroup.LayoutParams bottomParams = new ViewGroup.LayoutParams(screenWidth, topHeight);
                blackImageBottom.setX(0);
                blackImageBottom.setY(screenHeight - topHeight);
                addContentView(blackImageBottom, bottomParams);
            }
        }
    }

    /** 沉浸模式 */
    protected void setStickFullScreen (View decorView) {
        // At or below HONEYCOMB no flags are applied; up to KITKAT only the navigation bar is
        // hidden; KITKAT and later add fullscreen and sticky immersive, so the bars hide again
        // after a swipe.
        int uiFlags = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION; // hide nav bar
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB &&
                Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            uiFlags = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
            decorView.setSystemUiVisibility(uiFlags);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            uiFlags |= View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            decorView.setSystemUiVisibility(uiFlags);
        }
    }

    /** 隐藏底部导航栏 */
    protected void hideBottomUIMenu () {
        //隐藏虚拟按键，并且全屏
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB &&
                Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) { // lower api
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // On KITKAT and later the flags go into the window's layout attributes rather than the
            // decor view, with IMMERSIVE rather than IMMERSIVE_STICKY.
            Window window = getWindow();
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE;
            window.setAttributes(attributes);
        }
    }

    /**退出SDK容器*/
    public void exitSdk(){
        // The SDK exits first; the engine is exited only if it has been created.
        gameSdk.exitSdk();
        if (nativeAndroid != null) {
            nativeAndroid.exitGame();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        // From here on every lifecycle callback forwards to gameSdk after the platform call.
        gameSdk.onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        gameSdk.onRestart();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // nativeAndroid stays null until consent leads to GameSdkInit, so the engine calls here
        // and in onResume are guarded.
        if (nativeAndroid != null) {
            nativeAndroid.pause();
        }
        gameSdk.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (nativeAndroid != null) {
            nativeAndroid.resume();
        }
        // The immersive flags are applied again on every resume.
        gameSdk.onResume();
        // 沉浸模式
        setStickFullScreen(getWindow().getDecorView());
    }

    @Override
    protected void onStop() {
        super.onStop();
        gameSdk.onStop();
        // updatePackage exists only once the engine was set up, hence the check.
        if (updatePackage != null) {
            updatePackage.clear();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        gameSdk.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        gameSdk.onNewIntent(intent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // When the SDK takes over exit, gameSdk.exitGame(true) runs and the key is consumed;
            // otherwise the engine exits and default handling finishes the activity.
            if (gameSdk.isHandleExit) {
                gameSdk.exitGame(true);
            } else {
                if (nativeAndroid != null) {
                    nativeAndroid.exitGame();
                }
                return super.onKeyDown(keyCode, event);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Granted code-222 results go to updatePackage. Code 111 is the storage request from
        // agreeProtocolComplete, and GameSdkInit runs whether it was granted or not, so the game
        // starts either way. Every result is also passed to the SDK.
        if (requestCode == 222) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (updatePackage != null) {
                    updatePackage.requestPermissionsByUpdateBack();
                }
            }
        } else if (requestCode == 111) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Log.d("quick sdk tag ----", " gameSdk.initSDK22");
                // 初始化gamseSdk
                GameSdkInit();
            } else {
                Log.d("quick sdk tag ----", " gameSdk.initSDK33");
                // 初始化gamseSdk
                GameSdkInit();
            }
        }
        gameSdk.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing every callback keeps a pending consent runnable from touching the destroyed
        // activity.
        launchHandler.removeCallbacksAndMessages(null);
        gameSdk.onDestroy();
    }

    /** 方法供外部调用，原生重启应用 */
    public void nativeAppRestart() {
        // The SDK is torn down and the activity finished before the launcher intent starts;
        // killing the process afterwards makes the relaunch come up in a new process.
        gameSdk.onDestroy();
        finish();
        Intent intent = getBaseContext().getPackageManager().getLaunchIntentForPackage(getBaseContext().getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /** 游戏网页初始化完毕 */
    public void webInitComplete() {
        // Called from the game's callNativeWebInitComplete interface.
        webComplete = true;
        initComplete();
    }

    /** 方法供外部调用，原生打开连接 */
    public void nativeOpenBrowser(String url) {
        // The URL comes straight from the callNativeOpenBrowser message and is opened with
        // ACTION_VIEW by whichever app handles it.
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(intent);
    }
}
