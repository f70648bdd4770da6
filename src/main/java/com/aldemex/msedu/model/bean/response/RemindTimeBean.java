/*
 * One reminder choice, holding the time as display text plus a mutable selected flag. Nothing here
 * stops more than one option from being selected.
 */
package com.aldemex.msedu.model.bean.response;

/**
 * @ 提醒时间选项
 */
public class RemindTimeBean {
    private String time;
    private boolean selected;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
