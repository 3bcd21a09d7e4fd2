/*
 * Stand-in for xUtils3's entry class (org.xutils.x), which no registry here serves: a small working
 * replacement with only the members that the project calls.
 */
package org.xutils;

import android.app.Application;

import javax.net.ssl.HostnameVerifier;

public final class x {
    private static Application app;
    private static HostnameVerifier hostnameVerifier;
    private static final HttpManager http = new HttpManager();

    private x() {
    }

    public static Application app() {
        return app;
    }

    public static HttpManager http() {
        return http;
    }

    static HostnameVerifier hostnameVerifier() {
        return hostnameVerifier;
    }

    public static class Ext {
        public static void init(Application application) {
            app = application;
        }

        /**
         * Used for every HTTPS request.
         */
        public static void setDefaultHostnameVerifier(HostnameVerifier verifier) {
            hostnameVerifier = verifier;
        }
    }
}
