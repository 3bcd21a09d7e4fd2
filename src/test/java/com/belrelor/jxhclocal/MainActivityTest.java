/*
 * Starts MainActivity under PluginInstalledApp and drives the page's bridge, the JsInterface
 * registered on DownlocalSdk's WebView, as the H5 page would: login, switch account, logout, pay
 * and role reports. Each answer reaches the page as a javascript: call, read back after the main
 * looper has run. Also checks the full-screen setup, lifecycle forwarding and the exit dialogs
 * opened by the back key and by endGame.
 */
package com.belrelor.jxhclocal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.belrelor.downlocal.DownlocalSdk;
import com.belrelor.downlocal.WebView;
import com.daltabex.plugin.KWSdk;
import com.garneria.common.device.DeviceUtil;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/** The game screen and the page's bridge, behind the plugin check (the plugin that App reloads). */
@RunWith(RobolectricTestRunner.class)
@Config(application = PluginInstalledApp.class)
public class MainActivityTest {
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private WebView webView;
    private JsInterface quick;

    @Before
    public void setUp() {
        // Sends Robolectric's log output to stdout so failing runs can be read.
        ShadowLog.stream = System.out;
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        webView = DownlocalSdk.getWebView();
        // The bridge object the activity registered under Config.JsName.
        quick = (JsInterface) shadowOf(webView).getJavascriptInterface(com.belrelor.jxhclocal.Config.JsName);
    }

    @After
    public void tearDown() {
        KWSdk.getInstance().setPaid(false);
    }

    private String lastScript() {
        // Bridge answers wait on the main looper, and idling runs them before the last script is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(webView).getLastEvaluatedJavascript();
    }

    @Test
    public void showsTheGameFullScreenWithTheBridge() {
        assertEquals(BuildConfig.GAME_HOST, shadowOf(webView).getLastLoadedUrl());
        assertTrue(quick != null);
        // The WebView is the first child of the content view, placed there through setContentView.
        assertEquals(webView, ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0));
        int ui = activity.getWindow().getDecorView().getSystemUiVisibility();
        assertTrue((ui & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) != 0 && (ui & View.SYSTEM_UI_FLAG_FULLSCREEN) != 0);
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        // false means the page lays out at the WebView's width, so changeWidth was false at init.
        assertFalse(webView.getSettings().getUseWideViewPort());
        assertTrue(ShadowLog.getLogsForTag("DemoActivity").get(0).msg.contains("初始化成功"));
        // TapDB was initialised with the build's app id.
        assertTrue(ShadowLog.getLogsForTag("TapDB").get(0).msg.contains(BuildConfig.TAPDB_APPID));

        // lifecycle reaches the page
        controller.pause();
        // Pausing the activity calls onPause() on the page.
        assertEquals("javascript:onPause()", lastScript());
        controller.resume();
        assertEquals("javascript:onResume()", lastScript());
    }

    @Test
    public void loginThroughThePluginScreenReachesThePage() throws Exception {
        quick.login();
        TestSupport.onSignInScreen(activity, true);

        String script = lastScript();
        assertTrue(script, script.startsWith("javascript:onLoginSuccess("));
        // substring(26) drops javascript:onLoginSuccess( and the last character drops the closing
        // bracket. What remains is a JSON string literal whose text is itself a JSON object, hence
        // the two parses.
        JSONObject login = new JSONObject(new org.json.JSONTokener(script.substring(26, script.length() - 1)).nextValue().toString());
        assertEquals(DeviceUtil.deviceMsg.device_id, login.getString("userid"));
        assertFalse(login.getString("token").isEmpty());

        // switchAccount is the same login; backing out of it fails the login
        quick.switchAccount();
        TestSupport.onSignInScreen(activity, false);
        // The page sees the generic 登录失败 message.
        assertEquals("javascript:onLoginFailed(\"登录失败\")", lastScript());

        quick.logout();
        // Logout reports code 0 to the page.
        assertEquals("javascript:onLogout(0)", lastScript());

        // a message with a quote or a line break stays one string literal
        quick.onLoginFailed("can't\nlog in");
        // The line break is escaped as \n, and the single quote stays as it is inside the
        // double-quoted literal.
        assertEquals("javascript:onLoginFailed(\"can't\\nlog in\")", lastScript());
    }

    @Test
    public void payAndRoleReportsGoThroughTheSdk() {
        String order = "{\"orderId\":\"o1\",\"productName\":\"gem\",\"price\":6,\"serverName\":\"s\",\"serverId\":\"1\","
                + "\"roleName\":\"r\",\"roleId\":\"9\",\"roleLevel\":\"3\",\"vip\":\"0\",\"extension\":\"x\"}";
        quick.pay(order);
        // The plugin is unpaid at first, so the page gets onPayFailed.
        assertEquals("javascript:onPayFailed(\"支付失败\")", lastScript());
        KWSdk.getInstance().setPaid(true);
        quick.pay(order);
        assertEquals("javascript:onPaySuccess(\"支付成功\")", lastScript());

        // behavior 1 names the role, 2 levels it, 3 levels it on a server; only 1 and 2 reach the SDK
        String role = "\"serverName\":\"s\",\"serverId\":\"1\",\"roleName\":\"hero\",\"roleId\":\"9\","
                + "\"coinNum\":\"10\",\"vip\":\"0\",\"union\":\"u\",\"zoneId\":\"z1\"";
        quick.reportRoleData("{\"behavior\":1,\"roleLevel\":\"3\"," + role + "}");
        // Called only to run the queued work so that the logs exist.
        lastScript();
        assertTrue(TestSupport.lastLog("KWSdk").startsWith("reportRoleInfo dataType=1"));
        assertEquals("setName hero", TestSupport.lastLog("TapDB"));
        quick.reportRoleData("{\"behavior\":2,\"roleLevel\":\"4\"," + role + "}");
        lastScript();
        assertTrue(TestSupport.lastLog("KWSdk").startsWith("reportRoleInfo dataType=2"));
        assertEquals("setLevel 4", TestSupport.lastLog("TapDB"));
        // Cleared so that lastLog returns null unless this call logs again.
        ShadowLog.clear();
        quick.reportRoleData("{\"behavior\":3,\"roleLevel\":\"5\"," + role + "}");
        lastScript();
        assertEquals("setServer z1", TestSupport.lastLog("TapDB"));
        // Behavior 3 reaches TapDB only, not the SDK.
        assertEquals(null, TestSupport.lastLog("KWSdk"));

        // a level or price that isn't a number drops the whole call
        ShadowLog.clear();
        quick.reportRoleData("{\"behavior\":2,\"roleLevel\":\"six\"," + role + "}");
        quick.pay(order.replace("\"price\":6", "\"price\":\"six\""));
        // The last script is still the earlier success, so the bad pay sent nothing to the page.
        assertEquals("javascript:onPaySuccess(\"支付成功\")", lastScript());
        assertEquals(null, TestSupport.lastLog("KWSdk"));
        assertEquals(null, TestSupport.lastLog("TapDB"));
    }

    @Test
    public void backKeyAndEndGameOpenTheExitUi() {
        // The key is consumed and opens the SDK exit dialog.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(TestSupport.texts(exit).contains("确定退出游戏吗？"));
        TestSupport.click(exit.getWindow().getDecorView(), "取消");
        // 取消 closes the dialog.
        assertFalse(exit.isShowing());

        activity.endGame();
        Dialog endGame = ShadowDialog.getLatestDialog();
        // endGame first asks with a dialog of its own.
        assertTrue(TestSupport.texts(endGame).contains("是否退出游戏?"));
        TestSupport.click(endGame.getWindow().getDecorView(), "确定");
        // Confirming endGame opens the exit dialog only once the main looper has run.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog exitAgain = ShadowDialog.getLatestDialog();
        assertTrue(TestSupport.texts(exitAgain).contains("确定退出游戏吗？"));

        // confirming ends the game: the activity finishes and the process exits
        assertTrue(TestSupport.endsTheProcess(() -> TestSupport.click(exitAgain.getWindow().getDecorView(), "退出")));
        assertTrue(activity.isFinishing());
    }
}
