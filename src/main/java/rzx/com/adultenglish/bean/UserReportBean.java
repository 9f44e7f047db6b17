/*
 * Holds a user report as plain mutable data: top-level totals, one nested object per named
 * section, and three lists of axis points. Nothing here computes or checks a value. Each getter
 * returns its field exactly as the matching setter left it, so calls can come in any order and the
 * only shared state is the fields themselves. The section classes repeat one set of field names
 * but declare them with different types (Object, primitive double, Integer, int), and that choice
 * decides whether an unset value reads back as null or as 0. Every nested type is static with an
 * implicit public no-argument constructor, so it can be built with new UserReportBean.TrendBean()
 * and filled without an enclosing report.
 */
package rzx.com.adultenglish.bean;

import java.util.List;

/**
 * All fields start unset: references and wrapper numbers are null until a setter runs, and nothing
 * fills in defaults.
 */
public class UserReportBean {

    /**
     * Double wrappers, so a report whose score or ranking was never set returns null, and unboxing
     * it, as in double s = report.getScore(), throws NullPointerException.
     */
    private Double score;
    private Double ranking;
    /**
     * These counts are Integer for the same reason and carry the same risk: int d =
     * report.getDays() throws NullPointerException while days is still null.
     */
    private Integer days;
    private Integer praxisNum;
    private Integer wordNum;
    /**
     * Each section has its own nested class with no common supertype besides Object, so code that
     * walks every section has to name each getter in turn.
     */
    private VocabularyBean vocabulary;
    private SocialBean social;
    private ReadingBean reading;
    private IdentificationBean identification;
    private ClozeBean cloze;
    private WritingBean writing;
    private DialogueBean dialogue;
    private FanyiBean fanyi;
    /**
     * The list getters return the stored reference itself, so adding to or clearing the returned
     * list changes this report's contents.
     */
    private List<WeekPraxisTreedBean> weekPraxisTreed;
    private List<WeekWordTrendBean> weekWordTrend;
    private List<TrendBean> trend;

    public Double getScore() {
        return score;
    }

    /**
     * Setters store whatever they are given, including null, negative or non-finite values, with
     * no validation.
     */
    public void setScore(Double score) {
        this.score = score;
    }

    public Double getRanking() {
        return ranking;
    }

    public void setRanking(Double ranking) {
        this.ranking = ranking;
    }

    public Integer getDays() {
        return days;
    }

    public void setDays(Integer days) {
        this.days = days;
    }

    public Integer getPraxisNum() {
        return praxisNum;
    }

    public void setPraxisNum(Integer praxisNum) {
        this.praxisNum = praxisNum;
    }

    public Integer getWordNum() {
        return wordNum;
    }

    public void setWordNum(Integer wordNum) {
        this.wordNum = wordNum;
    }

    public VocabularyBean getVocabulary() {
        return vocabulary;
    }

    public void setVocabulary(VocabularyBean vocabulary) {
        this.vocabulary = vocabulary;
    }

    public SocialBean getSocial() {
        return social;
    }

    public void setSocial(SocialBean social) {
        this.social = social;
    }

    public ReadingBean getReading() {
        return reading;
    }

    public void setReading(ReadingBean reading) {
        this.reading = reading;
    }

    public IdentificationBean getIdentification() {
        return identification;
    }

    public void setIdentification(IdentificationBean identification) {
        this.identification = identification;
    }

    public ClozeBean getCloze() {
        return cloze;
    }

    public void setCloze(ClozeBean cloze) {
        this.cloze = cloze;
    }

    public WritingBean getWriting() {
        return writing;
    }

    public void setWriting(WritingBean writing) {
        this.writing = writing;
    }

    public DialogueBean getDialogue() {
        return dialogue;
    }

    public void setDialogue(DialogueBean dialogue) {
        this.dialogue = dialogue;
    }

    public FanyiBean getFanyi() {
        return fanyi;
    }

    public void setFanyi(FanyiBean fanyi) {
        this.fanyi = fanyi;
    }

    /**
     * The property name here is weekPraxisTreed, spelled as it stands; a caller using the
     * name-based bean convention has to match that spelling.
     */
    public List<WeekPraxisTreedBean> getWeekPraxisTreed() {
        return weekPraxisTreed;
    }

    public void setWeekPraxisTreed(List<WeekPraxisTreedBean> weekPraxisTreed) {
        this.weekPraxisTreed = weekPraxisTreed;
    }

    public List<WeekWordTrendBean> getWeekWordTrend() {
        return weekWordTrend;
    }

    public void setWeekWordTrend(List<WeekWordTrendBean> weekWordTrend) {
        this.weekWordTrend = weekWordTrend;
    }

    public List<TrendBean> getTrend() {
        return trend;
    }

    /**
     * The caller's list is kept by reference, not copied, so later changes the caller makes to
     * that list show through getTrend.
     */
    public void setTrend(List<TrendBean> trend) {
        this.trend = trend;
    }

    /**
     * One point of a trend series: x_axis is a String label and y_axis a Float, unlike the Integer
     * y_axis of the two weekly series below.
     */
    public static class TrendBean {

        /**
         * With get/set methods named getX_axis and setX_axis, the bean-convention property names
         * keep the underscore: x_axis and y_axis.
         */
        private String x_axis;
        /**
         * Float wrapper, so a point with no value returns null; callers that unbox it must check
         * for null first.
         */
        private Float y_axis;

        public String getX_axis() {
            return x_axis;
        }

        public void setX_axis(String x_axis) {
            this.x_axis = x_axis;
        }

        public Float getY_axis() {
            return y_axis;
        }

        public void setY_axis(Float y_axis) {
            this.y_axis = y_axis;
        }
    }

    /**
     * Same shape as WeekPraxisTreedBean, an x_axis String and an Integer y_axis, but a separate
     * type, so a List<WeekWordTrendBean> cannot be passed to setWeekPraxisTreed or the reverse.
     */
    public static class WeekWordTrendBean {

        private String x_axis;
        private Integer y_axis;

        public String getX_axis() {
            return x_axis;
        }

        public void setX_axis(String x_axis) {
            this.x_axis = x_axis;
        }

        public Integer getY_axis() {
            return y_axis;
        }

        public void setY_axis(Integer y_axis) {
            this.y_axis = y_axis;
        }
    }

    /**
     * Element type of the weekPraxisTreed list; identical in fields to WeekWordTrendBean and kept
     * as its own class.
     */
    public static class WeekPraxisTreedBean {

        private String x_axis;
        private Integer y_axis;

        public String getX_axis() {
            return x_axis;
        }

        public void setX_axis(String x_axis) {
            this.x_axis = x_axis;
        }

        public Integer getY_axis() {
            return y_axis;
        }

        public void setY_axis(Integer y_axis) {
            this.y_axis = y_axis;
        }
    }

    /**
     * Section holder whose score, forecast, numbers, accuracy, iniAbility and subKnowPonits are
     * typed Object, while curAbility, targAbility and minAbility are primitive doubles.
     */
    public static class FanyiBean {

        /**
         * Object fields carry no fixed type, so a reader must test with instanceof before casting;
         * a cast to the wrong type throws ClassCastException.
         */
        private Object score;
        private Object forecast;
        private Object numbers;
        private Object accuracy;
        private Object iniAbility;
        /**
         * Primitive doubles read 0.0 when never set, so an ability that was never supplied cannot
         * be told apart from one that really is 0.0.
         */
        private double curAbility;
        private double targAbility;
        private double minAbility;
        /**
         * Integer rather than int, so abilityProgress stays null until set and must be
         * null-checked before arithmetic.
         */
        private Integer abilityProgress;
        /**
         * Left as Object here, whereas IdentificationBean and VocabularyBean type the same
         * property as a list of nested point beans.
         */
        private Object subKnowPonits;

        public Object getScore() {
            return score;
        }

        public void setScore(Object score) {
            this.score = score;
        }

        public Object getForecast() {
            return forecast;
        }

        public void setForecast(Object forecast) {
            this.forecast = forecast;
        }

        public Object getNumbers() {
            return numbers;
        }

        public void setNumbers(Object numbers) {
            this.numbers = numbers;
        }

        public Object getAccuracy() {
            return accuracy;
        }

        public void setAccuracy(Object accuracy) {
            this.accuracy = accuracy;
        }

        public Object getIniAbility() {
            return iniAbility;
        }

        public void setIniAbility(Object iniAbility) {
            this.iniAbility = iniAbility;
        }

        public double getCurAbility() {
            return curAbility;
        }

        public void setCurAbility(double curAbility) {
            this.curAbility = curAbility;
        }

        public double getTargAbility() {
            return targAbility;
        }

        public void setTargAbility(double targAbility) {
            this.targAbility = targAbility;
        }

        public double getMinAbility() {
            return minAbility;
        }

        public void setMinAbility(double minAbility) {
            this.minAbility = minAbility;
        }

        public Integer getAbilityProgress() {
            return abilityProgress;
        }

        public void setAbilityProgress(Integer abilityProgress) {
            this.abilityProgress = abilityProgress;
        }

        public Object getSubKnowPonits() {
            return subKnowPonits;
        }

        public void setSubKnowPonits(Object subKnowPonits) {
            this.subKnowPonits = subKnowPonits;
        }
    }

    /**
     * Field for field the same names and types as FanyiBean, but an unrelated class, so a value of
     * one cannot be assigned to a variable of the other.
     */
    public static class ClozeBean {

        private Object score;
        private Object forecast;
        private Object numbers;
        private Object accuracy;
        private Object iniAbility;
        /**
         * As in FanyiBean, only these three abilities are primitive and default to 0.0; iniAbility
         * above stays an Object and defaults to null.
         */
        private double curAbility;
        private double targAbility;
        private double minAbility;
        private Integer abilityProgress;
        private Object subKnowPonits;

        public Object getScore() {
            return score;
        }

        public void setScore(Object score) {
            this.score = score;
        }

        public Object getForecast() {
            return forecast;
        }

        public void setForecast(Object forecast) {
            this.forecast = forecast;
        }

        public Object getNumbers() {
            return numbers;
        }

        public void setNumbers(Object numbers) {
            this.numbers = numbers;
        }

        public Object getAccuracy() {
            return accuracy;
        }

        public void setAccuracy(Object accuracy) {
            this.accuracy = accuracy;
        }

        public Object getIniAbility() {
            return iniAbility;
        }

        public void setIniAbility(Object iniAbility) {
            this.iniAbility = iniAbility;
        }

        public double getCurAbility() {
            return curAbility;
        }

        public void setCurAbility(double curAbility) {
            this.curAbility = curAbility;
        }

        public double getTargAbility() {
            return targAbility;
        }

        public void setTargAbility(double targAbility) {
            this.targAbility = targAbility;
        }

        public double getMinAbility() {
            return minAbility;
        }

        public void setMinAbility(double minAbility) {
            this.minAbility = minAbility;
        }

        public Integer getAbilityProgress() {
            return abilityProgress;
        }

        public void setAbilityProgress(Integer abilityProgress) {
            this.abilityProgress = abilityProgress;
        }

        public Object getSubKnowPonits() {
            return subKnowPonits;
        }

        public void setSubKnowPonits(Object subKnowPonits) {
            this.subKnowPonits = subKnowPonits;
        }
    }

    /**
     * Every ability value here is an Object, so each unset one reads null rather than 0.0, unlike
     * the primitive fields of FanyiBean or ReadingBean.
     */
    public static class IdentificationBean {

        private Object score;
        private Object forecast;
        private Object numbers;
        private Object accuracy;
        private Object iniAbility;
        private Object curAbility;
        private Object targAbility;
        private Object minAbility;
        private Integer abilityProgress;
        /**
         * A typed list of the nested SubKnowPonitsBean declared inside this class; it is null
         * until set and is returned by reference.
         */
        private List<SubKnowPonitsBean> subKnowPonits;

        public Object getScore() {
            return score;
        }

        public void setScore(Object score) {
            this.score = score;
        }

        public Object getForecast() {
            return forecast;
        }

        public void setForecast(Object forecast) {
            this.forecast = forecast;
        }

        public Object getNumbers() {
            return numbers;
        }

        public void setNumbers(Object numbers) {
            this.numbers = numbers;
        }

        public Object getAccuracy() {
            return accuracy;
        }

        public void setAccuracy(Object accuracy) {
            this.accuracy = accuracy;
        }

        public Object getIniAbility() {
            return iniAbility;
        }

        public void setIniAbility(Object iniAbility) {
            this.iniAbility = iniAbility;
        }

        public Object getCurAbility() {
            return curAbility;
        }

        public void setCurAbility(Object curAbility) {
            this.curAbility = curAbility;
        }

        public Object getTargAbility() {
            return targAbility;
        }

        public void setTargAbility(Object targAbility) {
            this.targAbility = targAbility;
        }

        public Object getMinAbility() {
            return minAbility;
        }

        public void setMinAbility(Object minAbility) {
            this.minAbility = minAbility;
        }

        public Integer getAbilityProgress() {
            return abilityProgress;
        }

        public void setAbilityProgress(Integer abilityProgress) {
            this.abilityProgress = abilityProgress;
        }

        public List<SubKnowPonitsBean> getSubKnowPonits() {
            return subKnowPonits;
        }

        public void setSubKnowPonits(List<SubKnowPonitsBean> subKnowPonits) {
            this.subKnowPonits = subKnowPonits;
        }

        /**
         * One entry of the subKnowPonits list: pointName and videoId are Strings, the four
         * abilities are primitive doubles defaulting to 0.0, and abilityProgress is a nullable
         * Integer.
         */
        public static class SubKnowPonitsBean {

            private String pointName;
            private double iniAbility;
            private double curAbility;
            private double targAbility;
            private double minAbility;
            private String videoId;
            /**
             * Integer here but int in SocialBean.SubKnowPonitsBeanX, so only this variant can hold
             * null.
             */
            private Integer abilityProgress;

            public String getPointName() {
                return pointName;
            }

            public void setPointName(String pointName) {
                this.pointName = pointName;
            }

            public double getIniAbility() {
                return iniAbility;
            }

            public void setIniAbility(double iniAbility) {
                this.iniAbility = iniAbility;
            }

            public double getCurAbility() {
                return curAbility;
            }

            public void setCurAbility(double curAbility) {
                this.curAbility = curAbility;
            }

            public double getTargAbility() {
                return targAbility;
            }

            public void setTargAbility(double targAbility) {
                this.targAbility = targAbility;
            }

            public double getMinAbility() {
                return minAbility;
            }

            public void setMinAbility(double minAbility) {
                this.minAbility = minAbility;
            }

            public String getVideoId() {
                return videoId;
            }

            public void setVideoId(String videoId) {
                this.videoId = videoId;
            }

            public Integer getAbilityProgress() {
                return abilityProgress;
            }

            public void setAbilityProgress(Integer abilityProgress) {
                this.abilityProgress = abilityProgress;
            }
        }
    }

    /**
     * Unlike FanyiBean and ClozeBean, iniAbility is also a primitive double here, so all four
     * abilities read 0.0 before any setter runs.
     */
    public static class DialogueBean {


        private Object score;
        private Object forecast;
        private Object numbers;
        private Object accuracy;
        /**
         * Changing this field to Object would make an unset value read null instead of 0.0, and
         * callers that compare it with numbers would need a cast.
         */
        private double iniAbility;
        private double curAbility;
        private double targAbility;
        private double minAbility;
        private Integer abilityProgress;
        private Object subKnowPonits;

        public Object getScore() {
            return score;
        }

        public void setScore(Object score) {
            this.score = score;
        }

        public Object getForecast() {
            return forecast;
        }

        public void setForecast(Object forecast) {
            this.forecast = forecast;
        }

        public Object getNumbers() {
            return numbers;
        }

        public void setNumbers(Object numbers) {
            this.numbers = numbers;
        }

        public Object getAccuracy() {
            return accuracy;
        }

        public void setAccuracy(Object accuracy) {
            this.accuracy = accuracy;
        }

        public double getIniAbility() {
            return iniAbility;
        }

        public void setIniAbility(double iniAbility) {
            this.iniAbility = iniAbility;
        }

        public double getCurAbility() {
            return curAbility;
        }

        public void setCurAbility(double curAbility) {
            this.curAbility = curAbility;
        }

        public double getTargAbility() {
            return targAbility;
        }

        public void setTargAbility(double targAbility) {
            this.targAbility = targAbility;
        }

        public double getMinAbility() {
            return minAbility;
        }

        public void setMinAbility(double minAbility) {
            this.minAbility = minAbility;
        }

        public Integer getAbilityProgress() {
            return abilityProgress;
        }

        public void setAbilityProgress(Integer abilityProgress) {
            this.abilityProgress = abilityProgress;
        }

        public Object getSubKnowPonits() {
            return subKnowPonits;
        }

        public void setSubKnowPonits(Object subKnowPonits) {
            this.subKnowPonits = subKnowPonits;
        }
    }

    /**
     * Same field names and types as DialogueBean and ReadingBean; the three are separate classes,
     * so changing one does not change the others.
     */
    public static class WritingBean {

        private Object score;
        private Object forecast;
        private Object numbers;
        private Object accuracy;
        private double iniAbility;
        private double curAbility;
        private double targAbility;
        private double minAbility;
        private Integer abilityProgress;
        private Object subKnowPonits;

        public Object getScore() {
            return score;
        }

        public void setScore(Object score) {
            this.score = score;
        }

        public Object getForecast() {
            return forecast;
        }

        public void setForecast(Object forecast) {
            this.forecast = forecast;
        }

        public Object getNumbers() {
            return numbers;
        }

        public void setNumbers(Object numbers) {
            this.numbers = numbers;
        }

        public Object getAccuracy() {
            return accuracy;
        }

        public void setAccuracy(Object accuracy) {
            this.accuracy = accuracy;
        }

        public double getIniAbility() {
            return iniAbility;
        }

        public void setIniAbility(double iniAbility) {
            this.iniAbility = iniAbility;
        }

        public double getCurAbility() {
            return curAbility;
        }

        public void setCurAbility(double curAbility) {
            this.curAbility = curAbility;
        }

        public double getTargAbility() {
            return targAbility;
        }

        public void setTargAbility(double targAbility) {
            this.targAbility = targAbility;
        }

        public double getMinAbility() {
            return minAbility;
        }

        public void setMinAbility(double minAbility) {
            this.minAbility = minAbility;
        }

        public Integer getAbilityProgress() {
            return abilityProgress;
        }

        public void setAbilityProgress(Integer abilityProgress) {
            this.abilityProgress = abilityProgress;
        }

        public Object getSubKnowPonits() {
            return subKnowPonits;
        }

        public void setSubKnowPonits(Object subKnowPonits) {
            this.subKnowPonits = subKnowPonits;
        }
    }

    /**
     * Same layout as DialogueBean: four primitive-double abilities, an Integer abilityProgress and
     * an untyped subKnowPonits.
     */
    public static class ReadingBean {

        private Object score;
        private Object forecast;
        private Object numbers;
        private Object accuracy;
        private double iniAbility;
        private double curAbility;
        private double targAbility;
        private double minAbility;
        private Integer abilityProgress;
        private Object subKnowPonits;

        public Object getScore() {
            return score;
        }

        public void setScore(Object score) {
            this.score = score;
        }

        public Object getForecast() {
            return forecast;
        }

        public void setForecast(Object forecast) {
            this.forecast = forecast;
        }

        public Object getNumbers() {
            return numbers;
        }

        public void setNumbers(Object numbers) {
            this.numbers = numbers;
        }

        public Object getAccuracy() {
            return accuracy;
        }

        public void setAccuracy(Object accuracy) {
            this.accuracy = accuracy;
        }

        public double getIniAbility() {
            return iniAbility;
        }

        public void setIniAbility(double iniAbility) {
            this.iniAbility = iniAbility;
        }

        public double getCurAbility() {
            return curAbility;
        }

        public void setCurAbility(double curAbility) {
            this.curAbility = curAbility;
        }

        public double getTargAbility() {
            return targAbility;
        }

        public void setTargAbility(double targAbility) {
            this.targAbility = targAbility;
        }

        public double getMinAbility() {
            return minAbility;
        }

        public void setMinAbility(double minAbility) {
            this.minAbility = minAbility;
        }

        public Integer getAbilityProgress() {
            return abilityProgress;
        }

        public void setAbilityProgress(Integer abilityProgress) {
            this.abilityProgress = abilityProgress;
        }

        public Object getSubKnowPonits() {
            return subKnowPonits;
        }

        public void setSubKnowPonits(Object subKnowPonits) {
            this.subKnowPonits = subKnowPonits;
        }
    }

    /**
     * Every scalar field here is an Object, abilityProgress included, and this section alone adds
     * mineAmount and totalAmount.
     */
    public static class SocialBean {

        private Object score;
        private Object forecast;
        private Object numbers;
        private Object accuracy;
        private Object iniAbility;
        private Object curAbility;
        private Object targAbility;
        private Object minAbility;
        /**
         * Object rather than Integer as in the other sections, so a reader must check the runtime
         * type before treating it as a number.
         */
        private Object abilityProgress;
        private Object mineAmount;
        private Object totalAmount;
        /**
         * Holds SubKnowPonitsBeanX entries, not the SubKnowPonitsBean type used by
         * IdentificationBean and VocabularyBean.
         */
        private List<SubKnowPonitsBeanX> subKnowPonits;
        public Object getScore() {
            return score;
        }

        public void setScore(Object score) {
            this.score = score;
        }

        public Object getForecast() {
            return forecast;
        }

        public void setForecast(Object forecast) {
            this.forecast = forecast;
        }

        public Object getNumbers() {
            return numbers;
        }

        public void setNumbers(Object numbers) {
            this.numbers = numbers;
        }

        public Object getAccuracy() {
            return accuracy;
        }

        public void setAccuracy(Object accuracy) {
            this.accuracy = accuracy;
        }

        public Object getIniAbility() {
            return iniAbility;
        }

        public void setIniAbility(Object iniAbility) {
            this.iniAbility = iniAbility;
        }

        public Object getCurAbility() {
            return curAbility;
        }

        public void setCurAbility(Object curAbility) {
            this.curAbility = curAbility;
        }

        public Object getTargAbility() {
            return targAbility;
        }

        public void setTargAbility(Object targAbility) {
            this.targAbility = targAbility;
        }

        public Object getMinAbility() {
            return minAbility;
        }

        public void setMinAbility(Object minAbility) {
            this.minAbility = minAbility;
        }

        public Object getAbilityProgress() {
            return abilityProgress;
        }

        public void setAbilityProgress(Object abilityProgress) {
            this.abilityProgress = abilityProgress;
        }

        public Object getMineAmount() {
            return mineAmount;
        }

        public void setMineAmount(Object mineAmount) {
            this.mineAmount = mineAmount;
        }

        public Object getTotalAmount() {
            return totalAmount;
        }

        public void setTotalAmount(Object totalAmount) {
            this.totalAmount = totalAmount;
        }

        public List<SubKnowPonitsBeanX> getSubKnowPonits() {
            return subKnowPonits;
        }

        public void setSubKnowPonits(List<SubKnowPonitsBeanX> subKnowPonits) {
            this.subKnowPonits = subKnowPonits;
        }

        /**
         * Point entry with mixed types: iniAbility and curAbility are Object, targAbility and
         * minAbility are primitive doubles, and abilityProgress is a primitive int.
         */
        public static class SubKnowPonitsBeanX {

            private String pointName;
            /**
             * These two can hold null or any type, while targAbility and minAbility below fall
             * back to 0.0 when never set.
             */
            private Object iniAbility;
            private Object curAbility;
            private double targAbility;
            private double minAbility;
            private String videoId;
            /**
             * Primitive int, so it reads 0 when unset and can never be null.
             */
            private int abilityProgress;

            public String getPointName() {
                return pointName;
            }

            public void setPointName(String pointName) {
                this.pointName = pointName;
            }

            public Object getIniAbility() {
                return iniAbility;
            }

            public void setIniAbility(Object iniAbility) {
                this.iniAbility = iniAbility;
            }

            public Object getCurAbility() {
                return curAbility;
            }

            public void setCurAbility(Object curAbility) {
                this.curAbility = curAbility;
            }

            public double getTargAbility() {
                return targAbility;
            }

            public void setTargAbility(double targAbility) {
                this.targAbility = targAbility;
            }

            public double getMinAbility() {
                return minAbility;
            }

            public void setMinAbility(double minAbility) {
                this.minAbility = minAbility;
            }

            public String getVideoId() {
                return videoId;
            }

            public void setVideoId(String videoId) {
                this.videoId = videoId;
            }

            public int getAbilityProgress() {
                return abilityProgress;
            }

            /**
             * Because the parameter is int, calling this with a null Integer throws
             * NullPointerException during unboxing, before the method body runs.
             */
            public void setAbilityProgress(int abilityProgress) {
                this.abilityProgress = abilityProgress;
            }
        }
    }

    /**
     * Same field names and types as IdentificationBean, with Object abilities and a typed list of
     * its own nested SubKnowPonitsBean.
     */
    public static class VocabularyBean {

        private Object score;
        private Object forecast;
        private Object numbers;
        private Object accuracy;
        private Object iniAbility;
        private Object curAbility;
        private Object targAbility;
        private Object minAbility;
        private Integer abilityProgress;
        /**
         * The element type resolves to VocabularyBean.SubKnowPonitsBean, the class declared just
         * below, not the one inside IdentificationBean.
         */
        private List<SubKnowPonitsBean> subKnowPonits;

        public Object getScore() {
            return score;
        }

        public void setScore(Object score) {
            this.score = score;
        }

        public Object getForecast() {
            return forecast;
        }

        public void setForecast(Object forecast) {
            this.forecast = forecast;
        }

        public Object getNumbers() {
            return numbers;
        }

        public void setNumbers(Object numbers) {
            this.numbers = numbers;
        }

        public Object getAccuracy() {
            return accuracy;
        }

        public void setAccuracy(Object accuracy) {
            this.accuracy = accuracy;
        }

        public Object getIniAbility() {
            return iniAbility;
        }

        public void setIniAbility(Object iniAbility) {
            this.iniAbility = iniAbility;
        }

        public Object getCurAbility() {
            return curAbility;
        }

        public void setCurAbility(Object curAbility) {
            this.curAbility = curAbility;
        }

        public Object getTargAbility() {
            return targAbility;
        }

        public void setTargAbility(Object targAbility) {
            this.targAbility = targAbility;
        }

        public Object getMinAbility() {
            return minAbility;
        }

        public void setMinAbility(Object minAbility) {
            this.minAbility = minAbility;
        }

        public Integer getAbilityProgress() {
            return abilityProgress;
        }

        public void setAbilityProgress(Integer abilityProgress) {
            this.abilityProgress = abilityProgress;
        }

        public List<SubKnowPonitsBean> getSubKnowPonits() {
            return subKnowPonits;
        }

        public void setSubKnowPonits(List<SubKnowPonitsBean> subKnowPonits) {
            this.subKnowPonits = subKnowPonits;
        }

        /**
         * Fields match IdentificationBean.SubKnowPonitsBean one for one, but the two are distinct
         * types, so a list built for one section cannot be set on the other without copying each
         * entry.
         */
        public static class SubKnowPonitsBean {

            private String pointName;
            /**
             * Primitive doubles default to 0.0, so an entry with only pointName set still reports
             * 0.0 for every ability.
             */
            private double iniAbility;
            private double curAbility;
            private double targAbility;
            private double minAbility;
            private String videoId;
            private Integer abilityProgress;

            public String getPointName() {
                return pointName;
            }

            public void setPointName(String pointName) {
                this.pointName = pointName;
            }

            public double getIniAbility() {
                return iniAbility;
            }

            public void setIniAbility(double iniAbility) {
                this.iniAbility = iniAbility;
            }

            public double getCurAbility() {
                return curAbility;
            }

            public void setCurAbility(double curAbility) {
                this.curAbility = curAbility;
            }

            public double getTargAbility() {
                return targAbility;
            }

            public void setTargAbility(double targAbility) {
                this.targAbility = targAbility;
            }

            public double getMinAbility() {
                return minAbility;
            }

            public void setMinAbility(double minAbility) {
                this.minAbility = minAbility;
            }

            public String getVideoId() {
                return videoId;
            }

            public void setVideoId(String videoId) {
                this.videoId = videoId;
            }

            public Integer getAbilityProgress() {
                return abilityProgress;
            }

            public void setAbilityProgress(Integer abilityProgress) {
                this.abilityProgress = abilityProgress;
            }
        }
    }
}
