/*
 * Standalone launcher that hosts an Egret native game. onCreate builds the engine from a fixed
 * game URL and preload path, then lays a full-screen background image on top of it. A delayed task
 * removes that image after 3000 ms. On API 23 and above storage permission is requested, but the
 * engine is already initialized by then and does not wait for the answer. The engine held in
 * nativeAndroid is paused and resumed with the activity, and the back key stops the game before
 * the default handling runs.
 */
package com.jy.azsg.quick;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import org.egret.egretnativeandroid.EgretNativeAndroid;

public class LaunchActivity extends Activity {

    /**
     * Only the first entry is checked in onCreate; when it is not granted, all three are requested
     * together under code 111.
     */
    private static String[] permissions = {"android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.MOUNT_FORMAT_FILESYSTEMS"
            , "android.permission.MOUNT_UNMOUNT_FILESYSTEMS"};
    private Environment Environment;
    /** 请求地址，替换成自己的游戏服务器地址 */
    private final String gameUrl = "https://res.test.example/qb/game/index.html";
    /** 白鹭提供的原生框架库对象 */
    private EgretNativeAndroid nativeAndroid;

    /** LOG TAG */
    private final String TAG = "MainActivity";

    private ImageView launchImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initEgret runs first because its setContentView replaces the whole content; the launch
        // image is added afterwards with addContentView, so it stays on top of the game view.
        initEgret();
        // The runnable reads launchImage only when it fires, so it sees the view created further
        // down; removing it from its parent uncovers the engine view underneath.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // 3秒后移除
                if (launchImage != null) {
                    ((ViewGroup) launchImage.getParent()).removeView(launchImage);
                }
            }
        }, 3000);
        if(Build.VERSION.SDK_INT >= 23){
            if(checkSelfPermission(permissions[0]) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(permissions,111);
            }
        }
        if (launchImage == null) {
            launchImage = new ImageView(this);
        }
        launchImage.setImageDrawable(getResources().getDrawable(R.drawable.background));
        launchImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        addContentView(launchImage, params);
    }

    /** 初始化Egret */
    protected void initEgret()
    {
        // 此行代码请勿删除
        nativeAndroid = new EgretNativeAndroid(this);

        if (!nativeAndroid.checkGlEsVersion()) {
            Toast.makeText(this, "This device does not support OpenGL ES 2.0.", Toast.LENGTH_LONG).show();
            return;
        }
        nativeAndroid.config.showFPS = false;  //是否显示FPS面板
        nativeAndroid.config.fpsLogTime = 30; //求改变量之间的时间，来设定显示FPS的间隔时间。
        nativeAndroid.config.disableNativeRender = false; //是否禁用原生渲染。
        nativeAndroid.config.clearCache = false; //是否清理缓存
        nativeAndroid.config.loadingTimeout = 0;

        nativeAndroid.config.preloadPath =  "/sdcard/studio_qmgc/";

        //初始化Egret,此行请勿删除
        if (!nativeAndroid.initialize(gameUrl)) {
            Toast.makeText(this, "Initialize native failed.", Toast.LENGTH_LONG).show();
            return;
        }
        //添加Egret游戏所呈现的视频对象
        setContentView(nativeAndroid.getRootFrameLayout());
    }

    @Override
    protected void onStart() {
        super.onStart();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    protected void onPause() {
        super.onPause();
        nativeAndroid.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        nativeAndroid.resume();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // exitGame stops the engine, and the call still falls through to the default handler
            // so the back key closes the activity as usual.
            nativeAndroid.exitGame();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
