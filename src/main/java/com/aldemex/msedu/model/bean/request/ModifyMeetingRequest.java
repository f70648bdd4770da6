package com.aldemex.msedu.model.bean.request;

/**
 * @ 修改会议: the new meeting's fields (address is the space id, remindTime "HH:mm") and the meeting's mainId
 */
public class ModifyMeetingRequest extends MeetingAddRequest {
    private String mainId;

    public String getMainId() {
        return mainId;
    }

    public void setMainId(String mainId) {
        this.mainId = mainId;
    }
}
