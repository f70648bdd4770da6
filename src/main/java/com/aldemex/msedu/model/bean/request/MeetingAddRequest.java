/*
 * Request body for a new meeting: title, place, start and end, reminder text, and an invitee list
 * whose items pair a user id with a flag. ModifyMeetingRequest extends this class and adds mainId,
 * so every field added here also goes out in edit requests.
 */
package com.aldemex.msedu.model.bean.request;

import java.util.List;

/**
 * @ 新建会议: address is the space id, remindTime "HH:mm"
 */
public class MeetingAddRequest {
    private String bookTitle;
    private String address;
    /**
     * The start and end times are stored as given. Nothing here checks that endTime comes after
     * startTime.
     */
    private long startTime;
    private long endTime;
    /**
     * The reminder time is text here, while MeetingBean holds remindTime as a long.
     */
    private String remindTime;
    /**
     * Null until set. The setter keeps the caller's own list object, so later changes to that list
     * show up here.
     */
    private List<UuserId> attendeeIds;

    public String getBookTitle() {
        return bookTitle;
    }

    public void setBookTitle(String bookTitle) {
        this.bookTitle = bookTitle;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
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

    public List<UuserId> getAttendeeIds() {
        return attendeeIds;
    }

    public void setAttendeeIds(List<UuserId> attendeeIds) {
        this.attendeeIds = attendeeIds;
    }

    /**
     * An invitee; flag 1 marks the current user.
     */
    public static class UuserId {
        private String userId;
        /**
         * Only the value 1 has a stated meaning. Other values get no special handling here.
         */
        private int flag;

        /**
         * Both values are set at construction, and the setters still allow later changes.
         */
        public UuserId(String userId, int flag) {
            this.userId = userId;
            this.flag = flag;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public int getFlag() {
            return flag;
        }

        public void setFlag(int flag) {
            this.flag = flag;
        }
    }
}
