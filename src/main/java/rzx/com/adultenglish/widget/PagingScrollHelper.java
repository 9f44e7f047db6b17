/*
 * Snaps a horizontally scrolling RecyclerView to whole pages one view-width wide. setUpRecycleView
 * installs a fling listener and a scroll listener on the view. The scroll listener records the
 * page under the finger when a drag starts. The fling listener moves one page from that start, in
 * the fling's direction. When scrolling goes idle between pages, the nearer page is scrolled to;
 * when it rests on a page boundary, that page index is reported, and mCurrentPage keeps the last
 * reported index so the listener hears each change once.
 */
package rzx.com.adultenglish.widget;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 横向 RecyclerView 的整页翻动：一页为 RecyclerView 的宽度。松手或快速滑动后吸附到整页，页码变化时通知监听。
 */
public class PagingScrollHelper {

    public interface OnPageChangeListener {
        void onPageChange(int index);
    }

    private RecyclerView mRecyclerView;
    private OnPageChangeListener mOnPageChangeListener;

    /**
     * Page shown when the current drag began.
     */
    private int mStartPage = 0;
    private int mCurrentPage = 0;

    private final RecyclerView.OnScrollListener mOnScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                // The page is recorded here because onFling needs the page the drag began on, not
                // the page passed while dragging.
                mStartPage = getPageOfOffset();
            } else if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                int width = getPageWidth();
                if (width <= 0) {
                    return;
                }
                int offset = recyclerView.computeHorizontalScrollOffset();
                // Example: width 1080 and offset 1700 is off a boundary; 1700/1080 is 1.57, which
                // rounds to page 2, so a 460 px smooth scroll follows, and its idle state at 2160
                // then takes the notify branch.
                if (offset % width != 0) {
                    // Stopped between pages without a fling: settle on the nearer page.
                    scrollToPage(Math.round((float) offset / width));
                } else {
                    notifyPage(offset / width);
                }
            }
        }
    };

    private final RecyclerView.OnFlingListener mOnFlingListener = new RecyclerView.OnFlingListener() {
        @Override
        public boolean onFling(int velocityX, int velocityY) {
            if (getPageWidth() <= 0) {
                return false;
            }
            // Any nonzero velocity moves exactly one page from the drag's start, however fast the
            // fling; returning true stops RecyclerView's own fling.
            int page = mStartPage;
            if (velocityX > 0) {
                page++;
            } else if (velocityX < 0) {
                page--;
            }
            scrollToPage(page);
            return true;
        }
    };

    public void setUpRecycleView(RecyclerView recyclerView) {
        if (recyclerView == null) {
            throw new IllegalArgumentException("recyclerView must not be null");
        }
        // Detaches from the previous RecyclerView, so that view keeps no listener that still
        // drives this helper.
        if (mRecyclerView != null) {
            mRecyclerView.removeOnScrollListener(mOnScrollListener);
            mRecyclerView.setOnFlingListener(null);
        }
        mRecyclerView = recyclerView;
        mRecyclerView.setOnFlingListener(mOnFlingListener);
        mRecyclerView.addOnScrollListener(mOnScrollListener);
        mStartPage = 0;
        mCurrentPage = 0;
    }

    public void setOnPageChangeListener(OnPageChangeListener listener) {
        mOnPageChangeListener = listener;
    }

    private int getPageWidth() {
        return mRecyclerView == null ? 0 : mRecyclerView.getWidth();
    }

    private int getPageCount() {
        int width = getPageWidth();
        if (width <= 0) {
            return 0;
        }
        int range = mRecyclerView.computeHorizontalScrollRange();
        // Ceiling division: a range of 2500 with a width of 1080 gives 3 pages, so a partly filled
        // last page still counts.
        return (range + width - 1) / width;
    }

    private int getPageOfOffset() {
        int width = getPageWidth();
        return width <= 0 ? 0 : Math.round((float) mRecyclerView.computeHorizontalScrollOffset() / width);
    }

    private void scrollToPage(int page) {
        int count = getPageCount();
        // Clamps to 0..count-1; with count 0 the upper clamp gives -1, and the lower clamp then
        // gives 0.
        if (page > count - 1) {
            page = count - 1;
        }
        if (page < 0) {
            page = 0;
        }
        int dx = page * getPageWidth() - mRecyclerView.computeHorizontalScrollOffset();
        if (dx != 0) {
            mRecyclerView.smoothScrollBy(dx, 0);
        } else {
            // Already on the page, so no scroll runs and no idle event follows; the page is
            // reported directly instead.
            notifyPage(page);
        }
    }

    private void notifyPage(int page) {
        if (page != mCurrentPage) {
            mCurrentPage = page;
            if (mOnPageChangeListener != null) {
                mOnPageChangeListener.onPageChange(page);
            }
        }
    }
}
