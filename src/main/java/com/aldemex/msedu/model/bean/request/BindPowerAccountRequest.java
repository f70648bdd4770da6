/*
 * Request body carrying a username and a password as plain strings. Nothing here checks, trims or
 * clears them.
 */
package com.aldemex.msedu.model.bean.request;

/**
 * @ 绑定学校账号
 */
public class BindPowerAccountRequest {
    private String username;
    private String password;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
