/*
 * Turns a zero-based option index into its letter label, in the style of spreadsheet columns.
 */
package rzx.com.adultenglish.utils;

/**
 * 选项序号与字母的转换
 */
public class OptionsUtil {

    /**
     * 0 → "A"，1 → "B"……25 → "Z"；超出 26 个继续为 "AA"、"AB"……
     */
    public static String Num2Letter(int num) {
        if (num < 0) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        int n = num;
        do {
            sb.insert(0, (char) ('A' + n % 26));
            // The minus one keeps the labels gapless: 27 gives 'B', then n=0 gives 'A', so "AB";
            // 25 stays "Z".
            n = n / 26 - 1;
        } while (n >= 0);
        return sb.toString();
    }
}
