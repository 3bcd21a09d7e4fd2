/*
 * Drives the three game-facing facades, DaltaBex, K9Sdk and WeldetiaGameSdk, against the plugin
 * that PluginInstalledApp reloads. Each callback is recorded in events, and the test checks the
 * order of answers, the role data and pay orders the plugin logs, and the exit dialog. Sign-in is
 * answered through TestSupport.onSignInScreen, and payment success is switched on the plugin's
 * KWSdk.
 */
package com.belrelor.jxhclocal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.daltabex.plugin.KWSdk;
import com.garneria.bgsdk.plugin.NorAct2;
import com.garneria.common.device.DeviceUtil;
import com.garneria.config.PluginConstants;
import com.garneria.gamesdk.out.DaltaBex;
import com.garneria.gamesdk.out.K9GamePayParams;
import com.garneria.gamesdk.out.K9GameRoleParams;
import com.garneria.gamesdk.out.SdkEventCallback;
import com.k9.abstractsdk.out.K9GameExitCallback;
import com.k9.abstractsdk.out.K9InitCallback;
import com.k9.abstractsdk.out.K9LoginCallback;
import com.k9.abstractsdk.out.K9PayCallback;
import com.k9.abstractsdk.out.K9PayParams;
import com.k9.abstractsdk.out.K9RoleParams;
import com.k9.abstractsdk.out.K9Sdk;
import com.weldetia.sdk.out.LoginResult;
import com.weldetia.sdk.out.PayParams;
import com.weldetia.sdk.out.RoleParams;
import com.weldetia.sdk.out.WeldetiaGameSdk;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** DaltaBex, K9Sdk and WeldetiaGameSdk through the plugin that the Application reloaded. */
@RunWith(RobolectricTestRunner.class)
@Config(application = PluginInstalledApp.class)
public class FacadesTest {
    private Activity game;
    /**
     * Callback names in arrival order, compared whole against the expected list.
     */
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() {
        // A fresh NorAct2 game activity for each test, taken through its lifecycle setup.
        game = Robolectric.buildActivity(NorAct2.class).setup().get();
    }

    @After
    public void tearDown() {
        // KWSdk's paid flag is shared state; it is reset so that a paid answer does not reach the
        // next test.
        KWSdk.getInstance().setPaid(false);
    }

    private void assertExitUiShown() {
        // Identifies the exit dialog by its prompt text.
        assertTrue(TestSupport.texts(ShadowDialog.getLatestDialog()).contains("确定退出游戏吗？"));
    }

    @Test
    public void daltaBexForwardsToThePlugin() {
        // Anonymous callbacks record each event as a short string for the list check.
        DaltaBex.init(game, new SdkEventCallback() {
            public void onInitSuccess() { events.add("init"); }
            public void onInitFailure(String tip) { events.add("initFailure " + tip); }
            public void onLoginSuccess(String userId, String token) { events.add("login " + userId); }
            public void onLoginFailure(String tip) { events.add("loginFailure " + tip); }
            public void onLogOut() { events.add("logout"); }
            public void onPaySuccess() { events.add("paid"); }
            public void onPayFailure(String tip) { events.add("payFailure " + tip); }
            public void onExitGame() { events.add("exit"); }
        });
        DaltaBex.login();
        // true accepts the sign-in screen; the user id that results is the device id.
        TestSupport.onSignInScreen(game, true);
        DaltaBex.loginOut();
        K9GamePayParams pay = new K9GamePayParams();
        pay.setGameOrderId("o1");
        DaltaBex.pay(pay);
        // The pay fails with 未支付 because KWSdk's paid flag is still false.
        assertEquals(List.of("init", "login " + DeviceUtil.deviceMsg.device_id, "logout", "payFailure 未支付"), events);

        K9GameRoleParams role = new K9GameRoleParams();
        role.setDataType(2);
        role.setRoleName("hero");
        DaltaBex.reportRoleInfo(role);
        // DaltaBex passes dataType 2 through unchanged, unlike K9Sdk and WeldetiaGameSdk below.
        assertTrue(TestSupport.lastLog("KWSdk").startsWith("reportRoleInfo dataType=2"));
        DaltaBex.onPause();
        assertEquals("onPause", TestSupport.lastLog("KWSdk"));
        // Set to a marker value so the assert below shows that onDestroy resets it to -11.
        PluginConstants.DEFAULT_CODE = 66;
        DaltaBex.onDestroy();
        assertEquals("onDestroy", TestSupport.lastLog("KWSdk"));
        assertEquals(-11, PluginConstants.DEFAULT_CODE);

        // Reads back the settings the Application loaded: game id 74 and the gameKey entry.
        assertEquals("74", DaltaBex.getAppid());
        assertEquals("YOUR_GAME_KEY", DaltaBex.getOther("gameKey"));
        assertEquals("", DaltaBex.getH5GameUrl());
        assertFalse(DaltaBex.getRealNameInfo().isRealName());
        DaltaBex.showExitUI();
        assertExitUiShown();
        // Pressing 退出 answers through onExitGame, which becomes the last event.
        TestSupport.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "退出");
        assertEquals("exit", events.get(events.size() - 1));
    }

    /** A game's callbacks for both facades. */
    private class GameCallbacks implements K9InitCallback, K9LoginCallback, K9PayCallback, K9GameExitCallback {
        public void onInitSuccess() { events.add("init"); }
        public void onInitFail(String msg) { events.add("initFail " + msg); }
        public void onLoginSuccess(LoginResult result) {
            events.add("login " + result.getUserId() + " " + result.getOther());
            // Every successful login carries a non-empty session id.
            assertFalse(result.getSessionid().isEmpty());
        }
        public void onLoginFail(String msg) { events.add("loginFail " + msg); }
        public void onSwitchAccount() { events.add("switchAccount"); }
        public void onPaySuccess() { events.add("paid"); }
        public void onPayFail(String failResult) { events.add("payFail " + failResult); }
        public void onCancelExit() { events.add("cancelExit"); }
        public void onGameDestroyResource() { events.add("destroy"); }
    }

    /**
     * Fills any PayParams subtype the same way, which gives the logged line pay o1 gem x2 price=6.
     */
    private static <T extends PayParams> T order(T pay) {
        pay.setGameOrderId("o1");
        pay.setShowGoodsName("gem");
        pay.setBuyNum(2);
        pay.setPrice(6);
        return pay;
    }

    @Test
    public void k9SdkRelaysThePluginsAnswers() {
        GameCallbacks callbacks = new GameCallbacks();
        K9Sdk sdk = K9Sdk.getInstance();
        sdk.init(game, callbacks);
        sdk.login(game, callbacks);
        TestSupport.onSignInScreen(game, true);
        sdk.login(game, callbacks);
        // false backs out of the screen, and K9Sdk reports loginFail 登录取消.
        TestSupport.onSignInScreen(game, false);
        // K9Sdk reports the logout as onSwitchAccount.
        sdk.loginOut();
        sdk.pay(game, order(new K9PayParams()), callbacks);
        assertEquals("pay o1 gem x2 price=6", TestSupport.lastLog("KWSdk"));
        // From here the plugin answers pays as paid, which gives the final paid event.
        KWSdk.getInstance().setPaid(true);
        sdk.pay(game, order(new K9PayParams()), callbacks);
        assertEquals(List.of("init", "login " + DeviceUtil.deviceMsg.device_id + " {\"isRealName\":false}",
                "loginFail 登录取消", "switchAccount", "payFail 未支付", "paid"), events);

        K9RoleParams role = new K9RoleParams();
        role.setDataType(2);
        sdk.collectData(game, role, false);
        // dataType 2 reaches the plugin as dataType=1.
        assertTrue(TestSupport.lastLog("KWSdk").startsWith("reportRoleInfo dataType=1"));
        sdk.showExitGameDlg(game, callbacks);
        assertExitUiShown();
        // Confirming exit ends the process; the wrapper returns true once that has happened, and
        // onGameDestroyResource is the last event.
        assertTrue(TestSupport.endsTheProcess(() -> TestSupport.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "退出")));
        assertEquals("destroy", events.get(events.size() - 1));
    }

    @Test
    public void weldetiaGameSdkRelaysThePluginsAnswers() {
        WeldetiaGameSdk.init(game, new GameCallbacks());
        WeldetiaGameSdk.login();
        TestSupport.onSignInScreen(game, true);
        WeldetiaGameSdk.loginOut();
        WeldetiaGameSdk.pay(order(new PayParams()));
        assertEquals("pay o1 gem x2 price=6", TestSupport.lastLog("KWSdk"));
        // There is no init entry, because WeldetiaGameSdk.init delivers nothing to these callbacks
        // here. The login success, the logout as switchAccount and the unpaid pay all arrive.
        assertEquals(List.of("login " + DeviceUtil.deviceMsg.device_id + " {\"isRealName\":false}",
                "switchAccount", "payFail 未支付"), events);

        RoleParams role = new RoleParams();
        role.setDataType(3);
        WeldetiaGameSdk.collectData(role);
        // dataType 3 also reaches the plugin as dataType=1.
        assertTrue(TestSupport.lastLog("KWSdk").startsWith("reportRoleInfo dataType=1"));
        WeldetiaGameSdk.showExitGameDlg();
        assertExitUiShown();
        assertTrue(TestSupport.endsTheProcess(() -> TestSupport.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "退出")));
        // Exiting finishes the game activity as well as the process.
        assertTrue(game.isFinishing());
        assertEquals("destroy", events.get(events.size() - 1));
    }
}
