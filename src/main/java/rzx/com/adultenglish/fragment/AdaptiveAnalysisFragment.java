/*
 * Shows the analysis items held by the host AdaptiveTestAnalysisAdaptActivity as a horizontal
 * RecyclerView that snaps one page at a time. onCreate takes the list from the activity, and
 * initViewConfig sets up the layout manager, an AnalysisRvAdapter and a PagerSnapHelper only when
 * that list has items. A scroll listener tracks the first visible page and pauses the adapter's
 * media players whenever it changes; onPause pauses them too and onDestroy releases them. Callers
 * can jump to a page and a row inside it, test for the last page, or step forward one page.
 */
package rzx.com.adultenglish.fragment;

import android.os.Bundle;
import android.os.Handler;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import java.util.List;

import rzx.com.adultenglish.R;
import rzx.com.adultenglish.activity.AdaptiveTestAnalysisAdaptActivity;
import rzx.com.adultenglish.adapter.AnalysisRvAdapter;
import rzx.com.adultenglish.adapter.TestAdapter;
import rzx.com.adultenglish.base.BaseFragment;
import rzx.com.adultenglish.bean.PaperPraxisAdaptBean;
import rzx.com.adultenglish.widget.SmoothScrollLayoutManager;

public class AdaptiveAnalysisFragment extends BaseFragment {


    @BindView(R.id.recyclerview)
    RecyclerView recyclerView;

    AnalysisRvAdapter adapter;

    SmoothScrollLayoutManager layoutManager;

    List<PaperPraxisAdaptBean.ContentBean.KnowAnalysisBean> list;

    /**
     * Starts at -1 so the first scroll that reports a real position counts as a page change.
     */
    private int latestPosition = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Casts the host activity; attaching this fragment to any other activity throws
        // ClassCastException here.
        list = ((AdaptiveTestAnalysisAdaptActivity) getActivity()).getList();

    }

    @Override
    protected int initLayoutId() {
        return R.layout.fragment_analysis;
    }

    @Override
    protected void loadNetData() {

    }

    @Override
    protected void initViewConfig() {
        if (list == null || list.size() == 0) {
            return;
        }
        layoutManager = new SmoothScrollLayoutManager(getActivity());

        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setNestedScrollingEnabled(false);

        adapter = new AnalysisRvAdapter(getActivity(), list);
        adapter.setShowCourseAD(true);

        recyclerView.setAdapter(adapter);
        // Cache sized to the list, e.g. 12 items keeps 12 views, so swiping back reuses a page
        // instead of rebinding it.
        recyclerView.setItemViewCacheSize(list.size());


        PagerSnapHelper snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(recyclerView);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // onScrolled fires many times per swipe; comparing with latestPosition pauses
                // media once per page change, e.g. from page 2 to 3.
                if (latestPosition != layoutManager.findFirstVisibleItemPosition()) {
                    latestPosition = layoutManager.findFirstVisibleItemPosition();
                    dealMp(latestPosition);
                }
                super.onScrolled(recyclerView, dx, dy);
            }

        });
    }

    private void dealMp(int position) {
        // findFirstVisibleItemPosition gives -1 when nothing is laid out, and that case pauses
        // nothing.
        if (position < 0) {
            return;
        }

        pauseAllMediaPlayer();
    }

    public void setRecyclerViewPosition(int groupPosition) {
        // -1 means no inner row to scroll to.
        setRecyclerViewPosition(groupPosition,-1);
    }

    public void setRecyclerViewPosition(int groupPosition, int childPosition) {
        if (recyclerView == null) {
            return;
        }
        // The jump is applied on the next layout, so the page's holder is looked up only after a
        // 300 ms delay.
        recyclerView.scrollToPosition(groupPosition);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (childPosition != -1) {// 滚动子列表到指定位置
                    RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(groupPosition);
                    // Only TestAdapter reading holders have an inner list; any other holder, or
                    // null when the page is not laid out, skips the inner scroll.
                    if (holder instanceof TestAdapter.ReadingViewHolder) {
                        ((TestAdapter.ReadingViewHolder) holder).recyclerView.scrollToPosition(childPosition);
                    }
                }
            }
        }, 300);
    }

    public boolean isLast() {// 是否是最后一个
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        return layoutManager.findLastCompletelyVisibleItemPosition() == layoutManager.getItemCount() - 1;
    }

    /**
     * 滑动到下一页
     */
    public void scrollNext() {
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        // Mid-swipe no page is fully visible and this is -1, so the first partly visible page is used.
        int lastPosition = linearLayoutManager.findLastCompletelyVisibleItemPosition();
        if (lastPosition == RecyclerView.NO_POSITION) {
            lastPosition = linearLayoutManager.findFirstVisibleItemPosition();
        }
        // E.g. page 4 fully shown scrolls to 5; mid-swipe between 4 and 5 the first visible is 4,
        // so the target is also 5.
        recyclerView.smoothScrollToPosition(lastPosition + 1);
    }

    public AnalysisRvAdapter getAdapter() {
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
        // Playback stops when the fragment leaves the foreground, but players stay allocated until
        // onDestroy.
        pauseAllMediaPlayer();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        releaseAllMediaPlayer();
    }
}
