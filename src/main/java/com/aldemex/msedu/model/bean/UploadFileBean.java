/*
 * Records one uploaded file as six strings: its id, old and new file names, storage path, web link
 * and type. It has plain accessors and a JSON-like toString.
 */
package com.aldemex.msedu.model.bean;

public class UploadFileBean {
    private String FILE_ID;
    /**
     * Kept alongside NEW_FILE_NAME, but nothing here derives one from the other, so each must be
     * set on its own.
     */
    private String OLD_FILE_NAME;
    private String NEW_FILE_NAME;
    private String FILE_PATH;
    /**
     * A plain string with no format check, so any text set here is returned and printed as given.
     */
    private String HTTP_URL;
    private String FILE_TYPE;

    public String getFILE_ID() {
        return FILE_ID;
    }

    public void setFILE_ID(String FILE_ID) {
        this.FILE_ID = FILE_ID;
    }

    public String getOLD_FILE_NAME() {
        return OLD_FILE_NAME;
    }

    public void setOLD_FILE_NAME(String OLD_FILE_NAME) {
        this.OLD_FILE_NAME = OLD_FILE_NAME;
    }

    public String getNEW_FILE_NAME() {
        return NEW_FILE_NAME;
    }

    public void setNEW_FILE_NAME(String NEW_FILE_NAME) {
        this.NEW_FILE_NAME = NEW_FILE_NAME;
    }

    public String getFILE_PATH() {
        return FILE_PATH;
    }

    public void setFILE_PATH(String FILE_PATH) {
        this.FILE_PATH = FILE_PATH;
    }

    public String getHTTP_URL() {
        return HTTP_URL;
    }

    public void setHTTP_URL(String HTTP_URL) {
        this.HTTP_URL = HTTP_URL;
    }

    public String getFILE_TYPE() {
        return FILE_TYPE;
    }

    public void setFILE_TYPE(String FILE_TYPE) {
        this.FILE_TYPE = FILE_TYPE;
    }

    @Override
    public String toString() {
        // Every value is quoted, so FILE_ID abc gives {"FILE_ID":"abc",...}, and a null field
        // prints as "null".
        return "{" +
                "\"FILE_ID\":" + "\"" + FILE_ID + "\"" +
                ",\"OLD_FILE_NAME\":" + "\"" + OLD_FILE_NAME + "\"" +
                ",\"NEW_FILE_NAME\":" + "\"" + NEW_FILE_NAME + "\"" +
                ",\"FILE_PATH\":" + "\"" + FILE_PATH + "\"" +
                ",\"HTTP_URL\":" + "\"" + HTTP_URL + "\"" +
                ",\"FILE_TYPE\":" + "\"" + FILE_TYPE + "\"" +
                '}';
    }
}
