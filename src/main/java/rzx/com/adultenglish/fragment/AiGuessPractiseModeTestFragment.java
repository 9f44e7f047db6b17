/*
 * Practice-mode test page that shows the host activity's paper as a horizontal, page-snapping list
 * with one question per page. When scrolling changes the first visible page, the fragment reports
 * the old and new index to an optional listener and pauses all media. Choosing an option moves to
 * the next question, or to the answer-sheet page after the last one. If history recording is on,
 * the page starts at a saved index looked up by course id, title and sub-course id. Media is
 * paused in onPause and released in onDestroy.
 */
package rzx.com.adultenglish.fragment;

import android.os.Bundle;
import android.os.Handler;

import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import rzx.com.adultenglish.R;
import rzx.com.adultenglish.activity.AiGuessPractiseModeTestActivity;
import rzx.com.adultenglish.adapter.TestAdapter;
import rzx.com.adultenglish.base.BaseFragment;
import rzx.com.adultenglish.bean.PaperPraxisBean;
import rzx.com.adultenglish.listener.TestFragmentRvScrollListener;
import rzx.com.adultenglish.listener.TestInfoListener;
import rzx.com.adultenglish.utils.AllTikuPaperPosMapUtil;
import rzx.com.adultenglish.utils.SpUtils;
import rzx.com.adultenglish.widget.SmoothScrollLayoutManager;

public class AiGuessPractiseModeTestFragment extends BaseFragment implements TestInfoListener {

    @BindView(R.id.recyclerview)
    RecyclerView recyclerView;
    SmoothScrollLayoutManager layoutManager;
    PaperPraxisBean mPaperPraxisBean;
    TestAdapter adapter;
    /**
     * -1 means no page has been reported yet. The first report therefore gives -1 as the old
     * index, and dealMp ignores negative positions.
     */
    private int latestPosition = -1;
    public TestFragmentRvScrollListener mListener;

    public void setTestFragmentRvScrollListener(TestFragmentRvScrollListener mListener) {
        this.mListener = mListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPaperPraxisBean = ((AiGuessPractiseModeTestActivity) getActivity()).getmPaperPraxisBean();
    }

    @Override
    protected int initLayoutId() {
        return R.layout.fragment_test;
    }

    @Override
    protected void initViewConfig() {
        // Without a paper the list has no adapter, so getAdapter returns null and the media calls
        // do nothing.
        if (mPaperPraxisBean == null)
            return;
        layoutManager = new SmoothScrollLayoutManager(getActivity());
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new TestAdapter(getActivity(), mPaperPraxisBean.getContent());
        adapter.setDefaultType(TestAdapter.TYPE.PRACTISE);
        recyclerView.setAdapter(adapter);
        recyclerView.setNestedScrollingEnabled(false);
        adapter.setTestListener(this);
        // The cache size equals the question count, so pages that scroll off keep their views
        // instead of being rebound.
        recyclerView.setItemViewCacheSize(mPaperPraxisBean.getContent().size());
        // The snap helper settles each fling on a single question page.
        new PagerSnapHelper().attachToRecyclerView(recyclerView);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Reports only when the first visible index changes. For example, moving from page
                // 2 to page 3 sends (2, 3), stores 3, and pauses all media.
                if (latestPosition != layoutManager.findFirstVisibleItemPosition()) {
                    if (mListener != null)
                        mListener.onTestPositionChange(latestPosition, layoutManager.findFirstVisibleItemPosition());
                    latestPosition = layoutManager.findFirstVisibleItemPosition();
                    dealMp(latestPosition);
                }
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        if (SpUtils.getRecordHistoryAnswerBoolean()) {
            //接着列表答题
            //考试列表进行答题（记录上一次的题号）
            if (AllTikuPaperPosMapUtil.getMap(getGson()) != null && AllTikuPaperPosMapUtil.getMap(getGson()).get(((AiGuessPractiseModeTestActivity) getActivity()).getCourseId() + ((AiGuessPractiseModeTestActivity) getActivity()).getAiGuessTitle()+((AiGuessPractiseModeTestActivity) getActivity()).getSubCourseId()) != null) {
                Integer mapPaperVal = AllTikuPaperPosMapUtil.getMap(getGson()).get(((AiGuessPractiseModeTestActivity) getActivity()).getCourseId() + ((AiGuessPractiseModeTestActivity) getActivity()).getAiGuessTitle()+((AiGuessPractiseModeTestActivity) getActivity()).getSubCourseId());
                // A saved index is used only if it is still inside the paper. For example, with 5
                // questions a saved 5 is ignored and the page stays at the start.
                if (mapPaperVal < mPaperPraxisBean.getContent().size()) {
                    setRecyclerViewPosition(mapPaperVal);
                }
            }
        }
    }


    /**
     * Skips the -1 start value; any real page change pauses all media players.
     */
    private void dealMp(int latestPosition) {
        if (latestPosition < 0)
            return;
        pauseAllMediaPlayer();
    }

    @Override
    public void onOptionsClick(int position) {
        // The last question is at index size - 1. For example, with 10 questions an option on
        // index 9 switches the pager to the sheet, while index 3 scrolls smoothly to 4.
        if (position == mPaperPraxisBean.getContent().size() - 1) {
            //最后一个 选择后跳到答题卡
            ((AiGuessPractiseModeTestActivity) getActivity()).getViewPager().setCurrentItem(1);
        } else {
            recyclerView.smoothScrollToPosition(position + 1);
        }
    }

    @Override
    protected void loadNetData() {

    }

    /**
     * -1 as the child index means no scroll inside the page.
     */
    public void setRecyclerViewPosition(int groupPosition) {
        setRecyclerViewPosition(groupPosition, -1);
    }

    /**
     * The outer list jumps at once. 300 ms later the page's view holder is looked up, and only a
     * ReadingViewHolder scrolls its inner list to the child; otherwise nothing more happens.
     */
    public void setRecyclerViewPosition(final int groupPosition, final int childPosition) {
        // Called from the sheet page, which may run before this view is bound.
        if (recyclerView == null)
            return;
        recyclerView.scrollToPosition(groupPosition);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (childPosition != -1) {//有可能是复合题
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
     * Null until initViewConfig has built the adapter, so the media helpers check it first.
     */
    public TestAdapter getAdapter() {
        if (adapter != null)
            return adapter;
        return null;
    }

    public void pauseAllMediaPlayer() {
        if (getAdapter() != null)
            getAdapter().pauseAllMediaPlayer();
    }

    public void releaseAllMediaPlayer() {
        if (getAdapter() != null)
            getAdapter().releaseAllMediaPlayer();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Audio or video stops when the page leaves the foreground.
        pauseAllMediaPlayer();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Media players are released when the fragment is destroyed; a null adapter is skipped.
        releaseAllMediaPlayer();
    }
}
