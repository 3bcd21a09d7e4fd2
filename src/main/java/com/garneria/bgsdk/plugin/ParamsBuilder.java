/*
 * Static accessors that read SDK settings from SdkConfigLoader.config, plus a boolean flag
 * persisted through SPUtil and a fixed loader version string.
 */
package com.garneria.bgsdk.plugin;

import com.garneria.common.utils.SPUtil;
import com.garneria.config.SdkConfigLoader;

public class ParamsBuilder {

    /**
     * This getter and the other config getters dereference SdkConfigLoader.config on every call,
     * so the config must already be loaded.
     */
    public static int getMid() {
        return SdkConfigLoader.config.getMid();
    }
    public static String getUpgradeVersion() {
        return SdkConfigLoader.config.getUpgradeVersion();
    }
    public static String getAppId() {
        return SdkConfigLoader.config.getGameId();
    }
    public static String getAppKey() {
        return SdkConfigLoader.config.getGameKey();
    }
    public static String getChannelId() {
        return SdkConfigLoader.config.getChannelId();
    }
    public static String getGameType() {
        return SdkConfigLoader.config.getGameType();
    }
    public static boolean isTestServe() {
        return SdkConfigLoader.config.isTestServe();
    }
    public static boolean isUseLocalDebugData() {
        return SdkConfigLoader.config.isUseDebugData();
    }

    public static final String KEY_USE_EWMPAY = "userEwmPay";
    /**
     * Returns false until saveUseEwmPay has stored a value under KEY_USE_EWMPAY.
     */
    public static boolean isUseEwmPay() {
        return SPUtil.getBoolean(KEY_USE_EWMPAY, false);
    }
    public static void saveUseEwmPay(boolean isUseEwmPay) {
        SPUtil.put(KEY_USE_EWMPAY, isUseEwmPay);
    }
    public static String getOutLoaderVersionName() {
        return "3.0.32";
    }
}
