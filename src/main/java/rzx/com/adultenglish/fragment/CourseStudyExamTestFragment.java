/*
 * Question page of the exam screen: a horizontal RecyclerView shows one paper content item per
 * page and snaps to one page at a time. The adapter starts in VIEW mode with word clicks when the
 * activity reports the exam submitted, otherwise in PAPER mode without them. Each time the first
 * visible page changes, the optional scroll listener gets the old and new positions and all media
 * players are paused. The answer sheet calls setRecyclerViewPosition to jump to a question.
 * Answering the last question switches the activity's pager to page 1. Players are paused in
 * onPause and released in onDestroy.
 */
package rzx.com.adultenglish.fragment;

import android.os.Bundle;
import android.os.Handler;

import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import rzx.com.adultenglish.R;
import rzx.com.adultenglish.activity.CourseStudyExamTestActivity;
import rzx.com.adultenglish.adapter.TestAdapter;
import rzx.com.adultenglish.base.BaseFragment;
import rzx.com.adultenglish.bean.PaperPraxisBean;
import rzx.com.adultenglish.listener.TestFragmentRvScrollListener;
import rzx.com.adultenglish.listener.TestInfoListener;
import rzx.com.adultenglish.widget.SmoothScrollLayoutManager;

public class CourseStudyExamTestFragment extends BaseFragment implements TestInfoListener {

    @BindView(R.id.recyclerview)
    RecyclerView recyclerView;
    TestAdapter adapter;
    SmoothScrollLayoutManager layoutManager;
    PaperPraxisBean mPaperPraxisBean;

    /**
     * -1 until the first scroll callback, so the first change reported to the listener has -1 as
     * its old position.
     */
    private int latestPosition = -1;

    /**
     * Optional; scroll changes are only reported when a listener has been set.
     */
    public TestFragmentRvScrollListener mListener;

    public void setTestFragmentRvScrollListener(TestFragmentRvScrollListener listener) {
        mListener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPaperPraxisBean = ((CourseStudyExamTestActivity) getActivity()).getmPaperPraxisBean();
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
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new TestAdapter(getActivity(), mPaperPraxisBean.getContent());
        if (((CourseStudyExamTestActivity) getActivity()).getIsSubmitted()) {
            adapter.setDefaultType(TestAdapter.TYPE.VIEW).setEnableWordClick(true);
        } else {
            adapter.setDefaultType(TestAdapter.TYPE.PAPER).setEnableWordClick(false);
        }
        adapter.setShowPraxisResourceBoolean(false).setShowVideoAnalysisBoolean(false);
        recyclerView.setAdapter(adapter);
        recyclerView.setNestedScrollingEnabled(false);
        adapter.setTestListener(this);
        // Lets the RecyclerView keep up to one offscreen view per question, so pages scrolled away
        // are retained rather than rebound.
        recyclerView.setItemViewCacheSize(mPaperPraxisBean.getContent().size());
        // Snaps so that scrolling settles on exactly one question page.
        PagerSnapHelper pagerSnapHelper = new PagerSnapHelper();
        pagerSnapHelper.attachToRecyclerView(recyclerView);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // onScrolled fires many times per swipe; only a change of the first visible
                // position counts. Example: moving from page 0 to 1 reports (0, 1), stores 1 and
                // pauses the players.
                if (latestPosition == layoutManager.findFirstVisibleItemPosition()) {
                    //没有滑动
                } else {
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

    private void dealMp(int lastPosition) {
        // findFirstVisibleItemPosition returns -1 when no item is visible, and nothing is paused
        // then.
        if (lastPosition < 0) {
            return;
        }
        //暂停所有播放器
        pauseAllMediaPlayer();
    }

    @Override
    public void onOptionsClick(int position) {
        // For a paper of 5 items, answering item 4 opens the answer sheet, while answering item 2
        // scrolls to item 3.
        if (position == mPaperPraxisBean.getContent().size() - 1) {
            //切换答题卡
            ((CourseStudyExamTestActivity) getActivity()).getViewPager().setCurrentItem(1);
        } else {
            recyclerView.smoothScrollToPosition(++position);
        }
    }

    /**
     * @param mainTestPosition 主题位置
     */
    public void setRecyclerViewPosition(int mainTestPosition) {
        setRecyclerViewPosition(mainTestPosition, -1);
    }

    /**
     * @param mainTestPosition 主题位置
     * @param slaveTestPosition 题目位置，-1表示不是主题类型
     */
    public void setRecyclerViewPosition(int mainTestPosition, int slaveTestPosition) {
        // The view may not be bound yet when the sheet calls this, so the jump is skipped.
        if (recyclerView == null) {
            return;
        }
        recyclerView.scrollToPosition(mainTestPosition);
        // The nested scroll is delayed 300 ms so the outer scroll can lay out the target page and
        // its view holder can be found; if no holder is found or it is not a reading holder,
        // nothing further happens.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (slaveTestPosition != -1) {
                    //是主题类型
                    RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(mainTestPosition);
                    if (viewHolder instanceof TestAdapter.ReadingViewHolder) {
                        ((TestAdapter.ReadingViewHolder) viewHolder).recyclerView.scrollToPosition(slaveTestPosition);
                    }
                }
            }
        }, 300);
    }


    /**
     * Returns the adapter field as is, null before initViewConfig has built it.
     */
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

    public void  releaseAllMediaPlayer() {
        if (getAdapter() != null) {
            getAdapter().releaseAllMediaPlayer();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops playback when the fragment leaves the foreground.
        pauseAllMediaPlayer();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Frees the adapter's players once the fragment is destroyed.
        releaseAllMediaPlayer();
    }

}
