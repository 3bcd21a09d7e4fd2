/*
 * Stand-in for xUtils3's org.xutils.http.app.ResponseParser: turns a reply body into the callback's
 * result type. A result class names its parser with @HttpResponse.
 */
package org.xutils.http.app;

import org.xutils.http.request.UriRequest;

import java.lang.reflect.Type;

public interface ResponseParser<ResponseDataType> {
    void beforeRequest(UriRequest request) throws Throwable;

    void afterRequest(UriRequest request) throws Throwable;

    Object parse(Type resultType, Class<?> resultClass, ResponseDataType result) throws Throwable;
}
