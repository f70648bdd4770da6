/*
 * IM result whose data field holds one user's UserInfoBean profile.
 */
package com.aldemex.msedu.im.model;

import com.aldemex.msedu.model.bean.UserInfoBean;

public class IMUserInfo extends IMResult {
    private UserInfoBean data;

    public UserInfoBean getData() {
        return data;
    }
}
