/*
 * Pages through the PaperPraxisBean content held by AdaptiveTest12nAdaptActivity in a horizontal
 * RecyclerView, where a PagerSnapHelper settles on one item at a time. onCreate reads the bean,
 * and initViewConfig builds a TestDoAdaptAdapter over its content and registers this fragment as
 * the adapter's TestInfoListener. Option clicks then come back through onOptionsClick, which moves
 * on to the next item or, after the last one, switches the activity's view pager to page 1. A
 * scroll listener tracks the first visible position, reports each change to an optional
 * TestFragmentRvScrollListener and pauses the adapter's players. The players are also paused in
 * onPause and released in onDestroy.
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
import rzx.com.adultenglish.activity.AdaptiveTest12nAdaptActivity;
import rzx.com.adultenglish.adapter.TestAdapter;
import rzx.com.adultenglish.adapter.TestDoAdaptAdapter;
import rzx.com.adultenglish.base.BaseFragment;
import rzx.com.adultenglish.bean.PaperPraxisBean;
import rzx.com.adultenglish.listener.TestFragmentRvScrollListener;
import rzx.com.adultenglish.listener.TestInfoListener;
import rzx.com.adultenglish.widget.SmoothScrollLayoutManager;

public class AdaptiveTestAdaptFragment extends BaseFragment implements TestInfoListener {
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
     * Starts at -1, so the first scroll that shows an item counts as a change and reports -1 to
     * mListener as the old position.
     */
    private int latestPosition = -1;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AdaptiveTest12nAdaptActivity testActivity = (AdaptiveTest12nAdaptActivity) getActivity();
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
        // With no bean, no adapter is built and adapter stays null, which is why getAdapter
        // callers check for null before pausing or releasing.
        if (mPaperPraxisBean == null) return;
        layoutManager = new SmoothScrollLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setNestedScrollingEnabled(false);
        //adapter
        adapter = new TestDoAdaptAdapter(getActivity(), mPaperPraxisBean.getContent());
        recyclerView.setAdapter(adapter);
        adapter.setTestListener(this);
        // A cache as large as the item count keeps the views of pages scrolled away from instead
        // of recycling them.
        recyclerView.setItemViewCacheSize(mPaperPraxisBean.getContent().size());
        new PagerSnapHelper().attachToRecyclerView(recyclerView);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // The position is compared on every scroll callback, so the listener and the pause
                // run once per change of first visible item, not once per scrolled pixel.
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
        // findFirstVisibleItemPosition gives -1 when nothing is shown, and in that case nothing is
        // paused.
        if (newPos < 0) return;
        pauseAllMediaPlayer();
    }


    @Override
    public void onOptionsClick(int position) {
        // With 10 items, a click at position 9 switches the activity's pager to page 1, while a
        // click at position 3 smooth-scrolls to item 4.
        if (position == mPaperPraxisBean.getContent().size() - 1) {
            AdaptiveTest12nAdaptActivity testActivity = (AdaptiveTest12nAdaptActivity) getActivity();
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
        // The 300 ms delay lets the outer scroll lay out the target item so that
        // findViewHolderForAdapterPosition can find its holder. If the holder is still missing,
        // null fails the instanceof test and nothing scrolls.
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
