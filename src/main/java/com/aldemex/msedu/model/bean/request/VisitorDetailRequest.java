/*
 * Request body holding one visitor id, which stays null until set.
 */
package com.aldemex.msedu.model.bean.request;

/**
 * @ 访客详情
 */
public class VisitorDetailRequest {
    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
