/*
 * Runs a one-word-at-a-time vocabulary drill inside a tabbed activity. When the fragment is lazily
 * shown it asks the server for the current word with type 0. Each later request, type 1 for the
 * next word or -1 to reset, appends the returned word as a new page of a horizontal, snapping
 * RecyclerView. Answer taps come back from the adapter through a listener: a correct choice
 * reveals the analysis, and each choice is posted to the server as a record. The host must be
 * AiWordPraxisActivity, because its tab layout and audio player are cast out of getActivity().
 */
package rzx.com.adultenglish.fragment;

import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import rzx.com.adultenglish.R;
import rzx.com.adultenglish.activity.AiWordPraxisActivity;
import rzx.com.adultenglish.adapter.AiWordPraxisRvAdapter;
import rzx.com.adultenglish.base.LazyBaseFragment;
import rzx.com.adultenglish.bean.HttpResult;
import rzx.com.adultenglish.bean.WordPraxisBean;
import rzx.com.adultenglish.utils.SpUtils;
import rzx.com.adultenglish.utils.ToastUtils;
import rzx.com.adultenglish.widget.SmoothScrollLayoutManager;

/**
 * 单词演练
 * */
public class AiWordPraxisFragment extends LazyBaseFragment {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    /**
     * Created once, together with the adapter, on the first word; reused afterwards to jump to the
     * newest page after each append.
     */
    SmoothScrollLayoutManager manager = null;
    AiWordPraxisRvAdapter mAdapter = null;

    /**
     * 请求单词加载中
     * */
    private BasePopupView getWordDialog = null;
    /**
     * Held so onDestroyView can cancel a pending first-load or next-word request; reset requests
     * never set it.
     */
    private Disposable getWordDisposable = null;
    /**
     * Frequency value read from FLAG_FREQ and sent with every word request and answer record;
     * stays 0 when no arguments were given.
     */
    private int freq = 0;
    /**
     * Index of this fragment's tab in the host activity's tab layout; that tab's title gets the
     * progress suffix.
     */
    private int titlePosition = 0;

    /**
     * Bundle keys under which the creator of this fragment passes freq and titlePosition.
     */
    public static final String FLAG_FREQ = "flag_freq";
    public static final String FLAG_TITLE_POSITION = "flag_title_position";

    @Override
    protected int initLayoutId() {
        return R.layout.fragment_ai_word_praxis;
    }

    @Override
    protected void initViewConfig() {
        super.initViewConfig();
        if (getArguments() != null){
          // Bundle.getInt returns 0 for a missing key, so an absent value falls back to 0.
          freq =  getArguments().getInt(FLAG_FREQ);
          titlePosition = getArguments().getInt(FLAG_TITLE_POSITION);
        }
    }

    @Override
    protected void loadNetData() {
        // A fresh fragment always starts with type 0, so the server returns the learner's current
        // word rather than advancing.
        getWord(0);
    }

    @Override
    public void onDestroyView() {
        if (getWordDisposable != null && !getWordDisposable.isDisposed()) {
            getWordDisposable.dispose();
            if (getWordDialog != null && getWordDialog.isShow()) {
                getWordDialog.dismiss();
            }
        }
        super.onDestroyView();
    }

    /**
     * 获取单词
     * @param type 0 首次加载  1 下一个单词  -1 重置学习
     * */
    private void getWord(int type){
        // The request runs on a new thread and its reply is delivered on the main thread, where
        // the popup, toast and adapter are touched.
        this.getUserApi().postWordPraxisGo(SpUtils.getPrDeviceId(),type,freq).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<HttpResult<WordPraxisBean>>() {
            @Override
            public void onSubscribe(Disposable d) {
                // A reset (-1) changes the user's progress on the server, so it is left to finish.
                if (type != -1) getWordDisposable = d;
                // A new loading popup is shown for every request; touches outside it don't close
                // it, so it stays up until a reply or error arrives.
                getWordDialog = new XPopup.Builder(getActivity()).hasShadowBg(false).
                        dismissOnTouchOutside(false).
                        asLoading().setTitle("正在加载单词").show();
            }

            @Override
            public void onNext(HttpResult<WordPraxisBean> mWordPraxisBeanHttpResult) {
                if (getWordDialog != null && getWordDialog.isShow()){
                    getWordDialog.dismiss();
                }
                // A reset is not disposed, so its reply may come after the screen has closed.
                if (getActivity() == null) return;
                // Only a 200 status with a non-null result is rendered; anything else shows the
                // server message, or a generic failure text when that message is empty.
                if (mWordPraxisBeanHttpResult.getStatus() == 200 && mWordPraxisBeanHttpResult.getResult() != null){
                    setDataToRecycler(mWordPraxisBeanHttpResult.getResult());
                }else {
                    ToastUtils.showShort(getActivity(), !TextUtils.isEmpty(mWordPraxisBeanHttpResult.getMessage())?mWordPraxisBeanHttpResult.getMessage():"请求失败");
                }
            }

            @Override
            public void onError(Throwable e) {
                if (getWordDialog != null && getWordDialog.isShow()){
                    getWordDialog.dismiss();
                }
                if (getActivity() == null) return;
                ToastUtils.showShort(getActivity(), "请求失败");
            }

            @Override
            public void onComplete() {

            }
        });
    }

    private void  setDataToRecycler(WordPraxisBean mWordPraxisBean){
        // Keeps the first two characters of the current tab title and appends 1-based progress.
        // For curPos 4 and total 20, a title starting with AB becomes AB(5/20). Repeated calls
        // don't stack suffixes, because substring(0,2) drops the old one.
        if (((AiWordPraxisActivity) getActivity()).getTabLayout().getTitleView(titlePosition) != null){
            ((AiWordPraxisActivity) getActivity()).getTabLayout().getTitleView(titlePosition).setText(((AiWordPraxisActivity) getActivity()).getTabLayout().getTitleView(titlePosition).getText().toString().substring(0,2)+"("+(mWordPraxisBean.getCurPos()+1)+"/"+(mWordPraxisBean.getTotal())+")");
        }

        // A one-element list wraps the new word so it fits both the adapter constructor and its
        // list-based addDataList.
        List<WordPraxisBean> mList = new ArrayList<>();
        if (!mList.isEmpty()) mList.clear();
        mList.add(mWordPraxisBean);
        // First word: a horizontal layout plus PagerSnapHelper makes each word fill one page that
        // snaps into place.
        if (null == mAdapter){
            manager = new SmoothScrollLayoutManager(getActivity());
            manager.setOrientation(RecyclerView.HORIZONTAL);
            recyclerView.setLayoutManager(manager);
            PagerSnapHelper pagerSnapHelper = new PagerSnapHelper();
            pagerSnapHelper.attachToRecyclerView(recyclerView);
            mAdapter = new AiWordPraxisRvAdapter(getActivity(),mList, ((AiWordPraxisActivity) getActivity()).getMp3Player());
            recyclerView.setAdapter(mAdapter);
        }else {
            // Later words are appended. The analysis flag is cleared so the new page starts
            // unanswered, then the inserted last item is announced and the view jumps to it.
            mAdapter.addDataList(mList);
            mAdapter.setLatestPosAnalysisVisible(false);
            mAdapter.notifyItemInserted(mAdapter.getDataList().size()-1);
            manager.scrollToPosition(mAdapter.getDataList().size()-1);
        }

        // Set again after every render, replacing the previous listener; it reads each word from
        // the adapter list by position, so it always sees the current data.
        mAdapter.setWordPraxisListener(new AiWordPraxisRvAdapter.WordPraxisListener() {
            @Override
            public void onNextClick(int pos) {
                // Next only advances once the newest page's analysis is visible, which happens
                // after a correct answer; otherwise it just scrolls back to the newest page.
                if (mAdapter.isLatestPosAnalysisVisible()){
                    // curPos is 0-based, so curPos == total-1 is the last word. For example,
                    // curPos 19 of 20 offers a reset dialog that requests type -1 instead of a
                    // next word.
                    if (mAdapter.getDataList().get(pos).getCurPos() == mAdapter.getDataList().get(pos).getTotal()-1){
                        new AlertDialog.Builder(getActivity()).setTitle("提示")
                                .setMessage("单词已经背完是否要重置？")
                                .setPositiveButton("重置", (di, whichButton) -> {
                                    di.dismiss();
                                    getWord(-1);
                                })
                                .setNegativeButton("否", (di, whichButton) -> {

                                }).show();
                    }else {
                        getWord(1);
                    }
                }else {
                    //滚动到最后一个，查看解析
                    manager.scrollToPosition(mAdapter.getDataList().size()-1);
                }

            }

            @Override
            public void onCorrectClick(int pos,int selectOptionsPostion) {
                // A correct choice marks the analysis visible and redraws only the last item,
                // which is what unlocks Next.
                mAdapter.setLatestPosAnalysisVisible(true);
                //选择正确
                mAdapter.notifyItemChanged(mAdapter.getDataList().size()-1);
                updatePortal(mAdapter.getDataList().get(pos),selectOptionsPostion,1);
            }

            @Override
            public void onErrorClick(int pos,int selectOptionsPostion) {
                //选择错误
                updatePortal(mAdapter.getDataList().get(pos),selectOptionsPostion,0);
            }
        });
    }

    /**
     * 更新选择状态
     * */
    public void updatePortal(WordPraxisBean data,int selectOptionsPostion,int isRight){
        // Posts one answer record: word position, freq, the word text, 1 or 0 for correctness, the
        // chosen option's content, the chosen option as a 1-based string (index 2 sends "3") and
        // the bean's answer index. The reply and any error are ignored.
        getUserApi().postWordPraxisRecord(SpUtils.getPrDeviceId(),
                data.getCurPos(),
                freq,data.getWord().getWord()
                ,isRight, data.
                        getOptions().get(selectOptionsPostion).getContent(),
                String.valueOf(selectOptionsPostion+1),data.getAnswerIndex())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResult<Object>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(HttpResult<Object> mWordPraxisBeanHttpResult) {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }
}
