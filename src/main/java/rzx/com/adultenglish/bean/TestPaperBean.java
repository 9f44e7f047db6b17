/*
 * Holds a test paper as a tree of Serializable data objects: counts, a string test id, a score and
 * a list of items. Each item carries its options, analysis, media links, answer strings, timing
 * values and optional sub-items. Sub-items have their own same-shaped analysis and option classes.
 * Every method here only reads or replaces one field, with no validation or derived values.
 */
package rzx.com.adultenglish.bean;

import java.io.Serializable;
import java.util.List;

/**
 * This class and each nested class implement Serializable. Whether a whole paper actually
 * serializes still depends on the list implementations stored and on the values put in the
 * Object-typed fields.
 */
public class TestPaperBean implements Serializable{

    private int itemNum;
    private double score;
    /**
     * A String here, whereas PrePraxisBean declares its test id as an Object.
     */
    private String testId;
    /**
     * Null until set; the setter and getter pass the same list reference through without copying
     * it.
     */
    private List<ContentBean> content;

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

    public List<ContentBean> getContent() {
        return content;
    }

    public void setContent(List<ContentBean> content) {
        this.content = content;
    }

    /**
     * One paper item. It has no difficulty, division, guess, doPraxis or currentItemPosition
     * fields, unlike PrePraxisBean.ContentBean, and the two types are unrelated, so converting
     * between them means copying field by field.
     */
    public static class ContentBean implements Serializable{

        private String itemId;
        private int itemNO;
        private String topic;
        private double score;
        private String itemType;
        /**
         * The three answer strings are stored independently; nothing here checks one against
         * another.
         */
        private String answerIndex;
        private String currentAnsIndex;
        private String userAnsIndex;
        private AnalysisBean analysis;
        /**
         * The accessors below make the JavaBeans property name analysisVisible. It defaults to
         * false.
         */
        private boolean isAnalysisVisible;
        private long startAnswerTime;
        private long endAnswerTime;
        /**
         * Each total is set on its own and is never computed here. For example, a start of 2000
         * and an end of 9000 leave the total at 0 until a caller sets 7000.
         */
        private long totalAnswerTime;
        private long startAnalysisTime;
        private long endAnalysisTime;
        private long totalAnalysisTime;
        /**
         * Resolves to TestPaperBean.ContentBean.OptionsBean, not to the OptionsBean nested in
         * SubTestPaperContentBean.
         */
        private List<OptionsBean> options;
        private String audioUrl;
        private String videoUrl;
        private boolean collect;//收藏
        private String reference;
        /**
         * Null when an item has no sub-items; nothing here substitutes an empty list.
         */
        private List<SubTestPaperContentBean> subTestPaperContent;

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

        public boolean isAnalysisVisible() {
            return isAnalysisVisible;
        }

        public void setAnalysisVisible(boolean analysisVisible) {
            isAnalysisVisible = analysisVisible;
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

        public AnalysisBean getAnalysis() {
            return analysis;
        }

        public void setAnalysis(AnalysisBean analysis) {
            this.analysis = analysis;
        }

        public List<OptionsBean> getOptions() {
            return options;
        }

        /**
         * Keeps the caller's list reference, so later changes the caller makes to that list show
         * up in this item.
         */
        public void setOptions(List<OptionsBean> options) {
            this.options = options;
        }

        public List<SubTestPaperContentBean> getSubTestPaperContent() {
            return subTestPaperContent;
        }

        public void setSubTestPaperContent(List<SubTestPaperContentBean> subTestPaperContent) {
            this.subTestPaperContent = subTestPaperContent;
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
         * Analysis data for a top-level item. accuracy, translation and origin are untyped, so
         * readers must check their runtime types.
         */
        public static class AnalysisBean implements Serializable{

            private String analysisContent;
            private String knowledge;
            private Object accuracy;
            private Object translation;
            private Object origin;

            public String getAnalysisContent() {
                return analysisContent;
            }

            public void setAnalysisContent(String analysisContent) {
                this.analysisContent = analysisContent;
            }

            public String getKnowledge() {
                return knowledge;
            }

            public void setKnowledge(String knowledge) {
                this.knowledge = knowledge;
            }

            public Object getAccuracy() {
                return accuracy;
            }

            public void setAccuracy(Object accuracy) {
                this.accuracy = accuracy;
            }

            public Object getTranslation() {
                return translation;
            }

            public void setTranslation(Object translation) {
                this.translation = translation;
            }

            public Object getOrigin() {
                return origin;
            }

            public void setOrigin(Object origin) {
                this.origin = origin;
            }
        }

        /**
         * Option type for top-level items. optionNO defaults to 0, and optionId defaults to null.
         */
        public static class OptionsBean implements Serializable{

            private String content;
            private String knowId;
            private int optionNO;
            private Object optionId;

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
         * A sub-item. Unlike the sub-item class in PrePraxisBean, it keeps no timing fields, so
         * answer and analysis times are held only at the item level.
         */
        public static class SubTestPaperContentBean implements Serializable{

            /**
             * These four are Object-typed, so their values must be type-checked before use as
             * numbers or strings.
             */
            private Object itemId;
            private Object itemNO;
            private String topic;
            private Object score;
            private Object itemType;
            private String answerIndex;
            private String currentAnsIndex;
            private String userAnsIndex;
            private AnalysisBeanX analysis;
            private boolean isAnalysisVisible;
            /**
             * Within this class, the name resolves to the nested
             * SubTestPaperContentBean.OptionsBean declared below.
             */
            private List<OptionsBean> options;
            /**
             * A plain Object rather than a typed list, so any further nesting is returned untyped.
             */
            private Object subTestPaperContent;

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

            public AnalysisBeanX getAnalysis() {
                return analysis;
            }

            public void setAnalysis(AnalysisBeanX analysis) {
                this.analysis = analysis;
            }

            public boolean isAnalysisVisible() {
                return isAnalysisVisible;
            }

            public void setAnalysisVisible(boolean analysisVisible) {
                isAnalysisVisible = analysisVisible;
            }

            public List<OptionsBean> getOptions() {
                return options;
            }

            public void setOptions(List<OptionsBean> options) {
                this.options = options;
            }

            public Object getSubTestPaperContent() {
                return subTestPaperContent;
            }

            public void setSubTestPaperContent(Object subTestPaperContent) {
                this.subTestPaperContent = subTestPaperContent;
            }

            /**
             * Has the same fields as ContentBean.AnalysisBean but is a distinct type and cannot be
             * assigned where that one is expected.
             */
            public static class AnalysisBeanX implements Serializable{

                private String analysisContent;
                private String knowledge;
                private Object accuracy;
                private Object translation;
                private Object origin;

                public String getAnalysisContent() {
                    return analysisContent;
                }

                public void setAnalysisContent(String analysisContent) {
                    this.analysisContent = analysisContent;
                }

                public String getKnowledge() {
                    return knowledge;
                }

                public void setKnowledge(String knowledge) {
                    this.knowledge = knowledge;
                }

                public Object getAccuracy() {
                    return accuracy;
                }

                public void setAccuracy(Object accuracy) {
                    this.accuracy = accuracy;
                }

                public Object getTranslation() {
                    return translation;
                }

                public void setTranslation(Object translation) {
                    this.translation = translation;
                }

                public Object getOrigin() {
                    return origin;
                }

                public void setOrigin(Object origin) {
                    this.origin = origin;
                }
            }

            /**
             * Sub-item option type. It mirrors ContentBean.OptionsBean but is a separate class.
             */
            public static class OptionsBean implements Serializable{

                private String content;
                private String knowId;
                private int optionNO;
                private Object optionId;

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

                /**
                 * Accepts any int, and nothing checks it against the position of the option in the
                 * list.
                 */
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
