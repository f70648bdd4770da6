/*
 * IM result carrying a list of IMUserBean users, exposed read-only.
 */
package com.aldemex.msedu.im.model;

import java.util.List;

public class IMUserResponse extends IMResult {
    private List<IMUserBean> users;

    public List<IMUserBean> getUsers() {
        return users;
    }
}
