/*
 * Stand-in for XUpdate's UpdateError (not served here): why an update check failed. Codes: 2000
 * the request failed, 2001 the answer could not be read, 2004 a check is already running.
 */
package com.xuexiang.xupdate.entity;

public class UpdateError {

    public static final int CHECK_NET_REQUEST = 2000;
    public static final int CHECK_PARSE = 2001;
    public static final int CHECK_UPDATING = 2004;

    private final int code;
    private final String message;

    public UpdateError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    @Override
    public String toString() {
        return "UpdateError{code=" + code + ", message=" + message + "}";
    }
}
