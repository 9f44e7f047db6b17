/*
 * Holds cash-withdrawal limits as plain values: money amounts as doubles, and a day span and a
 * per-day count as ints. The class makes no checks, so nothing here keeps minWithdrawMoney below
 * maxWithdrawMoney or keeps amounts non-negative. Any comparison against a requested amount
 * happens in the caller.
 */
package rzx.com.adultenglish.bean;

public class CashApplyLimitInfoBean {

    /**
     * withdrawMoney : 100000
     * withdrawDays : 30
     * maxWithdrawMoney : 90000
     * minWithdrawMoney : 50
     * withdrawTimesPerDay : 3
     * maxWithdrawTotalMoney : 100000
     */

    private double withdrawMoney;
    private int withdrawDays;
    private double maxWithdrawMoney;
    private double minWithdrawMoney;
    private int withdrawTimesPerDay;
    private double maxWithdrawTotalMoney;

    public double getWithdrawMoney() {
        return withdrawMoney;
    }

    public void setWithdrawMoney(double withdrawMoney) {
        this.withdrawMoney = withdrawMoney;
    }

    public int getWithdrawDays() {
        return withdrawDays;
    }

    public void setWithdrawDays(int withdrawDays) {
        this.withdrawDays = withdrawDays;
    }

    public double getMinWithdrawMoney() {
        return minWithdrawMoney;
    }

    public void setMinWithdrawMoney(double minWithdrawMoney) {
        this.minWithdrawMoney = minWithdrawMoney;
    }

    public double getMaxWithdrawMoney() {
        return maxWithdrawMoney;
    }

    public void setMaxWithdrawMoney(double maxWithdrawMoney) {
        this.maxWithdrawMoney = maxWithdrawMoney;
    }

    public int getWithdrawTimesPerDay() {
        return withdrawTimesPerDay;
    }

    public void setWithdrawTimesPerDay(int withdrawTimesPerDay) {
        this.withdrawTimesPerDay = withdrawTimesPerDay;
    }

    public double getMaxWithdrawTotalMoney() {
        return maxWithdrawTotalMoney;
    }

    public void setMaxWithdrawTotalMoney(double maxWithdrawTotalMoney) {
        this.maxWithdrawTotalMoney = maxWithdrawTotalMoney;
    }
}
