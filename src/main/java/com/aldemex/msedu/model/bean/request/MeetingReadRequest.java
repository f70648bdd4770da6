/*
 * Request body holding one meeting id, which stays null until set.
 */
package com.aldemex.msedu.model.bean.request;

/**
 * @ 会议标记已读
 */
public class MeetingReadRequest {
    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
