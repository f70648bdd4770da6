/*
 * Wraps one page of visitors as a single list of ListBean entries. VisitorDetailBean extends
 * ListBean, so every field declared here also belongs to the detail model, and adding or changing
 * a field in ListBean changes both. The list is null until set, and the getter returns that same
 * list.
 */
package com.aldemex.msedu.model.bean.response;

import java.util.List;

/**
 * @ 我的访客(一页)
 */
public class MyVisitorBean {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * A visitor; status 0 未到访, 1 已到访, 2 已离开.
     */
    public static class ListBean {
        /**
         * Each entry's id is what distinguishes visitors, since two entries can share a name or
         * mobile.
         */
        private String id;
        private String name;
        private String mobile;
        /**
         * The number of people in the visit; 0 when the response leaves it out.
         */
        private int visitorNum;
        private String companyName;
        /**
         * startTime and endTime are plain longs, with no check that the start comes before the
         * end.
         */
        private long startTime;
        private long endTime;
        /**
         * The default of 0 matches the 未到访 code, so a missing status reads as not yet arrived.
         */
        private int status;
        /**
         * Plate strings in the order received; null when absent, and possibly empty.
         */
        private List<String> plateNum;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public int getVisitorNum() {
            return visitorNum;
        }

        public void setVisitorNum(int visitorNum) {
            this.visitorNum = visitorNum;
        }

        public String getCompanyName() {
            return companyName;
        }

        public void setCompanyName(String companyName) {
            this.companyName = companyName;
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

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public List<String> getPlateNum() {
            return plateNum;
        }

        public void setPlateNum(List<String> plateNum) {
            this.plateNum = plateNum;
        }
    }
}
