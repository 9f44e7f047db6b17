package rzx.com.adultenglish.bean;

/**
 * One paper of a course question bank (na/tk/list).
 */
public class CourseTikuListBean {

    /**
     * Also the paper's key: it is sent back as title and paperId.
     */
    private String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
