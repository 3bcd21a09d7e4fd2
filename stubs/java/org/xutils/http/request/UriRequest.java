/*
 * Stand-in for xUtils3's org.xutils.http.request.UriRequest: the request handed to a
 * ResponseParser before and after it is sent. The project reads nothing from it.
 */
package org.xutils.http.request;

public class UriRequest {
}
