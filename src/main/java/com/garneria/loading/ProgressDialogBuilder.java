/*
 * Collects style, message and max through chained setters. The first show builds one horizontal,
 * non-cancelable ProgressDialog, and later shows reuse it. setProgress and dismiss act only once
 * it exists.
 */
package com.garneria.loading;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * 进度对话框：提示文字和0到max的进度条，首次show时创建
 */
public class ProgressDialogBuilder {
    private final Activity activity;
    private int style;
    private String message;
    private int max;
    private ProgressDialog dialog;

    private ProgressDialogBuilder(Activity activity) {
        this.activity = activity;
    }

    public static ProgressDialogBuilder create(Activity activity) {
        return new ProgressDialogBuilder(activity);
    }

    /**
     * 对话框主题，如 AlertDialog.THEME_HOLO_LIGHT (3)
     */
    public ProgressDialogBuilder setStyle(int style) {
        this.style = style;
        return this;
    }

    public ProgressDialogBuilder setMessage(String message) {
        this.message = message;
        return this;
    }

    public ProgressDialogBuilder setMax(int max) {
        this.max = max;
        return this;
    }

    public void show() {
        // The settings are read only here, so setters called after the first show leave the dialog
        // unchanged.
        if (dialog == null) {
            dialog = new ProgressDialog(activity, style);
            dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            dialog.setMessage(message);
            dialog.setMax(max);
            dialog.setCancelable(false);
        }
        dialog.show();
    }

    public void setProgress(int progress) {
        // Before the first show there is no dialog, and the progress is dropped rather than kept
        // for later.
        if (dialog != null) {
            dialog.setProgress(progress);
        }
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
