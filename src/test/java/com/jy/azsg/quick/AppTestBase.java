/*
 * Base for the app tests, with helpers that drive a first start as a user would. The order is: set
 * the GL version, start from the launcher, agree in the consent dialog, answer the storage
 * request, then let queued work run. Each helper builds on the one before, and the rest read what
 * the app sent to the game or logged. Everything runs on Robolectric's main looper, which only
 * moves when idle is called.
 */
package com.jy.azsg.quick;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.content.pm.PackageManager;
import android.os.Looper;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The app as its user meets it: started from the launcher, the game's side played through the runtime stand-in. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected final Application app = RuntimeEnvironment.getApplication();

    /**
     * Call this before starting the app, so the version is in place when an activity reads the
     * device configuration; 0x20000 is the reqGlEsVersion form of ES 2.0.
     */
    protected void deviceGlEs(int version) {
        ConfigurationInfo gl = new ConfigurationInfo();
        gl.reqGlEsVersion = version;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(gl);
    }

    /** From the launcher up to MainActivity after its launch image. */
    protected MainActivity startMain() throws Exception {
        return (MainActivity) AppStart.launch(app);
    }

    /** A first start: agree, then answer the storage ask. */
    protected MainActivity agreeAndAnswer(int glEsVersion, boolean grant) throws Exception {
        deviceGlEs(glEsVersion);
        MainActivity main = startMain();
        // click looks the id up in whichever dialog was shown last, so the consent dialog has to
        // be the latest one at this point.
        click(R.id.btn_agree);
        answerPermission(main, 111, grant);
        return main;
    }

    /** A first start on a phone with OpenGL ES 2.0, up to the SDK's init answer. */
    protected MainActivity startGame(boolean grant) throws Exception {
        MainActivity main = agreeAndAnswer(0x20000, grant);
        // Running what is queued delivers the SDK's init answer, which agreeAndAnswer alone stops
        // short of.
        idle(0);
        return main;
    }

    protected static void click(int id) {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        idle(0);
    }

    protected void answerPermission(Activity activity, int requestCode, boolean grant) {
        String permission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        if (grant) {
            // Granting first keeps the shadow's permission state in step with the result passed
            // below, while a denial leaves it ungranted.
            shadowOf(app).grantPermissions(permission);
        }
        activity.onRequestPermissionsResult(requestCode, new String[]{permission},
                new int[]{grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED});
    }

    /**
     * Runs main-looper tasks that fall due within millis and moves the looper clock forward by
     * that much; 0 runs only what is already due.
     */
    protected static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    protected static EgretNativeAndroid game() {
        return EgretNativeAndroid.running();
    }

    protected static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        // Keeps only each item's message, in the order it was logged.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }
}
