package rzx.com.adultenglish.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Detail of a course before or after buying it (na/course/detail).
 * Passed whole to CourseQADetailActivity through a Bundle, so it and its nested classes are
 * Serializable.
 */
public class CourseInfoBean implements Serializable {

    private String id;
    private String cname;
    /**
     * Text starting "yyyy-MM-dd".
     */
    private String startTime;
    /**
     * Text starting "yyyy-MM-dd".
     */
    private String endTime;
    private List<CourseBean.LecturerListBean> lecturerList;
    /**
     * Course introduction as HTML.
     */
    private String content;
    /**
     * 0 not bought, 1 bought, 2 ordered but not yet paid.
     */
    private int isBuy;
    /**
     * Null when the course has no price.
     */
    private Double price;
    /**
     * Null when there is no discount; 0.0 means free.
     */
    private Double discountPrice;
    /**
     * Null when no purchase agreement has to be accepted.
     */
    private ProtocolBean protocol;
    private String orderId;
    /**
     * 1 when the user may comment.
     */
    private int canComment;
    /**
     * 1 when the user may ask and answer questions.
     */
    private int canQa;
    /**
     * Null hides the comment tab.
     */
    private List<CommentListBean> commentList;
    /**
     * Null hides the question tab.
     */
    private List<QaListBean> qaList;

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

    public List<CourseBean.LecturerListBean> getLecturerList() {
        return lecturerList;
    }

    public void setLecturerList(List<CourseBean.LecturerListBean> lecturerList) {
        this.lecturerList = lecturerList;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getIsBuy() {
        return isBuy;
    }

    public void setIsBuy(int isBuy) {
        this.isBuy = isBuy;
    }

    public Double getPrice() {
        return price;
    }

    public void setPrice(Double price) {
        this.price = price;
    }

    public Double getDiscountPrice() {
        return discountPrice;
    }

    public void setDiscountPrice(Double discountPrice) {
        this.discountPrice = discountPrice;
    }

    public ProtocolBean getProtocol() {
        return protocol;
    }

    public void setProtocol(ProtocolBean protocol) {
        this.protocol = protocol;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public int getCanComment() {
        return canComment;
    }

    public void setCanComment(int canComment) {
        this.canComment = canComment;
    }

    public int getCanQa() {
        return canQa;
    }

    public void setCanQa(int canQa) {
        this.canQa = canQa;
    }

    public List<CommentListBean> getCommentList() {
        return commentList;
    }

    public void setCommentList(List<CommentListBean> commentList) {
        this.commentList = commentList;
    }

    public List<QaListBean> getQaList() {
        return qaList;
    }

    public void setQaList(List<QaListBean> qaList) {
        this.qaList = qaList;
    }

    /**
     * The purchase agreement.
     */
    public static class ProtocolBean implements Serializable {

        private String name;
        /**
         * Address or HTML of the agreement text.
         */
        private String content;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }

    /**
     * The author of a comment, question or answer.
     */
    public static class AccountBean implements Serializable {

        private String nickName;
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

        public String getHeadPic() {
            return headPic;
        }

        public void setHeadPic(String headPic) {
            this.headPic = headPic;
        }
    }

    /**
     * One comment on the course.
     */
    public static class CommentListBean implements Serializable {

        private AccountBean account;
        /**
         * Star rating.
         */
        private float score;
        /**
         * URL-encoded (UTF-8) text.
         */
        private String content;
        /**
         * Text starting "yyyy-MM-dd".
         */
        private String createDateTime;
        /**
         * Comma-separated picture addresses; empty for none.
         */
        private String pics;

        public AccountBean getAccount() {
            return account;
        }

        public void setAccount(AccountBean account) {
            this.account = account;
        }

        public float getScore() {
            return score;
        }

        public void setScore(float score) {
            this.score = score;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getCreateDateTime() {
            return createDateTime;
        }

        public void setCreateDateTime(String createDateTime) {
            this.createDateTime = createDateTime;
        }

        public String getPics() {
            return pics;
        }

        public void setPics(String pics) {
            this.pics = pics;
        }
    }

    /**
     * One question about the course with its answers.
     */
    public static class QaListBean implements Serializable {

        private String id;
        private AccountBean account;
        /**
         * Text starting "yyyy-MM-dd".
         */
        private String createDateTime;
        /**
         * URL-encoded (UTF-8) text.
         */
        private String content;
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

        public String getCreateDateTime() {
            return createDateTime;
        }

        public void setCreateDateTime(String createDateTime) {
            this.createDateTime = createDateTime;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public List<ChildListBean> getChildList() {
            return childList;
        }

        public void setChildList(List<ChildListBean> childList) {
            this.childList = childList;
        }

        /**
         * One answer to a question. MyCommentQAListDetailBean.childList uses this class too.
         */
        public static class ChildListBean implements Serializable {

            private AccountBean account;
            /**
             * Text starting "yyyy-MM-dd".
             */
            private String createDateTime;
            /**
             * URL-encoded (UTF-8) text.
             */
            private String content;

            public AccountBean getAccount() {
                return account;
            }

            public void setAccount(AccountBean account) {
                this.account = account;
            }

            public String getCreateDateTime() {
                return createDateTime;
            }

            public void setCreateDateTime(String createDateTime) {
                this.createDateTime = createDateTime;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }
        }
    }
}
