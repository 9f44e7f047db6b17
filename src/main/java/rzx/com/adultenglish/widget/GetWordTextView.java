/*
 * Makes English words in a TextView tappable and colours a chosen word. setText always stores a
 * Spannable text, which carries one background span for the tapped word and marker foreground
 * spans for each occurrence of the highlight word. For a tap, onTouchEvent passes the point to
 * getTouchedOffset, findWord widens that character to a word, and onTap selects it and calls the
 * listener. The highlight is reapplied on every setText, so the highlight word and the text can be
 * set in either order.
 */
package rzx.com.adultenglish.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Layout;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.Locale;

/**
 * 点词 TextView：点击文字中的英文单词时，选中（背景为 highlightColor）该单词并通过 OnWordClickListener 回调单词；
 * setHighLightText 设置后，文字中该单词的所有出现位置用 highlightColor 着色；setWordClickEnable(false) 关闭点词。
 */
public class GetWordTextView extends AppCompatTextView {

    /**
     * Receives the tapped word itself: ASCII letters plus any inner apostrophes or hyphens.
     */
    public interface OnWordClickListener {
        void onClick(String word);
    }

    private OnWordClickListener mOnWordClickListener;
    private boolean mWordClickEnable = true;
    private String mHighLightText;
    /**
     * The single selection span on the current text, kept so dismissSelected removes exactly it.
     */
    private BackgroundColorSpan mSelectedSpan;

    /**
     * Down position and time, compared on ACTION_UP to tell a tap from a drag or long press.
     */
    private float mDownX;
    private float mDownY;
    private long mDownTime;
    private int mTouchSlop;

    public GetWordTextView(Context context) {
        super(context);
        init(context);
    }

    public GetWordTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public GetWordTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnWordClickListener(OnWordClickListener listener) {
        mOnWordClickListener = listener;
    }

    /**
     * Disabling also clears the selection, and touches then go straight to super.
     */
    public void setWordClickEnable(boolean enable) {
        mWordClickEnable = enable;
        if (!enable) {
            dismissSelected();
        }
    }

    /**
     * 高亮文字中该单词（不区分大小写）的所有出现位置；null 或空串取消高亮。
     */
    public void setHighLightText(String text) {
        // Reapplied to the current text now, and again on each later setText.
        mHighLightText = text;
        CharSequence current = getText();
        if (current instanceof Spannable) {
            applyHighLight((Spannable) current);
        }
    }

    /**
     * 取消当前选中的单词
     */
    public void dismissSelected() {
        CharSequence text = getText();
        if (mSelectedSpan != null && text instanceof Spannable) {
            ((Spannable) text).removeSpan(mSelectedSpan);
        }
        mSelectedSpan = null;
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // Always spannable, so a selection or highlight can be added to the text later.
        super.setText(text, BufferType.SPANNABLE);
        // Any old selection span belonged to the replaced text, so the reference is dropped.
        mSelectedSpan = null;
        CharSequence current = getText();
        if (current instanceof Spannable) {
            applyHighLight((Spannable) current);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With clicks disabled or no listener, the view behaves as a plain TextView.
        if (!mWordClickEnable || mOnWordClickListener == null) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getX();
                mDownY = event.getY();
                mDownTime = event.getEventTime();
                // Returning true on ACTION_DOWN is what makes the matching ACTION_UP arrive.
                super.onTouchEvent(event);
                return true;
            case MotionEvent.ACTION_UP:
                super.onTouchEvent(event);
                // A tap stays within the touch slop on both axes and ends before the long-press
                // timeout. A 30 px move with a 24 px slop is not a tap.
                boolean isTap = Math.abs(event.getX() - mDownX) < mTouchSlop
                        && Math.abs(event.getY() - mDownY) < mTouchSlop
                        && event.getEventTime() - mDownTime < ViewConfiguration.getLongPressTimeout();
                if (isTap) {
                    onTap(event.getX(), event.getY());
                }
                return true;
            default:
                super.onTouchEvent(event);
                return true;
        }
    }

    private void onTap(float x, float y) {
        int offset = getTouchedOffset(x, y);
        CharSequence text = getText();
        if (offset < 0 || !(text instanceof Spannable)) {
            dismissSelected();
            return;
        }
        int[] range = findWord(text, offset);
        if (range == null) {
            dismissSelected();
            return;
        }
        // The previous selection is removed first, so at most one word is selected.
        dismissSelected();
        mSelectedSpan = new BackgroundColorSpan(getHighlightColor());
        ((Spannable) text).setSpan(mSelectedSpan, range[0], range[1], Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mOnWordClickListener.onClick(text.subSequence(range[0], range[1]).toString());
    }

    /**
     * Character offset under (x, y), or -1 when the point is outside the text of its line.
     */
    private int getTouchedOffset(float x, float y) {
        Layout layout = getLayout();
        if (layout == null) {
            return -1;
        }
        // Converts view coordinates to layout coordinates by removing padding and adding scroll.
        float lx = x - getTotalPaddingLeft() + getScrollX();
        float ly = y - getTotalPaddingTop() + getScrollY();
        if (ly < 0 || ly > layout.getHeight()) {
            return -1;
        }
        int line = layout.getLineForVertical((int) ly);
        // A point past the end of a short line returns -1 instead of snapping to that line's last
        // character.
        if (lx < layout.getLineLeft(line) || lx > layout.getLineRight(line)) {
            return -1;
        }
        return layout.getOffsetForHorizontal(line, lx);
    }

    /**
     * [start, end) of the English word at or just before offset, or null if there is none.
     * Apostrophes and hyphens count only between letters (don't, well-known).
     */
    static int[] findWord(CharSequence text, int offset) {
        int len = text.length();
        // Empty text has no word, and leaving this out would make pos -1 below.
        if (len == 0) {
            return null;
        }
        // An offset at the text's end is pulled back onto the last character, e.g. "cat" with
        // offset 3 checks 't'.
        int pos = Math.min(offset, len - 1);
        if (!isWordLetter(text.charAt(pos))) {
            // getOffsetForHorizontal rounds to the nearer edge, so a tap on a word's last half
            // letter may land just after it.
            if (pos > 0 && isWordLetter(text.charAt(pos - 1))) {
                pos--;
            } else {
                return null;
            }
        }
        int start = pos;
        while (start > 0 && (isWordLetter(text.charAt(start - 1))
                || (isJoiner(text.charAt(start - 1)) && start > 1 && isWordLetter(text.charAt(start - 2))))) {
            start--;
        }
        // Moves right the same way, taking a joiner only when a letter follows it: 'n', the
        // apostrophe and 't' give end 7, so the word is "don't". A trailing apostrophe, as in
        // dogs', is left out.
        int end = pos + 1;
        while (end < len && (isWordLetter(text.charAt(end))
                || (isJoiner(text.charAt(end)) && end + 1 < len && isWordLetter(text.charAt(end + 1))))) {
            end++;
        }
        return new int[]{start, end};
    }

    private static boolean isWordLetter(char c) {
        // ASCII letters only, so digits, accented letters and Chinese characters end a word, and a
        // tap on them clears the selection.
        return (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z');
    }

    private static boolean isJoiner(char c) {
        // Covers the straight apostrophe, the typographic right quote and the hyphen.
        return c == '\'' || c == '’' || c == '-';
    }

    private void applyHighLight(Spannable text) {
        // Only this class's marker spans are removed; other foreground spans and the selection
        // span stay.
        for (HighLightSpan span : text.getSpans(0, text.length(), HighLightSpan.class)) {
            text.removeSpan(span);
        }
        if (TextUtils.isEmpty(mHighLightText)) {
            return;
        }
        // Both sides are lower-cased with Locale.ROOT, so the match ignores case and does not
        // depend on the device locale.
        String source = text.toString().toLowerCase(Locale.ROOT);
        String target = mHighLightText.toLowerCase(Locale.ROOT);
        int from = source.indexOf(target);
        // Searching "move" in "Remove, moved" skips index 2, which follows 'e', and colours index
        // 8, the start of "moved".
        while (from >= 0) {
            // Only where a word starts, so its forms (moved, developed) stay coloured.
            if (from == 0 || !isWordLetter(source.charAt(from - 1))) {
                text.setSpan(new HighLightSpan(getHighlightColor()), from, from + target.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            // The search resumes after each match, so overlapping occurrences are not coloured.
            from = source.indexOf(target, from + target.length());
        }
    }

    /**
     * A private subclass that works as a marker, so applyHighLight can find and remove only its
     * own spans.
     */
    private static class HighLightSpan extends ForegroundColorSpan {
        HighLightSpan(int color) {
            super(color);
        }
    }
}
