/*
 * Starts installing an APK given by file path. On Android 8+ with an Android 8+ target, it
 * installs directly if the app may already request package installs. Otherwise it launches
 * StubOneActivity in install mode with the file name, and InstallerImpl obtains the permission
 * first. Older devices or older targets go straight to the system installer through a view intent
 * built with FileProvider7.
 */
package com.garneria.common.apkdeal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.garneria.common.activity.StubOneActivity;
import com.garneria.common.utils.AppContext;

import java.io.File;

public class ApkInstaller8 {


    public static void install(Activity activity, String installFileName) {
        ApkInstaller8.installWithContext(activity, installFileName);
    }

    public static void installWithContext(Context context, String installFileName) {

        // The unknown-sources install permission applies only when both the device and the app's
        // target SDK are Oreo or later, so both checks are needed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && context.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.O) {
            if (context.getPackageManager().canRequestPackageInstalls()) {
                installApk(installFileName);
            } else {
                Intent intent = new Intent(context, StubOneActivity.class);
                if (context instanceof Activity) {
                    intent.putExtra(StubOneActivity.KEY_ACTORI, ((Activity) context).getRequestedOrientation());
                } else {
                    // A non-Activity context can only start an activity with NEW_TASK; an Activity
                    // caller instead forwards its orientation.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                intent.putExtra(StubOneActivity.KEY_TYPE, StubOneActivity.INSTALL);
                intent.putExtra(InstallerImpl.KEY_INSTALL_FILE_NAME, installFileName);
                context.startActivity(intent);
                if (context instanceof Activity) {
                    ((Activity) context).overridePendingTransition(0, 0);
                }
            }

        } else {
            installApk(installFileName);
        }
    }

    public static void installApk(String installFileName) {
        try {
            // Grants read access to everyone so the installer process can open the file; a failure
            // is only printed.
            new File(installFileName).setReadable(true, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The data URI and APK MIME type are set through FileProvider7 using the application
        // context.
        FileProvider7.setIntentDataAndType(AppContext.getContext(), intent, "application/vnd.android.package-archive", new File(installFileName), true);
        // NEW_TASK is required because the application context, not an activity, starts the
        // installer.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AppContext.getContext().startActivity(intent);
    }

}
