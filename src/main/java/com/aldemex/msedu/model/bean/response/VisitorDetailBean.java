package com.aldemex.msedu.model.bean.response;

import java.util.List;

/**
 * @ 访客详情; createUserInfo is who registered the visitor
 */
public class VisitorDetailBean {
    private String id;
    private String name;
    private String mobile;
    private int visitorNum;
    private String companyName;
    private List<String> plateNum;
    private String remark;
    private int status;
    private long startTime;
    private long endTime;
    private CreateUserInfoBean createUserInfo;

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

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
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

    public CreateUserInfoBean getCreateUserInfo() {
        return createUserInfo;
    }

    public void setCreateUserInfo(CreateUserInfoBean createUserInfo) {
        this.createUserInfo = createUserInfo;
    }

    public static class CreateUserInfoBean {
        private String name;
        private String mobile;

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
    }
}
