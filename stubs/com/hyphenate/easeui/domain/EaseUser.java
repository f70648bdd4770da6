/* Stand-in for the EaseUI kit of the Hyphenate IM SDK (not served): a user as the kit shows it; kept as JSON by the app. */
package com.hyphenate.easeui.domain;

public class EaseUser {
    private String username;
    private String nickname;
    private String avatar;
    private String initialLetter;
    private String userId;

    public EaseUser(String username) {
        this.username = username;
    }

    public String getUsername() {
        return username;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getInitialLetter() {
        return initialLetter;
    }

    public void setInitialLetter(String initialLetter) {
        this.initialLetter = initialLetter;
    }

    /** The school system's user id of this IM user. */
    public void setUserId(String userId) {
        this.userId = userId;
    }
}
