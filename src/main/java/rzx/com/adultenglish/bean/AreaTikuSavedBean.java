package rzx.com.adultenglish.bean;

/**
 * One course the user has chosen (na/user/getUserCourses). AreaTikuChooseActivity also builds
 * these itself from an AreaTikuBean.CourseServerListBean.
 */
public class AreaTikuSavedBean {

    private String courseId;
    private String courseName;
    /**
     * Base address of the course server, without a trailing "/"; becomes the UserApi base URL.
     */
    private String urlPrefix;

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public String getUrlPrefix() {
        return urlPrefix;
    }

    public void setUrlPrefix(String urlPrefix) {
        this.urlPrefix = urlPrefix;
    }
}
