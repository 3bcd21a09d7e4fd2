/*
 * Checks DownlocalSdk's request interception against a local HTTP server. The first request for a
 * file downloads it into the app's files folder, and later requests read the copy. Neglected
 * formats, failed downloads, directory URLs and foreign hosts get null, which leaves them to the
 * WebView.
 */
package com.belrelor.downlocal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebViewClient;

import com.belrelor.jxhclocal.Config;
import com.belrelor.jxhclocal.TestSupport;
import com.garneria.bgsdk.plugin.NorAct2;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Map;
import java.util.Scanner;
import java.util.concurrent.ConcurrentHashMap;

/** The game's loader: files under the hosts come from a local copy, fetched once. */
@RunWith(RobolectricTestRunner.class)
public class DownlocalSdkTest {
    /**
     * Started inside the test through TestSupport and stopped after it.
     */
    private HttpServer server;
    /**
     * Request count per path as seen by the handler, used to prove a file is fetched only once.
     */
    private final Map<String, Integer> hits = new ConcurrentHashMap<>();

    @After
    public void tearDown() {
        server.stop(0);
    }

    /**
     * The interception reads only getUrl; the other answers just complete the interface.
     */
    private static WebResourceRequest request(final String url) {
        return new WebResourceRequest() {
            @Override
            public Uri getUrl() {
                return Uri.parse(url);
            }

            @Override
            public boolean isForMainFrame() {
                return false;
            }

            @Override
            public boolean isRedirect() {
                return false;
            }

            @Override
            public boolean hasGesture() {
                return false;
            }

            @Override
            public String getMethod() {
                return "GET";
            }

            @Override
            public Map<String, String> getRequestHeaders() {
                return Collections.emptyMap();
            }
        };
    }

    private static String read(WebResourceResponse response) {
        // The \A delimiter matches only at the start of the input, so next() returns the whole
        // stream as one token.
        return new Scanner(response.getData(), "UTF-8").useDelimiter("\\A").next();
    }

    @Test
    public void resourcesAreFetchedOnceThenServedFromTheCopy() throws Exception {
        server = TestSupport.server(exchange -> {
            String path = exchange.getRequestURI().getPath();
            hits.merge(path, 1, Integer::sum);
            byte[] body = ("content of " + path).getBytes(StandardCharsets.UTF_8);
            // Any path containing "missing" gets a 404, which makes fetch fail.
            exchange.sendResponseHeaders(path.contains("missing") ? 404 : 200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        Activity activity = Robolectric.buildActivity(NorAct2.class).setup().get();
        String resHost = TestSupport.base(server) + "res_files/";
        // Must come before init, which reads the flag once into useWideViewPort.
        DownlocalSdk.setChangeWidth(true);
        // clientHost is the bare server base, so every URL on this server counts as local.
        DownlocalSdk.init(activity, resHost, TestSupport.base(server) + "game/74/", TestSupport.base(server),
                "res", Config.XXTEA_KEY);
        // Set after init yet still in force, because localFile reads the set on each request.
        DownlocalSdk.setNeglectFormat(Config.NeglectFormat);
        WebView webView = DownlocalSdk.getWebView();
        assertTrue(webView.getSettings().getUseWideViewPort());
        WebViewClient client = shadowOf(webView).getWebViewClient();

        WebResourceResponse first = client.shouldInterceptRequest(webView, request(resHost + "img/a.png?v=1"));
        assertEquals("content of /res_files/img/a.png", read(first));
        assertEquals("image/png", first.getMimeType());
        assertTrue(new File(activity.getFilesDir(), "res/127.0.0.1/res_files/img/a.png").exists());
        assertEquals("content of /res_files/img/a.png", read(client.shouldInterceptRequest(webView, request(resHost + "img/a.png"))));
        // One hit after two requests shows that the second request came from the copy.
        assertEquals(1, (int) hits.get("/res_files/img/a.png"));

        // left to the WebView: a neglected format, a failed fetch, a page, another host
        assertNull(client.shouldInterceptRequest(webView, request(resHost + "main.js")));
        // No hit at all: a neglected extension is refused before any download.
        assertNull(hits.get("/res_files/main.js"));
        assertNull(client.shouldInterceptRequest(webView, request(resHost + "missing.png")));
        // The path ends with a slash, so localFile refuses it even though it is under clientHost.
        assertNull(client.shouldInterceptRequest(webView, request(TestSupport.base(server) + "game/74/")));
        // Matches neither host prefix.
        assertNull(client.shouldInterceptRequest(webView, request("http://other.example/res_files/a.png")));

        // onDestroy drops the static WebView, so getWebView returns null until the next init.
        DownlocalSdk.onDestroy();
        assertNull(DownlocalSdk.getWebView());
    }
}
