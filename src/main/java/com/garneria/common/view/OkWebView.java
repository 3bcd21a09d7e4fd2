/*
 * A WebView subclass whose setup depends on which constructor runs. The code-only constructor
 * gives a transparent view that skips the cache and gets no further settings. The constructor used
 * from layouts (with attributes) gives a white view that keeps every link inside itself and hands
 * downloads to another app through an ACTION_VIEW intent. It also turns on JavaScript, storage,
 * zoom gestures and a wide viewport. Both paths share commonSet, which turns off overscroll and
 * the horizontal scrollbar and, only when asked, disables the cache.
 */
package com.garneria.common.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class OkWebView extends WebView {
    private static final String TAG = OkWebView.class.getSimpleName();

    public OkWebView(Context context) {
        super(context);
        setBackgroundColor(Color.TRANSPARENT);
        // Only this constructor passes true, so only views built from code skip the cache; no
        // client, listener or other settings are installed here.
        commonSet(true);
    }

    public OkWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.WHITE);
        // Loading the URL into the same view and returning true keeps navigation inside this
        // widget instead of letting the system pick an app.
        setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                try {
                    // The file is not fetched here; the URL goes to whatever activity handles
                    // ACTION_VIEW, and if none can be started the exception is logged and the
                    // download is dropped.
                    getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (Exception e) {
                    Log.e(TAG, "打开下载链接异常：" + e);
                    e.printStackTrace();
                }
            }
        });
        // Runs after the client and listener are set; only views from this constructor get
        // JavaScript, storage and the zoom settings.
        initWebViewSettings();
    }

    /**
     * true switches to LOAD_NO_CACHE; false leaves the current cache mode untouched rather than
     * resetting it.
     */
    private void commonSet(boolean noCache) {
        setOverScrollMode(OVER_SCROLL_NEVER);
        setHorizontalScrollBarEnabled(false);
        if (noCache){
            getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        }
    }

    private void initWebViewSettings() {
        // Passing false keeps the default cache mode so the app cache configured below can still
        // be used.
        commonSet(false);

        WebSettings settings = getSettings();
        // 允许使用缩放手势
        settings.setBuiltInZoomControls(true);
        // The version checks guard settings calls that older API levels do not have.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // 隐藏放大缩小的图标
            settings.setDisplayZoomControls(false);
        }
        // 支持js
        settings.setJavaScriptEnabled(true);
        // 打开地理位置
        settings.setGeolocationEnabled(true);
        // 支持dom storage
        settings.setDomStorageEnabled(true);
        // 允许js自动打开窗口
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        // 支持应用缓存
        settings.setAppCacheEnabled(true);
        // 允许访问文件
        settings.setAllowFileAccess(true);
        // 不允许file页跨域
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            settings.setAllowFileAccessFromFileURLs(false);
            settings.setAllowUniversalAccessFromFileURLs(false);
        }
        // HTTPS页不加载HTTP内容
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
            CookieManager.getInstance().acceptThirdPartyCookies(this);
        }

        // 适应内容大小
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // With the wide viewport below, overview mode zooms out so the page width fits the screen.
        settings.setLoadWithOverviewMode(true);// true适应宽度
        settings.setUseWideViewPort(true);
        // 支持数据库
        settings.setDatabaseEnabled(true);
        // 支持数据缓存
        settings.setAppCachePath(getContext().getDir("appcache", Context.MODE_PRIVATE).getPath());
    }

}
