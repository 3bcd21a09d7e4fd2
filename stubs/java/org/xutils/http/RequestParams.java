/*
 * Stand-in for xUtils3's org.xutils.http.RequestParams: the url, method, form fields and download
 * settings of one request.
 */
package org.xutils.http;

import java.util.LinkedHashMap;
import java.util.Map;

public class RequestParams {
    private final String uri;
    private HttpMethod method = HttpMethod.GET;
    private final Map<String, String> bodyParams = new LinkedHashMap<>();
    private String saveFilePath;
    private boolean autoResume;

    public RequestParams(String uri) {
        this.uri = uri;
    }

    public String getUri() {
        return uri;
    }

    public HttpMethod getMethod() {
        return method;
    }

    public void setMethod(HttpMethod method) {
        this.method = method;
    }

    /**
     * Sent as an application/x-www-form-urlencoded body.
     */
    public void addBodyParameter(String name, String value) {
        bodyParams.put(name, value);
    }

    public Map<String, String> getBodyParams() {
        return bodyParams;
    }

    /**
     * No cookie store is kept here, so requests carry no cookies either way.
     */
    public void setUseCookie(boolean useCookie) {
    }

    /**
     * A download continues from the length of its "<save path>.tmp" file.
     */
    public void setAutoResume(boolean autoResume) {
        this.autoResume = autoResume;
    }

    public boolean isAutoResume() {
        return autoResume;
    }

    /**
     * The file is always saved under the given path.
     */
    public void setAutoRename(boolean autoRename) {
    }

    /**
     * A cancel always takes effect at the next block read.
     */
    public void setCancelFast(boolean cancelFast) {
    }

    /**
     * Makes the request a download into this file.
     */
    public void setSaveFilePath(String saveFilePath) {
        this.saveFilePath = saveFilePath;
    }

    public String getSaveFilePath() {
        return saveFilePath;
    }
}
