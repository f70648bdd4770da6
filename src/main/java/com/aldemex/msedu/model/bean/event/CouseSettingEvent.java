/*
 * Event object carrying one sync setting value, fixed at construction. No value is checked or
 * rejected, and only 1 has a stated meaning.
 */
package com.aldemex.msedu.model.bean.event;

/**
 * @ 课表同步设置改变(1: 同步)
 */
public class CouseSettingEvent {
    private int syncStatus;

    public CouseSettingEvent(int syncStatus) {
        this.syncStatus = syncStatus;
    }

    public int getSyncStatus() {
        return syncStatus;
    }

    public void setSyncStatus(int syncStatus) {
        this.syncStatus = syncStatus;
    }
}
