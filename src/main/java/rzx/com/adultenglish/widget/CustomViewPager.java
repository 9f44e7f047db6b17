/*
 * Pager that refuses a touch-down landing within 20 pixels of either screen edge, measured in raw
 * screen coordinates, while every other event is passed to the normal ViewPager handling. Screen
 * width is read once at construction.
 */
package rzx.com.adultenglish.widget;

import android.content.Context;
import androidx.viewpager.widget.ViewPager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.WindowManager;

/**
 * 屏幕左右边缘20像素内按下时不分发触摸事件，防止与侧滑冲突
 */
public class CustomViewPager extends ViewPager {
    /**
     * Filled once in init and never refreshed, so after a rotation the edge test still uses the
     * width measured at construction.
     */
    DisplayMetrics dm;
    public CustomViewPager(Context context) {
        this(context, null);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(dm);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean flag = false;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                int point = (int) ev.getRawX();
                // The upper bound is exclusive. With a width of 1080, a down at x 0 to 19 or 1061 to 1079
                // is dropped, while x 1080 still reaches the pager.
                if (point >= 0 && point < 20 || point > (dm.widthPixels - 20)
                        && point < dm.widthPixels) {
                    // Returning false for the down tells the parent this view takes no part in the
                    // gesture, so the later moves of that gesture are not delivered here.
                    flag = false;
                } else {
                    flag = super.dispatchTouchEvent(ev);
                }
                break;
            default:
                flag = super.dispatchTouchEvent(ev);
                break;
        }
        return flag;
    }
}
