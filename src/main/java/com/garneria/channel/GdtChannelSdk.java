/*
 * Reports launch, login, registration and purchase events to the GDTAction SDK. init must run
 * after setAppInfo, because it passes appId and appName. If init throws, initialized stays false
 * and every later report is skipped. The reporting methods catch Exception, so a failure is logged
 * instead of reaching the caller.
 */
package com.garneria.channel;

import android.app.Activity;
import android.app.Application;
import android.util.Log;

import com.garneria.common.utils.PriceUtil;
import com.qq.gdt.action.ActionUtils;
import com.qq.gdt.action.GDTAction;

/**
 * 通过sdk加载，可上报给广点通活动数据
 *
 */
public class GdtChannelSdk extends AbstractChannelSdk {

    @Override
    public void init(Application app, String channelId) {
        try {
            GDTAction.init(app, appId, appName);
            initialized = true;
            Log.i("thridtj_gdtSdk", "init succ");
        } catch (Throwable tr) {
            initialized = false;
            Log.e("thridtj_gdtSdk", "init error:" + tr);
        }
    }

    @Override
    public void onLaunch() {
        if (initialized) {
            try {
                GDTAction.logAction("START_APP");
                Log.i("thridtj_gdtSdk", "launch success");
            } catch (Exception e) {
                Log.e("thridtj_gdtSdk", "launch error:" + e);
            }
        }
    }

    @Override
    public void login(String userId) {
        if (initialized) {
            try {
                // userId is not passed on; each login and each registration is reported with the
                // method name "sdk" and a success flag of true.
                ActionUtils.onLogin("sdk", true);
                Log.i("thridtj_gdtSdk", "login succ");
            } catch (Exception e) {
                Log.e("thridtj_gdtSdk", "login error:" + e);
            }
        }
    }

    @Override
    public void regist(String userId) {
        if (initialized) {
            try {
                ActionUtils.onRegister("sdk", true);
                Log.i("thridtj_gdtSdk", "onRegist succ");
            } catch (Exception e) {
                Log.e("thridtj_gdtSdk", "onRegist error:" + e);
            }
        }
    }

    @Override
    public void pay(String transactionId, String productID, String productPrice) {
        if (initialized) {
            try {
                // Each purchase is reported as one unit in CNY, with the price string first passed
                // through PriceUtil.yuanToFen.
                ActionUtils.onPurchase("游戏消费", "游戏消费", productID, 1, "9665支付", "CNY", PriceUtil.yuanToFen(productPrice), true);
                Log.i("thridtj_gdtSdk", "onPay succ");
            } catch (Exception e) {
                Log.e("thridtj_gdtSdk", "onPay error:" + e);
            }
        }
    }

    @Override
    public void destroy() {
    }

    @Override
    public void onPause(Activity activity) {

    }

    @Override
    public void onResume(Activity activity) {

    }
}
