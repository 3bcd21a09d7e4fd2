/*
 * Stand-in for the plugin's download manager: it runs no downloads, so there is nothing to stop.
 */
package com.daltabex.plugin.download;

import android.util.Log;

import com.garneria.bgsdk.interf.IDownloadManager;

public class DownloadManager implements IDownloadManager {
    private static final DownloadManager instance = new DownloadManager();

    public static DownloadManager getInstance() {
        return instance;
    }

    @Override
    public void stopAllDownload() {
        Log.i("DownloadManager", "stopAllDownload");
    }
}
