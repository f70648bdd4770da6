/*
 * Holds one hour label as text, which is null until set.
 */
package com.aldemex.msedu.model.bean.response;

/**
 * @ 场地时间轴的一个整点
 */
public class HourBean {
    private String hour;

    public String getHour() {
        return hour;
    }

    public void setHour(String hour) {
        this.hour = hour;
    }
}
