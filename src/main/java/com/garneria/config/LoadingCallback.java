/*
 * Base HTTP callback that shows a loading dialog for the request's lifetime, but only when it is
 * constructed with an Activity context. onFinished closes the dialog. Errors are only logged, and
 * subclasses supply onSuccess.
 */
package com.garneria.config;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.garneria.common.utils.CommonUtils;
import com.garneria.loading.ILoading;
import com.garneria.loading.LoadingDlg;

import org.xutils.common.Callback;

abstract class LoadingCallback<T> implements Callback.CommonCallback<T> {
    private static final String tag = LoadingCallback.class.getSimpleName();
    private ILoading loadingDialog;

    public LoadingCallback(){

    }

    public LoadingCallback(Context context) {
        // Any other context, such as an Application, leaves loadingDialog null, so no dialog is
        // shown.
        if (context instanceof Activity) {
            loadingDialog  = new LoadingDlg(context);
            loadingDialog.show();
        }
    }

    @Override
    public void onError(Throwable throwable, boolean isOnCallback) {
        Log.e(tag, "onError: " + throwable);
    }

    @Override
    public void onCancelled(Callback.CancelledException e) {

    }

    @Override
    public void onFinished() {
        // loadingDialog is null here when no Activity was given. Clearing it afterwards means a
        // second onFinished passes null.
        CommonUtils.closeLoadingDlg(loadingDialog);
        loadingDialog = null;
    }
}
