/*
 * Helper activity that reads an operation type from its launching intent when created. It hands
 * itself and that intent to either a permission handler or an install handler, then forwards the
 * permission and activity results it receives to that handler. The handler drives the rest of the
 * flow, including finishing this activity, as InstallerImpl does. Back presses are ignored while
 * it is shown.
 */
package com.garneria.common.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.garneria.common.apkdeal.InstallerImpl;
import com.garneria.common.interf.ActivityResultCallback;
import com.garneria.common.permission.CheckPermissionImpl;

public class StubOneActivity extends Activity {

    public static final String KEY_TYPE = "operateType";

    /**
     * Extra key under which ApkInstaller8 passes the caller's requested orientation when the
     * caller is an Activity.
     */
    public static final String KEY_ACTORI = "actOri";

    public static final int PERMISSION = 101;

    public static final int INSTALL = 202;

    private ActivityResultCallback activityResultCallback;

    @Override

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A missing extra defaults to PERMISSION, so any value other than INSTALL takes the
        // permission path.
        if (INSTALL == getIntent().getIntExtra(KEY_TYPE, PERMISSION)) {
            installOperate(getIntent());
        } else {
            permissionOperate(getIntent());
        }
    }

    private void permissionOperate(Intent intent) {
        activityResultCallback = new CheckPermissionImpl(this, intent);
    }

    private void installOperate(Intent intent) {
        activityResultCallback = new InstallerImpl(this, intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The callback is null after onDestroy, so results that arrive late are dropped.
        if (null != activityResultCallback) {
            activityResultCallback.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (null != activityResultCallback) {
            activityResultCallback.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dropping the reference releases the handler, which holds this activity.
        activityResultCallback = null;
    }

    /**
     * The empty body makes Back do nothing.
     */
    @Override
    public void onBackPressed() {
    }
}
