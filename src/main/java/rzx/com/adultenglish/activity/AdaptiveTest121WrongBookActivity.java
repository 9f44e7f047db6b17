/*
 * Shows one wrong-book exercise item in a horizontally paged list, lets the user answer it,
 * uploads the answer, then reveals the analysis and, on request, loads the next item. Input
 * arrives as intent extras: a PaperPraxisBean plus three progress counters. When there is no
 * usable bean, setDataToView fetches an item from the server instead. Control runs from
 * setDataToView (answer timer starts) to an adapter option click, then performSubmit (timer ends,
 * upload), then the analysis view with the operate bar, then the next click, submitAnalysisTime
 * and obtainAdaptivePraxis. That last step picks a target activity by the fetched item's type,
 * starts it with the same extras and finishes this one; almost every step reads or writes only the
 * first content item, and network callbacks run on the main thread so they touch views and popups
 * directly.
 */
package rzx.com.adultenglish.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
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

import rzx.com.adultenglish.R;
import rzx.com.adultenglish.adapter.TestDoAdaptAdapter;
import rzx.com.adultenglish.base.BaseActivity;
import rzx.com.adultenglish.bean.HttpResult;
import rzx.com.adultenglish.bean.PaperPraxisBean;
import rzx.com.adultenglish.listener.TestInfoListener;
import rzx.com.adultenglish.utils.SpUtils;
import rzx.com.adultenglish.utils.StatusBarUtils;
import rzx.com.adultenglish.utils.ToastUtils;
import rzx.com.adultenglish.widget.SmoothScrollLayoutManager;

/**
 * Activity built on BaseActivity, whose layout, status bar and view-setup hooks are overridden
 * below and whose inherited getUserApi supplies every request; views are bound through the
 * BindView fields.
 */
public class AdaptiveTest121WrongBookActivity extends BaseActivity {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    /**
     * The exercise set being shown, taken only from the intent extras. Its first content item
     * carries the answer and analysis timestamps, the collect flag and the knowledge point.
     */
    PaperPraxisBean mPaperPraxisBean;
    @BindView(R.id.layout_operate)
    LinearLayout ll_operate;
    @BindView(R.id.tv_totalwrongpraxisnum)
    TextView tv_totalpraxisnum;
    @BindView(R.id.tv_donepraxisnum)
    TextView tv_donepraxisnum;
    @BindView(R.id.tv_current_wrong_time)
    TextView tv_currentwrongtime;
    @BindView(R.id.ll_donepraxisnum)
    LinearLayout ll_donepraxisnum;
    @BindView(R.id.ll_know_point)
    LinearLayout ll_knowPoint;
    /**
     * Knowledge-point id of the first item, filled by setDataToTaskTabInfo; it stays null when no
     * bean arrived and is passed as is to KnowStudyDetailActivity.
     */
    private String mStudyknowId = null;
    @BindView(R.id.ll_task_bar)
    LinearLayout ll_taskBar;
    @BindView(R.id.tv_know_point)
    TextView tv_knowPoint;
    @BindView(R.id.iv_config)
    ImageView ivConfig;
    @BindView(R.id.iv_fav)
    ImageView ivFav;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    /**
     * Last first-visible page seen by the scroll listener; starting at -1 makes the first
     * onScrolled with a real position count as a change.
     */
    private int latestPosition = -1;

    /**
     * Loading popup for the next-item request; it is set to null after dismissal so the next
     * request builds a fresh one.
     */
    private BasePopupView obtainAdaptivePraxisDialog;
    /**
     * Holds only the next-item subscription; onDestroy clears it, which disposes that request so
     * its callbacks stop reaching this activity.
     */
    private final CompositeDisposable loadDisposables = new CompositeDisposable();

    SmoothScrollLayoutManager layoutManager;
    TestDoAdaptAdapter adapter;

    @Override
    protected int initLayoutId() {
        return R.layout.activity_adaptive_test121_wrong_book;
    }

    @Override
    protected void loadNetData() {

    }

    @Override
    protected void initStatusBar() {
        StatusBarUtils.setStatusBar(this, true, true);
    }

    @Override
    protected void initViewConfig() {
        // Everything about the item depends on extras: with none, the bean stays null, no request
        // is made and the task bar is not shown.
        if (getIntent().getExtras() != null) {
            Bundle bundle = getIntent().getExtras();
            // These keys are the same ones obtainAdaptivePraxis writes when it starts the next
            // activity, so renaming one side breaks the hand-off; getInt returns 0 for a missing
            // key.
            mPaperPraxisBean = (PaperPraxisBean) bundle.getSerializable("flag_adaptive_praxis_bean");
            int donePraxisNum = bundle.getInt("flag_done_praxis_num");
            int totalPraxisNum = bundle.getInt("flag_total_praxis_num");
            int currentPraxisWrongNum = bundle.getInt("flag_current_err_cnt");
            tv_donepraxisnum.setText(donePraxisNum + "道题");
            tv_totalpraxisnum.setText(totalPraxisNum + "道题");
            tv_currentwrongtime.setText(currentPraxisWrongNum+"次");
            // Runs after the counters are shown; with an empty bean it starts a network fetch at
            // once.
            setDataToView();
        }
        // Called outside the extras check because it does its own null and empty check.
        setDataToTaskTabInfo();
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle("错题本");
        }
    }

    /**
     * 获取下一套错题
     */
    private void obtainAdaptivePraxis() {
        // The device id from SpUtils is sent with the request; work is subscribed on a new thread
        // and observed on the main thread, so every callback below may touch views.
        getUserApi().getTestContent(SpUtils.getPrDeviceId())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResult<JSONObject>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        loadDisposables.add(d);
                        // A loading popup is built only when none is showing, so repeated calls do
                        // not stack popups.
                        if (obtainAdaptivePraxisDialog == null || !obtainAdaptivePraxisDialog.isShow()) {
                            obtainAdaptivePraxisDialog = new XPopup.Builder(AdaptiveTest121WrongBookActivity.this)
                                    .hasShadowBg(false)
                                    .dismissOnTouchOutside(false)
                                    .asLoading()
                                    .show();
                        }
                    }

                    @Override
                    public void onNext(HttpResult<JSONObject> jsonObjectHttpResult) {
                        if (obtainAdaptivePraxisDialog != null && obtainAdaptivePraxisDialog.isShow()) {
                            obtainAdaptivePraxisDialog.dismiss();
                            obtainAdaptivePraxisDialog = null;
                        }
                        // A 200 status with a non-null result is the only success path; anything
                        // else shows a toast and leaves this activity open on its current item.
                        if (jsonObjectHttpResult.getStatus() == 200 && jsonObjectHttpResult.getResult() != null) {
                            try {
                                JSONObject jsonObject2 = jsonObjectHttpResult.getResult();
                                // The result holds a progress object with rightNum, remainedErrNum
                                // and currentErrCnt, and a content object with one item. A missing
                                // object or count ends in an exception (null dereference, or
                                // unboxing in putInt), which the catch turns into a toast without
                                // leaving.
                                JSONObject jsonObject3 = jsonObject2.getJSONObject("progress");
                                Integer doneNum = jsonObject3.getInteger("rightNum");
                                Integer totalPraxisNum = jsonObject3.getInteger("remainedErrNum");
                                Integer currentPraxisWrongNum = jsonObject3.getInteger("currentErrCnt");
                                String jsonObject = jsonObject2.getJSONObject("content").toJSONString();
                                // The single item is wrapped in a new one-element list, so the
                                // next activity gets the same PaperPraxisBean shape that
                                // initViewConfig reads.
                                PaperPraxisBean.ContentBean contentBean = JSONObject.parseObject(jsonObject, PaperPraxisBean.ContentBean.class);
                                List<PaperPraxisBean.ContentBean> contentList = new ArrayList<>();
                                PaperPraxisBean paperPraxisBean = new PaperPraxisBean();
                                contentList.add(contentBean);
                                paperPraxisBean.setContent(contentList);
                                // itemType is held as a string; a non-numeric value throws
                                // NumberFormatException, which the catch below handles.
                                Integer itemType = Integer.valueOf(Integer.parseInt(paperPraxisBean.getContent().get(0).getItemType()));
                                // Types 1, 4 and 8 reopen this activity, 2, 3 and 10 go to
                                // AdaptiveTest12nWrongBookActivity, and 5 and 9 go to
                                // AdaptiveTestWritingWrongBookActivity. For example, itemType "3"
                                // parses to 3 and lands in the second group. Any other number
                                // starts nothing, but finish() below still runs.
                                switch (itemType) {
                                    case 1:
                                    case 4:
                                    case 8:
                                        // A new instance of this same class is started for the
                                        // next item instead of refreshing this one, so each item
                                        // begins with fresh views, fields and timestamps.
                                        Intent intent1 = new Intent(AdaptiveTest121WrongBookActivity.this, AdaptiveTest121WrongBookActivity.class);
                                        intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        Bundle bundle1 = new Bundle();
                                        bundle1.putSerializable("flag_adaptive_praxis_bean", paperPraxisBean);
                                        bundle1.putInt("flag_done_praxis_num", doneNum);
                                        bundle1.putInt("flag_total_praxis_num", totalPraxisNum);
                                        bundle1.putInt("flag_current_err_cnt",currentPraxisWrongNum);
                                        intent1.putExtras(bundle1);
                                        startActivity(intent1);
                                        break;
                                    case 2:
                                    case 3:
                                    case 10:
                                        Intent intent = new Intent(AdaptiveTest121WrongBookActivity.this, AdaptiveTest12nWrongBookActivity.class);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        Bundle bundle = new Bundle();
                                        bundle.putSerializable("flag_adaptive_praxis_bean", paperPraxisBean);
                                        bundle.putInt("flag_done_praxis_num", doneNum);
                                        bundle.putInt("flag_total_praxis_num", totalPraxisNum);
                                        bundle.putInt("flag_current_err_cnt",currentPraxisWrongNum);
                                        intent.putExtras(bundle);
                                        startActivity(intent);
                                        break;
                                    case 5:
                                    case 9:
                                        Intent intent5 = new Intent(AdaptiveTest121WrongBookActivity.this, AdaptiveTestWritingWrongBookActivity.class);
                                        intent5.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        Bundle bundle5 = new Bundle();
                                        bundle5.putSerializable("flag_adaptive_praxis_bean", paperPraxisBean);
                                        bundle5.putInt("flag_done_praxis_num", doneNum);
                                        bundle5.putInt("flag_total_praxis_num", totalPraxisNum);
                                        bundle5.putInt("flag_current_err_cnt",currentPraxisWrongNum);
                                        intent5.putExtras(bundle5);
                                        startActivity(intent5);
                                        break;
                                }
                                // This activity closes after the next one is started, so back from
                                // the next item does not return to the finished item.
                                finish();
                            } catch (Exception e) {
                                e.printStackTrace();
                                ToastUtils.showShort(AdaptiveTest121WrongBookActivity.this, "暂无数据");
                            }
                        } else {
                            ToastUtils.showShort(AdaptiveTest121WrongBookActivity.this, "暂无数据");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (obtainAdaptivePraxisDialog != null && obtainAdaptivePraxisDialog.isShow()) {
                            obtainAdaptivePraxisDialog.dismiss();
                            obtainAdaptivePraxisDialog = null;
                        }
                        ToastUtils.showShort(AdaptiveTest121WrongBookActivity.this, "请求失败");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void onBackPressed() {
        // Back and the toolbar path share one exit, which only finishes; no answer or timing
        // upload happens on leaving.
        onToolBarAndMenuBackPressed();
    }

    public void onToolBarAndMenuBackPressed() {
        finish();
    }

    private void setDataToView() {
        // An empty or missing bean triggers a fetch instead; the fetched item then opens in its
        // own activity and this one finishes.
        if (mPaperPraxisBean == null || mPaperPraxisBean.getContent() == null || mPaperPraxisBean.getContent().isEmpty()) {
            obtainAdaptivePraxis();
            return;
        }
        // The answer timer starts when the page is built, so doPraxisTime in performSubmit covers
        // the span from here to the option click.
        mPaperPraxisBean.getContent().get(0).setStartAnswerTime(System.currentTimeMillis());

        layoutManager = new SmoothScrollLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setNestedScrollingEnabled(false);
        adapter = new TestDoAdaptAdapter(this, mPaperPraxisBean.getContent());
        // Any option click submits at once; pos is not used, because performSubmit reads the
        // chosen answers from the content beans.
        adapter.setTestListener(new TestInfoListener() {
            @Override
            public void onOptionsClick(int pos) {
                performSubmit();
            }
        });
        recyclerView.setAdapter(adapter);
        // A cache as large as the list keeps every page's view alive off screen instead of
        // rebinding it when the user pages back.
        recyclerView.setItemViewCacheSize(mPaperPraxisBean.getContent().size());
        // PagerSnapHelper makes the list settle on whole pages, one item per screen.
        PagerSnapHelper pagerSnapHelper = new PagerSnapHelper();
        pagerSnapHelper.attachToRecyclerView(recyclerView);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // onScrolled fires many times per swipe; comparing with latestPosition runs the
                // update only when the first visible page changes.
                if (latestPosition != layoutManager.findFirstVisibleItemPosition()) {
                    latestPosition = layoutManager.findFirstVisibleItemPosition();
                    updateToolBarMenuStatus();
                    dealMp(latestPosition);
                }
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    public void updateToolBarMenuStatus() {
        if (mPaperPraxisBean == null) {
            return;
        }
        // Reads the page at latestPosition; image level 1 or 0 selects the favourite icon state,
        // the same levels dealFavClick sets.
        if (mPaperPraxisBean.getContent().get(latestPosition).isCollect()) {
            ivFav.setImageLevel(1);
        } else {
            ivFav.setImageLevel(0);
        }
    }

    private void dealMp(int latestPosition) {
        // A negative position, such as the -1 that findFirstVisibleItemPosition returns when
        // nothing is visible, is ignored.
        if (latestPosition < 0) {
            return;
        }
        // A page change pauses every player the adapter owns, so audio from a page scrolled away
        // stops.
        pauseAllMediaPlayer();
    }

    /**
     * ButterKnife routes clicks from these five views here, and the view id picks the action.
     */
    @OnClick({R.id.iv_config, R.id.iv_fav, R.id.tv_donepraxisnum, R.id.tv_know_point, R.id.tv_next})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_config:
                dealTextConfigClick();
                break;
            case R.id.iv_fav:
                dealFavClick();
                break;
            case R.id.tv_donepraxisnum:   // 跳转到做题历史--错题本
                Intent intent = new Intent(this, TestWrongBookActivity.class);
                Bundle bundle = new Bundle();
                // The type extra selects the wrong-book mode of TestWrongBookActivity, and title
                // is its header text.
                bundle.putString("type", "wrongbook");
                bundle.putString("title", "错题本修正记录");
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.tv_know_point:
                Intent intent2 = new Intent(this, KnowStudyDetailActivity.class);
                Bundle bundle2 = new Bundle();
                // mStudyknowId can be null when no bean arrived, in which case the extra is null
                // too.
                bundle2.putString("key_know_id", mStudyknowId);
                intent2.putExtras(bundle2);
                startActivity(intent2);
                break;
            case R.id.tv_next:   // 下一套
                dealClickNext();
                break;
        }
    }

    /**
     * 下一套的时候
     */
    private void dealClickNext() {
        // The analysis timer ends on the next click; the upload then always moves on to fetching
        // the next item, whatever the server answers.
        mPaperPraxisBean.getContent().get(0).setEndAnalysisTime(System.currentTimeMillis());
        submitAnalysisTime(mPaperPraxisBean.getContent());
    }

    private void go2NewActivity() {
        // Fetching is what leads to a new screen, because obtainAdaptivePraxis starts the next
        // activity once the item arrives.
        obtainAdaptivePraxis();
    }

    private BasePopupView submitDialog;

    private void performSubmit() {
        // Media is paused before the upload so playback stops while the loading popup is up.
        pauseAllMediaPlayer();
        List<PaperPraxisBean.ContentBean> submitPraxis = mPaperPraxisBean.getContent();
        // Only the first item gets an end answer time, pairing with the start time set in
        // setDataToView.
        mPaperPraxisBean.getContent().get(0).setEndAnswerTime(System.currentTimeMillis());
        for (int j = 0; j < submitPraxis.size(); j++) {
            // Items without sub-questions keep their own currentAnsIndex; only items with
            // sub-questions get a joined answer here.
            if (submitPraxis.get(j).getSubTestPaperContent() == null || submitPraxis.get(j).getSubTestPaperContent().isEmpty()) {
                continue;
            }
            // Joins each sub-question's answer with commas and leaves an empty slot for an
            // unanswered one, so positions still line up: sub-answers A, none and C give "A,,C",
            // and the last one gets no trailing comma.
            String answerStr = "";
            for (int i = 0; i < submitPraxis.get(j).getSubTestPaperContent().size(); i++) {
                if (i == (submitPraxis.get(j).getSubTestPaperContent().size() - 1)) {
                    answerStr += TextUtils.isEmpty(submitPraxis.get(j).getSubTestPaperContent().get(i).getCurrentAnsIndex()) ?
                            "" : submitPraxis.get(j).getSubTestPaperContent().get(i).getCurrentAnsIndex();
                } else {
                    answerStr += (TextUtils.isEmpty(submitPraxis.get(j).getSubTestPaperContent().get(i).getCurrentAnsIndex()) ?
                            "" : submitPraxis.get(j).getSubTestPaperContent().get(i).getCurrentAnsIndex()) + ",";
                }
                // Written inside the loop, so the parent holds a growing prefix on each pass; the
                // value left after the last pass is the full joined string.
                submitPraxis.get(j).setCurrentAnsIndex(answerStr);
            }
        }
        // One JSON object per item carries id, type, the user answer (an empty string when none),
        // the standard answer and the time taken.
        JSONArray jsonArray = new JSONArray();
        org.json.JSONObject jsonObject;
        for (int k = 0; k < submitPraxis.size(); k++) {
            jsonObject = new org.json.JSONObject();
            try {
                jsonObject.put("itemId", submitPraxis.get(k).getItemId());
                jsonObject.put("itemType", submitPraxis.get(k).getItemType());
                jsonObject.put("userAnsIndex", TextUtils.isEmpty(submitPraxis.get(k).getCurrentAnsIndex()) ?
                        "" : submitPraxis.get(k).getCurrentAnsIndex());
                jsonObject.put("standerAns", submitPraxis.get(k).getAnswerIndex());
                long endAnswerTime = submitPraxis.get(k).getEndAnswerTime();
                long startAnswerTime = submitPraxis.get(k).getStartAnswerTime();
                long doPraxisTime = 0;
                // Time is sent only when both stamps exist; a zero stamp means that timer never
                // ran, so 0 is sent instead. A start at 1000 ms and an end at 46000 ms give 45000.
                if (endAnswerTime != 0 && startAnswerTime != 0) {
                    doPraxisTime = submitPraxis.get(k).getEndAnswerTime() - submitPraxis.get(k).getStartAnswerTime();
                }
                jsonObject.put("doPraxisTime", doPraxisTime);
                jsonArray.put(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        getUserApi().submitTestDktPraxis(SpUtils.getPrDeviceId(), jsonArray.toString())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResult<JSONObject>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Loading popup over the submission; touching outside does not close it.
                        submitDialog = new XPopup.Builder(AdaptiveTest121WrongBookActivity.this)
                                .hasShadowBg(false)
                                .dismissOnTouchOutside(false)
                                .asLoading()
                                .show();
                    }

                    @Override
                    public void onNext(HttpResult<JSONObject> jsonObjectHttpResult) {
                        if (submitDialog != null && submitDialog.isShow()) {
                            submitDialog.dismiss();
                        }
                        // On success the first item switches to analysis mode and its analysis
                        // timer starts; redrawing the adapter shows the analysis, and the operate
                        // bar becomes visible.
                        if (jsonObjectHttpResult.getStatus() == 200 && jsonObjectHttpResult.getResult() != null) {
                            JSONObject jsonObject = jsonObjectHttpResult.getResult();
                            mPaperPraxisBean.getContent().get(0).setAnalysisVisible(true);
                            mPaperPraxisBean.getContent().get(0).setStartAnalysisTime(System.currentTimeMillis());
                            getAdapter().notifyDataSetChanged();
                            ll_operate.setVisibility(View.VISIBLE);
                        } else {
                            ToastUtils.showShort(AdaptiveTest121WrongBookActivity.this, "暂无数据");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (submitDialog != null && submitDialog.isShow()) {
                            submitDialog.dismiss();
                        }
                        ToastUtils.showShort(AdaptiveTest121WrongBookActivity.this, "请求失败");
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    private void setDataToTaskTabInfo() {
        // Without an item there is nothing to show, so the task bar keeps its layout visibility
        // and mStudyknowId stays null.
        if (mPaperPraxisBean == null || mPaperPraxisBean.getContent() == null || mPaperPraxisBean.getContent().isEmpty()) {
            return;
        }
        mStudyknowId = mPaperPraxisBean.getContent().get(0).getKnowId();
        ll_taskBar.setVisibility(View.VISIBLE);
        // An empty knowledge name gives an empty label; otherwise Html.fromHtml renders the name
        // underlined.
        tv_knowPoint.setText(TextUtils.isEmpty(mPaperPraxisBean.getContent().get(0).getKnowName()) ? "" :
                Html.fromHtml("<u>" + mPaperPraxisBean.getContent().get(0).getKnowName() + "</u>"));
    }

    /**
     * Separate loading popups for the add and remove favourite requests.
     */
    private BasePopupView favDialog;
    private BasePopupView cancelFavDialog;

    public void dealFavClick() {
        if (mPaperPraxisBean == null || mPaperPraxisBean.getContent() == null || mPaperPraxisBean.getContent().isEmpty()) {
            return;
        }
        // The first item's collect flag picks the request: remove when collected, add otherwise.
        // The flag and icon change only after a 200 status, so a failed call leaves both as they
        // were.
        if (mPaperPraxisBean.getContent().get(0).isCollect()) {
            // The second and third arguments are fixed and the same for add and remove; only the
            // item id varies.
            getUserApi().delFavorite(SpUtils.getPrDeviceId(), "1", "", mPaperPraxisBean.getContent().get(0).getItemId())
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<HttpResult<Object>>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            cancelFavDialog = new XPopup.Builder(AdaptiveTest121WrongBookActivity.this)
                                    .hasShadowBg(false)
                                    .dismissOnTouchOutside(false)
                                    .asLoading()
                                    .show();
                        }

                        @Override
                        public void onNext(HttpResult<Object> objectHttpResult) {
                            if (cancelFavDialog != null && cancelFavDialog.isShow()) {
                                cancelFavDialog.dismiss();
                            }
                            if (objectHttpResult.getStatus() == 200) {
                                mPaperPraxisBean.getContent().get(0).setCollect(false);
                                ivFav.setImageLevel(0);
                                ToastUtils.showShort(AdaptiveTest121WrongBookActivity.this, "取消收藏成功");
                            } else {
                                ToastUtils.showShort(AdaptiveTest121WrongBookActivity.this, "请求失败");
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            if (cancelFavDialog != null && cancelFavDialog.isShow()) {
                                cancelFavDialog.dismiss();
                            }
                            ToastUtils.showShort(AdaptiveTest121WrongBookActivity.this, "请求失败");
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
                            favDialog = new XPopup.Builder(AdaptiveTest121WrongBookActivity.this)
                                    .hasShadowBg(false)
                                    .dismissOnTouchOutside(false)
                                    .asLoading()
                                    .show();
                        }

                        @Override
                        public void onNext(HttpResult<Object> objectHttpResult) {
                            if (favDialog != null && favDialog.isShow()) {
                                favDialog.dismiss();
                            }
                            if (objectHttpResult.getStatus() == 200) {
                                mPaperPraxisBean.getContent().get(0).setCollect(true);
                                ivFav.setImageLevel(1);
                                ToastUtils.showShort(AdaptiveTest121WrongBookActivity.this, "收藏成功");
                            } else {
                                ToastUtils.showShort(AdaptiveTest121WrongBookActivity.this, "请求失败");
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            if (favDialog != null && favDialog.isShow()) {
                                favDialog.dismiss();
                            }
                            ToastUtils.showShort(AdaptiveTest121WrongBookActivity.this, "请求失败");
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
        }
    }

    private void dealTextConfigClick() {
        // The text-size popup is offered only once an item is loaded, which also means the adapter
        // exists for the redraws below.
        if (mPaperPraxisBean == null || mPaperPraxisBean.getContent() == null || mPaperPraxisBean.getContent().isEmpty()) {
            return;
        }
        // Custom attached popup anchored to the toolbar, using the layout_more_config layout.
        new XPopup.Builder(this)
                .hasShadowBg(false)
                .atView(toolbar)
                .asCustom(new AttachPopupView(this) {

                    @Override
                    protected void onCreate() {
                        super.onCreate();
                        // Highlights the stored size among 14, 16 and 19; any other stored value
                        // leaves none highlighted.
                        if (SpUtils.getTextSize() == 14) {
                            TextView colorText = findViewById(R.id.tv_size14);
                            colorText.setTextColor(getResources().getColor(R.color.colorBlue));
                        } else if (SpUtils.getTextSize() == 16) {
                            TextView colorText = findViewById(R.id.tv_size16);
                            colorText.setTextColor(getResources().getColor(R.color.colorBlue));
                        } else if (SpUtils.getTextSize() == 19) {
                            TextView colorText = findViewById(R.id.tv_size19);
                            colorText.setTextColor(getResources().getColor(R.color.colorBlue));
                        }
                        findViewById(R.id.tv_size14).setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Each option stores its size, redraws all pages through the
                                // adapter, then closes the popup.
                                SpUtils.setTextSize(14);
                                getAdapter().notifyDataSetChanged();
                                dismiss();
                            }
                        });
                        findViewById(R.id.tv_size16).setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                SpUtils.setTextSize(16);
                                getAdapter().notifyDataSetChanged();
                                dismiss();
                            }
                        });
                        findViewById(R.id.tv_size19).setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                SpUtils.setTextSize(19);
                                getAdapter().notifyDataSetChanged();
                                dismiss();
                            }
                        });
                    }

                    @Override
                    protected int getImplLayoutId() {
                        return R.layout.layout_more_config;
                    }
                })
                .show();
    }

    /**
     * Uploads how long each item's analysis was viewed; the request ends in go2NewActivity on both
     * success and error, so a failed save never blocks moving on.
     */
    private void submitAnalysisTime(List<PaperPraxisBean.ContentBean> contentBeans) {
        JSONArray jsonArray = new JSONArray();
        org.json.JSONObject jsonObject;
        for (int k = 0; k < contentBeans.size(); k++) {
            jsonObject = new org.json.JSONObject();
            try {
                jsonObject.put("itemId", contentBeans.get(k).getItemId());
                long endAnalysisTime = contentBeans.get(k).getEndAnalysisTime();
                long startAnalysisTime = contentBeans.get(k).getStartAnalysisTime();
                long viewAnalysisTime = 0;
                // Same rule as doPraxisTime: both stamps are needed, else 0. An analysis start at
                // 50000 ms and a next click at 80000 ms give 30000.
                if (endAnalysisTime != 0 && startAnalysisTime != 0) {
                    viewAnalysisTime = contentBeans.get(k).getEndAnalysisTime() - contentBeans.get(k).getStartAnalysisTime();
                }
                jsonObject.put("viewAnalysisTime", viewAnalysisTime);
                jsonArray.put(jsonObject);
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
                        submitAnalysisDialog = new XPopup.Builder(AdaptiveTest121WrongBookActivity.this)
                                .hasShadowBg(false)
                                .dismissOnTouchOutside(false)
                                .asLoading()
                                .show();
                    }

                    @Override
                    public void onNext(HttpResult<Object> objectHttpResult) {
                        if (submitAnalysisDialog != null && submitAnalysisDialog.isShow()) {
                            submitAnalysisDialog.dismiss();
                        }
                        // The next item is fetched once the popup closes; onError below takes the
                        // same path.
                        go2NewActivity();
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (submitAnalysisDialog != null && submitAnalysisDialog.isShow()) {
                            submitAnalysisDialog.dismiss();
                        }
                        go2NewActivity();
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Loading popup for the analysis-time upload, created in onSubscribe and dismissed in both
     * terminal callbacks.
     */
    private BasePopupView submitAnalysisDialog;


    /**
     * Returns adapter, which is null until setDataToView builds the list; pauseAllMediaPlayer and
     * releaseAllMediaPlayer check for that null.
     */
    public TestDoAdaptAdapter getAdapter() {
        if (adapter != null) {
            return adapter;
        }
        return null;
    }

    /**
     * The adapter owns the players, so pausing is passed to it; nothing happens before the list
     * exists.
     */
    public void pauseAllMediaPlayer() {
        if (getAdapter() != null) {
            getAdapter().pauseAllMediaPlayer();
        }
    }

    /**
     * Releases the adapter's players; nothing happens before the list exists.
     */
    public void releaseAllMediaPlayer() {
        if (getAdapter() != null) {
            getAdapter().releaseAllMediaPlayer();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing here stops playback whenever another screen covers this one, such as the
        // activity started for the next item.
        pauseAllMediaPlayer();
    }

    @Override
    public void onDestroy() {
        // The pending next-item request is disposed first so its callbacks cannot start an
        // activity or touch views afterwards; the players are released after super.onDestroy.
        loadDisposables.clear();
        super.onDestroy();
        releaseAllMediaPlayer();
    }
}
