/*
 * One row of a place list. The one-argument constructor sets only spaceName and leaves spaceId
 * null, which is how a title row is built. The empty constructor leaves both fields null.
 */
package com.aldemex.msedu.model.bean.response;

/**
 * @ 会议地点; a title row (company name) has no spaceId
 */
public class MeetingAddressBean {
    private String spaceId;
    private String spaceName;

    public MeetingAddressBean() {
    }

    public MeetingAddressBean(String spaceName) {
        this.spaceName = spaceName;
    }

    public String getSpaceId() {
        return spaceId;
    }

    public void setSpaceId(String spaceId) {
        this.spaceId = spaceId;
    }

    public String getSpaceName() {
        return spaceName;
    }

    public void setSpaceName(String spaceName) {
        this.spaceName = spaceName;
    }
}
