/*
 * Event object that records which organ id's checkbox was clicked and whether that box is now
 * checked.
 */
package com.aldemex.msedu.model.bean.event;

public class ContactCheckBoxClickEvent {
    private boolean isChecked;
    private String clickedOrganId;

    public String getClickedOrganId() {
        return clickedOrganId;
    }

    public void setClickedOrganId(String clickedOrganId) {
        this.clickedOrganId = clickedOrganId;
    }

    /**
     * Argument order is id first, then flag, the reverse of the field declarations.
     */
    public ContactCheckBoxClickEvent(String clickedOrganId,boolean isChecked) {
        this.isChecked = isChecked;
        this.clickedOrganId = clickedOrganId;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }
}
