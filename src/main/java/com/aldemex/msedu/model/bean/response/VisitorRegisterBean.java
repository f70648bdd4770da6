/*
 * Carries the url string returned after registering a visitor. It has the same shape as
 * VisitorCodeBean but is a separate type.
 */
package com.aldemex.msedu.model.bean.response;

/**
 * @ 访客登记结果: 二维码内容
 */
public class VisitorRegisterBean {
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
