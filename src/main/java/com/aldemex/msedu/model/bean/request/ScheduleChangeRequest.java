/*
 * Request body for editing a schedule entry: the entry id plus the title, time and reminder fields
 * of the add request, but without userType. It does not extend ScheduleAddRequest, so a field
 * added there does not appear here unless it is added by hand.
 */
package com.aldemex.msedu.model.bean.request;

/**
 * @ 修改日程, remindTime "HH:mm"
 */
public class ScheduleChangeRequest {
    private String id;
    private String title;
    private long startTime;
    private long endTime;
    private String remindTime;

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
}
