/*
 * Request body for the schedule home view: a span given by startTime and endTime, plus a separate
 * today value.
 */
package com.aldemex.msedu.model.bean.request;

/**
 * @ 日程首页
 */
public class ScheduleMainRequest {
    private long startTime;
    private long endTime;
    /**
     * Kept apart from the span. Nothing here relates the three values or requires today to lie
     * between startTime and endTime.
     */
    private long today;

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

    public long getToday() {
        return today;
    }

    public void setToday(long today) {
        this.today = today;
    }
}
