/*
 * Paging body named current and size, unlike the currentPage and perPage pair the other list
 * requests use. Both start at 0.
 */
package com.aldemex.msedu.model.bean.request;

/**
 * @ 我的预订列表
 */
public class MyBookingListRequest {
    private int current;
    private int size;

    public int getCurrent() {
        return current;
    }

    public void setCurrent(int current) {
        this.current = current;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }
}
