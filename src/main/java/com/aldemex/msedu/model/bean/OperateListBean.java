/*
 * Describes one service entry by name, ename, path, logo and type, all strings with plain getters
 * and setters. toString renders name, ename, path and logo as JSON-like text.
 */
package com.aldemex.msedu.model.bean;

public class OperateListBean {
    private String ServicesName;
    private String ServicesEname;
    private String ServicesPath;
    private String ServicesLogo;
    /**
     * Kept as a string, so whatever type code is set is stored unchanged, with no check against a
     * fixed set of values.
     */
    private String ServicesType;

    public String getServicesName() {
        return ServicesName;
    }

    public void setServicesName(String ServicesName) {
        this.ServicesName = ServicesName;
    }

    public String getServicesPath() {
        return ServicesPath;
    }

    public void setServicesPath(String ServicesPath) {
        this.ServicesPath = ServicesPath;
    }

    public String getServicesLogo() {
        return ServicesLogo;
    }

    public void setServicesLogo(String ServicesLogo) {
        this.ServicesLogo = ServicesLogo;
    }

    public String getServicesEname() {
        return ServicesEname;
    }

    public void setServicesEname(String ServicesEname) {
        this.ServicesEname = ServicesEname;
    }

    public String getServicesType() {
        return ServicesType;
    }

    public void setServicesType(String ServicesType) {
        this.ServicesType = ServicesType;
    }

    @Override
    public String toString() {
        // Keys follow field declaration order rather than accessor order: name, ename, path, logo.
        // Each value is quoted, and a null one prints as "null".
        return "{" +
                "\"ServicesName\":" + "\"" + ServicesName + "\"" +
                ",\"ServicesEname\":" + "\"" + ServicesEname + "\"" +
                ",\"ServicesPath\":" + "\"" + ServicesPath + "\"" +
                ",\"ServicesLogo\":" + "\"" + ServicesLogo + "\"" +
                '}';
    }
}
