/*
 * Filter and paging body for the place list.
 */
package com.aldemex.msedu.model.bean.request;

/**
 * @ 场地列表: groundTypeId empty = all types, date = the day (ms)
 */
public class PlaceListRequest {
    /**
     * This starts as null, not as an empty string, so a caller who wants every type has to set the
     * empty value itself.
     */
    private String groundTypeId;
    private long date;
    /**
     * Paging pair, both 0 until set and unchecked.
     */
    private int currentPage;
    private int perPage;

    public String getGroundTypeId() {
        return groundTypeId;
    }

    public void setGroundTypeId(String groundTypeId) {
        this.groundTypeId = groundTypeId;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public int getPerPage() {
        return perPage;
    }

    public void setPerPage(int perPage) {
        this.perPage = perPage;
    }
}
