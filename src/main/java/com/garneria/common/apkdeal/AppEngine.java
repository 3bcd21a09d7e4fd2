/*
 * Static PackageManager helpers that check whether a file parses as an APK, read an installed
 * app's label, check whether a package is installed, and launch a package's launcher activity.
 * Each one swallows exceptions and falls back to false, null or doing nothing.
 */
package com.garneria.common.apkdeal;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.garneria.common.utils.AppContext;

public class AppEngine {

    public static boolean isApk(String apkPath) {
        try {
            // Parse failures show up as a null result or as an exception; both lead to false.
            PackageInfo packageInfo = AppContext.getContext().getPackageManager().getPackageArchiveInfo(apkPath, PackageManager.GET_PERMISSIONS);
            if (packageInfo != null) {
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Returns the installed package's application label, or null when the package is not found.
     */
    public static String getFileName(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        PackageInfo packageInfo;
        try {
            packageInfo = pm.getPackageInfo(packageName, 0);
            // The label is a CharSequence; toString turns it into a plain string.
            return pm.getApplicationLabel(packageInfo.applicationInfo).toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    public static boolean isApkInstalled(Context context, String packageName) {
        try {
            PackageManager packageManager = context.getPackageManager();
            // The returned info is ignored; only whether the lookup throws matters.
            packageManager.getApplicationInfo(packageName, 0);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static void startApp(Context cont, String pkgName) {
        Intent intent;
        try {
            // For a package with no launcher activity this returns null, and the
            // NullPointerException on the next line is caught and printed.
            intent = cont.getPackageManager().getLaunchIntentForPackage(pkgName);
            intent.setAction(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            cont.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
