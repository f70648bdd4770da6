/*
 * Models the detail of one schedule entry: id, title, owner's name, creation, start, end and
 * reminder times as longs, and an int status. Values are taken as given, with no check that the
 * start precedes the end or that the reminder falls before the start.
 */
package com.aldemex.msedu.model.bean.response;

/**
 * @ 日程详情, status 1 有效
 */
public class ScheduleDetailBean {
    private String id;
    private String title;
    private String userName;
    private long createTime;
    private long startTime;
    private long endTime;
    /**
     * A long that is 0 when absent, in the same form as the other time fields.
     */
    private long remindTime;
    /**
     * 0 when the response omits it, which is not the 有效 value.
     */
    private int status;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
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

    public long getRemindTime() {
        return remindTime;
    }

    public void setRemindTime(long remindTime) {
        this.remindTime = remindTime;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
