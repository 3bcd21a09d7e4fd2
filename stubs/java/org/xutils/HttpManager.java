/*
 * Stand-in for xUtils3's HTTP manager (x.http()), which no registry here serves: each request runs
 * over HttpURLConnection on its own thread and its callbacks run on the main thread.
 */
package org.xutils;

import android.os.Handler;
import android.os.Looper;

import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.http.annotation.HttpResponse;
import org.xutils.http.app.ResponseParser;
import org.xutils.http.request.UriRequest;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

public final class HttpManager {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    HttpManager() {
    }

    public <T> Callback.Cancelable post(RequestParams params, Callback.CommonCallback<T> callback) {
        params.setMethod(HttpMethod.POST);
        return request(params, callback);
    }

    public <T> Callback.Cancelable get(RequestParams params, Callback.CommonCallback<T> callback) {
        params.setMethod(HttpMethod.GET);
        return request(params, callback);
    }

    /**
     * Each request gets its own new thread in this stub, unlike xUtils, which runs requests on a
     * shared thread pool.
     */
    private <T> Callback.Cancelable request(RequestParams params, Callback.CommonCallback<T> callback) {
        Task<T> task = new Task<>(params, callback);
        new Thread(task, "xutils-http").start();
        return task;
    }

    private final class Task<T> implements Runnable, Callback.Cancelable {
        private final RequestParams params;
        private final Callback.CommonCallback<T> callback;
        private volatile boolean cancelled;

        Task(RequestParams params, Callback.CommonCallback<T> callback) {
            this.params = params;
            this.callback = callback;
        }

        @Override
        public void cancel() {
            cancelled = true;
        }

        @Override
        public void run() {
            Object result = null;
            Throwable error = null;
            try {
                result = params.getSaveFilePath() != null ? download() : fetch();
            } catch (Throwable t) {
                error = t;
            }
            final Object done = result;
            final Throwable failure = error;
            mainHandler.post(new Runnable() {
                @SuppressWarnings("unchecked")
                @Override
                public void run() {
                    // A cancel here only sets a flag, so onCancelled comes after the request has
                    // stopped reading, unlike xUtils, which reports the cancel as soon as cancel
                    // is called.
                    if (cancelled) {
                        callback.onCancelled(new Callback.CancelledException("cancelled by user"));
                    } else if (failure != null) {
                        // isOnCallback is always false in this stub, unlike xUtils, which passes
                        // true when the error was thrown by the callback's own onSuccess.
                        callback.onError(failure, false);
                    } else {
                        callback.onSuccess((T) done);
                    }
                    callback.onFinished();
                }
            });
        }

        private HttpURLConnection open() throws Exception {
            HttpURLConnection conn = (HttpURLConnection) new URL(params.getUri()).openConnection();
            if (conn instanceof HttpsURLConnection && x.hostnameVerifier() != null) {
                ((HttpsURLConnection) conn).setHostnameVerifier(x.hostnameVerifier());
            }
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            conn.setRequestMethod(params.getMethod().name());
            return conn;
        }

        private void checkStatus(HttpURLConnection conn) throws Exception {
            int code = conn.getResponseCode();
            if (code >= 300) {
                throw new HttpException(code, conn.getResponseMessage());
            }
        }

        /**
         * Sends the body parameters as a form and parses the reply into the callback's type.
         */
        private Object fetch() throws Throwable {
            Type type = resultType(callback);
            Class<?> resultClass = (Class<?>) (type instanceof ParameterizedType ? ((ParameterizedType) type).getRawType() : type);
            ResponseParser<String> parser = null;
            // Only a String result is read here without a parser named by @HttpResponse, unlike
            // xUtils, which also has built-in loaders for types such as JSONObject and byte[].
            if (resultClass != String.class) {
                HttpResponse annotation = resultClass.getAnnotation(HttpResponse.class);
                if (annotation == null) {
                    throw new IllegalArgumentException("no ResponseParser named by " + resultClass);
                }
                parser = annotation.parser().newInstance();
            }
            UriRequest request = new UriRequest();
            HttpURLConnection conn = open();
            try {
                if (parser != null) {
                    parser.beforeRequest(request);
                }
                if (params.getMethod() == HttpMethod.POST) {
                    StringBuilder form = new StringBuilder();
                    for (Map.Entry<String, String> entry : params.getBodyParams().entrySet()) {
                        form.append(form.length() == 0 ? "" : "&").append(URLEncoder.encode(entry.getKey(), "UTF-8"))
                                .append('=').append(URLEncoder.encode(entry.getValue(), "UTF-8"));
                    }
                    conn.setDoOutput(true);
                    conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                    OutputStream out = conn.getOutputStream();
                    out.write(form.toString().getBytes("UTF-8"));
                    out.close();
                }
                checkStatus(conn);
                InputStream in = conn.getInputStream();
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                copy(in, body, 0, -1);
                in.close();
                String text = body.toString("UTF-8");
                if (parser == null) {
                    return text;
                }
                parser.afterRequest(request);
                return parser.parse(type, resultClass, text);
            } finally {
                conn.disconnect();
            }
        }

        /**
         * Writes to "<path>.tmp" (continued from its length with auto-resume), then renames it to
         * the path.
         */
        private File download() throws Exception {
            // onWaiting is never called in this stub, unlike xUtils, which calls it before
            // onStarted.
            final Callback.ProgressCallback<T> progress = callback instanceof Callback.ProgressCallback
                    ? (Callback.ProgressCallback<T>) callback : null;
            if (progress != null) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        progress.onStarted();
                    }
                });
            }
            File target = new File(params.getSaveFilePath());
            File tmp = new File(target.getPath() + ".tmp");
            long start = params.isAutoResume() && tmp.exists() ? tmp.length() : 0;
            HttpURLConnection conn = open();
            try {
                if (start > 0) {
                    conn.setRequestProperty("Range", "bytes=" + start + "-");
                }
                checkStatus(conn);
                if (conn.getResponseCode() != HttpURLConnection.HTTP_PARTIAL) {
                    start = 0;
                }
                long length = conn.getContentLengthLong();
                long total = length < 0 ? -1 : start + length;
                target.getParentFile().mkdirs();
                InputStream in = conn.getInputStream();
                OutputStream out = new FileOutputStream(tmp, start > 0);
                try {
                    copy(in, out, start, total);
                } finally {
                    in.close();
                    out.close();
                }
            } finally {
                conn.disconnect();
            }
            if (!cancelled && (!target.exists() || target.delete()) && tmp.renameTo(target)) {
                return target;
            }
            throw new java.io.IOException("cannot move " + tmp + " to " + target);
        }

        /**
         * Copies until the end or a cancel; with a total (>= 0) reports each block as loading
         * progress.
         */
        private void copy(InputStream in, OutputStream out, long current, final long total) throws Exception {
            byte[] buffer = new byte[8192];
            int count;
            while (!cancelled && (count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
                current += count;
                // Here every block read posts an onLoading to the main thread, without the minimum
                // time between updates that xUtils applies.
                if (total >= 0 && callback instanceof Callback.ProgressCallback) {
                    final long loaded = current;
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            ((Callback.ProgressCallback<T>) callback).onLoading(total, loaded, true);
                        }
                    });
                }
            }
        }
    }

    /**
     * The type argument that the callback's class gives to CommonCallback (or a subtype of it),
     * e.g. VersionResult for "new LoadingCallback<VersionResult>() {...}".
     */
    private static Type resultType(Object callback) {
        for (Class<?> c = callback.getClass(); c != null; c = c.getSuperclass()) {
            List<Type> supers = new ArrayList<>(Arrays.asList(c.getGenericInterfaces()));
            supers.add(c.getGenericSuperclass());
            for (Type t : supers) {
                if (t instanceof ParameterizedType && Callback.CommonCallback.class.isAssignableFrom((Class<?>) ((ParameterizedType) t).getRawType())) {
                    return ((ParameterizedType) t).getActualTypeArguments()[0];
                }
            }
        }
        return Object.class;
    }
}
