package rzx.com.adultenglish.bean;

/**
 * Result of the anonymous registration (na/user/anonyLogin4MultiTK); read like LoginBackBean.
 */
public class RegisterBackBean {

    /**
     * The device id the app sends on every later call.
     */
    private String imei;
    /**
     * Comma-separated numeric login ids, e.g. "12,15".
     */
    private String loginInfo;

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getLoginInfo() {
        return loginInfo;
    }

    public void setLoginInfo(String loginInfo) {
        this.loginInfo = loginInfo;
    }
}
