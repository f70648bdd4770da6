/*
 * Event object carrying one page number for the visitor screens. The number is stored exactly as
 * given, without a range check.
 */
package com.aldemex.msedu.model.bean.event;

/**
 * @ 访客页面切换到第page页
 */
public class VisitorSwitchFragmentEvent {
    private int page;

    public VisitorSwitchFragmentEvent(int page) {
        this.page = page;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }
}
