/*
 * Holds one address-book answer in three lists that share a single item type. Each item extends
 * the adapter library's SectionEntity, so one list can mix header rows and person rows in a
 * sectioned list. Besides the data fields, each item carries two booleans that the screen flips
 * through setters. Items are Serializable, so a single contact can be passed on through Java
 * serialization.
 */
package com.aldemex.msedu.model.bean.response;

import com.chad.library.adapter.base.entity.SectionEntity;
import java.io.Serializable;
import java.util.List;

/**
 * @ 通讯录: 下级组织, 组织内的人, 最近联系人
 */
public class ContactBean {
    /**
     * All three lists use UserListBean. Each list is null until set, not empty.
     */
    private List<UserListBean> organList;
    private List<UserListBean> userList;
    private List<UserListBean> recentContacts;

    public List<UserListBean> getOrganList() {
        return organList;
    }

    public void setOrganList(List<UserListBean> organList) {
        this.organList = organList;
    }

    public List<UserListBean> getUserList() {
        return userList;
    }

    public void setUserList(List<UserListBean> userList) {
        this.userList = userList;
    }

    public List<UserListBean> getRecentContacts() {
        return recentContacts;
    }

    public void setRecentContacts(List<UserListBean> recentContacts) {
        this.recentContacts = recentContacts;
    }

    /**
     * An organisation (shown as a header) or a person. selected and unable are screen state.
     */
    public static class UserListBean extends SectionEntity implements Serializable {
        /**
         * userId and eduUserId are two separate values, and neither is derived from the other
         * here.
         */
        private String userId;
        private String eduUserId;
        private String userName;
        private String userAttribute;
        private String organId;
        private String organName;
        /**
         * The organisation type is an int code, 0 when absent.
         */
        private int organType;
        /**
         * Both selected and unable start false on every new item and change only through their
         * setters.
         */
        private boolean selected;
        private boolean unable;

        /**
         * This is the only constructor. It passes isHeader and the header text to SectionEntity,
         * so every item, person or header, must be built with both. A JSON mapper such as Gson,
         * finding no no-argument constructor, creates the object without running any constructor.
         * In that case the SectionEntity values keep their defaults.
         */
        public UserListBean(boolean isHeader, String header) {
            super(isHeader, header);
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getEduUserId() {
            return eduUserId;
        }

        public void setEduUserId(String eduUserId) {
            this.eduUserId = eduUserId;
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

        public String getOrganId() {
            return organId;
        }

        public void setOrganId(String organId) {
            this.organId = organId;
        }

        public String getOrganName() {
            return organName;
        }

        public void setOrganName(String organName) {
            this.organName = organName;
        }

        public int getOrganType() {
            return organType;
        }

        public void setOrganType(int organType) {
            this.organType = organType;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        public boolean isUnable() {
            return unable;
        }

        public void setUnable(boolean unable) {
            this.unable = unable;
        }
    }
}
