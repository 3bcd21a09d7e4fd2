/*
 * Runs one permission request on behalf of the given activity. It reads a PerInfo from the intent,
 * asks only for permissions not yet granted, and ends by finishing the activity with the PerInfo
 * result code. When PerInfo lists no permissions, a fixed set of phone-state and storage
 * permissions is used. The host activity must forward its permission and activity results here,
 * through ActivityResultCallback. After a first refusal the still-denied permissions are asked
 * once more. After a second refusal an AlertView may explain what is missing and offer to close or
 * to open the app's settings page; both paths end in sendResult.
 */
package com.garneria.common.permission;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.PermissionChecker;
import android.view.View;

import com.garneria.common.dialog.AlertView;
import com.garneria.common.interf.ActivityResultCallback;
import com.garneria.common.utils.CLU;

import java.util.ArrayList;
import java.util.List;

public class CheckPermissionImpl implements ActivityResultCallback {
    private static final String TAG = CheckPermissionImpl.class.getSimpleName();
    /**
     * Request code for the runtime permission dialog; results carrying any other code are ignored.
     */
    private static final int PERMISSION_CODE = 111;
    /**
     * Request code for the app settings page, checked in onActivityResult.
     */
    private static final int SETTING_CODE = 222;
    private static final String KEY_PERS = "requestPers";
    /**
     * Preferences key counting how often the storage warning has been shown for the fixed
     * permission set.
     */
    private static final String KEY_MISS_SD_PERMISSION_COUNT = "missSdPermissionCount";

    private final PerInfo perInfo;
    private Activity act;
    private int targetSdkVersion;
    /**
     * True when the fixed permission set is in use; it makes a second refusal go to the storage
     * warning check.
     */
    private boolean defaultPermissionsRequestFlag;
    /**
     * 0 until the first refusal, then 1, so only one retry happens and the second refusal takes
     * the dialog-or-finish branch.
     */
    private int twiceFlag;

    public CheckPermissionImpl(Activity activity, Intent intent) {
        this.act = activity;
        // The intent must carry a PerInfo under PermissionUtil.KEY_INFO; getParcelableExtra
        // returns null without it, and getPers below would then throw.
        perInfo = intent.getParcelableExtra(PermissionUtil.KEY_INFO);
        // Read once; it chooses how selfPermissionGranted checks each permission.
        targetSdkVersion = activity.getApplicationInfo().targetSdkVersion;

        String[] pers = perInfo.getPers();
        if (null != pers && pers.length > 0) {
            // The request starts from the constructor, so creating this object is enough to begin
            // the flow.
            onCheckPermissions(pers);
        } else {
            defaultPermissionsRequest();
        }
    }

    private void onCheckPermissions(String[] permissions) {
        // Below Android M, permissions are granted at install time, so the activity finishes
        // without asking.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> deniedPermissionList = findDeniedPermissions(permissions);
            // Only the denied permissions are requested; if the list is empty, everything is
            // already granted and the activity finishes.
            if (null != deniedPermissionList && deniedPermissionList.size() > 0) {
                requestNeedPermissions(deniedPermissionList);//需要申请的权限集合 deniedPermissionList
            } else {
                sendResult();
            }
        } else {
            sendResult();
        }
    }

    private SharedPreferences getSp() {
        // Private preferences file holding the warning counter, so the count survives later
        // launches.
        return act.getSharedPreferences("permissSettings_sp6", Context.MODE_PRIVATE);
    }

    private void defaultPermissionsRequest() {
        defaultPermissionsRequestFlag = true;
        String[] permissions = new String[]{
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
        };

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            onCheckPermissions(permissions);
        } else {
            sendResult();
        }
    }

    /**
     * 检查权限是否已经获取
     *
     * @param permission 需要验证的权限
     * @return boolean true 获取
     */
    private boolean selfPermissionGranted(String permission) {
        int result = 0;
        // Apps targeting M or later use ContextCompat; older targets go through PermissionChecker.
        // Both results are compared with the same GRANTED constant.
        if (targetSdkVersion >= Build.VERSION_CODES.M) {
            result = ContextCompat.checkSelfPermission(act, permission);
        } else {
            result = PermissionChecker.checkSelfPermission(act, permission);
        }
        return result == PermissionChecker.PERMISSION_GRANTED;
    }

    /**
     * <h1>功能：</h1>
     * <ul>申请权限</ul>
     * <h1>参数：</h1>
     * <ul>
     *
     * @param deniedPermissionList deniedPermissionList[需要申请的权限list]
     *                             </ul>
     */
    private void requestNeedPermissions(List<String> deniedPermissionList) {
        // Activity.requestPermissions exists from API 23 on; it is only reached through the
        // Build.VERSION check in onCheckPermissions. The answer comes back to
        // onRequestPermissionsResult with PERMISSION_CODE.
        act.requestPermissions(deniedPermissionList.toArray(new String[deniedPermissionList.size()]),
                PERMISSION_CODE);
    }

    /**
     * <h1>功能：</h1>
     * <ul>统计还有拒绝的权限</ul>
     * <h1>参数：</h1>
     * <ul>
     *
     * @param permissions permissions[权限数组]
     *                    </ul>
     * @return deniedPermissionList
     */
    private List<String> findDeniedPermissions(String[] permissions) {
        // Keeps the input order; an empty result means every permission is already granted.
        List<String> needRequestPermissionList = new ArrayList<String>();
        for (String perm : permissions) {
            if (!selfPermissionGranted(perm)) {
                needRequestPermissionList.add(perm);
            }
        }
        return needRequestPermissionList;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == PERMISSION_CODE) {
            // No refusal, which includes an empty grantResults array, finishes at once.
            if (haveRefusePermission(grantResults)) {
                if (0 != twiceFlag) {
                    if (defaultPermissionsRequestFlag) {
                        // A true return means the warning dialog is showing and its buttons will
                        // finish the activity, so nothing more is done here.
                        if (warnSdCardPermissionDlg(permissions, grantResults)) {
                            return;
                        }
                    } else {
                        // For a custom request, the dialog appears only when exactly one
                        // permission was asked; with several, a refusal just finishes.
                        if (null != permissions && permissions.length == 1) {
                            //容错，单独申请一个权限时有拒绝
                            showMissingPermissionDialog();
                            return;
                        }
                    }
                    sendResult();
                } else {
                    // Retries with the permissions from this result, filtered again to those still
                    // denied. Example: asking A and B, with A granted and B refused, leads to a
                    // second request for B only.
                    twiceFlag++;
                    onCheckPermissions(permissions);
                }
            } else {
                sendResult();
            }
        }
    }

    private void sendResult() {
        // Posts to a Handler on the current thread's looper and waits 100 ms. It then sets the
        // same result code whether or not permissions were granted, so the caller has to check
        // grants itself. The activity finishes with no transition animation.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                act.setResult(perInfo.getResultCode());
                act.finish();
                act.overridePendingTransition(0, 0);
            }
        }, 100);
    }

    /**
     * 是否有拒绝的权限
     */
    private boolean haveRefusePermission(int[] grantResults) {
        // Null or empty input gives false, which counts as nothing refused.
        boolean refuse = false;
        if (null != grantResults) {
            if (grantResults.length > 0) {
                for (int grantResult : grantResults) {
                    if (grantResult != PackageManager.PERMISSION_GRANTED) {
                        refuse = true;
                        break;
                    }
                }
            }
        }
        return refuse;
    }

    /**
     * <h1>功能：</h1>
     * <ul>请求权限情况记录</ul>
     *
     * @return 是否显示了缺少sd卡权限的提示框
     */
    private boolean warnSdCardPermissionDlg(String[] permissions, int[] grantResults) {
        boolean sdCardOk = true;
        // 1.检测
        if (null != permissions && permissions.length > 0) {
            // Reads grantResults by the same index as permissions, so the two arrays must have
            // equal length. The loop stops at the first refused storage entry.
            for (int i = 0; i < permissions.length; i++) {
                CLU.i(TAG, "permission：" + permissions[i] + "  grantResult：" + grantResults[i]);
                if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permissions[i])) {
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        sdCardOk = false;
                        break;
                    }
                }
            }
        }
        // 2.判断。
        if (!sdCardOk) {
            SharedPreferences sp = getSp();
            // The count goes 0 to 1 and 1 to 2, with the dialog shown each time. At 2 the method
            // returns false and the caller finishes, so the warning appears at most twice across
            // launches.
            int times = sp.getInt(KEY_MISS_SD_PERMISSION_COUNT, 0);
            if (times == 2) {
                // 3. 达到了两次了 不显示
                return false;
            } else {
                sp.edit().putInt(KEY_MISS_SD_PERMISSION_COUNT, times + 1).apply();
                showMissingPermissionDialog();
            }
            // Tells the caller the dialog now owns finishing the activity.
            return true;
        }
        return false;
    }

    private void showMissingPermissionDialog() {
        // Built from the PerInfo display name and cause; String.format prints a null value as
        // "null".
        String content = String.format("   缺少'%s权限'，%s，请点击设置前往打开！\n'设置'-->'权限'-->允许！！！",perInfo.getPerName(), perInfo.getCauseStr());
        // The Builder keeps autoDismiss on, so either button closes the dialog after its action.
        // The dialog is already visible once the Builder is constructed.
        new AlertView.Builder(act)
                .setTitle("温馨提示")
                .setContent(content)
                .setLeftOnclickListener("关闭", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        sendResult();
                    }
                })
                .setRightOnclickListener("设置", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startAppSettings();
                    }
                }).show();
    }

    /**
     * 启动应用的设置
     */
    private void startAppSettings() {
        // Opens this app's own details page in system settings, addressed by a package: URI built
        // from the package name.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.parse("package:" + act.getPackageName()));
        // When the user comes back, onActivityResult sees SETTING_CODE and finishes, whatever was
        // changed in settings.
        act.startActivityForResult(intent, SETTING_CODE);
        act.overridePendingTransition(0, 0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (SETTING_CODE == requestCode) {
            sendResult();
        }
    }
}
