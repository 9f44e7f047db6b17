package rzx.com.adultenglish.bean;

import com.google.gson.annotations.SerializedName;

/**
 * What a purchase needs next (na/vip/buy, na/course/buy): status "1" means nothing is left to
 * pay; otherwise the WeChat Pay request fields, handed to WXUtils.wxPay as they are.
 */
public class PayInfoBean {

    /**
     * "1" when no payment is needed (already paid or free).
     */
    private String status;
    private String appid;
    private String partnerid;
    private String prepayid;
    /**
     * The WeChat Pay "package" value; the JSON key is "package", a Java keyword.
     */
    @SerializedName("package")
    private String packageX;
    private String noncestr;
    private String timestamp;
    private String paySign;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public void setPartnerid(String partnerid) {
        this.partnerid = partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public void setPrepayid(String prepayid) {
        this.prepayid = prepayid;
    }

    public String getPackageX() {
        return packageX;
    }

    public void setPackageX(String packageX) {
        this.packageX = packageX;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public void setNoncestr(String noncestr) {
        this.noncestr = noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getPaySign() {
        return paySign;
    }

    public void setPaySign(String paySign) {
        this.paySign = paySign;
    }
}
