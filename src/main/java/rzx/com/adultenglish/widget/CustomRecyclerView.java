/*
 * Keeps its parent from intercepting touches while the list can still scroll, and hands the
 * gesture back to the parent when a mostly horizontal swipe pushes past the first or last item. On
 * each move, dispatchTouchEvent calls isIntercept, which refreshes the visible-item positions and
 * sets the two edge flags. dispatchTouchEvent then uses those flags, and the last pointer position
 * it stores, to decide whether the parent may intercept. The flags, positions and last coordinates
 * are fields shared by the two methods.
 */
package rzx.com.adultenglish.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

public class CustomRecyclerView extends RecyclerView {

    private float mLastX = 0;
    private float mLastY = 0;

    // 触摸事件传递的标志位
    private boolean isTopToBottom = false;//从上往下滑动
    private boolean isBottomToTop = false;//从下往上滑动
    /**
     * These two positions are updated only when the layout manager is a SmoothScrollLayoutManager;
     * otherwise they keep their earlier values, starting at 0.
     */
    private int firstVisibleItemPosition;
    private int lastVisibleItemPosition;

    public CustomRecyclerView(Context context) {
        super(context);
    }

    public CustomRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                //记录每个事件的起始位置x,y坐标
                mLastX = ev.getX();
                mLastY = ev.getY();
                //请求父级控件不要拦截touch事件
                getParent().requestDisallowInterceptTouchEvent(true);
                break;

            case MotionEvent.ACTION_MOVE:
                //当前滑动坐标
                float x = ev.getX();
                float y = ev.getY();

                //判断是否是可滑动的View是否可(左右上下滑动的状态)
                isIntercept(x);

                //控制左右滑动时,响应onTouch事件
                if (isBottomToTop || isTopToBottom) {
                    // At an edge, the parent may take over only if horizontal travel since the
                    // last event exceeds vertical travel. For example, dx 20 against dy 5 lets the
                    // parent intercept, while dx 3 against dy 10 keeps the gesture here.
                    if (Math.abs(x - mLastX) > Math.abs(y - mLastY)) {
                        getParent().requestDisallowInterceptTouchEvent(false);
                    }else {
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                }else {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                // These are updated after every move, so the next comparison uses the change since
                // the previous event rather than the distance from ACTION_DOWN.
                mLastX = x;
                mLastY = y;
                break;
            //当手指离开屏幕时
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    private void isIntercept(float x) {
        isTopToBottom = false;
        isBottomToTop = false;
        LayoutManager manager = getLayoutManager();
        if (manager instanceof SmoothScrollLayoutManager) {
            SmoothScrollLayoutManager linearLayoutManager = (SmoothScrollLayoutManager) manager;
            //当前屏幕显示最后一个条目的position
            lastVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition();
            //当前显示第一个条目的position
            firstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
        }

        //当前显示子条目个数
        int childViewCount = manager.getChildCount();
        //获取View控件中的item总个数
        int itemCount = manager.getItemCount();

        if (childViewCount > 0) {
            // Because of the else-if, the first-item check is skipped whenever the last item is
            // visible. For example, with 10 items and position 9 visible, if the list can still
            // scroll back (canScrollHorizontally(-1)) and the finger moves left (x < mLastX),
            // isBottomToTop is set.
            if (lastVisibleItemPosition == itemCount - 1) {//滑到底部
                if (canScrollHorizontally(-1) && x < mLastX) {
                    isBottomToTop = true;
                }else {
                    isBottomToTop = false;
                }
            }else if (firstVisibleItemPosition == 0) {//滑到顶部
                // At the first item, the flag is set only when the list can still scroll toward
                // its end and the finger moves right.
                if (canScrollHorizontally(1) && x > mLastX) {
                    isTopToBottom = true;
                }else {
                    isTopToBottom = false;
                }
            }
        }
    }
}
