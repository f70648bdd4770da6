package com.aldemex.msedu.model.bean;

import com.google.gson.Gson;

/**
 * Data of /api/user/Login: the same keys as WXBindCheckBean and BindWXBean.
 */
public class LoginBean {
    private String UserID;
    private String UserName;
    private long LoginTimeTicks;
    private String UserNickName;
    private String UserImage;
    private int UserType;
    private String CompanyID;
    private String Mobile;
    private String AREA_COMPANY_ID;
    private String GROUP_COMPANY_ID;
    private String SecretKey;

    public String getUserID() {
        return UserID;
    }

    public void setUserID(String UserID) {
        this.UserID = UserID;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String UserName) {
        this.UserName = UserName;
    }

    public long getLoginTimeTicks() {
        return LoginTimeTicks;
    }

    public void setLoginTimeTicks(long LoginTimeTicks) {
        this.LoginTimeTicks = LoginTimeTicks;
    }

    public String getUserNickName() {
        return UserNickName;
    }

    public void setUserNickName(String UserNickName) {
        this.UserNickName = UserNickName;
    }

    public String getUserImage() {
        return UserImage;
    }

    public void setUserImage(String UserImage) {
        this.UserImage = UserImage;
    }

    public int getUserType() {
        return UserType;
    }

    public void setUserType(int UserType) {
        this.UserType = UserType;
    }

    public String getCompanyID() {
        return CompanyID;
    }

    public void setCompanyID(String CompanyID) {
        this.CompanyID = CompanyID;
    }

    public String getMobile() {
        return Mobile;
    }

    public void setMobile(String Mobile) {
        this.Mobile = Mobile;
    }

    public String getAREA_COMPANY_ID() {
        return AREA_COMPANY_ID;
    }

    public void setAREA_COMPANY_ID(String AREA_COMPANY_ID) {
        this.AREA_COMPANY_ID = AREA_COMPANY_ID;
    }

    public String getGROUP_COMPANY_ID() {
        return GROUP_COMPANY_ID;
    }

    public void setGROUP_COMPANY_ID(String GROUP_COMPANY_ID) {
        this.GROUP_COMPANY_ID = GROUP_COMPANY_ID;
    }

    public String getSecretKey() {
        return SecretKey;
    }

    public void setSecretKey(String SecretKey) {
        this.SecretKey = SecretKey;
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
