/*
 * Shows a practice paper's questions as a horizontal list that settles on one page at a time, and
 * keeps audio playback in step with page changes. onCreate takes the paper from the host activity,
 * and initViewConfig builds the list in practice mode, registers itself as the adapter's answer
 * listener and may restore a saved position. Scroll callbacks report page changes to an outside
 * listener and pause players. Answering a question moves to the next page, or to the host's second
 * pager page after the last one. Players are paused in onPause and released in onDestroy.
 */
package rzx.com.adultenglish.fragment;

import android.os.Bundle;
import android.os.Handler;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import java.util.Map;

import rzx.com.adultenglish.R;
import rzx.com.adultenglish.activity.CourseTikuPractiseModeTestActivity;
import rzx.com.adultenglish.adapter.TestAdapter;
import rzx.com.adultenglish.base.BaseFragment;
import rzx.com.adultenglish.bean.PaperPraxisBean;
import rzx.com.adultenglish.listener.TestFragmentRvScrollListener;
import rzx.com.adultenglish.listener.TestInfoListener;
import rzx.com.adultenglish.utils.AllTikuPaperPosMapUtil;
import rzx.com.adultenglish.utils.SpUtils;
import rzx.com.adultenglish.widget.SmoothScrollLayoutManager;

public class CourseTikuPractiseModeTestFragment extends BaseFragment implements TestInfoListener {
    /**
     * Created in initViewConfig and also read by the scroll listener to find the current page, so
     * it is null until the view is configured.
     */
    SmoothScrollLayoutManager layoutManager;
    TestAdapter adapter;

    PaperPraxisBean mPaperPraxisBean;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerView;

    /**
     * Starts at -1 so the first scroll callback always differs from the visible page and reports a
     * change from -1.
     */
    private int latestPosition = -1;

    /**
     * May stay null; every use checks it first.
     */
    public TestFragmentRvScrollListener mListener;

    public void setTestFragmentRvScrollListener(TestFragmentRvScrollListener listener){
        this.mListener = listener;
    }


    @Override
    protected int initLayoutId() {
        return R.layout.fragment_test;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires the host to be CourseTikuPractiseModeTestActivity; the paper is read here so
        // initViewConfig can use it.
        mPaperPraxisBean = ((CourseTikuPractiseModeTestActivity)getActivity()).getmPaperPraxisBean();
    }

    @Override
    protected void initViewConfig() {
        // Without a paper nothing is built, so layoutManager and adapter stay null and the media
        // helpers below do nothing.
        if (null == mPaperPraxisBean) {
            return;
        }
        layoutManager = new SmoothScrollLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new TestAdapter(getActivity(), mPaperPraxisBean.getContent());
        adapter.setDefaultType(TestAdapter.TYPE.PRACTISE);
        recyclerView.setAdapter(adapter);
        recyclerView.setNestedScrollingEnabled(false);
        adapter.setTestListener(this);
        // A view cache as large as the question count keeps off-screen pages bound instead of
        // rebinding them when the user swipes back.
        recyclerView.setItemViewCacheSize(mPaperPraxisBean.getContent().size());
        // Snapping makes a fling stop on exactly one question page.
        PagerSnapHelper snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(recyclerView);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // Reacts only when the first visible page changes: moving from page 2 to page 3
                // reports (2, 3) once, stores 3, and further scroll events on page 3 are ignored.
                if(latestPosition != layoutManager.findFirstVisibleItemPosition()) {
                    if(null != mListener){
                        mListener.onTestPositionChange(latestPosition, layoutManager.findFirstVisibleItemPosition());
                    }
                    latestPosition = layoutManager.findFirstVisibleItemPosition();
                    // Players are paused on every page change so audio from the page just left
                    // stops.
                    dealMp(latestPosition);
                }
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        // The last position is restored only when the user setting for recording history answers
        // is on.
        if(SpUtils.getRecordHistoryAnswerBoolean()) {
            Map<?, ?> map = AllTikuPaperPosMapUtil.getMap(getGson());
            // The map key combines the host's course id, paper title and sub-course id, so each
            // paper keeps its own saved position.
            if(map != null && map.get(((CourseTikuPractiseModeTestActivity)getActivity()).getCourseId() + ((CourseTikuPractiseModeTestActivity)getActivity()).getTikuTitle() + ((CourseTikuPractiseModeTestActivity)getActivity()).getSubCourseId()) != null) {
                Integer p = (Integer) map.get(((CourseTikuPractiseModeTestActivity)getActivity()).getCourseId() + ((CourseTikuPractiseModeTestActivity)getActivity()).getTikuTitle() + ((CourseTikuPractiseModeTestActivity)getActivity()).getSubCourseId());
                // A saved position beyond the current paper is ignored, e.g. 12 with a 10-question
                // paper.
                if(p < mPaperPraxisBean.getContent().size()) {
                    setRecyclerViewPosition(p);
                }
            }
        }
    }

    /**
     * Negative positions such as -1 (no visible item) are skipped.
     */
    private void dealMp(int latestPosition) {
        if (latestPosition < 0) {
            return;
        }

        pauseAllMediaPlayer();
    }

    @Override
    protected void loadNetData() {
    }

    @Override
    public void onOptionsClick(final int position) {
        // The last index is size - 1: with 20 questions, answering index 19 switches the host
        // pager to page 1; any other answer smooth-scrolls to the next question.
        if (position == mPaperPraxisBean.getContent().size() - 1) {
            //最后一题：viewPager切换到第二页

            ((CourseTikuPractiseModeTestActivity) getActivity()).getViewPager().setCurrentItem(1);

        } else {
            recyclerView.smoothScrollToPosition(position + 1);
        }
    }


    /**
     * -1 means no inner position to scroll to.
     */
    public void setRecyclerViewPosition(int groupPosition) {
        setRecyclerViewPosition(groupPosition, -1);
    }

    public void setRecyclerViewPosition(final int groupPosition, final int childPosition) {
        if (null == recyclerView) {
            return;
        }
        // The outer list jumps at once; the inner scroll must wait until the target page is laid
        // out.
        recyclerView.scrollToPosition(groupPosition);

        // After 300 ms the target page's holder is looked up; if it is not bound yet, or is not a
        // reading page, the child position is dropped.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (childPosition != -1) {
                    RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(groupPosition);
                    if (viewHolder instanceof TestAdapter.ReadingViewHolder) {
                        ((TestAdapter.ReadingViewHolder) viewHolder).recyclerView.scrollToPosition(childPosition);
                    }
                }
            }
        }, 300);
    }

    public SmoothScrollLayoutManager getLayoutManager() {
        return layoutManager;
    }


    /**
     * Returns the adapter, or null when initViewConfig stopped early for lack of a paper.
     */
    public TestAdapter getAdapter() {
        if (null != adapter) {
            return adapter;
        } else {
            return null;
        }
    }

    public void pauseAllMediaPlayer() {
        if (null != getAdapter()) {
            getAdapter().pauseAllMediaPlayer();
        }
    }

    public void releaseAllMediaPlayer() {
        if (null != getAdapter()) {
            getAdapter().releaseAllMediaPlayer();
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        // Audio stops whenever the fragment leaves the foreground.
        pauseAllMediaPlayer();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Players are released only here, when the fragment is destroyed.
        releaseAllMediaPlayer();
    }
}
