package com.aldemex.msedu.model.bean;

import com.google.gson.Gson;

/**
 * WeChat /sns/oauth2/refresh_token answer: the access token answer's fields (no unionid comes).
 */
public class WXRefreshTokenBean extends WXTokenBean {

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
