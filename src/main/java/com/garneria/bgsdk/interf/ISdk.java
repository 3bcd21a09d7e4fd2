/*
 * Declares the public game SDK surface: initialization with an event callback, login, payment,
 * logout, exit, role reporting and an application-creation hook, plus inherited lifecycle
 * callbacks. Unlike IPluginSdk, it has no splash-screen init.
 */
package com.garneria.bgsdk.interf;

import android.app.Activity;
import android.app.Application;

import com.garneria.gamesdk.out.K9GamePayParams;
import com.garneria.gamesdk.out.K9GameRoleParams;
import com.garneria.gamesdk.out.SdkEventCallback;

/**
 * the interface of K9 game sdk
 */
public interface ISdk extends IActivityLifecycleCallback {

    void init(Activity activity, SdkEventCallback callback);
    void login();
    void pay(K9GamePayParams payParams);
    void loginOut();
    void exit();
    void reportRoleInfo(K9GameRoleParams roleParams);

    void onApplicationOnCreate(Application application);

}
