/*
 * Reports app activation, page resume and pause, registration and payment through the TurboAgent
 * library. Unlike GdtChannelSdk, init does nothing here: TurboAgent is set up on the first
 * onLaunch. That setup uses appId and appName from setAppInfo and the channel id from
 * SdkConfigLoader.config, so both must be ready before onLaunch. Resume, pause, registration and
 * payment reports are skipped until the setup has succeeded.
 */
package com.garneria.channel;

import android.app.Activity;
import android.app.Application;
import android.util.Log;

import com.garneria.common.utils.AppContext;
import com.garneria.common.utils.CLU;
import com.garneria.config.SdkConfigLoader;
import com.kwai.monitor.log.TurboAgent;
import com.kwai.monitor.log.TurboConfig;

import java.math.BigDecimal;

/**
 * 通过快手 TurboAgent 上报激活、注册、付费数据
 */
public class KuaiShouChannelSdk extends AbstractChannelSdk {


    @Override
    public void init(Application app, String channelId) {

    }

    @Override
    public void onLaunch() {
        try {
            // Later launches skip setup but still report onAppActive, so each call to onLaunch
            // counts as one activation.
            if (!initialized) {
                TurboAgent.init(TurboConfig.TurboConfigBuilder.create(AppContext.getContext())
                        .setAppId(appId)
                        .setAppName(appName)
                        .setAppChannel(SdkConfigLoader.config.getChannelId())
                        .setEnableDebug(CLU.ld)//开启 logger 开关
                        .build());
                initialized = true;
                Log.i("thridtj_kuaiShouSdk", "launch init succ");
            } else {
                Log.w("thridtj_kuaiShouSdk", "already inited");
            }
            TurboAgent.onAppActive();
            Log.i("thridtj_kuaiShouSdk", "onAppActive succ");
        } catch (Throwable e) {
            // Any Throwable clears initialized, including one thrown by onAppActive after a
            // successful setup. Later reports are then skipped, and the next onLaunch runs
            // TurboAgent.init again.
            initialized = false;
            Log.e("thridtj_kuaiShouSdk", "init error:" + e);
        }
    }

    @Override
    public void onResume(Activity activity) {
        if (initialized) {
            try {
                TurboAgent.onPageResume(activity);
                Log.i("thridtj_kuaiShouSdk", "onResume");
            } catch (Exception e) {
                Log.e("thridtj_kuaiShouSdk", "onResume error:" + e);
            }
        }
    }

    @Override
    public void onPause(Activity activity) {
        if (initialized) {
            try {
                TurboAgent.onPagePause(activity);
                Log.i("thridtj_kuaiShouSdk", "onPause");
            } catch (Exception e) {
                Log.e("thridtj_kuaiShouSdk", "onPause error:" + e);
            }
        }

    }

    @Override
    public void login(String userId) {

    }

    @Override
    public void regist(String userId) {
        if (initialized) {
            try {
                TurboAgent.onRegister();
                Log.i("thridtj_kuaiShouSdk", "regist succ");
            } catch (Exception e) {
                Log.e("thridtj_kuaiShouSdk", "regist error:" + e);
            }
        }
    }

    @Override
    public void pay(String transactionId, String productID, String productPrice) {
        if (initialized) {
            try {
                // intValue drops the fraction, so "6.99" is reported as 6. A price that is not a
                // decimal number throws NumberFormatException, which is caught and logged.
                TurboAgent.onPay(new BigDecimal(productPrice).intValue());
                Log.i("thridtj_kuaiShouSdk", "pay succ");
            } catch (Exception e) {
                Log.e("thridtj_kuaiShouSdk", "pay error:" + e);
            }
        }
    }


    @Override
    public void destroy() {

    }
}
