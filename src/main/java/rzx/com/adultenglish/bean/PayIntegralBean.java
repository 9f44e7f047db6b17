/*
 * Holds seven numeric values with plain getters and setters and no logic; every field is an int
 * except iosMoney, a double, so unset values read as 0 or 0.0.
 */
package rzx.com.adultenglish.bean;

public class PayIntegralBean {

    private int remainingIntegral;
    /**
     * An int, not a boolean, so any value can be stored; nothing here limits it to two states.
     */
    private int isIntegral;
    private int integral;
    private int maxIntegralMoney;
    private int useIntegral;
    /**
     * The only fractional field; as a double it holds binary floating-point values, so sums may
     * not be exact decimals, for example 0.1 + 0.2 does not equal 0.3.
     */
    private double iosMoney;
    private int digit;

    public int getRemainingIntegral() {
        return remainingIntegral;
    }

    public void setRemainingIntegral(int remainingIntegral) {
        this.remainingIntegral = remainingIntegral;
    }

    public int getIsIntegral() {
        return isIntegral;
    }

    public void setIsIntegral(int isIntegral) {
        this.isIntegral = isIntegral;
    }

    public int getIntegral() {
        return integral;
    }

    public void setIntegral(int integral) {
        this.integral = integral;
    }

    public int getMaxIntegralMoney() {
        return maxIntegralMoney;
    }

    public void setMaxIntegralMoney(int maxIntegralMoney) {
        this.maxIntegralMoney = maxIntegralMoney;
    }

    public int getUseIntegral() {
        return useIntegral;
    }

    public void setUseIntegral(int useIntegral) {
        this.useIntegral = useIntegral;
    }

    public double getIosMoney() {
        return iosMoney;
    }

    public void setIosMoney(double iosMoney) {
        this.iosMoney = iosMoney;
    }

    public int getDigit() {
        return digit;
    }

    public void setDigit(int digit) {
        this.digit = digit;
    }
}
