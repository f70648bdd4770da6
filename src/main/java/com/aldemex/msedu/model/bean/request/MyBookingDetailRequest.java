/*
 * Request body holding one booking id, which is null until set.
 */
package com.aldemex.msedu.model.bean.request;

/**
 * @ 预订详情
 */
public class MyBookingDetailRequest {
    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
