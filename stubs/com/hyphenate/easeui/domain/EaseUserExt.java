/*
 * Stand-in for the EaseUI kit of the Hyphenate IM SDK (not served): the app's extended user with
 * the school ids, the English name ("nickename") and the user type; kept as JSON by the app.
 */
package com.hyphenate.easeui.domain;

public class EaseUserExt extends EaseUser {
    private String uuid;
    private String nickename;
    private int userType;

    public EaseUserExt(String username) {
        super(username);
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getNickename() {
        return nickename;
    }

    public void setNickename(String nickename) {
        this.nickename = nickename;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }
}
