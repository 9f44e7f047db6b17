package rzx.com.adultenglish.bean;

import java.util.List;

/**
 * The user's applications to become an organisation member (na/bonus/apply/orgMemberDetail).
 */
public class ApplyOrgUserDetailBean {

    /**
     * 0 none, 1 waiting for review, 2 already a member.
     */
    private int isInApply;
    /**
     * The application under review.
     */
    private CurrentRecordBean currentRecord;
    private List<RecordListBean> recordList;

    public int getIsInApply() {
        return isInApply;
    }

    public void setIsInApply(int isInApply) {
        this.isInApply = isInApply;
    }

    public CurrentRecordBean getCurrentRecord() {
        return currentRecord;
    }

    public void setCurrentRecord(CurrentRecordBean currentRecord) {
        this.currentRecord = currentRecord;
    }

    public List<RecordListBean> getRecordList() {
        return recordList;
    }

    public void setRecordList(List<RecordListBean> recordList) {
        this.recordList = recordList;
    }

    /**
     * The application under review.
     */
    public static class CurrentRecordBean {

        private String phone;
        /**
         * Time as epoch milliseconds; null when not set. Shown through FormatUtils.dateFormat.
         */
        private Long createTime;

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public Long getCreateTime() {
            return createTime;
        }

        public void setCreateTime(Long createTime) {
            this.createTime = createTime;
        }
    }

    /**
     * One past application.
     */
    public static class RecordListBean {

        /**
         * 0 waiting, 1 approved, 2 refused.
         */
        private int status;
        private String phone;
        private String applyReason;
        private String auditReason;
        /**
         * Time as epoch milliseconds; null when not set. Shown through FormatUtils.dateFormat.
         */
        private Long createTime;
        /**
         * Time as epoch milliseconds; null when not set. Shown through FormatUtils.dateFormat.
         */
        private Long auditTime;
        /**
         * Client state: whether the row is expanded.
         */
        private boolean showDetail;

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getApplyReason() {
            return applyReason;
        }

        public void setApplyReason(String applyReason) {
            this.applyReason = applyReason;
        }

        public String getAuditReason() {
            return auditReason;
        }

        public void setAuditReason(String auditReason) {
            this.auditReason = auditReason;
        }

        public Long getCreateTime() {
            return createTime;
        }

        public void setCreateTime(Long createTime) {
            this.createTime = createTime;
        }

        public Long getAuditTime() {
            return auditTime;
        }

        public void setAuditTime(Long auditTime) {
            this.auditTime = auditTime;
        }

        public boolean isShowDetail() {
            return showDetail;
        }

        public void setShowDetail(boolean showDetail) {
            this.showDetail = showDetail;
        }
    }
}
