/*
 * Wraps one page of dictionary search hits, each pairing a word and its explanation with the
 * wordId used to fetch that word's detail. The list getter returns the stored list itself, and it
 * stays null until set.
 */
package rzx.com.adultenglish.bean;

import java.util.List;

/**
 * One page of dictionary search results (na/dict/list).
 */
public class DictBean {

    private List<WordListBean> wordList;

    public List<WordListBean> getWordList() {
        return wordList;
    }

    public void setWordList(List<WordListBean> wordList) {
        this.wordList = wordList;
    }

    /**
     * One hit.
     */
    public static class WordListBean {

        /**
         * Passed to na/dict/detail.
         */
        private String wordId;
        private String word;
        private String explain;

        public String getWordId() {
            return wordId;
        }

        public void setWordId(String wordId) {
            this.wordId = wordId;
        }

        /**
         * Returns the headword as stored.
         */
        public String getWord() {
            return word;
        }

        public void setWord(String word) {
            this.word = word;
        }

        public String getExplain() {
            return explain;
        }

        public void setExplain(String explain) {
            this.explain = explain;
        }
    }
}
