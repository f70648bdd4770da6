/*
 * Request holding a single integer sync setting for the class schedule, 0 until set.
 */
package com.aldemex.msedu.model.bean.request;

/**
 * @ 用于课表的各项设置
 */
public class ScheduleSettingRequest {

    private int sync;

    public int getSync() {
        return sync;
    }

    public void setSync(int sync) {
        this.sync = sync;
    }
}
