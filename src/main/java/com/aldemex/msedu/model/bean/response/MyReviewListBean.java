/*
 * Models an entry of the approval list. It carries the same booking ids, creator, time span and
 * status as a booking list entry. The place arrives only as the name string, and the applicant as
 * a nested UserInfoBean holding a username and a role. Fields are filled through setters with no
 * checks, so missing values stay null or 0.
 */
package com.aldemex.msedu.model.bean.response;

/**
 * @ 审批列表: name is the place, userInfo the applicant
 */
public class MyReviewListBean {
    private String bookId;
    private String mainId;
    private String createdBy;
    private String name;
    private long startTime;
    private long endTime;
    /**
     * An int code that is 0 when the response omits it.
     */
    private int status;
    /**
     * Null when absent; it must be checked before reading the applicant's name or role.
     */
    private UserInfoBean userInfo;

    public String getBookId() {
        return bookId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public String getMainId() {
        return mainId;
    }

    public void setMainId(String mainId) {
        this.mainId = mainId;
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public UserInfoBean getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfoBean userInfo) {
        this.userInfo = userInfo;
    }

    /**
     * Not the top-level UserInfoBean of this package, which holds account flags; this nested type
     * only names the applicant and their role.
     */
    public static class UserInfoBean {
        private String username;
        private String roleName;

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getRoleName() {
            return roleName;
        }

        public void setRoleName(String roleName) {
            this.roleName = roleName;
        }
    }
}
