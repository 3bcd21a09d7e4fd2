/*
 * String key-value store for game and channel settings. Each typed getter and setter reads or
 * writes a fixed key in the public values map, so entries put under those keys directly are seen
 * by the getters.
 */
package com.garneria.channel;

import java.util.HashMap;
import java.util.Map;

/**
 * 注意：在多线程环境下，注意线程同步
 */
public class GameConfig {


    /**
     * The map is public and backed by a plain HashMap, so callers can read and replace entries
     * without going through the accessors.
     */
    public Map<String, String> values;

    public GameConfig() {
        this.values = new HashMap<>();
    }

    public String getValue(String key) {
        return values.get(key);
    }

    public void putValue(String key, String value) {
        this.values.put(key, value);
    }

    public String getGameId() {
        return getValue("gameId");
    }

    public void setGameId(String gameId) {
        putValue("gameId", gameId);
    }

    public String getGameKey() {
        return getValue("gameKey");
    }

    public void setGameKey(String gameKey) {
        putValue("gameKey", gameKey);
    }

    public String getGameType() {
        return getValue("gameType");
    }

    public void setGameType(String gameType) {
        putValue("gameType", gameType);
    }

    //渠道账号id
    public int getMid() {
        // Integer.valueOf throws NumberFormatException when mid is unset or is not a whole number,
        // such as "12a".
        return Integer.valueOf(getValue("mid"));
    }

    public void setMid(String mid) {
        putValue("mid", mid);
    }

    //渠道码
    public String getChannelId() {
        return getValue("channelId");
    }

    public void setChannelId(String channelId) {
        putValue("channelId", channelId);
    }

    //升级版本
    public String getUpgradeVersion() {
        return getValue("upgradeVersion");
    }

    public void setUpgradeVersion(String upgradeVersion) {
        putValue("upgradeVersion", upgradeVersion);
    }

    //本地9665sdk版本
    public String getSdkPluginVersion() {
        return getValue("sdkPluginVersion");
    }

    public void setSdkPluginVersion(String sdkPluginVersion) {
        putValue("sdkPluginVersion", sdkPluginVersion);
    }

    //插件样式
    public String getPluginStyle() {
        // pluginStyle, testServe and useDebugData have no setters here; they can only be filled
        // through putValue or values.
        return getValue("pluginStyle");
    }

    //是否测试服
    public boolean isTestServe() {
        // Boolean.valueOf yields true only for "true" in any letter case, so a missing key or any
        // other text reads as false.
        return Boolean.valueOf(getValue("testServe"));
    }

    //是否使用调试数据
    public boolean isUseDebugData() {
        return Boolean.valueOf(getValue("useDebugData"));
    }

}
