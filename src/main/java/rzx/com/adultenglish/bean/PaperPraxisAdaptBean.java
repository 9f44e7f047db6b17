/*
 * A serializable data holder for one page of content entries. The outer class carries the paging
 * numbers and a list of ContentBean. Each entry carries an int type code, a raw fastjson
 * JSONObject body and two optional typed parts: a knowledge-analysis record and an exercise
 * record. The classes hold no logic beyond getters and setters, so callers or fastjson's bean
 * mapping fill them through the setters, and any instance can go through Java serialization as
 * long as its Object-typed fields hold serializable values. The exercise record types its options,
 * analysis and sub-items with classes nested in PaperPraxisBean.ContentBean, next to nested
 * classes of the same shape that it declares itself.
 */
package rzx.com.adultenglish.bean;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;
import java.util.List;

/**
 * Top-level page wrapper. The paging numbers are stored exactly as given, with no check that page
 * lies within the range implied by total and pageSize. Because Java serialization walks the whole
 * graph, every nested bean below must stay Serializable for an instance to be serialized.
 */
public class PaperPraxisAdaptBean implements Serializable {

    /**
     * The page, total and pageSize ints default to 0 when never set, so a zero pageSize reaches
     * readers unchanged, and any division by it is the reader's concern.
     */
    private int page;
    private int total;
    private int pageSize;
    /**
     * Stays null until setContent is called, so readers must guard before iterating.
     */
    private List<ContentBean> content;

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

    public List<ContentBean> getContent() {
        return content;
    }

    /**
     * Stores the caller's list reference itself, so later changes the caller makes to that list
     * show through getContent.
     */
    public void setContent(List<ContentBean> content) {
        this.content = content;
    }

    /**
     * One entry of the page. The type code, the raw body and the two typed parts are independent
     * fields, and nothing here ties the type value to which part is filled.
     */
    public static class ContentBean implements Serializable{

        /**
         * Defaults to 0 when no value was set, which cannot be told apart from an explicit 0.
         */
        private int type;
        /**
         * Keeps the entry's payload as an untyped fastjson JSONObject, a map of keys to values, so
         * fields not modelled by the typed parts below are still reachable here.
         */
        private JSONObject body;
        /**
         * Either typed part may be null; readers should check both before use rather than rely on
         * the type code.
         */
        private KnowAnalysisBean knowAnalysis;
        private PraxisBean praxis;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public JSONObject getBody() {
            return body;
        }

        public void setBody(JSONObject body) {
            this.body = body;
        }

        public PraxisBean getPraxis() {
            return praxis;
        }

        public void setPraxis(PraxisBean praxis) {
            this.praxis = praxis;
        }

        public KnowAnalysisBean getKnowAnalysis() {
            return knowAnalysis;
        }

        public void setKnowAnalysis(KnowAnalysisBean knowAnalysis) {
            this.knowAnalysis = knowAnalysis;
        }

        /**
         * A knowledge-point record. The identifiers are plain strings, and score and isBuy are
         * Integer so that an absent value stays null; unboxing a null one into an int throws
         * NullPointerException.
         */
        public static class KnowAnalysisBean implements Serializable{

            private String tkKnowId;
            private String kbid;
            private String knowName;
            private String kcid;
            private String id;
            private String src;
            private Integer score;
            /**
             * The getter is getIsBuy, so bean mapping names this property "isBuy".
             */
            private Integer isBuy;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            /**
             * Accessor for the name field, which is declared further down the class; field
             * position does not affect Java or bean mapping.
             */
            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            /**
             * Separate from knowName above; each has its own accessors and nothing copies one into
             * the other.
             */
            private String name;

            public String getSrc() {
                return src;
            }

            public void setSrc(String src) {
                this.src = src;
            }

            public String getKcid() {
                return kcid;
            }

            public void setKcid(String kcid) {
                this.kcid = kcid;
            }

            public String getKbid() {
                return kbid;
            }

            public void setKbid(String kbid) {
                this.kbid = kbid;
            }

            public String getKnowName() {
                return knowName;
            }

            public void setKnowName(String knowName) {
                this.knowName = knowName;
            }

            public String getTkKnowId() {
                return tkKnowId;
            }

            public void setTkKnowId(String tkKnowId) {
                this.tkKnowId = tkKnowId;
            }


            /**
             * Returns null rather than 0 when no score was set.
             */
            public Integer getScore() {
                return score;
            }

            public void setScore(Integer score) {
                this.score = score;
            }

            public Integer getIsBuy() {
                return isBuy;
            }

            public void setIsBuy(Integer isBuy) {
                this.isBuy = isBuy;
            }
        }

        /**
         * One exercise item. It combines data fields (ids, topic, answers, options, analysis,
         * sub-items) with per-item view state (current answer, visibility flags, current
         * position), all stored in plain fields.
         */
        public static class PraxisBean implements Serializable{
            private String itemId;
            private String doPraxis;
            /**
             * The item number is an int here, defaulting to 0, whereas the sub-item class below
             * keeps itemNO as an Object.
             */
            private int itemNO;
            private String topic;
            /**
             * The six timing fields are independent longs defaulting to 0. Nothing here computes a
             * total from its start and end, so a caller that sets start and end must also set the
             * total itself.
             */
            private long startAnswerTime;
            private long endAnswerTime;
            private long totalAnswerTime;
            private long startAnalysisTime;
            private long endAnalysisTime;
            private long totalAnalysisTime;
            /**
             * The primitive score defaults to 0.0, while getScore below is a boxed Double that
             * stays null when absent, so only the latter can show that no value was given.
             */
            private double score;
            /**
             * Its accessors are getGetScore and setGetScore, so bean mapping names this property
             * "getScore".
             */
            private Double getScore;
            /**
             * These three hold whatever object the filler supplies, such as a string, number or
             * JSON map. Java serialization of the item fails with NotSerializableException if one
             * holds a non-serializable value.
             */
            private Object division;
            private Object difficulty;
            private Object guess;
            private boolean collect;
            private String itemType;
            private String answerIndex;
            private String userAnsIndex;
            /**
             * Typed with PaperPraxisBean.ContentBean.AnalysisBean, not the AnalysisBean nested in
             * this class, so values must come from that other class.
             */
            private PaperPraxisBean.ContentBean.AnalysisBean analysis;
            private String videoUrl;
            private String audioUrl;
            private String reference;
            /**
             * The list elements are PaperPraxisBean.ContentBean.OptionsBean instances; the
             * OptionsBean declared below is a different type and cannot be stored here.
             */
            private List<PaperPraxisBean.ContentBean.OptionsBean> options;

            /**
             * View state kept apart from userAnsIndex and answerIndex, so changing it leaves the
             * stored answers untouched.
             */
            private String currentAnsIndex;
            /**
             * Starts false, so analysis is hidden until setAnalysisVisible(true) is called.
             */
            private boolean isAnalysisVisible;
            /**
             * Starts true, unlike the other flag; a freshly built item shows its answer until
             * setShowAnswer(false) is called.
             */
            private boolean isShowAnswer = true;

            /**
             * Sub-items use PaperPraxisBean's nested SubTestPaperContentBean type, not the one
             * declared in this class, and the list stays null until set.
             */
            private List<PaperPraxisBean.ContentBean.SubTestPaperContentBean> subTestPaperContent;
            /**
             * Starts at -1, which is not a valid list index, so a reader that uses it to index
             * subTestPaperContent must first check that it is non-negative.
             */
            private int currentItemPosition = -1;

            private String knowId;
            private String knowName;
            /**
             * A KnowAnalysisDetailBean, a different type from KnowAnalysisBean above. It stays
             * null until set and is not filled from knowId or knowName.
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

            /**
             * Returns the boxed earned score, which may be null; assigning it to a double unboxes
             * and throws if it is null.
             */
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

            public String getCurrentAnsIndex() {
                return currentAnsIndex;
            }

            public void setCurrentAnsIndex(String currentAnsIndex) {
                this.currentAnsIndex = currentAnsIndex;
            }

            public boolean isAnalysisVisible() {
                return isAnalysisVisible;
            }

            /**
             * The setter is named setAnalysisVisible but writes the isAnalysisVisible field, so
             * bean mapping calls this property "analysisVisible".
             */
            public void setAnalysisVisible(boolean analysisVisible) {
                isAnalysisVisible = analysisVisible;
            }

            /**
             * Paired with setShowAnswer, so bean mapping names this property "showAnswer" rather
             * than "isShowAnswer".
             */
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
             * Returns -1 until setCurrentItemPosition is called.
             */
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
             * A sub-item with the same timing, answer and view-state fields as PraxisBean. Its
             * itemId, itemNO, score and itemType are plain Objects, so readers must check the
             * runtime type before casting. Its own subTestPaperContent is also an Object, so
             * deeper nesting is not typed further.
             */
            public static class SubTestPaperContentBean implements Serializable{
                private Object itemId;
                private Object itemNO;
                private String topic;
                private long startAnswerTime;
                private long endAnswerTime;
                private long totalAnswerTime;
                private long startAnalysisTime;
                private long endAnalysisTime;
                private long totalAnalysisTime;
                private Object score;
                private Object itemType;
                private String answerIndex;
                private String userAnsIndex;
                /**
                 * Holds any value, typed or not; unlike the list in PraxisBean, nothing here gives
                 * it an element type.
                 */
                private Object subTestPaperContent;
                /**
                 * Uses AnalysisBeanX from PaperPraxisBean's nested sub-item class, not the
                 * AnalysisBeanX declared below.
                 */
                private PaperPraxisBean.ContentBean.SubTestPaperContentBean.AnalysisBeanX analysis;
                /**
                 * The element type is PaperPraxisBean's nested sub-item OptionsBean, not the
                 * OptionsBean declared inside this class.
                 */
                private List<PaperPraxisBean.ContentBean.SubTestPaperContentBean.OptionsBean> options;
                private boolean isAnalysisVisible;
                /**
                 * Starts true, like the flag of the same name in PraxisBean, while
                 * isAnalysisVisible starts false.
                 */
                private boolean isShowAnswer = true;
                private String currentAnsIndex;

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
                 * The returned Object may be a list, a map or null, depending on what was set.
                 */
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
                 * An option of a sub-item. optionId is an Object, while optionNO is an int that
                 * defaults to 0 when unset.
                 */
                public static class OptionsBean implements Serializable{
                    private Object optionId;
                    private String knowId;
                    private String content;
                    private int optionNO;

                    /**
                     * Returns the id as given; its concrete type depends on what was set.
                     */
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
                 * An analysis record of the same shape as AnalysisBean below. origin, translation
                 * and accuracy are untyped Objects, while knowledge and analysisContent are
                 * strings.
                 */
                public static class AnalysisBeanX implements Serializable{
                    private Object origin;
                    private Object translation;
                    private Object accuracy;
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
            }


            /**
             * An option of an exercise item, with fields identical to the sub-item OptionsBean
             * above. The two are still distinct types and are not interchangeable in a list.
             */
            public static class OptionsBean implements Serializable{
                private Object optionId;
                private String knowId;
                private String content;
                /**
                 * Defaults to 0 when unset, so an option whose number was never given reads the
                 * same as one explicitly numbered 0.
                 */
                private int optionNO;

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
             * An analysis record for an exercise item. It matches AnalysisBeanX field for field,
             * but the two classes are separate types, so a value of one cannot be assigned to a
             * field typed with the other.
             */
            public static class AnalysisBean implements Serializable{
                private Object origin;
                private Object translation;
                private Object accuracy;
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
        }
    }
}
