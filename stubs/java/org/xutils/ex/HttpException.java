/*
 * Stand-in for xUtils3's org.xutils.ex.HttpException: an HTTP error status.
 */
package org.xutils.ex;

import java.io.IOException;

public class HttpException extends IOException {
    private final int code;

    public HttpException(int code, String detailMessage) {
        super(code + " " + detailMessage);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
