/*
 * Stand-in for the Gism (UC) SDK's GismConfig (not served, an attribution service): keeps its settings.
 */
package com.gism.sdk;

import android.app.Application;

public class GismConfig {
    private String appName;
    private String appId;
    private String appChannel;

    private GismConfig() {
    }

    /**
     * The application is ignored in this stub; the real GismSDK.init receives only this config, so
     * it keeps it.
     */
    public static Builder newBuilder(Application application) {
        return new Builder();
    }

    @Override
    public String toString() {
        return "appName=" + appName + " appId=" + appId + " appChannel=" + appChannel;
    }

    public static class Builder {
        private final GismConfig config = new GismConfig();

        public Builder appName(String appName) {
            config.appName = appName;
            return this;
        }

        public Builder appID(String appId) {
            config.appId = appId;
            return this;
        }

        public Builder appChannel(String appChannel) {
            config.appChannel = appChannel;
            return this;
        }

        public GismConfig build() {
            return config;
        }
    }
}
