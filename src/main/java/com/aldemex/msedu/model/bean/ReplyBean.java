/*
 * Models one reply in a thread, with its own id, its parent's id, its content, its time and its
 * author details. Gson's @SerializedName maps the incoming keys onto camel-case fields, while name
 * and ename keep their field names as keys. Equality and hashing rest on replyId alone, so two
 * replies with the same id count as one in sets and maps, whatever their other fields hold.
 */
package com.aldemex.msedu.model.bean;

import com.google.gson.annotations.SerializedName;

public class ReplyBean {
    /**
     * Filled from the key REPLY_CONTENT, so renaming the field leaves what Gson reads unchanged.
     */
    @SerializedName("REPLY_CONTENT")
    private String replyContet;
    @SerializedName("CREATED_TIME")
    private String createdTime;
    /**
     * Holds another reply's id as a string; nothing here checks that it names an existing reply or
     * differs from replyId.
     */
    @SerializedName("PARENT_REPLY_ID")
    private String parentReplyId;
    private String name;
    private String ename;
    @SerializedName("authorname")
    private String authorName;
    @SerializedName("authorename")
    private String authorEname;
    @SerializedName("USER_ID")
    private String userId;
    @SerializedName("IsSelfReply")
    private int isSelfReply;
    @SerializedName("REPLY_ID")
    private String replyId;
    @SerializedName("user_image")
    private String userImage;


    /**
     * The only constructor, so a reply built by hand must be given the id that equals and hashCode
     * use. Every other field starts as null or 0.
     */
    public ReplyBean(String replyId) {
        this.replyId = replyId;
    }

    // Replies are identified by their reply id only.
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ReplyBean replyBean = (ReplyBean) o;
        // Two replies whose ids are both null count as equal, which matches hashCode returning 0
        // for a null id.
        return replyId != null ? replyId.equals(replyBean.replyId) : replyBean.replyId == null;
    }

    @Override
    public int hashCode() {
        return replyId != null ? replyId.hashCode() : 0;
    }

    @Override
    public String toString() {
        // Unlike the other beans, this is a debug format with single-quoted values, such as
        // ReplyBean{replyId='r1', ...}, not JSON.
        return "ReplyBean{" +
                "replyId='" + replyId + '\'' +
                ", replyContet='" + replyContet + '\'' +
                ", createdTime='" + createdTime + '\'' +
                ", parentReplyId='" + parentReplyId + '\'' +
                ", name='" + name + '\'' +
                ", ename='" + ename + '\'' +
                ", userImage='" + userImage + '\'' +
                ", authorName='" + authorName + '\'' +
                ", authorEname='" + authorEname + '\'' +
                ", userId='" + userId + '\'' +
                ", isSelfReply=" + isSelfReply +
                '}';
    }

    public String getReplyContet() {
        return replyContet;
    }

    public void setReplyContet(String replyContet) {
        this.replyContet = replyContet;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(String createdTime) {
        this.createdTime = createdTime;
    }

    public String getParentReplyId() {
        return parentReplyId;
    }

    public void setParentReplyId(String parentReplyId) {
        this.parentReplyId = parentReplyId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEname() {
        return ename;
    }

    public void setEname(String ename) {
        this.ename = ename;
    }

    public String getAuthorName() {
        return authorName;
    }

    public void setAuthorName(String authorName) {
        this.authorName = authorName;
    }

    public String getAuthorEname() {
        return authorEname;
    }

    public void setAuthorEname(String authorEname) {
        this.authorEname = authorEname;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getIsSelfReply() {
        return isSelfReply;
    }

    public void setIsSelfReply(int isSelfReply) {
        this.isSelfReply = isSelfReply;
    }

    public String getReplyId() {
        return replyId;
    }

    /**
     * Changing the id changes equals and hashCode. A reply held in a HashSet or used as a HashMap
     * key must be removed before its id changes and added again afterwards.
     */
    public void setReplyId(String replyId) {
        this.replyId = replyId;
    }

    public String getUserImage() {
        return userImage;
    }

    public void setUserImage(String userImage) {
        this.userImage = userImage;
    }
}
