/*
 * Shows one adaptive-practice item set handed over in the launch extras, lets the user answer it,
 * submits the answers, reveals the analysis, and then loads the next recommended item.
 * initViewConfig reads the serialized PaperPraxisBean and progress counts, binds the items to a
 * horizontal, page-snapping RecyclerView and fills the knowledge-point bar. Submit posts answers
 * with answer time, then marks the first item's analysis visible, fetches its knowledge-point
 * detail and swaps Submit for Next. Next posts analysis viewing time and then, whether or not that
 * post succeeds, chains two requests for the next content and the progress, opens the screen that
 * matches the content type, and finishes this one. The answer and analysis timestamps are stamped
 * only on the first content entry, so the start stamps must be set before submit and before next.
 */
package rzx.com.adultenglish.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import anet.channel.util.StringUtils;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.AttachPopupView;
import com.lxj.xpopup.core.BasePopupView;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rzx.com.adultenglish.R;
import rzx.com.adultenglish.adapter.TestDoAdaptAdapter;
import rzx.com.adultenglish.base.BaseActivity;
import rzx.com.adultenglish.bean.HttpResult;
import rzx.com.adultenglish.bean.KnowAnalysisDetailBean;
import rzx.com.adultenglish.bean.PaperPraxisAdaptBean;
import rzx.com.adultenglish.bean.PaperPraxisBean;
import rzx.com.adultenglish.utils.SpUtils;
import rzx.com.adultenglish.utils.StatusBarUtils;
import rzx.com.adultenglish.utils.ToastUtils;
import rzx.com.adultenglish.widget.SmoothScrollLayoutManager;

public class AdaptiveTestWritingAdaptActivity extends BaseActivity {

    /**
     * Item set being answered, read from the "flag_adaptive_praxis_bean" extra; null when the
     * activity starts without extras, which the view, favourite, text-size and task-bar methods
     * check before use. Its first content entry carries the timestamps, collect flag and knowledge
     * point that the handlers below read and write.
     */
    PaperPraxisBean mPaperPraxisBean;

    /**
     * Created only in setDataToView, so it stays null when the bean is missing or has no content;
     * getAdapter returns it as is and the media-player helpers check for null.
     */
    TestDoAdaptAdapter adapter;

    /**
     * Horizontal layout manager that the scroll listener asks for the first visible position to
     * detect a page change.
     */
    SmoothScrollLayoutManager layoutManager;

    @BindView(R.id.iv_config)
    ImageView ivConfig;

    @BindView(R.id.ll_donepraxisnum)
    LinearLayout ll_donepraxisnum;


    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.iv_fav)
    ImageView ivFav;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;


    /**
     * Shows progress as "done/total"; filled from the launch extras and later from the counts
     * returned by a successful submit, and clicking it opens the history list.
     */
    @BindView(R.id.tv_donepraxisnum)
    TextView tv_donepraxisnum;

    /**
     * Stays in its layout state until setDataToTaskTabInfo finds at least one content entry and
     * makes it visible.
     */
    @BindView(R.id.ll_task_bar)
    LinearLayout ll_taskBar;

    @BindView(R.id.ll_know_point)
    LinearLayout ll_knowPoint;

    /**
     * Shows the first item's knowledge-point name underlined; clicking it opens the detail screen
     * for mStudyknowId.
     */
    @BindView(R.id.tv_know_point)
    TextView tv_knowPoint;

    /**
     * Knowledge id copied from the first content entry by setDataToTaskTabInfo; stays null when
     * there is no content, and then the detail screen receives a null "key_know_id".
     */
    private String mStudyknowId = null;

    /**
     * Holds the submit and next buttons; setDataToView makes it visible once there is content to
     * answer.
     */
    @BindView(R.id.layout_operate)
    RelativeLayout ll_operate;

    /**
     * Made visible by updateUI after a successful submit; clicking it reports analysis time and
     * loads the next item.
     */
    @BindView(R.id.tv_next)
    TextView tvNext;

    /**
     * Hidden by updateUI after a successful submit, so answers for this item are sent through it
     * once per successful round.
     */
    @BindView(R.id.tv_submit)
    TextView tvSubmit;

    /**
     * Loading popups, one per request kind, kept in fields so the request's callbacks can dismiss
     * the one they opened; only obtainAdaptivePraxisDialog is reset to null after dismissal.
     */
    private BasePopupView submitDialog, submitAnalysisDialog, favDialog, cancelFavDialog, obtainAdaptivePraxisDialog, getKnowDetailDialog;

    @Override
    protected int initLayoutId() {
        return R.layout.activity_adaptive_test_adapt_writing;
    }

    /**
     * Left empty: the content arrives complete in the intent extras, so nothing is fetched when
     * the screen opens.
     */
    @Override
    protected void loadNetData() {

    }

    @Override
    protected void initStatusBar() {
        StatusBarUtils.setStatusBar(this, true, true);
    }

    /**
     * Reads the extras only when present; for example done 3 and total 10 show "3/10道题", and
     * missing int keys read as 0, giving "0/0道题". setDataToTaskTabInfo runs even without extras
     * and returns early when there is no bean.
     */
    @Override
    protected void initViewConfig() {
        if (getIntent().getExtras() != null) {
            Bundle b = getIntent().getExtras();
            // getSerializable yields null when the key is absent; setDataToView and the other
            // guarded methods then return without touching the views.
            mPaperPraxisBean = (PaperPraxisBean) b.getSerializable("flag_adaptive_praxis_bean");
            int donePraxis = b.getInt("flag_done_praxis_num");
            int totalPraxis = b.getInt("flag_total_praxis_num");
            tv_donepraxisnum.setText(donePraxis + "/" + totalPraxis + "道题");
            setDataToView();
        }
        setDataToTaskTabInfo();
        // The toolbar becomes the action bar so the title and the back arrow below apply to it.
        setSupportActionBar(toolbar);
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            //显示自带返回键
            ab.setDisplayHomeAsUpEnabled(true);
            ab.setTitle("个性化学习");
        }
    }

    /**
     * Single click handler for the six bound views, dispatched by view id.
     */
    @OnClick({R.id.iv_config, R.id.iv_fav, R.id.tv_submit, R.id.tv_next, R.id.tv_donepraxisnum, R.id.tv_know_point})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_config:
                delTextConfigClick();
                break;
            case R.id.iv_fav:
                delFavClick();
                break;
            case R.id.tv_submit:
                performSubmit();
                break;
            case R.id.tv_next:
                dealClickNext();
                break;
            case R.id.tv_donepraxisnum:
                // Opens the history list on top of this screen; this activity is not finished, so
                // going back returns to the current item.
                Intent intent1 = new Intent(AdaptiveTestWritingAdaptActivity.this, TestAdaptActivity.class);
                Bundle mbundle = new Bundle();
                mbundle.putString("type", "gexinghua");
                mbundle.putString("title", "个性化推荐历史记录");
                intent1.putExtras(mbundle);
                startActivity(intent1);
                break;
            case R.id.tv_know_point:
                // Passes the knowledge id captured in setDataToTaskTabInfo; it is null when no
                // content was loaded.
                Intent intent = new Intent(AdaptiveTestWritingAdaptActivity.this, KnowStudyDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("key_know_id", mStudyknowId);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * Binds the content list to the pager and stamps the answer start time; returns without
     * changes when there is no content. The cache size equals the item count so pages that scroll
     * out of view are kept in the cache rather than recycled, and PagerSnapHelper makes each swipe
     * settle on exactly one item.
     */
    private void setDataToView() {
        if (mPaperPraxisBean == null || mPaperPraxisBean.getContent() == null || mPaperPraxisBean.getContent().isEmpty())
            return;
        //操作按钮
        ll_operate.setVisibility(View.VISIBLE);
        // performSubmit computes the answer time from this stamp and the end stamp, using 0 unless
        // both are set.
        mPaperPraxisBean.getContent().get(0).setStartAnswerTime(System.currentTimeMillis());
        layoutManager = new SmoothScrollLayoutManager(this);
        layoutManager.setOrientation(SmoothScrollLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setNestedScrollingEnabled(false);
        adapter = new TestDoAdaptAdapter(this, mPaperPraxisBean.getContent());
        adapter.setShowCourseAD(true);
        recyclerView.setAdapter(adapter);
        recyclerView.setItemViewCacheSize(mPaperPraxisBean.getContent().size());
        new PagerSnapHelper().attachToRecyclerView(recyclerView);
        // onScrolled fires many times during one swipe; comparing against latestPosition makes the
        // icon update and media pause run once per page change. latestPosition starts at -1, so
        // the first reported page 0 already counts as a change.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (latestPosition != layoutManager.findFirstVisibleItemPosition()) {
                    latestPosition = layoutManager.findFirstVisibleItemPosition();
                    updateToolBarMenuStatus();
                    // A position below 0, meaning no visible item, is ignored by dealMp.
                    dealMp(latestPosition);
                }
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    /**
     * Stamps the analysis end time on the first item only, so every other item reports a viewing
     * time of 0 in submitAnalysisTime, whose callbacks then load the next item.
     */
    private void dealClickNext() {
        mPaperPraxisBean.getContent().get(0).setEndAnalysisTime(System.currentTimeMillis());
        submitAnalysisTime(mPaperPraxisBean.getContent());
    }

    /**
     * Pauses playback, stamps the answer end time, builds the answer list and posts it; the UI
     * moves to the analysis state only when the server answers with status 200 and a result.
     */
    private void performSubmit() {
        //暂停所有音频播放
        pauseAllMediaPlayer();
        //结束答题时间
        mPaperPraxisBean.getContent().get(0).setEndAnswerTime(System.currentTimeMillis());
        List<PaperPraxisBean.ContentBean> contentBeanList = mPaperPraxisBean.getContent();
        // For items with sub-questions, joins each sub-answer into one comma-separated string on
        // the parent, writing "" for unanswered ones; sub-answers "A", none and "C" give "A,,C".
        // Items without sub-questions keep their own answer unchanged.
        for (int i = 0; i < contentBeanList.size(); i++) {
            if (contentBeanList.get(i).getSubTestPaperContent() == null || contentBeanList.get(i).getSubTestPaperContent().isEmpty())
                continue;
            String str = "";
            for (int j = 0; j < contentBeanList.get(i).getSubTestPaperContent().size(); j++) {
                if (j == contentBeanList.get(i).getSubTestPaperContent().size() - 1) {
                    str = str + (TextUtils.isEmpty(contentBeanList.get(i).getSubTestPaperContent().get(j).getCurrentAnsIndex()) ? "" : contentBeanList.get(i).getSubTestPaperContent().get(j).getCurrentAnsIndex());
                } else {
                    str = str + (TextUtils.isEmpty(contentBeanList.get(i).getSubTestPaperContent().get(j).getCurrentAnsIndex()) ? "" : contentBeanList.get(i).getSubTestPaperContent().get(j).getCurrentAnsIndex()) + ",";
                }
                contentBeanList.get(i).setCurrentAnsIndex(str);
            }
        }
        // One JSON object per item with id, type, user answer ("" when empty) and standard answer.
        JSONArray jsonArray = new JSONArray();
        for (int i = 0; i < contentBeanList.size(); i++) {
            JSONObject obj = new JSONObject();
            try {
                obj.put("itemId", contentBeanList.get(i).getItemId());
                obj.put("itemType", contentBeanList.get(i).getItemType());
                obj.put("userAnsIndex", TextUtils.isEmpty(contentBeanList.get(i).getCurrentAnsIndex()) ? "" : contentBeanList.get(i).getCurrentAnsIndex());
                obj.put("standerAns", contentBeanList.get(i).getAnswerIndex());
                long startTime = 0, endTime = 0;
                // Answer time is end minus start only when both stamps are non-zero, otherwise 0;
                // start 1000 and end 46000 send 45000. In this class only the first item is
                // stamped.
                if (contentBeanList.get(i).getEndAnswerTime() != 0 && contentBeanList.get(i).getStartAnswerTime() != 0) {
                    startTime = contentBeanList.get(i).getStartAnswerTime();
                    endTime = contentBeanList.get(i).getEndAnswerTime();
                }
                obj.put("doPraxisTime", endTime - startTime);
                jsonArray.put(obj);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // The request runs on a new thread and its callbacks run on the main thread, so they may
        // touch views; the loading popup opens in onSubscribe and is dismissed in both onNext and
        // onError.
        getUserApi().submitTestDktPraxis(SpUtils.getPrDeviceId(), jsonArray.toString())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResult<com.alibaba.fastjson.JSONObject>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        submitDialog = new XPopup.Builder(AdaptiveTestWritingAdaptActivity.this)
                                .hasShadowBg(false)
                                .dismissOnTouchOutside(false)
                                .asLoading().show();
                    }

                    @Override
                    public void onNext(HttpResult<com.alibaba.fastjson.JSONObject> httpResult) {
                        if (submitDialog != null && submitDialog.isShow())
                            submitDialog.dismiss();

                        // On success the server's done/total counts replace the counter, the first
                        // item's analysis is shown and its analysis timer starts, and the adapter
                        // redraws before the knowledge detail is requested and the buttons are
                        // swapped.
                        if (httpResult.getStatus() == 200 && httpResult.getResult() != null) {
                            com.alibaba.fastjson.JSONObject jsonObject = httpResult.getResult();
                            Integer donePraxis = jsonObject.getInteger("donePraxis");
                            Integer totalPraxis = jsonObject.getInteger("totalPraxis");
                            tv_donepraxisnum.setText(donePraxis + "/" + totalPraxis + "道题");
                            mPaperPraxisBean.getContent().get(0).setAnalysisVisible(true);
                            mPaperPraxisBean.getContent().get(0).setStartAnalysisTime(System.currentTimeMillis());
                            getAdapter().notifyDataSetChanged();
                            getKnowId();
                            updateUI();
                        } else {
                            ToastUtils.showShort(AdaptiveTestWritingAdaptActivity.this, "暂无数据");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (submitDialog != null && submitDialog.isShow())
                            submitDialog.dismiss();
                        ToastUtils.showShort(AdaptiveTestWritingAdaptActivity.this, "请求失败");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Switches the operate bar from Submit to Next after a successful submission.
     */
    private void updateUI() {
        tvNext.setVisibility(View.VISIBLE);
        tvSubmit.setVisibility(View.GONE);
    }

    /**
     * Fetches the analysis detail for the first item's knowledge id and does nothing when that id
     * is empty. The request body is a one-element array holding the id and an empty "option".
     */
    private void getKnowId() {

        if (!TextUtils.isEmpty(mPaperPraxisBean.getContent().get(0).getKnowId())) {
            JSONArray jsonArray = new JSONArray();
            JSONObject obj = new JSONObject();
            try {
                obj.put("knowId", mPaperPraxisBean.getContent().get(0).getKnowId());
                obj.put("option", "");
                jsonArray.put(obj);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            getUserApi().postObtainKnowAnalysisDetail(SpUtils.getPrDeviceId(), jsonArray.toString())
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<HttpResult<List<KnowAnalysisDetailBean>>>() {

                        @Override
                        public void onSubscribe(Disposable d) {
                            getKnowDetailDialog = new XPopup.Builder(AdaptiveTestWritingAdaptActivity.this).hasShadowBg(false).dismissOnTouchOutside(false).asLoading().show();
                        }

                        @Override
                        public void onNext(HttpResult<List<KnowAnalysisDetailBean>> listHttpResult) {
                            if (getKnowDetailDialog != null && getKnowDetailDialog.isShow())
                                getKnowDetailDialog.dismiss();
                            // Only status 200 with a non-empty list is used, and only its first
                            // entry is stored on the first item; any other reply is dropped
                            // without a message, while a transport error shows a toast.
                            if (listHttpResult.getStatus() == 200) {
                                if (listHttpResult.getResult() != null && !listHttpResult.getResult().isEmpty()) {
                                    mPaperPraxisBean.getContent().get(0).setKnowAnalysisDetailBean(listHttpResult.getResult().get(0));
                                    getAdapter().notifyDataSetChanged();
                                }
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            if (getKnowDetailDialog != null && getKnowDetailDialog.isShow())
                                getKnowDetailDialog.dismiss();
                            ToastUtils.showShort(AdaptiveTestWritingAdaptActivity.this, "请求失败");
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
    }

    /**
     * Posts one viewing time per item: end minus start when both analysis stamps are non-zero,
     * else 0. Both onNext and onError call go2NewActivity, and the reply status is not inspected,
     * so a failed report never stops the move to the next item.
     */
    private void submitAnalysisTime(List<PaperPraxisBean.ContentBean> contentBeanList) {
        JSONArray jsonArray = new JSONArray();
        for (int i = 0; i < contentBeanList.size(); i++) {
            JSONObject obj = new JSONObject();
            try {
                obj.put("itemId", contentBeanList.get(i).getItemId());
                long endTime = 0, startTime = 0;

                if (contentBeanList.get(i).getEndAnalysisTime() != 0 && contentBeanList.get(i).getStartAnalysisTime() != 0) {
                    endTime = contentBeanList.get(i).getEndAnalysisTime();
                    startTime = contentBeanList.get(i).getStartAnalysisTime();
                }
                obj.put("viewAnalysisTime", endTime - startTime);
                jsonArray.put(obj);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        getUserApi().saveViewAnalysisTime(SpUtils.getPrDeviceId(), jsonArray.toString())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResult<Object>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        submitAnalysisDialog = new XPopup.Builder(AdaptiveTestWritingAdaptActivity.this)
                                .hasShadowBg(false)
                                .dismissOnTouchOutside(false)
                                .asLoading().show();
                    }

                    @Override
                    public void onNext(HttpResult<Object> objectHttpResult) {
                        if (submitAnalysisDialog != null && submitAnalysisDialog.isShow())
                            submitAnalysisDialog.dismiss();
                        go2NewActivity();
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (submitAnalysisDialog != null && submitAnalysisDialog.isShow())
                            submitAnalysisDialog.dismiss();
                        go2NewActivity();
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    /**
     * Only forwards to obtainAdaptivePraxis.
     */
    private void go2NewActivity() {
        obtainAdaptivePraxis();
    }

    /**
     * Sets the favourite icon for the page at latestPosition, image level 1 when that item is
     * collected and 0 otherwise; returns early when there is no bean.
     */
    public void updateToolBarMenuStatus() {
        if (mPaperPraxisBean == null)
            return;
        //收藏
        if (mPaperPraxisBean.getContent().get(latestPosition).isCollect()) {
            ivFav.setImageLevel(1);
        } else {
            ivFav.setImageLevel(0);
        }
    }

    /**
     * Index of the page last seen by the scroll listener; -1 until the first scroll callback
     * reports a page.
     */
    private int latestPosition = -1;

    /**
     * Pauses every adapter media player whenever the visible page changes, so playback from a page
     * that has scrolled away stops.
     */
    private void dealMp(int position) {
        if (position < 0)
            return;
        //滑动就暂停
        pauseAllMediaPlayer();
    }

    /**
     * Toggles the collect state of the first content entry by calling delFavorite when it is
     * collected and addFavorite otherwise, with "1", "" and the item id. The local flag and the
     * icon change only on status 200, so a rejected or failed request leaves both as they were.
     */
    public void delFavClick() {
        if (mPaperPraxisBean == null || mPaperPraxisBean.getContent() == null || mPaperPraxisBean.getContent().isEmpty())
            return;
        //当前试题收藏状态
        if (mPaperPraxisBean.getContent().get(0).isCollect()) {
            getUserApi().delFavorite(SpUtils.getPrDeviceId(), "1", "", mPaperPraxisBean.getContent().get(0).getItemId())
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<HttpResult<Object>>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            cancelFavDialog = new XPopup.Builder(AdaptiveTestWritingAdaptActivity.this)
                                    .hasShadowBg(false)
                                    .dismissOnTouchOutside(false)
                                    .asLoading().show();
                        }

                        @Override
                        public void onNext(HttpResult<Object> objectHttpResult) {
                            if (cancelFavDialog != null && cancelFavDialog.isShow())
                                cancelFavDialog.dismiss();
                            if (objectHttpResult.getStatus() == 200) {
                                mPaperPraxisBean.getContent().get(0).setCollect(false);
                                ivFav.setImageLevel(0);
                                ToastUtils.showShort(AdaptiveTestWritingAdaptActivity.this, "取消收藏成功");
                            } else {
                                ToastUtils.showShort(AdaptiveTestWritingAdaptActivity.this, "请求失败");
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            if (cancelFavDialog != null && cancelFavDialog.isShow())
                                cancelFavDialog.dismiss();
                            ToastUtils.showShort(AdaptiveTestWritingAdaptActivity.this, "请求失败");
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        } else {
            getUserApi().addFavorite(SpUtils.getPrDeviceId(), "1", "", mPaperPraxisBean.getContent().get(0).getItemId())
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<HttpResult<Object>>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            favDialog = new XPopup.Builder(AdaptiveTestWritingAdaptActivity.this)
                                    .hasShadowBg(false)
                                    .dismissOnTouchOutside(false)
                                    .asLoading().show();
                        }

                        @Override
                        public void onNext(HttpResult<Object> objectHttpResult) {
                            if (favDialog != null && favDialog.isShow())
                                favDialog.dismiss();
                            if (objectHttpResult.getStatus() == 200) {
                                mPaperPraxisBean.getContent().get(0).setCollect(true);
                                ivFav.setImageLevel(1);
                                ToastUtils.showShort(AdaptiveTestWritingAdaptActivity.this, "收藏成功");
                            } else {
                                ToastUtils.showShort(AdaptiveTestWritingAdaptActivity.this, "请求失败");
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            if (favDialog != null && favDialog.isShow())
                                favDialog.dismiss();
                            ToastUtils.showShort(AdaptiveTestWritingAdaptActivity.this, "请求失败");
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
    }

    /**
     * Opens a text-size popup anchored to the toolbar; returns when there is no content.
     */
    private void delTextConfigClick() {
        if (mPaperPraxisBean == null || mPaperPraxisBean.getContent() == null || mPaperPraxisBean.getContent().isEmpty())
            return;
        new XPopup.Builder(this).hasShadowBg(false).atView(toolbar).asCustom(new AttachPopupView(this) {
            @Override
            protected int getImplLayoutId() {
                return R.layout.layout_more_config;
            }

            @Override
            protected void onCreate() {
                super.onCreate();

                // Highlights the stored size in blue; only 14, 16 and 19 have an option, so any
                // other stored value highlights none.
                if (SpUtils.getTextSize() == 14) {
                    ((TextView) findViewById(R.id.tv_size14)).setTextColor(getResources().getColor(R.color.colorBlue));
                } else if (SpUtils.getTextSize() == 16) {
                    ((TextView) findViewById(R.id.tv_size16)).setTextColor(getResources().getColor(R.color.colorBlue));
                } else if (SpUtils.getTextSize() == 19) {
                    ((TextView) findViewById(R.id.tv_size19)).setTextColor(getResources().getColor(R.color.colorBlue));
                }
                // Each option stores its size, redraws all adapter items so they are bound again,
                // and closes the popup.
                findViewById(R.id.tv_size14).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SpUtils.setTextSize(14);
                        getAdapter().notifyDataSetChanged();
                        dismiss();
                    }
                });
                findViewById(R.id.tv_size16).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SpUtils.setTextSize(16);
                        getAdapter().notifyDataSetChanged();
                        dismiss();
                    }
                });
                findViewById(R.id.tv_size19).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SpUtils.setTextSize(19);
                        getAdapter().notifyDataSetChanged();
                        dismiss();
                    }
                });
            }
        }).show();
    }

    /**
     * Fills the knowledge-point bar from the first content entry and returns when there is none.
     */
    private void setDataToTaskTabInfo() {
        if (mPaperPraxisBean == null || mPaperPraxisBean.getContent() == null || mPaperPraxisBean.getContent().isEmpty()) {
            return;
        }
        mStudyknowId = mPaperPraxisBean.getContent().get(0).getKnowId();
        ll_taskBar.setVisibility(View.VISIBLE);
        //考点
        tv_knowPoint.setText(TextUtils.isEmpty(mPaperPraxisBean.getContent().get(0).getKnowName()) ? "" : Html.fromHtml("<u>" + mPaperPraxisBean.getContent().get(0).getKnowName() + "</u>"));
    }

    /**
     * Holds the subscriptions of both chained next-item requests so onDestroy can dispose them and
     * their callbacks stop; the other requests in this class are not added.
     */
    private final CompositeDisposable adaptivePraxisDisposables = new CompositeDisposable();

    /**
     * Resetting the field to null lets the next onSubscribe open a fresh popup instead of reusing
     * a dismissed one.
     */
    private void dismissObtainAdaptivePraxisDialog() {
        if (obtainAdaptivePraxisDialog != null && obtainAdaptivePraxisDialog.isShow()) {
            obtainAdaptivePraxisDialog.dismiss();
            obtainAdaptivePraxisDialog = null;
        }
    }

    /**
     * Chains two requests: getDktPraxis for the next content, then, only if it returns status 200
     * with a result, getDktProgress for the done/total counts. One loading popup covers both
     * requests and is dismissed by whichever callback ends the chain.
     */
    private void obtainAdaptivePraxis() {
        getUserApi().getDktPraxis(SpUtils.getPrDeviceId())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResult<com.alibaba.fastjson.JSONObject>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        adaptivePraxisDisposables.add(d);
                        // Reuses a popup that is still showing, so repeated calls do not stack
                        // loading views.
                        if (obtainAdaptivePraxisDialog == null || !obtainAdaptivePraxisDialog.isShow())
                            obtainAdaptivePraxisDialog = new XPopup.Builder(AdaptiveTestWritingAdaptActivity.this).hasShadowBg(false).dismissOnTouchOutside(false).asLoading().show();
                    }

                    @Override
                    public void onNext(HttpResult<com.alibaba.fastjson.JSONObject> httpResult) {
                        if (httpResult.getStatus() == 200 && httpResult.getResult() != null) {
                            getUserApi().getDktProgress(SpUtils.getPrDeviceId())
                                    .subscribeOn(Schedulers.newThread())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new Observer<HttpResult<com.alibaba.fastjson.JSONObject>>() {
                                        @Override
                                        public void onSubscribe(Disposable d) {
                                            adaptivePraxisDisposables.add(d);
                                        }

                                        @Override
                                        public void onNext(HttpResult<com.alibaba.fastjson.JSONObject> subObjectHttpResult) {
                                            // The popup is closed before the status is checked; a
                                            // non-200 or empty progress reply then leaves this
                                            // screen open with no message.
                                            if (obtainAdaptivePraxisDialog != null && obtainAdaptivePraxisDialog.isShow()) {
                                                obtainAdaptivePraxisDialog.dismiss();
                                                obtainAdaptivePraxisDialog = null;
                                            }
                                            if (subObjectHttpResult.getStatus() == 200) {
                                                if (subObjectHttpResult.getResult() != null) {
                                                    com.alibaba.fastjson.JSONObject jsonObject = subObjectHttpResult.getResult();
                                                    Integer donePraxis = jsonObject.getInteger("donePraxis");
                                                    Integer totalPraxis = jsonObject.getInteger("totalPraxis");
                                                    com.alibaba.fastjson.JSONObject jsonObject1 = httpResult.getResult();
                                                    // "type" picks the destination: 1 means "body" is a
                                                    // practice item set, 2 means "body" is an array of
                                                    // knowledge analysis entries. For any other value
                                                    // nothing is started but the activity still
                                                    // finishes.
                                                    Integer type = jsonObject1.getInteger("type");
                                                    Integer finished = jsonObject1.getInteger("finished");
                                                    // When the round is finished, a dialog first
                                                    // explains that the new content starts a new round,
                                                    // and routing happens only after the user confirms;
                                                    // otherwise the same routing runs at once.
                                                    if (finished != null && finished == 1) {
                                                        AlertDialog.Builder builder = new AlertDialog.Builder(AdaptiveTestWritingAdaptActivity.this);
                                                        builder.setTitle("提示").setMessage("本轮练习完成，获取的推荐内容是新轮次的内容！").setPositiveButton("确定", (dialog, which) -> {
                                                            Intent intent;

                                                            if (type == 1) {
                                                                PaperPraxisBean paperPraxisBean = com.alibaba.fastjson.JSONObject.parseObject(jsonObject1.getJSONObject("body").toJSONString(), PaperPraxisBean.class);
                                                                // Routes on the first item's numeric type: 2, 3 and
                                                                // 10 open AdaptiveTest12nAdaptActivity; 1, 4 and 8
                                                                // open AdaptiveTest121AdaptActivity; 5 and 9 open a
                                                                // new instance of this activity. Any other value
                                                                // starts nothing.
                                                                switch (Integer.valueOf(Integer.parseInt(paperPraxisBean.getContent().get(0).getItemType()))) {
                                                                    case 2:
                                                                    case 3:
                                                                    case 10:
                                                                        intent = new Intent(AdaptiveTestWritingAdaptActivity.this, AdaptiveTest12nAdaptActivity.class);
                                                                        // Each route passes the parsed bean with the two
                                                                        // progress counts under the same keys that
                                                                        // initViewConfig reads.
                                                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                                        Bundle bundle = new Bundle();
                                                                        bundle.putSerializable("flag_adaptive_praxis_bean", paperPraxisBean);
                                                                        bundle.putInt("flag_done_praxis_num", donePraxis);
                                                                        bundle.putInt("flag_total_praxis_num", totalPraxis);
                                                                        intent.putExtras(bundle);
                                                                        startActivity(intent);
                                                                        break;
                                                                    case 1:
                                                                    case 4:
                                                                    case 8:
                                                                        intent = new Intent(AdaptiveTestWritingAdaptActivity.this, AdaptiveTest121AdaptActivity.class);
                                                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                                        Bundle bundle1 = new Bundle();
                                                                        bundle1.putSerializable("flag_adaptive_praxis_bean", paperPraxisBean);
                                                                        bundle1.putInt("flag_done_praxis_num", donePraxis);
                                                                        bundle1.putInt("flag_total_praxis_num", totalPraxis);
                                                                        intent.putExtras(bundle1);
                                                                        startActivity(intent);
                                                                        break;
                                                                    case 5:
                                                                    case 9:
                                                                        intent = new Intent(AdaptiveTestWritingAdaptActivity.this, AdaptiveTestWritingAdaptActivity.class);
                                                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                                        Bundle bundle2 = new Bundle();
                                                                        bundle2.putSerializable("flag_adaptive_praxis_bean", paperPraxisBean);
                                                                        bundle2.putInt("flag_done_praxis_num", donePraxis);
                                                                        bundle2.putInt("flag_total_praxis_num", totalPraxis);
                                                                        intent.putExtras(bundle2);
                                                                        startActivity(intent);
                                                                        break;
                                                                }
                                                            } else if (type == 2) {
                                                                intent = new Intent(AdaptiveTestWritingAdaptActivity.this, AdaptiveTestAnalysisAdaptActivity.class);
                                                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                                Bundle bundle3 = new Bundle();
                                                                // The analysis entries are passed as an ArrayList,
                                                                // and the know id and name come from the first
                                                                // entry, falling back to "" when the list is empty
                                                                // or the value is blank.
                                                                List<PaperPraxisAdaptBean.ContentBean.KnowAnalysisBean> analysisBeans = JSON.parseArray(jsonObject1.getJSONArray("body").toJSONString(), PaperPraxisAdaptBean.ContentBean.KnowAnalysisBean.class);
                                                                bundle3.putSerializable("flag_adaptive_praxis_bean", (ArrayList) analysisBeans);
                                                                bundle3.putInt("flag_done_praxis_num", donePraxis);
                                                                bundle3.putInt("flag_total_praxis_num", totalPraxis);
                                                                if (analysisBeans != null && analysisBeans.size() > 0 && StringUtils.isNotBlank(analysisBeans.get(0).getTkKnowId())) {
                                                                    bundle3.putString("flag_know_id", analysisBeans.get(0).getTkKnowId());
                                                                } else {
                                                                    bundle3.putString("flag_know_id", "");
                                                                }
                                                                if (analysisBeans != null && analysisBeans.size() > 0 && StringUtils.isNotBlank(analysisBeans.get(0).getKnowName())) {
                                                                    bundle3.putString("flag_know_name", analysisBeans.get(0).getKnowName());
                                                                } else {
                                                                    bundle3.putString("flag_know_name", "");
                                                                }
                                                                intent.putExtras(bundle3);
                                                                startActivity(intent);
                                                            }
                                                            // Finishing after the start call keeps the already
                                                            // answered item out of the back stack.
                                                            finish();
                                                        }).show();

                                                    } else {
                                                        // Same routing as the confirmed dialog path, run
                                                        // without asking.
                                                        Intent intent;

                                                        if (type == 1) {
                                                            PaperPraxisBean paperPraxisBean = com.alibaba.fastjson.JSONObject.parseObject(jsonObject1.getJSONObject("body").toJSONString(), PaperPraxisBean.class);
                                                            switch (Integer.valueOf(Integer.parseInt(paperPraxisBean.getContent().get(0).getItemType()))) {
                                                                case 2:
                                                                case 3:
                                                                case 10:
                                                                    intent = new Intent(AdaptiveTestWritingAdaptActivity.this, AdaptiveTest12nAdaptActivity.class);
                                                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                                    Bundle bundle = new Bundle();
                                                                    bundle.putSerializable("flag_adaptive_praxis_bean", paperPraxisBean);
                                                                    bundle.putInt("flag_done_praxis_num", donePraxis);
                                                                    bundle.putInt("flag_total_praxis_num", totalPraxis);
                                                                    intent.putExtras(bundle);
                                                                    startActivity(intent);
                                                                    break;
                                                                case 1:
                                                                case 4:
                                                                case 8:
                                                                    intent = new Intent(AdaptiveTestWritingAdaptActivity.this, AdaptiveTest121AdaptActivity.class);
                                                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                                    Bundle bundle1 = new Bundle();
                                                                    bundle1.putSerializable("flag_adaptive_praxis_bean", paperPraxisBean);
                                                                    bundle1.putInt("flag_done_praxis_num", donePraxis);
                                                                    bundle1.putInt("flag_total_praxis_num", totalPraxis);
                                                                    intent.putExtras(bundle1);
                                                                    startActivity(intent);
                                                                    break;
                                                                case 5:
                                                                case 9:
                                                                    intent = new Intent(AdaptiveTestWritingAdaptActivity.this, AdaptiveTestWritingAdaptActivity.class);
                                                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                                    Bundle bundle2 = new Bundle();
                                                                    bundle2.putSerializable("flag_adaptive_praxis_bean", paperPraxisBean);
                                                                    bundle2.putInt("flag_done_praxis_num", donePraxis);
                                                                    bundle2.putInt("flag_total_praxis_num", totalPraxis);
                                                                    intent.putExtras(bundle2);
                                                                    startActivity(intent);
                                                                    break;
                                                            }
                                                        } else if (type == 2) {
                                                            intent = new Intent(AdaptiveTestWritingAdaptActivity.this, AdaptiveTestAnalysisAdaptActivity.class);
                                                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                            Bundle bundle3 = new Bundle();
                                                            List<PaperPraxisAdaptBean.ContentBean.KnowAnalysisBean> analysisBeans = JSON.parseArray(jsonObject1.getJSONArray("body").toJSONString(), PaperPraxisAdaptBean.ContentBean.KnowAnalysisBean.class);
                                                            bundle3.putSerializable("flag_adaptive_praxis_bean", (ArrayList) analysisBeans);
                                                            bundle3.putInt("flag_done_praxis_num", donePraxis);
                                                            bundle3.putInt("flag_total_praxis_num", totalPraxis);
                                                            if (analysisBeans != null && analysisBeans.size() > 0 && StringUtils.isNotBlank(analysisBeans.get(0).getTkKnowId())) {
                                                                bundle3.putString("flag_know_id", analysisBeans.get(0).getTkKnowId());
                                                            } else {
                                                                bundle3.putString("flag_know_id", "");
                                                            }
                                                            if (analysisBeans != null && analysisBeans.size() > 0 && StringUtils.isNotBlank(analysisBeans.get(0).getKnowName())) {
                                                                bundle3.putString("flag_know_name", analysisBeans.get(0).getKnowName());
                                                            } else {
                                                                bundle3.putString("flag_know_name", "");
                                                            }
                                                            intent.putExtras(bundle3);
                                                            startActivity(intent);
                                                        }
                                                        finish();
                                                    }
                                                }
                                            }
                                        }

                                        @Override
                                        public void onError(Throwable e) {
                                            // A failed progress request closes the popup and shows
                                            // a toast; the fetched content is discarded.
                                            dismissObtainAdaptivePraxisDialog();
                                            ToastUtils.showShort(AdaptiveTestWritingAdaptActivity.this, "请求失败");
                                        }

                                        @Override
                                        public void onComplete() {

                                        }
                                    });
                        } else {
                            // A first reply that is not status 200 with a result ends the chain
                            // here with a toast.
                            dismissObtainAdaptivePraxisDialog();
                            ToastUtils.showShort(AdaptiveTestWritingAdaptActivity.this, "暂无数据");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissObtainAdaptivePraxisDialog();
                        ToastUtils.showShort(AdaptiveTestWritingAdaptActivity.this, "请求失败");
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Returns the adapter field, which is null until setDataToView has bound content.
     */
    public TestDoAdaptAdapter getAdapter() {
        if (adapter != null) {
            return adapter;
        } else {
            return null;
        }
    }


    /**
     * Pauses every media player held by the adapter; does nothing when there is no adapter.
     */
    public void pauseAllMediaPlayer() {
        if (getAdapter() != null) {
            getAdapter().pauseAllMediaPlayer();
        }
    }

    /**
     * Releases the adapter's media players; called only from onDestroy.
     */
    public void releaseAllMediaPlayer() {
        if (getAdapter() != null) {
            getAdapter().releaseAllMediaPlayer();
        }
    }

    /**
     * Pausing here stops playback when the screen leaves the foreground.
     */
    @Override
    public void onPause() {
        super.onPause();
        pauseAllMediaPlayer();
    }

    @Override
    public void onDestroy() {
        // Disposing the chained next-item requests first keeps their callbacks from starting
        // activities or touching views after this one is destroyed; the players are released
        // afterwards.
        adaptivePraxisDisposables.clear();
        super.onDestroy();
        releaseAllMediaPlayer();
    }
}
