/*
 * Shows one recommended practice item in a horizontal, snapping pager, sends the learner's answer
 * to the server, reveals the analysis, and then moves on to whichever screen the next recommended
 * item needs. The bean arrives as an intent extra, and setDataToView records when answering
 * starts. A selection in the adapter triggers performSubmit, which posts the answers with their
 * timing. The Next button runs dealClickNext, then submitAnalysisTime, then obtainAdaptivePraxis,
 * which chains two requests before starting the next screen and finishing this one. Item 0 of the
 * shared mPaperPraxisBean holds the timestamps, the favourite flag and the knowledge-point data
 * used by the handlers.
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
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import anet.channel.util.StringUtils;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.AttachPopupView;
import com.lxj.xpopup.core.BasePopupView;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.Serializable;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

import rzx.com.adultenglish.R;
import rzx.com.adultenglish.adapter.TestDoAdaptAdapter;
import rzx.com.adultenglish.base.BaseActivity;
import rzx.com.adultenglish.bean.HttpResult;
import rzx.com.adultenglish.bean.PaperPraxisAdaptBean;
import rzx.com.adultenglish.bean.PaperPraxisBean;
import rzx.com.adultenglish.listener.TestInfoListener;
import rzx.com.adultenglish.utils.SpUtils;
import rzx.com.adultenglish.utils.StatusBarUtils;
import rzx.com.adultenglish.utils.ToastUtils;
import rzx.com.adultenglish.widget.SmoothScrollLayoutManager;

/**
 * Reads three extras: "flag_adaptive_praxis_bean", "flag_done_praxis_num" and
 * "flag_total_praxis_num". Every route in obtainAdaptivePraxis passes these same keys, including
 * the route that restarts this class.
 */
public class AdaptiveTest121AdaptActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    /**
     * Created in setDataToView only when the bean has content, so it stays null otherwise; each
     * getAdapter caller in the media helpers checks for null first.
     */
    TestDoAdaptAdapter adapter;
    /**
     * Kept as a field because the scroll listener asks it for the first visible position to detect
     * page changes.
     */
    SmoothScrollLayoutManager layoutManager;
    @BindView(R.id.iv_config)
    ImageView ivConfig;
    @BindView(R.id.iv_fav)
    ImageView ivFav;

    @BindView(R.id.tv_donepraxisnum)
    TextView tv_donepraxisnum;
    @BindView(R.id.ll_donepraxisnum)
    LinearLayout ll_donepraxisnum;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    /**
     * Holds the item list shown in the pager. Submission, favouriting, timing and knowledge-point
     * display all read or change its first content item.
     */
    PaperPraxisBean mPaperPraxisBean;
    //知识点id
    private String mStudyknowId = null;
    //知识点任务信息布局
    @BindView(R.id.ll_task_bar)
    LinearLayout ll_taskBar;
    //知识点名称
    @BindView(R.id.tv_know_point)
    TextView tv_knowPoint;
    //知识点布局
    @BindView(R.id.ll_know_point)
    LinearLayout ll_knowPoint;

    /**
     * Made visible by updateUI once an answer submission succeeds.
     */
    @BindView(R.id.layout_operate)
    LinearLayout ll_operate;

    @Override
    protected void initStatusBar() {
        StatusBarUtils.setStatusBar(this, true, true);
    }

    @Override
    protected int initLayoutId() {
        return R.layout.activity_adaptive_test_adapt121;
    }

    /**
     * Does nothing, because this screen's data comes only from the intent; network calls start
     * only from user actions.
     */
    @Override
    protected void loadNetData() {

    }

    /**
     * Loading popup shown while saveViewAnalysisTime runs; it is dismissed on both success and
     * error before navigation continues.
     */
    private BasePopupView submitAnalysisDialog;

    @Override
    protected void initViewConfig() {
        // Without extras the bean stays null, so setDataToTaskTabInfo returns early and the
        // counter text is left as the layout defines it.
        if (getIntent().getExtras() != null) {
            Bundle bundle = getIntent().getExtras();
            mPaperPraxisBean = (PaperPraxisBean) bundle.getSerializable("flag_adaptive_praxis_bean");
            // Bundle.getInt returns 0 for a missing key, so absent counts show as "0/0". For
            // example, 3 and 10 display as "3/10道题".
            int praxisnum = bundle.getInt("flag_done_praxis_num");
            int totalpraxisnum = bundle.getInt("flag_total_praxis_num");
            tv_donepraxisnum.setText(praxisnum + "/" + totalpraxisnum + "道题");
            // Building the pager here also stamps the start-answer time, so the answer clock
            // starts when the screen is created.
            setDataToView();
        }
        setDataToTaskTabInfo();
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle("个性化学习");
        }
    }

    private void setDataToTaskTabInfo() {
        if (mPaperPraxisBean == null || mPaperPraxisBean.getContent() == null || mPaperPraxisBean.getContent().isEmpty()) {
            return;
        }
        // Does nothing unless mPaperPraxisBean holds at least one content item. The first item
        // supplies both the knowledge id used for the detail screen and the name shown in the task
        // bar.
        mStudyknowId = mPaperPraxisBean.getContent().get(0).getKnowId();
        ll_taskBar.setVisibility(View.VISIBLE);
        // The name is wrapped in <u> and rendered through Html.fromHtml so it shows underlined,
        // which marks it as the tappable link handled in onClick. An empty name leaves the view
        // blank.
        tv_knowPoint.setText(TextUtils.isEmpty(mPaperPraxisBean.getContent().get(0).getKnowName()) ? "" : Html.fromHtml("<u>" + mPaperPraxisBean.getContent().get(0).getKnowName() + "</u>"));
    }

    /**
     * ButterKnife routes clicks on the five bound ids here; each case hands off to a helper or
     * starts another screen.
     */
    @OnClick({R.id.tv_next, R.id.iv_config, R.id.iv_fav, R.id.tv_donepraxisnum, R.id.tv_know_point})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_config:
                dealTextConfigClick();
                break;
            case R.id.iv_fav:
                dealFavClick();
                break;
            case R.id.tv_donepraxisnum:
                // Opens the history list with fixed "type" and "title" extras and leaves this
                // screen on the back stack.
                Intent intent2 = new Intent(AdaptiveTest121AdaptActivity.this, TestAdaptActivity.class);
                Bundle bundle2 = new Bundle();
                bundle2.putString("type", "gexinghua");
                bundle2.putString("title", "个性化推荐历史记录");
                intent2.putExtras(bundle2);
                startActivity(intent2);
                break;
            case R.id.tv_next:
                dealClickNext();
                break;
            //跳转到知识点详情
            case R.id.tv_know_point:
                // mStudyknowId is still null if the bean had no content, so the detail screen then
                // receives a null "key_know_id".
                Intent studyKondIntent = new Intent(AdaptiveTest121AdaptActivity.this, KnowStudyDetailActivity.class);
                Bundle studyKnowbundle = new Bundle();
                studyKnowbundle.putString("key_know_id", mStudyknowId);
                studyKondIntent.putExtras(studyKnowbundle);
                startActivity(studyKondIntent);
                break;
        }
    }

    /**
     * Requires a loaded bean with at least one item. It stamps the end of analysis viewing on item
     * 0, and the next item is fetched only after that time has been sent.
     */
    private void dealClickNext() {
        mPaperPraxisBean.getContent().get(0).setEndAnalysisTime(System.currentTimeMillis());
        submitAnalysisTime(mPaperPraxisBean.getContent());
    }


    /**
     * Called from both callbacks of submitAnalysisTime, so the next item is requested whether or
     * not saving the analysis time worked.
     */
    private void go2NewActivity() {
        obtainAdaptivePraxis();
    }

    /**
     * One loading popup covers both chained requests in obtainAdaptivePraxis. It is set to null
     * after dismissal so that the next onSubscribe builds a fresh one.
     */
    private BasePopupView obtainAdaptivePraxisDialog;

    /**
     * Both subscriptions made in obtainAdaptivePraxis are added here. onDestroy clears it, which
     * disposes them so their callbacks no longer reach a destroyed activity.
     */
    private final CompositeDisposable adaptivePraxisDisposables = new CompositeDisposable();

    /**
     * Only clears the reference when the popup was showing. A popup that is already closed keeps
     * its reference, and the isShow check in onSubscribe still allows a new one to be created.
     */
    private void dismissObtainAdaptivePraxisDialog() {
        if (obtainAdaptivePraxisDialog != null && obtainAdaptivePraxisDialog.isShow()) {
            obtainAdaptivePraxisDialog.dismiss();
            obtainAdaptivePraxisDialog = null;
        }
    }

    /**
     * 获取个性化推荐题目
     */
    private void obtainAdaptivePraxis() {
        // Work runs on a new thread and results come back on the main thread, so the callbacks can
        // touch views. The outer request fetches the next recommended content; only when it
        // succeeds is progress fetched, and only the inner onNext navigates.
        getUserApi().getDktPraxis(SpUtils.getPrDeviceId()).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<HttpResult<JSONObject>>() {
            @Override
            public void onSubscribe(Disposable d) {
                adaptivePraxisDisposables.add(d);
                // Avoids stacking a second loading popup if one from an earlier call is still on
                // screen.
                if (obtainAdaptivePraxisDialog == null || !obtainAdaptivePraxisDialog.isShow()) {
                    obtainAdaptivePraxisDialog = new XPopup.Builder(AdaptiveTest121AdaptActivity.this)
                            .hasShadowBg(false)
                            .dismissOnTouchOutside(false)
                            .asLoading().show();
                }
            }

            @Override
            public void onNext(HttpResult<JSONObject> value) {
                // A non-200 status or a null result ends the flow with a toast, and the user stays
                // on this screen.
                if (value.getStatus() == 200 && value.getResult() != null) {
                    //获取最新的进度
                    getUserApi().getDktProgress(SpUtils.getPrDeviceId()).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<HttpResult<JSONObject>>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            adaptivePraxisDisposables.add(d);
                        }

                        @Override
                        public void onNext(HttpResult<JSONObject> result) {
                            // The popup closes before the status check, so it also closes when the
                            // progress response is unusable; in that case nothing further happens.
                            if (obtainAdaptivePraxisDialog != null && obtainAdaptivePraxisDialog.isShow()) {
                                obtainAdaptivePraxisDialog.dismiss();
                                obtainAdaptivePraxisDialog = null;
                            }
                            if (result.getStatus() == 200 && result.getResult() != null) {
                                JSONObject result1 = result.getResult();
                                // These Integer counts are unboxed by putInt when they are
                                // forwarded as the next screen's done/total extras.
                                Integer donePraxis = result1.getInteger("donePraxis");
                                Integer totalPraxis = result1.getInteger("totalPraxis");
                                JSONObject contentBean = value.getResult();
                                // type chooses the shape of "body": 1 means a question bean
                                // object, and 2 means an array of knowledge analyses. Each of the
                                // two blocks below handles these two values only.
                                Integer type = contentBean.getInteger("type");
                                Integer finished = contentBean.getInteger("finished");
                                //判断是否是最后一次推荐
                                if (finished != null && finished == 1) {
                                    new AlertDialog.Builder(AdaptiveTest121AdaptActivity.this).setTitle("提示").setMessage("本轮练习完成，获取的推荐内容是新轮次的内容！")
                                            .setPositiveButton("确定", (dialog, which) -> {
                                                if (type == 1) {
                                                    // fastjson turns the "body" object into a
                                                    // PaperPraxisBean. The first item's itemType string,
                                                    // parsed as an int, picks the screen.
                                                    PaperPraxisBean paperPraxisBean = JSONObject.parseObject(contentBean.getJSONObject("body").toJSONString(), PaperPraxisBean.class);
                                                    // Routing: 10, 2 and 3 go to
                                                    // AdaptiveTest12nAdaptActivity; 1, 4 and 8 open this
                                                    // same class again; 5 and 9 go to
                                                    // AdaptiveTestWritingAdaptActivity. Any other value
                                                    // starts nothing, but finish still runs afterwards.
                                                    switch (Integer.parseInt(paperPraxisBean.getContent().get(0).getItemType())) {
                                                        case 10:
                                                        case 2:
                                                        case 3:
                                                            Intent intent = new Intent(AdaptiveTest121AdaptActivity.this, AdaptiveTest12nAdaptActivity.class);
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
                                                            // A new instance of this activity is started for the
                                                            // next item, and the current one is finished right
                                                            // after, so each such item gets a fresh screen.
                                                            Intent img4 = new Intent(AdaptiveTest121AdaptActivity.this, AdaptiveTest121AdaptActivity.class);
                                                            img4.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                            Bundle bundle4 = new Bundle();
                                                            bundle4.putSerializable("flag_adaptive_praxis_bean", paperPraxisBean);
                                                            bundle4.putInt("flag_done_praxis_num", donePraxis);
                                                            bundle4.putInt("flag_total_praxis_num", totalPraxis);
                                                            img4.putExtras(bundle4);
                                                            startActivity(img4);
                                                            break;
                                                        case 5:
                                                        case 9:
                                                            Intent intent5 = new Intent(AdaptiveTest121AdaptActivity.this, AdaptiveTestWritingAdaptActivity.class);
                                                            intent5.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                            Bundle bundle5 = new Bundle();
                                                            bundle5.putSerializable("flag_adaptive_praxis_bean", paperPraxisBean);
                                                            bundle5.putInt("flag_done_praxis_num", donePraxis);
                                                            bundle5.putInt("flag_total_praxis_num", totalPraxis);
                                                            intent5.putExtras(bundle5);
                                                            startActivity(intent5);
                                                            break;
                                                    }
                                                } else if (type == 2) {
                                                    Intent intent = new Intent(AdaptiveTest121AdaptActivity.this, AdaptiveTestAnalysisAdaptActivity.class);
                                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                    Bundle bundle = new Bundle();
                                                    // For analyses, "body" is an array parsed into
                                                    // KnowAnalysisBean objects. The list is cast to
                                                    // Serializable so it can travel under the same extra
                                                    // key that question beans use.
                                                    List<PaperPraxisAdaptBean.ContentBean.KnowAnalysisBean> analysisBeanList = JSON.parseArray(contentBean.getJSONArray("body").toJSONString(), PaperPraxisAdaptBean.ContentBean.KnowAnalysisBean.class);
                                                    bundle.putSerializable("flag_adaptive_praxis_bean", (Serializable) analysisBeanList);
                                                    bundle.putInt("flag_done_praxis_num", donePraxis);
                                                    bundle.putInt("flag_total_praxis_num", totalPraxis);
                                                    // The id and name come from the first analysis only;
                                                    // an empty list or a blank value falls back to "" so
                                                    // the extras are always present.
                                                    if (analysisBeanList != null && analysisBeanList.size() > 0
                                                            && StringUtils.isNotBlank(analysisBeanList.get(0).getTkKnowId())) {
                                                        bundle.putString("flag_know_id", analysisBeanList.get(0).getTkKnowId());
                                                    } else {
                                                        bundle.putString("flag_know_id", "");
                                                    }
                                                    if (analysisBeanList != null && analysisBeanList.size() > 0
                                                            && StringUtils.isNotBlank(analysisBeanList.get(0).getKnowName())) {
                                                        bundle.putString("flag_know_name", analysisBeanList.get(0).getKnowName());
                                                    } else {
                                                        bundle.putString("flag_know_name", "");
                                                    }
                                                    intent.putExtras(bundle);
                                                    startActivity(intent);

                                                }
                                                // Finishing after the start call removes the
                                                // answered item, so Back from the next screen does
                                                // not return to it.
                                                finish();
                                            }).show();
                                } else {
                                    // Same routing as in the prompt branch, but run at once
                                    // because this is not the last recommendation of the round.
                                    if (type == 1) {
                                        PaperPraxisBean paperPraxisBean = JSONObject.parseObject(contentBean.getJSONObject("body").toJSONString(), PaperPraxisBean.class);
                                        switch (Integer.parseInt(paperPraxisBean.getContent().get(0).getItemType())) {
                                            case 10:
                                            case 2:
                                            case 3:
                                                Intent intent = new Intent(AdaptiveTest121AdaptActivity.this, AdaptiveTest12nAdaptActivity.class);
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
                                                Intent img4 = new Intent(AdaptiveTest121AdaptActivity.this, AdaptiveTest121AdaptActivity.class);
                                                img4.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                Bundle bundle4 = new Bundle();
                                                bundle4.putSerializable("flag_adaptive_praxis_bean", paperPraxisBean);
                                                bundle4.putInt("flag_done_praxis_num", donePraxis);
                                                bundle4.putInt("flag_total_praxis_num", totalPraxis);
                                                img4.putExtras(bundle4);
                                                startActivity(img4);
                                                break;
                                            case 5:
                                            case 9:
                                                Intent intent5 = new Intent(AdaptiveTest121AdaptActivity.this, AdaptiveTestWritingAdaptActivity.class);
                                                intent5.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                Bundle bundle5 = new Bundle();
                                                bundle5.putSerializable("flag_adaptive_praxis_bean", paperPraxisBean);
                                                bundle5.putInt("flag_done_praxis_num", donePraxis);
                                                bundle5.putInt("flag_total_praxis_num", totalPraxis);
                                                intent5.putExtras(bundle5);
                                                startActivity(intent5);
                                                break;
                                        }
                                    } else if (type == 2) {
                                        Intent intent = new Intent(AdaptiveTest121AdaptActivity.this, AdaptiveTestAnalysisAdaptActivity.class);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        Bundle bundle = new Bundle();
                                        List<PaperPraxisAdaptBean.ContentBean.KnowAnalysisBean> analysisBeanList = JSON.parseArray(contentBean.getJSONArray("body").toJSONString(), PaperPraxisAdaptBean.ContentBean.KnowAnalysisBean.class);
                                        bundle.putSerializable("flag_adaptive_praxis_bean", (Serializable) analysisBeanList);
                                        bundle.putInt("flag_done_praxis_num", donePraxis);
                                        bundle.putInt("flag_total_praxis_num", totalPraxis);
                                        if (analysisBeanList != null && analysisBeanList.size() > 0
                                                && StringUtils.isNotBlank(analysisBeanList.get(0).getTkKnowId())) {
                                            bundle.putString("flag_know_id", analysisBeanList.get(0).getTkKnowId());
                                        } else {
                                            bundle.putString("flag_know_id", "");
                                        }
                                        if (analysisBeanList != null && analysisBeanList.size() > 0
                                                && StringUtils.isNotBlank(analysisBeanList.get(0).getKnowName())) {
                                            bundle.putString("flag_know_name", analysisBeanList.get(0).getKnowName());
                                        } else {
                                            bundle.putString("flag_know_name", "");
                                        }
                                        intent.putExtras(bundle);
                                        startActivity(intent);
                                    }
                                    // Runs for any type value, so a type other than 1 or 2 closes
                                    // this screen without opening another.
                                    finish();
                                }
                            }
                        }

                        // A failed progress request drops the already fetched content and shows a
                        // toast; the user stays and can press Next again.
                        @Override
                        public void onError(Throwable e) {
                            dismissObtainAdaptivePraxisDialog();
                            ToastUtils.showShort(AdaptiveTest121AdaptActivity.this, "请求失败");
                        }

                        @Override
                        public void onComplete() {

                        }
                    });

                } else {
                    // Covers the outer response being unusable; the popup opened in onSubscribe is
                    // closed here because the inner request never starts.
                    dismissObtainAdaptivePraxisDialog();
                    ToastUtils.showShort(AdaptiveTest121AdaptActivity.this, "暂无数据");
                }
            }

            @Override
            public void onError(Throwable e) {
                dismissObtainAdaptivePraxisDialog();
                ToastUtils.showShort(AdaptiveTest121AdaptActivity.this, "请求失败");
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Builds the pager only when the bean has content. Otherwise adapter stays null and the media
     * helpers skip their work.
     */
    private void setDataToView() {
        if (mPaperPraxisBean == null || mPaperPraxisBean.getContent() == null || mPaperPraxisBean.getContent().isEmpty()) {
            return;
        }
        // Start of the answer clock; performSubmit subtracts this from the end stamp to get
        // doPraxisTime.
        mPaperPraxisBean.getContent().get(0).setStartAnswerTime(System.currentTimeMillis());
        layoutManager = new SmoothScrollLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setNestedScrollingEnabled(false);
        // The adapter gets the bean's own list, so later changes such as setAnalysisVisible appear
        // after notifyDataSetChanged without passing new data.
        adapter = new TestDoAdaptAdapter(this, mPaperPraxisBean.getContent());
        adapter.setShowCourseAD(true);
        // Choosing an option in the adapter submits straight away, so a single selection sends the
        // answer.
        adapter.setTestListener(new TestInfoListener() {
            @Override
            public void onOptionsClick(int postion) {
                performSubmit();
            }
        });
        recyclerView.setAdapter(adapter);
        // Sizing the view cache to the item count keeps every page's view cached instead of
        // rebinding it when scrolled back.
        recyclerView.setItemViewCacheSize(mPaperPraxisBean.getContent().size());
        // Snaps scrolling to one whole page at a time, so the first visible position matches the
        // page on screen.
        new PagerSnapHelper().attachToRecyclerView(recyclerView);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // onScrolled fires many times during one swipe. Comparing against latestPosition
                // limits the work to real page changes, and the -1 start value makes the first
                // position seen also count as a change.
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
     * Holds -1 until the first scroll callback; updateToolBarMenuStatus indexes the content list
     * with it.
     */
    private int latestPosition = -1;

    /**
     * 更新收藏状态
     */
    public void updateToolBarMenuStatus() {
        // Only a null bean is guarded here; the list is indexed by latestPosition, which comes
        // from the scroll listener.
        if (null == mPaperPraxisBean) {
            return;
        }
        if (mPaperPraxisBean.getContent().get(latestPosition).isCollect()) {
            // Level 1 is the favourited state and level 0 is not; dealFavClick sets the same
            // levels after a server reply.
            ivFav.setImageLevel(1);
        } else {
            ivFav.setImageLevel(0);
        }
    }

    /**
     * 切换视频播放处理
     */
    private void dealMp(int lastPosition) {
        // A negative position, such as -1 when nothing is visible, is ignored. Any real page
        // change pauses all players so audio from the previous page stops.
        if (lastPosition < 0) {
            return;
        }
        pauseAllMediaPlayer();
    }


    /**
     * Loading popup for removing a favourite; its reference is kept after dismissal and replaced
     * on the next request.
     */
    private BasePopupView cancelFavDialog;

    /**
     * Loading popup for adding a favourite, handled the same way as cancelFavDialog.
     */
    private BasePopupView favDialog;

    /**
     * Toggles the favourite of item 0 based on its current isCollect flag. The local flag and icon
     * change only after the server answers with status 200, so they follow the server's state.
     */
    public void dealFavClick() {
        if (mPaperPraxisBean == null || mPaperPraxisBean.getContent() == null || mPaperPraxisBean.getContent().isEmpty()) {
            return;
        }
        if (mPaperPraxisBean.getContent().get(0).isCollect()) {
            getUserApi().delFavorite(SpUtils.getPrDeviceId(), "1", "", mPaperPraxisBean.getContent().get(0).getItemId()).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<HttpResult<Object>>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            cancelFavDialog = new XPopup.Builder(AdaptiveTest121AdaptActivity.this)
                                    .hasShadowBg(false)
                                    .dismissOnTouchOutside(false)
                                    .asLoading().show();
                        }

                        @Override
                        public void onNext(HttpResult<Object> result) {
                            // The popup is dismissed before the status check, so it closes
                            // whatever the outcome; on failure the flag and icon stay unchanged.
                            if (cancelFavDialog != null && cancelFavDialog.isShow()) {
                                cancelFavDialog.dismiss();
                            }
                            if (result.getStatus() == 200) {
                                mPaperPraxisBean.getContent().get(0).setCollect(false);
                                ivFav.setImageLevel(0);
                                ToastUtils.showShort(AdaptiveTest121AdaptActivity.this, "取消收藏成功");
                            } else {
                                ToastUtils.showShort(AdaptiveTest121AdaptActivity.this, "请求失败");
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            if (cancelFavDialog != null && cancelFavDialog.isShow()) {
                                cancelFavDialog.dismiss();
                            }
                            ToastUtils.showShort(AdaptiveTest121AdaptActivity.this, "请求失败");
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        } else {
            getUserApi().addFavorite(SpUtils.getPrDeviceId(), "1", "", mPaperPraxisBean.getContent().get(0).getItemId()).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<HttpResult<Object>>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            favDialog = new XPopup.Builder(AdaptiveTest121AdaptActivity.this)
                                    .hasShadowBg(false)
                                    .dismissOnTouchOutside(false)
                                    .asLoading().show();
                        }

                        @Override
                        public void onNext(HttpResult<Object> result) {
                            // Mirror of the removal path: on status 200 only, the item is marked
                            // collected and the icon switches to level 1.
                            if (favDialog != null && favDialog.isShow()) {
                                favDialog.dismiss();
                            }
                            if (result.getStatus() == 200) {
                                mPaperPraxisBean.getContent().get(0).setCollect(true);
                                ivFav.setImageLevel(1);
                                ToastUtils.showShort(AdaptiveTest121AdaptActivity.this, "收藏成功");
                            } else {
                                ToastUtils.showShort(AdaptiveTest121AdaptActivity.this, "请求失败");
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            if (favDialog != null && favDialog.isShow()) {
                                favDialog.dismiss();
                            }
                            ToastUtils.showShort(AdaptiveTest121AdaptActivity.this, "请求失败");
                        }

                        @Override
                        public void onComplete() {

                        }
                    });

        }
    }

    /**
     * 文本设置
     */
    private void dealTextConfigClick() {
        // The settings popup opens only when there is content to restyle.
        if (mPaperPraxisBean == null || mPaperPraxisBean.getContent() == null || mPaperPraxisBean.getContent().isEmpty()) {
            return;
        }
        // An attach-style popup anchored to the toolbar, built from the layout_more_config layout.
        new XPopup.Builder(this).hasShadowBg(false)
                .atView(toolbar)
                .asCustom(new AttachPopupView(this) {
                    @Override
                    protected int getImplLayoutId() {
                        return R.layout.layout_more_config;
                    }

                    @Override
                    protected void onCreate() {
                        super.onCreate();
                        // Highlights the stored size among 14, 16 and 19. Any other stored value
                        // highlights none of them.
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
                                // Stores the new size and then rebinds every adapter item so the
                                // pages are redrawn, then closes the popup.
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
     * Stops playback, stamps the end of answering on item 0, turns each item's answers into one
     * JSON entry and posts them. On success the analysis is revealed in place rather than moving
     * to another screen.
     */
    private void performSubmit() {
        pauseAllMediaPlayer();
        // Only item 0 gets the end stamp; other items keep their stored times, and doPraxisTime
        // becomes 0 for them if either stamp is 0.
        mPaperPraxisBean.getContent().get(0).setEndAnswerTime(System.currentTimeMillis());
        List<PaperPraxisBean.ContentBean> list = mPaperPraxisBean.getContent();
        // For items with sub-questions, the sub-answers are joined with commas, keeping an empty
        // slot for unanswered ones. For "A", empty, "C": j=0 gives "A,", j=1 gives "A,,", and j=2
        // (last, no comma) gives "A,,C". The item's answer is reset on each pass, so it ends with
        // the full string.
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getSubTestPaperContent() != null && !list.get(i).getSubTestPaperContent().isEmpty()) {
                // 各小题答案以逗号拼接
                String userChoice = "";
                for (int j = 0; j < list.get(i).getSubTestPaperContent().size(); j++) {
                    if (j == list.get(i).getSubTestPaperContent().size() - 1) {
                        userChoice += TextUtils.isEmpty(list.get(i).getSubTestPaperContent().get(j).getCurrentAnsIndex()) ? "" : list.get(i).getSubTestPaperContent().get(j).getCurrentAnsIndex();
                    } else {
                        userChoice += (TextUtils.isEmpty(list.get(i).getSubTestPaperContent().get(j).getCurrentAnsIndex()) ? "" : list.get(i).getSubTestPaperContent().get(j).getCurrentAnsIndex()) + ",";
                    }
                    list.get(i).setCurrentAnsIndex(userChoice);
                }
            }
        }
        // Builds one org.json object per content item, not per sub-question, so the server
        // receives the joined answer string.
        JSONArray jsonArray = new JSONArray();
        //用户答案JSON
        for (int i = 0; i < list.size(); i++) {
            org.json.JSONObject jb = new org.json.JSONObject();
            try {
                jb.put("itemId", list.get(i).getItemId());
                jb.put("itemType", list.get(i).getItemType());
                jb.put("userAnsIndex", TextUtils.isEmpty(list.get(i).getCurrentAnsIndex()) ? "" : list.get(i).getCurrentAnsIndex());
                jb.put("standerAns", list.get(i).getAnswerIndex());
                // Duration in milliseconds, or 0 if either stamp is missing. For example, start
                // 1000 and end 6500 send 5500.
                jb.put("doPraxisTime", list.get(i).getEndAnswerTime() == 0 || list.get(i).getStartAnswerTime() == 0 ? 0 : list.get(i).getEndAnswerTime() - list.get(i).getStartAnswerTime());
                jsonArray.put(jb);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        String jsonData = jsonArray.toString();
        //调测评接口，成功之后显示答案
        getUserApi().submitTestDktPraxis(SpUtils.getPrDeviceId(), jsonData).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<HttpResult<JSONObject>>() {
            @Override
            public void onSubscribe(Disposable d) {
                submitDialog = new XPopup.Builder(AdaptiveTest121AdaptActivity.this).hasShadowBg(false)
                        .dismissOnTouchOutside(false).asLoading().show();
            }

            @Override
            public void onNext(HttpResult<JSONObject> result) {
                if (submitDialog != null && submitDialog.isShow()) {
                    submitDialog.dismiss();
                }
                // On success the counter is refreshed from the response, analysis is switched on
                // for item 0, the analysis clock starts, the pages rebind, and the operate layout
                // is shown. Any other response only shows a toast and leaves the question
                // unanswered on screen.
                if (result.getStatus() == 200 && result.getResult() != null) {
                    JSONObject result1 = result.getResult();
                    Integer donePraxis = result1.getInteger("donePraxis");
                    Integer totalPraxis = result1.getInteger("totalPraxis");
                    tv_donepraxisnum.setText(donePraxis + "/" + totalPraxis + "道题");
                    mPaperPraxisBean.getContent().get(0).setAnalysisVisible(true);
                    mPaperPraxisBean.getContent().get(0).setStartAnalysisTime(System.currentTimeMillis());//记录解析显示开始时间
                    getAdapter().notifyDataSetChanged();
                    updateUI();
                } else {
                    ToastUtils.showShort(AdaptiveTest121AdaptActivity.this, "暂无数据");
                }
            }

            @Override
            public void onError(Throwable e) {
                if (submitDialog != null && submitDialog.isShow()) {
                    submitDialog.dismiss();
                }
                ToastUtils.showShort(AdaptiveTest121AdaptActivity.this, "请求失败");
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Loading popup for the answer submission, closed in both onNext and onError.
     */
    private BasePopupView submitDialog;

    /**
     * Shows the operation area once the answer has been accepted.
     */
    private void updateUI() {
        ll_operate.setVisibility(View.VISIBLE);
    }


    /**
     * 提交解析时间
     */
    private void submitAnalysisTime(List<PaperPraxisBean.ContentBean> list) {
        JSONArray jsonArray = new JSONArray();
        for (int i = 0; i < list.size(); i++) {
            org.json.JSONObject jb = new org.json.JSONObject();
            try {
                jb.put("itemId", list.get(i).getItemId());
                jb.put("viewAnalysisTime", list.get(i).getEndAnalysisTime() == 0 || list.get(i).getStartAnalysisTime() == 0 ? 0 : list.get(i).getEndAnalysisTime() - list.get(i).getStartAnalysisTime());
                jsonArray.put(jb);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        String jsonData = jsonArray.toString();
        // The response status is not checked. Both callbacks close the popup and move on, so a
        // failed save never blocks loading the next item.
        getUserApi().saveViewAnalysisTime(SpUtils.getPrDeviceId(), jsonData).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<HttpResult<Object>>() {
            @Override
            public void onSubscribe(Disposable d) {
                submitAnalysisDialog = new XPopup.Builder(AdaptiveTest121AdaptActivity.this).hasShadowBg(false)
                        .dismissOnTouchOutside(false).asLoading().show();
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
     * Returns the adapter field, which is null until setDataToView has built the pager.
     */
    public TestDoAdaptAdapter getAdapter() {
        return adapter != null ? adapter : null;
    }

    /**
     * Delegates to the adapter so any media in the pages stops. It is used on page change, before
     * submitting and in onPause.
     */
    public void pauseAllMediaPlayer() {
        if (getAdapter() != null) {
            getAdapter().pauseAllMediaPlayer();
        }
    }

    /**
     * Releases the players held by the adapter; called from onDestroy.
     */
    public void releaseAllMediaPlayer() {
        if (getAdapter() != null) {
            getAdapter().releaseAllMediaPlayer();
        }
    }

    /**
     * Pauses playback whenever the screen leaves the foreground, for example when another activity
     * starts.
     */
    @Override
    public void onPause() {
        super.onPause();
        pauseAllMediaPlayer();
    }

    @Override
    public void onDestroy() {
        // Pending chained requests are disposed before the activity is torn down. The players are
        // released after super.onDestroy.
        adaptivePraxisDisposables.clear();
        super.onDestroy();
        releaseAllMediaPlayer();
    }
}
