/*
 * Tests the calls the game makes into MainActivity through the runtime's gameCalls, and what the
 * activity does in return. That covers the intents it starts, the answers it sends back, the views
 * it adds and what happens to the process. assertAllNamesRegistered checks a runtime against the
 * full list of call names, and ChannelTest uses it as well.
 */
package com.jy.azsg.quick;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Build;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowProcess;

import java.util.ArrayList;
import java.util.List;

/** What the game can call on MainActivity. */
public class GameCallsTest extends AppTestBase {

    /**
     * Every call name that must be registered on a running game runtime, including on one that has
     * replaced an earlier runtime.
     */
    private static final String[] NAMES = {"callNativeOpenBrowser", "callNativeAppRestart", "callNativeExit",
            "callNativeWebInitComplete", "callReInitNativeAndroid", "callNativeDeviceInfoData",
            "callNativeSdkPay", "callNativeSdkRoleInfo", "callNativeSdkLoginout", "callNativeSdkLogin",
            "callNativeSdkSwitchLogin", "callNativeHtmlSize", "callNativeGetChannel",
            "callNativeToUpdatePackage", "callNativeClearPreloadFolder", "callNativeClearPreloadFile",
            "callNativeLoadSubPackage", "callNativeGameFileError"};

    static void assertAllNamesRegistered(EgretNativeAndroid runtime) {
        for (String name : NAMES) {
            assertTrue(name, runtime.isRegistered(name));
        }
    }

    @Test
    public void openBrowserViewsTheUrl() throws Exception {
        MainActivity main = startGame(true);
        game().gameCalls("callNativeOpenBrowser", "https://news.example/notice");
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://news.example/notice", intent.getDataString());
    }

    @Test
    public void deviceInfoAnswersModelBrandAndImei() throws Exception {
        startGame(true);
        game().gameCalls("callNativeDeviceInfoData", "");
        JSONObject info = new JSONObject(game().sentToGame("nativeDeviceInfoData").get(0));
        assertEquals(Build.MODEL, info.getString("model"));
        assertEquals(Build.BRAND, info.getString("brand"));
        assertEquals("0", info.getString("imei"));
    }

    @Test
    public void reInitReplacesTheRuntimeWithAllNamesOnTheNewOne() throws Exception {
        MainActivity main = startGame(true);
        EgretNativeAndroid old = game();
        assertAllNamesRegistered(old);
        // The call is made on the saved old runtime, because game() returns its replacement
        // afterwards.
        old.gameCalls("callReInitNativeAndroid", "");
        assertNotSame(old, game());
        assertEquals("exited", old.getState());
        assertAllNamesRegistered(game());
        assertSame(game().getRootFrameLayout(), ((ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0));
    }

    @Test
    public void restartFinishesAndStartsTheLaunchIntent() throws Exception {
        MainActivity main = startGame(true);
        game().gameCalls("callNativeAppRestart", "");
        // A restart finishes this activity, starts SplashActivity again and kills the process,
        // which ShadowProcess records rather than carrying out.
        assertTrue(main.isFinishing());
        assertEquals(SplashActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    @Test
    @Config(qualifiers = "w360dp-h780dp-xxhdpi")
    public void htmlSizeAddsBlackBarsOnATallScreenAndIgnoresAMissingSize() throws Exception {
        MainActivity main = startGame(true);
        ViewGroup content = (ViewGroup) main.findViewById(android.R.id.content);
        // Without y the call changes nothing, and content keeps only the game's view.
        game().gameCalls("callNativeHtmlSize", "{\"x\":640}");
        assertEquals(1, content.getChildCount());

        // Scaling 640 x 1136 to the 1080 px width gives about 1917 px of height. The 423 px left
        // over, split in two, matches the 211 px bars checked below.
        game().gameCalls("callNativeHtmlSize", "{\"x\":640,\"y\":1136}");
        List<ImageView> bars = new ArrayList<>();
        // Child 0 is the game's view, and the bars are the children after it, top bar first.
        for (int i = 1; i < content.getChildCount(); i++) {
            bars.add((ImageView) content.getChildAt(i));
        }
        assertEquals(2, bars.size());
        assertEquals(R.drawable.bg_topbg, shadowOf(bars.get(0).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.bg_bottombg, shadowOf(bars.get(1).getDrawable()).getCreatedFromResId());
        assertEquals(211, bars.get(0).getLayoutParams().height);
        assertEquals(211, bars.get(1).getLayoutParams().height);
        // The bottom bar ends at the bottom edge: 2340 - 211 = 2129.
        assertEquals(2340 - 211, bars.get(1).getY(), 0);
    }
}
