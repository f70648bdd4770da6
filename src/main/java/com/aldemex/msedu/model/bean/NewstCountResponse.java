/*
 * Three separate counts with int fields, so a count missing from the answer stays 0 and reads as
 * nothing new.
 */
package com.aldemex.msedu.model.bean;

/**
 * New posts, replies and likes since the time asked for.
 */
public class NewstCountResponse {
    private int dynamicCount;
    private int replyCount;
    private int likeCount;

    public int getDynamicCount() {
        return dynamicCount;
    }

    public void setDynamicCount(int dynamicCount) {
        this.dynamicCount = dynamicCount;
    }

    public int getReplyCount() {
        return replyCount;
    }

    public void setReplyCount(int replyCount) {
        this.replyCount = replyCount;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }
}
