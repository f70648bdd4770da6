/*
 * Holds one already-selected time slot: its position, whether it is the user's own schedule entry,
 * its display text and a position type. The constructor sets only isSelf and position, so timeStr
 * stays null and positionType stays 0 until their setters run.
 */
package com.aldemex.msedu.model.bean.response;

public class TimeHadSelectedBean {

    /**文字*/
    private String timeStr;
    /**是否是自己的日程表*/
    private boolean isSelf;
    private int position;
    private int positionType;

    public int getPositionType() {
        return positionType;
    }

    public void setPositionType(int positionType) {
        this.positionType = positionType;
    }

    public TimeHadSelectedBean(boolean isSelf, int position){
        this.isSelf = isSelf;
        this.position = position;
    }


    public String getTimeStr() {
        return timeStr;
    }

    public void setTimeStr(String timeStr) {
        this.timeStr = timeStr;
    }

    public boolean isSelf() {
        return isSelf;
    }

    public void setSelf(boolean self) {
        isSelf = self;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }



}
