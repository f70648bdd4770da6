/*
 * IM result listing group members, each GroupNick holding a member's nickname, avatar, user type
 * and id within the group.
 */
package com.aldemex.msedu.im.model;

import java.util.List;

/**
 * 群成员在群里的昵称列表
 */
public class MyGroupNickResponse extends IMResult {
    private List<GroupNick> nicknames;

    public List<GroupNick> getNicknames() {
        return nicknames;
    }

    public static class GroupNick {
        private String username;
        private String nickname;
        private String userImage;
        private int userType;
        private String userId;

        public String getUsername() {
            return username;
        }

        /**
         * The only setter in GroupNick, so a caller can fill in or replace the username after the
         * list is parsed, while every other field keeps its parsed value.
         */
        public void setUsername(String username) {
            this.username = username;
        }

        public String getNickname() {
            return nickname;
        }

        public String getUserImage() {
            return userImage;
        }

        public int getUserType() {
            return userType;
        }

        public String getUserId() {
            return userId;
        }
    }
}
