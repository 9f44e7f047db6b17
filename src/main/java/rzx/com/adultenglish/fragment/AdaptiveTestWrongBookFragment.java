/*
 * Lets the user swipe through the PaperPraxisBean content supplied by
 * AdaptiveTest12nWrongBookActivity, shown as a horizontal RecyclerView that a PagerSnapHelper pins
 * to one item per page. onCreate takes the bean from the activity. initViewConfig wraps its
 * content in a TestDoAdaptAdapter and hands this fragment to it as TestInfoListener, so option
 * clicks reach onOptionsClick. That method scrolls on to the next item, or for the final item
 * switches the activity's view pager to page 1. A scroll listener reports first-visible-position
 * changes to mListener and pauses the adapter's players, which onPause also pauses and onDestroy
 * releases.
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
import rzx.com.adultenglish.activity.AdaptiveTest12nWrongBookActivity;
import rzx.com.adultenglish.adapter.TestAdapter;
import rzx.com.adultenglish.adapter.TestDoAdaptAdapter;
import rzx.com.adultenglish.base.BaseFragment;
import rzx.com.adultenglish.bean.PaperPraxisBean;
import rzx.com.adultenglish.listener.TestFragmentRvScrollListener;
import rzx.com.adultenglish.listener.TestInfoListener;
import rzx.com.adultenglish.widget.SmoothScrollLayoutManager;

public class AdaptiveTestWrongBookFragment extends BaseFragment implements TestInfoListener {
    @BindView(R.id.recyclerview)
    RecyclerView recyclerView;

    SmoothScrollLayoutManager layoutManager;
    TestDoAdaptAdapter adapter;
    PaperPraxisBean mPaperPraxisBean;

    public void setTestFragmentRvScrollListener(TestFragmentRvScrollListener mListener) {
        this.mListener = mListener;
    }

    public TestFragmentRvScrollListener mListener;

    /**
     * Kept at -1 until the first scroll, so the first reported change always has -1 as its old
     * position.
     */
    private int latestPosition = -1;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AdaptiveTest12nWrongBookActivity testActivity = (AdaptiveTest12nWrongBookActivity) getActivity();
        // A host of any other activity class makes this cast throw, so the fragment is tied to
        // AdaptiveTest12nWrongBookActivity.
        mPaperPraxisBean = testActivity.getTestPagerBean();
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
        // If the activity had no bean, the view is left without an adapter and adapter stays null.
        if (mPaperPraxisBean == null) return;
        layoutManager = new SmoothScrollLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setNestedScrollingEnabled(false);
        //adapter
        adapter = new TestDoAdaptAdapter(getActivity(), mPaperPraxisBean.getContent());
        recyclerView.setAdapter(adapter);
        adapter.setTestListener(this);
        // Setting the cache to the full item count means pages that leave the screen keep their
        // views instead of being recycled.
        recyclerView.setItemViewCacheSize(mPaperPraxisBean.getContent().size());
        new PagerSnapHelper().attachToRecyclerView(recyclerView);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // Comparing against the stored position makes onTestPositionChange and the pause
                // fire once per page change, although onScrolled runs for every scroll step.
                if (latestPosition != layoutManager.findFirstVisibleItemPosition()) {
                    if (mListener != null)
                        mListener.onTestPositionChange(latestPosition, layoutManager.findFirstVisibleItemPosition());
                    latestPosition = layoutManager.findFirstVisibleItemPosition();

                    dealMp(latestPosition);
                }
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    private void dealMp(int newPos) {
        // A position of -1, which RecyclerView reports when no item is visible, skips the pause.
        if (newPos < 0) return;
        pauseAllMediaPlayer();
    }


    @Override
    public void onOptionsClick(int position) {
        // Given 8 items, clicking at position 7 moves the activity's pager to page 1, and clicking
        // at position 0 smooth-scrolls to position 1.
        if (position == mPaperPraxisBean.getContent().size() - 1) {
            AdaptiveTest12nWrongBookActivity testActivity = (AdaptiveTest12nWrongBookActivity) getActivity();
            testActivity.getViewPager().setCurrentItem(1);
        } else {
            recyclerView.smoothScrollToPosition(position + 1);
        }
    }


    public void setRecyclerViewPosition(int position) {
        setRecyclerViewPosition(position, -1);
    }

    public void setRecyclerViewPosition(final int groupPosition, final int childPosition) {
        if (recyclerView == null)
            return;
        recyclerView.scrollToPosition(groupPosition);
        // The 300 ms wait gives the list time to lay out the item scrolled to, so its holder can
        // be looked up. The inner list is scrolled only when that holder is a
        // TestAdapter.ReadingViewHolder and childPosition is not -1.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (childPosition != -1) {
                    RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(groupPosition);
                    if (holder instanceof TestAdapter.ReadingViewHolder) {
                        ((TestAdapter.ReadingViewHolder) holder).recyclerView.scrollToPosition(childPosition);
                    }
                }

            }
        }, 300);
    }


    public TestDoAdaptAdapter getAdapter() {
        if (adapter != null)
            return adapter;
        else return null;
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
