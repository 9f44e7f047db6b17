/*
 * Mutable holder for a topic, three int counters, an answer index kept as text, a WordBean, a list
 * of OptionsBean and a PaperPraxisBean. Every field has only a plain getter and setter with no
 * checks, so null and any int value are stored as given.
 */
package rzx.com.adultenglish.bean;

import java.util.List;

public class WordPraxisBean {

    private String topic;
    /**
     * Nothing ties curPos, maxPos and total together; each setter accepts any int, negatives
     * included.
     */
    private int curPos;
    private int maxPos;
    private int total;
    /**
     * Kept as a String while OptionsBean.optionNO is an int, so matching the two needs a
     * conversion.
     */
    private String answerIndex;
    private WordBean word;
    private List<OptionsBean> options;
    private PaperPraxisBean testPaper;


    public String getTopic() {
        return topic;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public int getCurPos() {
        return curPos;
    }

    public void setCurPos(int curPos) {
        this.curPos = curPos;
    }

    public int getMaxPos() {
        return maxPos;
    }

    public void setMaxPos(int maxPos) {
        this.maxPos = maxPos;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public String getAnswerIndex() {
        return answerIndex;
    }

    public void setAnswerIndex(String answerIndex) {
        this.answerIndex = answerIndex;
    }

    public WordBean getWord() {
        return word;
    }

    public void setWord(WordBean word) {
        this.word = word;
    }

    public List<OptionsBean> getOptions() {
        return options;
    }

    /**
     * Keeps the caller's list itself, not a copy, so later edits to that list show through
     * getOptions.
     */
    public void setOptions(List<OptionsBean> options) {
        this.options = options;
    }

    public PaperPraxisBean getTestPaper() {
        return testPaper;
    }

    public void setTestPaper(PaperPraxisBean testPaper) {
        this.testPaper = testPaper;
    }

    /**
     * One option: text content, an int number, and two ids typed Object that callers must cast.
     */
    public static class OptionsBean {

        private Object optionId;
        private String content;
        private int optionNO;
        private Object knowId;

        public Object getOptionId() {
            return optionId;
        }

        public void setOptionId(Object optionId) {
            this.optionId = optionId;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public int getOptionNO() {
            return optionNO;
        }

        public void setOptionNO(int optionNO) {
            this.optionNO = optionNO;
        }

        public Object getKnowId() {
            return knowId;
        }

        public void setKnowId(Object knowId) {
            this.knowId = knowId;
        }
    }
}
