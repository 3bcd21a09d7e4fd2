/*
 * A splash activity that runs the startup chain before opening the game. startInit waits for the
 * OAID step, then sdkInit loads plugins through the config PluginLoader. On success it hands the
 * same callback to the channel plugin's splashActInit. That callback either opens the game
 * activity named in manifest meta-data or, on failure, shows a retry dialog that runs sdkInit
 * again. If the game activity cannot be opened, an exit dialog ends the process.
 */
package com.garneria.gamesdk.out;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;

import com.garneria.BaseSplash;
import com.garneria.bgsdk.utils.LogUtil_Channel_Out;
import com.garneria.common.device.DeviceUtil;
import com.garneria.common.dialog.AlertView;
import com.garneria.common.interf.OaidListener;
import com.garneria.common.utils.CLU;
import com.garneria.config.PluginConstants;
import com.garneria.config.PluginLoader;
import com.garneria.config.SdkCallbackAdapter;

public class SplashUI extends BaseSplash {

    /**
     * Name of the manifest meta-data entry whose value is the full class name of the game activity
     * to launch.
     */
    public static final String KEY_GAME_ACT_NAME = "k9GameActName";
    public static final String TAG = SplashUI.class.getSimpleName();

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Log.d(TAG, "onNewIntent");

    }

    @Override
    protected void initOnCreate(Bundle savedInstanceState) {

    }

    @Override
    protected void startInit() {
        CLU.i(TAG, "startInit:");
        // sdkInit runs only from this callback, so SDK init waits for the OAID step to end; the
        // oaid value itself is not used here.
        DeviceUtil.init(this, new OaidListener() {
            @Override
            public void OnGet(String oaid) {
                CLU.i(TAG, "oaid流程结束");
                sdkInit();
            }
        });
    }


    private void sdkInit() {
        splashActivityInit(this, splashInitCallback);
    }


    private void retry(String msg) {
        // The dialog shows a fixed network message; Retry re-runs sdkInit only, not the OAID step,
        // and can be pressed after each failure.
        new AlertView.Builder(this)
                .setTitle("温馨提示")
                .setContent("初始化失败，请检查网络！")
                .setLeftOnclickListener(null, null)
                .setRightOnclickListener("重  试", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        sdkInit();
                    }
                })
                .show();
    }

    @Override
    protected void goGameAct() {
        // The launch is posted with a 100 ms delay through a Handler on the current thread's
        // looper.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    Intent intent = new Intent();
                    // 游戏Activity全类名配置在meta-data中
                    String gameActName = getPackageManager().getApplicationInfo(getPackageName()
                                    , PackageManager.GET_META_DATA).metaData
                            .getString(KEY_GAME_ACT_NAME);
                    intent.setClassName(getPackageName(), gameActName);
                    startActivity(intent);
                    // Removes the switch animation; finish then drops the splash from the back
                    // stack.
                    overridePendingTransition(0, 0);
                    finish();
                } catch (Exception e) {
                    exit();
                }
            }
        }, 100);
    }

    private void exit() {
        new AlertView.Builder(this)
                .setTitle("温馨提示")
                .setContent(String.format("打开游戏activity失败，请检查meta-data(name为%s)中配置的游戏act全类名是否正确配置！",KEY_GAME_ACT_NAME))
                .setLeftOnclickListener(null, null)
                .setRightOnclickListener("退出", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                        // finish alone would leave the process running; System.exit ends it.
                        System.exit(0);
                    }
                })
                .show();
    }

    private SdkCallbackAdapter splashInitCallback = new SdkCallbackAdapter() {
        @Override
        public void onInitSuccess() {
            // 66 marks a finished init; DaltaBex.onDestroy later sets it to -11.
            PluginConstants.DEFAULT_CODE = 66;
            CLU.i(TAG, "sdk初始化成功！");
            goGameAct();
        }

        @Override
        public void onInitFailure(String msg) {
            CLU.e(TAG, "sdk初始化失败：" + msg);
            retry(msg);
        }

        @Override
        public void onExitGame() {
            finish();
            System.exit(0);
        }
    };

    public static void splashActivityInit(Activity activity,final SdkCallbackAdapter splashInitCallback) {
        // This is the config PluginLoader, built with a callback; the channel PluginLoader used
        // below is a separate singleton.
        PluginLoader loader = new PluginLoader(activity, new PluginLoader.LoadCallback() {
            @Override
            public void onFail(String msg) {
                splashInitCallback.onInitFailure(msg);
            }

            @Override
            public void onSuccess() {
                CLU.i(TAG,"插件流程走完");
                try {
                    // Runs only after the loader succeeds; the plugin then drives the same
                    // callback, so its onInitSuccess opens the game and onInitFailure shows the
                    // retry dialog.
                    com.garneria.channel.PluginLoader.getInstance().getPluginSdk().splashActInit(activity,splashInitCallback);
                } catch (Throwable tr) {
                    LogUtil_Channel_Out.e("splashActivityInit："+ tr);
                    // Any Throwable here is reported as a generic network failure.
                    splashInitCallback.onInitFailure("加载失败！！！请检查网络，并重试！");
                }
            }
        });
        // Loading starts only here, after both callbacks are in place.
        loader.showAndLoad();
    }

}
