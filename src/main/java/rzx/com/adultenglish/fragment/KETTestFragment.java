/*
 * Shows the host activity's test questions one per page in a horizontal RecyclerView snapped by
 * PagerSnapHelper. Page changes are reported to an optional listener and pause all media players.
 * Choosing an answer moves forward one page, or on the last question switches the activity's pager
 * to the answer sheet. The sheet calls setRecyclerViewPosition to jump to a question and, after a
 * short delay, to a sub-question inside a reading question's own list. Media players are paused in
 * onPause and released in onDestroy.
 */
package rzx.com.adultenglish.fragment;

import android.os.Bundle;
import android.os.Handler;

import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import rzx.com.adultenglish.R;
import rzx.com.adultenglish.activity.KETTest12nActivity;
import rzx.com.adultenglish.adapter.TestAdapter;
import rzx.com.adultenglish.base.BaseFragment;
import rzx.com.adultenglish.bean.PaperPraxisBean;
import rzx.com.adultenglish.listener.TestFragmentRvScrollListener;
import rzx.com.adultenglish.listener.TestInfoListener;
import rzx.com.adultenglish.widget.SmoothScrollLayoutManager;

public class KETTestFragment extends BaseFragment implements TestInfoListener {


    @BindView(R.id.recyclerview)
    RecyclerView recyclerView;
    public TestFragmentRvScrollListener mListener;
    TestAdapter adapter;
    PaperPraxisBean mPaperPraxisBean;
    SmoothScrollLayoutManager layoutManager;
    /**
     * First visible page last seen by the scroll listener; it starts at -1, so the first scroll
     * reports a change from -1 to the first position.
     */
    private int latestPosition = -1;

    public void setTestFragmentRvScrollListener(TestFragmentRvScrollListener mListener) {
        this.mListener = mListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPaperPraxisBean = ((KETTest12nActivity) getActivity()).getTestPagerBean();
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
        recyclerView.setNestedScrollingEnabled(false);
        adapter = new TestAdapter(getActivity(), mPaperPraxisBean.getContent());
        recyclerView.setAdapter(adapter);
        adapter.setTestListener(this);

        // The cache size equals the number of questions, so pages scrolled off screen keep their
        // views instead of being rebound.
        recyclerView.setItemViewCacheSize(mPaperPraxisBean.getContent().size());

        //设置pagersnap则可只滑动一项
        new PagerSnapHelper().attachToRecyclerView(recyclerView);


        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // onScrolled fires many times during one swipe; comparing with latestPosition
                // reports each page change only once.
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

    private void dealMp(int position) {
        // findFirstVisibleItemPosition gives -1 when nothing is laid out, and in that case nothing
        // is paused.
        if(position<0){
            return;
        }

        pauseAllMediaPlayer();
    }


    @Override
    protected int initLayoutId() {
        return R.layout.fragment_test;
    }

    @Override
    public void onOptionsClick(int position) {
        if (position == mPaperPraxisBean.getContent().size() - 1) {//最后一题选择答案自动跳转到sheet专页面
            ((KETTest12nActivity) getActivity()).getViewPager().setCurrentItem(1);
        } else {
            // Otherwise scrolls smoothly to the next question, one page on.
            recyclerView.smoothScrollToPosition(position + 1);
        }
    }

    public void setRecyclerViewPosition(int groupPosition) {
        // -1 tells the two-argument version to scroll only the outer list.
        setRecyclerViewPosition(groupPosition, -1);
    }

    //跳转到指定题目的指定位置
    public void setRecyclerViewPosition(final int groupPosition, final int childPosition) {
        if (recyclerView == null) {
            return;
        }

        // The outer list jumps at once; the 300 ms delay below gives it time to lay out the target
        // page before that page's holder is looked up.
        recyclerView.scrollToPosition(groupPosition);

        //延迟执行，待外层滚动后再滚动子列表
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                if (childPosition == -1) {
                    return;
                }

                // This is null if the page is not laid out yet; the instanceof check rejects null
                // and non-reading pages, so only reading questions scroll their inner list.
                RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(groupPosition);
                if (holder instanceof TestAdapter.ReadingViewHolder) {//防止报错
                    ((TestAdapter.ReadingViewHolder) holder).recyclerView.scrollToPosition(childPosition);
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
     * Does nothing before initViewConfig has created the adapter.
     */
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
