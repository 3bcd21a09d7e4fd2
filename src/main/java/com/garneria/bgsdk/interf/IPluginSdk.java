/*
 * Declares the game SDK operations a plugin implements: splash-screen and regular initialization
 * with an event callback, login, payment, logout, exit and role reporting. It also inherits the
 * lifecycle callbacks.
 */
package com.garneria.bgsdk.interf;

import android.app.Activity;

import com.garneria.gamesdk.out.K9GamePayParams;
import com.garneria.gamesdk.out.K9GameRoleParams;
import com.garneria.gamesdk.out.SdkEventCallback;

/**
 * the interface of K9 game sdk
 * @hide
 */
public interface IPluginSdk extends IActivityLifecycleCallback {

    void splashActInit(Activity activity, SdkEventCallback callback);
    void init(Activity activity, SdkEventCallback callback);
    void login();
    void pay(K9GamePayParams payParams);
    void loginOut();
    void exit();
    void reportRoleInfo(K9GameRoleParams roleParams);
}
