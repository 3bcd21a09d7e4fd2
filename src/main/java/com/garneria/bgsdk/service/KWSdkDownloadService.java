/*
 * Unbound service that lazily supplies the plugin's game updater and download manager. Both static
 * getters first start this service if ActivityManager does not list it as running. Each then
 * creates its plugin object once through PluginLoader and caches it in a static field. When the
 * service is destroyed, the cached manager stops all its downloads.
 */
package com.garneria.bgsdk.service;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.garneria.bgsdk.interf.IDownloadManager;
import com.garneria.bgsdk.interf.IGameUpdater;
import com.garneria.channel.PluginLoader;
import com.garneria.common.utils.CLU;

import java.util.List;

import org.xutils.x;

@SuppressLint("Registered")
public class KWSdkDownloadService extends Service {

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private static IGameUpdater gameUpdater;

    public static IGameUpdater getGameUpdater() {
        startService();
        if (gameUpdater == null) {
            // gameUpdater comes from createInstance and downloadmanager from getSingleton. Neither
            // static field is ever reset, so both live for the rest of the process.
            gameUpdater = ((IGameUpdater) PluginLoader.getInstance().createInstance("com.daltabex.plugin.download.GameUpdater"));
            CLU.w(TAG, "gameUpdater实例：" + gameUpdater);
        }
        return gameUpdater;
    }

    public static IDownloadManager getDownloadManager() {
        startService();
        if (downloadmanager == null) {
            downloadmanager = (IDownloadManager) PluginLoader.getInstance().getSingleton("com.daltabex.plugin.download.DownloadManager");
            CLU.w(TAG, "downloadmanager实例：" + downloadmanager);
        }
        return downloadmanager;
    }

    private static IDownloadManager downloadmanager;
    private static final String TAG = KWSdkDownloadService.class.getSimpleName();

    private static void startService() {
        if (!isServiceRunning()) {
            Intent intent = new Intent(x.app(), KWSdkDownloadService.class);
            // Starting can throw, for example when the system refuses a background service start.
            // The failure is ignored, and the getters still return their plugin objects.
            try {
                x.app().startService(intent);
            } catch (Exception e) {

            }
        }
    }

    @Override
    public void onDestroy() {
        // Null if getDownloadManager was never called, in which case there is nothing to stop.
        if (downloadmanager != null) {
            downloadmanager.stopAllDownload();
        }
        super.onDestroy();
    }

    public static boolean isServiceRunning() {
        ActivityManager manager = (ActivityManager) x.app().getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null) return false;
        // Integer.MAX_VALUE requests every running service; a null or empty list counts as not
        // running.
        List<ActivityManager.RunningServiceInfo> serviceList = manager.getRunningServices(Integer.MAX_VALUE);
        if (serviceList == null || serviceList.size() == 0) {
            return false;
        }
        for (ActivityManager.RunningServiceInfo runningServiceInfo : serviceList) {
            if (runningServiceInfo.service.getClassName().equals(KWSdkDownloadService.class.getName())) {
                return true;
            }
        }
        return false;
    }
}
