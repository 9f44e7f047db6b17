/*
 * Word-practice quiz that shows one question per horizontal page and adds a page each time the
 * user moves on. loadNetData fetches the first question with type 0. Answer taps report the result
 * through invoke, and a "next" tap fetches another question with type 1. That question is appended
 * to the adapter and scrolled into view. The adapter's latest-position analysis flag gates
 * fetching: a correct answer sets it, a next tap clears it before fetching, and a failed fetch
 * sets it back. onDestroy disposes the latest fetch and releases the adapter's audio player.
 */
package rzx.com.adultenglish.activity;

import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.text.TextUtils;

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
import rzx.com.adultenglish.adapter.WordPraxisAdapter;
import rzx.com.adultenglish.base.BaseActivity;
import rzx.com.adultenglish.bean.HttpResult;
import rzx.com.adultenglish.bean.WordPraxisBean;
import rzx.com.adultenglish.utils.SpUtils;
import rzx.com.adultenglish.utils.StatusBarUtils;
import rzx.com.adultenglish.utils.ToastUtils;
import rzx.com.adultenglish.widget.SmoothScrollLayoutManager;

public class WordPraxisActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    SmoothScrollLayoutManager manager = null;
    WordPraxisAdapter mAdapter = null;
    private BasePopupView getWordDialog = null;
    /**
     * Holds only the most recent fetch's disposable, overwritten by each getWord call; onDestroy
     * disposes just that one.
     */
    private Disposable getWordDisposable = null;
    /**
     * The word-practice calls name a frequency level (3 high, 2 medium, 1 low, as
     * AiWordPraxisActivity's tabs); this screen practises the high-frequency (hot) words.
     */
    private static final int FREQ = 3;


    @Override
    protected void initStatusBar() {
        StatusBarUtils.setStatusBar(this,true,true);
    }

    @Override
    protected int initLayoutId() {
        return R.layout.activity_word_praxis;
    }

    @Override
    protected void initViewConfig() {
        super.initViewConfig();
        setSupportActionBar(toolbar);
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
            ab.setTitle("");
        }
        manager = new SmoothScrollLayoutManager(this);
        manager.setOrientation(RecyclerView.HORIZONTAL);
        recyclerView.setLayoutManager(manager);
        PagerSnapHelper psHelp = new PagerSnapHelper();
        psHelp.attachToRecyclerView(this.recyclerView);
    }

    @Override
    protected void loadNetData() {
        super.loadNetData();
        // The opening fetch uses type 0; later fetches from the next button use type 1, and
        // restoreNextFlag acts only for type 1.
        getWord(0);
    }

    /**
     * 获取练习的单词数据
     */
    private void getWord(final int type) {
        // type is final so the anonymous observer can pass it to restoreNextFlag in both failure
        // paths.
        getUserApi().postWordPraxisGo(SpUtils.getPrDeviceId(),type,FREQ)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResult<WordPraxisBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        getWordDisposable = d;
                        getWordDialog = new XPopup.Builder(WordPraxisActivity.this)
                                .hasShadowBg(false) // 去掉半透明背景
                                .dismissOnTouchOutside(false) // 触摸外面消失失败
                                .asLoading().setTitle("正在加载单词").show();
                    }

                    @Override
                    public void onNext(HttpResult<WordPraxisBean> value) {
                        if (getWordDialog !=null && getWordDialog.isShow()){
                            getWordDialog.dismiss();
                        }
                        if (value.getStatus() == 200 && value.getResult() !=null){
                            setDataToRecycler(value.getResult());
                        }else {
                            // The server's message is shown when it is non-empty; otherwise a
                            // generic "request failed" text is used.
                            ToastUtils.showShort(WordPraxisActivity.this,!TextUtils.isEmpty(value.getMessage())?value.getMessage():"请求失败");
                            restoreNextFlag(type);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (getWordDialog !=null && getWordDialog.isShow()){
                            getWordDialog.dismiss();
                        }
                        ToastUtils.showShort(WordPraxisActivity.this,"请求失败");
                        restoreNextFlag(type);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * onNextClick clears the flag before calling getWord(1); setting it back on failure lets the
     * next tap try the fetch again. Type 0 has no earlier flag to restore, and the adapter may
     * still be null then.
     */
    private void restoreNextFlag(int type) {
        if (type == 1 && mAdapter != null) {
            mAdapter.setLatestPosAnalysisVisible(true);
        }
    }

    private void setDataToRecycler(WordPraxisBean result) {
        List<WordPraxisBean> aList = new ArrayList<>();
        if (!aList.isEmpty()){
            aList.clear();
        }
        // The single question is wrapped in a list because the adapter is built from, and appends,
        // lists.
        aList.add(result);
        if (mAdapter == null){
            mAdapter = new WordPraxisAdapter(this,aList);
            recyclerView.setAdapter(mAdapter);
        }else {
            mAdapter.addDataList(aList);
            mAdapter.notifyItemInserted(mAdapter.getDataList().size()-1);
            manager.scrollToPosition(mAdapter.getDataList().size()-1);
        }
        // The listener is set again on every load and replaces the previous one; its callbacks
        // read the current mAdapter field each time.
        mAdapter.setWordPraxisListener(new WordPraxisAdapter.WordPraxisListener() {
            @Override
            public void onCorrectClick(int parentPosition, int childPosition) { //正确
                // The flag is set and the last item refreshed so its analysis shows, then the
                // choice is recorded with status 1.
                mAdapter.setLatestPosAnalysisVisible(true);
                mAdapter.notifyItemChanged(mAdapter.getDataList().size()-1);
                invoke(mAdapter.getDataList().get(parentPosition),childPosition,1);
            }

            @Override
            public void onErrorClick(int parentPosition, int childPosition) {   //错误
                // A wrong choice is recorded with status 0 and leaves the flag unchanged, so the
                // next tap only scrolls until a correct answer is given.
                invoke(mAdapter.getDataList().get(parentPosition),childPosition,0);
            }

            @Override
            public void onNextClick(int position) { //下一个单词
                // When the flag is set it is cleared before fetching, so a second quick tap
                // scrolls instead of starting another fetch. When it is clear, the tap returns to
                // the newest page, for example after swiping back to an earlier question.
                if (mAdapter.isLatestPosAnalysisVisible()) {
                    mAdapter.setLatestPosAnalysisVisible(false);
                    getWord(1);
                }else {
                    manager.scrollToPosition(mAdapter.getDataList().size()-1);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // The pending fetch is disposed before super.onDestroy, so its callbacks do not touch the
        // popup or adapter afterwards.
        if (getWordDisposable != null) {
            getWordDisposable.dispose();
        }
        super.onDestroy();
        if (mAdapter!=null && mAdapter.getmMp3Player()!=null){
            mAdapter.getmMp3Player().release();
        }
    }

    /**
     * 提交练习结果
     */
    public void invoke(WordPraxisBean aBean,int childPosition,int stutus){
        // Sends the current position, frequency, word text, result status, the chosen option's
        // text, its 1-based number (childPosition 0 becomes "1") and the answer index. Every
        // callback is empty, so the response and any failure are ignored.
        getUserApi().postWordPraxisRecord(SpUtils.getPrDeviceId(),aBean.getCurPos(),FREQ,aBean.getWord().getWord(),stutus,
                aBean.getOptions().get(childPosition).getContent(),
                String.valueOf(childPosition+1),
                aBean.getAnswerIndex())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResult<Object>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(HttpResult<Object> objectHttpResult) {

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
