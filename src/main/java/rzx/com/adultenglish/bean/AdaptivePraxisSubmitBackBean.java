/*
 * Holds one practice-result record: text identifiers and a name, an int mastery progress, ability
 * figures as doubles, an int remaining-practice count, a stability flag, a pass flag and a trend
 * series. Every member is a plain field with a getter and setter, so an instance only carries
 * data, with no checks or derived values. The nested AbilityTrendBean supplies the entries of the
 * trend list.
 */
package rzx.com.adultenglish.bean;

import java.util.List;

public class AdaptivePraxisSubmitBackBean {


    /**
     * tkId : string
     * id : string
     * name : string
     * masterProgress : 0
     * isStable : true
     * ability : 0
     * abilityScore : 0
     * effortValue : 0
     * remainingPraxis : 0
     * passStatus : true
     * abilityTrend : [{"x_axis":"string","y_axis":0}]
     */

    private String tkId;
    private String id;
    private String name;
    private int masterProgress;
    private boolean isStable;
    private double ability;
    private double abilityScore;
    private double effortValue;
    private int remainingPraxis;
    /**
     * Unlike the other numbers this is a boxed Double, so getScore returns null until setScore is
     * called, while the primitive fields start at zero or false. A caller that unboxes it into a
     * double must handle that null first.
     */
    private Double score;
    private boolean passStatus;
    /**
     * Null until set. getAbilityTrend hands back this same list, so edits made through the
     * returned reference change the bean.
     */
    private List<AbilityTrendBean> abilityTrend;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTkId() {
        return tkId;
    }

    public void setTkId(String tkId) {
        this.tkId = tkId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getMasterProgress() {
        return masterProgress;
    }

    public void setMasterProgress(int masterProgress) {
        this.masterProgress = masterProgress;
    }

    public double getAbility() {
        return ability;
    }

    public void setAbility(double ability) {
        this.ability = ability;
    }

    public double getAbilityScore() {
        return abilityScore;
    }

    public void setAbilityScore(double abilityScore) {
        this.abilityScore = abilityScore;
    }

    public boolean isStable() {
        return isStable;
    }

    public void setStable(boolean stable) {
        isStable = stable;
    }

    public double getEffortValue() {
        return effortValue;
    }

    public void setEffortValue(double effortValue) {
        this.effortValue = effortValue;
    }

    public int getRemainingPraxis() {
        return remainingPraxis;
    }

    public void setRemainingPraxis(int remainingPraxis) {
        this.remainingPraxis = remainingPraxis;
    }

    public boolean isPassStatus() {
        return passStatus;
    }

    public void setPassStatus(boolean passStatus) {
        this.passStatus = passStatus;
    }

    public List<AbilityTrendBean> getAbilityTrend() {
        return abilityTrend;
    }

    public void setAbilityTrend(List<AbilityTrendBean> abilityTrend) {
        this.abilityTrend = abilityTrend;
    }

    public Double getScore() {
        return score;
    }

    public void setScore(double score) {
        this.score = score;
    }

    /**
     * One trend point pairs a text label in x_axis with a numeric y_axis value; if never set, they
     * are null and 0.0.
     */
    public static class AbilityTrendBean {
        /**
         * x_axis : string
         * y_axis : 0
         */

        private String x_axis;
        private double y_axis;

        public String getX_axis() {
            return x_axis;
        }

        public void setX_axis(String x_axis) {
            this.x_axis = x_axis;
        }

        public double getY_axis() {
            return y_axis;
        }

        public void setY_axis(double y_axis) {
            this.y_axis = y_axis;
        }
    }
}
