/*
 * Routes log lines to android.util.Log only while the static switch ld is true; otherwise every
 * call returns at once.
 */
package com.garneria.common.utils;

import android.util.Log;

public final class CLU {
    private static final String TAG = "mainTest";
    /**
     * Starts false and is public, so callers turn logging on by assigning it; it applies to every
     * method here.
     */
    public static boolean ld = false;

    private CLU() {
    }

    public static void d(String log) {
        if (!ld) return;
        Log.d(TAG, log);
    }

    public static void e(String log) {
        if (!ld) return;
        Log.e(TAG, log);
    }

    public static void i(String log) {
        if (!ld) return;
        Log.i(TAG, log);
    }

    public static void w(String log) {
        if (!ld) return;
        Log.w(TAG, log);
    }

    /**
     * These overloads take the caller's tag instead of the fixed "mainTest" tag.
     */
    public static void d(String tag, String log) {
        if (!ld) return;
        Log.d(tag, log);
    }

    public static void e(String tag, String log) {
        if (!ld) return;
        Log.e(tag, log);
    }

    public static void i(String tag, String log) {
        if (!ld) return;
        Log.i(tag, log);
    }

    public static void w(String tag, String log) {
        if (!ld) return;
        Log.w(tag, log);
    }
}
