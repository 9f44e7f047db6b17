/*
 * Static helpers that rewrite HTML text strings: one swaps underline span tags for GeeSpan tags
 * and unifies break tags, the other strips rendered spaces and breaks; null or empty input yields
 * "".
 */
package rzx.com.adultenglish.utils;

import android.text.Html;
import android.text.TextUtils;

public class TextRelaceUtil {

    /**
     * 替换span标签
     * 将带下划线样式的span替换为GeeSpan，并规范</br>换行标签
     */
    public static String replaceSpan(String topic) {
        if (!TextUtils.isEmpty(topic)){
            return topic.replaceAll("<span style=\"text-decoration: underline;\">", "<GeeSpan style=\"text-decoration: underline;\">")
                    .replaceAll("</span>", "</GeeSpan>").
                                    replaceAll("</br>", "<br/>");          }else{
            return "";
        }
    }


    /**
     * 去掉空格
     * 去掉标签回显
     */
    public static String  replaceWordSpace(String word){
        if (!TextUtils.isEmpty(word)){
            // Html.fromHtml turns the markup into the characters it renders, a non-breaking space
            // and a newline, so those characters are removed rather than the literal tags.
            return word.replaceAll(Html.fromHtml("&nbsp;").toString(), "").
                    replaceAll(Html.fromHtml("<br/>").toString(), "");
        }else{
            return "";
        }
    }
}
