/*
 * Request body for one booking: the ground id, an audit switch held as an int, and the booked span
 * as two longs.
 */
package com.aldemex.msedu.model.bean.request;

/**
 * @ 预订场地
 */
public class PlaceBookingRequest {
    private String groundId;
    /**
     * An int used as a switch, 0 unless set. No allowed set of values is enforced here.
     */
    private int isBookAudit;
    /**
     * Stored as given. Nothing here checks that endTime is after startTime.
     */
    private long startTime;
    private long endTime;

    public String getGroundId() {
        return groundId;
    }

    public void setGroundId(String groundId) {
        this.groundId = groundId;
    }

    public int getIsBookAudit() {
        return isBookAudit;
    }

    public void setIsBookAudit(int isBookAudit) {
        this.isBookAudit = isBookAudit;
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
}
