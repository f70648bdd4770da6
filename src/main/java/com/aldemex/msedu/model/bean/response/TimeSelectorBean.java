/*
 * State of one cell in a time selector: a selection state, display text, a position type, an index
 * and an isSelf flag. Two sets of constants live in this class and overlap in value.
 */
package com.aldemex.msedu.model.bean.response;

public class TimeSelectorBean {
    /**
     * LEFT, MID and RIGHT use 1 to 3, the same values as SELECTING, SELECTED_BY_SELT and
     * SELECTED_BY_OTHER, so a bare int only has meaning in the field that holds it: positionType
     * for the first set, selectedType for the second.
     */
    public static final int LEFT = 1;
    public static final int MID = 2;
    public static final int RIGHT = 3;
    public static final int NONE_SELECTED = 0;//代表没有被选中
    public static final int SELECTING = 1;//代表正在被选上
    public static final int SELECTED_BY_SELT = 2;//代表被自己选上
    public static final int SELECTED_BY_OTHER = 3;//代表被其他人预订
    public static final int ALL = 4;//左中右的图标都需要更新
    public static final int TIME_OUT = 5;//时间已经过去，不能进入修改
    private int selectedType;
    private String text;
    private int positionType;//位置的角标

    private int position;
    private boolean isSelf;

    /**
     * isSelf is not a parameter, so it starts false until setSelf is called.
     */
    public TimeSelectorBean(int selectedType, String text,int positionType, int position) {
        this.selectedType = selectedType;
        this.text = text;
        this.positionType = positionType;
        this.position = position;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public boolean isSelf() {
        return isSelf;
    }

    public void setSelf(boolean self) {
        isSelf = self;
    }

    public int getPositionType() {
        return positionType;
    }

    public void setPositionType(int positionType) {
        this.positionType = positionType;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getSelectedType() {
        return selectedType;
    }

    public void setSelectedType(int selectedType) {
        this.selectedType = selectedType;
    }
}
