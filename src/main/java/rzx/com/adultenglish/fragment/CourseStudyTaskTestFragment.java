/*
 * Shows the host activity's paper questions one per page in a horizontal RecyclerView snapped by
 * PagerSnapHelper. The adapter opens in VIEW mode once the activity is submitted and in PAPER mode
 * otherwise. A scroll listener tracks the first visible page, reports each change to mListener and
 * pauses all media players. As the adapter's TestInfoListener, it advances to the next question on
 * an option click, or switches the pager to page 1 after the last one. The sheet fragment drives
 * it through setRecyclerViewPosition and getAdapter, and media players are paused in onPause and
 * released in onDestroy.
 */
package rzx.com.adultenglish.fragment;

import android.os.Bundle;
import android.os.Handler;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import rzx.com.adultenglish.R;
import rzx.com.adultenglish.activity.CourseStudyTaskTestActivity;
import rzx.com.adultenglish.adapter.TestAdapter;
import rzx.com.adultenglish.base.BaseFragment;
import rzx.com.adultenglish.bean.PaperPraxisBean;
import rzx.com.adultenglish.listener.TestFragmentRvScrollListener;
import rzx.com.adultenglish.listener.TestInfoListener;
import rzx.com.adultenglish.widget.SmoothScrollLayoutManager;

public class CourseStudyTaskTestFragment extends BaseFragment implements TestInfoListener {


    PaperPraxisBean mPaperPraxisBean;

    @BindView(R.id.recyclerview)
    RecyclerView recyclerView;

    TestAdapter adapter;
    SmoothScrollLayoutManager layoutManager;
    public TestFragmentRvScrollListener mListener;

    /**
     * Starts at -1 so the first scroll that shows a page always reports (-1, newPosition) to the
     * listener.
     */
    private int latestPosition = -1;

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
        mPaperPraxisBean = ((CourseStudyTaskTestActivity) getActivity()).getmPaperPraxisBean();
    }

    @Override
    protected void initViewConfig() {
        if (mPaperPraxisBean == null)
            return;

        layoutManager = new SmoothScrollLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);//滑动方向
        recyclerView.setLayoutManager(layoutManager);
        adapter = new TestAdapter(getActivity(), mPaperPraxisBean.getContent());
        // The submitted flag is read only here, so the mode is fixed when the views are built.
        if (((CourseStudyTaskTestActivity) getActivity()).getIsSubmitted()) {
            adapter.setDefaultType(TestAdapter.TYPE.VIEW);
        }else{
            adapter.setDefaultType(TestAdapter.TYPE.PAPER);
        }
        adapter.setShowPraxisResourceBoolean(false).setShowVideoAnalysisBoolean(false);
        recyclerView.setAdapter(adapter);
        recyclerView.setNestedScrollingEnabled(false);

        adapter.setTestListener(this);

        // Caches as many item views as there are questions, so paging back reuses a cached view
        // instead of rebinding it.
        recyclerView.setItemViewCacheSize(mPaperPraxisBean.getContent().size());


        new PagerSnapHelper().attachToRecyclerView(recyclerView);

        //滑动监听
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Example: swiping from page 2 to page 3 reports (2, 3), stores 3 and pauses every
                // player. Further scroll callbacks on page 3 do nothing.
                if (latestPosition != layoutManager.findFirstVisibleItemPosition()) {//如果position变化了，触发位移变化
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

    private void dealMp(int positionC) {
        // Skips the -1 that findFirstVisibleItemPosition returns when no item is laid out.
        if (positionC < 0)
            return;
        pauseAllMediaPlayer();
    }

    @Override
    protected void loadNetData() {

    }

    @Override
    public void onOptionsClick(int position) {
        // With 10 questions, an option click on position 9 opens the sheet page, and on position 4
        // it smooth-scrolls to 5.
        if (position == mPaperPraxisBean.getContent().size() - 1) {//如果当前position是最后一位直接跳转到答题卡
            ((CourseStudyTaskTestActivity) getActivity()).getViewPager().setCurrentItem(1);
            return;
        }
        recyclerView.smoothScrollToPosition(position + 1);
    }

    /**
     * Scrolls to the question only; -1 tells the two-argument form to leave any inner list alone.
     */
    public void setRecyclerViewPosition(int groupPosition) {
        setRecyclerViewPosition(groupPosition, -1);
    }

    public void setRecyclerViewPosition(int groupPosition, int childPosition) {
        if (recyclerView == null)
            return;
        // The outer jump happens now; the inner scroll waits 300 ms so the page's view holder has
        // a chance to be laid out. A holder that is missing or not a ReadingViewHolder is ignored.
        recyclerView.scrollToPosition(groupPosition);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (childPosition != -1) {
                    RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(groupPosition);
                    if (holder instanceof TestAdapter.ReadingViewHolder) {
                        TestAdapter.ReadingViewHolder holderr = (TestAdapter.ReadingViewHolder) holder;
                        holderr.recyclerView.scrollToPosition(childPosition);
                    }
                }
            }
        }, 300);

    }

    /**
     * Null until initViewConfig has run with a non-null paper.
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
        pauseAllMediaPlayer();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        releaseAllMediaPlayer();
    }

}
