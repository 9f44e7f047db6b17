package rzx.com.adultenglish.bean;

/**
 * The user shown in the side menu (na/user/getPersonalInfo).
 */
public class PersonalInfoBean {

    private String nickName;
    private String phonenum;
    /**
     * Address of the avatar picture; may be empty.
     */
    private String headPic;

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getPhonenum() {
        return phonenum;
    }

    public void setPhonenum(String phonenum) {
        this.phonenum = phonenum;
    }

    public String getHeadPic() {
        return headPic;
    }

    public void setHeadPic(String headPic) {
        this.headPic = headPic;
    }
}
