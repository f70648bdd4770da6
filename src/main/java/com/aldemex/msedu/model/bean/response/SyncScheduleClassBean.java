/*
 * Response holding a single integer sync flag for a class schedule, 0 until set.
 */
package com.aldemex.msedu.model.bean.response;

/**
 * @班级课表同步信息
 */
public class SyncScheduleClassBean {

    private int sync;

    public int getSync() {
        return sync;
    }

    public void setSync(int sync) {
        this.sync = sync;
    }
}
