package com.garneria.common.utils;

import android.util.Log;

/**
 * Same gate as CLU, but keyed on debug and tagged "daltaBex". Nothing is logged until debug is
 * set to true.
 */
public final class OutLogUtil {
    private static final String TAG = "daltaBex";
    public static boolean debug = false;

    private OutLogUtil() {
    }

    public static void d(String log) {
        if (!debug) return;
        Log.d(TAG, log);
    }

    public static void e(String log) {
        if (!debug) return;
        Log.e(TAG, log);
    }

    public static void w(String log) {
        if (!debug) return;
        Log.w(TAG, log);
    }
}
