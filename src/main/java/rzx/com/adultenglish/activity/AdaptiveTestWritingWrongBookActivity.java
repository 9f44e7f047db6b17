/*
 * Presents one wrong-book practice item that arrives in the launching intent. The user answers it,
 * sees its analysis, and then moves on to the next item, which the server supplies. initViewConfig
 * reads the bundle and builds a horizontal, page-snapping list through setDataToView. tv_submit
 * runs performSubmit, which posts the answers, reveals the analysis, fetches the knowledge-point
 * detail and swaps the submit button for tv_next. tv_next runs dealClickNext, which sends the time
 * spent on the analysis, then obtainAdaptivePraxis loads the next item and hands it to the
 * activity for its type before finishing this one. Answer and analysis timestamps, and the
 * favourite flag, all live on the first content item of mPaperPraxisBean, so submitting must
 * happen before "next" for the analysis duration to be non-zero.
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
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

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
import rzx.com.adultenglish.bean.PaperPraxisBean;
import rzx.com.adultenglish.utils.SpUtils;
import rzx.com.adultenglish.utils.StatusBarUtils;
import rzx.com.adultenglish.utils.ToastUtils;
import rzx.com.adultenglish.widget.SmoothScrollLayoutManager;

/**
 * Screen for written-type items (the item types 5 and 9 routed here by obtainAdaptivePraxis). Its
 * setup runs through BaseActivity's hooks initStatusBar, initLayoutId and initViewConfig.
 */
public class AdaptiveTestWritingWrongBookActivity extends BaseActivity {

    @BindView(R.id.tv_next)
    TextView tvNext;
    @BindView(R.id.tv_submit)
    TextView tvSubmit;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.tv_donepraxisnum)
    TextView tv_donepraxisnum;
    /**
     * The field name differs from its view id. It shows the "flag_total_praxis_num" extra, which
     * obtainAdaptivePraxis fills from the server's remainedErrNum.
     */
    @BindView(R.id.tv_totalwrongpraxisnum)
    TextView tv_totalpraxisnum;
    @BindView(R.id.tv_current_wrong_time)
    TextView tv_currentwrongtime;



    @BindView(R.id.iv_config)
    ImageView ivConfig;
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.layout_operate)
    RelativeLayout ll_operate;

    @BindView(R.id.ll_donepraxisnum)
    LinearLayout ll_donepraxisnum;
    @BindView(R.id.iv_fav)
    ImageView ivFav;


    @BindView(R.id.tv_know_point)
    TextView tv_knowPoint;
    @BindView(R.id.ll_know_point)
    LinearLayout ll_knowPoint;


    /**
     * Created only in setDataToView, so it stays null when the intent has no extras or the content
     * list is missing or empty. getAdapter and the media-player helpers check for that.
     */
    TestDoAdaptAdapter adapter;
    /**
     * Kept as a field so the scroll listener can ask which page is first visible.
     */
    SmoothScrollLayoutManager layoutManager;

    /**
     * Comes from the intent extras. Item 0 carries the answer and analysis timestamps, the collect
     * flag and the knowledge id that the rest of the class reads and writes.
     */
    PaperPraxisBean mPaperPraxisBean;

    /**
     * Filled from item 0's knowId in setDataToTaskTabInfo and passed on when the knowledge point
     * is tapped. It remains null if there was no content.
     */
    private String mStudyknowId = null;

    @Override
    protected void initStatusBar() {
        StatusBarUtils.setStatusBar(this, true, true);
    }

    @Override
    protected int initLayoutId() {
        return R.layout.activity_adaptive_test_writing_wrong_book;
    }


    /**
     * Everything comes from the bundle: the item list plus the three progress counters shown in
     * the header. The list and operate bar are built only when extras exist. The task bar setup
     * runs in either case and guards itself.
     */
    @Override
    protected void initViewConfig() {
        if (getIntent().getExtras() != null) {
            Bundle bundle = getIntent().getExtras();
            mPaperPraxisBean = (PaperPraxisBean) bundle.getSerializable("flag_adaptive_praxis_bean");
            int donePraxisNum = bundle.getInt("flag_done_praxis_num");
            int totalPraxisNum = bundle.getInt("flag_total_praxis_num");
            int current_wrong_time = bundle.getInt("flag_current_err_cnt");
            // getInt returns 0 for an absent key, so a missing counter is shown as "0道题" rather
            // than failing.
            tv_donepraxisnum.setText(donePraxisNum + "道题");
            tv_totalpraxisnum.setText(totalPraxisNum + "道题");
            tv_currentwrongtime.setText(current_wrong_time + "次");
            setDataToView();
        }
        // Called outside the extras check. setDataToTaskTabInfo returns early when
        // mPaperPraxisBean is null, so an intent without extras leaves the task bar hidden.
        setDataToTaskTabInfo();
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle("错题本");
        }

    }

    /**
     * Left empty because the current item arrives through the intent. Network calls happen only in
     * response to clicks.
     */
    @Override
    protected void loadNetData() {

    }

    /**
     * Dispatches every bound click to its handler: next, submit, text-size menu, knowledge detail,
     * favourite toggle and correction record.
     */
    @OnClick({R.id.tv_next, R.id.tv_submit, R.id.iv_config, R.id.iv_fav, R.id.tv_know_point,R.id.tv_donepraxisnum})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_next:
                //提交分析时间
                dealClickNext();
                break;
            case R.id.tv_submit:
                performSubmit();
                break;
            case R.id.iv_config:
                delTextConfigClick();
                break;
            case R.id.tv_know_point:
                //查看详情
                Intent intent = new Intent(this, KnowStudyDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("key_know_id", mStudyknowId);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.iv_fav:
                delFavClick();
                break;
            case R.id.tv_donepraxisnum:
                // Opens the correction-record list, telling TestWrongBookActivity through "type"
                // and "title" extras to show the wrong-book records.
                Intent intent1 = new Intent(this, TestWrongBookActivity.class);
                Bundle bundle1 = new Bundle();
                bundle1.putString("type","wrongbook");
                bundle1.putString("title","错题本修正记录");
                intent1.putExtras(bundle1);
                startActivity(intent1);
                break;
            default:
                break;
        }
    }

    /**
     * Back goes straight to finish without calling super, giving the same result as the toolbar
     * back action.
     */
    @Override
    public void onBackPressed() {
        onToolBarAndMenuBackPressed();
    }

    public void onToolBarAndMenuBackPressed() {
        finish();
    }


    /**
     * Does nothing when there is no item, so the operate bar stays in its layout default and no
     * adapter is created. Otherwise it stamps the answer start time and sets up a horizontal list
     * with one item per page.
     */
    private void setDataToView() {
        if (mPaperPraxisBean == null || mPaperPraxisBean.getContent() == null || mPaperPraxisBean.getContent().isEmpty()) {
            return;
        }

        ll_operate.setVisibility(View.VISIBLE);


        //第一次进入页面就设置开始时间
        mPaperPraxisBean.getContent().get(0).setStartAnswerTime(System.currentTimeMillis());

        // A horizontal layout combined with the PagerSnapHelper below makes each item fill the
        // screen and settle on a whole page after a swipe.
        layoutManager = new SmoothScrollLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setNestedScrollingEnabled(false);

        adapter = new TestDoAdaptAdapter(this, mPaperPraxisBean.getContent());

        recyclerView.setAdapter(adapter);
        // Lets RecyclerView keep as many off-screen item views as there are items, so paging back
        // shows the same view instead of rebinding a recycled one. With the single item built by
        // obtainAdaptivePraxis the cache size is 1.
        recyclerView.setItemViewCacheSize(mPaperPraxisBean.getContent().size());

        PagerSnapHelper snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(recyclerView);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                // latestPosition starts at -1, so the first scroll callback with page 0 visible
                // counts as a page change and refreshes the favourite icon. Later callbacks act
                // only when the first visible page really differs.
                if (latestPosition != layoutManager.findFirstVisibleItemPosition()) {
                    //页面已切换

                    latestPosition = layoutManager.findFirstVisibleItemPosition();

                    //更新toolBar 和 menu状态
                    updateToolBarMenuStatus();

                    //停止其他播放音频
                    dealMp(latestPosition);

                }
                super.onScrolled(recyclerView, dx, dy);
            }
        });

    }

    /**
     * Only item 0 gets an end stamp. Its start stamp was set when a submit succeeded. For example,
     * start 10000 and end 16000 send a viewAnalysisTime of 6000 ms; if the start was never set and
     * reads 0, the item reports 0.
     */
    private void dealClickNext() {
        //记录查看解析的结束时间
        mPaperPraxisBean.getContent().get(0).setEndAnalysisTime(System.currentTimeMillis());
        submitAnalysisTime(mPaperPraxisBean.getContent());
    }

    /**
     * Pauses audio, stamps item 0's answer end time, folds each item's sub-question answers into
     * one string, serialises every item and posts them. The analysis is revealed only after the
     * server accepts the answers.
     */
    private void performSubmit() {
        pauseAllMediaPlayer();

        List<PaperPraxisBean.ContentBean> contentBeans = mPaperPraxisBean.getContent();

        // Pairs with the start stamp set in setDataToView, so item 0's doPraxisTime is the time
        // from opening the page to pressing submit.
        contentBeans.get(0).setEndAnswerTime(System.currentTimeMillis());

        // Items without sub-questions keep whatever currentAnsIndex they already have. For the
        // others, each sub-answer is joined with commas and an empty one leaves an empty slot.
        // Sub-answers "A", "" and "C" give "A," then "A,," then "A,,C". The item's value is
        // overwritten on every pass, so the full string after the last sub-question is what
        // remains.
        for (int z = 0; z < contentBeans.size(); z++) {
            if (contentBeans.get(z).getSubTestPaperContent() == null || contentBeans.get(z).getSubTestPaperContent().isEmpty()) {
                //没有子项可选则不操作
                continue;
            }
            String currentAnsIndex = "";
            for (int y = 0; y < contentBeans.get(z).getSubTestPaperContent().size(); y++) {
                if (y == contentBeans.get(z).getSubTestPaperContent().size() - 1) {
                    currentAnsIndex = currentAnsIndex + (TextUtils.isEmpty(contentBeans.get(z).getSubTestPaperContent().get(y).getCurrentAnsIndex()) ? "" : contentBeans.get(z).getSubTestPaperContent().get(y).getCurrentAnsIndex());
                } else {
                    currentAnsIndex = currentAnsIndex + (TextUtils.isEmpty(contentBeans.get(z).getSubTestPaperContent().get(y).getCurrentAnsIndex()) ? "" : contentBeans.get(z).getSubTestPaperContent().get(y).getCurrentAnsIndex()) + ",";
                }
                contentBeans.get(z).setCurrentAnsIndex(currentAnsIndex);
            }
        }


        // One JSON object per item. userAnsIndex becomes "" when unset. doPraxisTime is the end
        // stamp minus the start stamp only when both are non-zero, so start 20000 and end 45000
        // send 25000, and a missing stamp sends 0.
        JSONArray jsonArray = new JSONArray();
        for (int i = 0; i < contentBeans.size(); i++) {
            JSONObject jb = new JSONObject();
            try {
                jb.put("itemId", contentBeans.get(i).getItemId());
                jb.put("itemType", contentBeans.get(i).getItemType());
                jb.put("userAnsIndex", TextUtils.isEmpty(contentBeans.get(i).getCurrentAnsIndex()) ? "" : contentBeans.get(i).getCurrentAnsIndex());
                jb.put("standerAns", contentBeans.get(i).getAnswerIndex());
                jb.put("doPraxisTime", (contentBeans.get(i).getEndAnswerTime() != 0 && contentBeans.get(i).getStartAnswerTime() != 0) ? contentBeans.get(i).getEndAnswerTime() - contentBeans.get(i).getStartAnswerTime() : 0);
                jsonArray.put(jb);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // The request runs on a new thread and its callbacks arrive on the main thread. The
        // loading popup shown in onSubscribe ignores outside touches, so the user cannot act until
        // a response or an error dismisses it.
        getUserApi().submitTestDktPraxis(SpUtils.getPrDeviceId(), jsonArray.toString())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResult<com.alibaba.fastjson.JSONObject>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        submitDialog = new XPopup.Builder(AdaptiveTestWritingWrongBookActivity.this).hasShadowBg(false).dismissOnTouchOutside(false).asLoading().show();
                    }

                    @Override
                    public void onNext(HttpResult<com.alibaba.fastjson.JSONObject> result) {
                        if (submitDialog != null && submitDialog.isShow()) {
                            submitDialog.dismiss();
                        }
                        // Success needs both status 200 and a non-null body. It marks item 0's
                        // analysis visible, starts the analysis timer read later by dealClickNext,
                        // redraws the page, loads the knowledge detail and replaces submit with
                        // next.
                        if (result.getStatus() == 200 && result.getResult() != null) {
                            //success
                            com.alibaba.fastjson.JSONObject resultJson = result.getResult();
                            mPaperPraxisBean.getContent().get(0).setAnalysisVisible(true);

                            mPaperPraxisBean.getContent().get(0).setStartAnalysisTime(System.currentTimeMillis());
                            getAdapter().notifyDataSetChanged();

                            getKnowId();

                            tvNext.setVisibility(View.VISIBLE);
                            tvSubmit.setVisibility(View.GONE);

                        } else {
                            // On a non-200 or empty response the submit button stays visible, so
                            // the user can submit again.
                            ToastUtils.showShort(AdaptiveTestWritingWrongBookActivity.this, "暂无数据");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (submitDialog != null && submitDialog.isShow()) {
                            submitDialog.dismiss();
                        }
                        ToastUtils.showShort(AdaptiveTestWritingWrongBookActivity.this, "请求失败");
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    /**
     * Runs only when item 0 has a knowledge id. It sends a one-element array holding that id and
     * an empty option, attaches the first returned detail to item 0 and redraws so the adapter can
     * show it.
     */
    private void getKnowId() {
        //获取知识点解析详情
        if (!TextUtils.isEmpty(mPaperPraxisBean.getContent().get(0).getKnowId())) {
            JSONArray jsonArray = new JSONArray();
            JSONObject jb = new JSONObject();
            try {
                jb.put("knowId", mPaperPraxisBean.getContent().get(0).getKnowId());
                jb.put("option", "");
                jsonArray.put(jb);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            getUserApi().postObtainKnowAnalysisDetail(SpUtils.getPrDeviceId(), jsonArray.toString())
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<HttpResult<List<KnowAnalysisDetailBean>>>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            // Registered so that clearing loadDisposables in onDestroy drops this
                            // request's later callbacks.
                            loadDisposables.add(d);
                            getKnowDetailDialog = new XPopup.Builder(AdaptiveTestWritingWrongBookActivity.this).hasShadowBg(false).dismissOnTouchOutside(false).asLoading().show();
                        }

                        @Override
                        public void onNext(HttpResult<List<KnowAnalysisDetailBean>> result) {
                            if (getKnowDetailDialog != null && getKnowDetailDialog.isShow()) {
                                getKnowDetailDialog.dismiss();
                            }
                            // An empty list is treated like a failure and changes nothing. Only
                            // the first detail is used, even if more come back.
                            if (result.getStatus() == 200 && result.getResult() != null && !result.getResult().isEmpty()) {
                                mPaperPraxisBean.getContent().get(0).setKnowAnalysisDetailBean(result.getResult().get(0));
                                getAdapter().notifyDataSetChanged();
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            if (getKnowDetailDialog != null && getKnowDetailDialog.isShow()) {
                                getKnowDetailDialog.dismiss();
                            }
                            ToastUtils.showShort(AdaptiveTestWritingWrongBookActivity.this, "请求失败");
                        }

                        @Override
                        public void onComplete() {
                        }
                    });


        }
    }

    /**
     * One popup field per request kind, so each callback dismisses the loading popup that its own
     * onSubscribe showed and not one belonging to another request.
     */
    private BasePopupView submitAnalysisDialog, obtainAdaptivePraxisDialog, favDialog, cancelFavDialog, submitDialog, getKnowDetailDialog;
    /**
     * Cleared in onDestroy. Only the knowledge-detail and next-item requests add their
     * subscriptions to it.
     */
    private final CompositeDisposable loadDisposables = new CompositeDisposable();

    /**
     * Sends each item's analysis-viewing time. Both the success and the error callback go on to
     * load the next item, so a failed save never blocks moving forward.
     */
    private void submitAnalysisTime(List<PaperPraxisBean.ContentBean> contentBeans) {
        JSONArray jsonArray = new JSONArray();
        for (int i = 0; i < contentBeans.size(); i++) {
            JSONObject jb = new JSONObject();
            try {
                jb.put("itemId", contentBeans.get(i).getItemId());
                jb.put("viewAnalysisTime", (contentBeans.get(i).getEndAnalysisTime() != 0 && contentBeans.get(i).getStartAnalysisTime() != 0) ? contentBeans.get(i).getEndAnalysisTime() - contentBeans.get(i).getStartAnalysisTime() : 0);
                jsonArray.put(jb);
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
                        submitAnalysisDialog = new XPopup.Builder(AdaptiveTestWritingWrongBookActivity.this).hasShadowBg(false).dismissOnTouchOutside(false).asLoading().show();
                    }

                    @Override
                    public void onNext(HttpResult<Object> result) {
                        if (submitAnalysisDialog != null && submitAnalysisDialog.isShow()) {
                            submitAnalysisDialog.dismiss();
                        }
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
     * Only delegates to obtainAdaptivePraxis, which starts the next screen and finishes this one.
     */
    private void go2NewActivity() {
        obtainAdaptivePraxis();
    }


    /**
     * Index of the page last reported by the scroll listener. -1 means no page has been seen yet.
     */
    private int latestPosition = -1;

    /**
     * Reads the collect flag of the page now visible. Image level 1 marks a collected item and 0
     * an uncollected one, the same levels delFavClick sets after a successful toggle.
     */
    public void updateToolBarMenuStatus() {
        if (mPaperPraxisBean == null) {
            return;
        }
        //收藏状态
        if (mPaperPraxisBean.getContent().get(latestPosition).isCollect()) {
            ivFav.setImageLevel(1);
        } else {
            ivFav.setImageLevel(0);
        }
    }

    /**
     * Negative positions are ignored. Otherwise every player the adapter holds is paused,
     * including any on the new page.
     */
    private void dealMp(int latestPosition) {
        if (latestPosition < 0) {
            return;
        }
        //停止所有音频播放
        pauseAllMediaPlayer();
    }

    /**
     * Toggles the favourite state of item 0 according to its current collect flag, passing the
     * fixed arguments "1" and "". The local flag and icon change only on status 200; any other
     * status or an error shows "请求失败" and leaves them as they were.
     */
    public void delFavClick() {
        if (mPaperPraxisBean == null || mPaperPraxisBean.getContent() == null || mPaperPraxisBean.getContent().isEmpty()) {
            return;
        }
        //取消收藏
        if (mPaperPraxisBean.getContent().get(0).isCollect()) {
            getUserApi().delFavorite(SpUtils.getPrDeviceId(), "1", "", mPaperPraxisBean.getContent().get(0).getItemId())
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<HttpResult<Object>>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            cancelFavDialog = new XPopup.Builder(AdaptiveTestWritingWrongBookActivity.this).hasShadowBg(false).dismissOnTouchOutside(false).asLoading().show();
                        }

                        @Override
                        public void onNext(HttpResult<Object> result) {
                            if (cancelFavDialog != null && cancelFavDialog.isShow()) {
                                cancelFavDialog.dismiss();
                            }
                            if (result.getStatus() == 200) {
                                //成功
                                mPaperPraxisBean.getContent().get(0).setCollect(false);
                                ivFav.setImageLevel(0);
                                ToastUtils.showShort(AdaptiveTestWritingWrongBookActivity.this, "取消收藏成功");
                            } else {
                                ToastUtils.showShort(AdaptiveTestWritingWrongBookActivity.this, "请求失败");
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            if (cancelFavDialog != null && cancelFavDialog.isShow()) {
                                cancelFavDialog.dismiss();
                            }
                            ToastUtils.showShort(AdaptiveTestWritingWrongBookActivity.this, "请求失败");
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
        } else {
            //添加收藏
            getUserApi().addFavorite(SpUtils.getPrDeviceId(), "1", "", mPaperPraxisBean.getContent().get(0).getItemId())
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<HttpResult<Object>>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            favDialog = new XPopup.Builder(AdaptiveTestWritingWrongBookActivity.this).hasShadowBg(false).dismissOnTouchOutside(false).asLoading().show();
                        }

                        @Override
                        public void onNext(HttpResult<Object> result) {
                            if (favDialog != null && favDialog.isShow()) {
                                favDialog.dismiss();
                            }
                            if (result.getStatus() == 200) {
                                //成功
                                mPaperPraxisBean.getContent().get(0).setCollect(true);
                                ivFav.setImageLevel(1);
                                ToastUtils.showShort(AdaptiveTestWritingWrongBookActivity.this, "收藏成功");
                            } else {
                                ToastUtils.showShort(AdaptiveTestWritingWrongBookActivity.this, "请求失败");
                            }

                        }

                        @Override
                        public void onError(Throwable e) {
                            if (favDialog != null && favDialog.isShow()) {
                                favDialog.dismiss();
                            }
                            ToastUtils.showShort(AdaptiveTestWritingWrongBookActivity.this, "请求失败");
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
        }
    }

    /**
     * Shows a size menu attached to the toolbar. Whichever of 14, 16 or 19 is stored gets the blue
     * highlight, and any other stored value highlights none. Choosing a size stores it, redraws
     * the list so the items pick it up, and closes the menu.
     */
    private void delTextConfigClick() {
        if (mPaperPraxisBean == null || mPaperPraxisBean.getContent() == null || mPaperPraxisBean.getContent().isEmpty()) {
            return;
        }

        new XPopup.Builder(this)
                .hasShadowBg(false)
                .atView(toolbar)
                .asCustom(new AttachPopupView(this) {
                    @Override
                    protected int getImplLayoutId() {
                        return R.layout.layout_more_config;
                    }

                    @Override
                    protected void onCreate() {
                        super.onCreate();
                        if (SpUtils.getTextSize() == 14) {
                            TextView textView = findViewById(R.id.tv_size14);
                            textView.setTextColor(getResources().getColor(R.color.colorBlue));
                        } else if (SpUtils.getTextSize() == 16) {
                            TextView textView = findViewById(R.id.tv_size16);
                            textView.setTextColor(getResources().getColor(R.color.colorBlue));
                        } else if (SpUtils.getTextSize() == 19) {
                            TextView textView = findViewById(R.id.tv_size19);
                            textView.setTextColor(getResources().getColor(R.color.colorBlue));
                        }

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
                })
                .show();

    }

    /**
     * Saves item 0's knowledge id for the detail click, shows the task bar and underlines the
     * knowledge name through an HTML u tag. An empty name leaves the text blank.
     */
    private void setDataToTaskTabInfo(){
        if (mPaperPraxisBean == null || mPaperPraxisBean.getContent() == null || mPaperPraxisBean.getContent().isEmpty()) {
            return;
        }

        mStudyknowId = mPaperPraxisBean.getContent().get(0).getKnowId();//保存当前知识点id

        ll_taskBar.setVisibility(View.VISIBLE);
        tv_knowPoint.setText(TextUtils.isEmpty(mPaperPraxisBean.getContent().get(0).getKnowName()) ? ""
                : Html.fromHtml("<u>" + mPaperPraxisBean.getContent().get(0).getKnowName() + "</u>"));
    }

    /**
     * The task bar that setDataToTaskTabInfo reveals once there is an item.
     */
    @BindView(R.id.ll_task_bar)
    LinearLayout ll_taskBar;

    /**
     * Fetches the next item together with progress counters and wraps the single content object in
     * a new PaperPraxisBean. It picks the target activity from the numeric itemType and passes the
     * same four extras that initViewConfig reads, then finishes this screen.
     */
    private void obtainAdaptivePraxis() {
        getUserApi().getTestContent(SpUtils.getPrDeviceId())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResult<com.alibaba.fastjson.JSONObject>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        loadDisposables.add(d);
                        // Creates a popup only when none is showing. The field is reset to null
                        // after dismissal so the next call builds a fresh one.
                        if (obtainAdaptivePraxisDialog == null || !obtainAdaptivePraxisDialog.isShow()) {
                            obtainAdaptivePraxisDialog = new XPopup.Builder(AdaptiveTestWritingWrongBookActivity.this).hasShadowBg(false).dismissOnTouchOutside(false).asLoading().show();
                        }

                    }

                    @Override
                    public void onNext(HttpResult<com.alibaba.fastjson.JSONObject> result) {
                        if (obtainAdaptivePraxisDialog != null && obtainAdaptivePraxisDialog.isShow()) {
                            obtainAdaptivePraxisDialog.dismiss();
                            obtainAdaptivePraxisDialog = null;
                        }
                        if (result.getStatus() == 200 && result.getResult() != null) {
                            //success
                            try {
                                com.alibaba.fastjson.JSONObject resultJson = result.getResult();
                                com.alibaba.fastjson.JSONObject progressJson = resultJson.getJSONObject("progress");
                                // These are Integer values that putInt later unboxes. A missing
                                // progress or content entry therefore throws inside the try, which
                                // ends in the catch below: the toast appears and this screen stays
                                // open.
                                Integer rightNum = progressJson.getInteger("rightNum");
                                Integer remainedErrNum = progressJson.getInteger("remainedErrNum");
                                Integer current_err_cnt = progressJson.getInteger("currentErrCnt");
                                com.alibaba.fastjson.JSONObject contentJson = resultJson.getJSONObject("content");
                                PaperPraxisBean.ContentBean contentBeans = com.alibaba.fastjson.JSONObject.parseObject(contentJson.toJSONString(), PaperPraxisBean.ContentBean.class);
                                PaperPraxisBean paperBean = new PaperPraxisBean();
                                List<PaperPraxisBean.ContentBean> content_list = new ArrayList<>();
                                content_list.add(contentBeans);
                                paperBean.setContent(content_list);
                                Intent intent;
                                Bundle bundle;
                                // itemType arrives as a string. For example "9" parses to 9 and
                                // reopens this same class with the new item. A non-numeric type
                                // throws and lands in the catch.
                                switch (Integer.parseInt(paperBean.getContent().get(0).getItemType())) {
                                    case 1:
                                    case 4:
                                    case 8:
                                        intent = new Intent(AdaptiveTestWritingWrongBookActivity.this, AdaptiveTest121WrongBookActivity.class);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        bundle = new Bundle();
                                        bundle.putSerializable("flag_adaptive_praxis_bean", paperBean);
                                        bundle.putInt("flag_done_praxis_num", rightNum);
                                        bundle.putInt("flag_total_praxis_num", remainedErrNum);
                                        bundle.putInt("flag_current_err_cnt", current_err_cnt);
                                        intent.putExtras(bundle);
                                        startActivity(intent);
                                        break;
                                    case 2:
                                    case 3:
                                    case 10:
                                        intent = new Intent(AdaptiveTestWritingWrongBookActivity.this, AdaptiveTest12nWrongBookActivity.class);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        bundle = new Bundle();
                                        bundle.putSerializable("flag_adaptive_praxis_bean", paperBean);
                                        bundle.putInt("flag_done_praxis_num", rightNum);
                                        bundle.putInt("flag_total_praxis_num", remainedErrNum);
                                        bundle.putInt("flag_current_err_cnt", current_err_cnt);
                                        intent.putExtras(bundle);
                                        startActivity(intent);
                                        break;
                                    case 5:
                                    case 9:
                                        intent = new Intent(AdaptiveTestWritingWrongBookActivity.this, AdaptiveTestWritingWrongBookActivity.class);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        bundle = new Bundle();
                                        bundle.putSerializable("flag_adaptive_praxis_bean", paperBean);
                                        bundle.putInt("flag_done_praxis_num", rightNum);
                                        bundle.putInt("flag_total_praxis_num", remainedErrNum);
                                        bundle.putInt("flag_current_err_cnt", current_err_cnt);
                                        intent.putExtras(bundle);
                                        startActivity(intent);
                                        break;
                                    default:
                                        break;
                                }
                                // Closes this screen once the next one has been started.
                                AdaptiveTestWritingWrongBookActivity.this.finish();
                            } catch (Exception e) {
                                e.printStackTrace();
                                ToastUtils.showShort(AdaptiveTestWritingWrongBookActivity.this, "暂无数据");
                            }

                        } else {
                            ToastUtils.showShort(AdaptiveTestWritingWrongBookActivity.this, "暂无数据");
                        }


                    }

                    @Override
                    public void onError(Throwable e) {
                        if (obtainAdaptivePraxisDialog != null && obtainAdaptivePraxisDialog.isShow()) {
                            obtainAdaptivePraxisDialog.dismiss();
                            obtainAdaptivePraxisDialog = null;
                        }
                        ToastUtils.showShort(AdaptiveTestWritingWrongBookActivity.this, "请求失败");
                    }

                    @Override
                    public void onComplete() {
                    }
                });

    }


    /**
     * Returns the adapter or null. Callers such as the text-size menu and the media helpers depend
     * on it, and the media helpers check for null first.
     */
    public TestDoAdaptAdapter getAdapter() {
        if (adapter != null) {
            return adapter;
        }
        return null;
    }

    /**
     * Pauses every player through the adapter, and does nothing when no list was built.
     */
    public void pauseAllMediaPlayer() {
        if (getAdapter() != null) {
            getAdapter().pauseAllMediaPlayer();
        }
    }

    /**
     * Releases the adapter's players. It is used only on destroy, after the list is no longer
     * shown.
     */
    public void releaseAllMediaPlayer() {
        if (getAdapter() != null) {
            getAdapter().releaseAllMediaPlayer();
        }
    }

    /**
     * Stops audio whenever the screen leaves the foreground, for example when the knowledge detail
     * or the record list is opened.
     */
    @Override
    public void onPause() {
        super.onPause();
        pauseAllMediaPlayer();
    }

    /**
     * Disposables are cleared before super so that pending knowledge-detail and next-item
     * callbacks no longer run on a dying screen. The players are released afterwards.
     */
    @Override
    public void onDestroy() {
        loadDisposables.clear();
        super.onDestroy();
        releaseAllMediaPlayer();
    }

}
