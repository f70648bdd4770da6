/*
 * Models one message row: ids, int codes for kind, action and read state, a text description, and
 * a nested ContentBean naming the place, time span and person involved. getItemType turns
 * messageType into the view type that the multi-item list adapter uses. It falls back to
 * MultipleMessageItem.UnKnow for any value outside the known span, so the adapter only ever sees a
 * known kind or UnKnow.
 */
package com.aldemex.msedu.model.bean.response;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * @ 消息: type 1 预订, 2 会议, 3 日程, 4 访客; action 1 审核; read 0 未读;
 * messageType is one of the MultipleMessageItem kinds and picks the row layout
 */
public class MessageListBean implements MultiItemEntity {
    private String id;
    private String objectId;
    /**
     * The business kind, kept apart from messageType; only messageType affects which row layout is
     * chosen.
     */
    private int type;
    private int action;
    private int messageType;
    /**
     * An int rather than a boolean; a response that leaves it out gives 0, which counts as unread.
     */
    private int read;
    private String messageDesc;
    private ContentBean messageContent;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public int getMessageType() {
        return messageType;
    }

    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }

    public int getRead() {
        return read;
    }

    public void setRead(int read) {
        this.read = read;
    }

    public String getMessageDesc() {
        return messageDesc;
    }

    public void setMessageDesc(String messageDesc) {
        this.messageDesc = messageDesc;
    }

    public ContentBean getMessageContent() {
        return messageContent;
    }

    public void setMessageContent(ContentBean messageContent) {
        this.messageContent = messageContent;
    }

    @Override
    public int getItemType() {
        // Every int from PLACE_APPLY_TYPE to PLACE_APPLY_CANCEL inclusive passes through
        // unchanged, so the kinds in that span must stay consecutive. For example, if the span
        // were 1..5, messageType 3 returns 3, while 0 or 9 return UnKnow. A new kind added outside
        // the bounds maps to UnKnow until the bounds change.
        return messageType >= MultipleMessageItem.PLACE_APPLY_TYPE && messageType <= MultipleMessageItem.PLACE_APPLY_CANCEL
                ? messageType : MultipleMessageItem.UnKnow;
    }

    /**
     * Shown content of the message. Any field the response omits stays null for strings and 0 for
     * times, and nothing checks that startTime precedes endTime.
     */
    public static class ContentBean {
        private String groundName;
        private long startTime;
        private long endTime;
        private String userName;
        private String roleName;

        public String getGroundName() {
            return groundName;
        }

        public void setGroundName(String groundName) {
            this.groundName = groundName;
        }

        public long getStartTime() {
            return startTime;
        }

        public void setStartTime(long startTime) {
            this.startTime = startTime;
        }

        public long getEndTime() {
            return endTime;
        }

        public void setEndTime(long endTime) {
            this.endTime = endTime;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getRoleName() {
            return roleName;
        }

        public void setRoleName(String roleName) {
            this.roleName = roleName;
        }
    }
}
