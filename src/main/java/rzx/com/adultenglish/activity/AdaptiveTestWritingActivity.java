/*
 * Runs one round of adaptive writing practice: it fetches the user's current knowledge point for
 * the paper type, then that point's questions, shows them as horizontally snapping pages and
 * submits the answers. Loading is a chain: obtainStudyPath fills the task bar and passes the point
 * id to obtainAdaptivePraxis, which stores the questions and binds them through setDataToView.
 * After a submit, the reply's score goes into the first question and its analysis is turned on,
 * the task bar is refreshed, Submit is swapped for Next, and getKnowId attaches a knowledge-point
 * explanation. Next reports the time spent viewing the analysis and then restarts this same screen
 * with the same extras, so the study path is fetched again; the "learn again" reset ends the same
 * way.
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
import android.widget.RelativeLayout;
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
import rzx.com.adultenglish.bean.KnowAnalysisDetailBean;
import rzx.com.adultenglish.bean.PaperPraxisBean;
import rzx.com.adultenglish.bean.SubTypesBean;
import rzx.com.adultenglish.eventBus.RefreshCurrentTiKuDataEvent;
import rzx.com.adultenglish.utils.SpUtils;
import rzx.com.adultenglish.utils.StatusBarUtils;
import rzx.com.adultenglish.utils.ToastUtils;
import rzx.com.adultenglish.widget.SmoothScrollLayoutManager;

public class AdaptiveTestWritingActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.iv_fav)
    ImageView ivFav;
    @BindView(R.id.iv_config)
    ImageView ivConfig;
    /**
     * Operation bar under the pages; setDataToView makes it visible only once there is at least
     * one question to show.
     */
    @BindView(R.id.layout_operate)
    RelativeLayout ll_operate;
    /**
     * Task bar holding the knowledge-point link, mastery progress and remaining workload;
     * setDataToTaskTabInfo makes it visible once the study path has loaded.
     */
    @BindView(R.id.ll_task_bar)
    LinearLayout ll_taskBar;
    /**
     * This row and ll_workload are shown and hidden together by the arrow toggle in onClick.
     */
    @BindView(R.id.ll_master_progress)
    LinearLayout ll_masterProgress;
    @BindView(R.id.ll_workload)
    LinearLayout ll_workload;
    @BindView(R.id.iv_arrow)
    ImageView ivArrow;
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
    @BindView(R.id.tv_next)
    TextView tvNext;
    @BindView(R.id.tv_submit)
    TextView tvSubmit;


    /**
     * Created only in setDataToView, so it stays null until questions have loaded; getAdapter and
     * the media helpers check for that.
     */
    TestAdapter adapter;
    /**
     * paperType, paperId and paperTitle come from the launching intent's "type", "id" and "title"
     * extras, and go2NewActivity passes the same three keys on when it restarts the screen.
     */
    private String paperType = null;
    private String paperTitle = null;
    private String paperId = null;
    SmoothScrollLayoutManager layoutManager;
    /**
     * Question list returned by obtainAdaptivePraxis. Submit, analysis, score, favourite and
     * timing state are all written into its first item.
     */
    PaperPraxisBean mPaperPraxisBean = null;
    /**
     * Reply to the last submit. It stays null until performSubmit succeeds, and Next reads its
     * pass status.
     */
    private AdaptivePraxisSubmitBackBean mSubmitBackBean = null;
    /**
     * Knowledge-point id used by the detail link. It is set from the study path first and then
     * overwritten by the submit reply.
     */
    private String mStudyknowId = null;
    /**
     * Index of the page last seen by the scroll listener. It starts at -1 so that the first scroll
     * callback always counts as a page change.
     */
    private int latestPosition = -1;
    /**
     * One loading popup per request kind. Each is shown in its request's onSubscribe and
     * dismissed, if still showing, in onNext or onError.
     */
    private BasePopupView initDialog;
    private BasePopupView resetDialog;
    private BasePopupView favDialog;
    private BasePopupView cancelFavDialog;
    private BasePopupView submitDialog;
    private BasePopupView getKnowDetailDialog;
    private BasePopupView submitAnalysisDialog;
    /**
     * Holds only the subscriptions of obtainStudyPath, obtainAdaptivePraxis and getKnowId;
     * onDestroy clears it, which disposes them. The submit, reset, favourite and analysis-time
     * requests are not added here.
     */
    private final CompositeDisposable loadDisposables = new CompositeDisposable();

    @Override
    protected int initLayoutId() {
        return R.layout.activity_adaptive_test_writing;
    }

    @Override
    protected void initStatusBar() {
        StatusBarUtils.setStatusBar(this, true, true);
    }

    @Override
    protected void initViewConfig() {
        // Reads the extras only when the intent has any; otherwise the three fields stay null and
        // the toolbar keeps its default title.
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
            if (paperTitle != null) {
                actionBar.setTitle(paperTitle);
            }
        }
    }

    /**
     * Central click handler for the toolbar icons, the Next and Submit buttons, the arrow and the
     * knowledge-point link.
     */
    @OnClick({R.id.iv_config, R.id.iv_fav, R.id.tv_next, R.id.tv_submit, R.id.iv_arrow, R.id.tv_know_point})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_arrow://更多信息
                // The rows collapse only when both are visible; any other mix, such as only one
                // shown, expands both. Image level 1 marks the collapsed state and level 0 the
                // expanded one.
                if ((ll_masterProgress.getVisibility() == View.VISIBLE) && (ll_workload.getVisibility() == View.VISIBLE)) {
                    ivArrow.setImageLevel(1);
                    ll_masterProgress.setVisibility(View.GONE);
                    ll_workload.setVisibility(View.GONE);
                } else {
                    ivArrow.setImageLevel(0);
                    ll_masterProgress.setVisibility(View.VISIBLE);
                    ll_workload.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.tv_submit:
                performSubmit();
                break;
            case R.id.tv_next:
                // If the submit reply reports the point as passed, a non-cancelable congratulation
                // dialog comes first and its button continues to dealClickNext; otherwise the
                // screen moves on at once.
                if (mSubmitBackBean.isPassStatus()) {
                    new androidx.appcompat.app.AlertDialog.Builder(this)
                            .setTitle("恭喜")
                            .setMessage("已掌握该知识点，继续下一个知识点的学习吧！")
                            .setCancelable(false)
                            .setPositiveButton("好的", (dialog1, which) -> dealClickNext())
                            .show();
                } else {
                    dealClickNext();
                }
                break;
            case R.id.iv_fav: //收藏
                delFavClick();
                break;
            case R.id.iv_config://字体大小
                delTextConfigClick();
                break;
            case R.id.tv_know_point://知识点详情
                // Opens the knowledge-point detail screen for mStudyknowId under the "key_know_id"
                // extra.
                Intent intent = new Intent(this, KnowStudyDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("key_know_id", mStudyknowId);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    protected void loadNetData() {
        // Starts the load chain: study path first, then the questions for the point it returns.
        obtainStudyPath();
    }

    /**
     * 获取智能路径数据
     */
    private void obtainStudyPath() {
        // Asks the server for the user's current knowledge point within paperType; the reply's
        // tkId is the key for the question request.
        getUserApi().obtainStudyPath(SpUtils.getPrDeviceId(), paperType)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResult<SubTypesBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // The loading popup opened here stays up through the follow-up question
                        // request; obtainAdaptivePraxis is the one that dismisses it on that path.
                        loadDisposables.add(d);
                        initDialog = new XPopup.Builder(AdaptiveTestWritingActivity.this)
                                .hasShadowBg(false)
                                .dismissOnTouchOutside(false)
                                .asLoading()
                                .show();
                    }

                    @Override
                    public void onNext(HttpResult<SubTypesBean> response) {
                        // Three outcomes: a result fills the task bar and fetches its questions;
                        // status 200 with no result means every point of this type is passed, so
                        // the user chooses between leaving and resetting; anything else closes the
                        // popup and shows a load-failure toast.
                        if ((response.getStatus() == 200) && (response.getResult() != null)) {
                            setDataToTaskTabInfo(response.getResult());
                            obtainAdaptivePraxis(response.getResult().getTkId());
                        } else if ((response.getStatus() == 200) && (response.getResult() == null)) {
                            if ((initDialog != null) && initDialog.isShow()) {
                                initDialog.dismiss();
                            }
                            new androidx.appcompat.app.AlertDialog.Builder(AdaptiveTestWritingActivity.this)
                                    .setTitle("提示")
                                    .setMessage("您已通过该题型下所有知识点，是否再学一遍？")
                                    .setCancelable(false)
                                    .setNegativeButton("不用了", (dialog1, which) -> finish())
                                    .setPositiveButton("再学一遍", (dialog1, which) -> resetUserAbilityByItemType())
                                    .show();
                        } else {
                            if ((initDialog != null) && initDialog.isShow()) {
                                initDialog.dismiss();
                            }
                            ToastUtils.showShort(AdaptiveTestWritingActivity.this, "加载失败");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if ((initDialog != null) && initDialog.isShow()) {
                            initDialog.dismiss();
                        }
                        ToastUtils.showShort(AdaptiveTestWritingActivity.this, "加载失败");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    //再学一遍
    private void resetUserAbilityByItemType() {
        // Resets the user's ability record for paperType so that the study path starts over.
        getUserApi().resetUserAbilityByItemType(SpUtils.getPrDeviceId(), paperType)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResult<Object>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        resetDialog = new XPopup.Builder(AdaptiveTestWritingActivity.this)
                                .hasShadowBg(false)
                                .dismissOnTouchOutside(false)
                                .asLoading()
                                .show();
                    }

                    @Override
                    public void onNext(HttpResult<Object> response) {
                        if ((resetDialog != null) && resetDialog.isShow()) {
                            resetDialog.dismiss();
                        }
                        // On success the screen reloads so that the reset path is fetched. A
                        // non-200 reply closes the loading popup and shows a failure toast.
                        if (response.getStatus() == 200) {
                            // Turns on the stored AI push tip flag before reloading the screen.
                            if (!SpUtils.isShowAiPushTip()) {
                                SpUtils.setShowAiPushTip(true);
                            }
                            go2NewActivity();
                        } else {
                            ToastUtils.showShort(AdaptiveTestWritingActivity.this, "加载失败");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if ((resetDialog != null) && resetDialog.isShow()) {
                            resetDialog.dismiss();
                        }
                        // A network error closes the screen instead of showing a toast.
                        finish();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 获取自适应专项数据
     */
    private void obtainAdaptivePraxis(String tikuId) {
        // Fetches the questions for the knowledge point whose id came from the study path.
        getUserApi().obtainAdaptivePraxis(SpUtils.getPrDeviceId(), tikuId)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResult<PaperPraxisBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        loadDisposables.add(d);
                    }

                    @Override
                    public void onNext(HttpResult<PaperPraxisBean> response) {
                        // Closes the popup opened by obtainStudyPath, whatever the outcome.
                        if ((initDialog != null) && initDialog.isShow()) {
                            initDialog.dismiss();
                        }
                        if ((response.getStatus() == 200) && (response.getResult() != null)) {
                            mPaperPraxisBean = response.getResult();
                            //设置数据
                            setDataToView();
                        } else {
                            ToastUtils.showShort(AdaptiveTestWritingActivity.this, "暂无数据");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if ((initDialog != null) && initDialog.isShow()) {
                            initDialog.dismiss();
                        }
                        ToastUtils.showShort(AdaptiveTestWritingActivity.this, "请求失败");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 设置数据到界面
     */
    private void setDataToView() {
        // Without at least one question nothing is bound: the operation bar stays in its layout
        // state and adapter stays null.
        if ((mPaperPraxisBean == null) || (mPaperPraxisBean.getContent() == null) || (mPaperPraxisBean.getContent().isEmpty())) {
            return;
        }
        ll_operate.setVisibility(View.VISIBLE);
        // Stamps when answering began on the first question; performSubmit later subtracts this
        // from the end time.
        mPaperPraxisBean.getContent().get(0).setStartAnswerTime(System.currentTimeMillis());
        layoutManager = new SmoothScrollLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setNestedScrollingEnabled(false);
        adapter = new TestAdapter(this, mPaperPraxisBean.getContent());
        adapter.setShowCourseAD(true);
        recyclerView.setAdapter(adapter);
        // The view cache is as large as the question list, so pages scrolled off screen keep their
        // views instead of being rebound.
        recyclerView.setItemViewCacheSize(mPaperPraxisBean.getContent().size());
        // The snap helper settles the horizontal list on one whole page after each fling.
        new PagerSnapHelper().attachToRecyclerView(recyclerView);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Acts only when the first visible page changes. It then refreshes the favourite
                // icon for that page and pauses any audio that is playing.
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
     * 下一题标签
     */
    private void dealClickNext() {
        // Marks the end of analysis viewing on the first question; submitAnalysisTime turns this
        // into a duration and then reloads the screen.
        mPaperPraxisBean.getContent().get(0).setEndAnalysisTime(System.currentTimeMillis());
        //请求加载data
        submitAnalysisTime(mPaperPraxisBean.getContent());
    }

    /**
     * 提交答案
     */
    private void performSubmit() {
        // Stops audio before the answers are collected and sent.
        pauseAllMediaPlayer();
        List<PaperPraxisBean.ContentBean> dataList = mPaperPraxisBean.getContent();
        // Marks the end of answering on the first question, paired with the start stamp from
        // setDataToView.
        dataList.get(0).setEndAnswerTime(System.currentTimeMillis());
        //处理多选用户答案
        for (int i = 0; i < dataList.size(); i++) {
            // Only questions with sub-questions get a combined answer; plain questions keep the
            // answer index they already hold.
            if ((dataList.get(i).getSubTestPaperContent() == null) || dataList.get(i).getSubTestPaperContent().isEmpty()) {
                continue;
            }
            // Joins the sub-answers in order with commas, writing an empty string for an
            // unanswered one. Sub-answers "A", none and "C" give "A," then "A,," and finally
            // "A,,C", which is stored as the question's answer.
            String ansIndex = "";
            for (int j = 0; j < dataList.get(i).getSubTestPaperContent().size(); j++) {
                if (j == (dataList.get(i).getSubTestPaperContent().size() - 1)) {
                    ansIndex += TextUtils.isEmpty(dataList.get(i).getSubTestPaperContent().get(j).getCurrentAnsIndex()) ? "" : dataList.get(i).getSubTestPaperContent().get(j).getCurrentAnsIndex();
                } else {
                    ansIndex += (TextUtils.isEmpty(dataList.get(i).getSubTestPaperContent().get(j).getCurrentAnsIndex()) ? "" : dataList.get(i).getSubTestPaperContent().get(j).getCurrentAnsIndex()) + ",";
                }
                dataList.get(i).setCurrentAnsIndex(ansIndex);
            }
        }

        // Builds the submit payload, one JSON object per question with its id, type, user answer,
        // standard answer and time taken.
        JSONArray array = new JSONArray();
        for (int p = 0; p < dataList.size(); p++) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("itemId", dataList.get(p).getItemId());
                jsonObject.put("itemType", dataList.get(p).getItemType());
                jsonObject.put("userAnsIndex", TextUtils.isEmpty(dataList.get(p).getCurrentAnsIndex()) ? "" : dataList.get(p).getCurrentAnsIndex());
                jsonObject.put("standerAns", dataList.get(p).getAnswerIndex());
                // The duration is 0 unless both stamps are set; otherwise it is end minus start in
                // milliseconds, for example 4500 - 1000 = 3500. In this class only the first
                // question's answer times are stamped.
                long durationTime = ((dataList.get(p).getEndAnswerTime() == 0) || (dataList.get(p).getStartAnswerTime() == 0)) ? 0 : (dataList.get(p).getEndAnswerTime() - dataList.get(p).getStartAnswerTime());
                jsonObject.put("doPraxisTime", durationTime);
                array.put(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        //请求加载data
        getUserApi().submitTest4OnePraxis(SpUtils.getPrDeviceId(), paperId, "1", paperType, array.toString())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResult<AdaptivePraxisSubmitBackBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        submitDialog = new XPopup.Builder(AdaptiveTestWritingActivity.this)
                                .hasShadowBg(false)
                                .dismissOnTouchOutside(false)
                                .asLoading()
                                .show();
                    }

                    @Override
                    public void onNext(HttpResult<AdaptivePraxisSubmitBackBean> response) {
                        if ((submitDialog != null) && submitDialog.isShow()) {
                            submitDialog.dismiss();
                        }
                        // On success, the reply is kept for the Next check and
                        // RefreshCurrentTiKuDataEvent is posted. The first question gets its
                        // score, analysis flag and analysis start time, and the adapter redraws.
                        // The task bar is updated and the knowledge-point explanation is
                        // requested. Any other reply only shows a no-data toast.
                        if ((response.getStatus() == 200) && (response.getResult() != null)) {
                            mSubmitBackBean = response.getResult();
                            EventBus.getDefault().post(new RefreshCurrentTiKuDataEvent());
                            if (response.getResult().getScore() != null) {
                                mPaperPraxisBean.getContent().get(0).setGetScore(response.getResult().getScore());
                            }
                            mPaperPraxisBean.getContent().get(0).setAnalysisVisible(true);
                            mPaperPraxisBean.getContent().get(0).setStartAnalysisTime(System.currentTimeMillis());
                            if (mSubmitBackBean.getScore() != null) {
                                mPaperPraxisBean.getContent().get(0).setGetScore(mSubmitBackBean.getScore());
                            }
                            getAdapter().notifyDataSetChanged(); //刷新数据
                            //更新任务栏数据
                            updateTaskTabInfo(mSubmitBackBean);
                            getKnowId();//获取知识点id
                        } else {
                            ToastUtils.showShort(AdaptiveTestWritingActivity.this, "暂无数据");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if ((submitDialog != null) && submitDialog.isShow()) {
                            submitDialog.dismiss();
                        }
                        ToastUtils.showShort(AdaptiveTestWritingActivity.this, "请求失败");
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    /**
     * Requests the explanation for the knowledge point named in the submit reply, and does nothing
     * when that id is empty.
     */
    private void getKnowId() {
        if (!TextUtils.isEmpty(mSubmitBackBean.getTkId())) {
            JSONArray jsonArray = new JSONArray();
            JSONObject jsonObject = new JSONObject();
            //{"knowId":"2","option":"A"}
            try {
                //knowId
                jsonObject.put("knowId", mSubmitBackBean.getTkId());
                //option
                jsonObject.put("option", "");
                // The request body is a one-element array with knowId set to the reply's tkId and
                // option left empty.
                jsonArray.put(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            getUserApi().postObtainKnowAnalysisDetail(SpUtils.getPrDeviceId(), jsonArray.toString())
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<HttpResult<List<KnowAnalysisDetailBean>>>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            loadDisposables.add(d);
                            getKnowDetailDialog = new XPopup.Builder(AdaptiveTestWritingActivity.this)
                                    .hasShadowBg(false)
                                    .dismissOnTouchOutside(false)
                                    .asLoading()
                                    .show();
                        }

                        @Override
                        public void onNext(HttpResult<List<KnowAnalysisDetailBean>> response) {
                            if ((getKnowDetailDialog != null) && getKnowDetailDialog.isShow()) {
                                getKnowDetailDialog.dismiss();
                            }
                            // Only the first explanation in a non-empty reply is used; it is
                            // attached to the first question and the pages are redrawn to show it.
                            if ((response.getStatus() == 200) && (response.getResult() != null) && !response.getResult().isEmpty()) {
                                mPaperPraxisBean.getContent().get(0).setKnowAnalysisDetailBean(response.getResult().get(0));
                                getAdapter().notifyDataSetChanged();
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            if ((getKnowDetailDialog != null) && getKnowDetailDialog.isShow()) {
                                getKnowDetailDialog.dismiss();
                            }
                            ToastUtils.showShort(AdaptiveTestWritingActivity.this, "请求失败");
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
    }

    /**
     * 提交做题解析时间
     */
    private void submitAnalysisTime(List<PaperPraxisBean.ContentBean> dataList) {
        // Builds one entry per question holding its id and the time spent viewing its analysis.
        JSONArray array = new JSONArray();
        for (int p = 0; p < dataList.size(); p++) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("itemId", dataList.get(p).getItemId());
                // This is 0 unless both analysis stamps are set, which for the first question
                // happens at submit success and at Next; otherwise it is end minus start in
                // milliseconds.
                long durationTime = ((dataList.get(p).getEndAnalysisTime() == 0) || (dataList.get(p).getStartAnalysisTime() == 0)) ? 0 : (dataList.get(p).getEndAnalysisTime() - dataList.get(p).getStartAnalysisTime());
                jsonObject.put("viewAnalysisTime", durationTime);
                array.put(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        getUserApi().saveViewAnalysisTime(SpUtils.getPrDeviceId(), array.toString())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResult<Object>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        submitAnalysisDialog = new XPopup.Builder(AdaptiveTestWritingActivity.this)
                                .hasShadowBg(false)
                                .dismissOnTouchOutside(false)
                                .asLoading()
                                .show();
                    }

                    @Override
                    public void onNext(HttpResult<Object> response) {
                        if ((submitAnalysisDialog != null) && submitAnalysisDialog.isShow()) {
                            submitAnalysisDialog.dismiss();
                        }
                        // The screen reloads whether or not the time report succeeds, and the
                        // reply status is not checked.
                        go2NewActivity();
                    }

                    @Override
                    public void onError(Throwable e) {
                        if ((submitAnalysisDialog != null) && submitAnalysisDialog.isShow()) {
                            submitAnalysisDialog.dismiss();
                        }
                        // On failure the screen still reloads, so a lost time report never holds
                        // the user on this page.
                        go2NewActivity();
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    /**
     * Restarts this activity with the same id, type and title extras and finishes the current one,
     * so the new instance runs the whole load chain from the study path again.
     */
    private void go2NewActivity() {
        Intent intent = new Intent(this, AdaptiveTestWritingActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("id", paperId);
        bundle.putString("type", paperType);
        bundle.putString("title", paperTitle);
        intent.putExtras(bundle);
        startActivity(intent);
        finish();
    }

    /**
     * 切换toolbar菜单项的状态
     */
    public void updateToolBarMenuStatus() {
        if (mPaperPraxisBean == null) {
            return;
        }
        // Uses latestPosition, the page the scroll listener last saw; icon level 1 means the
        // question is favourited and level 0 means it is not.
        if (mPaperPraxisBean.getContent().get(latestPosition).isCollect()) {
            ivFav.setImageLevel(1);
        } else {
            ivFav.setImageLevel(0);
        }
    }

    /**
     * 处理播放音频文件
     */
    private void dealMp(int position) {
        // Negative positions are ignored. For any other position, all audio players are paused and
        // the position plays no further part.
        if (position < 0) {
            return;
        }
        pauseAllMediaPlayer();
    }

    /**
     * 处理收藏和取消收藏
     */
    public void delFavClick() {
        if ((mPaperPraxisBean == null) || (mPaperPraxisBean.getContent() == null) || (mPaperPraxisBean.getContent().isEmpty())) {
            return;
        }
        // The toggle always works on the first question: if it is favourited, the favourite is
        // removed, and otherwise it is added. The local flag and the icon change only after a 200
        // reply.
        if (mPaperPraxisBean.getContent().get(0).isCollect()) {
            getUserApi().delFavorite(SpUtils.getPrDeviceId(), "1", "", mPaperPraxisBean.getContent().get(0).getItemId())
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<HttpResult<Object>>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            cancelFavDialog = new XPopup.Builder(AdaptiveTestWritingActivity.this)
                                    .hasShadowBg(false)
                                    .dismissOnTouchOutside(false)
                                    .asLoading()
                                    .show();
                        }

                        @Override
                        public void onNext(HttpResult<Object> response) {
                            if ((cancelFavDialog != null) && cancelFavDialog.isShow()) {
                                cancelFavDialog.dismiss();
                            }
                            if (response.getStatus() == 200) {
                                mPaperPraxisBean.getContent().get(0).setCollect(false);
                                ivFav.setImageLevel(0);
                                ToastUtils.showShort(AdaptiveTestWritingActivity.this, "取消收藏成功");
                            } else {
                                ToastUtils.showShort(AdaptiveTestWritingActivity.this, "请求失败");
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            if ((cancelFavDialog != null) && cancelFavDialog.isShow()) {
                                cancelFavDialog.dismiss();
                            }
                            ToastUtils.showShort(AdaptiveTestWritingActivity.this, "请求失败");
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
                            favDialog = new XPopup.Builder(AdaptiveTestWritingActivity.this)
                                    .hasShadowBg(false)
                                    .dismissOnTouchOutside(false)
                                    .asLoading()
                                    .show();
                        }

                        @Override
                        public void onNext(HttpResult<Object> response) {
                            if ((favDialog != null) && favDialog.isShow()) {
                                favDialog.dismiss();
                            }
                            if (response.getStatus() == 200) {
                                mPaperPraxisBean.getContent().get(0).setCollect(true);
                                ivFav.setImageLevel(1);
                                ToastUtils.showShort(AdaptiveTestWritingActivity.this, "收藏成功");
                            } else {
                                ToastUtils.showShort(AdaptiveTestWritingActivity.this, "请求失败");
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            if ((favDialog != null) && favDialog.isShow()) {
                                favDialog.dismiss();
                            }
                            ToastUtils.showShort(AdaptiveTestWritingActivity.this, "请求失败");
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
        }
    }


    /**
     * 处理字体大小
     */
    private void delTextConfigClick() {
        if ((mPaperPraxisBean == null) || (mPaperPraxisBean.getContent() == null) || (mPaperPraxisBean.getContent().isEmpty())) {
            return;
        }
        // The popup is attached to the toolbar and shows the three text-size choices from
        // layout_more_config.
        XPopup.Builder builder = new XPopup.Builder(this).hasShadowBg(false).atView(toolbar);
        builder.asCustom(new AttachPopupView(this) {
            @Override
            protected void onCreate() {
                super.onCreate();
                // Highlights the stored size if it is 14, 16 or 19; any other stored value leaves
                // every choice uncoloured.
                if (SpUtils.getTextSize() == 14) {
                    ((TextView) findViewById(R.id.tv_size14)).setTextColor(getResources().getColor(R.color.colorBlue));
                } else if (SpUtils.getTextSize() == 16) {
                    ((TextView) findViewById(R.id.tv_size16)).setTextColor(getResources().getColor(R.color.colorBlue));
                } else if (SpUtils.getTextSize() == 19) {
                    ((TextView) findViewById(R.id.tv_size19)).setTextColor(getResources().getColor(R.color.colorBlue));
                }
                findViewById(R.id.tv_size14).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Saves the chosen size and redraws every page so it takes effect at once,
                        // then closes the popup.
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

    /**
     * Refreshes the task bar from the submit reply and replaces the Submit button with Next, which
     * is what moves the user on after answering.
     */
    private void updateTaskTabInfo(AdaptivePraxisSubmitBackBean subTypesBean) {
        mStudyknowId = subTypesBean.getTkId();
        // An empty name clears the link; otherwise the name is wrapped in <u> tags and rendered
        // underlined through Html.fromHtml.
        tv_knowPoint.setText(TextUtils.isEmpty(subTypesBean.getName()) ? "" : Html.fromHtml("<u>" + subTypesBean.getName() + "</u>"));
        pb_masterProgress.setProgress(subTypesBean.getMasterProgress());
        // The mastery value goes unchanged into the progress bar and the label, so a value of 40
        // reads "40%".
        tv_masterProgress.setText(subTypesBean.getMasterProgress() + "%");
        // The remaining count gets a "+道题" suffix, so a count of 5 reads "5+道题".
        tv_workload.setText(subTypesBean.getRemainingPraxis() + "+道题");
        tvNext.setVisibility(View.VISIBLE);
        tvSubmit.setVisibility(View.GONE);
    }

    /**
     * First fill of the task bar from the study path; unlike updateTaskTabInfo it also makes the
     * bar visible and leaves the buttons as they are.
     */
    private void setDataToTaskTabInfo(SubTypesBean subTypesBean) {
        mStudyknowId = subTypesBean.getTkId();
        ll_taskBar.setVisibility(View.VISIBLE);
        tv_knowPoint.setText(TextUtils.isEmpty(subTypesBean.getKnowName()) ? "" : Html.fromHtml("<u>" + subTypesBean.getKnowName() + "</u>"));
        pb_masterProgress.setProgress(subTypesBean.getMasterProgress());
        tv_masterProgress.setText(subTypesBean.getMasterProgress() + "%");
        tv_workload.setText(subTypesBean.getRemainingPraxis() + "+道题");
    }

    /**
     * Returns the adapter, or null before setDataToView has bound any questions.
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

    // 监听系统事件
    @Override
    public void onPause() {
        super.onPause();
        // Pauses audio whenever the screen leaves the foreground.
        pauseAllMediaPlayer();
    }


    @Override
    public void onDestroy() {
        // Disposes the tracked load requests before the base teardown; the audio players are
        // released after it.
        loadDisposables.clear();
        super.onDestroy();
        releaseAllMediaPlayer();
    }

}
