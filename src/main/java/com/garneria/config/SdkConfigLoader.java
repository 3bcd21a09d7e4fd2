/*
 * Reads sdk_data.xml from assets into the shared static GameConfig. It applies the debug flag and
 * game credentials, resolves channel ID, upgrade version and mid either from the XML or from the
 * APK's channel info, and finally initializes ThridStatisticsManager. Channel SDKs read
 * SdkConfigLoader.config, so load must run before them. If the XML cannot be parsed,
 * ThridStatisticsManager is still initialized with whatever GameConfig holds by default.
 */
package com.garneria.config;

import android.app.Application;
import android.text.TextUtils;

import com.garneria.bgsdk.statistics.ThridStatisticsManager;
import com.garneria.bgsdk.utils.DataUtil;
import com.garneria.bgsdk.utils.LogUtil_Channel_Out;
import com.garneria.channel.ApkChannelParser;
import com.garneria.channel.ChannelUtil;
import com.garneria.channel.GameConfig;
import com.garneria.common.utils.CLU;
import com.garneria.common.utils.XmlParseUtil;

import java.util.Map;

public class SdkConfigLoader {
    public static GameConfig config = new GameConfig();

    public static void load(Application app){
        Map<String, String> configMap = XmlParseUtil.parseAssetsSdkXml(app, "k9configs/sdk_data.xml");
        if (configMap == null) {
            LogUtil_Channel_Out.e(String.format("读取assets下%s异常","k9configs/sdk_data.xml"));
        } else {
            config.values = configMap;
            // CLU.ld changes only when openDebug is present, and Boolean.valueOf gives true only
            // for "true", in any letter case.
            String openDebug = configMap.get("openDebug");
            if (!TextUtils.isEmpty(openDebug)) {
                CLU.ld = Boolean.valueOf(openDebug);
            }

            if (CLU.ld && config.isUseDebugData()) {
                DataUtil.dataMap = XmlParseUtil.parseAssetsSdkXml(app, "k9configs/debug_data.xml");
            }
            String gameId = configMap.get("gameId");

            // A missing gameId is only logged, and the null is still stored; gameKey below is
            // handled the same way.
            if (TextUtils.isEmpty(gameId)) {
                LogUtil_Channel_Out.e(String.format("未配置assets下acmeassets/sdk_data.xml中的：%s", "gameId"));
            }
            config.setGameId(gameId);
            String gameKey = configMap.get("gameKey");

            if (TextUtils.isEmpty(gameKey)) {
                LogUtil_Channel_Out.e(String.format("未配置assets下acmeassets/sdk_data.xml中的：%s", "gameKey"));
            }
            config.setGameKey(gameKey);
            String gameType = configMap.get("gameType");
            gameType = TextUtils.isEmpty(gameType) ? "1" : gameType;
            config.setGameType(gameType);
            String useXmlConfig = configMap.get("useXmlConfig");

            // When useXmlConfig is "true", values come from the XML, with mid defaulting to "0"
            // and channel ID and upgrade version to "1".
            if (!TextUtils.isEmpty(useXmlConfig) && Boolean.valueOf(useXmlConfig)) {
                String midStr = configMap.get("mid");
                midStr = TextUtils.isEmpty(midStr) ? "0" : midStr;
                config.setMid(midStr);
                String channelIdStr = configMap.get("channelId");
                channelIdStr = TextUtils.isEmpty(channelIdStr) ? "1" : channelIdStr;
                config.setChannelId(channelIdStr);
                String upgradeVersion = configMap.get("upgradeVersion");
                upgradeVersion = TextUtils.isEmpty(upgradeVersion) ? "1" : upgradeVersion;
                config.setUpgradeVersion(upgradeVersion);
            } else {
                String[] parts = null;
                String daBaoType = configMap.get("daBaoType");
                // A non-numeric daBaoType makes Integer.valueOf throw, and nothing in load catches
                // it.
                if (!TextUtils.isEmpty(daBaoType) && 2 == Integer.valueOf(daBaoType)) {
                    parts = ApkChannelParser.getApkChannelParts(app);
                } else {
                    // The channel string is split on "-", so "7-2-1-9" gives channel 7, upgrade 2
                    // and mid "9". A short value such as "5-3" is padded to {"5","3","1","0","0"},
                    // which gives mid "0".
                    String channel = ChannelUtil.getChannel(app, "1-1-1-0-0");
                    parts = channel.split("-");
                    if (parts.length < 4)
                        parts = new String[]{parts[0], parts[1], "1", "0", "0"};

                }
                // A null result from ApkChannelParser falls back to channel 1, upgrade 1 and mid
                // "0"; parts[2] is never read.
                parts = (parts == null) ? "1-1-1-0-0".split("-") : parts;
                config.setChannelId(parts[0]);
                config.setUpgradeVersion(parts[1]);
                config.setMid(parts[3]);
            }
        }
        // Runs on every path, including a failed parse, so statistics always start with the
        // current mid and channel ID.
        ThridStatisticsManager.init(app,config.getMid(),config.getChannelId());
    }
}
