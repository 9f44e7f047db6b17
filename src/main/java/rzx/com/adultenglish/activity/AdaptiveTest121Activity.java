/*
 * Runs one round of adaptive practice: it asks the server for the user's current study path by
 * paper type, fills the knowledge-point bar, then loads the practice items into a horizontally
 * paged list. Choosing an option submits the answers with their timing, reveals the first item's
 * analysis and refreshes the bar from the submit reply. Tapping next reports how long the analysis
 * was viewed, then restarts this same activity with the same extras, so each round is a fresh
 * instance. When no study path remains, the user can leave or reset their ability for this type
 * and start over.
 */
package rzx.com.adultenglish.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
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

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rzx.com.adultenglish.R;
import rzx.com.adultenglish.adapter.TestAdapter;
import rzx.com.adultenglish.base.BaseActivity;
import rzx.com.adultenglish.bean.AdaptivePraxisSubmitBackBean;
import rzx.com.adultenglish.bean.HttpResult;
import rzx.com.adultenglish.bean.PaperPraxisBean;
import rzx.com.adultenglish.bean.SubTypesBean;
import rzx.com.adultenglish.eventBus.RefreshCurrentTiKuDataEvent;
import rzx.com.adultenglish.listener.TestInfoListener;
import rzx.com.adultenglish.utils.SpUtils;
import rzx.com.adultenglish.utils.StatusBarUtils;
import rzx.com.adultenglish.utils.ToastUtils;
import rzx.com.adultenglish.widget.SmoothScrollLayoutManager;

public class AdaptiveTest121Activity extends BaseActivity {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.iv_config)
    ImageView ivConfig;
    @BindView(R.id.iv_fav)
    ImageView ivFav;
    @BindView(R.id.ll_task_bar)
    LinearLayout ll_taskBar;
    @BindView(R.id.tv_know_point)
    TextView tv_knowPoint;
    @BindView(R.id.tv_master_progress)
    TextView tv_masterProgress;
    @BindView(R.id.pb_master_progress)
    ProgressBar pb_masterProgress;
    @BindView(R.id.ll_know_point)
    LinearLayout ll_knowPoint;
    @BindView(R.id.ll_master_progress)
    LinearLayout ll_masterProgress;
    @BindView(R.id.ll_workload)
    LinearLayout ll_workload;
    @BindView(R.id.tv_workload)
    TextView tv_workload;
    @BindView(R.id.iv_arrow)
    ImageView ivArrow;
    @BindView(R.id.layout_operate)
    LinearLayout ll_operate;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    /**
     * Read from the launching intent's extras in initViewConfig and handed on unchanged by
     * go2NewActivity; all three stay null if the intent carried no extras.
     */
    private String paperType = null;
    private String paperTitle = null;
    private String paperId = null;

    @Override
    protected int initLayoutId() {
        return R.layout.activity_adaptive_test121;
    }
    @Override
    protected void initStatusBar() {
        StatusBarUtils.setStatusBar(this,true, true);
    }

    @Override
    protected void initViewConfig() {
        if(getIntent().getExtras()!=null){
            Bundle bundle = getIntent().getExtras();
            // These keys must match the ones go2NewActivity writes, since each new round is
            // launched through them.
            paperType = bundle.getString("type");
            paperId = bundle.getString("id");
            paperTitle = bundle.getString("title");
        }
        // 初始化toolbar
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            if(paperTitle!=null){
                actionBar.setTitle(paperTitle);
            }
        }

    }

    @Override
    protected void loadNetData() {
        // Starts the request chain; everything else on screen waits on obtainStudyPath's reply.
        obtainStudyPath();
    }
    /**
     * Loading popup shared by two requests: obtainStudyPath opens it and obtainAdaptivePraxis
     * closes it.
     */
    private BasePopupView initDialog;
    /**
     * Holds the study-path and praxis subscriptions so onDestroy can dispose them; clear()
     * disposes them and keeps the container reusable.
     */
    private final CompositeDisposable loadDisposables = new CompositeDisposable();
    private void obtainStudyPath() {
        // The loading popup opened here stays up until obtainAdaptivePraxis reports back, or until
        // this request ends without a study path.
        getUserApi().obtainStudyPath(SpUtils.getPrDeviceId(),paperType).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<HttpResult<SubTypesBean>>() {
            @Override
            public void onSubscribe(Disposable d) {
                loadDisposables.add(d);
                initDialog = (new XPopup.Builder(AdaptiveTest121Activity.this)).hasShadowBg(false).dismissOnTouchOutside(false).asLoading().show();

            }

            @Override
            public void onNext(HttpResult<SubTypesBean> stringHttpResult) {
                // A 200 with a result means a knowledge point is still being studied: its data
                // fills the bar and its tkId selects the items to load. A 200 with no result means
                // every point of this type is passed, and the dialog below is shown.
                if (stringHttpResult.getStatus() == 200 && stringHttpResult.getResult() != null) {
                    setDataToTaskTabInfo(stringHttpResult.getResult());
                    obtainAdaptivePraxis(stringHttpResult.getResult().getTkId());
                }else if (stringHttpResult.getStatus() == 200 && stringHttpResult.getResult() == null) {
                    if (initDialog != null && initDialog.isShow()) {
                        initDialog.dismiss();
                    }
                    new AlertDialog.Builder(AdaptiveTest121Activity.this)
                            .setTitle("提示") //设置对话框标题
                            .setMessage("您已通过该题型下所有知识点，是否再学一遍？") //设置显示的内容
                            .setCancelable(false) //false，按返回键不能退出，默认为true，可以退出
                            .setNegativeButton("不用了", (dialog, which) -> {
                                //取消按钮事件
                                finish();
                            })
                            .setPositiveButton("再学一遍", (dialog, which) -> {
                                // Confirming resets the user's ability for this paper type and, on
                                // success, reopens the screen; cancelling just closes it.
                                resetUserAbilityByItemType();
                            }).show();
                }
                else {
                    if (initDialog != null && initDialog.isShow()) {
                        initDialog.dismiss();
                    }
                    ToastUtils.showShort(AdaptiveTest121Activity.this, "暂无数据");
                }
            }

            @Override
            public void onError(Throwable e) {
                if (initDialog != null && initDialog.isShow()) {
                    initDialog.dismiss();
                }
                ToastUtils.showShort(AdaptiveTest121Activity.this, "请求失败");

            }

            @Override
            public void onComplete() {

            }
        });
    }
    /**
     * Separate loading popup, because the reset starts after initDialog has already been
     * dismissed.
     */
    private BasePopupView resetDialog;
    private void resetUserAbilityByItemType() {
        getUserApi().resetUserAbilityByItemType(SpUtils.getPrDeviceId(),paperType).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<HttpResult<Object>>() {
            @Override
            public void onSubscribe(Disposable d) {

                resetDialog = (new XPopup.Builder(AdaptiveTest121Activity.this)).hasShadowBg(false).dismissOnTouchOutside(false).asLoading().show();

            }

            @Override
            public void onNext(HttpResult<Object> stringHttpResult) {
                if (resetDialog != null && resetDialog.isShow()) {
                    resetDialog.dismiss();
                }
                // On a non-200 reply the dialog is closed and a failure toast is shown.
                if (stringHttpResult.getStatus() == 200) {
                    // Sets the AI push tip flag before reopening; the write is skipped when the
                    // flag is already true.
                    if(!SpUtils.isShowAiPushTip()){
                        SpUtils.setShowAiPushTip(true);
                    }
                    go2NewActivity();
                } else {
                    ToastUtils.showShort(AdaptiveTest121Activity.this, "请求失败");
                }
            }

            @Override
            public void onError(Throwable e) {
                if (resetDialog != null && resetDialog.isShow()) {
                    resetDialog.dismiss();
                }
                // On a network error the screen closes instead of staying on the all-passed
                // dialog.
                finish();

            }

            @Override
            public void onComplete() {

            }
        });
    }
    /**
     * Second request of the load chain, keyed by the tkId the study path returned; it closes
     * initDialog on both reply and error.
     */
    private void obtainAdaptivePraxis(String tkId) {
        getUserApi().obtainAdaptivePraxis(SpUtils.getPrDeviceId(),tkId).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<HttpResult<PaperPraxisBean>>() {
            @Override
            public void onSubscribe(Disposable d) {
                loadDisposables.add(d);
            }

            @Override
            public void onNext(HttpResult<PaperPraxisBean> stringHttpResult) {
                if (initDialog != null && initDialog.isShow()) {
                    initDialog.dismiss();
                }
                if (stringHttpResult.getStatus() == 200 && stringHttpResult.getResult() != null) {
                    // Stored before setDataToView because that method, the click handlers and the
                    // submit all read the items from this field.
                    mPaperPraxisBean = stringHttpResult.getResult();
                    setDataToView();
                } else {
                    ToastUtils.showShort(AdaptiveTest121Activity.this, "暂无数据");
                }
            }

            @Override
            public void onError(Throwable e) {
                if (initDialog != null && initDialog.isShow()) {
                    initDialog.dismiss();
                }
                ToastUtils.showShort(AdaptiveTest121Activity.this, "请求失败");

            }

            @Override
            public void onComplete() {

            }
        });
    }
    PaperPraxisBean mPaperPraxisBean = null;
    SmoothScrollLayoutManager layoutManager;
    TestAdapter adapter;
    /**
     * Does nothing for a missing or empty item list, which also leaves adapter null; later callers
     * reach the adapter through getAdapter() and check for that.
     */
    private void setDataToView() {
        if (mPaperPraxisBean == null) {
            return;
        }
        if(mPaperPraxisBean.getContent()==null||mPaperPraxisBean.getContent().isEmpty()){
            return;
        }
        //记录页面一开始的时间
        mPaperPraxisBean.getContent().get(0).setStartAnswerTime(System.currentTimeMillis());
        layoutManager = new SmoothScrollLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setNestedScrollingEnabled(false);
        adapter = new TestAdapter(this, mPaperPraxisBean.getContent());
        adapter.setShowCourseAD(true);
        adapter.setTestListener(new TestInfoListener() {

            // Any option tap submits every item at once, whichever position was tapped.
            @Override
            public void onOptionsClick(int position) {
                performSubmit();
            }
        });
        recyclerView.setAdapter(adapter);
        // Caching one view per item keeps every page's bound views alive while paging instead of
        // rebinding them.
        recyclerView.setItemViewCacheSize(mPaperPraxisBean.getContent().size());
        // Makes each fling settle on exactly one item, so the first visible position is the
        // current page.
        PagerSnapHelper pagerSnapHelper = new PagerSnapHelper();
        pagerSnapHelper.attachToRecyclerView(recyclerView);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // onScrolled fires many times per swipe; comparing against latestPosition runs the
                // toolbar and media updates only once per page change. Since latestPosition starts
                // at -1, the first callback on page 0 also counts as a change.
                if (latestPosition != layoutManager.findFirstVisibleItemPosition()) {
                    latestPosition = layoutManager.findFirstVisibleItemPosition();
                    updateToolBarMenuStatus();
                    dealMp(latestPosition);
                }
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    /**
     * Icon level 1 marks the item as collected, level 0 as not. It indexes the list with
     * latestPosition, so that field must be set first, as the scroll listener does.
     */
    public void updateToolBarMenuStatus() {
        if (mPaperPraxisBean == null) {
            return;
        }

        if (mPaperPraxisBean.getContent().get(latestPosition).isCollect()) {
            ivFav.setImageLevel(1);
        } else {
            ivFav.setImageLevel(0);
        }

    }

    /**
     * Page last reported by the scroll listener; -1 until the first scroll callback.
     */
    private int latestPosition = -1;

    private void dealMp(int position) {
        // Negative positions, such as RecyclerView.NO_POSITION (-1), are ignored; otherwise audio
        // from the page just left is paused.
        if (position < 0) {
            return;
        }
        pauseAllMediaPlayer();
    }


    @OnClick({R.id.iv_config, R.id.iv_fav, R.id.iv_arrow, R.id.tv_know_point,R.id.tv_next})
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.iv_config:
                dealTextConfigClick();
                break;
            case R.id.iv_fav:
                dealFavClick();
                break;
            case R.id.iv_arrow:
                // Both rows collapse only when both are visible; any other mix expands both, so a
                // half-hidden state resolves to shown.
                if(ll_masterProgress.getVisibility()==View.VISIBLE&&ll_workload.getVisibility()==View.VISIBLE){
                    ivArrow.setImageLevel(1);
                    ll_masterProgress.setVisibility(View.GONE);
                    ll_workload.setVisibility(View.GONE);
                }else{
                    ivArrow.setImageLevel(0);
                    ll_masterProgress.setVisibility(View.VISIBLE);
                    ll_workload.setVisibility(View.VISIBLE);

                }
                break;
            case R.id.tv_know_point:
                // mStudyknowId is the tkId from the study path, replaced by the submit reply's
                // tkId once a submit succeeds.
                Intent it = new Intent(this, KnowStudyDetailActivity.class);
                Bundle bundleIt = new Bundle();
                bundleIt.putString("key_know_id", mStudyknowId);
                it.putExtras(bundleIt);
                startActivity(it);
                break;
            case R.id.tv_next:
                // mSubmitBackBean is assigned only by a successful performSubmit, so this branch
                // relies on a submit having returned first. A passed point gets a congratulation
                // dialog before dealClickNext; otherwise dealClickNext runs at once.
                if (mSubmitBackBean.isPassStatus()) {
                    new AlertDialog.Builder(this)
                            .setTitle("恭喜") //设置对话框标题
                            .setMessage("已掌握该知识点，继续下一个知识点的学习吧！") //设置显示的内容
                            .setCancelable(false) //false，按返回键不能退出，默认为true，可以退出
                            .setPositiveButton("好的", (dialogInterface, i) -> {
                                dealClickNext();
                            }).show();
                }else {
                    dealClickNext();
                }
                break;
            default:
                break;

        }
    }
    /**
     * Closes the analysis timer that the successful submit opened; submitAnalysisTime then sends
     * the durations and moves to the next round.
     */
    private void dealClickNext(){
        //记录查看解析结束的时间
        mPaperPraxisBean.getContent().get(0).setEndAnalysisTime(System.currentTimeMillis());
        submitAnalysisTime(mPaperPraxisBean.getContent());
    }
    /**
     * Starts a fresh instance of this activity with the same id, type and title and finishes this
     * one, so the next round reloads the study path from scratch.
     */
    private void go2NewActivity(){

        Intent intent = new Intent(this, AdaptiveTest121Activity.class);
        Bundle bundle = new Bundle();
        bundle.putString("id", paperId);
        bundle.putString("type", paperType);
        bundle.putString("title", paperTitle);
        intent.putExtras(bundle);
        startActivity(intent);
        finish();
    }
    /**
     * Audio is paused before the answers are collected, and the first item's answer timer is
     * closed so its duration can be computed below.
     */
    private void performSubmit () {
        pauseAllMediaPlayer();
        List<PaperPraxisBean.ContentBean> listBeans = mPaperPraxisBean.getContent();
        //记录时间
        listBeans.get(0).setEndAnswerTime(System.currentTimeMillis());
        for (int i = 0; i < listBeans.size(); i++) {
            // Items without sub-questions keep whatever currentAnsIndex they already hold.
            if (listBeans.get(i).getSubTestPaperContent() == null || listBeans.get(i).getSubTestPaperContent().isEmpty()) {
                continue;
            }
            String selectIndex = "";
            // Sub-answers are joined with commas in order, empty answers leaving empty slots:
            // sub-answers "A", "", "C" give "A,,C". The parent's value is rewritten on each pass,
            // so after the last pass it holds the full string.
            for (int n = 0; n < listBeans.get(i).getSubTestPaperContent().size(); n++) {

                if (n == (listBeans.get(i).getSubTestPaperContent().size() - 1)) {
                    //最后一个不增加","
                    selectIndex = selectIndex + (TextUtils.isEmpty(listBeans.get(i).getSubTestPaperContent().get(n).getCurrentAnsIndex()) ? "" : listBeans.get(i).getSubTestPaperContent().get(n).getCurrentAnsIndex());
                } else {
                    selectIndex = selectIndex + (TextUtils.isEmpty(listBeans.get(i).getSubTestPaperContent().get(n).getCurrentAnsIndex()) ? "" : listBeans.get(i).getSubTestPaperContent().get(n).getCurrentAnsIndex()) + ",";
                }
                listBeans.get(i).setCurrentAnsIndex(selectIndex);
            }
        }
        JSONArray paramsJson = new JSONArray();
        for (int i = 0; i < listBeans.size(); i++) {
            JSONObject jsonObject = new JSONObject();

            try {
                jsonObject.put("itemId", listBeans.get(i).getItemId());
                jsonObject.put("itemType", listBeans.get(i).getItemType());
                // A missing answer is sent as an empty string rather than left out.
                jsonObject.put("userAnsIndex", TextUtils.isEmpty(listBeans.get(i).getCurrentAnsIndex()) ? "" : listBeans.get(i).getCurrentAnsIndex());
                jsonObject.put("standerAns", listBeans.get(i).getAnswerIndex());
                // Duration in milliseconds, or 0 unless both stamps are set: start 1000 and end
                // 4500 give 3500. In this class only the first item gets stamps.
                jsonObject.put("doPraxisTime", listBeans.get(i).getEndAnswerTime() != 0 && listBeans.get(i).getStartAnswerTime() != 0 ? (listBeans.get(i).getEndAnswerTime() - listBeans.get(i).getStartAnswerTime()) : 0);

                paramsJson.put(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        getUserApi().submitTest4OnePraxis(SpUtils.getPrDeviceId(),paperId,"1", paperType,paramsJson.toString()).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<HttpResult<AdaptivePraxisSubmitBackBean>>() {
            @Override
            public void onSubscribe(Disposable d) {

                submitDialog = (new XPopup.Builder(AdaptiveTest121Activity.this)).hasShadowBg(false).dismissOnTouchOutside(false).asLoading().show();

            }

            @Override
            public void onNext(HttpResult<AdaptivePraxisSubmitBackBean> stringHttpResult) {
                if (submitDialog != null && submitDialog.isShow()) {
                    submitDialog.dismiss();
                }

                // On failure the analysis stays hidden and the bar keeps its old values.
                if (stringHttpResult.getStatus() == 200 && stringHttpResult.getResult() != null) {
                    mSubmitBackBean = stringHttpResult.getResult();
                    //更新首页的显示
                    EventBus.getDefault().post(new RefreshCurrentTiKuDataEvent());
                    //展开解析
                    mPaperPraxisBean.getContent().get(0).setAnalysisVisible(true);
                    // Starts the analysis timer that dealClickNext closes; notifyDataSetChanged
                    // rebinds the items so the adapter can draw the now visible analysis.
                    mPaperPraxisBean.getContent().get(0).setStartAnalysisTime(System.currentTimeMillis());
                    getAdapter().notifyDataSetChanged();
                    // Refreshes the bar from the reply and reveals the operate layout.
                    updateTaskTabInfo(mSubmitBackBean);

                } else {
                    ToastUtils.showShort(AdaptiveTest121Activity.this, "暂无数据");
                }
            }

            @Override
            public void onError(Throwable e) {
                if (submitDialog != null && submitDialog.isShow()) {
                    submitDialog.dismiss();
                }
                ToastUtils.showShort(AdaptiveTest121Activity.this, "请求失败");

            }

            @Override
            public void onComplete() {

            }
        });
    }
    /**
     * Reply of the latest successful submit; null until one arrives.
     */
    private AdaptivePraxisSubmitBackBean mSubmitBackBean = null;
    /**
     * Knowledge point id opened by tv_know_point; written by both bar fillers.
     */
    private String mStudyknowId = null;
    private BasePopupView submitDialog;

    /**
     * Fills the bar from a submit reply, using getName, and also shows ll_operate. The name is
     * wrapped in <u> and parsed as HTML to underline it; an empty name clears the text. A progress
     * of 40 sets the bar to 40 and the text to "40%".
     */
    private void updateTaskTabInfo(AdaptivePraxisSubmitBackBean bean) {
        mStudyknowId = bean.getTkId();
        tv_knowPoint.setText(TextUtils.isEmpty(bean.getName())?"":Html.fromHtml("<u>"+bean.getName()+"</u>"));
        pb_masterProgress.setProgress(bean.getMasterProgress());
        tv_masterProgress.setText(bean.getMasterProgress()+"%");
        tv_workload.setText(bean.getRemainingPraxis()+"+道题");
        ll_operate.setVisibility(View.VISIBLE);
    }
    /**
     * First fill from the study path, using getKnowName; it also makes the whole task bar visible.
     */
    private void setDataToTaskTabInfo(SubTypesBean bean) {
        mStudyknowId = bean.getTkId();
        ll_taskBar.setVisibility(View.VISIBLE);
        tv_knowPoint.setText(TextUtils.isEmpty(bean.getKnowName())?"":Html.fromHtml("<u>"+bean.getKnowName()+"</u>"));
        pb_masterProgress.setProgress(bean.getMasterProgress());
        tv_masterProgress.setText(bean.getMasterProgress()+"%");
        tv_workload.setText(bean.getRemainingPraxis()+"+道题");
    }
    private BasePopupView favDialog;
    private BasePopupView cancelFavDialog;

    /**
     * Favoriting acts on the first item and toggles by its isCollect flag. The local flag and icon
     * change only after a 200 reply, so a failed request leaves both as they were.
     */
    public void dealFavClick() {
        if (mPaperPraxisBean == null) {
            return;
        }
        if(mPaperPraxisBean.getContent()==null||mPaperPraxisBean.getContent().isEmpty()){
            return;
        }
        if (mPaperPraxisBean.getContent().get(0).isCollect()) {
            //取消收藏
            getUserApi().delFavorite(SpUtils.getPrDeviceId(),"1","",mPaperPraxisBean.getContent().get(0).getItemId()).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<HttpResult<Object>>() {
                @Override
                public void onSubscribe(Disposable d) {

                    cancelFavDialog = (new XPopup.Builder(AdaptiveTest121Activity.this)).hasShadowBg(false).dismissOnTouchOutside(false).asLoading().show();

                }

                @Override
                public void onNext(HttpResult<Object> objectHttpResult) {
                    if (cancelFavDialog != null && cancelFavDialog.isShow()) {
                        cancelFavDialog.dismiss();
                    }
                    if (objectHttpResult.getStatus() == 200) {
                        mPaperPraxisBean.getContent().get(0).setCollect(false);
                        ivFav.setImageLevel(0);
                        ToastUtils.showShort(AdaptiveTest121Activity.this, "取消收藏成功");
                    } else {
                        ToastUtils.showShort(AdaptiveTest121Activity.this, "请求失败");
                    }
                }

                @Override
                public void onError(Throwable e) {
                    if (cancelFavDialog != null && cancelFavDialog.isShow()) {
                        cancelFavDialog.dismiss();
                    }
                    ToastUtils.showShort(AdaptiveTest121Activity.this, "请求失败");

                }

                @Override
                public void onComplete() {

                }
            });

        } else {
            //添加收藏
            getUserApi().addFavorite(SpUtils.getPrDeviceId(),"1","",mPaperPraxisBean.getContent().get(0).getItemId()).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<HttpResult<Object>>() {
                @Override
                public void onSubscribe(Disposable d) {

                    favDialog = (new XPopup.Builder(AdaptiveTest121Activity.this)).hasShadowBg(false).dismissOnTouchOutside(false).asLoading().show();

                }

                @Override
                public void onNext(HttpResult<Object> objectHttpResult) {
                    if (favDialog != null && favDialog.isShow()) {
                        favDialog.dismiss();
                    }
                    if (objectHttpResult.getStatus() == 200) {
                        mPaperPraxisBean.getContent().get(0).setCollect(true);
                        ivFav.setImageLevel(1);
                        ToastUtils.showShort(AdaptiveTest121Activity.this, "收藏成功");
                    } else {
                        ToastUtils.showShort(AdaptiveTest121Activity.this, "请求失败");
                    }
                }

                @Override
                public void onError(Throwable e) {
                    if (favDialog != null && favDialog.isShow()) {
                        favDialog.dismiss();
                    }
                    ToastUtils.showShort(AdaptiveTest121Activity.this, "请求失败");

                }

                @Override
                public void onComplete() {

                }
            });


        }
    }

    /**
     * These guards match setDataToView's, so passing them means the adapter was created and
     * getAdapter() in the click handlers returns it.
     */
    private void dealTextConfigClick() {
        if (mPaperPraxisBean == null) {
            return;
        }
        if(mPaperPraxisBean.getContent()==null||mPaperPraxisBean.getContent().isEmpty()){
            return;
        }


        new XPopup.Builder(this).hasShadowBg(false).atView(toolbar).asCustom(new AttachPopupView(this) {
            @Override
            protected void onCreate() {
                super.onCreate();
                // Highlights the stored size in blue; a stored size other than 14, 16 or 19
                // highlights none.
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
                        // The chosen size is saved first, then every item is rebound and the popup
                        // closes.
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

            @Override
            protected int getImplLayoutId() {
                return R.layout.layout_more_config;
            }
        }).show();
    }
    private BasePopupView submitAnalysisDialog;
    /**
     * Sends how long each item's analysis was viewed, 0 where either stamp is missing: start 2000
     * and end 9000 give 7000.
     */
    private  void submitAnalysisTime(List<PaperPraxisBean.ContentBean> list) {
        JSONArray paramsJson = new JSONArray();
        for (int i = 0; i < list.size(); i++) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("itemId", list.get(i).getItemId());
                jsonObject.put("viewAnalysisTime", list.get(i).getEndAnalysisTime() != 0 && list.get(i).getStartAnalysisTime() != 0 ? (list.get(i).getEndAnalysisTime() - list.get(i).getStartAnalysisTime()) : 0);
                paramsJson.put(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        getUserApi().saveViewAnalysisTime(SpUtils.getPrDeviceId(),paramsJson.toString()).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<HttpResult<Object>>() {
            @Override
            public void onSubscribe(Disposable d) {

                submitAnalysisDialog = (new XPopup.Builder(AdaptiveTest121Activity.this)).hasShadowBg(false).dismissOnTouchOutside(false).asLoading().show();

            }

            @Override
            public void onNext(HttpResult<Object> objectHttpResult) {
                if (submitAnalysisDialog != null && submitAnalysisDialog.isShow()) {
                    submitAnalysisDialog.dismiss();
                }
                // Moving on does not depend on the reply; an error below also leads to
                // go2NewActivity.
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
     * Returns the adapter, or null before setDataToView has built it; the media helpers below
     * check for null.
     */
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
     * Pauses playback whenever the screen leaves the foreground.
     */
    @Override
    public void onPause() {
        super.onPause();
        pauseAllMediaPlayer();
    }

    @Override
    public void onDestroy() {
        // Disposing first keeps pending load callbacks from touching views or opening popups after
        // the activity is gone; players are released after the base teardown.
        loadDisposables.clear();
        super.onDestroy();
        releaseAllMediaPlayer();
    }
}
