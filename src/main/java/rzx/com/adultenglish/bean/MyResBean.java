package rzx.com.adultenglish.bean;

/**
 * One shared resource file of the user (na/shareresource/myfiles).
 */
public class MyResBean {

    private Long id;
    private String filename;
    /**
     * Time as epoch milliseconds; null when not set.
     */
    private Long createtime;
    /**
     * Extension with its dot, e.g. ".pdf".
     */
    private String filetype;
    private String resurl;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public Long getCreatetime() {
        return createtime;
    }

    public void setCreatetime(Long createtime) {
        this.createtime = createtime;
    }

    public String getFiletype() {
        return filetype;
    }

    public void setFiletype(String filetype) {
        this.filetype = filetype;
    }

    public String getResurl() {
        return resurl;
    }

    public void setResurl(String resurl) {
        this.resurl = resurl;
    }
}
