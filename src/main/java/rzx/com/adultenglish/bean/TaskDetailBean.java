package rzx.com.adultenglish.bean;

/**
 * A task paper of a course with the user's record (na/course/task/detail).
 */
public class TaskDetailBean {

    private String id;
    private String title;
    private float totalScore;
    private PaperPraxisBean testPaper;
    private ExamRecordBean examRecord;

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

    public float getTotalScore() {
        return totalScore;
    }

    public void setTotalScore(float totalScore) {
        this.totalScore = totalScore;
    }

    public PaperPraxisBean getTestPaper() {
        return testPaper;
    }

    public void setTestPaper(PaperPraxisBean testPaper) {
        this.testPaper = testPaper;
    }

    public ExamRecordBean getExamRecord() {
        return examRecord;
    }

    public void setExamRecord(ExamRecordBean examRecord) {
        this.examRecord = examRecord;
    }

    /**
     * The user's sitting of this paper; null before the first start.
     */
    public static class ExamRecordBean {

        /**
         * The exam record id, used to submit.
         */
        private String id;
        /**
         * 0 not handed in, 1 handed in.
         */
        private int status;
        private float score;
        /**
         * Seconds used so far.
         */
        private int duration;
        /**
         * Time as epoch milliseconds; null when not set. Shown through FormatUtils.dateFormat.
         */
        private Long startTime;
        /**
         * Time as epoch milliseconds; null when not set. Shown through FormatUtils.dateFormat.
         */
        private Long endTime;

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

        public float getScore() {
            return score;
        }

        public void setScore(float score) {
            this.score = score;
        }

        public int getDuration() {
            return duration;
        }

        public void setDuration(int duration) {
            this.duration = duration;
        }

        public Long getStartTime() {
            return startTime;
        }

        public void setStartTime(Long startTime) {
            this.startTime = startTime;
        }

        public Long getEndTime() {
            return endTime;
        }

        public void setEndTime(Long endTime) {
            this.endTime = endTime;
        }
    }
}
