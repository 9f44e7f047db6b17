package rzx.com.adultenglish.fragment;

import android.os.Bundle;
import android.os.Handler;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import rzx.com.adultenglish.R;
import rzx.com.adultenglish.activity.TestAdaptActivity;
import rzx.com.adultenglish.adapter.TestAdaptAdapter;
import rzx.com.adultenglish.base.BaseFragment;
import rzx.com.adultenglish.bean.PaperPraxisAdaptBean;
import rzx.com.adultenglish.listener.TestFragmentRvScrollListener;
import rzx.com.adultenglish.listener.TestInfoListener;
import rzx.com.adultenglish.widget.SmoothScrollLayoutManager;

public class TestAdaptFragment extends BaseFragment implements TestInfoListener {
    @BindView(R.id.recyclerview)
    RecyclerView recyclerView;
    TestAdaptAdapter adapter;
    PaperPraxisAdaptBean mPaperPraxisBean;
    SmoothScrollLayoutManager layoutManager;

    /**
     * Replaces the bean that onCreate read from the activity; it affects the list only if called
     * before initViewConfig runs.
     */
    public void setmPaperPraxisBean(PaperPraxisAdaptBean mPaperPraxisBean) {
        this.mPaperPraxisBean = mPaperPraxisBean;
    }

    public TestFragmentRvScrollListener mListener;
    public void setTestFragmentRvScrollListener(TestFragmentRvScrollListener listener){
        this.mListener = listener;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needs to be hosted by TestAdaptActivity; the cast is not checked.
        mPaperPraxisBean = ((TestAdaptActivity)getActivity()).getmPaperPraxisBean();
    }

    @Override
    protected int initLayoutId() {
        return R.layout.fragment_test;
    }

    @Override
    protected void initViewConfig() {
        if(mPaperPraxisBean == null){
            return;
        }
        layoutManager = new SmoothScrollLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new TestAdaptAdapter(getActivity(),mPaperPraxisBean.getContent());
        recyclerView.setAdapter(adapter);
        recyclerView.setNestedScrollingEnabled(false);
        adapter.setTestListener(this);
        // Cache size equals the item count at setup, so each question's view and its players stay
        // built instead of being rebound. Pages loaded later do not raise this size.
        recyclerView.setItemViewCacheSize(mPaperPraxisBean.getContent().size());
        // Snaps each fling to a single item, so the horizontal list behaves like a pager.
        new PagerSnapHelper().attachToRecyclerView(recyclerView);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // True only when the last scroll step moved forward (dx > 0); a zero or backward step
            // resets it, so reaching the end by scrolling backward does not load more.
            boolean isSlidingToLast = false;
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // Reached the last item while swiping forward: load the next page
                if(newState == RecyclerView.SCROLL_STATE_IDLE
                        && manager.findLastCompletelyVisibleItemPosition() == (manager.getItemCount() - 1) && isSlidingToLast){
                        ((TestAdaptActivity)getActivity()).setPageSize(10);
                        ((TestAdaptActivity)getActivity()).Gexinghua(false,0);
                        ((TestAdaptActivity)getActivity()).setPage(((TestAdaptActivity)getActivity()).getPage() + 1);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // latestPosition starts at -1, so the first scroll reports -1 as the previous
                // position.
                if (latestPosition != layoutManager.findFirstVisibleItemPosition()) {
                    if(mListener != null){
                        mListener.onTestPositionChange(latestPosition,layoutManager.findFirstVisibleItemPosition());
                    }
                    latestPosition = layoutManager.findFirstVisibleItemPosition();
                    dealMp(latestPosition);
                }
                if (dx>0){
                   isSlidingToLast = true;
                }else {
                    isSlidingToLast = false;
                }
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }
    /**
     * Last reported first-visible position; -1 until the first scroll.
     */
    private int latestPosition = -1;

    private void dealMp(int position){
        // findFirstVisibleItemPosition gives -1 when nothing is shown; in that case the players
        // are left alone.
        if(position<0){
            return;
        }
        pauseAllMediaPlayer();
    }

    @Override
    public void onOptionsClick(int position) {
        // The last question leads to pager page 1; any other moves one item forward.
        if(position == mPaperPraxisBean.getContent().size() -1){
            ((TestAdaptActivity)getActivity()).getViewPager().setCurrentItem(1);
        }else {
            recyclerView.smoothScrollToPosition(position +1);
        }
    }
    public void setRecyclerViewPosition(final int groupPosition){
        // -1 tells the two-argument version to skip the inner scroll.
        setRecyclerViewPosition( groupPosition,-1);
  }
    public void setRecyclerViewPosition(final int groupPosition, final int childPosition){
        // Null before the views are bound, so a jump requested that early is ignored.
        if(recyclerView == null){
            return;
        }

        recyclerView.scrollToPosition(groupPosition);

        // Wait for the group's view holder to be laid out before scrolling its inner list
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if(childPosition!=-1){
                    RecyclerView.ViewHolder viewHolder =  recyclerView.findViewHolderForAdapterPosition(groupPosition);
                    if(viewHolder instanceof TestAdaptAdapter.ReadingViewHolder){
                        ((TestAdaptAdapter.ReadingViewHolder) viewHolder).recyclerView.scrollToPosition(childPosition);
                    }
                }
            }
        },300);
    }
    @Override
    protected void loadNetData() {

    }

    public TestAdaptAdapter getAdapter() {
        return adapter != null ? adapter:null;
    }
    /**
     * Pauses both the audio and the video players held by the adapter; does nothing before the
     * adapter exists.
     */
    public void pauseAllMediaPlayer() {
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
        // Keeps audio and video from playing while the fragment is not in the foreground.
        pauseAllMediaPlayer();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the players when the fragment is destroyed, after the superclass call.
        releaseAllMediaPlayer();
    }
}
