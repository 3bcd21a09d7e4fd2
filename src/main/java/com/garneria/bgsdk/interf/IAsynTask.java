/*
 * Runs a subclass's work on a fresh background thread and hands the result to the main thread.
 * start spawns the thread, which calls doInWorkerThread and posts its return value through the
 * main-looper handler to onPostMainThread.
 */
package com.garneria.bgsdk.interf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public abstract class IAsynTask {
    protected static final int MESSAGE_ON_UITHREAD = 606;
    /**
     * Bound to the main looper, so handleMessage, and with it onPostMainThread, runs on the UI
     * thread whichever thread sent the message.
     */
    protected Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what ==MESSAGE_ON_UITHREAD) {
                onPostMainThread(msg.obj);
            }
        }
    };

    protected void start() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Object res = doInWorkerThread();
                handler.obtainMessage(MESSAGE_ON_UITHREAD, res).sendToTarget();
            }
        }).start();

    }

    abstract protected Object doInWorkerThread();
    abstract protected void onPostMainThread(Object res);
}
