/*
 * Holds five values with plain accessors and no logic. The three strings knowId, knowName and tkId
 * stay null until set. The two ints, masterProgress and remainingPraxis, default to 0 and accept
 * any int, negatives included, since nothing checks ranges.
 */
package rzx.com.adultenglish.bean;

public class ResetByKnowBackBean {

    private String knowId;
    private String knowName;
    private int masterProgress;
    private int remainingPraxis;
    private String tkId;

    public String getKnowId() {
        return knowId;
    }

    public void setKnowId(String knowId) {
        this.knowId = knowId;
    }

    public String getTkId() {
        return tkId;
    }

    public void setTkId(String tkId) {
        this.tkId = tkId;
    }

    public String getKnowName() {
        return knowName;
    }

    public void setKnowName(String knowName) {
        this.knowName = knowName;
    }

    public int getMasterProgress() {
        return masterProgress;
    }

    public void setMasterProgress(int masterProgress) {
        this.masterProgress = masterProgress;
    }

    public int getRemainingPraxis() {
        return remainingPraxis;
    }

    public void setRemainingPraxis(int remainingPraxis) {
        this.remainingPraxis = remainingPraxis;
    }
}
