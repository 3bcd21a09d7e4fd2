/*
 * Rejects a click that comes less than 500 ms after the last accepted one, using the device uptime
 * clock.
 */
package com.garneria.common.utils;

import android.os.SystemClock;

public class AvoidMultipleClickUtil {
    //上次有效点击的时间
    private static long lastClickTime;

    public static boolean isFastClick() {
        long now =  SystemClock.uptimeMillis();
        long difference = now - lastClickTime;
        // Clicks at 1000 and 1300 ms give true; the time is not updated, so a click at 1600 ms
        // gives false.
        if (0 < difference && difference < 500) {
            return true;
        } else {
            lastClickTime = now;
            return false;
        }
    }
}
