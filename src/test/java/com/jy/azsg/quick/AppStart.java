/*
 * Launches the app the way the launcher would and prints what is left on screen. start sets the
 * device's GL version, and launch then follows the chain of activities. Each activity is set up
 * and the main looper runs for 4 s. If the activity then finishes after starting another, that one
 * is launched next. AppTestBase reuses launch, so every app test goes through this loop.
 */
package com.jy.azsg.quick;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * The app's start, with Robolectric as the Android host: a phone with OpenGL ES 2.0, the launcher
 * from the package's launch intent, the splash's hand-over, and the 3-second launch image. Run with
 * mvn -q test -Dtest=AppStart (its name keeps it out of the test suite).
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ConfigurationInfo gl = new ConfigurationInfo();
        gl.reqGlEsVersion = 0x20000;
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(gl);

        Activity front = launch(context);
        System.out.println("In front: " + front.getClass().getName());
        // The latest dialog may already be closed, so it is printed only while it is showing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("Dialog: " + dialog.getClass().getSimpleName());
            printTexts(dialog.getWindow().getDecorView());
        }
    }

    /** Starts the launcher and each activity it hands over to, running the main looper for 4 s each. */
    static Activity launch(Context context) throws ClassNotFoundException {
        // The first intent names the manifest's launcher activity, and each later one is the
        // intent the previous activity started.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity front = null;
        while (intent != null) {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            front = Robolectric.buildActivity(type, intent).setup().get();
            // Four seconds is longer than the launch image, so anything the activity posts with
            // that delay runs before the finishing check.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
            // The chain ends at an activity that is still running, or at one that finished without
            // starting another. getNextStartedActivity also removes the intent it returns.
            intent = front.isFinishing() ? shadowOf(front).getNextStartedActivity() : null;
        }
        return front;
    }

    private static void printTexts(View view) {
        // Walks the tree depth-first and prints the text of every TextView, buttons included,
        // indented two spaces.
        if (view instanceof TextView) {
            System.out.println("  " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
