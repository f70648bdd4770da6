/*
 * Request body for registering a visit: name and mobile, head count, company, the visit window, a
 * VIP code, car plates and a remark. Every field is a plain holder with no checks.
 */
package com.aldemex.msedu.model.bean.request;

import java.util.List;

/**
 * @ 访客登记
 */
public class VisitorRegisterRequest {
    private String name;
    private String mobile;
    /**
     * The head count is an int and is 0 if never set.
     */
    private int visitorNum;
    private String companyName;
    /**
     * No ordering between startTime and endTime is enforced here.
     */
    private long startTime;
    private long endTime;
    /**
     * An int flag rather than a boolean, 0 unless set.
     */
    private int isVip;
    /**
     * One entry per plate, and null until set. The setter keeps the caller's own list object, so
     * later changes to that list show up here.
     */
    private List<String> plateNum;
    private String remark;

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

    public int getIsVip() {
        return isVip;
    }

    public void setIsVip(int isVip) {
        this.isVip = isVip;
    }

    public List<String> getPlateNum() {
        return plateNum;
    }

    public void setPlateNum(List<String> plateNum) {
        this.plateNum = plateNum;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
