/*
 * Response holding a company name and its list of meeting address entries.
 */
package com.aldemex.msedu.model.bean.response;

import java.util.List;

/**
 *
 * @会议地址
 */
public class MeetingAddressNewBean {
    private String companyName;
    /**
     * Package-private, unlike companyName, and null until setSpaceInfos is called, so callers of
     * getSpaceInfos must allow for null.
     */
    List<MeetingAddressBean> spaceInfos;

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public List<MeetingAddressBean> getSpaceInfos() {
        return spaceInfos;
    }

    public void setSpaceInfos(List<MeetingAddressBean> spaceInfos) {
        this.spaceInfos = spaceInfos;
    }
}
