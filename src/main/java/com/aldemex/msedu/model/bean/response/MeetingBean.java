/*
 * Holds one meeting's details for display: theme, time span, place text and space id, counts of
 * accepted and total invitees, reminder, status, the invitee list and a log of changes. The class
 * and both nested item types are Serializable, so a whole meeting with its lists can go through
 * Java serialization as long as the list objects are serializable too.
 */
package com.aldemex.msedu.model.bean.response;

import java.io.Serializable;
import java.util.List;

/**
 * @ 会议详情: join of total invitees have accepted; status 1 = going on, other = cancelled
 */
public class MeetingBean implements Serializable {
    private String mainId;
    private String theme;
    private long startTime;
    private long endTime;
    /**
     * Here address is the place text and spaceId its id. MeetingAddRequest and
     * ModifyMeetingRequest instead send the space id in their address field.
     */
    private String address;
    private String spaceId;
    /**
     * join and total are separate ints; for example, join 3 and total 5 means three of five
     * invitees accepted. Nothing here recomputes join from the attends list.
     */
    private int join;
    private int total;
    /**
     * A long here, while the requests send remindTime as "HH:mm" text, so a value read here cannot
     * be passed back unchanged.
     */
    private long remindTime;
    /**
     * Only 1 is the ongoing state. A missing value reads as 0 and so falls into the cancelled
     * case.
     */
    private int status;
    /**
     * Null when the answer carries no invitees.
     */
    private List<Attens> attends;
    private List<LogListBean> logList;

    public String getMainId() {
        return mainId;
    }

    public void setMainId(String mainId) {
        this.mainId = mainId;
    }

    public String getTheme() {
        return theme;
    }

    public void setTheme(String theme) {
        this.theme = theme;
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

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getSpaceId() {
        return spaceId;
    }

    public void setSpaceId(String spaceId) {
        this.spaceId = spaceId;
    }

    public int getJoin() {
        return join;
    }

    public void setJoin(int join) {
        this.join = join;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public long getRemindTime() {
        return remindTime;
    }

    public void setRemindTime(long remindTime) {
        this.remindTime = remindTime;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public List<Attens> getAttends() {
        return attends;
    }

    public void setAttends(List<Attens> attends) {
        this.attends = attends;
    }

    public List<LogListBean> getLogList() {
        return logList;
    }

    public void setLogList(List<LogListBean> logList) {
        this.logList = logList;
    }

    /**
     * An invitee; status 1 accepted, -1 refused, else no reply; flag 1 marks the host.
     */
    public static class Attens implements Serializable {
        private String attendId;
        private String userId;
        private String userName;
        private String orgName;
        /**
         * If left at 0, the status falls into the no-reply case.
         */
        private int status;
        /**
         * In MeetingAddRequest.UuserId a flag of 1 marks the current user, but here a flag of 1
         * marks the host.
         */
        private int flag;

        public String getAttendId() {
            return attendId;
        }

        public void setAttendId(String attendId) {
            this.attendId = attendId;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getOrgName() {
            return orgName;
        }

        public void setOrgName(String orgName) {
            this.orgName = orgName;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getFlag() {
            return flag;
        }

        public void setFlag(int flag) {
            this.flag = flag;
        }
    }

    /**
     * One entry of the meeting's history.
     */
    public static class LogListBean implements Serializable {
        /**
         * Kept as text, not as a long like the meeting times, so no date parsing happens on it
         * here.
         */
        private String createTime;
        private String content;

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
