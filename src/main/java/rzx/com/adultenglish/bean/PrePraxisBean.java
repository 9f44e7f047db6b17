/*
 * Holds one practice paper as a tree of plain data objects with no logic of their own. The top
 * level carries counts, a test id, a score and a list of ContentBean items. Each item holds its
 * text, options, analysis, media links, answer strings, timing values and an optional list of
 * sub-items, and each sub-item has its own options and analysis classes. Every method here only
 * reads or replaces a single field, with no validation, copying or derived values, so callers are
 * responsible for keeping related fields consistent.
 */
package rzx.com.adultenglish.bean;

import java.io.Serializable;
import java.util.List;

/**
 * This class does not implement Serializable, and neither does its ContentBean. So, unlike
 * TestPaperBean, a PrePraxisBean cannot be written with Java object serialization as it stands.
 */
public class PrePraxisBean {

    /**
     * These int counts default to 0 when never set, so a zero here can mean either "not filled" or
     * a real zero count.
     */
    private int itemNum;
    private int doNum;
    /**
     * Declared as Object, so whatever value is set or bound comes back untyped and must have its
     * runtime type checked before any cast. TestPaperBean keeps its test id as a String instead.
     */
    private Object testId;
    private int maxNum;
    private double score;
    /**
     * Null until setContent is called; nothing here creates an empty list by default.
     */
    private List<ContentBean> content;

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

    /**
     * Returns the stored list itself, not a copy, so adding or removing items through it changes
     * this bean's content.
     */
    public List<ContentBean> getContent() {
        return content;
    }

    /**
     * Stores the given reference unchanged, with no copy and no null check; passing null makes
     * getContent return null.
     */
    public void setContent(List<ContentBean> content) {
        this.content = content;
    }

    /**
     * One practice item. Its options and analysis use the OptionsBean and AnalysisBean classes
     * declared near the end of this class, while its sub-items use separate, same-shaped classes
     * nested in SubTestPaperContentBean.
     */
    public static class ContentBean {

        private double score;
        private String topic;
        /**
         * Resolves to ContentBean.AnalysisBean, which is a different type from the AnalysisBeanX
         * used by sub-items, even though both have the same fields.
         */
        private AnalysisBean analysis;
        private String itemId;
        private int itemNO;
        /**
         * answerIndex, currentAnsIndex and userAnsIndex are three independent strings; no method
         * here compares, parses or synchronises them.
         */
        private String answerIndex;
        private String itemType;
        private String reference;
        /**
         * Inside ContentBean this name resolves to ContentBean.OptionsBean, not to the same-named
         * class nested in SubTestPaperContentBean.
         */
        private List<OptionsBean> options;
        private String audioUrl;
        private String videoUrl;
        private String currentAnsIndex;
        private String userAnsIndex;
        /**
         * The accessors are isAnalysisVisible and setAnalysisVisible, so the JavaBeans property
         * name is analysisVisible, while the field name is isAnalysisVisible. It defaults to
         * false.
         */
        private boolean isAnalysisVisible;//解析是否可见
        private List<SubTestPaperContentBean> subTestPaperContent;
        /**
         * These three fields are typed as Object, so any value type can be stored, and readers
         * must check the type before casting.
         */
        private Object difficulty;//题难度
        private Object division;//题目属于那个分型
        private Object guess;//猜测率
        private boolean collect;//收藏
        /**
         * The total fields are stored separately from start and end, and nothing here derives
         * them. For example, after setStartAnswerTime(1000) and setEndAnswerTime(4000),
         * getTotalAnswerTime() still returns 0 until a caller sets 3000 explicitly.
         */
        private long startAnswerTime;//开始答题时间
        private long endAnswerTime;//结束答题时间
        private long totalAnswerTime;//答题所用时间
        private long startAnalysisTime;//开始答析时间
        private long endAnalysisTime;//结束答析时间
        private long totalAnalysisTime;//答析所用时间
        private String doPraxis;
        /**
         * Starts at -1 rather than Java's default of 0, so an unset position can be told apart
         * from the first position at index 0.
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
            // The bare field name works without "this." because the parameter is named
            // analysisVisible, so it does not shadow the field.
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

        public int getCurrentItemPosition() {
            return currentItemPosition;
        }

        /**
         * Accepts any int, including negative values and the initial -1; there is no range check
         * against the paper's item count.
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
         * A sub-item nested under a ContentBean. It implements Serializable even though the
         * enclosing ContentBean does not. For Java serialization to succeed, the values held in
         * its Object fields and its options list must also be serializable, so success depends on
         * what was stored.
         */
        public static class SubTestPaperContentBean implements Serializable{

            /**
             * itemId, itemNO, score and itemType are Object here, whereas ContentBean uses String,
             * int, double and String. Values cannot be moved between the two without checking and
             * converting their types.
             */
            private Object itemId;
            private Object itemNO;
            private String topic;
            private Object score;
            private Object itemType;
            private String answerIndex;
            private String userAnsIndex;
            private String currentAnsIndex;
            /**
             * Typed as a plain Object rather than a list, so any deeper nesting comes back
             * untyped.
             */
            private Object subTestPaperContent;
            /**
             * Refers to the AnalysisBeanX nested just below, not to ContentBean.AnalysisBean.
             */
            private AnalysisBeanX analysis;
            /**
             * Within this class, OptionsBean resolves to SubTestPaperContentBean.OptionsBean, the
             * innermost declaration, not to ContentBean.OptionsBean.
             */
            private List<OptionsBean> options;
            private boolean isAnalysisVisible;//解析是否可见
            /**
             * As in ContentBean, the total fields are never computed from their start and end
             * values; each one is set on its own.
             */
            private long startAnswerTime;//开始答题时间
            private long endAnswerTime;//结束答题时间
            private long totalAnswerTime;//答题所用时间
            private long startAnalysisTime;//开始答析时间
            private long endAnalysisTime;//结束答析时间
            private long totalAnalysisTime;//答析所用时间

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

            public List<OptionsBean> getOptions() {
                return options;
            }

            public void setOptions(List<OptionsBean> options) {
                this.options = options;
            }

            /**
             * Has the same five fields as ContentBean.AnalysisBean but is a separate, Serializable
             * type, so instances of one cannot be assigned where the other is expected.
             */
            public static class AnalysisBeanX implements Serializable{

                private String analysisContent;
                private String knowledge;
                /**
                 * accuracy, translation and origin are untyped Objects, so serializing this bean
                 * needs whatever values they hold to be serializable as well.
                 */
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
             * The sub-item option type. It is field-for-field the same as ContentBean.OptionsBean
             * but is a distinct class that implements Serializable.
             */
            public static class OptionsBean implements Serializable{

                private String content;
                private String knowId;
                /**
                 * Defaults to 0 when never set; optionId, being an Object, defaults to null.
                 */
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
        }


        /**
         * Option type for top-level items. It does not implement Serializable, and it cannot be
         * used in place of the sub-item OptionsBean.
         */
        public static class OptionsBean {

            private int optionNO;
            private String content;
            private String knowId;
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
         * Analysis type for top-level items. It mirrors AnalysisBeanX but does not implement
         * Serializable.
         */
        public static class AnalysisBean {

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
    }
}
