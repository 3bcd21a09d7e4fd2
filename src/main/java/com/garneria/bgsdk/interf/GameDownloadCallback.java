package com.garneria.bgsdk.interf;

/**
 * Progress callback of IGameUpdater.downloading, handed in by the plugin.
 */
public interface GameDownloadCallback {
}
