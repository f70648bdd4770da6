/*
 * Filter and paging body for the visitor list, made of three ints with no checks.
 */
package com.aldemex.msedu.model.bean.request;

/**
 * @ 我的访客列表, status -1 全部
 */
public class MyVisitorRequest {
    /**
     * If left unset this is 0, not -1, so the all-statuses value must be set explicitly; for
     * example, a new request sends status 0.
     */
    private int status;
    private int perPage;
    private int currentPage;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getPerPage() {
        return perPage;
    }

    public void setPerPage(int perPage) {
        this.perPage = perPage;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }
}
