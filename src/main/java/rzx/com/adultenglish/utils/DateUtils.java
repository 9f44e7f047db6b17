/*
 * Formats a playback time in seconds as a clock string for the audio player.
 */
package rzx.com.adultenglish.utils;

import java.util.Locale;

/**
 * 时间工具类
 */
public class DateUtils {

    /**
     * 秒数转为音频播放器显示的 "mm:ss"，超过一小时为 "h:mm:ss"。例如 95 → "01:35"。
     */
    public static String getTime(int seconds) {
        // Negative input is clamped, so it shows as "00:00".
        if (seconds < 0) {
            seconds = 0;
        }
        int hour = seconds / 3600;
        int minute = seconds % 3600 / 60;
        int second = seconds % 60;
        // 3725 seconds gives hour 1, minute 2 and second 5, so "1:02:05"; the hour is not
        // zero-padded.
        if (hour > 0) {
            return String.format(Locale.getDefault(), "%d:%02d:%02d", hour, minute, second);
        }
        return String.format(Locale.getDefault(), "%02d:%02d", minute, second);
    }
}
