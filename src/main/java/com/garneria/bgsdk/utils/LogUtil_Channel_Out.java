/*
 * Static wrapper over android.util.Log that writes info, debug, error and warning messages under
 * one fixed tag; the private constructor prevents instances.
 */
package com.garneria.bgsdk.utils;

import android.util.Log;

public class LogUtil_Channel_Out {
    private static final String TAG = "DemoGameSdk";

    private LogUtil_Channel_Out() {
    }

    public static void i(String content) {
        Log.i(TAG, content);
    }

    public static void d(String content) {
        Log.d(TAG, content);
    }

    public static void e(String content) {
        Log.e(TAG, content);
    }

    public static void w(String content) {
        Log.w(TAG, content);
    }



}
