/*
 * Tells whether the current process is the app's main one by looking up its pid in the
 * running-process list and comparing that name with the package name. Lookup failures give null,
 * which makes isMainProcess return false.
 */
package com.garneria.common.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.util.Log;

import java.util.List;

public class ProgressUtil {
    public static final String TAG = ProgressUtil.class.getSimpleName();

    /**
     * 判断当前是否主进程.
     */
    public static boolean isMainProcess(Context context) {
        String mainPackageName = context.getPackageName();
        int myPid = android.os.Process.myPid();
        String myProcessName = getProcessNameByPid(context, myPid);
        // Calling equals on the package name keeps a null process name from throwing.
        return mainPackageName.equals(myProcessName);
    }

    /**
     * 通过进程id 获取进程名称
     */
    public static String getProcessNameByPid(Context context, int pid) {
        try {
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            if (activityManager == null) return null;
            List<ActivityManager.RunningAppProcessInfo> infos = activityManager.getRunningAppProcesses();
            if (infos == null) return null;
            // The first process entry with the same pid wins.
            for (ActivityManager.RunningAppProcessInfo info : infos) {
                if (pid == info.pid) {
                    return info.processName;
                }
            }
            return null;
        } catch (Throwable t) {
            Log.e(TAG, "get getProcessNameByPid error：" + t);
            return null;
        }

    }
}
