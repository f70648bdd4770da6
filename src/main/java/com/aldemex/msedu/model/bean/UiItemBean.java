package com.aldemex.msedu.model.bean;

/**
 * One option row: a remote icon when item_icon_url is set, else the drawable item_icon.
 */
public class UiItemBean {
    private String item_icon_url;
    private int item_icon;
    private String item_name;

    public String getItem_icon_url() {
        return item_icon_url;
    }

    public void setItem_icon_url(String item_icon_url) {
        this.item_icon_url = item_icon_url;
    }

    public int getItem_icon() {
        return item_icon;
    }

    public void setItem_icon(int item_icon) {
        this.item_icon = item_icon;
    }

    public String getItem_name() {
        return item_name;
    }

    public void setItem_name(String item_name) {
        this.item_name = item_name;
    }
}
