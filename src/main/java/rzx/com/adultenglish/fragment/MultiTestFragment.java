/*
 * Shows the test questions from the host activity's paper bean as a horizontal list that snaps to
 * one question at a time, much like a pager. The bean is read from the host activity in onCreate,
 * and initViewConfig builds the list from it. While the user scrolls, a listener spots each change
 * of the first visible item. It reports the old and new positions, then pauses playback through
 * the adapter. setRecyclerViewPosition jumps to a question and can then scroll inside a
 * reading-comprehension item. Players are paused in onPause and released in onDestroy.
 */
package rzx.com.adultenglish.fragment;

import android.os.Bundle;
import android.os.Handler;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import rzx.com.adultenglish.R;
import rzx.com.adultenglish.activity.AdaptiveTestMn2nActivity;
import rzx.com.adultenglish.adapter.TestAdapter;
import rzx.com.adultenglish.base.BaseFragment;
import rzx.com.adultenglish.bean.PaperPraxisBean;
import rzx.com.adultenglish.listener.TestFragmentRvScrollListener;
import rzx.com.adultenglish.listener.TestInfoListener;
import rzx.com.adultenglish.widget.SmoothScrollLayoutManager;

/**
 * 测验具体页面
 */
public class MultiTestFragment extends BaseFragment implements TestInfoListener {
    @BindView(R.id.recyclerview)
    RecyclerView recyclerView;
    TestAdapter adapter;
    SmoothScrollLayoutManager layoutManager;
    PaperPraxisBean mPaperPraxisBean;
    /**
     * -1 means no page has been reported yet, so the first scroll that lays out item 0 reports the
     * change (-1, 0).
     */
    private int latestPosition = -1;
    /**
     * Optional; when null, page changes are still tracked and media is still paused, but nobody is
     * told.
     */
    public TestFragmentRvScrollListener mListener;

    public void setTestFragmentRvScrollListener(TestFragmentRvScrollListener listener) {
        this.mListener = listener;
    }

    @Override
    protected int initLayoutId() {
        return R.layout.fragment_test;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host must be AdaptiveTestMn2nActivity, or this cast throws ClassCastException; a
        // null bean later makes initViewConfig skip setup.
        mPaperPraxisBean= ((AdaptiveTestMn2nActivity)getActivity()).getTestPagerBean();
    }

    @Override
    protected void initViewConfig() {
        // Without a bean no adapter is created, so getAdapter() returns null and the pause and
        // release calls do nothing.
        if (mPaperPraxisBean==null){return;}
        layoutManager = new SmoothScrollLayoutManager(getActivity());
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setNestedScrollingEnabled(false);
        adapter = new TestAdapter(getActivity(), mPaperPraxisBean.getContent());
        recyclerView.setAdapter(adapter);
        adapter.setTestListener(this);
        // Sizing the cache to the question count keeps off-screen question views cached rather
        // than rebound when the user pages back.
        recyclerView.setItemViewCacheSize(mPaperPraxisBean.getContent().size());
        // Snapping settles each swipe on a single question, so the first visible position is the
        // current question.
        PagerSnapHelper snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(recyclerView);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // onScrolled fires many times per swipe; comparing with latestPosition reports
                // each page change once, e.g. a swipe from 2 to 3 gives one call with (2, 3).
                if (latestPosition != layoutManager.findFirstVisibleItemPosition()) {
                    if (mListener != null) {
                        // The old position is passed before latestPosition is overwritten.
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
        // findFirstVisibleItemPosition returns RecyclerView.NO_POSITION (-1) when nothing is laid
        // out.
        if (latestPosition<0){return;}

        // Pauses every player in the adapter, not only the one on the page just left.
        pauseAllMediaPlayer();
    }

    @Override
    protected void loadNetData() {
    }

    @Override
    public void onOptionsClick(int option) {
        mPaperPraxisBean.getContent().size();
    }

    /**
     * 进入试题列表某个位置
     */
    public void setRecyclerViewPosition(int groupPosition) {
        // -1 as the child position means no scroll inside the item.
        setRecyclerViewPosition(groupPosition, -1);
    }

    /**
     * 跳转到具体题目的position
     */
    public void setRecyclerViewPosition(int groupPosition, int childPosition) {
        if (recyclerView == null) {
            return;
        }
        // scrollToPosition jumps without animation; the target holder only exists after the next
        // layout pass.
        recyclerView.scrollToPosition(groupPosition);

        // The 300 ms delay lets that layout happen; if the holder still isn't attached,
        // findViewHolderForAdapterPosition returns null and the instanceof check skips the inner
        // scroll.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (childPosition != -1) {
                    //获取到指定holder
                    RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(groupPosition);
                    //阅读理解的题型特殊处理
                    if (holder instanceof TestAdapter.ReadingViewHolder) {
                        //阅读理解主布局的recyclerView定位
                        ((TestAdapter.ReadingViewHolder) holder).recyclerView.scrollToPosition(childPosition);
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

    /**
     * 暂停播放
     */
    public void pauseAllMediaPlayer() {
        if (getAdapter() != null) {
            getAdapter().pauseAllMediaPlayer();
        }
    }

    /**
     * 释放播放器
     */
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
