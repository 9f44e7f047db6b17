/*
 * Prepares HTML text strings for display by renaming tags, stripping spaces and breaks, and
 * turning newlines into breaks, and also finds where the nth regex match starts. Each rewriter
 * returns an empty string for null or empty input.
 */
package rzx.com.adultenglish.utils;

import android.text.Html;
import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 *
 * html文件的一些文本替换规则
 *
 */

    public class TextReplaceUtil {
        /**
         * Only the exact underlined span opening tag becomes GeeSpan, while every closing span tag
         * becomes a GeeSpan closing tag, and </br> is normalised to <br/>.
         */
        public static String replaceSpan(String s) {
            return !TextUtils.isEmpty(s) ? s.replaceAll("<span style=\"text-decoration: underline;\">", "<GeeSpan style=\"text-decoration: underline;\">").replaceAll("</span>", "</GeeSpan>").replaceAll("</br>", "<br/>") : "";
        }

        public static String replaceWordSpace(String s) {
            // fromHtml turns &nbsp; and <br/> into their plain characters, which are then
            // stripped.
            return !TextUtils.isEmpty(s) ? s.replaceAll(Html.fromHtml("&nbsp;").toString(), "").replaceAll(Html.fromHtml("<br/>").toString(), "") : "";
        }

        public static String replaceBr(String s) {
            return !TextUtils.isEmpty(s) ? s.replaceAll("\n", "<br/>") : "";
        }

        /**
         * n counts from 1, and at least n matches must exist. For regex "/" in "a/b/c" with n=2,
         * the loop stops at the second match and returns 3.
         */
        public static int getCharacterPosition(String string, String regex, int n) {
            //获取regex第n次匹配的位置
            Matcher slashMatcher = Pattern.compile(regex).matcher(string);
            int mIdx = 0;
            while (slashMatcher.find()) {
                mIdx++;
                //第n次出现时停止
                if (mIdx == n) {
                    break;
                }
            }
            return slashMatcher.start();
        }
    }
