/*
 * Runs one round of adaptive practice for a question type. It first asks the server for the user's
 * current study point and shows that point's mastery and remaining workload in a task bar. It then
 * fetches the point's questions and shows them one per page in a horizontal pager. Submitting
 * sends every item's answer and elapsed time; the reply updates the task bar and reveals the
 * analysis, and the next button reports how long the analysis was viewed before relaunching this
 * activity with the same extras to load the following point. If every point is already passed, the
 * user can reset their ability for the type, which also relaunches the activity. The steps share
 * mPaperPraxisBean (questions and per-item timestamps), latestPosition (page shown) and
 * mSubmitBackBean (last submit reply).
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

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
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

public class AdaptiveTestn21Activity extends BaseActivity {
    /**
     * Loading popup shown for the whole load chain: created when the study-path request
     * subscribes, and dismissed by whichever of the two load requests ends the chain.
     */
    private BasePopupView initDialog;
    /**
     * Holds only the subscriptions of the study-path and question requests, so onDestroy can
     * dispose them; the submit, favourite, reset and analysis-time requests are not added here.
     */
    private final CompositeDisposable loadDisposables = new CompositeDisposable();

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    /**
     * Not injected like the views above; it is created in setDataToView and stays null until
     * questions have loaded.
     */
    SmoothScrollLayoutManager layoutManager;
    @BindView(R.id.tv_submit)
    TextView tv_submit;
    @BindView(R.id.tv_next)
    TextView tv_next;
    @BindView(R.id.ll_task_bar)
    LinearLayout ll_taskBar;
    @BindView(R.id.ll_know_point)
    LinearLayout ll_knowPoint;
    @BindView(R.id.tv_know_point)
    TextView tv_knowPoint;
    @BindView(R.id.pb_master_progress)
    ProgressBar pb_masterProgress;
    @BindView(R.id.tv_master_progress)
    TextView tv_masterProgress;
    @BindView(R.id.tv_workload)
    TextView tv_workload;
    @BindView(R.id.ll_master_progress)
    LinearLayout ll_masterProgress;
    @BindView(R.id.ll_workload)
    LinearLayout ll_workload;
    @BindView(R.id.iv_fav)
    ImageView ivFav;
    @BindView(R.id.iv_config)
    ImageView ivConfig;
    @BindView(R.id.iv_arrow)
    ImageView ivArrow;
    private BasePopupView submitDialog;
    private BasePopupView cancelFavDialog;
    private BasePopupView favDialog;
    private BasePopupView submitAnalysisDialog;
    private BasePopupView resetDialog;

    /**
     * Filled from the intent extras "type", "id" and "title"; go2NewActivity puts them back under
     * the same keys, so each relaunched instance works on the same paper and type.
     */
    private String paperType = null;
    private String paperTitle = null;
    private String paperId = null;
    PaperPraxisBean mPaperPraxisBean;
    TestAdapter adapter;

    /**
     * Stays null until a submit succeeds; the next button reads it, and that button is made
     * visible only in the same success branch that sets it.
     */
    private AdaptivePraxisSubmitBackBean mSubmitBackBean = null;
    /**
     * Study point id, set from the study-path reply and again from each submit reply, and handed
     * to the knowledge-point detail screen.
     */
    private String mStudyknowId = null;
    /**
     * -1 means no page has been reported yet; the scroll listener replaces it with the first
     * visible adapter position.
     */
    private int latestPosition = -1;

    @Override
    protected int initLayoutId() {
        return R.layout.activity_adaptive_testn21;
    }

    @Override
    protected void initStatusBar() {
        StatusBarUtils.setStatusBar(AdaptiveTestn21Activity.this, true, true);
    }

    @Override
    protected void initViewConfig() {
        // Without extras the three paper fields stay null and are sent as null in the requests
        // below.
        if (getIntent().getExtras() != null) {
            Bundle bundle = getIntent().getExtras();
            paperType = bundle.getString("type");
            paperId = bundle.getString("id");
            paperTitle = bundle.getString("title");
        }
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            // The title is replaced only when the extra is present; otherwise the toolbar keeps
            // its existing title.
            if (paperTitle != null) {
                actionBar.setTitle(paperTitle);
            }
        }
    }

    @Override
    protected void loadNetData() {
        // Entry point of the load chain: the study path comes first, because it supplies the point
        // id that the question request needs.
        obtainStudyPath();
    }

    private void obtainStudyPath() {
        getUserApi().obtainStudyPath(SpUtils.getPrDeviceId(), paperType)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResult<SubTypesBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        loadDisposables.add(d);
                        // This loading popup stays up across two requests. On success it is
                        // dismissed by obtainAdaptivePraxis, because the question list is fetched
                        // only after this call succeeds; otherwise this observer dismisses it.
                        initDialog = new XPopup.Builder(AdaptiveTestn21Activity.this).hasShadowBg(false).dismissOnTouchOutside(false).asLoading().show();
                    }

                    @Override
                    public void onNext(HttpResult<SubTypesBean> value) {
                        // Status 200 with a result fills the task bar and chains the question
                        // request with the returned point id. The loading popup is deliberately
                        // left open here.
                        if (value.getStatus() == 200 && value.getResult() != null) {
                            setDataToTaskTabInfo(value.getResult());
                            obtainAdaptivePraxis(value.getResult().getTkId());
                        } else if (value.getStatus() == 200 && value.getResult() == null) {
                            if (null != initDialog && initDialog.isShow()) {
                                initDialog.dismiss();
                            }
                            new AlertDialog.Builder(AdaptiveTestn21Activity.this).setTitle("提示").setMessage("您已通过该题型下所有知识点，是否再学一遍？").setCancelable(false).setNegativeButton("不用了", (dialog, which) -> {
                                AdaptiveTestn21Activity.this.finish();
                            }).setPositiveButton("再学一遍", (dialog, which) -> {
                                resetUserAbilityByItemType();
                            }).show();
                        } else {
                            if (null != initDialog && initDialog.isShow()) {
                                initDialog.dismiss();
                            }
                            ToastUtils.showShort(AdaptiveTestn21Activity.this, "暂无数据");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (null != initDialog) {
                            if (initDialog.isShow()) {
                                initDialog.dismiss();
                            }
                        }
                        ToastUtils.showShort(AdaptiveTestn21Activity.this, "请求失败");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Asks the server to reset the user's ability for paperType. On status 200 it relaunches this
     * activity so the load chain starts over; on another status it only shows a toast; on a
     * transport error it closes the screen.
     */
    private void resetUserAbilityByItemType() {
        getUserApi().resetUserAbilityByItemType(SpUtils.getPrDeviceId(), paperType)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResult<Object>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        resetDialog = new XPopup.Builder(AdaptiveTestn21Activity.this).hasShadowBg(false).dismissOnTouchOutside(false).asLoading().show();
                    }

                    @Override
                    public void onNext(HttpResult<Object> value) {
                        if (null != resetDialog) {
                            if (resetDialog.isShow()) {
                                resetDialog.dismiss();
                            }
                        }
                        if (value.getStatus() == 200) {
                            // Sets the AI push tip flag to true if it is not already set; it never
                            // clears the flag.
                            if (!SpUtils.isShowAiPushTip()) {
                                SpUtils.setShowAiPushTip(true);
                            }
                            go2NewActivity();
                        } else {
                            ToastUtils.showShort(AdaptiveTestn21Activity.this, "请求失败");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (null != resetDialog) {
                            if (resetDialog.isShow()) {
                                resetDialog.dismiss();
                            }
                        }
                        AdaptiveTestn21Activity.this.finish();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Fetches the questions for one study point, using the id taken from the study-path reply. It
     * ends the shared loading popup on success, on failure status and on error.
     */
    private void obtainAdaptivePraxis(String knowId) {
        getUserApi().obtainAdaptivePraxis(SpUtils.getPrDeviceId(), knowId)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResult<PaperPraxisBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        loadDisposables.add(d);
                    }

                    @Override
                    public void onNext(HttpResult<PaperPraxisBean> value) {
                        if (null != initDialog) {
                            if (initDialog.isShow()) {
                                initDialog.dismiss();
                            }
                        }
                        // Only a 200 reply with a result replaces mPaperPraxisBean and builds the
                        // pager; otherwise the previous state is kept and a toast is shown.
                        if (value.getStatus() == 200 && value.getResult() != null) {
                            mPaperPraxisBean = value.getResult();
                            setDataToView();
                        } else {
                            ToastUtils.showShort(AdaptiveTestn21Activity.this, "暂无数据");
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (null != initDialog) {
                            if (initDialog.isShow()) {
                                initDialog.dismiss();
                            }
                        }
                        ToastUtils.showShort(AdaptiveTestn21Activity.this, "请求失败");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Builds the pager only when at least one question exists, so an empty reply leaves the screen
     * without an adapter and getAdapter keeps returning null.
     */
    private void setDataToView() {
        if (mPaperPraxisBean != null && mPaperPraxisBean.getContent() != null && !mPaperPraxisBean.getContent().isEmpty()) {
            // Starts the answer timer on item 0 only; performSubmit sets the matching end time on
            // the same item when the user submits.
            mPaperPraxisBean.getContent().get(0).setStartAnswerTime(System.currentTimeMillis());
            // A horizontal linear layout combined with the PagerSnapHelper below makes each
            // question fill one page and snap into place.
            layoutManager = new SmoothScrollLayoutManager(this);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setNestedScrollingEnabled(false);
            adapter = new TestAdapter(AdaptiveTestn21Activity.this, mPaperPraxisBean.getContent());
            adapter.setTestListener(new TestInfoListener() {
                @Override
                public void onOptionsClick(int position) {

                }
            });
            recyclerView.setAdapter(adapter);
            // Setting the cache size to the item count keeps the views of pages scrolled away from
            // being rebound while the user swipes back and forth.
            recyclerView.setItemViewCacheSize(mPaperPraxisBean.getContent().size());

            PagerSnapHelper pagerSnapHelper = new PagerSnapHelper();
            pagerSnapHelper.attachToRecyclerView(recyclerView);

            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    // onScrolled fires many times during a swipe, so work is done only when the
                    // first visible position changes. Example: swiping from page 0 to page 1, the
                    // position stays 0 while part of page 0 is visible, then becomes 1 once, which
                    // gives a single icon update and a single audio pause.
                    if (latestPosition != layoutManager.findFirstVisibleItemPosition()) {
                        latestPosition = layoutManager.findFirstVisibleItemPosition();
                        updateToolBarMenuStatus();
                        dealMp(latestPosition);
                    }
                    super.onScrolled(recyclerView, dx, dy);
                }
            });

        }
    }

    /**
     * Shows the favourite state of the page at latestPosition: image level 1 means favourited and
     * 0 means not. It must run after latestPosition holds a real position.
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
     * A negative position, such as -1 from a layout with no visible item, is ignored. Any real
     * page change pauses all audio so that sound from the previous page stops.
     */
    private void dealMp(int currentPosition) {
        if (currentPosition < 0) {
            return;
        }
        pauseAllMediaPlayer();
    }

    /**
     * One handler for the toolbar icons and the bottom buttons, dispatched by view id.
     */
    @OnClick({R.id.iv_fav, R.id.iv_config, R.id.iv_arrow, R.id.tv_submit, R.id.tv_next, R.id.tv_know_point})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_fav:
                //收藏
                dealFavClick();
                break;
            case R.id.iv_config:
                //配置
                dealTextConfigClick();
                break;
            case R.id.iv_arrow:
                // The two detail rows are collapsed only when both are visible; in any other mix
                // both are shown. The arrow level follows the change: 1 for collapsed and 0 for
                // expanded.
                if (ll_masterProgress.getVisibility() == View.VISIBLE && ll_workload.getVisibility() == View.VISIBLE) {
                    ivArrow.setImageLevel(1);
                    ll_masterProgress.setVisibility(View.GONE);
                    ll_workload.setVisibility(View.GONE);
                } else {
                    ivArrow.setImageLevel(0);
                    ll_masterProgress.setVisibility(View.VISIBLE);
                    ll_workload.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.tv_know_point:
                // Opens the detail screen for the current study point under "key_know_id"; the id
                // can still be null if neither a load nor a submit has succeeded.
                Intent intent = new Intent(AdaptiveTestn21Activity.this, KnowStudyDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("key_know_id", mStudyknowId);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.tv_submit:
                performSubmit();
                break;
            case R.id.tv_next:
                // When the submit reply says the point is now passed, a congratulation dialog must
                // be confirmed first. Both paths then go through dealClickNext.
                if (mSubmitBackBean.isPassStatus()) {
                    //掌握了具体知识点
                    new AlertDialog.Builder(AdaptiveTestn21Activity.this).setTitle("恭喜").setMessage("已掌握该知识点，继续下一个知识点的学习吧！").setCancelable(false).setPositiveButton("好的", (dialog, which) -> {
                        dealClickNext();
                    }).show();
                } else {
                    dealClickNext();
                }
                break;
        }
    }

    /**
     * Closes the analysis timer on item 0; its start was set when the submit succeeded, so the
     * difference is how long the analysis was open. The report request then relaunches the screen.
     */
    private void dealClickNext() {
        mPaperPraxisBean.getContent().get(0).setEndAnalysisTime(System.currentTimeMillis());
        submitAnalysisTime(mPaperPraxisBean.getContent());
    }

    /**
     * Starts a new instance with the same extras and finishes this one. The fresh instance reruns
     * the whole load chain, so the server decides which study point comes next.
     */
    private void go2NewActivity() {
        Intent intent = new Intent(AdaptiveTestn21Activity.this, AdaptiveTestn21Activity.class);
        Bundle bundle = new Bundle();
        bundle.putString("id", paperId);
        bundle.putString("type", paperType);
        bundle.putString("title", paperTitle);
        intent.putExtras(bundle);
        startActivity(intent);
        finish();
    }

    /**
     * Pauses audio before anything else, so playback stops even when nothing has loaded and the
     * method returns early.
     */
    private void performSubmit() {
        pauseAllMediaPlayer();
        if (mPaperPraxisBean == null || mPaperPraxisBean.getContent() == null || mPaperPraxisBean.getContent().isEmpty()) {
            return;
        }
        List<PaperPraxisBean.ContentBean> contentBeans = mPaperPraxisBean.getContent();
        contentBeans.get(0).setEndAnswerTime(System.currentTimeMillis());
        //拼接子题答案
        for (int i = 0; i < contentBeans.size(); i++) {
            // Joins the sub-question answers of an item with commas and writes the result into the
            // parent item's answer, overwriting it. An empty answer keeps its slot. Example: sub
            // answers "A", empty, "C" give "A," then "A,," then "A,,C"; the parent is updated
            // after each step and ends with the full string.
            if (contentBeans.get(i).getSubTestPaperContent() != null && !contentBeans.get(i).getSubTestPaperContent().isEmpty()) {
                String expressStr = "";
                for (int j = 0; j < contentBeans.get(i).getSubTestPaperContent().size(); j++) {
                    if (j == contentBeans.get(i).getSubTestPaperContent().size() - 1) {
                        expressStr = expressStr + (TextUtils.isEmpty(contentBeans.get(i).getSubTestPaperContent().get(j).getCurrentAnsIndex()) ? "" : contentBeans.get(i).getSubTestPaperContent().get(j).getCurrentAnsIndex());
                    } else {
                        expressStr = expressStr + (TextUtils.isEmpty(contentBeans.get(i).getSubTestPaperContent().get(j).getCurrentAnsIndex()) ? "" : contentBeans.get(i).getSubTestPaperContent().get(j).getCurrentAnsIndex()) + ",";
                    }
                    contentBeans.get(i).setCurrentAnsIndex(expressStr);

                }

            }
        }

        // One JSON object per item, with its id, type, user answer (an empty string when none),
        // standard answer and time spent.
        JSONArray jsonArray = new JSONArray();
        for (int j = 0; j < contentBeans.size(); j++) {
            JSONObject obj = new JSONObject();
            try {
                obj.put("itemId", contentBeans.get(j).getItemId());
                obj.put("itemType", contentBeans.get(j).getItemType());
                obj.put("userAnsIndex", TextUtils.isEmpty(contentBeans.get(j).getCurrentAnsIndex()) ? "" : contentBeans.get(j).getCurrentAnsIndex());
                obj.put("standerAns", contentBeans.get(j).getAnswerIndex());
                long offset = 0;
                // The time is 0 unless both timestamps are set; otherwise it is end minus start in
                // milliseconds. Example: start 1000 and end 6500 give 5500.
                if (contentBeans.get(j).getEndAnswerTime() == 0 || contentBeans.get(j).getStartAnswerTime() == 0) {
                    offset = 0;
                } else {
                    offset = contentBeans.get(j).getEndAnswerTime() - contentBeans.get(j).getStartAnswerTime();
                }
                obj.put("doPraxisTime", offset);
                jsonArray.put(obj);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        getUserApi().submitTest4OnePraxis(SpUtils.getPrDeviceId(), paperId, "1", paperType, jsonArray.toString())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResult<AdaptivePraxisSubmitBackBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        submitDialog = new XPopup.Builder(AdaptiveTestn21Activity.this).hasShadowBg(false).dismissOnTouchOutside(false).asLoading().show();
                    }

                    @Override
                    public void onNext(HttpResult<AdaptivePraxisSubmitBackBean> value) {
                        if (submitDialog != null) {
                            if (submitDialog.isShow()) {
                                submitDialog.dismiss();
                            }
                        }
                        if (value.getStatus() == 200 && value.getResult() != null) {
                            // On success: keep the reply for the next button, post the refresh
                            // event, reveal item 0's analysis and start its analysis timer, redraw
                            // the pager, refresh the task bar, and replace the submit button with
                            // the next button.
                            mSubmitBackBean = value.getResult();
                            // Broadcast on the default EventBus, so any registered subscriber can
                            // reload its question-bank data.
                            EventBus.getDefault().post(new RefreshCurrentTiKuDataEvent());
                            mPaperPraxisBean.getContent().get(0).setAnalysisVisible(true);
                            mPaperPraxisBean.getContent().get(0).setStartAnalysisTime(System.currentTimeMillis());
                            getAdapter().notifyDataSetChanged();
                            updateTaskTabInfo(mSubmitBackBean);
                            tv_submit.setVisibility(View.GONE);
                            tv_next.setVisibility(View.VISIBLE);

                        } else {
                            ToastUtils.showShort(AdaptiveTestn21Activity.this, "暂无数据");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (null != submitDialog) {
                            if (submitDialog.isShow()) {
                                submitDialog.dismiss();
                            }
                        }
                        ToastUtils.showShort(AdaptiveTestn21Activity.this, "请求失败");
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    /**
     * Refreshes the task bar from a submit reply. It does the same job as setDataToTaskTabInfo but
     * leaves the bar's visibility unchanged. The name is wrapped in u tags and parsed with
     * Html.fromHtml to show it underlined; an empty name shows blank.
     */
    private void updateTaskTabInfo(AdaptivePraxisSubmitBackBean mSubmitBackBean) {
        mStudyknowId = mSubmitBackBean.getTkId();
        tv_knowPoint.setText(TextUtils.isEmpty(mSubmitBackBean.getName()) ? "" : Html.fromHtml("<u>" + mSubmitBackBean.getName() + "</u>"));
        pb_masterProgress.setProgress(mSubmitBackBean.getMasterProgress());
        tv_masterProgress.setText(mSubmitBackBean.getMasterProgress() + "%");
        // The remaining count is shown with a trailing "+" and the question unit, for example 5
        // becomes "5+道题".
        tv_workload.setText(mSubmitBackBean.getRemainingPraxis() + "+道题");

    }

    /**
     * Fills the task bar from the study-path reply and makes the bar visible; the bar is first
     * shown here.
     */
    private void setDataToTaskTabInfo(SubTypesBean mSubTypesBean) {
        mStudyknowId = mSubTypesBean.getTkId();
        ll_taskBar.setVisibility(View.VISIBLE);
        tv_knowPoint.setText(TextUtils.isEmpty(mSubTypesBean.getKnowName()) ? "" : Html.fromHtml("<u>" + mSubTypesBean.getKnowName() + "</u>"));
        pb_masterProgress.setProgress(mSubTypesBean.getMasterProgress());
        tv_masterProgress.setText(mSubTypesBean.getMasterProgress() + "%");
        tv_workload.setText(mSubTypesBean.getRemainingPraxis() + "+道题");

    }

    //====================工具栏相关=================================
    /**
     * 收藏
     */
    public void dealFavClick() {
        // Favouriting acts on the item shown, or item 0 before any page is reported. Local state
        // and the icon change only after the server answers with status 200. A failure leaves
        // both as they were.
        if (mPaperPraxisBean != null && mPaperPraxisBean.getContent() != null && !mPaperPraxisBean.getContent().isEmpty()) {
            // Captured as final so the callbacks change the item that was shown when tapped, even
            // if the user pages away before the reply arrives.
            final int favIndex = latestPosition < 0 ? 0 : latestPosition;
            if (mPaperPraxisBean.getContent().get(favIndex).isCollect()) {//取消收藏
                // Removes the favourite for this item's id; the opposite branch adds it with the
                // same arguments.
                getUserApi().delFavorite(SpUtils.getPrDeviceId(), "1", "", mPaperPraxisBean.getContent().get(favIndex).getItemId())
                        .subscribeOn(Schedulers.newThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<HttpResult<Object>>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                                cancelFavDialog = new XPopup.Builder(AdaptiveTestn21Activity.this).hasShadowBg(false).dismissOnTouchOutside(false).asLoading().show();
                            }

                            @Override
                            public void onNext(HttpResult<Object> value) {
                                if (cancelFavDialog != null) {
                                    if (cancelFavDialog.isShow()) {
                                        cancelFavDialog.dismiss();
                                    }
                                }
                                if (value.getStatus() == 200) {
                                    mPaperPraxisBean.getContent().get(favIndex).setCollect(false);
                                    ivFav.setImageLevel(0);
                                    ToastUtils.showShort(AdaptiveTestn21Activity.this, "取消收藏成功");
                                } else {
                                    ToastUtils.showShort(AdaptiveTestn21Activity.this, "请求失败");
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                if (cancelFavDialog != null) {
                                    if (cancelFavDialog.isShow()) {
                                        cancelFavDialog.dismiss();
                                    }
                                }
                                ToastUtils.showShort(AdaptiveTestn21Activity.this, "请求失败");
                            }

                            @Override
                            public void onComplete() {

                            }
                        });
            } else {//添加收藏
                getUserApi().addFavorite(SpUtils.getPrDeviceId(), "1", "", mPaperPraxisBean.getContent().get(favIndex).getItemId())
                        .subscribeOn(Schedulers.newThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<HttpResult<Object>>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                                favDialog = new XPopup.Builder(AdaptiveTestn21Activity.this).hasShadowBg(false).dismissOnTouchOutside(false).asLoading().show();
                            }

                            @Override
                            public void onNext(HttpResult<Object> value) {
                                if (favDialog != null) {
                                    if (favDialog.isShow()) {
                                        favDialog.dismiss();
                                    }
                                }
                                if (value.getStatus() == 200) {
                                    mPaperPraxisBean.getContent().get(favIndex).setCollect(true);
                                    ivFav.setImageLevel(1);
                                    ToastUtils.showShort(AdaptiveTestn21Activity.this, "收藏成功");
                                } else {
                                    ToastUtils.showShort(AdaptiveTestn21Activity.this, "请求失败");
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                if (favDialog != null) {
                                    if (favDialog.isShow()) {
                                        favDialog.dismiss();
                                    }
                                }
                                ToastUtils.showShort(AdaptiveTestn21Activity.this, "请求失败");
                            }

                            @Override
                            public void onComplete() {

                            }
                        });
            }
        }
    }

    /**
     * 字体设置
     */
    private void dealTextConfigClick() {
        // Opens a text-size menu anchored to the toolbar, only after questions have loaded,
        // because each choice redraws the adapter.
        if (mPaperPraxisBean != null && mPaperPraxisBean.getContent() != null && !mPaperPraxisBean.getContent().isEmpty()) {
            new XPopup.Builder(AdaptiveTestn21Activity.this).hasShadowBg(false).atView(toolbar).asCustom(new AttachPopupView(AdaptiveTestn21Activity.this) {
                @Override
                protected int getImplLayoutId() {
                    return R.layout.layout_more_config;
                }

                @Override
                protected void onCreate() {
                    super.onCreate();
                    // Highlights the stored size if it is 14, 16 or 19; any other stored value
                    // leaves all three options in their default color.
                    if (SpUtils.getTextSize() == 14) {
                        TextView tv14 = findViewById(R.id.tv_size14);

                        tv14.setTextColor(getResources().getColor(R.color.colorBlue));

                    } else if (SpUtils.getTextSize() == 16) {
                        TextView tv16 = findViewById(R.id.tv_size16);
                        tv16.setTextColor(getResources().getColor(R.color.colorBlue));

                    } else if (SpUtils.getTextSize() == 19) {
                        TextView tv19 = findViewById(R.id.tv_size19);
                        tv19.setTextColor(getResources().getColor(R.color.colorBlue));

                    }
                    // Each option stores its size, redraws every item through the adapter and
                    // closes the menu.
                    findViewById(R.id.tv_size14).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            SpUtils.setTextSize(14);
                            getAdapter().notifyDataSetChanged();
                            dismiss();
                        }
                    });
                    findViewById(R.id.tv_size16).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            SpUtils.setTextSize(16);
                            getAdapter().notifyDataSetChanged();
                            dismiss();
                        }
                    });
                    findViewById(R.id.tv_size19).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            SpUtils.setTextSize(19);
                            getAdapter().notifyDataSetChanged();
                            dismiss();
                        }
                    });

                }
            }).show();
        }
    }

    /**
     * Reports the analysis viewing time per item, using the same zero rule as the answer time.
     * Success and error both relaunch the screen and the reply status is not checked, so a failed
     * report does not stop the user moving on.
     */
    private void submitAnalysisTime(List<PaperPraxisBean.ContentBean> data) {
        JSONArray jsonArray = new JSONArray();
        for (int j = 0; j < data.size(); j++) {
            JSONObject obj = new JSONObject();
            try {
                obj.put("itemId", data.get(j).getItemId());
                long offset = 0;
                if (data.get(j).getEndAnalysisTime() == 0 || data.get(j).getStartAnalysisTime() == 0) {
                    offset = 0;
                } else {
                    offset = data.get(j).getEndAnalysisTime() - data.get(j).getStartAnalysisTime();
                }
                obj.put("viewAnalysisTime", offset);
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
                        submitAnalysisDialog = new XPopup.Builder(AdaptiveTestn21Activity.this).hasShadowBg(false).dismissOnTouchOutside(false).asLoading().show();
                    }

                    @Override
                    public void onNext(HttpResult<Object> value) {
                        if (submitAnalysisDialog != null) {
                            if (submitAnalysisDialog.isShow()) {
                                submitAnalysisDialog.dismiss();
                            }
                        }
                        // The popup is dismissed before finishing, so it does not outlive the
                        // activity that owns it.
                        go2NewActivity();

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (submitAnalysisDialog != null) {
                            if (submitAnalysisDialog.isShow()) {
                                submitAnalysisDialog.dismiss();
                            }
                        }
                        go2NewActivity();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Returns null until setDataToView has created the adapter; callers that may run earlier check
     * for null.
     */
    public TestAdapter getAdapter() {
        if (adapter != null) {
            return adapter;
        }
        return null;
    }

    //===================防手势翻页诊断导致声音播放控制======================
    public void pauseAllMediaPlayer() {
        // Guarded so that pausing before any questions have loaded, such as in onPause, does
        // nothing.
        if (getAdapter() != null) {
            getAdapter().pauseAllMediaPlayer();
        }
    }

    public void releaseAllMediaPlayer() {
        if (getAdapter() != null) {
            getAdapter().releaseAllMediaPlayer();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Audio stops whenever the screen leaves the foreground.
        pauseAllMediaPlayer();
    }

    @Override
    public void onDestroy() {
        // Disposing the load subscriptions before teardown stops their callbacks from touching
        // views or showing popups after the activity is gone.
        loadDisposables.clear();
        super.onDestroy();
        // The adapter's media players are released last, once the activity teardown has run.
        releaseAllMediaPlayer();
    }
}
