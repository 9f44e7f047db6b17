package rzx.com.adultenglish.bean;

/**
 * One message (na/msg/getMessageContent).
 */
public class MyMessageDetailBean {

    private String id;
    private String title;
    /**
     * HTML, possibly with escaped entities.
     */
    private String content;
    /**
     * "course", "vip" or empty: what the message links to.
     */
    private String mainParam;
    /**
     * The course id when mainParam is "course".
     */
    private String paramValue;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getMainParam() {
        return mainParam;
    }

    public void setMainParam(String mainParam) {
        this.mainParam = mainParam;
    }

    public String getParamValue() {
        return paramValue;
    }

    public void setParamValue(String paramValue) {
        this.paramValue = paramValue;
    }
}
