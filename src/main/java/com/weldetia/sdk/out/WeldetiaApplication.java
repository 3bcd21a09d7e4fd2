package com.weldetia.sdk.out;

import android.app.Application;

import com.garneria.gamesdk.out.DaltaBex;

/**
 * DaltaBex.onApplicationOnCreate only runs if this class is the app's Application.
 */
public class WeldetiaApplication extends Application {
    @Override
    public void onCreate() {
        // The base Application setup runs before the K9 hook.
        super.onCreate();
        DaltaBex.onApplicationOnCreate(this);
    }
}
