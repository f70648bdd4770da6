/*
 * Two int flags for the signed-in user, one for account binding and one for class schedule sync.
 * Each is 0 when absent, which reads as no, since only 1 means yes.
 */
package com.aldemex.msedu.model.bean.response;

/**
 * @ 学校账号绑定与课表同步状态(1: 是)
 */
public class UserInfoBean {
    private int isBindAccount;
    private int syncClassSchedule;

    public int getIsBindAccount() {
        return isBindAccount;
    }

    public void setIsBindAccount(int isBindAccount) {
        this.isBindAccount = isBindAccount;
    }

    public int getSyncClassSchedule() {
        return syncClassSchedule;
    }

    public void setSyncClassSchedule(int syncClassSchedule) {
        this.syncClassSchedule = syncClassSchedule;
    }
}
