/*
 * One day for the date picker, held as two display strings: the date text and the weekday text.
 * Both are set in the constructor, and neither is parsed or checked.
 */
package com.aldemex.msedu.model.bean.response;

/**
 * @ 日期选择器的一天
 */
public class DayBean {
    private String date;
    private String week;

    public DayBean(String date, String week) {
        this.date = date;
        this.week = week;
    }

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
}
