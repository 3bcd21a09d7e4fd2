/*
 * Stand-in for xUtils3's org.xutils.http.HttpMethod.
 */
package org.xutils.http;

public enum HttpMethod {
    GET, POST
}
