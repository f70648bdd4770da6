/*
 * Request body holding a single meeting id, which is null until set.
 */
package com.aldemex.msedu.model.bean.request;

/**
 * @ 会议详情
 */
public class MeetingDetailRequest {
    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
