/*
 * Locks a drag gesture to this view. ACTION_DOWN stops every ancestor from intercepting, and
 * ACTION_UP or ACTION_CANCEL lifts the lock, so a scrolling list cannot take the drag midway.
 */
package rzx.com.adultenglish.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewParent;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 拖动条：阅读题 / 填空题中间的拖动按钮。它自己接住整个手势，并禁止外层列表拦截，
 * 这样 setOnTouchListener 里按移动距离调整下半部分高度时不会被列表滚动抢走。
 */
public class DragBtnTextView extends AppCompatTextView {

    public DragBtnTextView(Context context) {
        super(context);
    }

    public DragBtnTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DragBtnTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        ViewParent parent = getParent();
        // A touch listener that returns true makes dispatch skip this method, so the lock is then
        // neither set nor lifted here.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (parent != null) {
                    parent.requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (parent != null) {
                    parent.requestDisallowInterceptTouchEvent(false);
                }
                break;
        }
        // super still handles pressed state and clicks, but its return value is ignored.
        super.onTouchEvent(event);
        // The whole gesture is kept here so the touch listener sees every move.
        return true;
    }
}
