/*
 * Extends MyVisitorBean.ListBean, so a detail carries every list field and adds a remark plus a
 * nested CreateUserInfoBean with a name and a mobile. Because of that inheritance, a detail can be
 * passed to code that expects a list entry. Any field added to ListBean also appears here.
 */
package com.aldemex.msedu.model.bean.response;

/**
 * @ 访客详情: a visitor as the list shows it, with its remark; createUserInfo is who registered the visitor
 */
public class VisitorDetailBean extends MyVisitorBean.ListBean {
    private String remark;
    /**
     * Null when the response omits it, so check it before reading the registering user's details.
     */
    private CreateUserInfoBean createUserInfo;

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public CreateUserInfoBean getCreateUserInfo() {
        return createUserInfo;
    }

    public void setCreateUserInfo(CreateUserInfoBean createUserInfo) {
        this.createUserInfo = createUserInfo;
    }

    public static class CreateUserInfoBean {
        private String name;
        private String mobile;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }
    }
}
