package rzx.com.adultenglish.bean;

/**
 * One order of the user (na/order/getOrders; type "1" VIP orders, "2" course orders).
 */
public class MyOrderListBean {

    /**
     * The order number; sent back as orderId to pay an unpaid order.
     */
    private String serialNo;
    private double money;
    /**
     * 1 or 3 paid in yuan, 2 in coins.
     */
    private int osType;
    /**
     * 0 or 2 unpaid, 1 paid, 3 refunded.
     */
    private int status;
    /**
     * The VIP product of a VIP order; null on a course order.
     */
    private VipDtoBean vipDto;
    /**
     * The course of a course order.
     */
    private DtoBean dto;

    public String getSerialNo() {
        return serialNo;
    }

    public void setSerialNo(String serialNo) {
        this.serialNo = serialNo;
    }

    public double getMoney() {
        return money;
    }

    public void setMoney(double money) {
        this.money = money;
    }

    public int getOsType() {
        return osType;
    }

    public void setOsType(int osType) {
        this.osType = osType;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public VipDtoBean getVipDto() {
        return vipDto;
    }

    public void setVipDto(VipDtoBean vipDto) {
        this.vipDto = vipDto;
    }

    public DtoBean getDto() {
        return dto;
    }

    public void setDto(DtoBean dto) {
        this.dto = dto;
    }

    /**
     * The VIP product ordered.
     */
    public static class VipDtoBean {

        private String id;
        private String name;
        /**
         * Months.
         */
        private int period;
        /**
         * 1 when the product can be had for points.
         */
        private Integer integralExchange;
        /**
         * Points needed.
         */
        private int integralValue;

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
    }

    /**
     * The course ordered.
     */
    public static class DtoBean {

        private String id;
        private String cname;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getCname() {
            return cname;
        }

        public void setCname(String cname) {
            this.cname = cname;
        }
    }
}
