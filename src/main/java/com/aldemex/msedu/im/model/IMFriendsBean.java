/*
 * Contact-list reply holding one list of users; each entry exposes userId, uid, name and userImage
 * through getters only. It does not extend IMResult, so it carries no code or msg.
 */
package com.aldemex.msedu.im.model;

import java.util.List;

/**
 * IM 联系人分组及组内用户
 */
public class IMFriendsBean {
    private List<Users> users;

    public List<Users> getUsers() {
        return users;
    }

    public static class Users {
        private String userId;
        private String uid;
        private String name;
        private String userImage;

        public String getUserId() {
            return userId;
        }

        public String getUid() {
            return uid;
        }

        public String getName() {
            return name;
        }

        public String getUserImage() {
            return userImage;
        }
    }
}
