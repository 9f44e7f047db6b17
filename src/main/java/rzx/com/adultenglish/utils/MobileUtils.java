/*
 * Checks mainland mobile numbers. Null or empty input returns false before matching, so
 * "13812345678" passes while "12812345678" fails.
 */
package rzx.com.adultenglish.utils;

import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * 手机号校验
 */
public class MobileUtils {

    /**
     * 中国大陆手机号：11 位数字，以 1 开头，第二位 3-9。
     */
    private static final Pattern MOBILE_PATTERN = Pattern.compile("^1[3-9]\\d{9}$");

    public static boolean isMobileNum2(String mobile) {
        return !TextUtils.isEmpty(mobile) && MOBILE_PATTERN.matcher(mobile).matches();
    }
}
