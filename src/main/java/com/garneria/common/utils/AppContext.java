/*
 * Initializes the xUtils framework with the given Application and sets its default hostname
 * verifier to one that passes each check to the platform's HttpsURLConnection default verifier. It
 * then calls CommonUtils.disableAPIDialog. getContext returns the Application that xUtils holds
 * after init.
 */
package com.garneria.common.utils;

import android.app.Application;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import org.xutils.x;

public class AppContext {

    public static void init(Application application) {
        x.Ext.init(application);
        x.Ext.setDefaultHostnameVerifier(new HostnameVerifier() {
            @Override
            public boolean verify(String hostname, SSLSession sslSession) {
                return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, sslSession);
            }
        });
        CommonUtils.disableAPIDialog();
    }

    public static Application getContext() {
        return x.app();
    }
}
