/*
 * Question pager of AiPushPaperTestActivity: a horizontal RecyclerView snapped one page at a time,
 * with one content item of the activity's bean per page. A scroll listener reports each change of
 * first visible page to mListener and pauses all media players. Answering a question moves to the
 * next page, or to the answer sheet after the last one. The sheet fragment calls
 * setRecyclerViewPosition to jump to a question, and media is paused in onPause and released in
 * onDestroy.
 */
package rzx.com.adultenglish.fragment;

import android.os.Bundle;
import android.os.Handler;

import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import rzx.com.adultenglish.R;
import rzx.com.adultenglish.activity.AiPushPaperTestActivity;
import rzx.com.adultenglish.adapter.TestAdapter;
import rzx.com.adultenglish.base.BaseFragment;
import rzx.com.adultenglish.bean.PaperPraxisBean;
import rzx.com.adultenglish.listener.TestFragmentRvScrollListener;
import rzx.com.adultenglish.listener.TestInfoListener;
import rzx.com.adultenglish.widget.SmoothScrollLayoutManager;

public class AiPushPaperTestFragment extends BaseFragment implements TestInfoListener {
    @BindView(R.id.recyclerview)
    RecyclerView recyclerView;
    /**
     * May stay null; when set, it receives the old and the new position on every page change.
     */
    public TestFragmentRvScrollListener mListener;

    public void setTestFragmentRvScrollListener(TestFragmentRvScrollListener listener) {
        mListener = listener;
    }

    /**
     * -1 means no page has been recorded yet, so the first onScrolled call at position 0 reports a
     * change from -1 to 0.
     */
    private int latestPosition = -1;
    TestAdapter adapter;
    SmoothScrollLayoutManager layoutManager;
    PaperPraxisBean mPaperPraxisBean;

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
        mPaperPraxisBean = ((AiPushPaperTestActivity) getActivity()).getmPaperPraxisBean();
    }

    @Override
    protected void initViewConfig() {
        if (null == mPaperPraxisBean) {
            return;
        }
        layoutManager = new SmoothScrollLayoutManager(getActivity());
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new TestAdapter(getActivity(), mPaperPraxisBean.getContent());
        recyclerView.setAdapter(adapter);
        recyclerView.setNestedScrollingEnabled(false);
        adapter.setTestListener(this);
        // Sizing the view cache to the item count keeps every page's view cached rather than
        // rebound when it scrolls off screen.
        recyclerView.setItemViewCacheSize(mPaperPraxisBean.getContent().size());
        PagerSnapHelper snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(recyclerView);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                //recyclerView页签切换监听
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

    /**
     * A negative position, such as when no item is visible, is ignored; otherwise every player is
     * paused, stopping audio left over from the previous page.
     */
    private void dealMp(int currentMpPosition) {
        if (currentMpPosition < 0) {
            return;
        }
        pauseAllMediaPlayer();
    }

    @Override
    public void onOptionsClick(int position) {
        int finishSize = mPaperPraxisBean.getContent().size();
        // With 10 items, answering at position 9 switches the pager to the sheet at index 1, while
        // answering at position 3 smooth-scrolls to page 4.
        if (position == finishSize - 1) {
            ((AiPushPaperTestActivity) getActivity()).getViewPager().setCurrentItem(1);
        } else {
            recyclerView.smoothScrollToPosition(position + 1);
        }
    }

    /**
     * -1 tells the two-argument version to skip the inner scroll.
     */
    public void setRecyclerViewPosition(int groupPosition) {
        setRecyclerViewPosition(groupPosition, -1);
    }

    public void setRecyclerViewPosition(final int groupPosition, final int childPosition) {
        // The view is not bound yet if this is called before initViewConfig, so the call is
        // ignored.
        if (null == recyclerView) {
            return;
        }
        recyclerView.scrollToPosition(groupPosition);
        // The 300 ms delay gives the outer jump time to lay out so the target holder can be found;
        // if it is not found, or is not a reading holder with an inner list, nothing more happens.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (childPosition != -1) {

                    RecyclerView.ViewHolder view = recyclerView.findViewHolderForAdapterPosition(groupPosition);
                    if (view instanceof TestAdapter.ReadingViewHolder) {
                        ((TestAdapter.ReadingViewHolder) view).recyclerView.scrollToPosition(childPosition);
                    }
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

    /**
     * Pausing here stops playback when the fragment is no longer in the foreground.
     */
    @Override
    public void onPause() {
        super.onPause();
        pauseAllMediaPlayer();
    }

    /**
     * Releasing the players frees their resources once the fragment is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        releaseAllMediaPlayer();
    }

}
