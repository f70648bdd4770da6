/*
 * Request body holding one message id, which is null until set.
 */
package com.aldemex.msedu.model.bean.request;

/**
 * @ 消息标记已读
 */
public class MessageReadRequest {
    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
