/*
 * Posts the signed version request with HttpUtil to a local HttpServer and waits until a callback
 * stores its outcome. serve starts the server, whose handler records the form body and answers
 * with a set status and body; post builds the parameters and sends them to the sdk_version path.
 */
package com.garneria.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;

import com.belrelor.jxhclocal.TestSupport;
import com.garneria.bgsdk.plugin.NorAct2;
import com.garneria.common.device.DeviceUtil;
import com.garneria.common.utils.MD5;
import com.garneria.loading.LoadingDlg;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.xutils.ex.HttpException;

import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicReference;

/** The signed version request: its form, and its reply parsed into VersionResult, or its error. */
@RunWith(RobolectricTestRunner.class)
public class HttpUtilTest {
    private HttpServer server;
    /**
     * Holds the VersionResult or the Throwable, whichever callback runs; tests poll it for
     * non-null, so it must be cleared before reuse.
     */
    private final AtomicReference<Object> outcome = new AtomicReference<>();

    @After
    public void tearDown() {
        server.stop(0);
    }

    private void serve(final int status, final String reply, final AtomicReference<String> form) throws Exception {
        server = TestSupport.server(exchange -> {
            // With the \A delimiter, next() returns the whole body as one token.
            form.set(new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A").next());
            byte[] body = reply.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(status, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
    }

    private void post(Activity activity) throws Exception {
        // addSign comes after defVer and before apiVer: the expected sign is the MD5 of the defVer
        // value 3, a dash and a fixed suffix, so apiVer is not part of it.
        TreeMap<String, String> params = new UpdateRequest("update").addParam("defVer", "3").addSign()
                .addParam("apiVer", "2").addDeviceInfo().buildParams();
        HttpUtil.post(TestSupport.base(server) + "sdk_version", params, new LoadingCallback<VersionResult>(activity) {
            @Override
            public void onSuccess(VersionResult result) {
                outcome.set(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                outcome.set(ex);
            }
        });
    }

    @Test
    public void signedFormAndItsReplyAsVersionResult() throws Exception {
        AtomicReference<String> form = new AtomicReference<>();
        serve(200, "{\"code\":1,\"type\":2,\"url\":\"http://127.0.0.1/p.apk\"}", form);
        Activity activity = Robolectric.buildActivity(NorAct2.class).setup().get();
        post(activity);
        // Given an activity, LoadingCallback shows a LoadingDlg while the request runs.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading instanceof LoadingDlg && loading.isShowing());
        TestSupport.waitFor(() -> outcome.get() != null);

        VersionResult result = (VersionResult) outcome.get();
        assertEquals(1, result.getCode());
        assertEquals(2, result.getType());
        assertEquals("http://127.0.0.1/p.apk", result.getUrl());
        // The loading dialog is dismissed once the reply is handled.
        assertFalse(loading.isShowing());

        List<String> fields = Arrays.asList(URLDecoder.decode(form.get(), "UTF-8").split("&"));
        assertTrue(fields.contains("sign=" + MD5.getStringMd5("3-SIGN_SECRET_PLACEHOLDER")));
        // appid matches the id ParamsBuilder reads from the settings.
        assertTrue(fields.contains("appid=74"));
        assertTrue(fields.contains("pid=1"));
        assertTrue(fields.contains("device_info=" + DeviceUtil.getDeviceInfoJsonStr()));
        // A parameter with an empty value is left out of the form.
        assertFalse("empty values are left out", form.get().contains("oaid="));
    }

    @Test
    public void errorStatusAndBadReplyReachOnError() throws Exception {
        AtomicReference<String> form = new AtomicReference<>();
        serve(500, "down", form);
        post(null);
        TestSupport.waitFor(() -> outcome.get() != null);
        // A 500 status reaches onError as an HttpException keeping the code.
        assertEquals(500, ((HttpException) outcome.get()).getCode());
        // serve overwrites the server field and tearDown stops only the last one, so this one is
        // stopped here.
        server.stop(0);

        outcome.set(null);
        serve(200, "not json", form);
        post(null);
        TestSupport.waitFor(() -> outcome.get() != null);
        // A 200 reply that is not JSON fails in Gson and reaches onError as JsonSyntaxException.
        assertTrue(outcome.get() instanceof com.google.gson.JsonSyntaxException);
    }
}
