/*
 * Declares one operation: stopping every download the implementer is running.
 */
package com.garneria.bgsdk.interf;

public interface IDownloadManager {
    void stopAllDownload();
}
