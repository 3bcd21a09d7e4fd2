/*
 * Holds constant key strings for SDK configuration entries, one per setting, from the channel and
 * game identity to the upgrade version.
 */
package com.garneria.bgsdk.constant;

/**
 * @hide
 */
public class XmlConfigKeys {

    public static final String KEY_MID = "mid";
    public static final String KEY_CHANNEL_ID = "channelId";
    public static final String KEY_GAME_ID = "gameId";
    public static final String KEY_GAME_KEY = "gameKey";
    public static final String KEY_GAME_TYPE = "gameType";
    public static final String KEY_UPGRADE_VERSION = "upgradeVersion";
}
