/*
 * Shows the paper-mode questions as a horizontal list that snaps one page at a time. A scroll
 * listener tracks the first visible position, reports each change to mListener and pauses audio on
 * every page change. When history recording is on, it reopens at the position saved for the
 * course, title and sub-course key. The sheet fragment drives it through setRecyclerViewPosition.
 * Option clicks from TestAdapter either advance one page or, on the last question, switch the
 * activity's pager to page 1.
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
import rzx.com.adultenglish.activity.CourseTikuPaperModeTestActivity;
import rzx.com.adultenglish.adapter.TestAdapter;
import rzx.com.adultenglish.base.BaseFragment;
import rzx.com.adultenglish.bean.PaperPraxisBean;
import rzx.com.adultenglish.listener.TestFragmentRvScrollListener;
import rzx.com.adultenglish.listener.TestInfoListener;
import rzx.com.adultenglish.utils.AllTikuPaperPosMapUtil;
import rzx.com.adultenglish.utils.SpUtils;
import rzx.com.adultenglish.widget.SmoothScrollLayoutManager;

public class CourseTikuPaperModeTestFragment extends BaseFragment implements TestInfoListener {

    @BindView(R.id.recyclerview)
    RecyclerView recyclerView;

    TestAdapter adapter;
    PaperPraxisBean mPaperPraxisBean;

    SmoothScrollLayoutManager layoutManager;


    /**
     * Set from outside; it may stay null, so calls to it are guarded.
     */
    public TestFragmentRvScrollListener mListener;

    public void setTestFragmentRvScrollListener(TestFragmentRvScrollListener listener) {
        this.mListener = listener;
    }

    /**
     * Starts at -1, so the first scroll callback always counts as a change and reports -1 as the
     * old position.
     */
    private int latestPosition = -1;

    @Override
    protected int initLayoutId() {
        return R.layout.fragment_test;
    }

    @Override
    protected void loadNetData() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPaperPraxisBean = ((CourseTikuPaperModeTestActivity) getActivity()).getmPaperPraxisBean();
    }



    @Override
    protected void initViewConfig() {
        if (mPaperPraxisBean == null) return;

        layoutManager = new SmoothScrollLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new TestAdapter(getActivity(), mPaperPraxisBean.getContent());
        recyclerView.setAdapter(adapter);
        recyclerView.setNestedScrollingEnabled(false);

        adapter.setTestListener(this);
        // Caches as many off-screen views as there are questions, so pages are not rebound when
        // scrolled back to.
        recyclerView.setItemViewCacheSize(mPaperPraxisBean.getContent().size());
        // 实现页面滑动效果，一次只显示一个显示页，当第一张显示页需要被隐藏（不完全显示）时，
        // 平滑移动（而不是逐像素移动）到第二张显示页面
        PagerSnapHelper pagerSnapHelper = new PagerSnapHelper();
        pagerSnapHelper.attachToRecyclerView(recyclerView);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // Callbacks arrive for every scrolled pixel; only a change of first visible page
                // triggers the report and the pause.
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

        // The lookup key joins course id, title and sub-course id. A stored value at or past the
        // list size is ignored, so a shorter paper does not scroll out of range.
        if (SpUtils.getRecordHistoryAnswerBoolean()) {
            //刚进入页面时定位到记录的位置
            if (AllTikuPaperPosMapUtil.getMap(getGson()) != null
                    && AllTikuPaperPosMapUtil.getMap(getGson()).get(
                    ((CourseTikuPaperModeTestActivity) getActivity()).getCourseId()
                            + ((CourseTikuPaperModeTestActivity) getActivity()).getTikuTitle()
                            + ((CourseTikuPaperModeTestActivity) getActivity()).getSubCourseId()) != null) {
                Integer value = AllTikuPaperPosMapUtil.getMap(getGson())
                        .get(((CourseTikuPaperModeTestActivity) getActivity()).getCourseId()
                                + ((CourseTikuPaperModeTestActivity) getActivity()).getTikuTitle()
                                + ((CourseTikuPaperModeTestActivity) getActivity()).getSubCourseId());
                if (value < mPaperPraxisBean.getContent().size()) {
                    setRecyclerViewPosition(value);
                }
            }
        }
    }

    /**
     * A negative position (no visible item) is skipped; otherwise every player is paused so audio
     * from the previous page stops.
     */
    private void dealMp(int notificationType) {
        if (notificationType < 0) return;

        pauseAllMediaPlayer();
    }


    @Override
    public void onOptionsClick(int currentPosition) {
        if (currentPosition==mPaperPraxisBean.getContent().size()-1){
            ((CourseTikuPaperModeTestActivity) (getActivity())).getViewPager().setCurrentItem(1);
        }else {

            recyclerView.smoothScrollToPosition(currentPosition+1);
        }
    }

    //设置recyclerview的位置
    public void setRecyclerViewPosition(int position) {
        setRecyclerViewPosition(position, -1);
    }


    /**
     * The outer scroll happens at once. The inner scroll waits 300 ms so the target page has time
     * to be laid out. If its holder is still missing or is not a reading holder, the inner scroll
     * is skipped.
     */
    public void setRecyclerViewPosition(int recycleViewPosition, int recycleViewItemPosition) {
        if (recyclerView == null) return;
        recyclerView.scrollToPosition(recycleViewPosition);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (recycleViewItemPosition != -1) {
                    RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(recycleViewPosition);
                    if (viewHolder instanceof TestAdapter.ReadingViewHolder) {
                        ((TestAdapter.ReadingViewHolder) viewHolder).recyclerView.scrollToPosition(recycleViewItemPosition);
                    }
                }
            }
        }, 300);

    }

    public SmoothScrollLayoutManager getLayoutManager() {
        return layoutManager;
    }


    /**
     * Returns null until initViewConfig has created the adapter.
     */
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
        if (getAdapter() != null)
            getAdapter().releaseAllMediaPlayer();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses audio when the fragment leaves the foreground; players are released only in
        // onDestroy.
        pauseAllMediaPlayer();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        releaseAllMediaPlayer();

    }

}
