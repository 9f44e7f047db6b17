/*
 * Shows the pre-test questions in a horizontal RecyclerView that snaps one page at a time, using
 * the paper held by PreTest12nActivity. It acts as the adapter's TestInfoListener. After an answer
 * it moves on to the next question, or switches the pager to page 1 after the last one. On
 * scrolling, it tracks the first visible position, reports each change to an optional listener and
 * pauses all media. The answer sheet calls its setRecyclerViewPosition methods to jump to a
 * question, and for reading items to a sub-question.
 */
package rzx.com.adultenglish.fragment;

import android.os.Bundle;
import android.os.Handler;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import rzx.com.adultenglish.R;
import rzx.com.adultenglish.activity.PreTest12nActivity;
import rzx.com.adultenglish.adapter.TestAdapter;
import rzx.com.adultenglish.base.BaseFragment;
import rzx.com.adultenglish.bean.PaperPraxisBean;
import rzx.com.adultenglish.listener.TestFragmentRvScrollListener;
import rzx.com.adultenglish.listener.TestInfoListener;
import rzx.com.adultenglish.widget.SmoothScrollLayoutManager;

public class PreTestFragment extends BaseFragment implements TestInfoListener {
    @BindView(R.id.recyclerview)
    RecyclerView recyclerView;
    TestAdapter adapter;
    PaperPraxisBean mPaperPraxisBean;
    /**
     * Optional; it is set from outside and null-checked before each call.
     */
    public TestFragmentRvScrollListener mListener;
    SmoothScrollLayoutManager layoutManager;
    /**
     * Starts at -1, so the first scroll reports a change from -1 to the real position.
     */
    private int latestPosition = -1;

    public void setTestFragmentRvScrollListener(TestFragmentRvScrollListener listener) {
        this.mListener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPaperPraxisBean = ((PreTest12nActivity) getActivity()).getTestPagerBean();
    }

    @Override
    protected int initLayoutId() {
        return R.layout.fragment_test;
    }

    @Override
    protected void loadNetData() {


    }

    @Override
    protected void initViewConfig() {
        if (mPaperPraxisBean == null) {
            return;
        }
        layoutManager = new SmoothScrollLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setNestedScrollingEnabled(false);
        adapter = new TestAdapter(getActivity(), mPaperPraxisBean.getContent());
        adapter.setDefaultType(TestAdapter.TYPE.PRE);
        adapter.setTestListener(this);
        recyclerView.setAdapter(adapter);
        // recyclerview的缓存机制，大体做选项的数量就行，这样滑动可以保证切换选项的时候，
        // 滑动答案卡可以通过缓存选中到相应的选项，而不是显示为默认为选中。
        recyclerView.setItemViewCacheSize(mPaperPraxisBean.getContent().size());
        PagerSnapHelper pagerSnapHelper = new PagerSnapHelper();
        pagerSnapHelper.attachToRecyclerView(recyclerView);
        // Fires many times per scroll. Work happens only when the first visible position differs
        // from the last one seen.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                if (latestPosition != layoutManager.findFirstVisibleItemPosition()) {
                    if (mListener != null) {
                        mListener.onTestPositionChange(latestPosition, layoutManager.findFirstVisibleItemPosition());
                    }
                    latestPosition = layoutManager.findFirstVisibleItemPosition();
                    // Audio from the question that left the screen is paused on each page change.
                    dealMp(latestPosition);
                }
                super.onScrolled(recyclerView, dx, dy);
            }
        });

    }

    private void dealMp(int findFirstVisibleItemPosition) {
        // A -1 position means nothing is visible, so nothing is paused.
        if (findFirstVisibleItemPosition < 0) {
            return;
        }
        pauseAllMediaPlayer();
    }

    @Override
    public void onOptionsClick(int itemIndex) {
        // 自动滑动到下一题，最后一题时切到答题卡
        if (itemIndex == mPaperPraxisBean.getContent().size() - 1) {
            ((PreTest12nActivity) getActivity()).getViewPager().setCurrentItem(1);
        } else {
            recyclerView.smoothScrollToPosition(itemIndex + 1);
        }
    }


    /**
     * Jumps to a question without scrolling any inner list.
     */
    public void setRecyclerViewPosition(int position) {
        setRecyclerViewPosition(position, -1);
    }

    /**
     * Scrolls the outer list at once. After 300 ms, once the view holder is likely laid out, a
     * reading item's inner list is scrolled to childPosition. A -1 child skips the inner scroll.
     * Before the view exists, the call does nothing.
     */
    public void setRecyclerViewPosition(int position, int childPosition) {
        if (recyclerView == null) {
            return;
        }
        recyclerView.scrollToPosition(position);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (childPosition != -1) {
                    RecyclerView.ViewHolder vHold = recyclerView.findViewHolderForAdapterPosition(position);
                    // Only reading items have an inner list; other holder types, or no holder yet,
                    // are ignored.
                    if (vHold instanceof TestAdapter.ReadingViewHolder) {
                        ((TestAdapter.ReadingViewHolder) vHold).recyclerView.scrollToPosition(childPosition);
                    }
                }
            }
        }, 300);
    }

    public TestAdapter getAdapter() {
        if (adapter != null) {
            return adapter;
        }
        return null;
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
        // Playback stops whenever the fragment pauses.
        pauseAllMediaPlayer();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Players are released when the fragment is destroyed, not only paused.
        releaseAllMediaPlayer();
    }
}
