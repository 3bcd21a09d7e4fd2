package com.belrelor.downlocal;

import android.app.Activity;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebViewClient;

import com.garneria.common.utils.CommonUtils;
import com.garneria.common.utils.IOUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * Loads the H5 game in one full-screen WebView and serves the files under the resource and client
 * hosts from a local copy, fetched from the network on first use.
 */
public class DownlocalSdk {
    private static final String TAG = "DownlocalSdk";

    private static WebView webView;
    private static boolean changeWidth;
    private static Set<String> neglectFormats = new HashSet<>();
    private static String[] localHosts = new String[0];
    private static File localDir;

    /**
     * Immersive full screen: status and navigation bars hidden until the user swipes them in.
     */
    public static void hideBar(Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    public static void keepLight(Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * true: the page lays itself out at its own viewport width; false: at the WebView's width.
     * Takes effect at init.
     */
    public static void setChangeWidth(boolean change) {
        changeWidth = change;
    }

    /**
     * The key is taken and not used: no cipher is written for the game's own resources.
     */
    public static void init(Activity activity, String resHost, String gameHost, String clientHost, String resFolder, int[] key) {
        localHosts = new String[]{resHost, clientHost};
        localDir = new File(activity.getFilesDir(), resFolder);
        webView = new WebView(activity);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(changeWidth);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public WebResourceResponse shouldInterceptRequest(android.webkit.WebView view, WebResourceRequest request) {
                return localResponse(request.getUrl());
            }
        });
        activity.setContentView(webView);
        webView.loadUrl(gameHost);
    }

    /**
     * Comma-separated extensions that are neither copied nor served from the copy.
     */
    public static void setNeglectFormat(String formats) {
        neglectFormats = new HashSet<>(Arrays.asList(formats.toLowerCase(Locale.ROOT).split(",")));
    }

    public static void addJavascriptInterface(Object object, String name) {
        webView.addJavascriptInterface(object, name);
    }

    public static WebView getWebView() {
        return webView;
    }

    public static void onDestroy() {
        CommonUtils.webviewDestroy(webView);
        webView = null;
    }

    /**
     * The local copy of a file under one of the hosts, fetched first when missing; null leaves the
     * request to the WebView.
     */
    private static WebResourceResponse localResponse(Uri uri) {
        File file = localFile(uri);
        if (file == null || (!file.exists() && !fetch(uri.toString(), file))) {
            return null;
        }
        try {
            String mime = URLConnection.guessContentTypeFromName(file.getName());
            return new WebResourceResponse(mime == null ? "application/octet-stream" : mime, null, new FileInputStream(file));
        } catch (IOException e) {
            Log.w(TAG, "localResponse: " + e);
            return null;
        }
    }

    /**
     * <resFolder>/<host>/<path> for a file under resHost or clientHost, null for anything else or
     * a neglected format.
     */
    private static File localFile(Uri uri) {
        String path = uri.getPath();
        String name = uri.getLastPathSegment();
        if (name == null || path.endsWith("/")) {
            return null;
        }
        int dot = name.lastIndexOf('.');
        if (dot >= 0 && neglectFormats.contains(name.substring(dot + 1).toLowerCase(Locale.ROOT))) {
            return null;
        }
        for (String host : localHosts) {
            if (host != null && uri.toString().startsWith(host)) {
                return new File(localDir, uri.getHost() + path);
            }
        }
        return null;
    }

    private static boolean fetch(String url, File file) {
        File tmp = new File(file.getPath() + ".tmp");
        HttpURLConnection conn = null;
        InputStream in = null;
        OutputStream out = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return false;
            }
            file.getParentFile().mkdirs();
            in = conn.getInputStream();
            out = new FileOutputStream(tmp);
            IOUtil.copy(in, out);
            out.close();
            return tmp.renameTo(file);
        } catch (IOException e) {
            Log.w(TAG, "fetch " + url + ": " + e);
            return false;
        } finally {
            IOUtil.closeQuietly(in);
            IOUtil.closeQuietly(out);
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
