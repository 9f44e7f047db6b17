/*
 * Carries the WeChat identity bound for cash-out, read from the account detail response or filled
 * in on the client before saving: the app id, open id and union id of the account, its nickname
 * and the user's real name.
 */
package rzx.com.adultenglish.bean;

/**
 * The WeChat account bound for cash-out (na/bonus/wxaccount/detail); BindWxAccountActivity
 * also fills one itself before saving it.
 */
public class BindWxAccountBean {

    private String appid;
    private String openid;
    private String unionId;
    private String nickName;
    /**
     * The person's real name, kept next to the WeChat nickname.
     */
    private String realName;

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public String getUnionId() {
        return unionId;
    }

    public void setUnionId(String unionId) {
        this.unionId = unionId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }
}
