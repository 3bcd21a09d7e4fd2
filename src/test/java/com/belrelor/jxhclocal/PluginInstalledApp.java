package com.belrelor.jxhclocal;

import com.garneria.common.device.DeviceUtil;
import com.garneria.common.interf.OaidListener;
import com.garneria.common.utils.FileUtil;

import java.io.File;
import java.io.IOException;

/**
 * The app on a later start, behind the plugin signature check: an earlier start stored the plugin
 * where config.PluginLoader puts it and took the device info, so App reloads the plugin.
 */
public class PluginInstalledApp extends App {

    @Override
    public void onCreate() {
        try {
            FileUtil.copyFile(getAssets().open("k9configs/k9plugin.so"),
                    new File(getDir("kw9665_oriapk", MODE_PRIVATE), "k9plugin.apk"));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
        DeviceUtil.init(this, new OaidListener() {
            @Override
            public void OnGet(String oaid) {
            }
        });
    }
}
