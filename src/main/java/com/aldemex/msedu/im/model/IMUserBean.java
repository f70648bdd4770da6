/*
 * Carries an IM user both ways. Callers set uuid, both nickname fields, face url and user type,
 * and read back username and password, which have getters only. appType, appVersion and timestamp
 * have setters only, so they are sent out but never read here.
 */
package com.aldemex.msedu.im.model;

/**
 * IM 平台用户：注册时提交本地资料，返回时带上 IM 账号（username）和加密后的密码
 */
public class IMUserBean {
    private String username;
    private String password;
    private String uuid;
    private String nickname;
    /**
     * A field separate from nickname, with its own getter and setter; setting one leaves the other
     * unchanged.
     */
    private String nickename;
    private String chatFaceUrl;
    private int userType;
    private String appType;
    private String appVersion;
    /**
     * The timestamp is kept as a String, not a number.
     */
    private String timestamp;

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getNickename() {
        return nickename;
    }

    public void setNickename(String nickename) {
        this.nickename = nickename;
    }

    public String getChatFaceUrl() {
        return chatFaceUrl;
    }

    public void setChatFaceUrl(String chatFaceUrl) {
        this.chatFaceUrl = chatFaceUrl;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public void setAppType(String appType) {
        this.appType = appType;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }
}
