/*
 * Stand-in for ByteDance AppLog's GameReportHelper (not served, an attribution service): logs each
 * event under the tag "AppLog".
 */
package com.bytedance.applog;

import android.util.Log;

public class GameReportHelper {

    public static void onEventLogin(String method, boolean success) {
        Log.i(AppLog.TAG, "login " + method + " " + success);
    }

    public static void onEventRegister(String method, boolean success) {
        Log.i(AppLog.TAG, "register " + method + " " + success);
    }

    public static void onEventPurchase(String type, String name, String id, int num, String channel,
                                       String currency, boolean success, int amount) {
        Log.i(AppLog.TAG, "purchase " + id + " x" + num + " " + amount + currency + " " + success);
    }
}
