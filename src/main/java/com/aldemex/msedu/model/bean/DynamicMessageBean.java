/*
 * One entry of the like and reply event list: who acted (userName, userImage), when (createdTime),
 * and the post it refers to, identified by msgId and shown through msgContent and files. It
 * defines no equals, so two entries are equal only when they are the same object.
 */
package com.aldemex.msedu.model.bean;

import java.util.List;

/**
 * A like (type 0) or reply on one of the user's posts. msgStatus 1: the post still exists.
 */
public class DynamicMessageBean {
    private String msgId;
    private String userName;
    private String userImage;
    private String createdTime;
    private int type;
    private String replyContent;
    /**
     * Any value other than 1 means the post is gone, so msgId may no longer lead to it, while
     * msgContent and files still describe it.
     */
    private int msgStatus;
    private String msgContent;
    private List<FileBean> files;

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserImage() {
        return userImage;
    }

    public void setUserImage(String userImage) {
        this.userImage = userImage;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(String createdTime) {
        this.createdTime = createdTime;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getReplyContent() {
        return replyContent;
    }

    public void setReplyContent(String replyContent) {
        this.replyContent = replyContent;
    }

    public int getMsgStatus() {
        return msgStatus;
    }

    public void setMsgStatus(int msgStatus) {
        this.msgStatus = msgStatus;
    }

    public String getMsgContent() {
        return msgContent;
    }

    public void setMsgContent(String msgContent) {
        this.msgContent = msgContent;
    }

    public List<FileBean> getFiles() {
        return files;
    }

    public void setFiles(List<FileBean> files) {
        this.files = files;
    }
}
