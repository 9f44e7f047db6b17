package rzx.com.adultenglish.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A word with its pronunciation, meanings and examples (na/dict/viewtrans, na/hotword/viewtrans,
 * na/dict/detail; also inside HotWordBean, WrongWordBean and WordPraxisBean).
 * Passed whole to QueryWordActivity through a Bundle, so it and its nested classes are Serializable.
 */
public class WordBean implements Serializable {

    private String wordId;
    private String word;
    /**
     * Phonetic transcription without brackets.
     */
    private String pron;
    /**
     * Address of the pronunciation; only an address ending ".mp3" is played.
     */
    private String mp;
    /**
     * 1 low, 2 to 9 medium, 10 or more high.
     */
    private int frequency;
    /**
     * May be null.
     */
    private List<PartsBean> parts;
    /**
     * May be null.
     */
    private List<SentsBean> sents;

    public String getWordId() {
        return wordId;
    }

    public void setWordId(String wordId) {
        this.wordId = wordId;
    }

    public String getWord() {
        return word;
    }

    public void setWord(String word) {
        this.word = word;
    }

    public String getPron() {
        return pron;
    }

    public void setPron(String pron) {
        this.pron = pron;
    }

    public String getMp() {
        return mp;
    }

    public void setMp(String mp) {
        this.mp = mp;
    }

    public int getFrequency() {
        return frequency;
    }

    public void setFrequency(int frequency) {
        this.frequency = frequency;
    }

    public List<PartsBean> getParts() {
        return parts;
    }

    public void setParts(List<PartsBean> parts) {
        this.parts = parts;
    }

    public List<SentsBean> getSents() {
        return sents;
    }

    public void setSents(List<SentsBean> sents) {
        this.sents = sents;
    }

    /**
     * One part of speech with its meaning.
     */
    public static class PartsBean implements Serializable {

        private String part;
        private String mean;

        public String getPart() {
            return part;
        }

        public void setPart(String part) {
            this.part = part;
        }

        public String getMean() {
            return mean;
        }

        public void setMean(String mean) {
            this.mean = mean;
        }
    }

    /**
     * One example sentence with its translation.
     */
    public static class SentsBean implements Serializable {

        private String orig;
        private String trans;

        public String getOrig() {
            return orig;
        }

        public void setOrig(String orig) {
            this.orig = orig;
        }

        public String getTrans() {
            return trans;
        }

        public void setTrans(String trans) {
            this.trans = trans;
        }
    }
}
