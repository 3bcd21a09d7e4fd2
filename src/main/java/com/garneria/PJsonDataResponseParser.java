/*
 * Response parser for xUtils HTTP requests that turns the response body string into the requested
 * result type with a new Gson instance; the before- and after-request hooks do nothing.
 */
package com.garneria;

import com.google.gson.Gson;

import java.lang.reflect.Type;

import org.xutils.http.app.ResponseParser;
import org.xutils.http.request.UriRequest;

public class PJsonDataResponseParser implements ResponseParser<String> {
    @Override
    public void afterRequest(UriRequest request) throws Throwable {

    }

    @Override
    public void beforeRequest(UriRequest request) throws Throwable {

    }

    @Override
    @SuppressWarnings("rawtypes")
    public Object parse(Type resultType, Class resultClass, String result)
            throws Throwable {
        return new Gson().fromJson(result, resultType);
    }
}
