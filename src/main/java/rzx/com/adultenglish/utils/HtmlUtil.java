/*
 * Prepares HTML from the server for display. Html2Text and StripBR turn it into text for
 * TextViews, while unescapeHtmlCharacterEntity and getHtmlData produce markup for a WebView. Each
 * method is static and independent, and the first three return "" for null or empty input.
 */
package rzx.com.adultenglish.utils;

import android.text.Html;
import android.text.TextUtils;

/**
 * html 文本处理
 */
public class HtmlUtil {

    /**
     * 去掉全部标签，实体转为字符，得到纯文本。null 或空串返回 ""。
     */
    public static String Html2Text(String html) {
        if (TextUtils.isEmpty(html)) {
            return "";
        }
        // Script and style blocks are removed along with their content. Line-break tags and
        // paragraph ends become newlines, then every other tag is cut, so "<p>a &amp; b</p><br>c"
        // becomes "a &amp; b\n\nc".
        String text = html
                .replaceAll("(?is)<script[^>]*?>.*?</script>", "")
                .replaceAll("(?is)<style[^>]*?>.*?</style>", "")
                .replaceAll("(?i)<br\\s*/?>|</br>|</p>", "\n")
                .replaceAll("(?s)<[^>]+>", "");
        // Html.fromHtml reads raw newlines as spaces, so they go back in as <br/> before entities
        // are decoded; the example ends as "a & b\n\nc".
        return Html.fromHtml(text.replace("\n", "<br/>")).toString().trim();
    }

    /**
     * 去掉 &lt;br&gt; 换行标签（选项内容显示为一行）。null 返回 ""。
     */
    public static String StripBR(String html) {
        if (TextUtils.isEmpty(html)) {
            return "";
        }
        return html.replaceAll("(?i)<br\\s*/?>|</br>", "").trim();
    }

    /**
     * 把转义过的 html（&amp;lt;p&amp;gt; 之类）还原成标签，便于 WebView 显示。&amp;amp; 最后还原，避免二次还原。
     */
    public static String unescapeHtmlCharacterEntity(String html) {
        if (TextUtils.isEmpty(html)) {
            return "";
        }
        // &amp; is replaced last so each entity is undone once: "&amp;lt;" becomes "&lt;", not
        // "<".
        return html.replace("&lt;", "<")
                .replace("&gt;", ">")
                .replace("&quot;", "\"")
                .replace("&#39;", "'")
                .replace("&apos;", "'")
                .replace("&amp;", "&");
    }

    /**
     * 把 html 片段包成完整页面：适配屏幕宽度，图片、视频和表格不超出屏幕。
     */
    public static String getHtmlData(String bodyHTML) {
        String head = "<head>"
                + "<meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\">"
                + "<style>html,body{margin:0;padding:8px;word-wrap:break-word;}"
                + "img,video,iframe{max-width:100%;height:auto;}"
                + "table{max-width:100%;}</style>"
                + "</head>";
        return "<html>" + head + "<body>" + (bodyHTML == null ? "" : bodyHTML) + "</body></html>";
    }
}
