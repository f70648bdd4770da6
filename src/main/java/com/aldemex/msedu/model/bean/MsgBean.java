/*
 * Carries one message-type entry: its id, names and descriptions, an image link, two message
 * counts, an app id and type, and a page link. Each field has a plain getter and setter. Nothing
 * links the fields and setters accept any value. toString writes all eleven fields back as
 * JSON-like text, using the field names as keys.
 */
package com.aldemex.msedu.model.bean;

public class MsgBean {
    private String MESSAGE_TYPE_ID;
    private String MESSAGE_TYPE_NAME;
    private String MESSAGE_TYPE_ENAME;
    private String MESSAGE_TYPE_DESC;
    private String MESSAGE_TYPE_EDESC;
    private String MESSAGE_IMAGE_URL;
    /**
     * No check ties this to MESSAGE_COUNT; either int may hold any value, including one larger
     * than the other or a negative one, and both start at 0.
     */
    private int TOTAL_MESSAGE_COUNT;
    private int MESSAGE_COUNT;
    private String APP_ID;
    /**
     * Stored as an int, unlike APP_ID, so toString writes it without quotes and an unset value is
     * 0.
     */
    private int APP_TYPE;
    /**
     * The mixed-case name is kept as is. The accessors only add the get/set prefix, giving
     * getPage_Url and setPage_Url, and toString uses "Page_Url" as the key.
     */
    private String Page_Url;

    public String getMESSAGE_TYPE_ID() {
        return MESSAGE_TYPE_ID;
    }

    public void setMESSAGE_TYPE_ID(String MESSAGE_TYPE_ID) {
        this.MESSAGE_TYPE_ID = MESSAGE_TYPE_ID;
    }

    public String getMESSAGE_TYPE_NAME() {
        return MESSAGE_TYPE_NAME;
    }

    public void setMESSAGE_TYPE_NAME(String MESSAGE_TYPE_NAME) {
        this.MESSAGE_TYPE_NAME = MESSAGE_TYPE_NAME;
    }

    public String getMESSAGE_TYPE_ENAME() {
        return MESSAGE_TYPE_ENAME;
    }

    public void setMESSAGE_TYPE_ENAME(String MESSAGE_TYPE_ENAME) {
        this.MESSAGE_TYPE_ENAME = MESSAGE_TYPE_ENAME;
    }

    public String getMESSAGE_TYPE_DESC() {
        return MESSAGE_TYPE_DESC;
    }

    public void setMESSAGE_TYPE_DESC(String MESSAGE_TYPE_DESC) {
        this.MESSAGE_TYPE_DESC = MESSAGE_TYPE_DESC;
    }

    public String getMESSAGE_TYPE_EDESC() {
        return MESSAGE_TYPE_EDESC;
    }

    public void setMESSAGE_TYPE_EDESC(String MESSAGE_TYPE_EDESC) {
        this.MESSAGE_TYPE_EDESC = MESSAGE_TYPE_EDESC;
    }

    public String getMESSAGE_IMAGE_URL() {
        return MESSAGE_IMAGE_URL;
    }

    public void setMESSAGE_IMAGE_URL(String MESSAGE_IMAGE_URL) {
        this.MESSAGE_IMAGE_URL = MESSAGE_IMAGE_URL;
    }

    public int getTOTAL_MESSAGE_COUNT() {
        return TOTAL_MESSAGE_COUNT;
    }

    public void setTOTAL_MESSAGE_COUNT(int TOTAL_MESSAGE_COUNT) {
        this.TOTAL_MESSAGE_COUNT = TOTAL_MESSAGE_COUNT;
    }

    public int getMESSAGE_COUNT() {
        return MESSAGE_COUNT;
    }

    public void setMESSAGE_COUNT(int MESSAGE_COUNT) {
        this.MESSAGE_COUNT = MESSAGE_COUNT;
    }

    public String getAPP_ID() {
        return APP_ID;
    }

    public void setAPP_ID(String APP_ID) {
        this.APP_ID = APP_ID;
    }

    public int getAPP_TYPE() {
        return APP_TYPE;
    }

    public void setAPP_TYPE(int APP_TYPE) {
        this.APP_TYPE = APP_TYPE;
    }

    public String getPage_Url() {
        return Page_Url;
    }

    public void setPage_Url(String Page_Url) {
        this.Page_Url = Page_Url;
    }

    @Override
    public String toString() {
        // Strings are quoted and the three ints are written bare. For example, MESSAGE_COUNT 5
        // with APP_TYPE 1 gives ,"MESSAGE_COUNT":5 and ,"APP_TYPE":1. A null string prints as
        // "null" inside quotes.
        return "{" +
                "\"MESSAGE_TYPE_ID\":" + "\"" + MESSAGE_TYPE_ID + "\"" +
                ",\"MESSAGE_TYPE_NAME\":" + "\"" + MESSAGE_TYPE_NAME + "\"" +
                ",\"MESSAGE_TYPE_ENAME\":" + "\"" + MESSAGE_TYPE_ENAME + "\"" +
                ",\"MESSAGE_TYPE_DESC\":" + "\"" + MESSAGE_TYPE_DESC + "\"" +
                ",\"MESSAGE_TYPE_EDESC\":" + "\"" + MESSAGE_TYPE_EDESC + "\"" +
                ",\"MESSAGE_IMAGE_URL\":" + "\"" + MESSAGE_IMAGE_URL + "\"" +
                ",\"TOTAL_MESSAGE_COUNT\":" + TOTAL_MESSAGE_COUNT +
                ",\"MESSAGE_COUNT\":" + MESSAGE_COUNT +
                ",\"APP_ID\":" + "\"" + APP_ID + "\"" +
                ",\"APP_TYPE\":" + APP_TYPE +
                ",\"Page_Url\":" + "\"" + Page_Url + "\"" +
                '}';
    }
}
