/*
 * Holds one comment or question entry together with its author account, the course it belongs to
 * and its replies. The outer fields describe the entry itself, and AccountBean and CourseBean
 * describe the author and the course as nested objects. childList carries child entries typed with
 * CourseInfoBean.QaListBean.ChildListBean. Many fields are typed Object, matching sample entries
 * that are null, so their runtime type comes from whatever was assigned. Each class is a plain
 * data holder with getters and setters and no validation.
 */
package rzx.com.adultenglish.bean;

import java.util.List;

/**
 * @Description 我的评论详图
 */
public class MyCommentQAListDetailBean {
    /**
     * id : 36eba148e7e411e7b9757cd30ac8d42d
     * account : {"imei":"","brand":null,"os":null,"model":null,"phonenum":"","openId":null,"unionId":null,"realname":null,"money":null,"inviteCode":null,"createDate":"2017-12-25 00:00:00","headPic":"","scene":null,"ticket":null,"expire":null,"pnOpenId":null,"nickName":"","address":null,"sex":null,"status":null,"isPNAccount":null,"isLogin":null,"totleIntegrate":15}
     * content : 记air双方均非
     * thumbsUpNum : null
     * replyNum : 0
     * createDateTime : 2018-04-09 16:33:17
     * isThumbsup : 0
     * courseId : 508bad87239511e8acb97cd30ac8d42d
     * orderId : null
     * score : 0
     * course : {"id":"508bad87239511e8acb97cd30ac8d42d","cname":"8-29共读打卡","type":4,"content":null,"price":0,"discountPrice":0,"iosprice":0,"iosDiscountPrice":0,"status":0,"isPromise":0,"isBuy":null,"canComment":null,"canQa":null,"protocol":null,"createTime":"2017-12-22 00:00:00","startTime":"2017-08-29 00:11:34","endTime":"2019-09-30 00:11:38","resId":null,"orderId":null,"lecturerList":null,"vodSubCourseList":null,"liveSubCourseList":null,"tkSubCourseList":null,"commentList":null,"qaList":null}
     * pics :
     * serviceType : 1
     * type : 1
     * parent : null
     * childList : []
     */

    private String id;
    /**
     * Nested author record, null if the entry carried no account, so getAccount().getNickName()
     * needs a null check first.
     */
    private AccountBean account;
    private String content;
    /**
     * An Object rather than a number, and the sample value is null. A non-null value may be of any
     * type, so callers check instanceof Number or parse its text before counting.
     */
    private Object thumbsUpNum;
    /**
     * A primitive int, so a missing reply count reads as 0, the same as an entry with no replies.
     */
    private int replyNum;
    /**
     * Creation time kept as text in the form year-month-day hour:minute:second, per the sample.
     * Sorting these strings orders them by time only while every value uses that same fixed-width
     * format.
     */
    private String createDateTime;
    /**
     * An Object although the sample shows 0. A numeric value may be an Integer, Double or String
     * depending on how it was set, so compare it via toString or a Number conversion instead of
     * equals against an Integer literal.
     */
    private Object isThumbsup;
    private String courseId;
    private Object orderId;
    /**
     * Also an Object. The sample shows 0, and null means no score was supplied.
     */
    private Object score;
    /**
     * Nested course record whose id matches courseId in the sample. The two are separate fields,
     * so setting one does not update the other.
     */
    private CourseBean course;
    /**
     * Pictures held as a single String. The sample value is empty, and any splitting into separate
     * entries happens outside this class.
     */
    private String pics;
    /**
     * Both ints default to 0 when unset and the sample uses 1 for each; this class gives the
     * values no meaning of its own.
     */
    private int serviceType;
    private int type;
    /**
     * An Object, null in the sample. Whatever is stored comes back unchanged from getParent with
     * no cast.
     */
    private Object parent;
    /**
     * Replies reuse the nested ChildListBean type of CourseInfoBean, so changes to that type also
     * change how these entries are read. The sample value is an empty list.
     */
    private List<CourseInfoBean.QaListBean.ChildListBean> childList;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public AccountBean getAccount() {
        return account;
    }

    public void setAccount(AccountBean account) {
        this.account = account;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Object getThumbsUpNum() {
        return thumbsUpNum;
    }

    public void setThumbsUpNum(Object thumbsUpNum) {
        this.thumbsUpNum = thumbsUpNum;
    }

    public int getReplyNum() {
        return replyNum;
    }

    public void setReplyNum(int replyNum) {
        this.replyNum = replyNum;
    }

    public String getCreateDateTime() {
        return createDateTime;
    }

    public void setCreateDateTime(String createDateTime) {
        this.createDateTime = createDateTime;
    }

    public Object getIsThumbsup() {
        return isThumbsup;
    }

    public void setIsThumbsup(Object isThumbsup) {
        this.isThumbsup = isThumbsup;
    }

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public Object getOrderId() {
        return orderId;
    }

    public void setOrderId(Object orderId) {
        this.orderId = orderId;
    }



    public Object getScore() {
        return score;
    }

    public void setScore(Object score) {
        this.score = score;
    }

    public CourseBean getCourse() {
        return course;
    }

    public void setCourse(CourseBean course) {
        this.course = course;
    }

    public String getPics() {
        return pics;
    }

    public void setPics(String pics) {
        this.pics = pics;
    }

    public int getServiceType() {
        return serviceType;
    }

    public void setServiceType(int serviceType) {
        this.serviceType = serviceType;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public Object getParent() {
        return parent;
    }

    public void setParent(Object parent) {
        this.parent = parent;
    }

    /**
     * Returns the stored list itself, not a copy, so adding or removing entries through it changes
     * this bean; it is null if never set.
     */
    public List<CourseInfoBean.QaListBean.ChildListBean> getChildList() {
        return childList;
    }

    public void setChildList(List<CourseInfoBean.QaListBean.ChildListBean> childList) {
        this.childList = childList;
    }

    /**
     * Course attached to the entry. Prices are doubles and counters are ints. Fields that are null
     * in the sample, such as content, isBuy, canComment, canQa, protocol, orderId and the six list
     * fields, are typed Object and keep whatever value is assigned.
     */
    public static class CourseBean {
        /**
         * id : 46c16d8fe33e11e7b9757cd30ac8d42d
         * cname : 2017-11-27配音
         * type : 5
         * content : null
         * price : 1
         * discountPrice : 0
         * iosprice : 0
         * iosDiscountPrice : 0
         * status : 0
         * isPromise : 1
         * isBuy : null
         * canComment : null
         * canQa : null
         * protocol : null
         * createTime : 2017-10-30 13:38:11
         * startTime : 2017-10-30 13:38:14
         * endTime : 2017-10-30 13:38:16
         * resId :
         * orderId : null
         * commentNum : 2
         * qaNum : 0
         */

        private String id;
        private String cname;
        private int type;
        private Object content;
        /**
         * Four separate prices, and the sample carries distinct price and iosprice pairs. This
         * class picks none of them, so choosing which one applies is up to the caller.
         */
        private double price;
        private double discountPrice;
        private double iosprice;
        private double iosDiscountPrice;
        /**
         * Primitive ints that default to 0, so an absent status or isPromise reads the same as an
         * explicit 0.
         */
        private int status;
        private int isPromise;
        /**
         * Object flags that are null in the sample, so a reader cannot assume Boolean or Integer
         * and needs a type check before using them in a condition.
         */
        private Object isBuy;
        private Object canComment;
        private Object canQa;
        private Object protocol;
        /**
         * Three timestamps kept as text in year-month-day hour:minute:second form. Comparing start
         * and end times needs parsing or a same-format string comparison, which this class does
         * not do.
         */
        private String createTime;
        private String startTime;
        private String endTime;
        private String resId;
        private Object orderId;
        /**
         * Nested collections typed as plain Object, so their element type is not checked. A caller
         * must cast after testing the runtime type, and each is null when absent.
         */
        private Object lecturerList;
        private Object vodSubCourseList;
        private Object liveSubCourseList;
        private Object tkSubCourseList;
        private Object commentList;
        private Object qaList;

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

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public Object getContent() {
            return content;
        }

        public void setContent(Object content) {
            this.content = content;
        }

        public double getPrice() {
            return price;
        }

        public void setPrice(double price) {
            this.price = price;
        }

        public double getDiscountPrice() {
            return discountPrice;
        }

        public void setDiscountPrice(double discountPrice) {
            this.discountPrice = discountPrice;
        }

        public double getIosprice() {
            return iosprice;
        }

        public void setIosprice(double iosprice) {
            this.iosprice = iosprice;
        }

        public double getIosDiscountPrice() {
            return iosDiscountPrice;
        }

        public void setIosDiscountPrice(double iosDiscountPrice) {
            this.iosDiscountPrice = iosDiscountPrice;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getIsPromise() {
            return isPromise;
        }

        public void setIsPromise(int isPromise) {
            this.isPromise = isPromise;
        }

        public Object getIsBuy() {
            return isBuy;
        }

        public void setIsBuy(Object isBuy) {
            this.isBuy = isBuy;
        }

        public Object getCanComment() {
            return canComment;
        }

        public void setCanComment(Object canComment) {
            this.canComment = canComment;
        }

        public Object getCanQa() {
            return canQa;
        }

        public void setCanQa(Object canQa) {
            this.canQa = canQa;
        }

        public Object getProtocol() {
            return protocol;
        }

        public void setProtocol(Object protocol) {
            this.protocol = protocol;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getStartTime() {
            return startTime;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public String getResId() {
            return resId;
        }

        public void setResId(String resId) {
            this.resId = resId;
        }

        public Object getOrderId() {
            return orderId;
        }

        public void setOrderId(Object orderId) {
            this.orderId = orderId;
        }

        public Object getLecturerList() {
            return lecturerList;
        }

        public void setLecturerList(Object lecturerList) {
            this.lecturerList = lecturerList;
        }

        public Object getVodSubCourseList() {
            return vodSubCourseList;
        }

        public void setVodSubCourseList(Object vodSubCourseList) {
            this.vodSubCourseList = vodSubCourseList;
        }

        public Object getLiveSubCourseList() {
            return liveSubCourseList;
        }

        public void setLiveSubCourseList(Object liveSubCourseList) {
            this.liveSubCourseList = liveSubCourseList;
        }

        public Object getTkSubCourseList() {
            return tkSubCourseList;
        }

        public void setTkSubCourseList(Object tkSubCourseList) {
            this.tkSubCourseList = tkSubCourseList;
        }

        public Object getCommentList() {
            return commentList;
        }

        public void setCommentList(Object commentList) {
            this.commentList = commentList;
        }

        public Object getQaList() {
            return qaList;
        }

        public void setQaList(Object qaList) {
            this.qaList = qaList;
        }
    }

    /**
     * Author account attached to the entry. Only imei, phonenum, createDate, headPic and nickName
     * are Strings, and totleIntegrate is an int. Every other field is an Object, so its type
     * depends on the value assigned.
     */
    public static class AccountBean {
        /**
         * imei :
         * brand : samsung
         * os : android_5.1.1
         * model : SM-G9006V
         * phonenum : null
         * openId : null
         * unionId : null
         * realname : null
         * money : null
         * inviteCode : null
         * createDate : 2017-07-24 10:57:39
         * headPic : null
         * scene : null
         * ticket : null
         * expire : null
         * pnOpenId : null
         * nickName : null
         * address : null
         * sex : null
         * status : null
         * isPNAccount : null
         * isLogin : null
         * totleIntegrate : 0
         */

        private String imei;
        /**
         * brand, os and model are Objects although the nested sample shows text for them. Reading
         * them as Strings needs an instanceof check, or toString with a null guard.
         */
        private Object brand;
        private Object os;
        private Object model;
        private String phonenum;
        /**
         * openId, unionId and pnOpenId are separate Object fields that are stored and returned
         * independently, with no link between them.
         */
        private Object openId;
        private Object unionId;
        private Object realname;
        /**
         * Object-typed and null in both samples, so no numeric type is fixed here.
         */
        private Object money;
        private Object inviteCode;
        /**
         * Account creation time as text, in the same year-month-day hour:minute:second form as the
         * other timestamps.
         */
        private String createDate;
        private String headPic;
        private Object scene;
        private Object ticket;
        private Object expire;
        private Object pnOpenId;
        /**
         * Display name as a String. The samples show both empty and null values, so display code
         * handles both.
         */
        private String nickName;
        private Object address;
        private Object sex;
        private Object status;
        private Object isPNAccount;
        private Object isLogin;
        /**
         * A primitive int, so an absent value reads as 0 rather than null. The outer sample shows
         * 15 and the nested one 0.
         */
        private int totleIntegrate;

        public String getImei() {
            return imei;
        }

        public void setImei(String imei) {
            this.imei = imei;
        }

        public Object getBrand() {
            return brand;
        }

        public void setBrand(Object brand) {
            this.brand = brand;
        }

        public Object getOs() {
            return os;
        }

        public void setOs(Object os) {
            this.os = os;
        }

        public Object getModel() {
            return model;
        }

        public void setModel(Object model) {
            this.model = model;
        }

        public String getPhonenum() {
            return phonenum;
        }

        public void setPhonenum(String phonenum) {
            this.phonenum = phonenum;
        }

        public Object getOpenId() {
            return openId;
        }

        public void setOpenId(Object openId) {
            this.openId = openId;
        }

        public Object getUnionId() {
            return unionId;
        }

        public void setUnionId(Object unionId) {
            this.unionId = unionId;
        }

        public Object getRealname() {
            return realname;
        }

        public void setRealname(Object realname) {
            this.realname = realname;
        }

        public Object getMoney() {
            return money;
        }

        public void setMoney(Object money) {
            this.money = money;
        }

        public Object getInviteCode() {
            return inviteCode;
        }

        public void setInviteCode(Object inviteCode) {
            this.inviteCode = inviteCode;
        }

        public String getCreateDate() {
            return createDate;
        }

        public void setCreateDate(String createDate) {
            this.createDate = createDate;
        }

        public String getHeadPic() {
            return headPic;
        }

        public void setHeadPic(String headPic) {
            this.headPic = headPic;
        }

        public Object getScene() {
            return scene;
        }

        public void setScene(Object scene) {
            this.scene = scene;
        }

        public Object getTicket() {
            return ticket;
        }

        public void setTicket(Object ticket) {
            this.ticket = ticket;
        }

        public Object getExpire() {
            return expire;
        }

        public void setExpire(Object expire) {
            this.expire = expire;
        }

        public Object getPnOpenId() {
            return pnOpenId;
        }

        public void setPnOpenId(Object pnOpenId) {
            this.pnOpenId = pnOpenId;
        }

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public Object getAddress() {
            return address;
        }

        public void setAddress(Object address) {
            this.address = address;
        }

        public Object getSex() {
            return sex;
        }

        public void setSex(Object sex) {
            this.sex = sex;
        }

        public Object getStatus() {
            return status;
        }

        public void setStatus(Object status) {
            this.status = status;
        }

        public Object getIsPNAccount() {
            return isPNAccount;
        }

        public void setIsPNAccount(Object isPNAccount) {
            this.isPNAccount = isPNAccount;
        }

        public Object getIsLogin() {
            return isLogin;
        }

        public void setIsLogin(Object isLogin) {
            this.isLogin = isLogin;
        }

        public int getTotleIntegrate() {
            return totleIntegrate;
        }

        public void setTotleIntegrate(int totleIntegrate) {
            this.totleIntegrate = totleIntegrate;
        }
    }
}
