/*
 * Holds one knowledge item's ids, name and two progress numbers, plus a nested StatData with two
 * counts. Accessors only store and return values; nothing is computed or checked.
 */
package rzx.com.adultenglish.bean;

import java.io.Serializable;

/**
 * Uses default Java serialization with no declared serialVersionUID, so the JVM derives one from
 * the class shape and adding or removing fields changes it.
 */
public class SubTypesBean implements Serializable {

    private String knowId;
    private String tkId;
    private String knowName;
    private int masterProgress;
    private int remainingPraxis;
    private StatData statData;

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

    public StatData getStatData() {
        return statData;
    }

    public void setStatData(StatData statData) {
        this.statData = statData;
    }

    /**
     * Must also be Serializable, or serializing a SubTypesBean with a non-null statData throws
     * NotSerializableException. Neither count is checked against the other.
     */
    public static class StatData implements Serializable{
        private int totalAmount;
        private int mineAmount;

        public int getMineAmount() {
            return mineAmount;
        }

        public void setMineAmount(int mineAmount) {
            this.mineAmount = mineAmount;
        }

        public int getTotalAmount() {
            return totalAmount;
        }

        public void setTotalAmount(int totalAmount) {
            this.totalAmount = totalAmount;
        }
    }
}
