package rzx.com.adultenglish.bean;

/**
 * One feedback of the user (na/feedback/getFeedbacks).
 */
public class FeedbackListBean {

    private String id;
    private String content;
    /**
     * Time as epoch milliseconds; null when not set. Shown through FormatUtils.dateFormat.
     */
    private Long createTime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }
}
