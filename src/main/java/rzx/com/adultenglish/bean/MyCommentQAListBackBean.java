/*
 * Models a response holding three separate lists of a user's entries: comments, answers and
 * questions. Each list holds a tree of Serializable data classes whose getters and setters only
 * store and return values as given. A comment reaches its replies through a typed childList, and
 * each reply reaches one ParentBean through parent. Past that level, parent and childList are
 * plain Objects, so the typed chain ends. Many nested classes share simple names (AccountBean,
 * CourseBean and their X variants) but are distinct types with slightly different field types, so
 * values move between them only by copying field by field. No method checks its input, so any
 * reference field may be null and any unset primitive reads as zero.
 */
package rzx.com.adultenglish.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Nothing ties the three lists together: there is no shared count, index or key, and any of them
 * may be null, empty or populated on its own. The class implements Serializable without a
 * serialVersionUID, so the JVM derives one from the class shape. Adding, removing or retyping a
 * field here or in any nested class therefore makes instances serialized under the earlier shape
 * fail to deserialize. Default serialization also walks every Object field, and it throws
 * NotSerializableException if a stored value's class does not implement Serializable.
 */
public class MyCommentQAListBackBean implements Serializable{

    /**
     * Among the three lists, only these elements carry a child list with a concrete element type
     * (List<ChildListBean>), so only comments can be walked down to their replies without casts.
     * The field is null until setMycomment runs. A null list and an empty list are different
     * states, and a reader must handle both before iterating.
     */
    private List<MycommentBean> mycomment;
    /**
     * Elements are MyanswerBean, which is unrelated to MycommentBean even though most field names
     * match. Code written against MycommentBean cannot accept these entries without a
     * field-by-field conversion.
     */
    private List<MyanswerBean> myanswer;
    /**
     * Elements are MyquestionBean, the third separate entry class. Its account and course use the
     * classes nested inside MyquestionBean, not the ones nested in MycommentBean.
     */
    private List<MyquestionBean> myquestion;

    /**
     * Returns the stored list itself, not a copy. Adding or removing elements through the result
     * changes what this bean holds.
     */
    public List<MycommentBean> getMycomment() {
        return mycomment;
    }

    /**
     * Stores the caller's reference as is, with no copy and no null check. Later changes the
     * caller makes to that list show up here, and passing null clears the field.
     */
    public void setMycomment(List<MycommentBean> mycomment) {
        this.mycomment = mycomment;
    }

    /**
     * Returns the same list instance that setMyanswer stored, or null if it was never set.
     */
    public List<MyanswerBean> getMyanswer() {
        return myanswer;
    }

    /**
     * Keeps the reference, so this bean and the caller share one list afterwards.
     */
    public void setMyanswer(List<MyanswerBean> myanswer) {
        this.myanswer = myanswer;
    }

    /**
     * Returns the stored reference or null. Callers iterating it need a null check first.
     */
    public List<MyquestionBean> getMyquestion() {
        return myquestion;
    }

    /**
     * Stores the reference without copying. A null argument leaves the field null.
     */
    public void setMyquestion(List<MyquestionBean> myquestion) {
        this.myquestion = myquestion;
    }

    /**
     * One comment entry, with the most specific field types of the three entry kinds. orderId is a
     * String and score an int here, while MyanswerBean and MyquestionBean declare both as Object.
     * course is a typed CourseBean and childList a List<ChildListBean>, but parent is a plain
     * Object, so a comment can be walked down to its replies and not up.
     */
    public static class MycommentBean implements Serializable{

        /**
         * Stored as a String, so any comparison between ids is a text comparison, with equals
         * rather than ==. An unset id is null.
         */
        private String id;
        /**
         * Resolves to MycommentBean.AccountBean, the nested class below. Of the six account
         * classes in this file, it is the only one that declares headPic as a String.
         */
        private AccountBean account;
        private String content;
        /**
         * Declared Object, so whatever runtime type was stored decides how it can be read. Numeric
         * use needs an instanceof check, for example against Number, before the cast; casting a
         * value of another type throws ClassCastException.
         */
        private Object thumbsUpNum;
        /**
         * A primitive, so a missing value reads as 0 and cannot be told apart from zero replies.
         * Nothing links it to childList: a bean may report replyNum 3 while childList is empty or
         * null.
         */
        private int replyNum;
        /**
         * Kept as raw text with no parsing here. Ordering or date arithmetic needs the caller to
         * parse it first.
         */
        private String createDateTime;
        /**
         * Declared Object like thumbsUpNum. Reading it as a flag means checking its runtime type
         * first; a direct cast to Boolean throws if it holds, say, a Number.
         */
        private Object isThumbsup;
        /**
         * courseId is a String here and in both ParentBeans and MyquestionBean, but an Object in
         * ChildListBean and MyanswerBean. Copying the value between them needs an explicit
         * conversion. An unset id reads as null.
         */
        private String courseId;
        /**
         * A String here, but an Object in ChildListBean, MyanswerBean and MyquestionBean. Copying
         * from one of those into this field needs a type check and a conversion.
         */
        private String orderId;
        /**
         * Primitive, so an unset score reads as 0. ChildListBean declares score as Object, whose
         * unset value is null. Copying a reply's score into this field means first deciding what
         * int a null maps to, since unboxing null throws NullPointerException.
         */
        private int score;
        /**
         * Typed as CourseBean here, while ChildListBean and ChildListBean.ParentBean declare
         * course as a plain Object. Only at this level can course fields be read without a cast.
         */
        private CourseBean course;
        /**
         * One String, not a list. Any split into several items is left to the reader of this
         * field.
         */
        private String pics;
        /**
         * Primitive int with 0 as the unset value. Nothing here restricts which numbers it may
         * hold.
         */
        private int serviceType;
        /**
         * Primitive int with no range check. An unset value and an explicit 0 look the same.
         */
        private int type;
        /**
         * Untyped, so a comment entry has no typed link upward. Reaching any field of the stored
         * value needs an instanceof check and a cast.
         */
        private Object parent;
        /**
         * The one child list with a concrete element type in this file. Each element is a
         * ChildListBean, whose own childList is a plain Object, so typed nesting stops after one
         * level of replies.
         */
        private List<ChildListBean> childList;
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

        /**
         * Returns whatever object was stored, possibly null. Callers decide how to interpret it
         * after checking its class.
         */
        public Object getThumbsUpNum() {
            return thumbsUpNum;
        }

        /**
         * Accepts any object or null, since the parameter type is Object. Nothing checks that it
         * is numeric.
         */
        public void setThumbsUpNum(Object thumbsUpNum) {
            this.thumbsUpNum = thumbsUpNum;
        }

        /**
         * Returns 0 both when never set and when set to 0.
         */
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

        /**
         * Returns the raw stored object. A null result means either it was never set or it was set
         * to null.
         */
        public Object getIsThumbsup() {
            return isThumbsup;
        }

        public void setIsThumbsup(Object isThumbsup) {
            this.isThumbsup = isThumbsup;
        }

        /**
         * Returns the String id, or null when unset. Compare it with equals, not ==.
         */
        public String getCourseId() {
            return courseId;
        }

        public void setCourseId(String courseId) {
            this.courseId = courseId;
        }

        public String getOrderId() {
            return orderId;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        /**
         * Returns the primitive score. A score that was never set reads 0.
         */
        public int getScore() {
            return score;
        }

        public void setScore(int score) {
            this.score = score;
        }

        /**
         * Returns the nested CourseBean reference. Changes made through it alter this comment's
         * course data.
         */
        public CourseBean getCourse() {
            return course;
        }

        public void setCourse(CourseBean course) {
            this.course = course;
        }

        /**
         * Returns the single pics String, possibly null or empty. Splitting is the caller's job.
         */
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

        /**
         * Returns the untyped parent object. Reading a field of it requires a cast that throws
         * ClassCastException if the stored type differs.
         */
        public Object getParent() {
            return parent;
        }

        public void setParent(Object parent) {
            this.parent = parent;
        }

        /**
         * Returns the live list of replies. Mutating it changes this comment, and a null result
         * must be checked before iteration.
         */
        public List<ChildListBean> getChildList() {
            return childList;
        }

        /**
         * Stores the list reference as given. The elements keep their own parent links, and
         * nothing here updates them or checks they point at this comment.
         */
        public void setChildList(List<ChildListBean> childList) {
            this.childList = childList;
        }

        /**
         * Account data for a comment. The same field set appears in five other account classes in
         * this file. This one is the only account class that declares headPic as a String, and
         * ChildListBean.AccountBeanX is the only one that declares phonenum and totleIntegrate as
         * Object.
         */
        public static class AccountBean implements Serializable{

            /**
             * Stored as a String; null when unset.
             */
            private String imei;
            private Object brand;
            private Object os;
            private Object model;
            /**
             * A String here and in most account classes, but an Object in
             * ChildListBean.AccountBeanX. Copying between those two needs a conversion.
             */
            private String phonenum;
            private Object openId;
            private Object unionId;
            private Object realname;
            private Object money;
            private Object inviteCode;
            /**
             * Raw text, not a date object. Comparisons on it are string comparisons unless the
             * caller parses it.
             */
            private String createDate;
            /**
             * The only String headPic among the account classes. Every other account class stores
             * it as an Object, so copying in from them needs a type check.
             */
            private String headPic;
            private Object scene;
            private Object ticket;
            private Object expire;
            private Object pnOpenId;
            /**
             * A plain String that may be null. Display code needs its own fallback for the null
             * case.
             */
            private String nickName;
            private Object address;
            private Object sex;
            private Object status;
            private Object isPNAccount;
            private Object isLogin;
            /**
             * Primitive int, so it reads 0 when unset. ChildListBean.AccountBeanX declares the
             * same name as an Object that reads null when unset.
             */
            private int totleIntegrate;

            public String getImei() {
                return imei;
            }

            public void setImei(String imei) {
                this.imei = imei;
            }

            /**
             * Returns the untyped value as stored; its runtime class is whatever the setter
             * received.
             */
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

            /**
             * Returns the raw date text, or null if never set.
             */
            public String getCreateDate() {
                return createDate;
            }

            public void setCreateDate(String createDate) {
                this.createDate = createDate;
            }

            /**
             * Returns the String headPic, the only one of the six account classes typed this way.
             */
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

            /**
             * Returns the nickname, which may be null.
             */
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

            /**
             * Returns the primitive value, 0 when unset, with no range check.
             */
            public int getTotleIntegrate() {
                return totleIntegrate;
            }

            /**
             * Accepts any int, including negative values. Nothing clamps or validates it.
             */
            public void setTotleIntegrate(int totleIntegrate) {
                this.totleIntegrate = totleIntegrate;
            }
        }

        /**
         * Course data attached to a comment. MyanswerBean.ParentBean.CourseBean and
         * MyquestionBean.CourseBeanX declare the same field names with the same types, but the
         * three are unrelated classes. An instance of one cannot be cast to another, and copying
         * between them goes field by field.
         */
        public static class CourseBean implements Serializable{

            /**
             * The course's own id, a String. It is independent of MycommentBean.courseId, and
             * nothing here checks that the two match.
             */
            private String id;
            private String cname;
            /**
             * Primitive int, 0 when unset. The class attaches no meaning to any particular value.
             */
            private int type;
            /**
             * Declared Object, unlike MycommentBean.content, which is a String. Text use needs an
             * instanceof String check first.
             */
            private Object content;
            /**
             * All four price fields are primitive doubles that read 0.0 when unset, the same as a
             * real zero. Binary floating point cannot hold most decimal fractions exactly: 0.1 +
             * 0.2 gives 0.30000000000000004. Any sums or displayed amounts built from these need
             * rounding or BigDecimal.
             */
            private double price;
            /**
             * A separate double with no check against price. It may be larger than, equal to or
             * smaller than price, and both read 0.0 when unset.
             */
            private double discountPrice;
            /**
             * Independent of price. Setting one leaves the other unchanged.
             */
            private double iosprice;
            private double iosDiscountPrice;
            /**
             * Primitive int status, 0 when unset. The class gives no meaning to particular values.
             */
            private int status;
            /**
             * An int, while isBuy, canComment and canQa beside it are Objects. Unset isPromise
             * reads 0, but the other three read null.
             */
            private int isPromise;
            /**
             * Declared Object. Reading it as a yes/no needs a runtime type check, since the stored
             * value could be a Boolean, a Number or anything else the setter received.
             */
            private Object isBuy;
            private Object canComment;
            private Object canQa;
            private Object protocol;
            /**
             * The three time fields are raw Strings with no parsing or ordering check. startTime
             * may be later than endTime as far as this class is concerned.
             */
            private String createTime;
            private String startTime;
            private String endTime;
            /**
             * A String id held by the course itself, independent of the other ids in the tree.
             */
            private String resId;
            /**
             * An Object here, while MycommentBean.orderId is a String. The two are not linked by
             * the code.
             */
            private Object orderId;
            /**
             * The list-named fields from here down are declared Object, not List. Iterating one
             * needs an instanceof List check and a cast, and the compiler gives no element type.
             */
            private Object lecturerList;
            private Object vodSubCourseList;
            private Object liveSubCourseList;
            private Object tkSubCourseList;
            /**
             * Declared Object, so it is separate from MycommentBean.childList and carries no typed
             * elements.
             */
            private Object commentList;
            /**
             * Untyped like the other list-named fields. A null value and an empty list are both
             * possible.
             */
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

            /**
             * Returns the primitive price, 0.0 when unset.
             */
            public double getPrice() {
                return price;
            }

            /**
             * Stores any double, including negative values or NaN; nothing validates it.
             */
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

            /**
             * Returns the raw object. A caller treating it as a flag has to check its class before
             * casting.
             */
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

            /**
             * Returns the creation time as raw text, possibly null.
             */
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

            /**
             * Returns an untyped value. Callers check for List before iterating.
             */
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
         * A reply under a comment entry. Compared with MycommentBean, it declares orderId, score,
         * course and pics as Object and adds a typed parent, while its own childList is untyped. A
         * reply can therefore be walked up to its parent with types, but not further down.
         */
        public static class ChildListBean implements Serializable{

            private String id;
            /**
             * Resolves to ChildListBean.AccountBeanX, the only account class whose phonenum and
             * totleIntegrate are Objects.
             */
            private AccountBeanX account;
            private String content;
            private Object thumbsUpNum;
            /**
             * A primitive int, as in MycommentBean, so a missing count reads as 0.
             */
            private int replyNum;
            private String createDateTime;
            private Object isThumbsup;
            /**
             * Unlike MycommentBean.courseId, this is an Object rather than a String, and any
             * comparison needs a cast after a type check.
             */
            private Object courseId;
            private Object orderId;
            /**
             * Declared Object, while MycommentBean.score and ChildListBean.ParentBean.score are
             * ints. Unset, this reads null where those read 0.
             */
            private Object score;
            /**
             * Untyped, so course details of a reply need a cast. ChildListBean.ParentBean.course
             * is untyped as well.
             */
            private Object course;
            /**
             * An Object here but a String in MycommentBean and ChildListBean.ParentBean. Treat it
             * as text only after an instanceof String check.
             */
            private Object pics;
            private int serviceType;
            private int type;
            /**
             * Typed link to one ParentBean. That object is separate from the MycommentBean whose
             * childList holds this reply, and nothing keeps the two consistent. The parent's id
             * need not equal the comment's id.
             */
            private ParentBean parent;
            /**
             * Untyped, so this level cannot be walked further down with types.
             */
            private Object childList;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public AccountBeanX getAccount() {
                return account;
            }

            public void setAccount(AccountBeanX account) {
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

            /**
             * Returns the untyped courseId. Comparing it with a String id needs instanceof String
             * first, or String.valueOf to compare text.
             */
            public Object getCourseId() {
                return courseId;
            }

            public void setCourseId(Object courseId) {
                this.courseId = courseId;
            }

            public Object getOrderId() {
                return orderId;
            }

            public void setOrderId(Object orderId) {
                this.orderId = orderId;
            }

            /**
             * Returns null when unset, unlike MycommentBean.getScore, which returns 0.
             */
            public Object getScore() {
                return score;
            }

            public void setScore(Object score) {
                this.score = score;
            }

            public Object getCourse() {
                return course;
            }

            public void setCourse(Object course) {
                this.course = course;
            }

            public Object getPics() {
                return pics;
            }

            public void setPics(Object pics) {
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

            /**
             * May return null. Reading a field through the result without a null check throws
             * NullPointerException.
             */
            public ParentBean getParent() {
                return parent;
            }

            public void setParent(ParentBean parent) {
                this.parent = parent;
            }

            /**
             * Returns whatever was stored, typed only as Object.
             */
            public Object getChildList() {
                return childList;
            }

            public void setChildList(Object childList) {
                this.childList = childList;
            }

            /**
             * Account for a reply. It is the only account class that declares phonenum and
             * totleIntegrate as Object, so copying into another account class needs conversion.
             * For example, a stored Integer 5 becomes int 5 through ((Number) value).intValue(),
             * while a null has no int value and unboxing it throws.
             */
            public static class AccountBeanX implements Serializable{

                private String imei;
                private Object brand;
                private Object os;
                private Object model;
                /**
                 * Object rather than String, so using it as text needs an instanceof String check.
                 */
                private Object phonenum;
                private Object openId;
                private Object unionId;
                private Object realname;
                private Object money;
                private Object inviteCode;
                private String createDate;
                /**
                 * Object, as in most account classes. Only MycommentBean.AccountBean stores
                 * headPic as a String.
                 */
                private Object headPic;
                private Object scene;
                private Object ticket;
                private Object expire;
                private Object pnOpenId;
                private String nickName;
                private Object address;
                private Object sex;
                private Object status;
                private Object isPNAccount;
                private Object isLogin;
                /**
                 * An Object here but a primitive int in every other account class. Unset reads
                 * null here and 0 elsewhere.
                 */
                private Object totleIntegrate;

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

                /**
                 * Returns the untyped value, possibly null or a non-String object.
                 */
                public Object getPhonenum() {
                    return phonenum;
                }

                public void setPhonenum(Object phonenum) {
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

                public Object getHeadPic() {
                    return headPic;
                }

                public void setHeadPic(Object headPic) {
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

                /**
                 * Returns the Object value. Numeric use needs a Number check and intValue(), and
                 * null must be handled first.
                 */
                public Object getTotleIntegrate() {
                    return totleIntegrate;
                }

                /**
                 * Accepts any object, so nothing stops a non-numeric value from being stored.
                 */
                public void setTotleIntegrate(Object totleIntegrate) {
                    this.totleIntegrate = totleIntegrate;
                }
            }

            /**
             * Parent record of a reply. Like MycommentBean, it keeps courseId and orderId as
             * Strings and score as an int. But replyNum, course, parent and childList are Objects,
             * so nothing beyond this level is typed.
             */
            public static class ParentBean implements Serializable{

                private String id;
                /**
                 * Resolves to ChildListBean.ParentBean.AccountBeanXX. That class has the same
                 * field types as MyanswerBean.AccountBean and MyquestionBean.AccountBeanXX but is
                 * distinct from both.
                 */
                private AccountBeanXX account;
                private String content;
                private Object thumbsUpNum;
                /**
                 * An Object here, unlike the int replyNum in the entry and reply classes. An unset
                 * value reads null instead of 0.
                 */
                private Object replyNum;
                private String createDateTime;
                private Object isThumbsup;
                /**
                 * A String, as in MycommentBean. Comparing it with the reply's Object courseId
                 * needs a type check on the reply side.
                 */
                private String courseId;
                private String orderId;
                /**
                 * Primitive int, so unset reads 0. The child reply holding this parent declares
                 * score as an Object.
                 */
                private int score;
                /**
                 * Untyped, while MyanswerBean.ParentBean declares course as a CourseBean.
                 */
                private Object course;
                private String pics;
                private int serviceType;
                private int type;
                /**
                 * Untyped, so the upward chain stops here.
                 */
                private Object parent;
                private Object childList;

                public String getId() {
                    return id;
                }

                public void setId(String id) {
                    this.id = id;
                }

                public AccountBeanXX getAccount() {
                    return account;
                }

                public void setAccount(AccountBeanXX account) {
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

                /**
                 * Returns null when unset, not 0 as the int replyNum getters do.
                 */
                public Object getReplyNum() {
                    return replyNum;
                }

                public void setReplyNum(Object replyNum) {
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

                /**
                 * Returns the String courseId, or null if unset.
                 */
                public String getCourseId() {
                    return courseId;
                }

                public void setCourseId(String courseId) {
                    this.courseId = courseId;
                }

                public String getOrderId() {
                    return orderId;
                }

                public void setOrderId(String orderId) {
                    this.orderId = orderId;
                }

                public int getScore() {
                    return score;
                }

                public void setScore(int score) {
                    this.score = score;
                }

                public Object getCourse() {
                    return course;
                }

                public void setCourse(Object course) {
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

                public Object getChildList() {
                    return childList;
                }

                public void setChildList(Object childList) {
                    this.childList = childList;
                }

                /**
                 * Account for a reply's parent. Its fields have the same types as
                 * MyanswerBean.AccountBean and MyquestionBean.AccountBeanXX, yet it is a separate
                 * class, so instances do not convert between them by casting.
                 */
                public static class AccountBeanXX implements Serializable{

                    private String imei;
                    private Object brand;
                    private Object os;
                    private Object model;
                    /**
                     * A String, matching most account classes; only ChildListBean.AccountBeanX
                     * uses Object.
                     */
                    private String phonenum;
                    private Object openId;
                    private Object unionId;
                    private Object realname;
                    private Object money;
                    private Object inviteCode;
                    private String createDate;
                    private Object headPic;
                    private Object scene;
                    private Object ticket;
                    private Object expire;
                    private Object pnOpenId;
                    private String nickName;
                    private Object address;
                    private Object sex;
                    private Object status;
                    private Object isPNAccount;
                    private Object isLogin;
                    /**
                     * Primitive int, 0 when unset. The sibling ChildListBean.AccountBeanX one
                     * level down stores the same name as an Object.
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

                    public Object getHeadPic() {
                        return headPic;
                    }

                    public void setHeadPic(Object headPic) {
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

                    /**
                     * Returns the primitive value, 0 if never set.
                     */
                    public int getTotleIntegrate() {
                        return totleIntegrate;
                    }

                    public void setTotleIntegrate(int totleIntegrate) {
                        this.totleIntegrate = totleIntegrate;
                    }
                }
            }
        }
    }

    /**
     * One answer entry. It has the same shape as ChildListBean: Object orderId, score, course and
     * pics, int replyNum and a typed ParentBean. Its childList, however, is a List<?>, and the two
     * classes are unrelated, so a ChildListBean cannot stand in for a MyanswerBean.
     */
    public static class MyanswerBean implements Serializable{

        private String id;
        /**
         * Resolves to MyanswerBean.AccountBean because of the nested scope, not to
         * MycommentBean.AccountBean, even though the simple names match.
         */
        private AccountBean account;
        private String content;
        private Object thumbsUpNum;
        /**
         * Primitive int, so an absent count reads 0. No link to childList's size is kept.
         */
        private int replyNum;
        private String createDateTime;
        private Object isThumbsup;
        /**
         * courseId is an Object in this class, while MyanswerBean.ParentBean declares it as a
         * String. The same id therefore arrives in different types depending on which level is
         * read.
         */
        private Object courseId;
        private Object orderId;
        /**
         * Declared Object, so unset reads null. Integer arithmetic needs a Number check and
         * intValue().
         */
        private Object score;
        /**
         * Untyped on the answer itself, while its ParentBean holds a typed CourseBean. Course
         * fields are therefore reachable with types only through getParent().getCourse(), after
         * null checks on each step.
         */
        private Object course;
        /**
         * An Object here, while MyanswerBean.ParentBean declares pics as a String.
         */
        private Object pics;
        private int serviceType;
        private int type;
        /**
         * Resolves to MyanswerBean.ParentBean, not ChildListBean.ParentBean. The two differ: here
         * orderId and score are Objects and course is a CourseBean.
         */
        private ParentBean parent;
        /**
         * A wildcard list: elements can only be read as Object, and the compiler allows adding
         * only null. The element type is not recorded anywhere.
         */
        private List<?> childList;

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

        /**
         * Returns the Object courseId. The parent's getCourseId returns a String, so a comparison
         * needs String.valueOf or a type check here.
         */
        public Object getCourseId() {
            return courseId;
        }

        public void setCourseId(Object courseId) {
            this.courseId = courseId;
        }

        public Object getOrderId() {
            return orderId;
        }

        public void setOrderId(Object orderId) {
            this.orderId = orderId;
        }

        /**
         * Returns null when unset rather than 0.
         */
        public Object getScore() {
            return score;
        }

        public void setScore(Object score) {
            this.score = score;
        }

        public Object getCourse() {
            return course;
        }

        public void setCourse(Object course) {
            this.course = course;
        }

        public Object getPics() {
            return pics;
        }

        public void setPics(Object pics) {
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

        /**
         * May return null. Chained calls through it need a check at each step.
         */
        public ParentBean getParent() {
            return parent;
        }

        public void setParent(ParentBean parent) {
            this.parent = parent;
        }

        /**
         * Returns the stored list with unknown element type. Each element must be cast after an
         * instanceof check.
         */
        public List<?> getChildList() {
            return childList;
        }

        /**
         * Accepts a list of any element type, so a List<String> and a List<ChildListBean> are both
         * taken without complaint. Readers cannot tell which was stored.
         */
        public void setChildList(List<?> childList) {
            this.childList = childList;
        }

        /**
         * Account for an answer. It matches ChildListBean.ParentBean.AccountBeanXX field for field
         * in type: String imei, phonenum, createDate and nickName, an int totleIntegrate, and
         * Object for the rest.
         */
        public static class AccountBean implements Serializable{

            private String imei;
            private Object brand;
            private Object os;
            private Object model;
            /**
             * A String here, unlike the Object phonenum in ChildListBean.AccountBeanX.
             */
            private String phonenum;
            private Object openId;
            private Object unionId;
            private Object realname;
            private Object money;
            private Object inviteCode;
            private String createDate;
            /**
             * Object, so displaying it as text needs an instanceof String check.
             */
            private Object headPic;
            private Object scene;
            private Object ticket;
            private Object expire;
            private Object pnOpenId;
            private String nickName;
            private Object address;
            private Object sex;
            private Object status;
            private Object isPNAccount;
            private Object isLogin;
            /**
             * Primitive int, 0 when unset.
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

            public Object getHeadPic() {
                return headPic;
            }

            public void setHeadPic(Object headPic) {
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

            /**
             * Returns the primitive total, 0 when never set.
             */
            public int getTotleIntegrate() {
                return totleIntegrate;
            }

            public void setTotleIntegrate(int totleIntegrate) {
                this.totleIntegrate = totleIntegrate;
            }
        }

        /**
         * This parent holds its own AccountBeanX and CourseBean and a String courseId, but types
         * orderId and score as Object. Its parent and childList are Objects, so the chain stops
         * one level up.
         */
        public static class ParentBean implements Serializable{

            /**
             * The parent's own id, a String. Nothing checks that it differs from or matches the
             * answer's id.
             */
            private String id;
            /**
             * Resolves to MyanswerBean.ParentBean.AccountBeanX, a different class from
             * ChildListBean.AccountBeanX despite the shared name.
             */
            private AccountBeanX account;
            private String content;
            private Object thumbsUpNum;
            /**
             * Object here, while the answer itself keeps replyNum as an int.
             */
            private Object replyNum;
            private String createDateTime;
            private Object isThumbsup;
            /**
             * A String while the answer's courseId is an Object, so the same id appears in two
             * types depending on the level read.
             */
            private String courseId;
            /**
             * Object, unlike ChildListBean.ParentBean, which stores orderId as a String.
             */
            private Object orderId;
            /**
             * Object, unlike ChildListBean.ParentBean's int score, so unset reads null here.
             */
            private Object score;
            /**
             * Resolves to MyanswerBean.ParentBean.CourseBean. Only at this level of an answer are
             * course fields typed.
             */
            private CourseBean course;
            /**
             * A String, while the answer above declares pics as an Object.
             */
            private String pics;
            private int serviceType;
            private int type;
            /**
             * Untyped, so the chain upward from an answer ends here.
             */
            private Object parent;
            /**
             * Untyped as well, so siblings of the answer are not reachable through typed fields.
             */
            private Object childList;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            /**
             * Returns the nested account, possibly null.
             */
            public AccountBeanX getAccount() {
                return account;
            }

            public void setAccount(AccountBeanX account) {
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

            public Object getReplyNum() {
                return replyNum;
            }

            public void setReplyNum(Object replyNum) {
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

            /**
             * Returns the String form of the course id, or null when unset.
             */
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

            /**
             * Returns the untyped score, null when unset.
             */
            public Object getScore() {
                return score;
            }

            public void setScore(Object score) {
                this.score = score;
            }

            /**
             * Returns the typed course, or null. Reading its fields needs a null check first.
             */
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

            public Object getChildList() {
                return childList;
            }

            public void setChildList(Object childList) {
                this.childList = childList;
            }

            /**
             * Shares its name with ChildListBean.AccountBeanX but is a separate class with
             * different types: here phonenum is a String and totleIntegrate an int.
             */
            public static class AccountBeanX implements Serializable{

                private String imei;
                private Object brand;
                private Object os;
                private Object model;
                /**
                 * String, so no conversion is needed when copying from the other String-typed
                 * account classes.
                 */
                private String phonenum;
                private Object openId;
                private Object unionId;
                private Object realname;
                private Object money;
                private Object inviteCode;
                private String createDate;
                /**
                 * Object, like the other account classes except MycommentBean.AccountBean.
                 */
                private Object headPic;
                private Object scene;
                private Object ticket;
                private Object expire;
                private Object pnOpenId;
                private String nickName;
                private Object address;
                private Object sex;
                private Object status;
                private Object isPNAccount;
                private Object isLogin;
                /**
                 * Primitive int, 0 when unset, unlike the Object field of the same name in
                 * ChildListBean.AccountBeanX.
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

                public Object getHeadPic() {
                    return headPic;
                }

                public void setHeadPic(Object headPic) {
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

                /**
                 * Returns the primitive value, 0 when unset.
                 */
                public int getTotleIntegrate() {
                    return totleIntegrate;
                }

                public void setTotleIntegrate(int totleIntegrate) {
                    this.totleIntegrate = totleIntegrate;
                }
            }

            /**
             * Course data for an answer's parent. Its field names and types match
             * MycommentBean.CourseBean and MyquestionBean.CourseBeanX, yet it is a separate class,
             * so instances convert between them only by copying each field.
             */
            public static class CourseBean implements Serializable{

                private String id;
                private String cname;
                private int type;
                private Object content;
                /**
                 * Primitive doubles again, 0.0 when unset. Decimal amounts such as 19.9 are stored
                 * as the nearest binary value, so exact money comparisons need rounding first.
                 */
                private double price;
                private double discountPrice;
                private double iosprice;
                private double iosDiscountPrice;
                /**
                 * Primitive int status, 0 when unset.
                 */
                private int status;
                /**
                 * int, while the neighbouring isBuy, canComment and canQa are Objects that read
                 * null when unset.
                 */
                private int isPromise;
                private Object isBuy;
                private Object canComment;
                private Object canQa;
                private Object protocol;
                /**
                 * Raw text, with no check that startTime precedes endTime.
                 */
                private String createTime;
                private String startTime;
                private String endTime;
                private String resId;
                /**
                 * Object, while ChildListBean.ParentBean.orderId is a String.
                 */
                private Object orderId;
                /**
                 * The list-named fields here are declared Object. Iterating one needs an
                 * instanceof List check and a cast.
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

                /**
                 * Returns the primitive price, 0.0 when unset.
                 */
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

                /**
                 * Returns the raw object. Callers check its class before treating it as a flag.
                 */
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

                /**
                 * Returns the untyped order id, possibly null.
                 */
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
        }
    }

    /**
     * A question entry. It uses its own AccountBeanXX and CourseBeanX, a String courseId, and a
     * parent that is a plain Object.
     */
    public static class MyquestionBean implements Serializable{

        /**
         * A String id. Compare it with equals, since == compares references.
         */
        private String id;
        /**
         * Resolves to MyquestionBean.AccountBeanXX. It is not
         * ChildListBean.ParentBean.AccountBeanXX, although the names match.
         */
        private AccountBeanXX account;
        private String content;
        private Object thumbsUpNum;
        /**
         * Primitive int, so a missing count reads as 0 and is not checked against childList.
         */
        private int replyNum;
        private String createDateTime;
        private Object isThumbsup;
        /**
         * A String, matching MycommentBean but not MyanswerBean, whose courseId is an Object.
         */
        private String courseId;
        /**
         * Object, so treating it as text needs an instanceof String check.
         */
        private Object orderId;
        /**
         * Object, so unset reads null. Arithmetic needs a Number check first.
         */
        private Object score;
        /**
         * Resolves to MyquestionBean.CourseBeanX, typed directly on the question, unlike
         * MyanswerBean, where course is an Object.
         */
        private CourseBeanX course;
        /**
         * A String, as in MycommentBean; splitting it into items is the reader's task.
         */
        private String pics;
        private int serviceType;
        private int type;
        /**
         * Untyped, so a question has no typed link upward.
         */
        private Object parent;
        /**
         * A wildcard list: elements read as Object, and only null can be added through it.
         */
        private List<?> childList;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public AccountBeanXX getAccount() {
            return account;
        }

        public void setAccount(AccountBeanXX account) {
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

        /**
         * Returns the String course id, null when unset.
         */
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

        /**
         * Returns the typed course, or null. A null check is needed before chaining.
         */
        public CourseBeanX getCourse() {
            return course;
        }

        public void setCourse(CourseBeanX course) {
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

        /**
         * Returns the untyped parent; any field access needs a cast.
         */
        public Object getParent() {
            return parent;
        }

        public void setParent(Object parent) {
            this.parent = parent;
        }

        /**
         * Returns the stored wildcard list; each element needs a cast after an instanceof check.
         */
        public List<?> getChildList() {
            return childList;
        }

        /**
         * Accepts a list of any element type; the chosen type is not recorded.
         */
        public void setChildList(List<?> childList) {
            this.childList = childList;
        }

        /**
         * Account for a question. Its fields have the same types as MyanswerBean.AccountBean and
         * ChildListBean.ParentBean.AccountBeanXX, but it is a distinct class, so conversion copies
         * fields one by one.
         */
        public static class AccountBeanXX implements Serializable{

            private String imei;
            private Object brand;
            private Object os;
            private Object model;
            /**
             * A String, as in every account class except ChildListBean.AccountBeanX.
             */
            private String phonenum;
            private Object openId;
            private Object unionId;
            private Object realname;
            private Object money;
            private Object inviteCode;
            private String createDate;
            /**
             * Object, so display code checks for String before use.
             */
            private Object headPic;
            private Object scene;
            private Object ticket;
            private Object expire;
            private Object pnOpenId;
            private String nickName;
            private Object address;
            private Object sex;
            private Object status;
            private Object isPNAccount;
            private Object isLogin;
            /**
             * Primitive int, 0 when unset.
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

            public Object getHeadPic() {
                return headPic;
            }

            public void setHeadPic(Object headPic) {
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

            /**
             * Returns the primitive total; never-set and zero look the same.
             */
            public int getTotleIntegrate() {
                return totleIntegrate;
            }

            public void setTotleIntegrate(int totleIntegrate) {
                this.totleIntegrate = totleIntegrate;
            }
        }

        /**
         * Course data for a question. It has the same fields and types as the two CourseBean
         * classes, but the X suffix marks a separate class, so instances are not assignable across
         * them.
         */
        public static class CourseBeanX implements Serializable{

            private String id;
            private String cname;
            private int type;
            private Object content;
            /**
             * Unset prices read 0.0. Sums of doubles can drift, for example 0.1 + 0.2 gives
             * 0.30000000000000004, so displayed totals need rounding.
             */
            private double price;
            private double discountPrice;
            private double iosprice;
            private double iosDiscountPrice;
            private int status;
            /**
             * An int, while the neighbouring isBuy, canComment and canQa are Objects that read
             * null when unset.
             */
            private int isPromise;
            private Object isBuy;
            private Object canComment;
            private Object canQa;
            private Object protocol;
            /**
             * The three time fields are raw Strings with no parsing or ordering check.
             */
            private String createTime;
            private String startTime;
            private String endTime;
            private String resId;
            /**
             * Object here; unrelated to MyquestionBean.orderId beyond sharing the name.
             */
            private Object orderId;
            /**
             * The list-named fields from here down are Objects. Iterating one needs an instanceof
             * List check and a cast.
             */
            private Object lecturerList;
            private Object vodSubCourseList;
            private Object liveSubCourseList;
            private Object tkSubCourseList;
            private Object commentList;
            /**
             * Untyped like its neighbours, and may be null or an empty list.
             */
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

            /**
             * Returns the primitive price, 0.0 when unset.
             */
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

            /**
             * Returns the untyped order id, possibly null.
             */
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

            /**
             * Returns the untyped value; a caller checks for List before iterating.
             */
            public Object getQaList() {
                return qaList;
            }

            public void setQaList(Object qaList) {
                this.qaList = qaList;
            }
        }
    }
}
