/*
 * Request body holding one schedule entry id, which is null until set.
 */
package com.aldemex.msedu.model.bean.request;

/**
 * @ 日程详情
 */
public class ScheduleDetailRequest {
    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
