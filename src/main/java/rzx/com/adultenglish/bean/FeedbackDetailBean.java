/*
 * Holds one feedback entry with its replies: the type code, the text, an unread flag and a list of
 * replies, each with its own text and epoch-millisecond creation time. Accessors only store and
 * return references. Unset fields read null, except the int type code, which reads 0.
 */
package rzx.com.adultenglish.bean;

import java.util.List;

/**
 * One feedback with its replies (na/feedback/getFeedbackContent).
 */
public class FeedbackDetailBean {

    /**
     * 1 function, 2 fault, 3 content.
     */
    private int feedType;
    private String content;
    private List<ReplyListBean> replyList;
    /**
     * 0 unread.
     */
    private Integer status;

    /**
     * Returns 1, 2 or 3 per the field's rule, or 0 when never set.
     */
    public int getFeedType() {
        return feedType;
    }

    public void setFeedType(int feedType) {
        this.feedType = feedType;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<ReplyListBean> getReplyList() {
        return replyList;
    }

    public void setReplyList(List<ReplyListBean> replyList) {
        this.replyList = replyList;
    }

    /**
     * Integer keeps null (not set) apart from 0 (unread); unboxing a null into an int throws.
     */
    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    /**
     * One reply.
     */
    public static class ReplyListBean {

        private String content;
        /**
         * Time as epoch milliseconds; null when not set. Shown through FormatUtils.dateFormat.
         */
        private Long createTime;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        /**
         * Nullable Long; check for null before unboxing to long.
         */
        public Long getCreateTime() {
            return createTime;
        }

        public void setCreateTime(Long createTime) {
            this.createTime = createTime;
        }
    }
}
