/*
 * Stand-in for ByteDance AppLog (not served, an attribution service): logs what it is given under
 * the tag "AppLog" and reaches no network.
 */
package com.bytedance.applog;

import android.content.Context;
import android.util.Log;

public class AppLog {
    static final String TAG = "AppLog";

    public static void setEnableLog(boolean enableLog) {
        Log.i(TAG, "setEnableLog " + enableLog);
    }

    public static void init(Context context, InitConfig config) {
        Log.i(TAG, "init " + config);
    }

    public static void setUserUniqueID(String userId) {
        Log.i(TAG, "setUserUniqueID " + userId);
    }
}
