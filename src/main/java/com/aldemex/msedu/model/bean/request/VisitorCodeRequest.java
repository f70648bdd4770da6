/*
 * Request body holding one visitor record id, which is null until set.
 */
package com.aldemex.msedu.model.bean.request;

/**
 * @ 访客二维码
 */
public class VisitorCodeRequest {
    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
