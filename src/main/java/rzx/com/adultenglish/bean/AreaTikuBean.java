/*
 * Models one titled group of the course catalogue: the group name and its courses, each a
 * CourseServerListBean that pairs a course's id and name with the base address of the server that
 * serves it and a second id, tkCourseId.
 */
package rzx.com.adultenglish.bean;

import java.util.List;

/**
 * One group of the course catalogue (na/user/coursesNew).
 */
public class AreaTikuBean {

    /**
     * The group title.
     */
    private String name;
    /**
     * Courses under this group; each carries its own server address, so courses in one group may
     * be served by different servers.
     */
    private List<CourseServerListBean> courseServerList;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<CourseServerListBean> getCourseServerList() {
        return courseServerList;
    }

    public void setCourseServerList(List<CourseServerListBean> courseServerList) {
        this.courseServerList = courseServerList;
    }

    /**
     * One course of the group and the server that serves it.
     */
    public static class CourseServerListBean {

        private String courseId;
        private String courseName;
        /**
         * Base address of the course server, without a trailing "/".
         */
        private String urlPrefix;
        /**
         * A second course id kept apart from courseId; both are text.
         */
        private String tkCourseId;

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

        public String getTkCourseId() {
            return tkCourseId;
        }

        public void setTkCourseId(String tkCourseId) {
            this.tkCourseId = tkCourseId;
        }
    }
}
