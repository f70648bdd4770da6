/*
 * Holds the check's error code and message; toString serializes the bean with Gson, which drops
 * null fields, so a bean with only errcode 0 prints {"errcode":0}.
 */
package com.aldemex.msedu.model.bean;

import com.google.gson.Gson;

/**
 * WeChat /sns/auth answer: errcode 0 means the stored token is still valid.
 */
public class CheckWXTokenEffectiveBean {
    private int errcode;
    private String errmsg;

    public int getErrcode() {
        return errcode;
    }

    public void setErrcode(int errcode) {
        this.errcode = errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public void setErrmsg(String errmsg) {
        this.errmsg = errmsg;
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
