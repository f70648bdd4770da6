package com.aldemex.msedu.model.bean;

/**
 * A file of a post. firstFrameHttpUrl is set for videos only.
 */
public class FileBean {
    private String httpUrl;
    private String firstFrameHttpUrl;

    public String getHttpUrl() {
        return httpUrl;
    }

    public void setHttpUrl(String httpUrl) {
        this.httpUrl = httpUrl;
    }

    public String getFirstFrameHttpUrl() {
        return firstFrameHttpUrl;
    }

    public void setFirstFrameHttpUrl(String firstFrameHttpUrl) {
        this.firstFrameHttpUrl = firstFrameHttpUrl;
    }
}
