/*
 * Application subclass that forwards both startup callbacks to DaltaBex, each after the superclass
 * call so the base context exists.
 */
package com.garneria.gamesdk.out;

import android.app.Application;
import android.content.Context;

/**
 * 对外Application
 */
public class DaltaBexApplication extends Application {
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        DaltaBex.onApplicationAttachBaseContext(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        DaltaBex.onApplicationOnCreate(this);
    }
}
