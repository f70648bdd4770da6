/*
 * Models a booking as listed for the user: ids, creator, a status code, a time span and an
 * approval flag. Two nested beans complete it, SpaceInfoBean for the booked place and
 * ApplicantUserBean for who applied and who approves. Fields are filled through setters with no
 * checks, so ints default to 0 and objects to null when the response omits them. Because 0 is also
 * the 审核中 code, a missing status reads as still under review.
 */
package com.aldemex.msedu.model.bean.response;

import java.util.List;

/**
 * @ 场地预订: status 0 审核中, 1 通过, 2 驳回, 3 撤销
 */
public class MyBookingListBean {
    private String bookId;
    /**
     * A second id, separate from bookId; nothing in this class relates the two.
     */
    private String mainId;
    private String createdBy;
    private int status;
    /**
     * startTime and endTime are plain longs, with no check that the start comes before the end.
     */
    private long startTime;
    private long endTime;
    /**
     * An int flag, like isBookAudit, that is 0 when absent; the booking's status does not derive
     * it.
     */
    private int isCanApproved;
    /**
     * Null when the response leaves it out, so readers must check it before reaching into the
     * place details.
     */
    private SpaceInfoBean spaceInfo;
    private ApplicantUserBean applicantUser;

    public String getBookId() {
        return bookId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public String getMainId() {
        return mainId;
    }

    public void setMainId(String mainId) {
        this.mainId = mainId;
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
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

    public int getIsCanApproved() {
        return isCanApproved;
    }

    public void setIsCanApproved(int isCanApproved) {
        this.isCanApproved = isCanApproved;
    }

    public SpaceInfoBean getSpaceInfo() {
        return spaceInfo;
    }

    public void setSpaceInfo(SpaceInfoBean spaceInfo) {
        this.spaceInfo = spaceInfo;
    }

    public ApplicantUserBean getApplicantUser() {
        return applicantUser;
    }

    public void setApplicantUser(ApplicantUserBean applicantUser) {
        this.applicantUser = applicantUser;
    }

    /**
     * spaceDevice is a comma-separated list; isBookAudit 1: booking needs approval.
     */
    public static class SpaceInfoBean {
        /**
         * All fields here describe the place, not this booking, so several bookings of one place
         * repeat the same values.
         */
        private String spaceName;
        private String spaceTypeName;
        private String spaceAddress;
        /**
         * An int count that is 0 when absent, which cannot be told apart from a real capacity of
         * 0.
         */
        private int spaceCapacity;
        private String spaceDevice;
        private int isBookAudit;
        /**
         * Image addresses in the order received; null if the response has none.
         */
        private List<String> images;

        public String getSpaceName() {
            return spaceName;
        }

        public void setSpaceName(String spaceName) {
            this.spaceName = spaceName;
        }

        public String getSpaceTypeName() {
            return spaceTypeName;
        }

        public void setSpaceTypeName(String spaceTypeName) {
            this.spaceTypeName = spaceTypeName;
        }

        public String getSpaceAddress() {
            return spaceAddress;
        }

        public void setSpaceAddress(String spaceAddress) {
            this.spaceAddress = spaceAddress;
        }

        public int getSpaceCapacity() {
            return spaceCapacity;
        }

        public void setSpaceCapacity(int spaceCapacity) {
            this.spaceCapacity = spaceCapacity;
        }

        public String getSpaceDevice() {
            return spaceDevice;
        }

        public void setSpaceDevice(String spaceDevice) {
            this.spaceDevice = spaceDevice;
        }

        public int getIsBookAudit() {
            return isBookAudit;
        }

        public void setIsBookAudit(int isBookAudit) {
            this.isBookAudit = isBookAudit;
        }

        public List<String> getImages() {
            return images;
        }

        public void setImages(List<String> images) {
            this.images = images;
        }
    }

    /**
     * Applicant details and approval progress, held apart from the booking's own fields.
     */
    public static class ApplicantUserBean {
        private String applyUser;
        private String roleName;
        private String phoneNum;
        /**
         * A plain long; nothing here checks it against startTime or endTime.
         */
        private long applyDate;
        /**
         * Names as plain strings, in the order received, possibly null.
         */
        private List<String> approvedUsers;
        /**
         * Separate from the outer status; nothing in this class keeps the two in step.
         */
        private int approveStatus;

        public String getApplyUser() {
            return applyUser;
        }

        public void setApplyUser(String applyUser) {
            this.applyUser = applyUser;
        }

        public String getRoleName() {
            return roleName;
        }

        public void setRoleName(String roleName) {
            this.roleName = roleName;
        }

        public String getPhoneNum() {
            return phoneNum;
        }

        public void setPhoneNum(String phoneNum) {
            this.phoneNum = phoneNum;
        }

        public long getApplyDate() {
            return applyDate;
        }

        public void setApplyDate(long applyDate) {
            this.applyDate = applyDate;
        }

        public List<String> getApprovedUsers() {
            return approvedUsers;
        }

        public void setApprovedUsers(List<String> approvedUsers) {
            this.approvedUsers = approvedUsers;
        }

        public int getApproveStatus() {
            return approveStatus;
        }

        public void setApproveStatus(int approveStatus) {
            this.approveStatus = approveStatus;
        }
    }
}
