/*
 * Drives the app's start-up in Robolectric: the launcher splash, the launch image in MainActivity,
 * the protocol dialog and its agreement views, the game runtime, and the back key in
 * LaunchActivity. The fixture, app and helpers such as idle, startMain and game come from
 * AppTestBase, and each check sits just before or after a delay that the activities post.
 * Robolectric gives each test a fresh application, so preferences and shown dialogs carry over
 * only within one test.
 */
package com.jy.azsg.quick;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jy.azsg.quick.sdk.view.AgreementView;
import com.jy.azsg.quick.sdk.view.ProtocolDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class StartTest extends AppTestBase {

    /**
     * The children of android.R.id.content are the views an activity set as its content, so the
     * tests count and compare them here.
     */
    private static ViewGroup content(android.app.Activity activity) {
        return (ViewGroup) activity.findViewById(android.R.id.content);
    }

    @Test
    public void launcherSplashHandsOverToLaunchImageThenProtocol() {
        assertTrue(app instanceof GameApplication);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // setup runs create, start and resume, so the splash has already posted its 1000 ms
        // onSplashStop.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        assertEquals(Color.WHITE, ((ColorDrawable) content(splash).getChildAt(0).getBackground()).getColor());
        // Passing the 1000 ms mark runs onSplashStop, which finishes the splash and starts
        // MainActivity; Robolectric records that start instead of performing it.
        idle(1000);
        assertTrue(splash.isFinishing());
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        ImageView image = (ImageView) content(main).getChildAt(0);
        assertEquals(R.drawable.background, shadowOf(image.getDrawable()).getCreatedFromResId());
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, image.getLayoutParams().height);
        assertTrue((main.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_FULLSCREEN) != 0);
        // No dialog at 2900 ms and the dialog at 3000 ms, so its delay lies in (2900, 3000];
        // changing the delay breaks this pair of checks.
        idle(2900);
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());
        idle(100);
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProtocolDialog);
        assertSame(image, content(main).getChildAt(0));
    }

    @Test
    public void leavingDuringTheLaunchImageShowsNoDialogAfterwards() {
        // The activity is destroyed before the 3000 ms mark, so it must drop its pending dialog,
        // or idle(3000) would still show one.
        Robolectric.buildActivity(MainActivity.class).setup().pause().stop().destroy();
        idle(3000);
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());
    }

    @Test
    public void agreeingIsRememberedAndTheNextStartSkipsTheDialog() throws Exception {
        MainActivity first = startMain();
        ProtocolDialog dialog = (ProtocolDialog) ShadowDialog.getLatestDialog();
        // Back must not dismiss the protocol dialog; only a button does.
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
        click(R.id.btn_agree);
        assertFalse(dialog.isShowing());
        assertEquals(0, content(first).getChildCount());
        assertEquals(111, shadowOf(first).getLastRequestedPermission().requestCode);
        assertTrue(app.getSharedPreferences("user", 0).getBoolean("protocol_isAgree", false));

        MainActivity second = startMain();
        // ShadowDialog keeps every dialog shown in this test, so a count of 1 is the first start's
        // dialog: the second start read protocol_isAgree and went straight to request 111.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        assertEquals(111, shadowOf(second).getLastRequestedPermission().requestCode);
    }

    @Test
    public void agreementViewsOpenOverTheDialogAndClose() throws Exception {
        startMain();
        ProtocolDialog protocol = (ProtocolDialog) ShadowDialog.getLatestDialog();
        // These are parallel arrays: index 0 is the user agreement and index 1 the privacy policy,
        // each link paired with the title and text its view must show.
        int[] links = {R.id.tv_user_agreement, R.id.tv_privacy_policy};
        int[] titles = {R.string.agreement_user_title, R.string.agreement_privacy_title};
        int[] texts = {R.string.agreement_user_text, R.string.agreement_privacy_text};
        for (int i = 0; i < 2; i++) {
            protocol.findViewById(links[i]).performClick();
            AgreementView view = (AgreementView) ShadowDialog.getLatestDialog();
            assertTrue(view.isShowing());
            assertEquals(app.getString(titles[i]), ((TextView) view.findViewById(R.id.tv_agreement_title)).getText().toString());
            assertEquals(app.getString(texts[i]), ((TextView) view.findViewById(R.id.tv_agreement_text)).getText().toString());
            view.findViewById(R.id.btn_agreement_close).performClick();
            assertFalse(view.isShowing());
            assertTrue(protocol.isShowing());
        }
    }

    @Test
    public void afterAgreeingTheRuntimeStartsWhetherStorageIsGrantedOrNot() throws Exception {
        MainActivity main = startGame(false);
        assertEquals("https://resgame.example/t1/android/game/index.html", game().getGameUrl());
        assertEquals("/sdcard/.lxsg_azsg2/", game().config.preloadPath);
        assertSame(game().getRootFrameLayout(), content(main).getChildAt(0));
    }

    @Test
    public void deviceWithoutGlEs2GetsTheToastAndNoRuntime() throws Exception {
        // 0x10000 is GL ES 1.0 in reqGlEsVersion's form, with the major version in the high 16
        // bits; the runtime stub needs at least 0x20000, so a toast shows instead of the runtime.
        MainActivity main = agreeAndAnswer(0x10000, true);
        assertEquals("This device does not support OpenGL ES 2.0.", ShadowToast.getTextOfLatestToast());
        assertEquals(0, content(main).getChildCount());
    }

    @Test
    public void launchActivityStartsItsOwnGame() {
        deviceGlEs(0x20000);
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        assertEquals("https://res.test.example/qb/game/index.html", game().getGameUrl());
        assertEquals(111, shadowOf(launch).getLastRequestedPermission().requestCode);
        // Right after setup the content holds two views; by 3000 ms one of them has been removed.
        assertEquals(2, content(launch).getChildCount());
        idle(3000);
        assertEquals(1, content(launch).getChildCount());
        // Back reaches the runtime's exitGame, the only stub call that sets the state to exited.
        launch.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("exited", game().getState());
    }
}
