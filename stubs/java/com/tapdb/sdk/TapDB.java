/*
 * Stand-in for the TapDB analytics SDK (not served, an analytics service): logs what it is given
 * under the tag "TapDB" and reaches no network.
 */
package com.tapdb.sdk;

import android.app.Activity;
import android.util.Log;

public class TapDB {
    private static final String TAG = "TapDB";

    public static void init(Activity activity, String appId, String channel, String version) {
        Log.i(TAG, "init appId=" + appId + " channel=" + channel + " version=" + version);
    }

    public static void setUser(String userId) {
        Log.i(TAG, "setUser " + userId);
    }

    public static void setName(String name) {
        Log.i(TAG, "setName " + name);
    }

    public static void setLevel(int level) {
        Log.i(TAG, "setLevel " + level);
    }

    public static void setServer(String server) {
        Log.i(TAG, "setServer " + server);
    }

    public static void onResume(Activity activity) {
        Log.i(TAG, "onResume " + activity.getClass().getSimpleName());
    }

    public static void onStop(Activity activity) {
        Log.i(TAG, "onStop " + activity.getClass().getSimpleName());
    }
}
