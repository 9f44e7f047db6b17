// Stand-in for the HorizontalRefreshLayout library (xiao.free.horizontalrefreshlayout): holds one
// horizontally scrolling child; when the child is dragged on past its left or right end, the header
// set for that side shows and the callback is told, until onRefreshComplete().
package xiao.free.horizontalrefreshlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class HorizontalRefreshLayout extends FrameLayout {

    /** The sides setRefreshHeader takes. */
    private static final int LEFT = 0;
    private static final int RIGHT = 1;

    private final int touchSlop;
    private final int triggerDistance;
    private RefreshCallBack callBack;
    private View leftHeader;
    private View rightHeader;
    private float downX;
    private float downY;
    private int pullingSide = -1;
    private boolean refreshing;

    public HorizontalRefreshLayout(Context context) {
        this(context, null);
    }

    public HorizontalRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        triggerDistance = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60,
                context.getResources().getDisplayMetrics());
    }

    public void setRefreshCallback(RefreshCallBack callBack) {
        this.callBack = callBack;
    }

    /** The view shown at one side (0 left, 1 right) while that side refreshes. */
    public void setRefreshHeader(View header, int side) {
        if (side == RIGHT) {
            if (rightHeader != null) {
                removeView(rightHeader);
            }
            rightHeader = header;
        } else {
            if (leftHeader != null) {
                removeView(leftHeader);
            }
            leftHeader = header;
        }
        header.setVisibility(GONE);
        addView(header, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT,
                Gravity.CENTER_VERTICAL | (side == RIGHT ? Gravity.END : Gravity.START)));
    }

    /** Ends the running refresh and hides its header. */
    public void onRefreshComplete() {
        refreshing = false;
        if (leftHeader != null) {
            leftHeader.setVisibility(GONE);
        }
        if (rightHeader != null) {
            rightHeader.setVisibility(GONE);
        }
    }

    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != leftHeader && child != rightHeader) {
                return child;
            }
        }
        return null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return watchPull(ev) || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (pullingSide < 0) {
            // Also reached when no child takes the touch: keep watching it for a pull.
            return watchPull(ev) || ev.getActionMasked() == MotionEvent.ACTION_DOWN
                    || super.onTouchEvent(ev);
        }
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            float dx = ev.getX() - downX;
            int side = pullingSide;
            pullingSide = -1;
            if (action == MotionEvent.ACTION_UP && Math.abs(dx) >= triggerDistance) {
                startRefresh(side);
            }
        }
        return true;
    }

    /** True once a drag pulls past an end of the content (pullingSide then names that end). */
    private boolean watchPull(MotionEvent ev) {
        View content = content();
        if (refreshing || content == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                pullingSide = -1;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
                    // Dragging right at the left end, or left at the right end, pulls that side.
                    if (dx > 0 && !content.canScrollHorizontally(-1)) {
                        pullingSide = LEFT;
                        return true;
                    }
                    if (dx < 0 && !content.canScrollHorizontally(1)) {
                        pullingSide = RIGHT;
                        return true;
                    }
                }
                break;
            default:
                break;
        }
        return false;
    }

    private void startRefresh(int side) {
        refreshing = true;
        View header = side == RIGHT ? rightHeader : leftHeader;
        if (header != null) {
            header.setVisibility(VISIBLE);
            header.bringToFront();
        }
        if (callBack != null) {
            if (side == RIGHT) {
                callBack.onRightRefreshing();
            } else {
                callBack.onLeftRefreshing();
            }
        }
    }
}
