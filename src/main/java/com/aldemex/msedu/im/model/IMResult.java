/*
 * Base of the IM replies; subclasses add their payload beside code and msg.
 */
package com.aldemex.msedu.im.model;

/**
 * IM 接口返回结果，code 为 0 表示成功
 */
public class IMResult {
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
