/*
 * Two sets of fields describe the same person in different key styles: user_id, USER_IMAGE and
 * USER_TYPE in one, uid, userImage, userType and userNickname in the other. Fields that a source
 * does not send stay null, or 0 for the ints. toString uses Gson, which drops null fields but
 * always writes ints, so a bean with only name set gives JSON holding name plus "USER_TYPE":0 and
 * "userType":0.
 */
package com.aldemex.msedu.model.bean;

import com.google.gson.Gson;

/**
 * The user's profile: /api/user/UserInfo fills the upper part, the IM user detail
 * (sysUser/userDetail, groupUser/userDetail) the lower part. toString is the JSON text given to H5.
 */
public class UserInfoBean {
    private String user_id;
    private String name;
    private String ename;
    private String USER_IMAGE;
    /**
     * Separate from userType: Gson matches field names exactly, so USER_TYPE and userType are two
     * different JSON keys holding two values.
     */
    private int USER_TYPE;
    private String school_name;
    private String school_ename;
    private String mobile;
    private String uid;
    private int userType;
    private String userImage;
    /**
     * Part of the IM detail fields; it stays null when the profile comes only from the user info
     * answer.
     */
    private String userNickname;
    private String objectName;

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEname() {
        return ename;
    }

    public void setEname(String ename) {
        this.ename = ename;
    }

    public String getUSER_IMAGE() {
        return USER_IMAGE;
    }

    public void setUSER_IMAGE(String USER_IMAGE) {
        this.USER_IMAGE = USER_IMAGE;
    }

    public int getUSER_TYPE() {
        return USER_TYPE;
    }

    public void setUSER_TYPE(int USER_TYPE) {
        this.USER_TYPE = USER_TYPE;
    }

    public String getSchool_name() {
        return school_name;
    }

    public void setSchool_name(String school_name) {
        this.school_name = school_name;
    }

    public String getSchool_ename() {
        return school_ename;
    }

    public void setSchool_ename(String school_ename) {
        this.school_ename = school_ename;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public String getUserImage() {
        return userImage;
    }

    public void setUserImage(String userImage) {
        this.userImage = userImage;
    }

    public String getUserNickname() {
        return userNickname;
    }

    public void setUserNickname(String userNickname) {
        this.userNickname = userNickname;
    }

    public String getObjectName() {
        return objectName;
    }

    public void setObjectName(String objectName) {
        this.objectName = objectName;
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
