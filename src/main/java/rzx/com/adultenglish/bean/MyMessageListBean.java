package rzx.com.adultenglish.bean;

/**
 * One message of the message list (na/msg/getMessages).
 */
public class MyMessageListBean {

    private String id;
    /**
     * 0 unread; the list sets 1 once opened.
     */
    private int status;
    private String title;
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

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }
}
