package rzx.com.adultenglish.bean;

/**
 * Latest app version (na/user/app/versions).
 */
public class AppVersionBean {

    /**
     * Compared with the installed version code; greater means an update is offered.
     */
    private int versionCode;
    private String versionName;
    /**
     * Download address of the APK.
     */
    private String url;
    private String desc;
    /**
     * "1" makes the update compulsory.
     */
    private String isForce;

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getIsForce() {
        return isForce;
    }

    public void setIsForce(String isForce) {
        this.isForce = isForce;
    }
}
