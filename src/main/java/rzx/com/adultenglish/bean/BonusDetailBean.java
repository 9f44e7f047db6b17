/*
 * Holds the agent earnings summary: whether a WeChat cash-out account is bound, three money
 * totals, and the income records, each an IncomeRecordListBean with a time, a remark and an
 * amount. Amounts are kept as double, so sums of them can carry binary rounding error.
 */
package rzx.com.adultenglish.bean;

import java.util.List;

/**
 * The user's agent earnings (na/bonus/detail).
 */
public class BonusDetailBean {

    /**
     * 0 no WeChat account bound for cash-out, 1 bound.
     */
    private int bindCashWXID;
    /**
     * Money the user can cash out now.
     */
    private double moneyToCash;
    /**
     * Income counted but not yet in effect, held apart from moneyToCash.
     */
    private double incomeToEffect;
    /**
     * Kept as sent; nothing here computes it from the other two totals or from the records.
     */
    private double totalHistoryIncome;
    /**
     * Records as the response lists them; their amounts are not summed into the totals above.
     */
    private List<IncomeRecordListBean> incomeRecordList;

    public int getBindCashWXID() {
        return bindCashWXID;
    }

    public void setBindCashWXID(int bindCashWXID) {
        this.bindCashWXID = bindCashWXID;
    }

    public double getMoneyToCash() {
        return moneyToCash;
    }

    public void setMoneyToCash(double moneyToCash) {
        this.moneyToCash = moneyToCash;
    }

    public double getIncomeToEffect() {
        return incomeToEffect;
    }

    public void setIncomeToEffect(double incomeToEffect) {
        this.incomeToEffect = incomeToEffect;
    }

    public double getTotalHistoryIncome() {
        return totalHistoryIncome;
    }

    public void setTotalHistoryIncome(double totalHistoryIncome) {
        this.totalHistoryIncome = totalHistoryIncome;
    }

    public List<IncomeRecordListBean> getIncomeRecordList() {
        return incomeRecordList;
    }

    public void setIncomeRecordList(List<IncomeRecordListBean> incomeRecordList) {
        this.incomeRecordList = incomeRecordList;
    }

    /**
     * One income record. MyBonusActivity puts a blank one first as the list header.
     */
    public static class IncomeRecordListBean {

        /**
         * Time as epoch milliseconds; null when not set. Shown through FormatUtils.dateFormat.
         */
        private Long createTime;
        /**
         * Free text describing the record.
         */
        private String remark;
        /**
         * Amount of this record; a primitive double, so it reads 0.0 unless set.
         */
        private double money;

        public Long getCreateTime() {
            return createTime;
        }

        public void setCreateTime(Long createTime) {
            this.createTime = createTime;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public double getMoney() {
            return money;
        }

        public void setMoney(double money) {
            this.money = money;
        }
    }
}
