/*
 * One friend-circle page: totalPage is the number of pages and dynamicLists holds the posts on
 * this page. Each Dynamic carries its author, text, link fields, files, likes and replies. equals
 * and hashCode use msgId alone, so contains, indexOf or remove on a list finds a post by id, even
 * when it comes from another page or is a bare instance built from an id.
 */
package com.aldemex.msedu.model.bean;

import java.util.List;

/**
 * One page of the friend circle.
 */
public class DynamicListResponse {
    private int totalPage;
    private List<Dynamic> dynamicLists;

    public int getTotalPage() {
        return totalPage;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

    public List<Dynamic> getDynamicLists() {
        return dynamicLists;
    }

    public void setDynamicLists(List<Dynamic> dynamicLists) {
        this.dynamicLists = dynamicLists;
    }

    /**
     * One post. msgType 2 is a shared link; createdTime is "yyyy/MM/dd HH:mm:ss"; isSelf 1: own post.
     */
    public static class Dynamic {
        private String msgId;
        private String publishUser;
        private String userImage;
        private String msgContent;
        private int msgType;
        private String msgTitle;
        private String msgImage;
        private String msgUrl;
        /**
         * Kept as the server's text; every field of the stated format is fixed-width with the most
         * significant field first, so comparing two such strings gives the same order as their
         * times.
         */
        private String createdTime;
        private String createdBy;
        private int isSelf;
        /**
         * LikeBean equality uses only the liker's id, so contains or remove on this list matches a
         * like by user id.
         */
        private List<LikeBean> like;
        private List<ReplyBean> reply;
        private List<FileBean> files;

        public Dynamic() {
        }

        /**
         * Builds a post holding only its id, which is enough to find the matching post in a list,
         * since equality ignores every other field.
         */
        public Dynamic(String msgId) {
            this.msgId = msgId;
        }

        public String getMsgId() {
            return msgId;
        }

        public void setMsgId(String msgId) {
            this.msgId = msgId;
        }

        public String getPublishUser() {
            return publishUser;
        }

        public void setPublishUser(String publishUser) {
            this.publishUser = publishUser;
        }

        public String getUserImage() {
            return userImage;
        }

        public void setUserImage(String userImage) {
            this.userImage = userImage;
        }

        public String getMsgContent() {
            return msgContent;
        }

        public void setMsgContent(String msgContent) {
            this.msgContent = msgContent;
        }

        public int getMsgType() {
            return msgType;
        }

        public void setMsgType(int msgType) {
            this.msgType = msgType;
        }

        public String getMsgTitle() {
            return msgTitle;
        }

        public void setMsgTitle(String msgTitle) {
            this.msgTitle = msgTitle;
        }

        public String getMsgImage() {
            return msgImage;
        }

        public void setMsgImage(String msgImage) {
            this.msgImage = msgImage;
        }

        public String getMsgUrl() {
            return msgUrl;
        }

        public void setMsgUrl(String msgUrl) {
            this.msgUrl = msgUrl;
        }

        public String getCreatedTime() {
            return createdTime;
        }

        public void setCreatedTime(String createdTime) {
            this.createdTime = createdTime;
        }

        public String getCreatedBy() {
            return createdBy;
        }

        public void setCreatedBy(String createdBy) {
            this.createdBy = createdBy;
        }

        public int getIsSelf() {
            return isSelf;
        }

        public void setIsSelf(int isSelf) {
            this.isSelf = isSelf;
        }

        public List<LikeBean> getLike() {
            return like;
        }

        public void setLike(List<LikeBean> like) {
            this.like = like;
        }

        public List<ReplyBean> getReply() {
            return reply;
        }

        public void setReply(List<ReplyBean> reply) {
            this.reply = reply;
        }

        public List<FileBean> getFiles() {
            return files;
        }

        public void setFiles(List<FileBean> files) {
            this.files = files;
        }

        // Posts are identified by their id only.
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            Dynamic dynamic = (Dynamic) o;
            // Two posts whose msgId values are both null are equal to each other.
            return msgId != null ? msgId.equals(dynamic.msgId) : dynamic.msgId == null;
        }

        @Override
        public int hashCode() {
            // Uses the same field as equals, so posts work as HashSet members or HashMap keys; a
            // null id hashes to 0, which agrees with null ids being equal.
            return msgId != null ? msgId.hashCode() : 0;
        }
    }
}
