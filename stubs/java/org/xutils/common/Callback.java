/*
 * Stand-in for xUtils3's callback types (org.xutils.common.Callback), which no registry here serves.
 */
package org.xutils.common;

public interface Callback {

    /**
     * onSuccess or onError (or onCancelled), then onFinished, all on the main thread.
     */
    interface CommonCallback<ResultType> extends Callback {
        void onSuccess(ResultType result);

        void onError(Throwable ex, boolean isOnCallback);

        void onCancelled(CancelledException cex);

        void onFinished();
    }

    /**
     * For downloads: onStarted, then onLoading(total, current, true) as the file is written.
     */
    interface ProgressCallback<ResultType> extends CommonCallback<ResultType> {
        void onWaiting();

        void onStarted();

        void onLoading(long total, long current, boolean isDownloading);
    }

    interface Cancelable {
        void cancel();
    }

    class CancelledException extends RuntimeException {
        public CancelledException(String detailMessage) {
            super(detailMessage);
        }
    }
}
