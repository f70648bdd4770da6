/*
 * Paging body of currentPage and perPage ints, both 0 until set, with no bounds checked. Its shape
 * matches MyReviewHistoryRequest.
 */
package com.aldemex.msedu.model.bean.request;

/**
 * @ 我的待审批
 */
public class MyReviewListRequest {
    private int currentPage;
    private int perPage;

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
