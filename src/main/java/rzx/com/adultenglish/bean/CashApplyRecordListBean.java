package rzx.com.adultenglish.bean;

/**
 * One cash-out application (na/bonus/cash/record).
 */
public class CashApplyRecordListBean {

    /**
     * 0 waiting, 1 approved and unpaid, 2 refused, 3 paid, 4 payment failed.
     */
    private int status;
    private double money;
    /**
     * Time as epoch milliseconds; null when not set. Shown through FormatUtils.dateFormat.
     */
    private Long createTime;
    /**
     * Time as epoch milliseconds; null when not set. Shown through FormatUtils.dateFormat.
     */
    private Long auditTime;
    /**
     * Time as epoch milliseconds; null when not set. Shown through FormatUtils.dateFormat.
     */
    private Long payTime;
    private String serialNo;
    /**
     * The WeChat payment number.
     */
    private String paymentNo;
    private String remark;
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

    public double getMoney() {
        return money;
    }

    public void setMoney(double money) {
        this.money = money;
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

    public Long getPayTime() {
        return payTime;
    }

    public void setPayTime(Long payTime) {
        this.payTime = payTime;
    }

    public String getSerialNo() {
        return serialNo;
    }

    public void setSerialNo(String serialNo) {
        this.serialNo = serialNo;
    }

    public String getPaymentNo() {
        return paymentNo;
    }

    public void setPaymentNo(String paymentNo) {
        this.paymentNo = paymentNo;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public boolean isShowDetail() {
        return showDetail;
    }

    public void setShowDetail(boolean showDetail) {
        this.showDetail = showDetail;
    }
}
