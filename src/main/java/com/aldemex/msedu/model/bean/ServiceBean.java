/*
 * One entry of the services menu, holding two text pairs (MENU_NAME with MENU_DESC, and MENU_ENAME
 * with MENU_EDESC), an icon URL and the launch target fields. The field names are the server's
 * keys as they stand, which is why they break Java naming style.
 */
package com.aldemex.msedu.model.bean;

/**
 * One service menu entry. APP_TYPE 1 opens MENU_URL, 2 opens the native service named by APP_ID.
 * The descriptions may come as null, so they are kept as Object and shown through "" + value.
 */
public class ServiceBean {
    private String MENU_NAME;
    private String MENU_ENAME;
    /**
     * With "" + value, a null description becomes the four-letter text "null"; any non-null value
     * shows as its own toString text.
     */
    private Object MENU_DESC;
    private Object MENU_EDESC;
    private String MENU_ICON_URL;
    private String MENU_URL;
    private int APP_TYPE;
    private String APP_ID;

    public String getMENU_NAME() {
        return MENU_NAME;
    }

    public void setMENU_NAME(String MENU_NAME) {
        this.MENU_NAME = MENU_NAME;
    }

    public String getMENU_ENAME() {
        return MENU_ENAME;
    }

    public void setMENU_ENAME(String MENU_ENAME) {
        this.MENU_ENAME = MENU_ENAME;
    }

    public Object getMENU_DESC() {
        return MENU_DESC;
    }

    public void setMENU_DESC(Object MENU_DESC) {
        this.MENU_DESC = MENU_DESC;
    }

    public Object getMENU_EDESC() {
        return MENU_EDESC;
    }

    public void setMENU_EDESC(Object MENU_EDESC) {
        this.MENU_EDESC = MENU_EDESC;
    }

    public String getMENU_ICON_URL() {
        return MENU_ICON_URL;
    }

    public void setMENU_ICON_URL(String MENU_ICON_URL) {
        this.MENU_ICON_URL = MENU_ICON_URL;
    }

    public String getMENU_URL() {
        return MENU_URL;
    }

    public void setMENU_URL(String MENU_URL) {
        this.MENU_URL = MENU_URL;
    }

    public int getAPP_TYPE() {
        return APP_TYPE;
    }

    public void setAPP_TYPE(int APP_TYPE) {
        this.APP_TYPE = APP_TYPE;
    }

    public String getAPP_ID() {
        return APP_ID;
    }

    public void setAPP_ID(String APP_ID) {
        this.APP_ID = APP_ID;
    }
}
