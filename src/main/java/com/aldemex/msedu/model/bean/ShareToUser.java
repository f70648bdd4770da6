/*
 * Flat record for a share target, holding both id and userId, the names, mobile and avatar, and
 * the string type and int userType codes. Because it is Serializable it can be put into an Intent
 * or Bundle, and clone returns a field-by-field copy.
 */
package com.aldemex.msedu.model.bean;

import java.io.Serializable;

/**
 * A user or group a post is shared with; also a node of the QueryXXTUser answer.
 * type is a Constants.XXTUserType value, userType a Constants.UserType value.
 */
public class ShareToUser implements Serializable, Cloneable {
    private String id;
    private String userId;
    private String mobile;
    private String name;
    private String ename;
    private String type;
    private int userType;
    private String userImage;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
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

    /**
     * Object.clone copies each field; every field is a String or an int, so setting a field on the
     * copy never changes the original.
     */
    @Override
    public ShareToUser clone() {
        try {
            return (ShareToUser) super.clone();
        } catch (CloneNotSupportedException e) {
            // Cannot happen because the class implements Cloneable; rethrowing it as an
            // AssertionError lets clone declare no checked exception.
            throw new AssertionError(e);
        }
    }
}
