/*
 * Request body of three plain fields with no checks, filled by the caller before sending.
 */
package com.aldemex.msedu.model.bean.request;

/**
 * @ 回复会议邀请: status 1 参加, -1 拒绝(附拒绝理由)
 */
public class AttendMeetingRequest {
    private String mainId;
    /**
     * If left unset, status is 0, which is neither the accept code nor the refuse code.
     */
    private int status;
    /**
     * This stays null for an acceptance unless the caller sets it.
     */
    private String rejectReason;

    public String getMainId() {
        return mainId;
    }

    public void setMainId(String mainId) {
        this.mainId = mainId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getRejectReason() {
        return rejectReason;
    }

    public void setRejectReason(String rejectReason) {
        this.rejectReason = rejectReason;
    }
}
