/*
 * One selectable day, with the date and weekday as display strings plus a mutable selected flag.
 * The strings are not parsed here, so sorting or comparing days is up to the caller.
 */
package com.aldemex.msedu.model.bean.response;

/**
 * @ 场地预订的一天
 */
public class WeekDateBean {
    private String date;
    private String week;
    private boolean selected;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getWeek() {
        return week;
    }

    public void setWeek(String week) {
        this.week = week;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
