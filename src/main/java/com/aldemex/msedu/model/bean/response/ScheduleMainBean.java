/*
 * Models the schedule home page. It holds a list of day timestamps for the calendar and three
 * lists, each with its own nested bean: schedule rows, meetings and class periods.
 * ScheduleListBean rows state their kind with type and hold separate meeting, schedule and visitor
 * ids. ClassScheduleListBean extends the adapter library's SectionEntity so that one list can mix
 * header rows with class rows. Each list is null until set, and the getters return the stored
 * lists themselves.
 */
package com.aldemex.msedu.model.bean.response;

import com.chad.library.adapter.base.entity.SectionEntity;
import java.util.List;

/**
 * @ 日程首页: calendar holds the days (ms) to mark
 */
public class ScheduleMainBean {
    /**
     * A List<Long>, so comparing two elements with == compares boxes, not values; use equals or
     * longValue instead.
     */
    private List<Long> calendar;
    /**
     * Each list is independent, and one can be null while the others are filled.
     */
    private List<ScheduleListBean> scheduleList;
    private List<MeetingListBean> meetList;
    private List<ClassScheduleListBean> classScheduleList;

    public List<Long> getCalendar() {
        return calendar;
    }

    public void setCalendar(List<Long> calendar) {
        this.calendar = calendar;
    }

    public List<ScheduleListBean> getScheduleList() {
        return scheduleList;
    }

    public void setScheduleList(List<ScheduleListBean> scheduleList) {
        this.scheduleList = scheduleList;
    }

    public List<MeetingListBean> getMeetList() {
        return meetList;
    }

    public void setMeetList(List<MeetingListBean> meetList) {
        this.meetList = meetList;
    }

    public List<ClassScheduleListBean> getClassScheduleList() {
        return classScheduleList;
    }

    public void setClassScheduleList(List<ClassScheduleListBean> classScheduleList) {
        this.classScheduleList = classScheduleList;
    }

    /**
     * A row of the list; type 1 schedule, 2 meeting, 3 visitor, 10 class.
     */
    public static class ScheduleListBean {
        /**
         * The class holds three id fields, and type is the only thing in it that says which one
         * applies to the row; the others can be null.
         */
        private int type;
        private String title;
        private String address;
        private long startTime;
        private long endTime;
        private String meetingId;
        private String scheduleId;
        private String visitorId;
        /**
         * An int flag that is 0 when the response leaves it out.
         */
        private int hasNew;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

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

        public String getMeetingId() {
            return meetingId;
        }

        public void setMeetingId(String meetingId) {
            this.meetingId = meetingId;
        }

        public String getScheduleId() {
            return scheduleId;
        }

        public void setScheduleId(String scheduleId) {
            this.scheduleId = scheduleId;
        }

        public String getVisitorId() {
            return visitorId;
        }

        public void setVisitorId(String visitorId) {
            this.visitorId = visitorId;
        }

        public int getHasNew() {
            return hasNew;
        }

        public void setHasNew(int hasNew) {
            this.hasNew = hasNew;
        }
    }

    /**
     * A meeting as listed on the home page, identified by bookId, with its title, place name, span
     * and an int flag for new content.
     */
    public static class MeetingListBean {
        private String bookId;
        private String bookTitle;
        private String spaceName;
        private long startTime;
        private long endTime;
        private int hasNew;

        public int getHasNew() {
            return hasNew;
        }

        public void setHasNew(int hasNew) {
            this.hasNew = hasNew;
        }

        public String getBookId() {
            return bookId;
        }

        public void setBookId(String bookId) {
            this.bookId = bookId;
        }

        public String getBookTitle() {
            return bookTitle;
        }

        public void setBookTitle(String bookTitle) {
            this.bookTitle = bookTitle;
        }

        public String getSpaceName() {
            return spaceName;
        }

        public void setSpaceName(String spaceName) {
            this.spaceName = spaceName;
        }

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
    }

    /**
     * The only constructor needs isHeader and header, so every instance is built with both. This
     * includes class rows, which the adapter tells apart from headers through the SectionEntity
     * flag.
     */
    public static class ClassScheduleListBean extends SectionEntity {
        /**
         * Kept as a String, so sorting by it is text order: "10" sorts before "9".
         */
        private String number;
        private String courseName;
        private String className;
        private String teacherName;
        private long startTime;
        private long endTime;
        /**
         * A display flag that stays false unless a caller sets it.
         */
        private boolean showLine;

        /**
         * Passes both values straight to SectionEntity; this class stores only the class-row
         * fields on top of them.
         */
        public ClassScheduleListBean(boolean isHeader, String header) {
            super(isHeader, header);
        }

        public String getNumber() {
            return number;
        }

        public void setNumber(String number) {
            this.number = number;
        }

        public String getCourseName() {
            return courseName;
        }

        public void setCourseName(String courseName) {
            this.courseName = courseName;
        }

        public String getClassName() {
            return className;
        }

        public void setClassName(String className) {
            this.className = className;
        }

        public String getTeacherName() {
            return teacherName;
        }

        public void setTeacherName(String teacherName) {
            this.teacherName = teacherName;
        }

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

        public boolean isShowLine() {
            return showLine;
        }

        public void setShowLine(boolean showLine) {
            this.showLine = showLine;
        }
    }
}
