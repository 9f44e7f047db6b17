/*
 * Shows wrong-book questions from the host TestWrongBookActivity as a horizontal, page-snapping
 * list and asks the host for more once the user swipes forward onto the last page. onCreate takes
 * the question set from the host, and initViewConfig builds the list. One scroll listener reports
 * first-visible-page changes to the optional TestFragmentRvScrollListener and, when scrolling
 * stops on the last page after a forward move, calls the host's paging methods. Option clicks
 * advance one question or, after the last, move the host pager to page 1. Audio and video players
 * are paused on each page change and in onPause, and released in onDestroy.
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

import rzx.com.adultenglish.R;
import rzx.com.adultenglish.activity.TestWrongBookActivity;
import rzx.com.adultenglish.adapter.TestAdaptAdapter;
import rzx.com.adultenglish.adapter.TestWrongBookAdapter;
import rzx.com.adultenglish.base.BaseFragment;
import rzx.com.adultenglish.bean.PaperPraxisWrongBookBean;
import rzx.com.adultenglish.listener.TestFragmentRvScrollListener;
import rzx.com.adultenglish.listener.TestInfoListener;
import rzx.com.adultenglish.widget.SmoothScrollLayoutManager;

public class TestWrongBookFragment extends BaseFragment implements TestInfoListener {
    @BindView(R.id.recyclerview)
    RecyclerView recyclerView;
    PaperPraxisWrongBookBean mPaperPraxisBean;
    TestWrongBookAdapter adapter;

    SmoothScrollLayoutManager layoutManager;

    private int latestPosition = -1;

    public TestFragmentRvScrollListener mListener;

    public void setmPaperPraxisBean(PaperPraxisWrongBookBean mPaperPraxisBean) {
        // A value set before onCreate is replaced by the host's; one set after initViewConfig does
        // not reach the adapter, which was built from the earlier content.
        this.mPaperPraxisBean = mPaperPraxisBean;
    }

    public void setTestFragmentRvScrollListener(TestFragmentRvScrollListener listener) {
        mListener = listener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host must be a TestWrongBookActivity or the cast throws; a null result makes
        // initViewConfig return before building anything.
        mPaperPraxisBean = ((TestWrongBookActivity) getActivity()).getmPaperPraxisBean();
    }

    @Override
    protected int initLayoutId() {
        return R.layout.fragment_test;
    }

    @Override
    protected void initViewConfig() {

        if (mPaperPraxisBean == null) return;

        layoutManager = new SmoothScrollLayoutManager(getActivity());
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new TestWrongBookAdapter(getActivity(), mPaperPraxisBean.getContent());
        recyclerView.setAdapter(adapter);
        recyclerView.setNestedScrollingEnabled(false);
        adapter.setTestListener(this);

        // Keeps one cached view per question so pages scrolled away from are not rebound.
        recyclerView.setItemViewCacheSize(mPaperPraxisBean.getContent().size());

        PagerSnapHelper snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(recyclerView);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Direction of the latest onScrolled call: true only when its dx was positive, that
            // is, moving toward later pages.
            boolean isSlidingToLast = false;

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // 当不滑动时
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    //获取最后一个完全显示的ItemPosition
                    int lastVisibleItem = manager.findLastCompletelyVisibleItemPosition();
                    int totalItemCount = manager.getItemCount();


                    // 判断是否滚动到底部，并且是向右滚动
                    if (lastVisibleItem == (totalItemCount - 1) && isSlidingToLast) {
                        //加载更多功能的代码
                        ((TestWrongBookActivity)getActivity()).setPageSize(10);
                        ((TestWrongBookActivity)getActivity()).Gexinghua(false, 0);
                        ((TestWrongBookActivity)getActivity()).setPage(((TestWrongBookActivity)getActivity()).getPage() + 1);

                    }
                }
            }


            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // Whenever the first visible page changes, the old and new positions are reported
                // (the old one is -1 the first time) and every audio and video player is paused.
                if (latestPosition != layoutManager.findFirstVisibleItemPosition()) {
                    if (mListener != null) {
                        mListener.onTestPositionChange(latestPosition, layoutManager.findFirstVisibleItemPosition());
                    }
                    latestPosition = layoutManager.findFirstVisibleItemPosition();
                    dealMp(latestPosition);
                }
                // A zero dx, as in the callback RecyclerView sends after a layout, also clears the
                // flag.
                if (dx > 0) {
                    isSlidingToLast = true;
                } else {
                    isSlidingToLast = false;
                }
                super.onScrolled(recyclerView, dx, dy);
            }
        });

    }

    private void dealMp(int latestPosition) {
        if (latestPosition < 0) return;
        pauseAllMediaPlayer();
    }

    @Override
    protected void loadNetData() {

    }

    @Override
    public void onOptionsClick(int position) {
        // The last question moves the host pager to page 1; any other question scrolls smoothly to
        // the next one.
        if (position == mPaperPraxisBean.getContent().size() - 1) {
            ((TestWrongBookActivity) getActivity()).getViewPager().setCurrentItem(1);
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
        // Waits 300 ms for the target page to be laid out before looking up its holder; the inner
        // scroll happens only when childPosition is not -1 and the holder is a
        // TestAdaptAdapter.ReadingViewHolder.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (childPosition != -1) {
                    RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(groupPosition);
                    if (viewHolder instanceof TestAdaptAdapter.ReadingViewHolder) {
                        TestAdaptAdapter.ReadingViewHolder readingViewHolder = (TestAdaptAdapter.ReadingViewHolder) viewHolder;
                        readingViewHolder.recyclerView.scrollToPosition(childPosition);
                    }
                }
            }
        }, 300);
    }

    public TestWrongBookAdapter getAdapter() {
        if (adapter != null) {
            return adapter;
        } else {
            return null;
        }
    }

    public void pauseAllMediaPlayer() {
        // Pauses both kinds of player the adapter holds; with no question set the adapter is null
        // and this does nothing.
        if (getAdapter() != null) {
            getAdapter().pauseAllMediaPlayer();
            getAdapter().pauseAllVideoPlayer();
        }
    }


    public void releaseAllMediaPlayer() {
        if (getAdapter() != null) {
            getAdapter().releaseAllMediaPlayer();
            getAdapter().releaseAllVideoPlayer();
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
