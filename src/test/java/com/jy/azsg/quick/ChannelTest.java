/*
 * Tests how MainActivity joins the game to the channel SDK. The game calls in through the runtime
 * returned by game(), and the checks read what goes back to the game through sentToGame and what
 * the SDK side logs under "QuickSdk" and "quick sdk tag ----". Every test starts the app as
 * AppTestBase does, so a consent click and a permission answer come before each check.
 */
package com.jy.azsg.quick;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;

import com.quicksdk.QuickSDK;
import com.quicksdk.entity.UserInfo;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

/** The channel: Sdk_JHYX over the QuickSDK stand-in, and Sdk_Test. */
public class ChannelTest extends AppTestBase {

    /**
     * Left open after "type": so each test can append the role type and the closing brace.
     */
    private static final String ROLE = "{\"serverId\":\"1\",\"serverName\":\"s1\",\"userName\":\"n\",\"userId\":\"9\","
            + "\"moneyNum\":\"5\",\"vipLv\":\"2\",\"userLv\":\"30\",\"partyName\":\"p\",\"partyId\":\"3\",\"power\":\"99\","
            + "\"partyRoleId\":\"4\",\"partyRoleName\":\"r\",\"type\":";
    /**
     * Also left without its closing brace so each test appends its own extras; the pay test
     * expects money 1050 to show as 10.5.
     */
    private static final String PAY = "{\"serverId\":\"1\",\"serverName\":\"s1\",\"userName\":\"n\",\"userId\":\"9\","
            + "\"userLv\":\"30\",\"money\":1050,\"orderId\":\"A1\",\"productName\":\"gems\",\"productId\":\"P2\"";

    private static List<String> loginsSent() {
        return game().sentToGame("nativeSdkLoginSuccess");
    }

    /**
     * Only a key-down; the inside-test case sends its own key-up after it.
     */
    private static final KeyEvent BACK = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);

    @Test
    public void webInitCompleteLogsInOnceWithUidAndKey() throws Exception {
        startGame(true);
        // No login goes out before the game reports its web init, even once the SDK init answer
        // has arrived.
        assertTrue(loginsSent().isEmpty());
        game().gameCalls("callNativeWebInitComplete", "");
        assertEquals(1, loginsSent().size());
        JSONObject login = new JSONObject(loginsSent().get(0));
        assertFalse(login.getString("uid").isEmpty());
        assertFalse(login.getString("key").isEmpty());
    }

    @Test
    public void loginWaitsForWhicheverOfInitAndLaunchIsLast() throws Exception {
        // agreeAndAnswer stops before the SDK init answer, so here the web init arrives first and
        // has to wait.
        agreeAndAnswer(0x20000, true);
        game().gameCalls("callNativeWebInitComplete", "");
        assertTrue(loginsSent().isEmpty());
        // Running the queued init answer releases the waiting login.
        idle(0);
        assertEquals(1, loginsSent().size());
        // Each further web init logs in again, with a new key each time.
        game().gameCalls("callNativeWebInitComplete", "");
        assertEquals(2, loginsSent().size());
        assertNotEquals(new JSONObject(loginsSent().get(0)).getString("key"), new JSONObject(loginsSent().get(1)).getString("key"));
    }

    @Test
    public void logoutAndSwitchTellTheGameAndLogInAgain() throws Exception {
        startGame(true);
        game().gameCalls("callNativeWebInitComplete", "");
        // A logout from the game is answered with "loginout" and followed by a fresh login, which
        // makes two logins with different keys.
        game().gameCalls("callNativeSdkLoginout", "");
        assertEquals(1, game().sentToGame("nativeSdkLoginOut").size());
        assertEquals("loginout", game().sentToGame("nativeSdkLoginOut").get(0));
        JSONObject first = new JSONObject(loginsSent().get(0));
        JSONObject second = new JSONObject(loginsSent().get(1));
        assertNotEquals(first.getString("key"), second.getString("key"));

        // A successful account switch on the SDK side also counts as one more logout plus one more
        // login.
        QuickSDK.getInstance().getSwitchAccountNotifier().onSuccess(new UserInfo());
        assertEquals(2, game().sentToGame("nativeSdkLoginOut").size());
        assertEquals(3, loginsSent().size());
        game().gameCalls("callNativeSdkLogin", "");
        assertEquals(4, loginsSent().size());
        game().gameCalls("callNativeSdkSwitchLogin", "");
        // The switch-login call is checked only through the log line it leaves.
        assertTrue(logs("quick sdk tag ----").contains("switchLogin"));
    }

    @Test
    public void payOrdersMoneyOver100WithExtrasAndIsAnsweredUnpaid() throws Exception {
        startGame(true);
        // Both extras are present, so the order goes out. 1050 becomes 10.5 for both amount and
        // price, and the extras are joined with '#' as key=value pairs.
        game().gameCalls("callNativeSdkPay", PAY + ",\"pfId\":\"3\",\"accountId\":\"4\"}");
        String order = logs("QuickSdk").get(logs("QuickSdk").size() - 1);
        assertTrue(order, order.contains("amount=10.5"));
        assertTrue(order, order.contains("price=10.5"));
        assertTrue(order, order.contains("extrasParams=orderId=A1#itemId=P2#pf_id=3#account_id=4}"));
        assertTrue(logs("quick sdk tag ----").contains("setPayNotifier:onFailed"));
    }

    @Test
    public void payloadsWithAMissingFieldChangeNothing() throws Exception {
        startGame(true);
        int before = logs("QuickSdk").size();
        // The pay lacks accountId and the role report has only serverId and type; neither adds a
        // QuickSdk line.
        game().gameCalls("callNativeSdkPay", PAY + ",\"pfId\":\"3\"}");
        game().gameCalls("callNativeSdkRoleInfo", "{\"serverId\":\"1\",\"type\":2}");
        assertEquals(before, logs("QuickSdk").size());
    }

    @Test
    public void roleTypeTwoIsALoginReportOneAndThreeLevelReportsOthersNothing() throws Exception {
        startGame(true);
        // Indexed by type - 1: types 1 and 3 report isLogin=false and type 2 reports isLogin=true,
        // while type 4 must log nothing.
        String[] expected = {"isLogin=false", "isLogin=true", "isLogin=false"};
        for (int type = 1; type <= 4; type++) {
            int before = logs("QuickSdk").size();
            game().gameCalls("callNativeSdkRoleInfo", ROLE + type + "}");
            // Only the lines this call added are counted.
            List<String> sent = logs("QuickSdk").subList(before, logs("QuickSdk").size());
            assertEquals(type <= 3 ? 1 : 0, sent.size());
            if (type <= 3) {
                assertTrue(sent.get(0), sent.get(0).startsWith("setGameRoleInfo " + expected[type - 1] + " {serverID=1"));
            }
        }
    }

    @Test
    public void getChannelAnswersTheChannelInfo() throws Exception {
        startGame(true);
        game().gameCalls("callNativeGetChannel", "");
        assertEquals("", game().sentToGame("nativeGetChannel").get(0));
    }

    @Test
    public void backAsksWhetherToExitAndCancelStays() throws Exception {
        MainActivity main = startGame(true);
        // true means the activity consumed the key rather than passing it on.
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, BACK));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("是否退出", shadowOf(dialog).getTitle().toString());
        assertEquals("确定", dialog.getButton(DialogInterface.BUTTON_NEUTRAL).getText().toString());
        // The neutral button carries 确定, and the positive one is the other choice; clicking it
        // only closes the dialog.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);
        assertFalse(dialog.isShowing());
        assertFalse(main.isFinishing());
    }

    @Test
    public void lifecycleResultsAndNewIntentsReachTheSdk() throws Exception {
        MainActivity main = startGame(true);
        // The lifecycle methods are called directly, outside the controller, to see that each is
        // passed on to the SDK.
        main.onPause();
        main.onStop();
        main.onRestart();
        main.onActivityResult(7, Activity.RESULT_OK, null);
        main.onNewIntent(new Intent("again"));
        main.onDestroy();
        List<String> sdk = logs("QuickSdk");
        // Searching from the first onPause skips the startup lines. onActivityResult is logged
        // with its request and result codes, and RESULT_OK is -1.
        int at = sdk.indexOf("onPause");
        assertEquals(List.of("onPause", "onStop", "onRestart", "onActivityResult 7 -1"), sdk.subList(at, at + 4));
        assertTrue(sdk.get(at + 4).startsWith("onNewIntent Intent { act=again"));
        assertEquals("onDestroy", sdk.get(at + 5));
    }

    @Test
    public void insideTestChannelRegistersTheNamesWithoutSdkAndBackEndsTheGame() throws Exception {
        deviceGlEs(0x20000);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class));
        // isInsideTest is private, so it is set by reflection on the instance before setup runs
        // onCreate.
        java.lang.reflect.Field insideTest = MainActivity.class.getDeclaredField("isInsideTest");
        insideTest.setAccessible(true);
        insideTest.set(controller.get(), true);
        MainActivity main = controller.setup().get();
        // The activity is built directly rather than through the launcher chain, so the
        // launch-image time has to be run here.
        idle(3000);
        click(R.id.btn_agree);
        answerPermission(main, 111, true);
        idle(0);
        assertEquals("http://testgame.example/cn_v2_mix/android/game/index.html", game().getGameUrl());
        GameCallsTest.assertAllNamesRegistered(game());
        game().gameCalls("callNativeWebInitComplete", "");
        assertTrue(loginsSent().isEmpty());
        // In this mode the channel SDK is never called, so a web init brings no login and no
        // QuickSdk lines.
        assertTrue(logs("QuickSdk").isEmpty());
        main.dispatchKeyEvent(BACK);
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertEquals("exited", game().getState());
        assertTrue(main.isFinishing());
    }
}
