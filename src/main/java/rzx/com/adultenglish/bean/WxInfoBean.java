package rzx.com.adultenglish.bean;

/**
 * The WeChat app credentials used for binding the cash-out account (na/bonus/cash/appSecret).
 */
public class WxInfoBean {

    private String appId;
    private String appSecret;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppSecret() {
        return appSecret;
    }

    public void setAppSecret(String appSecret) {
        this.appSecret = appSecret;
    }
}
