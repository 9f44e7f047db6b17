/*
 * Holds one studied course as plain data: the course header (name, start and end text, HTML
 * introduction, lecturers, comments) plus six sub-course lists, one per kind of study item, each
 * typed by its own nested class. Every member is a private field with a getter that returns the
 * stored reference and a setter that replaces it, so nothing is copied, checked or defaulted here.
 * Reference fields read null and int fields read 0 until set, so a reader must test each list for
 * null as well as for size before building a tab from it. Task cards embed the same live-lesson
 * type that the live list holds.
 */
package rzx.com.adultenglish.bean;

import java.util.List;

/**
 * A bought course as studied (na/course/study). Each non-empty sub-course list becomes a tab.
 */
public class CourseStudyBean {

    /**
     * Course name; like every reference field in this class it stays null until its setter runs.
     */
    private String cname;
    /**
     * Text starting "yyyy-MM-dd".
     */
    private String startTime;
    /**
     * Text starting "yyyy-MM-dd".
     */
    private String endTime;
    /**
     * Course introduction as HTML.
     */
    private String content;
    /**
     * Lecturer entries are typed by a nested class of CourseBean, so their shape follows that
     * class, not anything declared here.
     */
    private List<CourseBean.LecturerListBean> lecturerList;
    /**
     * Null hides the comment tab.
     */
    private List<CourseInfoBean.CommentListBean> commentList;
    /**
     * Recorded lessons; the field may be null, so check for null before asking for its size.
     */
    private List<VodSubCourseListBean> vodSubCourseList;
    /**
     * Live lessons; the same LiveSubCourseListBean type is also held singly by a type-2 task in
     * taskSubCourseList.
     */
    private List<LiveSubCourseListBean> liveSubCourseList;
    /**
     * Task cards; each card's type decides which of its refId, reportUrl or liveSubCourseDto
     * carries meaning.
     */
    private List<TaskSubCourseListBean> taskSubCourseList;
    /**
     * Mock exams, each with its own id and start and end text.
     */
    private List<ExamSubCourseListBean> examSubCourseList;
    /**
     * Question-bank subjects; each element carries cid, id, tkCourseId and title.
     */
    private List<TkSubCourseListBean> tkSubCourseList;
    /**
     * AI exam-guess subjects; the element type has the same four fields as TkSubCourseListBean but
     * is a separate class, so the two lists cannot be swapped.
     */
    private List<AiYatiSubCourseListBean> aiYatiSubCourseList;

    public String getCname() {
        return cname;
    }

    public void setCname(String cname) {
        this.cname = cname;
    }

    /**
     * Returns the raw text, not a parsed time; the first ten characters give the yyyy-MM-dd part.
     */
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

    /**
     * Returns markup as received, so it has to be rendered as HTML rather than shown as plain
     * text.
     */
    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Returns the very list the setter stored, so changes made through it alter this bean.
     */
    public List<CourseBean.LecturerListBean> getLecturerList() {
        return lecturerList;
    }

    public void setLecturerList(List<CourseBean.LecturerListBean> lecturerList) {
        this.lecturerList = lecturerList;
    }

    /**
     * Null here, not an empty list, is what the field's rule ties to hiding the comment tab.
     */
    public List<CourseInfoBean.CommentListBean> getCommentList() {
        return commentList;
    }

    /**
     * An empty list keeps the comment tab by the field's rule, since only null hides it.
     */
    public void setCommentList(List<CourseInfoBean.CommentListBean> commentList) {
        this.commentList = commentList;
    }

    /**
     * Returns the stored list or null; there is no empty-list default.
     */
    public List<VodSubCourseListBean> getVodSubCourseList() {
        return vodSubCourseList;
    }

    public void setVodSubCourseList(List<VodSubCourseListBean> vodSubCourseList) {
        this.vodSubCourseList = vodSubCourseList;
    }

    public List<LiveSubCourseListBean> getLiveSubCourseList() {
        return liveSubCourseList;
    }

    public void setLiveSubCourseList(List<LiveSubCourseListBean> liveSubCourseList) {
        this.liveSubCourseList = liveSubCourseList;
    }

    /**
     * The returned cards mix four task types, so each must be read by its type before its fields
     * are used.
     */
    public List<TaskSubCourseListBean> getTaskSubCourseList() {
        return taskSubCourseList;
    }

    public void setTaskSubCourseList(List<TaskSubCourseListBean> taskSubCourseList) {
        this.taskSubCourseList = taskSubCourseList;
    }

    public List<ExamSubCourseListBean> getExamSubCourseList() {
        return examSubCourseList;
    }

    public void setExamSubCourseList(List<ExamSubCourseListBean> examSubCourseList) {
        this.examSubCourseList = examSubCourseList;
    }

    /**
     * Returns the stored list itself; elements are not copied.
     */
    public List<TkSubCourseListBean> getTkSubCourseList() {
        return tkSubCourseList;
    }

    public void setTkSubCourseList(List<TkSubCourseListBean> tkSubCourseList) {
        this.tkSubCourseList = tkSubCourseList;
    }

    public List<AiYatiSubCourseListBean> getAiYatiSubCourseList() {
        return aiYatiSubCourseList;
    }

    /**
     * Replaces the reference; the previous list is not merged or cleared.
     */
    public void setAiYatiSubCourseList(List<AiYatiSubCourseListBean> aiYatiSubCourseList) {
        this.aiYatiSubCourseList = aiYatiSubCourseList;
    }

    /**
     * A recorded video lesson.
     */
    public static class VodSubCourseListBean {

        private String title;
        /**
         * The lesson page as HTML.
         */
        private String details;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        /**
         * Returns HTML markup of the lesson page as stored.
         */
        public String getDetails() {
            return details;
        }

        public void setDetails(String details) {
            this.details = details;
        }
    }

    /**
     * A live lesson.
     */
    public static class LiveSubCourseListBean {

        private String title;
        /**
         * Text starting "yyyy-MM-dd".
         */
        private String startTime;
        /**
         * Text starting "yyyy-MM-dd".
         */
        private String endTime;
        /**
         * 1 live now, 2 not started, 3 ended, 4 withdrawn.
         */
        private int liveStatus;
        /**
         * Address of the live room.
         */
        private String link;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        /**
         * Text, not a time; comparing two of these as strings orders them only while both keep the
         * same yyyy-MM-dd layout.
         */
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

        /**
         * Returns the raw code; 0, the value before any set, matches none of the four listed
         * states.
         */
        public int getLiveStatus() {
            return liveStatus;
        }

        public void setLiveStatus(int liveStatus) {
            this.liveStatus = liveStatus;
        }

        /**
         * Returns the live-room address as stored, or null when absent.
         */
        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }
    }

    /**
     * A task card.
     */
    public static class TaskSubCourseListBean {

        /**
         * Task id as text; no format is enforced here.
         */
        private String id;
        private String title;
        /**
         * Text starting "yyyy-MM-dd".
         */
        private String taskDate;
        /**
         * 1 task paper, 2 live lesson, 3 exam, 4 report.
         */
        private int type;
        /**
         * 1 not started, 2 unfinished, 3 done.
         */
        private int taskStatus;
        /**
         * 0 locked.
         */
        private int lockStatus;
        /**
         * Words of the task as HTML; empty when the task has none.
         */
        private String wordContent;
        /**
         * The exam id of a type-3 task.
         */
        private String refId;
        /**
         * The report address of a type-4 task.
         */
        private String reportUrl;
        /**
         * The live lesson of a type-2 task.
         */
        private LiveSubCourseListBean liveSubCourseDto;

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

        public String getTaskDate() {
            return taskDate;
        }

        public void setTaskDate(String taskDate) {
            this.taskDate = taskDate;
        }

        /**
         * Returns the code by the field's rule; for example type 3 means refId is read as an exam
         * id, while reportUrl and liveSubCourseDto belong to types 4 and 2.
         */
        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        /**
         * Returns 1, 2 or 3 by the field's rule, or 0 when never set.
         */
        public int getTaskStatus() {
            return taskStatus;
        }

        public void setTaskStatus(int taskStatus) {
            this.taskStatus = taskStatus;
        }

        /**
         * Returns the lock code; the field documents only 0, meaning locked.
         */
        public int getLockStatus() {
            return lockStatus;
        }

        public void setLockStatus(int lockStatus) {
            this.lockStatus = lockStatus;
        }

        /**
         * An empty string, not null, marks a task without words, so a reader needs both a null
         * check and an emptiness check.
         */
        public String getWordContent() {
            return wordContent;
        }

        public void setWordContent(String wordContent) {
            this.wordContent = wordContent;
        }

        /**
         * Holds an exam id only for type-3 tasks; for other types its content is not described.
         */
        public String getRefId() {
            return refId;
        }

        public void setRefId(String refId) {
            this.refId = refId;
        }

        public String getReportUrl() {
            return reportUrl;
        }

        public void setReportUrl(String reportUrl) {
            this.reportUrl = reportUrl;
        }

        /**
         * Returns the nested live lesson; read it only when type is 2.
         */
        public LiveSubCourseListBean getLiveSubCourseDto() {
            return liveSubCourseDto;
        }

        public void setLiveSubCourseDto(LiveSubCourseListBean liveSubCourseDto) {
            this.liveSubCourseDto = liveSubCourseDto;
        }
    }

    /**
     * A mock exam.
     */
    public static class ExamSubCourseListBean {

        /**
         * Exam id as text.
         */
        private String id;
        private String title;
        /**
         * Text starting "yyyy-MM-dd".
         */
        private String startTime;
        /**
         * Text starting "yyyy-MM-dd".
         */
        private String endTime;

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

        /**
         * Returns raw text in the yyyy-MM-dd leading layout; callers parse it themselves.
         */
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
    }

    /**
     * A question-bank subject of the course.
     */
    public static class TkSubCourseListBean {

        /**
         * The course id.
         */
        private String cid;
        /**
         * The sub-course id.
         */
        private String id;
        /**
         * A third id alongside cid and id; it is stored and returned unchanged.
         */
        private String tkCourseId;
        private String title;

        public String getCid() {
            return cid;
        }

        public void setCid(String cid) {
            this.cid = cid;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        /**
         * Returns the stored id unchanged; no lookup happens here.
         */
        public String getTkCourseId() {
            return tkCourseId;
        }

        public void setTkCourseId(String tkCourseId) {
            this.tkCourseId = tkCourseId;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    /**
     * An AI exam-guess subject of the course.
     */
    public static class AiYatiSubCourseListBean {

        /**
         * The course id.
         */
        private String cid;
        /**
         * The sub-course id.
         */
        private String id;
        /**
         * Same role and shape as the matching field of TkSubCourseListBean.
         */
        private String tkCourseId;
        private String title;

        public String getCid() {
            return cid;
        }

        public void setCid(String cid) {
            this.cid = cid;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTkCourseId() {
            return tkCourseId;
        }

        public void setTkCourseId(String tkCourseId) {
            this.tkCourseId = tkCourseId;
        }

        /**
         * Returns the subject title as stored, or null when absent.
         */
        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
