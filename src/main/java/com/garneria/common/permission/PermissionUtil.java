/*
 * Starts StubOneActivity for result to run a permission flow, passing a PerInfo under KEY_INFO,
 * the key CheckPermissionImpl reads, and using the PerInfo request code. Also offers a direct
 * check of whether one permission is granted.
 */
package com.garneria.common.permission;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.PermissionChecker;

import com.garneria.common.activity.StubOneActivity;

public class PermissionUtil {
    /**
     * Intent extra key shared with CheckPermissionImpl; renaming it on one side alone breaks the
     * lookup there.
     */
    public static final String KEY_INFO = "perInfo";

    /**
     * <h1>功能：</h1>
     * <ul>splash中申请权限调用示例</ul>
     */
    public static void splashRequestPermissions(Activity act) {
        Intent in = new Intent(act, StubOneActivity.class);
        in.putExtra(StubOneActivity.KEY_TYPE, StubOneActivity.PERMISSION);

        // No permission list is set, so CheckPermissionImpl falls back to its fixed set; only the
        // warning name and cause are filled in.
        PerInfo info = new PerInfo();
        info.setCauseStr("游戏可能无法正常运行");
        info.setPerName("sd卡存储");
        in.putExtra(KEY_INFO, info);
        // Uses the default request code 1001, since the info's code is never changed here.
        act.startActivityForResult(in, info.getRequestCode());
    }

    public static void requestPermissions(Activity act, PerInfo info) {
        Intent in = new Intent(act, StubOneActivity.class);
        in.putExtra(StubOneActivity.KEY_TYPE, StubOneActivity.PERMISSION);
        in.putExtra(KEY_INFO, info);
        act.startActivityForResult(in, info.getRequestCode());
    }

    /**
     * <h1>功能：</h1>
     * <ul>检测权限是否已经获取</ul>
     * <h1>参数：</h1>
     * <ul>
     * @param permission 需要验证的权限
     *            </ul>
     * @return boolean true 获取
     */
    public static boolean selfPermissionGranted(Activity act, String permission) {
        // Below M, runtime grants do not exist, so true is returned without any check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int targetSdkVersion = act.getApplicationInfo().targetSdkVersion;
            return checkPermission(act, targetSdkVersion, permission);
        } else {
            return true;
        }
    }

    private static boolean checkPermission(Activity act, int targetSdkVersion, String permission) {
        // Same choice as CheckPermissionImpl: ContextCompat for apps targeting M or later,
        // PermissionChecker for older targets.
        if (targetSdkVersion >= Build.VERSION_CODES.M) {
            return PermissionChecker.PERMISSION_GRANTED == ContextCompat.checkSelfPermission(act, permission);
        } else {
            return PermissionChecker.PERMISSION_GRANTED == PermissionChecker.checkSelfPermission(act, permission);
        }
    }
}
