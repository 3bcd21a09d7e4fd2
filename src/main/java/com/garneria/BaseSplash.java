/*
 * Base splash Activity that uses the static PluginConstants.DEFAULT_CODE to decide whether a
 * launch shows the splash, goes straight to the game, or closes a duplicate splash. On a first
 * launch it marks the splash as showing and runs the subclass's initOnCreate. It then calls
 * startInit at once when both required runtime permissions are held, or hands off to
 * PermissionUtil to request them. That request flow returns through onActivityResult, which
 * resumes startInit. Back presses are swallowed, and every finish skips the exit animation.
 */
package com.garneria;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.PermissionChecker;
import android.util.Log;

import com.garneria.common.permission.PerInfo;
import com.garneria.common.permission.PermissionUtil;
import com.garneria.config.PluginConstants;

/**
 * 抽像出的 启动页 显示类
 */
public abstract class BaseSplash extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // DEFAULT_CODE is static, so every instance in the process shares its value: a second
        // splash started while the first is still showing sees 22 and closes itself.
        if (66 == PluginConstants.DEFAULT_CODE) {//66: 启动页已显示过
            Log.d("SplashUI", "spalshed");
            goGameAct();//直接跳转到游戏界面
        } else if (22 == PluginConstants.DEFAULT_CODE) {//22: 启动页正在显示
            Log.d("SplashUI", "spalshing");
            finish();//显示一个就可以了
            overridePendingTransition(0, 0);
        } else {
            // This is set before initOnCreate, so a splash created during initialization or the
            // permission request takes the 22 branch instead of running init a second time.
            PluginConstants.DEFAULT_CODE = 22;

            initOnCreate(savedInstanceState);
            if (haveNeededPermissions()) {//如果已经有了动态权限
                startInit();//开始运行初始化过程
            } else {
                PermissionUtil.splashRequestPermissions(BaseSplash.this);//请求权限
            }
        }
    }


    /**
     * 初始化onCreate 后就必须要做的初始化需求
     */
    protected abstract void initOnCreate(Bundle savedInstanceState);

    /**
     * 请求完权限后，开始运行初始化过程后续耗时的内容
     */
    protected abstract void startInit();


    /**
     * 跳转到游戏 入口界面 Activity
     */
    protected abstract void goGameAct();

    /**
     * 判断是否已有需要的权限
     */
    private boolean haveNeededPermissions() {//首先判断是否有了动态权限
        boolean result = true;

        // Below Android 6.0 permissions are granted at install, so result stays true and no
        // request is made.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {//当前手机是6.0以上系统的才可能没有
            boolean isPhoneAvailable = false;
            boolean isWriteAvailable = false;

            // Apps targeting M or above use the Activity's own runtime check; older targets use
            // the support-library PermissionChecker, which also reflects permissions the user
            // turned off in settings.
            if (getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.M) {
                isPhoneAvailable = checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED;
                isWriteAvailable = checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
            } else {
                isPhoneAvailable = PermissionChecker.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED;
                isWriteAvailable = PermissionChecker.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
            }

            // Both permissions are required; missing either one sends onCreate to the permission
            // request.
            result = (isPhoneAvailable && isWriteAvailable);
        }

        return result;
    }


    @Override
    public void onBackPressed() {
        //用户按返回键时不响应
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {//当用户返回本界面时
        // Only PerInfo.REQUEST_CODE resumes init. resultCode and data are ignored.
        if (PerInfo.REQUEST_CODE == requestCode) {
            startInit();//返回后接着初始化
        }
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }
}
