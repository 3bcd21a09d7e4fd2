/*
 * Stand-in for the vendor's login/payment plugin (a sign-in and billing service, not rebuilt): plain
 * answers under the names that the host loads by reflection. Login shows the stand-in's sign-in
 * screen through ProxyAct; payment answers unpaid unless a test's own call sets it paid.
 */
package com.daltabex.plugin;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.garneria.bgsdk.interf.IPluginSdk;
import com.garneria.bgsdk.plugin.ProxyAct;
import com.garneria.common.device.DeviceUtil;
import com.garneria.common.dialog.AlertView;
import com.garneria.gamesdk.out.K9GamePayParams;
import com.garneria.gamesdk.out.K9GameRealNameParams;
import com.garneria.gamesdk.out.K9GameRoleParams;
import com.garneria.gamesdk.out.SdkEventCallback;

import java.util.UUID;

public class KWSdk implements IPluginSdk {
    private static final String TAG = "KWSdk";
    /**
     * ProxyAct's fgmtType of the sign-in screen.
     */
    public static final int FGMT_LOGIN = 1;
    private static final KWSdk instance = new KWSdk();

    private Activity activity;
    private SdkEventCallback callback;
    private boolean paid;

    public static KWSdk getInstance() {
        return instance;
    }

    @Override
    public void splashActInit(Activity activity, SdkEventCallback callback) {
        init(activity, callback);
    }

    @Override
    public void init(Activity activity, SdkEventCallback callback) {
        this.activity = activity;
        this.callback = callback;
        callback.onInitSuccess();
    }

    @Override
    public void login() {
        activity.startActivity(new Intent(activity, ProxyAct.class).putExtra(ProxyAct.KEY_FGMT_TYPE, FGMT_LOGIN));
    }

    /**
     * The sign-in screen's answer: the device's id and a fresh token, or the reason it failed.
     */
    public void onLoginResult(boolean signedIn) {
        if (signedIn) {
            callback.onLoginSuccess(DeviceUtil.deviceMsg.device_id, UUID.randomUUID().toString());
        } else {
            callback.onLoginFailure("登录取消");
        }
    }

    /**
     * Only a test's own call sets this: the stand-in bills nothing.
     */
    public void setPaid(boolean paid) {
        this.paid = paid;
    }

    @Override
    public void pay(K9GamePayParams payParams) {
        Log.i(TAG, "pay " + payParams.getGameOrderId() + " " + payParams.getProductName() + " x" + payParams.getBuyNum() + " price=" + payParams.getPrice());
        if (paid) {
            callback.onPaySuccess();
        } else {
            callback.onPayFailure("未支付");
        }
    }

    @Override
    public void loginOut() {
        callback.onLogOut();
    }

    @Override
    public void exit() {
        new AlertView.Builder(activity)
                .setTitle("退出游戏")
                .setContent("确定退出游戏吗？")
                .setLeftOnclickListener("取消", null)
                .setRightOnclickListener("退出", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        callback.onExitGame();
                    }
                })
                .show();
    }

    @Override
    public void reportRoleInfo(K9GameRoleParams roleParams) {
        Log.i(TAG, "reportRoleInfo dataType=" + roleParams.getDataType() + " " + roleParams.getShowMsg().replace('\n', ' '));
    }

    @Override
    public void onReStart() {
        Log.i(TAG, "onReStart");
    }

    @Override
    public void onResume() {
        Log.i(TAG, "onResume");
    }

    @Override
    public void onPause() {
        Log.i(TAG, "onPause");
    }

    @Override
    public void onDestroy() {
        Log.i(TAG, "onDestroy");
    }

    /**
     * No H5 game url is given out by the stand-in.
     */
    public String getH5GameUrl() {
        return "";
    }

    /**
     * Nobody is real-named here.
     */
    public K9GameRealNameParams getRealNameInfo() {
        return new K9GameRealNameParams();
    }
}
