/*
 * Models a single place in detail: name, company, location, capacity, devices, images and two int
 * approval flags. The class does not fill equipment from spaceDevice or keep the two in step, so
 * whichever code splits the string must set the list itself. All values are taken as given, with
 * no checks.
 */
package com.aldemex.msedu.model.bean.response;

import java.util.List;

/**
 * @ 场地详情: spaceDevice is a comma-separated list, equipment the same split by the screen
 */
public class PlaceSelectDetailBean {
    private String name;
    private String companyName;
    private String location;
    /**
     * An int that is 0 when absent.
     */
    private int capacity;
    private String spaceDevice;
    /**
     * Stays null until something calls setEquipment; reading it straight after parsing the
     * response can give null even when spaceDevice holds devices.
     */
    private List<String> equipment;
    private List<String> images;
    /**
     * Two separate approval flags. Nothing here relates isBookAudit to needApproval, so each keeps
     * whatever the response or caller sets, and each is 0 when absent.
     */
    private int isBookAudit;
    private int needApproval;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public int getCapacity() {
        return capacity;
    }

    public void setCapacity(int capacity) {
        this.capacity = capacity;
    }

    public String getSpaceDevice() {
        return spaceDevice;
    }

    public void setSpaceDevice(String spaceDevice) {
        this.spaceDevice = spaceDevice;
    }

    public List<String> getEquipment() {
        return equipment;
    }

    public void setEquipment(List<String> equipment) {
        this.equipment = equipment;
    }

    public List<String> getImages() {
        return images;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }

    public int getIsBookAudit() {
        return isBookAudit;
    }

    public void setIsBookAudit(int isBookAudit) {
        this.isBookAudit = isBookAudit;
    }

    public int getNeedApproval() {
        return needApproval;
    }

    public void setNeedApproval(int needApproval) {
        this.needApproval = needApproval;
    }
}
