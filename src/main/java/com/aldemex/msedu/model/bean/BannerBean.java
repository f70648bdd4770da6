package com.aldemex.msedu.model.bean;

/**
 * One banner image of the services tab.
 */
public class BannerBean {
    private String path;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
