/*
 * Holds one practice paper as a tree of serializable data holders. The paper carries counters, a
 * score and a list of item records. Each item may carry its own options, an analysis record and a
 * list of sub-items, and each sub-item carries its own options and analysis. Every class is plain
 * fields with getters and setters: no method computes, validates or cross-checks one field against
 * another, so related values stay consistent only if callers keep them so. Each nested class is
 * static and implements Serializable, so the whole tree can pass through Java serialization as
 * long as every list and every value in an Object-typed field is serializable too.
 */
package rzx.com.adultenglish.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Top of the tree. Fields start at Java defaults (zeros, null testId and null content) until the
 * setters run. Nothing ties itemNum to the size of content.
 */
public class PaperPraxisBean implements Serializable{

    private int maxNum;
    private int doNum;
    private String testId;
    /**
     * A primitive double that reads 0.0 until set. It is stored as given and is never summed from
     * the items' own scores.
     */
    private double score;
    private int itemNum;
    /**
     * Null until setContent is called. The list must be serializable, as ArrayList is, for a paper
     * to pass through Java serialization.
     */
    private List<ContentBean> content;

    /**
     * Builds a one-line dump. The content list contributes through its own toString, which calls
     * ContentBean.toString for each item, so a full paper prints as one long line. testId is
     * wrapped in single quotes, so a null id prints as 'null' with the quotes.
     */
    @Override
    public String toString() {
        return "PaperPraxisBean{" +
                "maxNum=" + maxNum +
                ", doNum=" + doNum +
                ", testId='" + testId + '\'' +
                ", score=" + score +
                ", itemNum=" + itemNum +
                ", content=" + content +
                '}';
    }

    public int getMaxNum() {
        return maxNum;
    }

    public void setMaxNum(int maxNum) {
        this.maxNum = maxNum;
    }

    public int getDoNum() {
        return doNum;
    }

    public void setDoNum(int doNum) {
        this.doNum = doNum;
    }

    public String getTestId() {
        return testId;
    }

    public void setTestId(String testId) {
        this.testId = testId;
    }

    public double getScore() {
        return score;
    }

    public void setScore(double score) {
        this.score = score;
    }

    public int getItemNum() {
        return itemNum;
    }

    public void setItemNum(int itemNum) {
        this.itemNum = itemNum;
    }

    /**
     * Returns the stored list itself, not a copy, so adding or removing through the result changes
     * this paper.
     */
    public List<ContentBean> getContent() {
        return content;
    }

    /**
     * Keeps the caller's list reference as is, so later changes the caller makes to that list show
     * up in this paper.
     */
    public void setContent(List<ContentBean> content) {
        this.content = content;
    }

    /**
     * One item of the paper. It mixes the item's content fields with timing longs and display
     * flags, and each of these is set independently of the others.
     */
    public static class ContentBean implements Serializable{

        private String itemId;
        private int itemNO;
        private String topic;
        /**
         * score is a primitive and reads 0.0 when never set, while getScore below is a boxed
         * Double that stays null until set. Only getScore can tell "unset" apart from zero, and
         * unboxing it to a double while it is null throws NullPointerException.
         */
        private double score;
        private Double getScore;
        private String itemType;
        private AnalysisBean analysis;
        /**
         * division, difficulty and guess are typed Object, so they take whatever a setter passes
         * and callers must check the runtime type before use. For Java serialization the value
         * must be Serializable, or writeObject throws NotSerializableException.
         */
        private Object division;
        private Object difficulty;
        private Object guess;
        private boolean collect;
        private String answerIndex;
        private String currentAnsIndex;
        private String userAnsIndex;
        /**
         * The accessors are isAnalysisVisible and setAnalysisVisible, so under JavaBeans naming
         * the property is analysisVisible while the field is isAnalysisVisible. Tools that map by
         * field and tools that map by property therefore see different names. The same holds for
         * isShowAnswer.
         */
        private boolean isAnalysisVisible;
        /**
         * Starts true, while every other boolean here starts false, so this flag is on until
         * setShowAnswer(false) is called.
         */
        private boolean isShowAnswer=true;
        private String videoUrl;
        private String audioUrl;
        private String reference;
        /**
         * Start, end and total are three independent longs. No method derives the total from start
         * and end, so setting one leaves the others as they were. The three analysis timings below
         * work the same way.
         */
        private long startAnswerTime;
        private long endAnswerTime;
        private long totalAnswerTime;
        private long startAnalysisTime;
        private long endAnalysisTime;
        private long totalAnalysisTime;
        /**
         * Starts at -1 rather than the 0 default of the other int fields. No list index takes that
         * value, so a reader can tell an unset position from the first index.
         */
        private int currentItemPosition=-1;
        private String doPraxis;
        /**
         * OptionsBean here resolves to ContentBean.OptionsBean. That is a different type from
         * SubTestPaperContentBean.OptionsBean even though both declare the same fields, so a list
         * of one kind cannot be passed to the other kind's setOptions.
         */
        private List<OptionsBean> options;
        private List<SubTestPaperContentBean> subTestPaperContent;
        private String knowId;
        private String knowName;
        /**
         * KnowAnalysisDetailBean is used with no import, so it lives in this package. Serializing
         * a ContentBean while this field is non-null requires that class to be Serializable, and
         * toString prints the field through that class's own toString.
         */
        private KnowAnalysisDetailBean knowAnalysisDetailBean;


        /**
         * Prints fields in a different order from their declaration: options and
         * subTestPaperContent come right after collect. String fields are quoted, so null prints
         * as 'null', and the nested lists expand through each element's toString.
         */
        @Override
        public String toString() {
            return "ContentBean{" +
                    "itemId='" + itemId + '\'' +
                    ", itemNO=" + itemNO +
                    ", topic='" + topic + '\'' +
                    ", score=" + score +
                    ", getScore=" + getScore +
                    ", itemType='" + itemType + '\'' +
                    ", analysis=" + analysis +
                    ", division=" + division +
                    ", difficulty=" + difficulty +
                    ", guess=" + guess +
                    ", collect=" + collect +
                    ", options=" + options +
                    ", subTestPaperContent=" + subTestPaperContent +
                    ", answerIndex='" + answerIndex + '\'' +
                    ", currentAnsIndex='" + currentAnsIndex + '\'' +
                    ", userAnsIndex='" + userAnsIndex + '\'' +
                    ", isAnalysisVisible=" + isAnalysisVisible +
                    ", isShowAnswer=" + isShowAnswer +
                    ", videoUrl='" + videoUrl + '\'' +
                    ", audioUrl='" + audioUrl + '\'' +
                    ", reference='" + reference + '\'' +
                    ", startAnswerTime=" + startAnswerTime +
                    ", endAnswerTime=" + endAnswerTime +
                    ", totalAnswerTime=" + totalAnswerTime +
                    ", startAnalysisTime=" + startAnalysisTime +
                    ", endAnalysisTime=" + endAnalysisTime +
                    ", totalAnalysisTime=" + totalAnalysisTime +
                    ", currentItemPosition=" + currentItemPosition +
                    ", doPraxis='" + doPraxis + '\'' +
                    ", knowId='" + knowId + '\'' +
                    ", knowName='" + knowName + '\'' +
                    ", knowAnalysisDetailBean=" + knowAnalysisDetailBean +
                    '}';
        }

        public String getItemId() {
            return itemId;
        }

        public void setItemId(String itemId) {
            this.itemId = itemId;
        }

        public int getItemNO() {
            return itemNO;
        }

        public void setItemNO(int itemNO) {
            this.itemNO = itemNO;
        }

        public String getTopic() {
            return topic;
        }

        public void setTopic(String topic) {
            this.topic = topic;
        }

        public double getScore() {
            return score;
        }

        public void setScore(double score) {
            this.score = score;
        }

        public Double getGetScore() {
            return getScore;
        }

        /**
         * Accepts null, which puts getScore back into its unset state.
         */
        public void setGetScore(Double getScore) {
            this.getScore = getScore;
        }

        public String getItemType() {
            return itemType;
        }

        public void setItemType(String itemType) {
            this.itemType = itemType;
        }

        public String getAnswerIndex() {
            return answerIndex;
        }

        public void setAnswerIndex(String answerIndex) {
            this.answerIndex = answerIndex;
        }

        public String getUserAnsIndex() {
            return userAnsIndex;
        }

        public void setUserAnsIndex(String userAnsIndex) {
            this.userAnsIndex = userAnsIndex;
        }

        public AnalysisBean getAnalysis() {
            return analysis;
        }

        public void setAnalysis(AnalysisBean analysis) {
            this.analysis = analysis;
        }

        public Object getDivision() {
            return division;
        }

        public void setDivision(Object division) {
            this.division = division;
        }

        public Object getDifficulty() {
            return difficulty;
        }

        public void setDifficulty(Object difficulty) {
            this.difficulty = difficulty;
        }

        public Object getGuess() {
            return guess;
        }

        public void setGuess(Object guess) {
            this.guess = guess;
        }

        public boolean isCollect() {
            return collect;
        }

        public void setCollect(boolean collect) {
            this.collect = collect;
        }

        public String getVideoUrl() {
            return videoUrl;
        }

        public void setVideoUrl(String videoUrl) {
            this.videoUrl = videoUrl;
        }

        public String getAudioUrl() {
            return audioUrl;
        }

        public void setAudioUrl(String audioUrl) {
            this.audioUrl = audioUrl;
        }

        public String getReference() {
            return reference;
        }

        public void setReference(String reference) {
            this.reference = reference;
        }

        /**
         * Returns the stored list itself, so edits made through the result change this item.
         */
        public List<OptionsBean> getOptions() {
            return options;
        }

        public void setOptions(List<OptionsBean> options) {
            this.options = options;
        }

        public List<SubTestPaperContentBean> getSubTestPaperContent() {
            return subTestPaperContent;
        }

        public void setSubTestPaperContent(List<SubTestPaperContentBean> subTestPaperContent) {
            this.subTestPaperContent = subTestPaperContent;
        }

        public String getCurrentAnsIndex() {
            return currentAnsIndex;
        }

        public void setCurrentAnsIndex(String currentAnsIndex) {
            this.currentAnsIndex = currentAnsIndex;
        }

        public boolean isAnalysisVisible() {
            return isAnalysisVisible;
        }

        public void setAnalysisVisible(boolean analysisVisible) {
            isAnalysisVisible = analysisVisible;
        }

        public boolean isShowAnswer() {
            return isShowAnswer;
        }

        public void setShowAnswer(boolean showAnswer) {
            isShowAnswer = showAnswer;
        }

        public long getStartAnswerTime() {
            return startAnswerTime;
        }

        public void setStartAnswerTime(long startAnswerTime) {
            this.startAnswerTime = startAnswerTime;
        }

        public long getEndAnswerTime() {
            return endAnswerTime;
        }

        public void setEndAnswerTime(long endAnswerTime) {
            this.endAnswerTime = endAnswerTime;
        }

        public long getTotalAnswerTime() {
            return totalAnswerTime;
        }

        public void setTotalAnswerTime(long totalAnswerTime) {
            this.totalAnswerTime = totalAnswerTime;
        }

        public long getStartAnalysisTime() {
            return startAnalysisTime;
        }

        public void setStartAnalysisTime(long startAnalysisTime) {
            this.startAnalysisTime = startAnalysisTime;
        }

        public long getEndAnalysisTime() {
            return endAnalysisTime;
        }

        public void setEndAnalysisTime(long endAnalysisTime) {
            this.endAnalysisTime = endAnalysisTime;
        }

        public long getTotalAnalysisTime() {
            return totalAnalysisTime;
        }

        public void setTotalAnalysisTime(long totalAnalysisTime) {
            this.totalAnalysisTime = totalAnalysisTime;
        }

        public int getCurrentItemPosition() {
            return currentItemPosition;
        }

        /**
         * Stores any int without a range check. Passing -1 restores the initial value.
         */
        public void setCurrentItemPosition(int currentItemPosition) {
            this.currentItemPosition = currentItemPosition;
        }

        public String getDoPraxis() {
            return doPraxis;
        }

        public void setDoPraxis(String doPraxis) {
            this.doPraxis = doPraxis;
        }

        public String getKnowId() {
            return knowId;
        }

        public void setKnowId(String knowId) {
            this.knowId = knowId;
        }

        public String getKnowName() {
            return knowName;
        }

        public void setKnowName(String knowName) {
            this.knowName = knowName;
        }

        public KnowAnalysisDetailBean getKnowAnalysisDetailBean() {
            return knowAnalysisDetailBean;
        }

        public void setKnowAnalysisDetailBean(KnowAnalysisDetailBean knowAnalysisDetailBean) {
            this.knowAnalysisDetailBean = knowAnalysisDetailBean;
        }

        /**
         * A sub-item held in ContentBean.subTestPaperContent. Unlike ContentBean, its itemId,
         * itemNO, score, itemType and subTestPaperContent are typed Object, so callers must check
         * and cast them. It has no collect, media, reference, knowledge, position, division,
         * difficulty or guess fields.
         */
        public static class SubTestPaperContentBean implements Serializable{

            private Object itemId;
            private Object itemNO;
            private String topic;
            private Object score;
            private Object itemType;
            private String answerIndex;
            private String currentAnsIndex;
            private String userAnsIndex;
            /**
             * Typed Object rather than a list, so any further nesting is untyped. Whatever it
             * holds must be Serializable for the bean to serialize.
             */
            private Object subTestPaperContent;
            private AnalysisBeanX analysis;
            /**
             * OptionsBean here resolves to SubTestPaperContentBean.OptionsBean, the member class
             * declared inside this class, which shadows ContentBean.OptionsBean.
             */
            private List<OptionsBean> options;
            private boolean isAnalysisVisible;
            /**
             * Starts true, as in ContentBean, while isAnalysisVisible starts false.
             */
            private boolean isShowAnswer=true;
            private long startAnswerTime;
            private long endAnswerTime;
            private long totalAnswerTime;
            private long startAnalysisTime;
            private long endAnalysisTime;
            private long totalAnalysisTime;

            /**
             * Object-typed fields print unquoted through their own toString, while String fields
             * are quoted, so a null topic prints as 'null'. The options list expands element by
             * element.
             */
            @Override
            public String toString() {
                return "SubTestPaperContentBean{" +
                        "itemId=" + itemId +
                        ", itemNO=" + itemNO +
                        ", topic='" + topic + '\'' +
                        ", score=" + score +
                        ", itemType=" + itemType +
                        ", answerIndex='" + answerIndex + '\'' +
                        ", analysis=" + analysis +
                        ", options=" + options +
                        ", currentAnsIndex='" + currentAnsIndex + '\'' +
                        ", userAnsIndex='" + userAnsIndex + '\'' +
                        ", subTestPaperContent=" + subTestPaperContent +
                        ", isAnalysisVisible=" + isAnalysisVisible +
                        ", isShowAnswer=" + isShowAnswer +
                        ", startAnswerTime=" + startAnswerTime +
                        ", endAnswerTime=" + endAnswerTime +
                        ", totalAnswerTime=" + totalAnswerTime +
                        ", startAnalysisTime=" + startAnalysisTime +
                        ", endAnalysisTime=" + endAnalysisTime +
                        ", totalAnalysisTime=" + totalAnalysisTime +
                        '}';
            }

            public Object getItemId() {
                return itemId;
            }

            public void setItemId(Object itemId) {
                this.itemId = itemId;
            }

            public Object getItemNO() {
                return itemNO;
            }

            public void setItemNO(Object itemNO) {
                this.itemNO = itemNO;
            }

            public String getTopic() {
                return topic;
            }

            public void setTopic(String topic) {
                this.topic = topic;
            }

            public Object getScore() {
                return score;
            }

            public void setScore(Object score) {
                this.score = score;
            }

            public Object getItemType() {
                return itemType;
            }

            public void setItemType(Object itemType) {
                this.itemType = itemType;
            }

            public String getAnswerIndex() {
                return answerIndex;
            }

            public void setAnswerIndex(String answerIndex) {
                this.answerIndex = answerIndex;
            }

            public String getCurrentAnsIndex() {
                return currentAnsIndex;
            }

            public void setCurrentAnsIndex(String currentAnsIndex) {
                this.currentAnsIndex = currentAnsIndex;
            }

            public String getUserAnsIndex() {
                return userAnsIndex;
            }

            public void setUserAnsIndex(String userAnsIndex) {
                this.userAnsIndex = userAnsIndex;
            }

            public Object getSubTestPaperContent() {
                return subTestPaperContent;
            }

            public void setSubTestPaperContent(Object subTestPaperContent) {
                this.subTestPaperContent = subTestPaperContent;
            }

            public AnalysisBeanX getAnalysis() {
                return analysis;
            }

            public void setAnalysis(AnalysisBeanX analysis) {
                this.analysis = analysis;
            }

            /**
             * Returns the stored list itself, not a copy.
             */
            public List<OptionsBean> getOptions() {
                return options;
            }

            public void setOptions(List<OptionsBean> options) {
                this.options = options;
            }

            public boolean isAnalysisVisible() {
                return isAnalysisVisible;
            }

            public void setAnalysisVisible(boolean analysisVisible) {
                isAnalysisVisible = analysisVisible;
            }

            public boolean isShowAnswer() {
                return isShowAnswer;
            }

            public void setShowAnswer(boolean showAnswer) {
                isShowAnswer = showAnswer;
            }

            public long getStartAnswerTime() {
                return startAnswerTime;
            }

            public void setStartAnswerTime(long startAnswerTime) {
                this.startAnswerTime = startAnswerTime;
            }

            public long getEndAnswerTime() {
                return endAnswerTime;
            }

            public void setEndAnswerTime(long endAnswerTime) {
                this.endAnswerTime = endAnswerTime;
            }

            public long getTotalAnswerTime() {
                return totalAnswerTime;
            }

            public void setTotalAnswerTime(long totalAnswerTime) {
                this.totalAnswerTime = totalAnswerTime;
            }

            public long getStartAnalysisTime() {
                return startAnalysisTime;
            }

            public void setStartAnalysisTime(long startAnalysisTime) {
                this.startAnalysisTime = startAnalysisTime;
            }

            public long getEndAnalysisTime() {
                return endAnalysisTime;
            }

            public void setEndAnalysisTime(long endAnalysisTime) {
                this.endAnalysisTime = endAnalysisTime;
            }

            public long getTotalAnalysisTime() {
                return totalAnalysisTime;
            }

            public void setTotalAnalysisTime(long totalAnalysisTime) {
                this.totalAnalysisTime = totalAnalysisTime;
            }

            /**
             * Has the same five fields as ContentBean.AnalysisBean but is a separate type. An
             * AnalysisBean cannot be passed to setAnalysis here, and moving data between the two
             * means copying it field by field.
             */
            public static class AnalysisBeanX implements Serializable{

                /**
                 * accuracy, translation and origin are Object and take any value, while
                 * analysisContent and knowledge are Strings. Each Object value must be
                 * Serializable for this record to serialize.
                 */
                private Object accuracy;
                private String analysisContent;
                private Object translation;
                private String knowledge;
                private Object origin;

                @Override
                public String toString() {
                    return "AnalysisBeanX{" +
                            "accuracy=" + accuracy +
                            ", analysisContent='" + analysisContent + '\'' +
                            ", translation=" + translation +
                            ", knowledge='" + knowledge + '\'' +
                            ", origin=" + origin +
                            '}';
                }

                public Object getAccuracy() {
                    return accuracy;
                }

                public void setAccuracy(Object accuracy) {
                    this.accuracy = accuracy;
                }

                public String getAnalysisContent() {
                    return analysisContent;
                }

                public void setAnalysisContent(String analysisContent) {
                    this.analysisContent = analysisContent;
                }

                public Object getTranslation() {
                    return translation;
                }

                public void setTranslation(Object translation) {
                    this.translation = translation;
                }

                public String getKnowledge() {
                    return knowledge;
                }

                public void setKnowledge(String knowledge) {
                    this.knowledge = knowledge;
                }

                public Object getOrigin() {
                    return origin;
                }

                public void setOrigin(Object origin) {
                    this.origin = origin;
                }
            }

            /**
             * Has the same fields as ContentBean.OptionsBean but is a separate type. optionNO is a
             * primitive and reads 0 when unset, while optionId is Object and stays null until set.
             */
            public static class OptionsBean implements Serializable{

                private Object optionId;
                private String content;
                private int optionNO;
                private String knowId;

                @Override
                public String toString() {
                    return "OptionsBean{" +
                            "optionId=" + optionId +
                            ", content='" + content + '\'' +
                            ", optionNO=" + optionNO +
                            ", knowId='" + knowId + '\'' +
                            '}';
                }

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

                public String getKnowId() {
                    return knowId;
                }

                public void setKnowId(String knowId) {
                    this.knowId = knowId;
                }
            }
        }

        /**
         * Attached to a ContentBean through its analysis field. It matches AnalysisBeanX field for
         * field, but the two types are not interchangeable.
         */
        public static class AnalysisBean implements Serializable {

            private Object accuracy;
            private String analysisContent;
            private Object translation;
            private String knowledge;
            private Object origin;

            /**
             * accuracy, translation and origin print unquoted through their own toString, while
             * analysisContent and knowledge are quoted, so a null one prints as 'null'.
             */
            @Override
            public String toString() {
                return "AnalysisBean{" +
                        "accuracy=" + accuracy +
                        ", analysisContent='" + analysisContent + '\'' +
                        ", translation=" + translation +
                        ", knowledge='" + knowledge + '\'' +
                        ", origin=" + origin +
                        '}';
            }

            public Object getAccuracy() {
                return accuracy;
            }

            public void setAccuracy(Object accuracy) {
                this.accuracy = accuracy;
            }

            public String getAnalysisContent() {
                return analysisContent;
            }

            public void setAnalysisContent(String analysisContent) {
                this.analysisContent = analysisContent;
            }

            public Object getTranslation() {
                return translation;
            }

            public void setTranslation(Object translation) {
                this.translation = translation;
            }

            public String getKnowledge() {
                return knowledge;
            }

            public void setKnowledge(String knowledge) {
                this.knowledge = knowledge;
            }

            public Object getOrigin() {
                return origin;
            }

            public void setOrigin(Object origin) {
                this.origin = origin;
            }
        }

        /**
         * The element type of ContentBean.options. Each option carries its own knowId String,
         * which is stored apart from the item's knowId and is never compared with it.
         */
        public static class OptionsBean implements Serializable {

            private Object optionId;
            private String content;
            /**
             * A primitive that reads 0 until set, so an unset option number cannot be told apart
             * from an explicit zero.
             */
            private int optionNO;
            private String knowId;

            @Override
            public String toString() {
                return "OptionsBean{" +
                        "optionId=" + optionId +
                        ", content='" + content + '\'' +
                        ", optionNO=" + optionNO +
                        ", knowId='" + knowId + '\'' +
                        '}';
            }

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

            public String getKnowId() {
                return knowId;
            }

            public void setKnowId(String knowId) {
                this.knowId = knowId;
            }
        }
    }
}
