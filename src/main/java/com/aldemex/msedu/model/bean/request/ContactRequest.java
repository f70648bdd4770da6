/*
 * Request pairing an organ id with an integer organ type; organType stays 0 and organId null until
 * set.
 */
package com.aldemex.msedu.model.bean.request;

public class ContactRequest {

    private String organId;
    private int organType;

    public String getOrganId() {
        return organId;
    }

    public void setOrganId(String organId) {
        this.organId = organId;
    }

    public int getOrganType() {
        return organType;
    }

    public void setOrganType(int organType) {
        this.organType = organType;
    }
}
