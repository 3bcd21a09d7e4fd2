package com.weldetia.sdk.out;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

/**
 * Static entry point. Every call goes to the single WeldetiaInner instance, so the activity and
 * callback set by init are shared by all callers.
 */
public class WeldetiaGameSdk {

    private WeldetiaGameSdk() {
    }

    public static void onResume() {
        WeldetiaInner.getInstance().onResume();
    }

    public static void onPause() {
        WeldetiaInner.getInstance().onPause();
    }

    public static void onRestart() {
        WeldetiaInner.getInstance().onRestart();
    }

    public static void onDestroy() {
        WeldetiaInner.getInstance().onDestroy();
    }

    /**
     * Call this before login or pay. Events from the underlying sdk reach the callback only after
     * init has stored it.
     */
    public static void init(Activity activity, SdkEventCallback mtgSdkEventCallback) {
        WeldetiaInner.getInstance().init(activity, mtgSdkEventCallback);
    }

    public static void login() {
        WeldetiaInner.getInstance().login();
    }

    public static void loginOut() {
        WeldetiaInner.getInstance().loginOut();
    }

    public static void collectData(RoleParams params) {
        WeldetiaInner.getInstance().collectData(params);
    }

    public static void pay(PayParams pay) {
        WeldetiaInner.getInstance().pay(pay);
    }

    public static void showExitGameDlg() {
        WeldetiaInner.getInstance().showExitGameDlg();
    }

    /**
     * These hooks have empty bodies. applicationOncreate does not stand in for WeldetiaApplication.
     */
    public static void onStart() {

    }

    public static void onStop() {

    }

    public static void applicationOncreate(Application application) {

    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    public static void onNewIntent(Intent intent) {

    }

}
