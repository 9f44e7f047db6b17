/*
 * Holds one entry of a study path: an int id, a string id, a name, an int progress value and a
 * remaining-practice value, each reachable only through a plain getter and setter.
 */
package rzx.com.adultenglish.bean;

public class StudyPathBean {
    private int knowId;
    private String tkId;
    private String knowName;
    /**
     * Defaults to 0 when never set, and the setter accepts any int without a range check.
     */
    private int masterProgress;
    /**
     * Kept as a String rather than a number, so any arithmetic on it needs parsing first.
     */
    private String remainingPraxis;

    public int getKnowId() {
        return knowId;
    }

    public void setKnowId(int knowId) {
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

    public String getRemainingPraxis() {
        return remainingPraxis;
    }

    public void setRemainingPraxis(String remainingPraxis) {
        this.remainingPraxis = remainingPraxis;
    }
}
