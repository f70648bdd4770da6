/*
 * Holds one content entry (id, title, publish time, photo link and content link) as five strings
 * with plain accessors and a JSON-like toString.
 */
package com.aldemex.msedu.model.bean;

public class NewsBean {
    private String Content_ID;
    private String Content_Title;
    /**
     * Kept as a string with no parsing, so any format the source gives is stored and printed
     * unchanged.
     */
    private String Publish_Time;
    /**
     * Lowercase unlike its siblings; the accessors are getPhoto_url and setPhoto_url, and the
     * toString key stays "photo_url".
     */
    private String photo_url;
    private String Content_URL;

    public String getContent_ID() {
        return Content_ID;
    }

    public void setContent_ID(String Content_ID) {
        this.Content_ID = Content_ID;
    }

    public String getContent_Title() {
        return Content_Title;
    }

    public void setContent_Title(String Content_Title) {
        this.Content_Title = Content_Title;
    }

    public String getPublish_Time() {
        return Publish_Time;
    }

    public void setPublish_Time(String Publish_Time) {
        this.Publish_Time = Publish_Time;
    }

    public String getPhoto_url() {
        return photo_url;
    }

    public void setPhoto_url(String photo_url) {
        this.photo_url = photo_url;
    }

    public String getContent_URL() {
        return Content_URL;
    }

    public void setContent_URL(String Content_URL) {
        this.Content_URL = Content_URL;
    }

    @Override
    public String toString() {
        // Every field is a string, so each value is quoted, and a null one prints as "null".
        return "{" +
                "\"Content_ID\":" + "\"" + Content_ID + "\"" +
                ",\"Content_Title\":" + "\"" + Content_Title + "\"" +
                ",\"Publish_Time\":" + "\"" + Publish_Time + "\"" +
                ",\"photo_url\":" + "\"" + photo_url + "\"" +
                ",\"Content_URL\":" + "\"" + Content_URL + "\"" +
                '}';
    }
}
