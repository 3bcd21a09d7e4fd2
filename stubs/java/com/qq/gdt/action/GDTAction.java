/*
 * Stand-in for the GDT action SDK (not served, an attribution service): logs what it is given under
 * the tag "GDTAction" and reaches no network.
 */
package com.qq.gdt.action;

import android.content.Context;
import android.util.Log;

public class GDTAction {
    static final String TAG = "GDTAction";

    public static void init(Context context, String appId, String appSecret) {
        Log.i(TAG, "init " + appId);
    }

    public static void logAction(String action) {
        Log.i(TAG, "logAction " + action);
    }
}
