/*
 * A plain Dialog that shows only a spinner and acts as an ILoading through Dialog's own show and
 * dismiss.
 */
package com.garneria.loading;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.ProgressBar;

/**
 * 加载中对话框：透明背景上的转圈，不可取消
 */
public class LoadingDlg extends Dialog implements ILoading {

    public LoadingDlg(Context context) {
        super(context);
        // requestWindowFeature must come before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(false);
        setContentView(new ProgressBar(context));
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }
}
