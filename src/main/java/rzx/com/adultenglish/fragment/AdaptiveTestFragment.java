/*
 * Presents the questions in the PaperPraxisBean owned by AdaptiveTest12nActivity as horizontal,
 * one-item-per-page RecyclerView pages snapped by a PagerSnapHelper. The bean is fetched in
 * onCreate, and initViewConfig uses it to build a TestAdapter, with this fragment set as the
 * adapter's TestInfoListener. When an option is clicked, onOptionsClick advances to the following
 * item, or on the last item moves the activity's view pager to page 1. Scrolling updates
 * latestPosition, notifies mListener when set, and pauses the adapter's players. onPause pauses
 * them too, and onDestroy releases them.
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
import rzx.com.adultenglish.activity.AdaptiveTest12nActivity;
import rzx.com.adultenglish.adapter.TestAdapter;
import rzx.com.adultenglish.base.BaseFragment;
import rzx.com.adultenglish.bean.PaperPraxisBean;
import rzx.com.adultenglish.listener.TestFragmentRvScrollListener;
import rzx.com.adultenglish.listener.TestInfoListener;
import rzx.com.adultenglish.widget.SmoothScrollLayoutManager;

public class AdaptiveTestFragment extends BaseFragment implements TestInfoListener {
    @BindView(R.id.recyclerview)
    RecyclerView recyclerView;

    SmoothScrollLayoutManager layoutManager;
    TestAdapter adapter;
    PaperPraxisBean mPaperPraxisBean;

    public void setTestFragmentRvScrollListener(TestFragmentRvScrollListener mListener) {
        this.mListener = mListener;
    }

    public TestFragmentRvScrollListener mListener;

    /**
     * The -1 start makes the first visible item always register as a change, so mListener first
     * sees -1 as the previous position.
     */
    private int latestPosition = -1;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This cast only succeeds when the host activity is an AdaptiveTest12nActivity.
        AdaptiveTest12nActivity testActivity = (AdaptiveTest12nActivity) getActivity();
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
        // Returning here leaves adapter null, so pause and release go through the null-checking
        // getAdapter.
        if (mPaperPraxisBean == null) return;
        layoutManager = new SmoothScrollLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setNestedScrollingEnabled(false);
        //adapter
        adapter = new TestAdapter(getActivity(), mPaperPraxisBean.getContent());
        recyclerView.setAdapter(adapter);
        adapter.setTestListener(this);
        // Sizing the view cache to the item count lets every page's views stay cached rather than
        // go back to the recycled pool.
        recyclerView.setItemViewCacheSize(mPaperPraxisBean.getContent().size());
        new PagerSnapHelper().attachToRecyclerView(recyclerView);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // Scroll callbacks arrive many times per swipe, and this check limits the
                // notification and pause to real changes of the first visible item.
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
        // A negative value is RecyclerView's no-position result, and it is ignored.
        if (newPos < 0) return;
        pauseAllMediaPlayer();
    }


    @Override
    public void onOptionsClick(int position) {
        // For example, with 5 items a click at index 4 hands over to pager page 1, and a click at
        // index 2 scrolls to index 3.
        if (position == mPaperPraxisBean.getContent().size() - 1) {
            AdaptiveTest12nActivity testActivity = (AdaptiveTest12nActivity) getActivity();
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
        // The inner scroll is posted 300 ms later so the item moved to by scrollToPosition has a
        // chance to be laid out and found. A null or different holder type makes the instanceof
        // check fail, and then nothing happens.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The one-argument overload passes -1, meaning only the outer list is moved.
                if (childPosition != -1) {
                    RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(groupPosition);
                    if (holder instanceof TestAdapter.ReadingViewHolder) {
                        ((TestAdapter.ReadingViewHolder) holder).recyclerView.scrollToPosition(childPosition);
                    }
                }

            }
        }, 300);
    }


    public TestAdapter getAdapter() {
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
