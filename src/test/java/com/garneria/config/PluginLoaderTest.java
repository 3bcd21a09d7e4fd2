/*
 * Drives config.PluginLoader from a NorAct2 activity and reads its outcome from the callback list
 * and the log. Each case ends in the signature-mismatch failure, so the tests tell which plugin
 * was chosen from the cache file's MD5 and the log line for a reused cache. versionReply hands a
 * reply straight to onVersionResponse, so the download cases need no version request.
 */
package com.garneria.config;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;

import com.belrelor.jxhclocal.TestSupport;
import com.garneria.bgsdk.plugin.NorAct2;
import com.garneria.common.utils.FileUtil;
import com.garneria.common.utils.MD5;
import com.google.gson.Gson;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** config.PluginLoader: the cached plugin's rules, the network fallback, the download and the signature check. */
@RunWith(RobolectricTestRunner.class)
public class PluginLoaderTest {
    private static final String SIGNATURE_FAIL = "fail 插件签名不匹配！！！";
    private Activity activity;
    private File cache;
    private final List<String> results = new ArrayList<>();
    private HttpServer server;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(NorAct2.class).setup().get();
        // Where the loader keeps its cached plugin, in the app's private kw9665_oriapk folder.
        cache = new File(activity.getDir("kw9665_oriapk", 0), "k9plugin.apk");
    }

    @After
    public void tearDown() {
        if (server != null) {
            server.stop(0);
        }
    }

    private PluginLoader loader() {
        return new PluginLoader(activity, new PluginLoader.LoadCallback() {
            @Override
            public void onFail(String error) {
                // Failures and successes share one list in arrival order; the tests read only its
                // first entry.
                results.add("fail " + error);
            }

            @Override
            public void onSuccess() {
                results.add("success");
            }
        });
    }

    private String load() throws Exception {
        results.clear();
        loader().showAndLoad();
        TestSupport.waitFor(() -> !results.isEmpty());
        return results.get(0);
    }

    private String assetMd5() throws Exception {
        return MD5.getFileMd5(activity.getAssets().open("k9configs/k9plugin.so"));
    }

    private boolean cacheUsed() {
        // Matches the exact line the loader logs when it reuses the cache, saying a cached plugin
        // exists and is used directly.
        return ShadowLog.getLogsForTag(PluginLoader.TAG).stream().anyMatch(l -> l.msg.equals("缓存插件已存在，直接使用"));
    }

    // Robolectric keeps an APK parsed by its path: each case that puts other content there has its
    // own test, and so its own data dir.

    @Test
    public void withoutCacheTheAssetIsCopiedAndAMatchingCacheIsKept() throws Exception {
        // no server here: the version request fails and the plugin comes from the assets
        assertEquals(SIGNATURE_FAIL, load());
        // Without a cache, the bundled asset is copied in byte for byte.
        assertEquals(assetMd5(), MD5.getFileMd5(cache));
        assertFalse(cacheUsed());

        ShadowLog.clear();
        assertEquals(SIGNATURE_FAIL, load());
        assertTrue(cacheUsed());
    }

    @Test
    public void anOlderCacheThatDiffersIsReplaced() throws Exception {
        cache.getParentFile().mkdirs();
        // Bytes that are not a newer plugin are overwritten with the asset.
        Files.write(cache.toPath(), "older".getBytes());
        assertEquals(SIGNATURE_FAIL, load());
        assertFalse(cacheUsed());
        assertEquals(assetMd5(), MD5.getFileMd5(cache));
    }

    @Test
    public void aNewerCacheIsKeptAndItsVersionRequested() throws Exception {
        // A version 2 plugin APK, whose path comes from a system property.
        File newer = new File(System.getProperty("plugin.v2.apk"));
        FileUtil.copy(newer.getPath(), cache.getPath());
        assertEquals(SIGNATURE_FAIL, load());
        assertTrue(cacheUsed());
        // The version kept in the config is read from the reused cache.
        assertEquals("2", SdkConfigLoader.config.getSdkPluginVersion());
        assertEquals(MD5.getFileMd5(newer), MD5.getFileMd5(cache));
    }

    /** The version reply's answer, as config.PluginLoader receives it from the version request. */
    private void versionReply(PluginLoader loader, String json) throws Exception {
        // Sets the two fields that showAndLoad would fill, then calls onVersionResponse with the
        // reply parsed by Gson.
        Field pluginFile = PluginLoader.class.getDeclaredField("pluginFile");
        pluginFile.setAccessible(true);
        pluginFile.set(loader, cache);
        Field assetPluginPath = PluginLoader.class.getDeclaredField("assetPluginPath");
        assetPluginPath.setAccessible(true);
        assetPluginPath.set(loader, "k9configs/k9plugin.so");
        Method onVersionResponse = PluginLoader.class.getDeclaredMethod("onVersionResponse", VersionResult.class);
        onVersionResponse.setAccessible(true);
        onVersionResponse.invoke(loader, new Gson().fromJson(json, VersionResult.class));
    }

    @Test
    public void newVersionIsDownloadedResumedOrRetried() throws Exception {
        final byte[] plugin = Files.readAllBytes(new File(System.getProperty("plugin.v2.apk")).toPath());
        final List<String> ranges = new ArrayList<>();
        server = TestSupport.server(exchange -> {
            String range = exchange.getRequestHeaders().getFirst("Range");
            // String.valueOf records a missing header as the text null.
            ranges.add(String.valueOf(range));
            if (!exchange.getRequestURI().getPath().equals("/plugin.apk")) {
                // Any other path gets a 404 with no body; the failure cases below use this.
                exchange.sendResponseHeaders(404, -1);
                return;
            }
            // For bytes=1000- the text from index 6 up to the closing dash is 1000; no header
            // means offset 0.
            int from = range == null ? 0 : Integer.parseInt(range.substring(6, range.length() - 1));
            exchange.sendResponseHeaders(range == null ? 200 : 206, plugin.length - from);
            try (OutputStream body = exchange.getResponseBody()) {
                body.write(plugin, from, plugin.length - from);
            }
        });
        // half of it was fetched before: the download goes on from there, with its progress shown
        cache.getParentFile().mkdirs();
        try (OutputStream half = new FileOutputStream(cache.getPath() + ".tmp")) {
            // The first 1000 bytes wait in the .tmp file beside the cache, as a partial download.
            half.write(plugin, 0, 1000);
        }
        versionReply(loader(), "{\"code\":1,\"type\":2,\"url\":\"" + TestSupport.base(server) + "plugin.apk\"}");
        TestSupport.waitFor(() -> !results.isEmpty());
        assertEquals(SIGNATURE_FAIL, results.get(0));
        // The request asked only for the bytes from offset 1000 on.
        assertEquals("bytes=1000-", ranges.get(0));
        // The kept bytes plus the fetched rest make the whole plugin at the cache path.
        assertArrayEquals(plugin, Files.readAllBytes(cache.toPath()));
        boolean progressShown = false;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // A progress dialog must have been shown and closed again by the end.
            progressShown |= dialog instanceof ProgressDialog && !dialog.isShowing();
        }
        assertTrue(progressShown);

        // a forced update that fails drops the partial file and offers a retry
        results.clear();
        // An empty .tmp file, so the failed download has a partial file to drop.
        new FileOutputStream(cache.getPath() + ".tmp").close();
        versionReply(loader(), "{\"code\":1,\"type\":2,\"url\":\"" + TestSupport.base(server) + "missing.apk\"}");
        // The retry dialog's text says resources failed to load; the wait polls for it because the
        // failure arrives asynchronously.
        TestSupport.waitFor(() -> TestSupport.texts(ShadowDialog.getLatestDialog()).contains("资源加载失败"));
        assertFalse(new File(cache.getPath() + ".tmp").exists());
        assertTrue(results.isEmpty());

        // an optional update that fails, with no cache left, falls back to the assets
        cache.delete();
        versionReply(loader(), "{\"code\":1,\"type\":1,\"url\":\"" + TestSupport.base(server) + "missing.apk\"}");
        TestSupport.waitFor(() -> !results.isEmpty());
        assertEquals(SIGNATURE_FAIL, results.get(0));
        assertEquals(assetMd5(), MD5.getFileMd5(cache));
    }
}
