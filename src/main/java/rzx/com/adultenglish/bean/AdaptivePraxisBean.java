/*
 * Holds one practice set: a test id, a score, an item count and a list of ContentBean questions.
 * Each ContentBean carries its topic, answer strings, options, analysis, media links, a collect
 * flag, answer and analysis timing, and optional SubTestPaperContentBean sub-questions.
 * Sub-questions hold the same kind of answer, analysis and timing state one level down. All
 * methods are plain getters and setters, so nothing here computes totals, validates answers or
 * keeps counts in step with list sizes. Only SubTestPaperContentBean and its two nested classes
 * implement Serializable.
 */
package rzx.com.adultenglish.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Neither this class nor ContentBean implements Serializable.
 */
public class AdaptivePraxisBean {

    /**
     * Typed Object, so callers must check the runtime type before casting it.
     */
    private Object testId;

    /**
     * The score defaults to 0.0 until set. Nothing links it to the per-item scores in content.
     */
    private double score;
    /**
     * This count is stored as given and is never checked against content.size().
     */
    private int itemNum;
    /**
     * Null until setContent is called. Callers iterating it must handle null.
     */
    private List<ContentBean> content;

    public Object getTestId() {
        return testId;
    }

    public void setTestId(Object testId) {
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

    public List<ContentBean> getContent() {
        return content;
    }

    public void setContent(List<ContentBean> content) {
        this.content = content;
    }

    /**
     * One question in the set. Its answer-state fields and timing fields are mutable, so the same
     * instance carries both the delivered question and what the user did with it.
     */
    public static class ContentBean {

        /**
         * These three fields are typed Object and hold whatever value was assigned, with no
         * conversion.
         */
        private Object division;
        private Object difficulty;
        private Object guess;

        /**
         * itemNO is a primitive int, so an unset number reads as 0.
         */
        private String itemId;
        private int itemNO;
        private String itemType;
        /**
         * currentAnsIndex, userAnsIndex and answerIndex are independent strings. The bean keeps no
         * link or consistency between them.
         */
        private String currentAnsIndex;
        private String userAnsIndex;
        private String reference;

        private String doPraxis;
        private String topic;
        private String answerIndex;
        private String videoUrl;
        private String audioUrl;
        private AnalysisBean analysis;

        /**
         * The score defaults to 0.0 and is separate from AdaptivePraxisBean.score.
         */
        private double score;

        /**
         * Both flags default to false. isAnalysisVisible is exposed through isAnalysisVisible()
         * and setAnalysisVisible(), following the boolean bean naming convention.
         */
        private boolean collect;
        private boolean isAnalysisVisible;

        /**
         * All six timing values default to 0. Each setter stores its value as given, so a total is
         * never derived from its start and end here. A caller that wants, say, end 9000 minus
         * start 4000 = 5000 must compute it and call the total setter.
         */
        private long totalAnswerTime;
        private long startAnswerTime;
        private long endAnswerTime;
        private long startAnalysisTime;
        private long endAnalysisTime;
        private long totalAnalysisTime;

        /**
         * Elements are ContentBean.OptionsBean, which is not Serializable.
         */
        private List<OptionsBean> options;
        /**
         * Null or a list of nested questions. Each nested question's own subTestPaperContent is
         * only an Object, so typed nesting stops after one level.
         */
        private List<SubTestPaperContentBean> subTestPaperContent;

        /**
         * Starts at -1 rather than 0, so a value of 0 set by a caller can be told apart from never
         * having been set.
         */
        private int currentItemPosition = -1;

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

        /**
         * Overwrites the total with the given value. Start and end times are left unchanged.
         */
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
         * Stores the position as given, without a range check.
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

        /**
         * Analysis for a ContentBean. Three fields are typed Object and two are Strings, all null
         * until set.
         */
        public static class AnalysisBean {

            private Object origin;
            private Object accuracy;
            private Object translation;
            private String knowledge;
            private String analysisContent;


            public Object getOrigin() {
                return origin;
            }

            public void setOrigin(Object origin) {
                this.origin = origin;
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
        }

        /**
         * Option of a top-level question. optionNO is an int that defaults to 0. optionId is an
         * untyped Object.
         */
        public static class OptionsBean {

            private Object optionId;
            private String content;
            private int optionNO;
            private String knowId;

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

        /**
         * Sub-question of a ContentBean. It implements Serializable, but Java serialization also
         * needs every runtime value in its Object fields and its options list to be serializable,
         * or writing it throws NotSerializableException.
         */
        public static class SubTestPaperContentBean implements Serializable{

            /**
             * itemId, itemNO, score and itemType are typed Object here, unlike their typed
             * counterparts in ContentBean, so values must be cast before use.
             */
            private Object itemId;
            private Object itemNO;
            private Object score;
            private Object itemType;
            /**
             * Declared as Object, so any deeper nesting is held without a type.
             */
            private Object subTestPaperContent;

            private String topic;
            private String answerIndex;
            private String currentAnsIndex;
            private String userAnsIndex;

            /**
             * AnalysisBeanX and the OptionsBean below are the Serializable nested classes. Without
             * them, serializing a sub-question would fail at these fields.
             */
            private AnalysisBeanX analysis;
            /**
             * Inside this class the simple name OptionsBean resolves to the nested Serializable
             * OptionsBean, which shadows ContentBean.OptionsBean. The two types are not
             * interchangeable.
             */
            private List<OptionsBean> options;
            private boolean isAnalysisVisible;
            /**
             * The timing fields mirror those of ContentBean and likewise default to 0, with no
             * total derived here.
             */
            private long startAnswerTime;
            private long endAnswerTime;
            private long totalAnswerTime;
            private long startAnalysisTime;
            private long endAnalysisTime;
            private long totalAnalysisTime;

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
             * Returns the nested SubTestPaperContentBean.OptionsBean list, not the ContentBean
             * option type.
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
             * Serializable copy of the analysis fields. Its Object fields need serializable
             * runtime values when the enclosing sub-question is serialized.
             */
            public static class AnalysisBeanX implements Serializable{

                private Object accuracy;
                private Object translation;
                private Object origin;
                private String knowledge;
                private String analysisContent;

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
             * Serializable option type for sub-questions, with the same fields as
             * ContentBean.OptionsBean. optionId must hold a serializable value for serialization
             * to succeed.
             */
            public static class OptionsBean implements Serializable{

                private Object optionId;
                private String content;
                private int optionNO;
                private String knowId;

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
}
