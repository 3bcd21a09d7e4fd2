/*
 * Base for channel statistics reporters: it holds the app id and name set by the chainable
 * setAppInfo, plus an initialized flag that subclasses maintain.
 */
package com.garneria.channel;

import com.garneria.bgsdk.statistics.IStatistics;

/**
 * 渠道统计接口
 */
public abstract class AbstractChannelSdk implements IStatistics {
    protected String appId;
    protected String appName;

    protected boolean initialized;

    public AbstractChannelSdk setAppInfo(String appId, String appName) {
        this.appId = appId;
        this.appName = appName;
        return this;
    }

}
