package com.belrelor.downlocal;

import android.content.Context;

/**
 * The WebView that holds the H5 game; DownlocalSdk creates it.
 */
public class WebView extends android.webkit.WebView {

    public WebView(Context context) {
        super(context);
    }
}
