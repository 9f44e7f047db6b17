package rzx.com.adultenglish.bean;

/**
 * One points record (na/integrate/records).
 */
public class MyIntegralListBean {

    private String remark;
    /**
     * Time as epoch milliseconds; null when not set. Shown through FormatUtils.dateFormat.
     */
    private Long createTime;
    /**
     * Points gained (positive) or spent (negative).
     */
    private int integral;

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public int getIntegral() {
        return integral;
    }

    public void setIntegral(int integral) {
        this.integral = integral;
    }
}
