/*
 * Models one page of question items: the outer object holds paging numbers and a list of
 * ContentBean entries. Each ContentBean holds a question's text, score, answer indexes, analysis,
 * options and optional sub-items, along with state fields for the current answer, visibility
 * flags, timers and list position. Every member is a plain field with a getter and setter, and no
 * method computes, checks or links one field to another, so callers must keep related values such
 * as totals and positions consistent. ContentBean's analysis, options and sub-item list reuse
 * PaperPraxisBean.ContentBean types, and both levels implement Serializable.
 */
package rzx.com.adultenglish.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Paging values are stored exactly as set and all three read 0 until then; nothing checks that
 * content holds at most pageSize entries or that page lies within total.
 */
public class PaperPraxisWrongBookBean implements Serializable{

    private int page;
    private int total;
    private int pageSize;

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    /**
     * Null until setContent is called; getContent hands back this same list reference, so adding
     * to or removing from it changes this bean's content.
     */
    private List<ContentBean> content;

    public List<ContentBean> getContent() {
        return content;
    }

    public void setContent(List<ContentBean> content) {
        this.content = content;
    }

    /**
     * Static nested, so it needs no outer instance; each entry mixes fields that describe a
     * question with state fields such as current answer, visibility flags, timers and position,
     * each starting at its field default.
     */
    public static class ContentBean implements Serializable{
        /**
         * isAnalysisVisible : 答案与解析是否可见
         * isShowAnswer : 错误答案是否可见  （true:答对的选项为可见的 false:所有的选项可见）
         */
        private String topic;
        /**
         * A primitive, so an absent value reads 0.0 rather than null, unlike the boxed getScore
         * field below.
         */
        private double score;
        /**
         * answerIndex, userAnsIndex and currentAnsIndex are separate strings; nothing here
         * compares them or copies one into another, so any match check is left to the caller.
         */
        private String answerIndex;
        /**
         * Typed as PaperPraxisBean.ContentBean.AnalysisBean, not the AnalysisBean nested further
         * down; the two are distinct types, so an instance of one cannot be assigned to the other.
         */
        private PaperPraxisBean.ContentBean.AnalysisBean analysis;
        /**
         * Typed as Object, so division, difficulty and guess accept any value; a caller must check
         * the runtime type before casting or a ClassCastException follows.
         */
        private Object division;
        private Object difficulty;
        private Object guess;
        /**
         * Primitive, so it reads false until setCollect(true) is called.
         */
        private boolean collect;
        private String videoUrl;
        private String audioUrl;
        private String reference;
        /**
         * Holds PaperPraxisBean.ContentBean.SubTestPaperContentBean elements, a different type
         * from the SubTestPaperContentBean nested below; it is null until set, so check before
         * iterating.
         */
        private List<PaperPraxisBean.ContentBean.SubTestPaperContentBean> subTestPaperContent;

        /**
         * 错题本数据
         */
        private String itemType;
        private String itemId;
        /**
         * A primitive int that reads 0 until set, whereas itemId stays null.
         */
        private int itemNO;
        /**
         * Because the field is named getScore, its accessors are getGetScore and setGetScore. As a
         * boxed Double it is null when never set, so double s = item.getGetScore() then throws
         * NullPointerException, while score above would read 0.0.
         */
        private Double getScore;
        private String userAnsIndex;
        private String doPraxis;
        /**
         * Null until set; nothing in this class builds it from knowId or knowName.
         */
        private KnowAnalysisDetailBean knowAnalysisDetailBean;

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

        public PaperPraxisBean.ContentBean.AnalysisBean getAnalysis() {
            return analysis;
        }

        public void setAnalysis(PaperPraxisBean.ContentBean.AnalysisBean analysis) {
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

        public List<PaperPraxisBean.ContentBean.OptionsBean> getOptions() {
            return options;
        }

        public void setOptions(List<PaperPraxisBean.ContentBean.OptionsBean> options) {
            this.options = options;
        }

        public List<PaperPraxisBean.ContentBean.SubTestPaperContentBean> getSubTestPaperContent() {
            return subTestPaperContent;
        }

        public void setSubTestPaperContent(List<PaperPraxisBean.ContentBean.SubTestPaperContentBean> subTestPaperContent) {
            this.subTestPaperContent = subTestPaperContent;
        }

        /**
         * Declared after its accessors, which Java permits; it is null until setOptions is called,
         * so getOptions can return null.
         */
        private List<PaperPraxisBean.ContentBean.OptionsBean> options;


        private String currentAnsIndex; //记录用户当前选择的答案
        /**
         * Defaults to false; its accessors are isAnalysisVisible and setAnalysisVisible, so code
         * that maps by accessor sees the name analysisVisible while code that reads the field sees
         * isAnalysisVisible.
         */
        private boolean isAnalysisVisible;

        /**
         * Starts true for every new item, so the true mode noted above applies until
         * setShowAnswer(false) is called.
         */
        private boolean isShowAnswer=true;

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

        /**
         * The six timing fields are stored independently and default to 0; no method derives a
         * total from start and end, so a caller that wants end minus start, for example 4500 −
         * 1000 = 3500, must compute it and call setTotalAnswerTime or setTotalAnalysisTime itself.
         */
        private long startAnswerTime;  //开始答题时间
        private long endAnswerTime;  //结束答题时间
        private long totalAnswerTime;  //总的答题时间

        private long startAnalysisTime;  //开始解析时间
        private long endAnalysisTime;  //结束解析时间
        private long totalAnalysisTime;  //总的解析时间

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

        /**
         * Returns only what setTotalAnswerTime stored; with start and end set but no total it
         * still returns 0.
         */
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
         * Starts at -1, which is not a valid list index: List.get(-1) throws
         * IndexOutOfBoundsException, so check for -1 before indexing with it.
         */
        private int currentItemPosition=-1;  //当前题目下标

        public int getCurrentItemPosition() {
            return currentItemPosition;
        }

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
         * Static nested type for one sub-item. Here itemId, itemNO, score and itemType are Object,
         * whereas ContentBean uses String, int, double and String. Readers must therefore test the
         * runtime type; for example, a score stored as a Double has to be cast before arithmetic.
         */
        public static class SubTestPaperContentBean implements Serializable{

            private Object itemId;
            private Object itemNO;
            private String topic;
            private Object score;
            private Object itemType;
            private String answerIndex;
            /**
             * Typed Object, so this level carries no typed list of further sub-items.
             */
            private Object subTestPaperContent;
            private PaperPraxisBean.ContentBean.SubTestPaperContentBean.AnalysisBeanX analysis;
            /**
             * These flags and the timers below belong to the sub-item alone; setting the parent
             * ContentBean's flag or timers leaves them unchanged, and isShowAnswer again starts
             * true.
             */
            private boolean isAnalysisVisible;
            private boolean isShowAnswer=true;
            private List<PaperPraxisBean.ContentBean.SubTestPaperContentBean.OptionsBean> options;

            private String currentAnsIndex;  //记录用户当前选择的答案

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

            /**
             * Declared after its accessors; it is null until set.
             */
            private String userAnsIndex;

            public Object getSubTestPaperContent() {
                return subTestPaperContent;
            }

            public void setSubTestPaperContent(Object subTestPaperContent) {
                this.subTestPaperContent = subTestPaperContent;
            }

            public PaperPraxisBean.ContentBean.SubTestPaperContentBean.AnalysisBeanX getAnalysis() {
                return analysis;
            }

            public void setAnalysis(PaperPraxisBean.ContentBean.SubTestPaperContentBean.AnalysisBeanX analysis) {
                this.analysis = analysis;
            }

            public List<PaperPraxisBean.ContentBean.SubTestPaperContentBean.OptionsBean> getOptions() {
                return options;
            }

            public void setOptions(List<PaperPraxisBean.ContentBean.SubTestPaperContentBean.OptionsBean> options) {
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

            /**
             * These default to 0 and are never derived from each other, just as with the parent's
             * timer fields.
             */
            private long startAnswerTime;  //开始答题时间
            private long endAnswerTime;  //结束答题时间
            private long totalAnswerTime;  //总的答题时间

            private long startAnalysisTime;  //开始解析时间
            private long endAnalysisTime;  //结束解析时间
            private long totalAnalysisTime;  //总的解析时间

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
             * Static nested type with five fields: accuracy, translation and origin are Object,
             * while knowledge and analysisContent are String; it has the same fields as
             * AnalysisBean below.
             */
            public static class AnalysisBeanX implements Serializable{

                private Object accuracy;
                private String knowledge;
                private String analysisContent;
                private Object translation;
                private Object origin;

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
             * optionNO is a primitive int, so an unset number reads the same as 0; optionId is
             * Object and stays null until set.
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

        /**
         * Has the same four fields as the sub-item's OptionsBean but is a separate type, so an
         * instance of one cannot be assigned to the other.
         */
        public static class OptionsBean implements Serializable{

            private int optionNO;
            private Object optionId;
            private String knowId;
            private String content;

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
         * Has the same five fields and field types as AnalysisBeanX above, as a separate type.
         */
        public static class AnalysisBean implements Serializable{

            private Object accuracy;
            private String knowledge;
            private String analysisContent;
            private Object translation;
            private Object origin;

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
         * These two fields belong to ContentBean, not the outer page bean, even though they sit
         * after the nested classes; both are null until set.
         */
        private String knowId;

        private String knowName;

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


        /**
         * Returns the stored reference, or null if setKnowAnalysisDetailBean was never called.
         */
        public KnowAnalysisDetailBean getKnowAnalysisDetailBean() {
            return knowAnalysisDetailBean;
        }

        public void setKnowAnalysisDetailBean(KnowAnalysisDetailBean knowAnalysisDetailBean) {
            this.knowAnalysisDetailBean = knowAnalysisDetailBean;
        }
    }
}
