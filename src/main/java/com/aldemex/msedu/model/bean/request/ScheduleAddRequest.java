/*
 * Request body for a new schedule entry: a title, start and end longs, reminder text and a user
 * type code. ScheduleChangeRequest repeats most of these fields without extending this class, so
 * the two must be kept in step by hand.
 */
package com.aldemex.msedu.model.bean.request;

/**
 * @ 新建日程, remindTime "HH:mm"
 */
public class ScheduleAddRequest {
    private String title;
    /**
     * Stored as given. No ordering between startTime and endTime is enforced.
     */
    private long startTime;
    private long endTime;
    private String remindTime;
    /**
     * An int code with no meaning defined here, 0 when unset. ScheduleChangeRequest has no such
     * field.
     */
    private int userType;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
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

    public String getRemindTime() {
        return remindTime;
    }

    public void setRemindTime(String remindTime) {
        this.remindTime = remindTime;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }
}
