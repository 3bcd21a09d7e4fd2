/*
 * Stand-in for the plugin's game updater: the stand-in has no game updates to download.
 */
package com.daltabex.plugin.download;

import android.util.Log;

import com.garneria.bgsdk.interf.GameDownloadCallback;
import com.garneria.bgsdk.interf.IGameUpdater;

import org.xutils.common.Callback;

public class GameUpdater implements IGameUpdater {

    @Override
    public Callback.Cancelable downloading(String gameID, String gameKey, GameDownloadCallback callback) {
        Log.i("GameUpdater", "no update for game " + gameID);
        return new Callback.Cancelable() {
            @Override
            public void cancel() {
            }
        };
    }
}
