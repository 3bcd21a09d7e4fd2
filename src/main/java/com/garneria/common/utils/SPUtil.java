/*
 * Reads and writes booleans in one private preferences file, k9sdk_sp, opened through AppContext's
 * context.
 */
package com.garneria.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 应用级sp存储
 */
public class SPUtil {
    private static final String SP_NAME = "k9sdk_sp";

    private static SharedPreferences getSP() {
        return AppContext.getContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return getSP().getBoolean(key, defValue);
    }

    /**
     * apply() writes to disk in the background, and a later getBoolean already sees the new value.
     */
    public static void put(String key, boolean value) {
        getSP().edit().putBoolean(key, value).apply();
    }
}
