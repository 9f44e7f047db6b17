/*
 * Splits the wrong-word book into two lists, mastered and not mastered, each holding masterBean
 * entries that pair a word with its wrong count, update time and source code. The getters and
 * setters pass the lists through unchanged.
 */
package rzx.com.adultenglish.bean;

import java.util.List;

/**
 * The wrong-word book (na/wrongword/list).
 */
public class WrongWordBean {

    /**
     * Either list stays null if it is never set, because nothing here defaults it to empty.
     */
    private List<masterBean> mastered;
    private List<masterBean> notmastered;

    public List<masterBean> getMastered() {
        return mastered;
    }

    public void setMastered(List<masterBean> mastered) {
        this.mastered = mastered;
    }

    public List<masterBean> getNotmastered() {
        return notmastered;
    }

    public void setNotmastered(List<masterBean> notmastered) {
        this.notmastered = notmastered;
    }

    /**
     * One word of the book.
     */
    public static class masterBean {

        /**
         * Holds the full WordBean for this entry, with its pronunciation, meanings and examples.
         */
        private WordBean hotwords;
        /**
         * A primitive int, so it reads 0 when never set.
         */
        private int wrongCount;
        /**
         * Shown as it comes.
         */
        private String updateTime;
        /**
         * 1 hot words, 2 word practice, 3 both.
         */
        private int source;

        public WordBean getHotwords() {
            return hotwords;
        }

        public void setHotwords(WordBean hotwords) {
            this.hotwords = hotwords;
        }

        public int getWrongCount() {
            return wrongCount;
        }

        public void setWrongCount(int wrongCount) {
            this.wrongCount = wrongCount;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        public void setUpdateTime(String updateTime) {
            this.updateTime = updateTime;
        }

        public int getSource() {
            return source;
        }

        public void setSource(int source) {
            this.source = source;
        }
    }
}
