/*
 * Describes one module entry (id, name, ename, description, mobile link and icon) as six strings.
 * Each has a plain getter and setter, and toString writes them all out as quoted JSON-like text.
 */
package com.aldemex.msedu.model.bean;

public class OABean {
    /**
     * The accessors only capitalise the first letter, giving getModuleid and getMobileurl, while
     * toString keeps the field spelling as the key.
     */
    private String moduleid;
    private String module_name;
    private String module_ename;
    private String module_desc;
    private String mobileurl;
    private String module_icon;


    public String getModuleid() {
        return moduleid;
    }

    public void setModuleid(String moduleid) {
        this.moduleid = moduleid;
    }

    public String getModule_name() {
        return module_name;
    }

    public void setModule_name(String module_name) {
        this.module_name = module_name;
    }

    public String getModule_ename() {
        return module_ename;
    }

    public void setModule_ename(String module_ename) {
        this.module_ename = module_ename;
    }

    public String getModule_desc() {
        return module_desc;
    }

    public void setModule_desc(String module_desc) {
        this.module_desc = module_desc;
    }

    public String getMobileurl() {
        return mobileurl;
    }

    public void setMobileurl(String mobileurl) {
        this.mobileurl = mobileurl;
    }

    public String getModule_icon() {
        return module_icon;
    }

    public void setModule_icon(String module_icon) {
        this.module_icon = module_icon;
    }

    @Override
    public String toString() {
        // All six values are strings and are quoted; a null one shows up as "null", not as JSON
        // null.
        return "{" +
                "\"moduleid\":" + "\"" + moduleid + "\"" +
                ",\"module_name\":" + "\"" + module_name + "\"" +
                ",\"module_ename\":" + "\"" + module_ename + "\"" +
                ",\"module_desc\":" + "\"" + module_desc + "\"" +
                ",\"mobileurl\":" + "\"" + mobileurl + "\"" +
                ",\"module_icon\":" + "\"" + module_icon + "\"" +
                '}';
    }
}
