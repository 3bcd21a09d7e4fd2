/*
 * Install-mode handler created by StubOneActivity. It reads the APK path from the intent and
 * installs at once if install permission is already granted. Otherwise it requests
 * REQUEST_INSTALL_PACKAGES, and on refusal opens the unknown-app-sources settings screen for this
 * package. Results arrive through callbacks forwarded by the stub. The install paths, a
 * constructor failure and the settings screen's result each finish the stub after a 100 ms delay.
 */
package com.garneria.common.apkdeal;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;

import com.garneria.common.interf.ActivityResultCallback;

public class InstallerImpl implements ActivityResultCallback {

    /**
     * Request code for the settings screen, checked in onActivityResult.
     */
    private static final int GET_UNKNOWN_APP_SOURCES = 2022;

    /**
     * Request code for the runtime permission request, checked in onRequestPermissionsResult.
     */
    private static final int INSTALL_PACKAGES_REQUESTCODE = 6066;

    private Activity act;
    private String installFileName;

    public static final String KEY_INSTALL_FILE_NAME = "installFileName";

    public InstallerImpl(Activity act, Intent intent) {
        this.act = act;
        // The path comes from the extra that ApkInstaller8 puts under this key.
        this.installFileName = intent.getStringExtra(KEY_INSTALL_FILE_NAME);
        try {
            // ApkInstaller8 launches the stub only on Android 8+, where this branch applies.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if (act.getPackageManager().canRequestPackageInstalls()) {
                    install();
                } else {
                    act.requestPermissions(new String[]{Manifest.permission.REQUEST_INSTALL_PACKAGES}, INSTALL_PACKAGES_REQUESTCODE);
                }
            }
        } catch (Exception e) {
            // Any failure while checking or requesting still closes the stub.
            finishStub();
        }
    }

    private void install() {
        ApkInstaller8.installApk(installFileName);
        finishStub();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (INSTALL_PACKAGES_REQUESTCODE == requestCode) {
            // An empty grantResults counts as denied, which leads to the settings screen.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                install();
            } else {
                startInstallPermissionSettingActivity();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The stub closes whether or not the install started.
        if (Activity.RESULT_OK == resultCode && GET_UNKNOWN_APP_SOURCES == requestCode) {
            // Only RESULT_OK from the settings screen starts the install.
            ApkInstaller8.installApk(installFileName);
        }
        finishStub();
    }

    private void startInstallPermissionSettingActivity() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, Uri.parse("package:" + act.getPackageName()));
            act.startActivityForResult(intent, GET_UNKNOWN_APP_SOURCES);
            act.overridePendingTransition(0, 0);
        }
    }


    // Closes the stub activity shortly after the install flow ends
    private void finishStub() {
        // finish runs 100 ms later on the looper of the thread that created this Handler.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                act.finish();
                // Zero animation resources close the stub without a transition.
                act.overridePendingTransition(0, 0);
            }
        }, 100);
    }

}
