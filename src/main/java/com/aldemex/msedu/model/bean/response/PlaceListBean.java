/*
 * Models one page of places. Each ListBean carries a place's id, company, name, capacity and the
 * bookings already on it. BookBean is declared beside ListBean rather than inside it, though only
 * ListBean's bookList refers to it. Lists are null until set, and the getters return the stored
 * lists themselves.
 */
package com.aldemex.msedu.model.bean.response;

import java.util.List;

/**
 * @ 场地列表(一页)
 */
public class PlaceListBean {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean {
        private String id;
        private String companyName;
        private String spaceName;
        /**
         * An int that is 0 when absent, which cannot be told apart from a real capacity of 0.
         */
        private int capacity;
        /**
         * Each booking gives a start, an end and the booker's id, so a caller can mark taken spans
         * and compare createdBy with a user id to pick out its own bookings. The list is null if
         * the response omits it.
         */
        private List<BookBean> bookList;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getCompanyName() {
            return companyName;
        }

        public void setCompanyName(String companyName) {
            this.companyName = companyName;
        }

        public String getSpaceName() {
            return spaceName;
        }

        public void setSpaceName(String spaceName) {
            this.spaceName = spaceName;
        }

        public int getCapacity() {
            return capacity;
        }

        public void setCapacity(int capacity) {
            this.capacity = capacity;
        }

        public List<BookBean> getBookList() {
            return bookList;
        }

        public void setBookList(List<BookBean> bookList) {
            this.bookList = bookList;
        }
    }

    /**
     * A booking that holds the place on the asked day (ms); createdBy is the booker's user id.
     */
    public static class BookBean {
        /**
         * Times are in milliseconds, so a one-hour booking has endTime - startTime = 3600000.
         * Nothing here orders or merges overlapping bookings.
         */
        private long startTime;
        private long endTime;
        private String createdBy;

        public long getStartTime() {
            return startTime;
        }

        public void setStartTime(long startTime) {
            this.startTime = startTime;
        }

        public long getEndTime() {
            return endTime;
        }

        public void setEndTime(long endTime) {
            this.endTime = endTime;
        }

        public String getCreatedBy() {
            return createdBy;
        }

        public void setCreatedBy(String createdBy) {
            this.createdBy = createdBy;
        }
    }
}
