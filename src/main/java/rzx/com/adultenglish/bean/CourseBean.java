package rzx.com.adultenglish.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One course of a course list (na/course/list, na/course/mycourse). The course-choice screen
 * reads courseId and courseName from the same class.
 */
public class CourseBean {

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
    private List<LecturerListBean> lecturerList;
    private String courseId;
    private String courseName;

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

    public List<LecturerListBean> getLecturerList() {
        return lecturerList;
    }

    public void setLecturerList(List<LecturerListBean> lecturerList) {
        this.lecturerList = lecturerList;
    }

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

    /**
     * One lecturer of a course; CourseInfoBean and CourseStudyBean use the same class.
     */
    public static class LecturerListBean implements Serializable {

        private String name;
        /**
         * Address of the lecturer picture.
         */
        private String headPic;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getHeadPic() {
            return headPic;
        }

        public void setHeadPic(String headPic) {
            this.headPic = headPic;
        }
    }
}
