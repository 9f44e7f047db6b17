package rzx.com.adultenglish.bean;

/**
 * The course advertised under a test result (na/adv/getRecommendCourseInfo).
 */
public class CourseAdBean {

    private String mainTitle;
    private String subTitle;
    /**
     * Null when there is no course to open.
     */
    private String courseId;

    public String getMainTitle() {
        return mainTitle;
    }

    public void setMainTitle(String mainTitle) {
        this.mainTitle = mainTitle;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }
}
