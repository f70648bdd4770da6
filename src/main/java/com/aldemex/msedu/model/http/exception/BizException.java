/*
 * Checked exception that carries a numeric server error code along with the message.
 */
package com.aldemex.msedu.model.http.exception;

/**
 * 业务错误：服务端返回的错误码和信息
 */
public class BizException extends Exception {
    private final int code;

    public BizException(int code, String message) {
        super(message);
        this.code = code;
    }
}
