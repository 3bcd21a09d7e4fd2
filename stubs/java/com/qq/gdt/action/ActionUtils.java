/*
 * Stand-in for the GDT action SDK's ActionUtils (not served, an attribution service): logs each
 * event under the tag "GDTAction".
 */
package com.qq.gdt.action;

import android.util.Log;

public class ActionUtils {

    public static void onLogin(String method, boolean success) {
        Log.i(GDTAction.TAG, "onLogin " + method + " " + success);
    }

    public static void onRegister(String method, boolean success) {
        Log.i(GDTAction.TAG, "onRegister " + method + " " + success);
    }

    public static void onPurchase(String type, String name, String id, int num, String channel,
                                  String currency, int value, boolean success) {
        Log.i(GDTAction.TAG, "onPurchase " + id + " x" + num + " " + value + currency + " " + success);
    }
}
