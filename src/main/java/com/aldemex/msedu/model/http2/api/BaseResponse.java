package com.aldemex.msedu.model.http2.api;

/**
 * Response envelope of the school-app API. SimpleObserver decides success by code (201).
 */
public class BaseResponse<T> {
    private int code;
    private String msg;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
