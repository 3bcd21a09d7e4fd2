/*
 * Carries the plugin version check reply, which xUtils parses through PJsonDataResponseParser.
 * code, type and url have getters and no setters.
 */
package com.garneria.config;

import com.garneria.PJsonDataResponseParser;

import org.xutils.http.annotation.HttpResponse;

/**
 * 插件版本请求的返回：code 1 有新版本，type 2 强制更新，url 新插件下载地址
 */
@HttpResponse(parser = PJsonDataResponseParser.class)
public class VersionResult {
    private int code;
    private int type;
    private String url;

    public int getCode() {
        return code;
    }

    public int getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public String toString() {
        // Used for logging the reply; url is quoted, so an empty value still shows.
        return "VersionResult{code=" + code + ", type=" + type + ", url='" + url + "'}";
    }
}
