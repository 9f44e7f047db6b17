/*
 * Static formatters for prices, ratios, timestamps and durations. Each one builds its formatter
 * per call, so none of them keeps shared state.
 */
package rzx.com.adultenglish.utils;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 金额和时间的格式化
 */
public class FormatUtils {

    private static final String DATE_PATTERN = "yyyy-MM-dd HH:mm:ss";

    /**
     * 金额保留两位小数，例如 9.9 → "9.90"。
     */
    public static String priceFormat(double price) {
        // Always two decimals, e.g. 12 → "12.00".
        return new DecimalFormat("0.00").format(price);
    }

    /**
     * 比例 → 百分数，按十进制移两位，例如 0.07 → "7%"，0.25 → "25%"。
     */
    public static String percentFormat(double ratio) {
        // BigDecimal.valueOf uses the double's shortest decimal string, so 0.07 stays 0.07 rather
        // than a long binary expansion. Likewise 0.5 → "50%" and 0.123 → "12.3%".
        return BigDecimal.valueOf(ratio).movePointRight(2).toPlainString() + "%";
    }

    /**
     * 毫秒时间戳 → "yyyy-MM-dd HH:mm:ss"。
     */
    public static String dateFormat(Long time) {
        if (time == null) {
            return "";
        }
        // SimpleDateFormat is not thread-safe, so a new one is built for each call; the device's
        // default time zone applies.
        return new SimpleDateFormat(DATE_PATTERN, Locale.getDefault()).format(new Date(time));
    }

    /**
     * 用时（秒）→ "x小时x分x秒"，不足一小时省略小时，例如 125 → "2分5秒"。
     */
    public static String hmsFormat(int seconds) {
        if (seconds < 0) {
            seconds = 0;
        }
        int hour = seconds / 3600;
        int minute = seconds % 3600 / 60;
        int second = seconds % 60;
        StringBuilder sb = new StringBuilder();
        if (hour > 0) {
            sb.append(hour).append("小时");
        }
        // Minutes appear whenever hours do, even when zero: 3605 → "1小时0分5秒". Under a minute only
        // seconds show, e.g. 5 → "5秒".
        if (hour > 0 || minute > 0) {
            sb.append(minute).append("分");
        }
        sb.append(second).append("秒");
        return sb.toString();
    }

    /**
     * 倒计时（秒）→ "HH:mm:ss"，例如 4799 → "01:19:59"。
     */
    public static String hmsFormat2(long seconds) {
        if (seconds < 0) {
            seconds = 0;
        }
        long hour = seconds / 3600;
        long minute = seconds % 3600 / 60;
        long second = seconds % 60;
        // Hours are padded to two digits but not capped, e.g. 90000 → "25:00:00".
        return String.format(Locale.getDefault(), "%02d:%02d:%02d", hour, minute, second);
    }
}
