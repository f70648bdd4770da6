/*
 * Groups people into three lists that all use the same nested entry type, so an entry can move
 * between lists without conversion. The lists are plain fields filled through setters; each stays
 * null until set, and each getter hands back the stored list itself rather than a copy.
 */
package com.aldemex.msedu.model.bean.response;

import java.io.Serializable;
import java.util.List;

/**
 * @ 参会人: 未回复, 参加, 不参加
 */
public class MeetingPartnerBean {
    /**
     * The three lists are independent: nothing here stops one user id from appearing in more than
     * one of them.
     */
    private List<InitBean> init;
    private List<InitBean> attend;
    private List<InitBean> notAttend;

    public List<InitBean> getInit() {
        return init;
    }

    public void setInit(List<InitBean> init) {
        this.init = init;
    }

    public List<InitBean> getAttend() {
        return attend;
    }

    public void setAttend(List<InitBean> attend) {
        this.attend = attend;
    }

    public List<InitBean> getNotAttend() {
        return notAttend;
    }

    public void setNotAttend(List<InitBean> notAttend) {
        this.notAttend = notAttend;
    }

    /**
     * Only the entry type implements Serializable, so single entries can go through Java
     * serialization but the outer grouping cannot.
     */
    public static class InitBean implements Serializable {
        private String userId;
        private String userName;
        /**
         * A free-form string passed through as received; no value is checked or parsed here.
         */
        private String userAttribute;

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getUserAttribute() {
            return userAttribute;
        }

        public void setUserAttribute(String userAttribute) {
            this.userAttribute = userAttribute;
        }
    }
}
