/*
 * Shows the questions of a paper held by the host TestActivity as a horizontal, page-snapping list
 * with one question per page. onCreate takes the paper from the host, and initViewConfig builds
 * the list from it. A scroll callback tracks the first visible page in latestPosition, reports
 * each change to the optional TestFragmentRvScrollListener and pauses the adapter's media players.
 * Option clicks advance to the next question or, after the last one, move the host's pager to page
 * 1, and players are paused in onPause and released in onDestroy.
 */
package rzx.com.adultenglish.fragment;

import android.os.Bundle;
import android.os.Handler;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import rzx.com.adultenglish.R;
import rzx.com.adultenglish.activity.TestActivity;
import rzx.com.adultenglish.adapter.TestAdapter;
import rzx.com.adultenglish.base.BaseFragment;
import rzx.com.adultenglish.bean.PaperPraxisBean;
import rzx.com.adultenglish.listener.TestFragmentRvScrollListener;
import rzx.com.adultenglish.listener.TestInfoListener;
import rzx.com.adultenglish.widget.SmoothScrollLayoutManager;

public class TestFragment extends BaseFragment implements TestInfoListener {
    @BindView(R.id.recyclerview)
    RecyclerView recyclerView;
    PaperPraxisBean mPaperPraxisBean;
    TestAdapter adapter;

    SmoothScrollLayoutManager layoutManager;

    /**
     * First visible page last seen by the scroll callback; it is -1 until the first change, so the
     * first report carries -1 as the old position.
     */
    private int latestPosition = -1;

    public TestFragmentRvScrollListener mListener;

    public void setTestFragmentRvScrollListener(TestFragmentRvScrollListener listener) {
        mListener = listener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host must be a TestActivity or the cast throws; a null paper here makes
        // initViewConfig skip all list setup.
        mPaperPraxisBean = ((TestActivity) getActivity()).getmPaperPraxisBean();
    }

    @Override
    protected int initLayoutId() {
        return R.layout.fragment_test;
    }

    @Override
    protected void initViewConfig() {

        // With no paper the adapter stays null, so the pause and release calls become no-ops.
        if (mPaperPraxisBean == null) return;

        layoutManager = new SmoothScrollLayoutManager(getActivity());
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new TestAdapter(getActivity(), mPaperPraxisBean.getContent());
        recyclerView.setAdapter(adapter);
        recyclerView.setNestedScrollingEnabled(false);
        adapter.setTestListener(this);

        // Caches as many views as there are questions, so pages scrolled away from are kept rather
        // than rebound.
        recyclerView.setItemViewCacheSize(mPaperPraxisBean.getContent().size());

        PagerSnapHelper snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(recyclerView);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // RecyclerView also calls onScrolled after a layout, so the first page is reported
                // as soon as it appears, not only after a swipe.
                if (latestPosition != layoutManager.findFirstVisibleItemPosition()) {
                    if (mListener != null) {
                        mListener.onTestPositionChange(latestPosition, layoutManager.findFirstVisibleItemPosition());
                    }
                    latestPosition = layoutManager.findFirstVisibleItemPosition();
                    dealMp(latestPosition);
                }
                super.onScrolled(recyclerView, dx, dy);
            }
        });

    }

    private void dealMp(int latestPosition) {
        // A negative position means no page is visible, so nothing is paused.
        if (latestPosition < 0) return;
        pauseAllMediaPlayer();
    }

    @Override
    protected void loadNetData() {

    }

    @Override
    public void onOptionsClick(int position) {
        // Example: with 20 questions, a click on position 19 switches the host pager to page 1,
        // while a click on position 5 smooth-scrolls to question 6.
        if (position == mPaperPraxisBean.getContent().size() - 1) {
            ((TestActivity) getActivity()).getViewPager().setCurrentItem(1);
        } else {
            recyclerView.smoothScrollToPosition(position + 1);
        }
    }

    public void setRecyclerViewPosition(int position) {
        setRecyclerViewPosition(position, -1);
    }

    public void setRecyclerViewPosition(int groupPosition, int childPosition) {
        if (recyclerView == null) return;
        recyclerView.scrollToPosition(groupPosition);
        // The 300 ms delay lets the outer list lay out the target page before its holder is looked
        // up; a childPosition of -1, a missing holder or a holder that is not a reading page ends
        // it there. Handler() binds to the calling thread's looper, so this must run on a looper
        // thread such as the main thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (childPosition != -1) {
                    RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(groupPosition);
                    if (viewHolder instanceof TestAdapter.ReadingViewHolder) {
                        TestAdapter.ReadingViewHolder readingViewHolder = (TestAdapter.ReadingViewHolder) viewHolder;
                        readingViewHolder.recyclerView.scrollToPosition(childPosition);
                    }
                }
            }
        }, 300);
    }

    public TestAdapter getAdapter() {
        if (adapter != null) {
            return adapter;
        } else {
            return null;
        }
    }

    public void pauseAllMediaPlayer() {
        if (getAdapter() != null) {
            getAdapter().pauseAllMediaPlayer();
        }
    }


    public void releaseAllMediaPlayer() {
        if (getAdapter() != null) {
            getAdapter().releaseAllMediaPlayer();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        pauseAllMediaPlayer();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        releaseAllMediaPlayer();
    }

}
