/*
 * Reports login, registration and purchase events to the ByteDance AppLog SDK. Setup happens in
 * onLaunch rather than init, and the inherited initialized flag gates every reporting call.
 * Failures are logged and never rethrown, and the channel ID comes from SdkConfigLoader.config, so
 * SdkConfigLoader.load must run before onLaunch.
 */
package com.garneria.channel;

import android.app.Activity;
import android.app.Application;
import android.util.Log;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.GameReportHelper;
import com.bytedance.applog.InitConfig;
import com.garneria.bgsdk.statistics.ThridStatisticsManager;
import com.garneria.common.utils.AppContext;
import com.garneria.common.utils.CLU;
import com.garneria.config.SdkConfigLoader;

import java.math.BigDecimal;

/**
 * 头条统计
 */
public class ToutiaoChannel extends AbstractChannelSdk {
    @Override
    public void init(Application app, String channelNo) {
    }

    /**
     * 初始化头条统计SDK，已初始化则跳过
     */
    @Override
    public void onLaunch() {
        // Repeated launches are ignored once setup has succeeded.
        if (initialized) {
            Log.w("thridtj_toutiaoSdk", "already inited");
            return;
        }
        try {
            InitConfig config = new InitConfig(appId, SdkConfigLoader.config.getChannelId());
            config.setUriConfig(0);
            config.setEnablePlay(true);
            // AppLog's own logging follows CLU.ld, which SdkConfigLoader.load sets from openDebug.
            AppLog.setEnableLog(CLU.ld);
            AppLog.init(AppContext.getContext(), config);
            initialized = true;
            Log.i("thridtj_toutiaoSdk", "launch init succ");
        } catch (Throwable w) {
            initialized = false;
            Log.e("thridtj_toutiaoSdk", "init error:" + w);
        }
    }

    @Override
    public void onResume(Activity activity) {

    }

    @Override
    public void onPause(Activity activity) {

    }

    @Override
    public void destroy() {

    }

    @Override
    public void login(String userId) {
        if (!initialized)
            return;
        try {
            // The user's ID is set before each event so that the event is attributed to that user;
            // regist does the same.
            AppLog.setUserUniqueID(userId);
            GameReportHelper.onEventLogin("sdk", true);
            Log.i("thridtj_toutiaoSdk", "login succ");
        } catch (Exception e) {
            Log.e("thridtj_toutiaoSdk", "login error:" + e);
        }
    }

    @Override
    public void regist(String userId) {
        if (!initialized)
            return;
        try {
            AppLog.setUserUniqueID(userId);
            GameReportHelper.onEventRegister("sdk", true);
            Log.i("thridtj_toutiaoSdk", "regist succ");
        } catch (Exception e) {
            Log.e("thridtj_toutiaoSdk", "regist error:" + e);
        }

    }

    @Override
    public void pay(String orderId,String productId, String payFee) {
        if (!initialized)
            return;
        // Purchases are reported only while ThridStatisticsManager.isRegistDayPay is true.
        if (!ThridStatisticsManager.isRegistDayPay) {
            Log.w("thridtj_toutiaoSdk", "isRegistDayPay false");
            return;
        }
        try {
            // The amount is truncated to an integer, so "12.99" is sent as 12. A non-numeric or
            // null payFee throws inside the try and is only logged.
            GameReportHelper.onEventPurchase(
                    "游戏消费",
                    "游戏消费",
                    productId,
                    1,
                    "acme支付",
                    "¥",
                    true,
                    new BigDecimal(payFee).intValue());
            Log.i("thridtj_toutiaoSdk", "pay succ");
        } catch (Exception e) {
            Log.e("thridtj_toutiaoSdk", "pay error:" + e);
        }

    }
}
