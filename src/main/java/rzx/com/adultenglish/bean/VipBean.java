package rzx.com.adultenglish.bean;

/**
 * One VIP product (na/vip/getByCourse; VipCenterBackBean.mine and .more).
 */
public class VipBean {

    private String id;
    private String name;
    /**
     * Months; 1, 3, 6 and 12 have names of their own.
     */
    private int period;
    private Double androidPrice;
    /**
     * Null when there is no discount.
     */
    private Double androidDiscountPrice;
    /**
     * 1 when the product can be had for points.
     */
    private Integer integralExchange;
    /**
     * Points needed.
     */
    private int integralValue;
    /**
     * An unpaid order of this product; empty for none.
     */
    private String orderId;
    /**
     * The course id the product belongs to.
     */
    private String belongCourse;
    /**
     * Expiry shown as it comes, for a product the user holds.
     */
    private String deadline;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getPeriod() {
        return period;
    }

    public void setPeriod(int period) {
        this.period = period;
    }

    public Double getAndroidPrice() {
        return androidPrice;
    }

    public void setAndroidPrice(Double androidPrice) {
        this.androidPrice = androidPrice;
    }

    public Double getAndroidDiscountPrice() {
        return androidDiscountPrice;
    }

    public void setAndroidDiscountPrice(Double androidDiscountPrice) {
        this.androidDiscountPrice = androidDiscountPrice;
    }

    public Integer getIntegralExchange() {
        return integralExchange;
    }

    public void setIntegralExchange(Integer integralExchange) {
        this.integralExchange = integralExchange;
    }

    public int getIntegralValue() {
        return integralValue;
    }

    public void setIntegralValue(int integralValue) {
        this.integralValue = integralValue;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getBelongCourse() {
        return belongCourse;
    }

    public void setBelongCourse(String belongCourse) {
        this.belongCourse = belongCourse;
    }

    public String getDeadline() {
        return deadline;
    }

    public void setDeadline(String deadline) {
        this.deadline = deadline;
    }
}
