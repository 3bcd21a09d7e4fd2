/*
 * Starts Bugly crash reporting for the given context. The strategy uses fixed literal values for
 * package name, version and channel, and turns native crash monitoring off.
 */
package com.garneria.bgsdk.utils;

import android.content.Context;

import com.tencent.bugly.crashreport.CrashReport;

public class BuglyUtil {

    public static void initBugly(Context context){
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(context);
        strategy.setUploadProcess(true);
        strategy.setAppPackageName("com.example.demogamesdk");
        strategy.setAppVersion("1.0.0");
        strategy.setAppChannel("demo_channel");
        strategy.setEnableNativeCrashMonitor(false);
        CrashReport.initCrashReport(context, "YOUR_BUGLY_APP_ID", false, strategy);
    }
}
