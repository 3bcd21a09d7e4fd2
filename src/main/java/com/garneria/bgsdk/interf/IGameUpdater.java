/*
 * Declares a game download keyed by game id and key, returning an xUtils cancelable handle.
 */
package com.garneria.bgsdk.interf;

import org.xutils.common.Callback;

public interface IGameUpdater {


    Callback.Cancelable downloading(String gameID, String gameKey, GameDownloadCallback callback);
}
