package rzx.com.adultenglish.bean;

/**
 * Result of a password or SMS login (na/user/login, na/user/registerWithImei4MultiTK).
 * imei is the device id the app sends on every later call; loginInfo is a comma-separated list of
 * numeric login ids, of which LoginActivity keeps the largest.
 */
public class LoginBackBean {

    private String imei;
    /**
     * Comma-separated numeric ids, e.g. "12,15"; never null on success.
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
