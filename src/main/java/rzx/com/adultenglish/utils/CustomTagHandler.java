/*
 * Html.fromHtml calls handleTag for each tag it does not know, and only GeeSpan is acted on. The
 * opening tag leaves a zero-length marker at the current end of the output. The closing tag finds
 * the latest marker, removes it and underlines the text appended since. getLast and the private
 * marker class work together so nested GeeSpan tags pair innermost first.
 */
package rzx.com.adultenglish.utils;

import android.content.Context;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.style.UnderlineSpan;

import org.xml.sax.XMLReader;

/**
 * Html.fromHtml 的自定义标签：TextReplaceUtil.replaceSpan 把带下划线样式的 &lt;span&gt; 换成了
 * &lt;GeeSpan&gt;，这里把它包住的文字加上下划线（题目里的填空/划线部分）。
 */
public class CustomTagHandler implements Html.TagHandler {

    private static final String TAG_GEE_SPAN = "GeeSpan";

    private Context mContext;

    public CustomTagHandler() {
    }

    public CustomTagHandler(Context context) {
        this.mContext = context;
    }

    @Override
    public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
        // Tag names are matched ignoring case; any other tag returns at once and leaves its text
        // unstyled.
        if (!TAG_GEE_SPAN.equalsIgnoreCase(tag)) {
            return;
        }
        if (opening) {
            // A zero-length marker remembers where the underlined text starts.
            int len = output.length();
            // SPAN_MARK_MARK keeps a zero-length span at its offset when text is inserted there,
            // so the mark stays at the start while the tag's text is appended after it.
            output.setSpan(new GeeSpanMark(), len, len, Spanned.SPAN_MARK_MARK);
        } else {
            GeeSpanMark mark = getLast(output);
            if (mark == null) {
                return;
            }
            int start = output.getSpanStart(mark);
            output.removeSpan(mark);
            int end = output.length();
            // getSpanStart returns -1 for a span that is not attached. An empty tag, e.g.
            // <GeeSpan></GeeSpan>, gives start == end and so no underline.
            if (start >= 0 && start != end) {
                output.setSpan(new UnderlineSpan(), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
    }

    private static GeeSpanMark getLast(Editable text) {
        GeeSpanMark[] marks = text.getSpans(0, text.length(), GeeSpanMark.class);
        // Nested tags close innermost first, so the latest opened mark is the one to close.
        for (int i = marks.length - 1; i >= 0; i--) {
            // Only spans whose flags are exactly SPAN_MARK_MARK are taken.
            if (text.getSpanFlags(marks[i]) == Spanned.SPAN_MARK_MARK) {
                return marks[i];
            }
        }
        return null;
    }

    private static class GeeSpanMark {
    }
}
