/*
 * Event object that records that the selection state of the entry for one organ id changed.
 */
package com.aldemex.msedu.model.bean.event;

public class ContactChildSelectedChangedEvent {
    private String organId;
    private Boolean isSelected;

    public Boolean getSelected() {
        return isSelected;
    }

    public void setSelected(Boolean selected) {
        isSelected = selected;
    }

    public String getOrganId() {
        return organId;
    }

    public void setOrganId(String organId) {
        this.organId = organId;
    }

    /**
     * The flag is stored boxed, so an instance built here never holds null, though setSelected can
     * set one.
     */
    public ContactChildSelectedChangedEvent(String organId, boolean isSelected) {
        this.organId = organId;
        this.isSelected = isSelected;
    }
}
