/*
 * Request body with slots for both a meeting id and an event id next to the reminder text.
 * Whichever id the caller leaves unset stays null, and nothing here stops both from being set.
 */
package com.aldemex.msedu.model.bean.request;

/**
 * @ 会议(mainId)或日程(eventId)的提醒时间修改, remindTime "HH:mm"
 */
public class MeetingRequest {
    private String mainId;
    private String remindTime;
    private String eventId;

    public String getMainId() {
        return mainId;
    }

    public void setMainId(String mainId) {
        this.mainId = mainId;
    }

    public String getRemindTime() {
        return remindTime;
    }

    public void setRemindTime(String remindTime) {
        this.remindTime = remindTime;
    }

    public String getEventId() {
        return eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }
}
