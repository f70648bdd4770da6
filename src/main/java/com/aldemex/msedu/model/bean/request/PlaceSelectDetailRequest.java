/*
 * Request body holding one place id, which is null until set.
 */
package com.aldemex.msedu.model.bean.request;

/**
 * @ 场地详情
 */
public class PlaceSelectDetailRequest {
    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
