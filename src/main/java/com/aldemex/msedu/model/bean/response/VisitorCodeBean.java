/*
 * Holds the single url string returned for a visitor's code, with no parsing or checks.
 */
package com.aldemex.msedu.model.bean.response;

/**
 * @ 访客二维码内容
 */
public class VisitorCodeBean {
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
