/*
 * Keeps a whole touch gesture for itself. On press it asks every ancestor ViewGroup not to
 * intercept, and on release or cancel it lets them intercept again. It reports each event as
 * consumed, so the moves after ACTION_DOWN keep arriving and a caller's touch listener can act on
 * them.
 */
package rzx.com.adultenglish.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewParent;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 拖动条（旧版做题适配器使用）：接住整个手势并禁止外层拦截，拖动由调用方的 OnTouchListener 处理。
 */
public class CustomTextView extends AppCompatTextView {

    public CustomTextView(Context context) {
        super(context);
    }

    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        ViewParent parent = getParent();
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
        // super still runs for pressed state and clicks, but its result is ignored. Returning true
        // even when the view is not clickable is what keeps the gesture here.
        super.onTouchEvent(event);
        return true;
    }
}
