/*
 * Horizontal, one-question-per-page test view of the AI guess paper. The PaperPraxisBean is read
 * from the host activity, bound to a TestAdapter, and snapped page by page. Each page change is
 * reported to an optional listener and pauses the adapter's audio. The sheet fragment calls
 * setRecyclerViewPosition to jump to a question, onOptionsClick from the adapter moves to the next
 * question or to the sheet page after the last one, and a saved position can be restored when the
 * page opens.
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
import rzx.com.adultenglish.activity.AiGuessPaperModeTestActivity;
import rzx.com.adultenglish.adapter.TestAdapter;
import rzx.com.adultenglish.base.BaseFragment;
import rzx.com.adultenglish.bean.PaperPraxisBean;
import rzx.com.adultenglish.listener.TestFragmentRvScrollListener;
import rzx.com.adultenglish.listener.TestInfoListener;
import rzx.com.adultenglish.utils.AllTikuPaperPosMapUtil;
import rzx.com.adultenglish.utils.SpUtils;
import rzx.com.adultenglish.widget.SmoothScrollLayoutManager;

public class AiGuessPaperModeTestFragment extends BaseFragment implements TestInfoListener {

    TestAdapter adapter;
    PaperPraxisBean mPaperPraxisBean;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerView;

    SmoothScrollLayoutManager layoutManager;
    /**
     * Holds -1 until a page has been seen, so the first scroll reports a change from -1.
     */
    private int latestPosition = -1;
    public TestFragmentRvScrollListener mListener;

    public void setTestFragmentRvScrollListener(TestFragmentRvScrollListener listener){
        mListener = listener;
    }

    @Override
    protected int initLayoutId() {
        return R.layout.fragment_test;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPaperPraxisBean = ((AiGuessPaperModeTestActivity)getActivity()).getmPaperPraxisBean();
    }

    @Override
    protected void initViewConfig() {
        // With no paper, layoutManager and adapter stay null and getAdapter returns null.
        if(mPaperPraxisBean == null) return;
        layoutManager = new SmoothScrollLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new TestAdapter(getActivity(), mPaperPraxisBean.getContent());
        recyclerView.setAdapter(adapter);
        recyclerView.setNestedScrollingEnabled(false);
        adapter.setTestListener(this);
        // A cache as large as the question count keeps every page's view alive instead of
        // rebinding it when it scrolls off screen.
        recyclerView.setItemViewCacheSize(mPaperPraxisBean.getContent().size());
        // PagerSnapHelper makes each swipe settle on exactly one question.
        new PagerSnapHelper().attachToRecyclerView(recyclerView);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // onScrolled fires many times per swipe; comparing with latestPosition reports
                // each page change once, e.g. a swipe from 2 to 3 calls onTestPositionChange(2, 3)
                // a single time.
                if(latestPosition != layoutManager.findFirstVisibleItemPosition()){
                    if(mListener != null)
                        mListener.onTestPositionChange(latestPosition, layoutManager.findFirstVisibleItemPosition());
                    latestPosition = layoutManager.findFirstVisibleItemPosition();
                    dealMp(latestPosition);
                }

                super.onScrolled(recyclerView, dx, dy);
            }
        });
        //历史记录回显
        if(SpUtils.getRecordHistoryAnswerBoolean() && AllTikuPaperPosMapUtil.getMap(getGson()) != null
                && AllTikuPaperPosMapUtil.getMap(getGson())
                .get(((AiGuessPaperModeTestActivity)getActivity()).getCourseId()
                        + ((AiGuessPaperModeTestActivity)getActivity()).getAiGuessTitle()
                        + ((AiGuessPaperModeTestActivity)getActivity()).getSubCourseId()) != null){
            Integer pos = AllTikuPaperPosMapUtil.getMap(getGson())
                    .get(((AiGuessPaperModeTestActivity)getActivity()).getCourseId()
                            + ((AiGuessPaperModeTestActivity)getActivity()).getAiGuessTitle()
                            + ((AiGuessPaperModeTestActivity)getActivity()).getSubCourseId());
            // A saved position at or past the number of questions is ignored.
            if(pos < mPaperPraxisBean.getContent().size())
                setRecyclerViewPosition(pos);
        }
    }

    @Override
    protected void loadNetData() {

    }

    private void dealMp(int pos){
        // A position below zero (no visible item) needs no audio handling.
        if(pos < 0) return;//no need
        pauseAllMediaPlayer();
    }

    @Override
    public void onOptionsClick(int groupPosition) {
       // On the last question the pager moves to the sheet page (item 1) for submitting; otherwise
       // it scrolls to the next question.
       if(groupPosition == mPaperPraxisBean.getContent().size() - 1){
           //到最后一个了，直接跳到交卷界面
           ((AiGuessPaperModeTestActivity)getActivity()).getViewPager().setCurrentItem(1);
       }
       else{
           recyclerView.smoothScrollToPosition(groupPosition + 1);
       }
    }

    /**
     * -1 as the child means no inner scroll is done.
     */
    public void setRecyclerViewPosition(int groupPosition) {
        setRecyclerViewPosition(groupPosition, -1);
    }

    public void setRecyclerViewPosition(int groupPosition, int childPosition) {
        if (recyclerView == null) {
            return;
        }
        // Jumps without animation, then waits 300 ms so the page's view holder exists before it is
        // looked up; only reading-type holders have an inner list to scroll to childPosition.
        recyclerView.scrollToPosition(groupPosition);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (childPosition != -1) {
                    RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(groupPosition);
                    if (viewHolder instanceof TestAdapter.ReadingViewHolder) {
                        ((TestAdapter.ReadingViewHolder) viewHolder).recyclerView.scrollToPosition(childPosition);
                    }
                }
            }
        }, 300);
    }

    public SmoothScrollLayoutManager getLayoutManager(){
        return layoutManager;
    }

    public TestAdapter getAdapter(){
        if(adapter != null)
            return adapter;
        return null;
    }

    /**
     * 暂停适配器中所有播放器的音频
     */
    public void pauseAllMediaPlayer() {
        if (getAdapter() != null) {
            getAdapter().pauseAllMediaPlayer();
        }
    }

    public void releaseAllMediaPlayer() {
        if (getAdapter() != null)
            getAdapter().releaseAllMediaPlayer();
    }

    /**
     * Pausing here stops audio when the screen goes to the background.
     */
    @Override
    public void onPause() {
        super.onPause();
        pauseAllMediaPlayer();
    }

    /**
     * Releasing the players at destroy frees the adapter's audio players.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        releaseAllMediaPlayer();
    }

}
