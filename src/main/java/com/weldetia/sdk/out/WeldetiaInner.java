/*
 * Forwards the public SDK calls to DaltaBex and turns DaltaBex callbacks into calls on the game's
 * SdkEventCallback. init stores the game activity and callback, then registers the private adapter
 * with DaltaBex.init; until init has run, adapter events find no callback and are dropped.
 * collectData and pay copy values from RoleParams and PayParams into K9GameRoleParams and
 * K9GamePayParams before handing them to DaltaBex. Lifecycle methods pass straight through, and
 * the hooks at the end have empty bodies.
 */
package com.weldetia.sdk.out;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.text.TextUtils;

import com.garneria.gamesdk.out.K9GamePayParams;
import com.garneria.gamesdk.out.K9GameRoleParams;
import com.garneria.gamesdk.out.DaltaBex;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Bridges the public API to DaltaBex. It converts K9 parameter objects and relays K9 events to
 * the game's SdkEventCallback.
 */
public class WeldetiaInner {
    /**
     * volatile makes the double-checked locking in getInstance publish a fully constructed object
     * to other threads.
     */
    private static volatile WeldetiaInner instance;
    /**
     * Each init call replaces this. The adapter reads it when an event fires, so the most recently
     * registered callback receives the events.
     */
    private SdkEventCallback mtgSdkEventCallback;
    private Activity gameAct;

    private WeldetiaInner() {
    }

    /**
     * The outer null check skips the lock once the instance exists. The inner check, done under
     * the lock, stops two threads that both saw null from each creating an instance.
     */
    public static WeldetiaInner getInstance() {
        if (instance == null) {
            synchronized (WeldetiaInner.class) {
                if (instance == null) {
                    instance = new WeldetiaInner();
                }
            }
        }
        return instance;
    }

    public void onResume() {
        DaltaBex.onResume();
    }

    public void onPause() {
        DaltaBex.onPause();
    }

    public void onRestart() {
        DaltaBex.onReStart();
    }

    public void onDestroy() {
        DaltaBex.onDestroy();
    }

    /**
     * This adapter is given to DaltaBex.init. Init success and failure end here, because
     * SdkEventCallback has no methods for them.
     */
    private com.garneria.gamesdk.out.SdkEventCallback sdkEventCallback
            = new com.garneria.gamesdk.out.SdkEventCallback() {
        @Override
        public void onInitSuccess() {//初始化成功
        }

        @Override
        public void onInitFailure(String errorMsg) {//初始化失败
        }

        @Override
        public void onLoginSuccess(String userId, String sessionId) {
            // Without a registered callback the login is dropped silently. For a user who is not
            // real-name verified, other becomes {"isRealName":false}.
            if (mtgSdkEventCallback != null) {
                Map<String, Object> other = new HashMap<>();
                other.put("isRealName", DaltaBex.getRealNameInfo().isRealName());
                LoginResult loginResult = new LoginResult(userId, sessionId,
                        new JSONObject(other).toString());
                mtgSdkEventCallback.onLoginSuccess(loginResult);
            }
        }

        @Override
        public void onLoginFailure(String errorMsg) {
            if (mtgSdkEventCallback != null) {
                mtgSdkEventCallback.onLoginFail(errorMsg);
            }
        }

        @Override
        public void onLogOut() {
            // A DaltaBex log-out reaches the game as an account switch, because SdkEventCallback
            // has no separate log-out method.
            if (mtgSdkEventCallback != null) {
                mtgSdkEventCallback.onSwitchAccount();
            }
        }

        @Override
        public void onPaySuccess() {
            if (mtgSdkEventCallback != null) {
                mtgSdkEventCallback.onPaySuccess();
            }
        }

        @Override
        public void onPayFailure(String errorMsg) {
            if (mtgSdkEventCallback != null) {
                mtgSdkEventCallback.onPayFail(errorMsg);
            }
        }

        @Override
        public void onExitGame() {
            // The game releases its resources before the process ends.
            if (mtgSdkEventCallback != null) {
                mtgSdkEventCallback.onGameDestroyResource();
            }
            // The isFinishing check avoids calling finish on an activity that is already closing.
            // A null gameAct, meaning init never ran, is skipped.
            if (gameAct != null && !gameAct.isFinishing()) {
                gameAct.finish();
            }
            // Ends the process with status 0, so no code after this handler runs.
            System.exit(0);
        }
    };

    public void init(Activity act, SdkEventCallback mtgSdkEventCallback) {
        // Both fields are stored before DaltaBex.init, so any callback fired during init already
        // sees them.
        this.gameAct = act;
        this.mtgSdkEventCallback = mtgSdkEventCallback;
        DaltaBex.init(act, sdkEventCallback);
    }

    public void login() {
        DaltaBex.login();
    }

    public void loginOut() {
        DaltaBex.loginOut();
    }

    /**
     * params must not be null. Each getter's result is handed on as it is, so a null field reaches
     * DaltaBex as null.
     */
    public void collectData(RoleParams params) {
        K9GameRoleParams k9GameParams = new K9GameRoleParams();
        k9GameParams.setDataType(1);//参数填1
        k9GameParams.setServerName(params.getServerName());
        k9GameParams.setServerId(params.getServerId());
        k9GameParams.setRoleName(params.getRoleName());
        k9GameParams.setRoleId(params.getRoleId());
        k9GameParams.setRoleLevel(params.getRoleLevel());
        k9GameParams.setBalance(params.getBalance());
        k9GameParams.setVip(params.getVip());
        k9GameParams.setPartyName(params.getPartyName());
        DaltaBex.reportRoleInfo(k9GameParams);
    }

    /**
     * params must not be null. Every field except balance is handed on as it is, and showGoodsName
     * is only used as a fallback.
     */
    public void pay(PayParams params) {
        K9GamePayParams k9pay = new K9GamePayParams();
        k9pay.setGameOrderId(params.getGameOrderId());
        String gname = params.getProductName();
        // With productName "" and showGoodsName "Gems", the name sent is Gems. With productName
        // "Gold", it stays Gold whatever showGoodsName holds.
        k9pay.setProductName(TextUtils.isEmpty(gname)?params.getShowGoodsName():gname);
        k9pay.setBuyNum(params.getBuyNum());
        k9pay.setPrice(params.getPrice());
        k9pay.setServerName(params.getServerName());
        k9pay.setServerId(params.getServerId());
        k9pay.setRoleName(params.getRoleName());
        k9pay.setRoleId(params.getRoleId());
        k9pay.setRoleLevel(params.getRoleLevel());
        k9pay.setVip(params.getVip());
        k9pay.setExtension(params.getExtension());
        DaltaBex.pay(k9pay);
    }

    /**
     * Only asks DaltaBex.showExitUI to show the exit prompt. The shutdown sequence itself lives in
     * the adapter's onExitGame.
     */
    public void showExitGameDlg() {
        DaltaBex.showExitUI();
    }


    /**
     * These hooks and the ones below have empty bodies, and WeldetiaGameSdk's matching methods do
     * not call them.
     */
    public void onStart() {

    }

    public void onStop() {

    }

    public void applicationOncreate(Application application) {

    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    public void onNewIntent(Intent intent) {

    }
}
