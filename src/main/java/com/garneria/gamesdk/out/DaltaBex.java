/*
 * A static entry point for the game that forwards each call to a plugin SDK obtained from the
 * channel PluginLoader singleton. The Application hooks set up crash reporting, context, config,
 * device data and the plugin, but only in the main process, so every later call depends on that
 * having run. Each forwarded call catches any Throwable and logs it, so plugin failures never
 * reach the game. Value getters return a fallback instead: an empty string or a default params
 * object.
 */
package com.garneria.gamesdk.out;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.garneria.bgsdk.utils.BuglyUtil;
import com.garneria.bgsdk.utils.LogUtil_Channel_Out;
import com.garneria.channel.PluginLoader;
import com.garneria.common.device.DeviceUtil;
import com.garneria.common.utils.AppContext;
import com.garneria.common.utils.ProgressUtil;
import com.garneria.config.PluginConstants;
import com.garneria.config.SdkConfigLoader;

public class DaltaBex {
    /**
     * Called from DaltaBexApplication.attachBaseContext; nothing happens at that stage.
     */
    public static void onApplicationAttachBaseContext(Context context) {
    }
    /**
     * 仅在主进程中初始化
     */
    public static void onApplicationOnCreate(Application app) {
        // Other processes of the app skip all setup, so config and plugin exist only in the main
        // process.
        if (ProgressUtil.isMainProcess(app)) {
            try {
                // Crash reporting is optional: any Throwable, including a missing class, is logged
                // and setup goes on.
                BuglyUtil.initBugly(app.getApplicationContext());
            } catch (Throwable tr) {
                Log.w("k9InitBuggly", "buggly not support：" + tr);
            }
            AppContext.init(app);
            SdkConfigLoader.load(app);
            DeviceUtil.onApplicationReInit(app);
            PluginLoader.getInstance().reloadPlugin(app);
        }
    }

    public static void init(Activity activity, SdkEventCallback callback) {
        try {
            // init is the only call that reports its own failure: the text, prefixed "init：", goes
            // to onInitFailure when a callback was given; a null callback means logging only.
            PluginLoader.getInstance().getPluginSdk().init(activity,callback);
        } catch (Throwable tr) {
            LogUtil_Channel_Out.e("init：" + tr);
            if (callback != null) {
                callback.onInitFailure("init：" + tr);
            }
        }
    }

    public static void login() {
        try {
            // Like every void call below, errors are only logged; this wrapper sends no callback.
            PluginLoader.getInstance().getPluginSdk().login();
        } catch (Throwable tr) {
            LogUtil_Channel_Out.e("login：" + tr);
        }
    }

    public static String getAppid() {
        // These two read the config directly without a try/catch, so they rely on
        // onApplicationOnCreate having loaded it.
        return SdkConfigLoader.config.getGameId();
    }

    public static String getOther(String key) {
        return SdkConfigLoader.config.getValue(key);
    }

    public static String getH5GameUrl() {
        try {
            // The cast assumes the plugin returns a String; any Throwable, including a
            // ClassCastException, yields an empty string.
            return (String) PluginLoader.getInstance().callPluginMethod("getH5GameUrl");
        } catch (Throwable tr) {
            LogUtil_Channel_Out.e("getH5GameUrl：" + tr);
            return "";
        }
    }

    /**
     * @return 实名认证信息
     */
    public static K9GameRealNameParams getRealNameInfo() {
        try {
            // If the call throws, a default object comes back, so the caller sees realName false
            // and age 0.
            return (K9GameRealNameParams) PluginLoader.getInstance().callPluginMethod("getRealNameInfo");
        } catch (Throwable tr) {
            LogUtil_Channel_Out.e("getRealNameInfo：" + tr);
            return new K9GameRealNameParams();
        }
    }

    public static void loginOut() {
        try {
            PluginLoader.getInstance().getPluginSdk().loginOut();
        } catch (Throwable tr) {
            LogUtil_Channel_Out.e("loginOut：" + tr);
        }
    }

    public static void reportRoleInfo(K9GameRoleParams params) {
        try {
            PluginLoader.getInstance().getPluginSdk().reportRoleInfo(params);
        } catch (Throwable tr) {
            LogUtil_Channel_Out.e("reportRoleInfo：" + tr);
        }
    }

    public static void pay(K9GamePayParams params) {
        try {
            PluginLoader.getInstance().getPluginSdk().pay(params);
        } catch (Throwable tr) {
            LogUtil_Channel_Out.e("pay：" + tr);
        }
    }

    public static void showExitUI() {
        try {
            PluginLoader.getInstance().getPluginSdk().exit();
        } catch (Throwable tr) {
            LogUtil_Channel_Out.e("exit：" + tr);
        }
    }

    public static void onReStart() {
        try {
            PluginLoader.getInstance().getPluginSdk().onReStart();
        } catch (Throwable tr) {
            LogUtil_Channel_Out.e("onReStart：" + tr);
        }
    }

    public static void onResume() {
        try {
            PluginLoader.getInstance().getPluginSdk().onResume();
        } catch (Throwable tr) {
            LogUtil_Channel_Out.e("onReSume：" + tr);
        }
    }

    public static void onPause() {
        try {
            PluginLoader.getInstance().getPluginSdk().onPause();
        } catch (Throwable tr) {
            LogUtil_Channel_Out.e("onPause：" + tr);
        }
    }

    public static void onDestroy() {
        // DEFAULT_CODE becomes -11 before the plugin is told, even if that call then fails;
        // SplashUI sets it to 66 on a successful init.
        PluginConstants.DEFAULT_CODE = -11;
        try {
            PluginLoader.getInstance().getPluginSdk().onDestroy();
        } catch (Throwable tr) {
            LogUtil_Channel_Out.e("onDestroy：" + tr);
        }
    }

}
