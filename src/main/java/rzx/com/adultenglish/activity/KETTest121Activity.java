/*
 * Runs one adaptive practice page: it shows the question items passed in the launching intent as
 * horizontally snapping pages, along with a task bar for the current knowledge point. Tapping an
 * option submits every item's answers and timing as JSON. On success it stores the server's
 * result, reveals the analysis on item 0, refreshes the task bar and shows the operate bar.
 * Tapping next sends the analysis viewing time, then go2NewActivity uses the stored result and the
 * paper/part flag to fetch either the study path or the next adaptive praxis. The first fetched
 * item's type picks which practice activity to open, and this one finishes. The answer and
 * analysis timestamps live on item 0 of the shared content list, and the stored submit result
 * stays null until a submit succeeds.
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
import rzx.com.adultenglish.bean.ResetByKnowBackBean;
import rzx.com.adultenglish.bean.SubTypesBean;
import rzx.com.adultenglish.eventBus.RefreshCurrentTiKuDataEvent;
import rzx.com.adultenglish.listener.TestInfoListener;
import rzx.com.adultenglish.utils.SpUtils;
import rzx.com.adultenglish.utils.StatusBarUtils;
import rzx.com.adultenglish.utils.ToastUtils;
import rzx.com.adultenglish.widget.SmoothScrollLayoutManager;

/**
 * 类型1-2-1适答试题页
 */
public class KETTest121Activity extends BaseActivity {

    /**
     * Built in setDataToView over the same content list this page edits, and left null when there
     * is no praxis content, so every media helper checks it through getAdapter first.
     */
    TestAdapter adapter;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    /**
     * Each request flow keeps its own loading popup, created in the observer's onSubscribe and
     * dismissed in onNext or onError of that same request.
     */
    private BasePopupView favDialog;
    private BasePopupView cancelFavDialog;
    private BasePopupView submitDialog;

    /**
     * Loading popup for saving analysis time; it is closed before go2NewActivity runs on either
     * outcome.
     */
    private BasePopupView submitAnalysisDialog;

    /**
     * Shared by obtainStudyPath and obtainAdaptivePraxis, so one loading popup can stay open
     * across both chained requests. It is set back to null once dismissed, so the next request
     * builds a fresh one.
     */
    private BasePopupView obtainStudyPathDialog;

    /**
     * Loading popup for the reset by item type request; it is nulled after dismissal.
     */
    private BasePopupView resetByItemTypeDialog;

    /**
     * Loading popup for the reset by knowledge point request; it is nulled after dismissal.
     */
    private BasePopupView resetByKnowIdDialog;

    /**
     * The running study path or praxis request, disposed when the page is destroyed.
     */
    private Disposable nextPraxisDisposable;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.iv_fav)
    ImageView ivFav;//收藏按钮

    @BindView(R.id.iv_config)
    ImageView ivConfig;//设置文本大小

    @BindView(R.id.iv_arrow)
    ImageView ivArrow;//展开/收起箭头

    /**
     * Operate bar holding the next action; the code here only makes it visible, after a successful
     * submit.
     */
    @BindView(R.id.layout_operate)
    LinearLayout ll_operate;

    @BindView(R.id.ll_know_point)
    LinearLayout ll_knowPoint;

    @BindView(R.id.ll_master_progress)
    LinearLayout ll_masterProgress;

    @BindView(R.id.ll_workload)
    LinearLayout ll_workload;

    @BindView(R.id.pb_master_progress)
    ProgressBar pb_masterProgress;//掌握程度

    @BindView(R.id.tv_master_progress)
    TextView tv_masterProgress;//掌握程度百分比

    @BindView(R.id.tv_workload)
    TextView tv_workload;//剩余工作量

    @BindView(R.id.tv_know_point)
    TextView tv_knowPoint;//当前知识点

    /**
     * Created in setDataToView before the scroll listener is added, because the listener reads the
     * first visible position from it.
     */
    SmoothScrollLayoutManager layoutManager;

    /**
     * Task bar container, made visible when the launching summary is shown.
     */
    @BindView(R.id.ll_task_bar)
    LinearLayout ll_taskBar;//任务栏


    /**
     * Item type key from the intent. It is sent to the study path and reset-by-type requests and
     * forwarded unchanged to whichever practice page opens next.
     */
    private String mItemType = null; //题型标识
    /**
     * Either "flag_paper" or "flag_part". go2NewActivity branches on it, and it is passed on to
     * the next page so the whole chain stays in the same mode.
     */
    private String mPaperOrType;//模考、专项标识

    /**
     * Knowledge point summary from the intent, used only to fill the task bar when the page loads.
     */
    private SubTypesBean mSubTypesBean;

    /**
     * Praxis received from the previous page. Item 0 carries the answer and analysis timestamps,
     * and the adapter renders this same list.
     */
    private PaperPraxisBean mPaperPraxisBean = null;
    /**
     * Result of the last successful submit. While it is null, go2NewActivity returns at once, so
     * next does nothing until an answer has been accepted.
     */
    private AdaptivePraxisSubmitBackBean mSubmitBackBean = null;

    /**
     * Id opened by the knowledge point link. It starts from the intent summary and is replaced by
     * the tkId from the submit result.
     */
    private String mStudyknowId = null;

    @Override
    protected void initStatusBar() {
        StatusBarUtils.setStatusBar(this, true, true);
    }

    /**
     * Reads the four extras that obtainAdaptivePraxis puts into its relaunch intent; if the intent
     * has no extras, all four fields stay null.
     */
    @Override
    protected void initViewConfig() {
        if (getIntent().getExtras() != null) {
            mPaperOrType = getIntent().getExtras().getString("flag_paper_or_part");
            mItemType = getIntent().getExtras().getString("flag_itemtype");

            mSubTypesBean = (SubTypesBean) getIntent().getExtras().getSerializable("flag_study_path");
            mPaperPraxisBean = (PaperPraxisBean) getIntent().getExtras().getSerializable("flag_adaptive_praxis_bean");
        }
        setSupportActionBar(toolbar);
        // The title is blanked and only the up arrow is enabled, so the toolbar shows the custom
        // icons instead of a text title.
        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            //给左上角图标的左边加上一个返回的图标
            actionBar.setDisplayHomeAsUpEnabled(true);
            //去掉自带的标题
            actionBar.setTitle("");
        }
    }

    /**
     * Nothing is fetched here: the page fills its task bar and list entirely from the data the
     * previous page fetched and passed in the intent.
     */
    @Override
    protected void loadNetData() {
        setDataToTaskTabInfo(mSubTypesBean);
        setDataToView();
    }

    /**
     * First visible page as last reported by the scroll listener; it stays -1 until the first
     * scroll callback reports a position.
     */
    private int latestPosition = -1;

    /**
     * Builds the paged list. With null or empty content it returns early, leaving adapter and
     * layoutManager null and showing no items.
     */
    private void setDataToView() {
        if (mPaperPraxisBean == null || mPaperPraxisBean.getContent() == null || mPaperPraxisBean.getContent().isEmpty())
            return;

        // Only item 0 gets a start time. performSubmit sends 0 for any item lacking either
        // timestamp, so only item 0 reports a real answering time.
        mPaperPraxisBean.getContent().get(0).setStartAnswerTime(System.currentTimeMillis());

        layoutManager = new SmoothScrollLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setNestedScrollingEnabled(false);
        adapter = new TestAdapter(this, mPaperPraxisBean.getContent());
        // Any option click on any item submits the whole page at once; the clicked position is not
        // used.
        adapter.setTestListener(new TestInfoListener() {
            @Override
            public void onOptionsClick(int position) {
                performSubmit();
            }
        });
        recyclerView.setAdapter(adapter);

        // Caches as many item views as there are items, so pages scrolled away are kept rather
        // than rebound when the user swipes back.
        recyclerView.setItemViewCacheSize(mPaperPraxisBean.getContent().size());

        // Snaps each fling to exactly one page, so the first visible position matches the page the
        // user sees once scrolling settles.
        PagerSnapHelper pagerSnapHelper = new PagerSnapHelper();
        pagerSnapHelper.attachToRecyclerView(recyclerView);

        // 滑动监听
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // onScrolled fires many times per swipe, so work is done only when the first
                // visible position changes. For example, dragging from page 0 to page 1 runs the
                // update once, when the position first reads 1.
                if (latestPosition != layoutManager.findFirstVisibleItemPosition()) {
                    latestPosition = layoutManager.findFirstVisibleItemPosition();
                    updateToolBarMenuStatus();
                    // Pauses audio whenever the visible page changes, so playback does not
                    // continue behind a page the user has left.
                    dealMp(latestPosition);
                }
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    /**
     * Syncs the favorite icon with the visible item: image level 1 means collected and level 0
     * means not collected, the same levels the favorite requests set.
     */
    public void updateToolBarMenuStatus() {
        if (mPaperPraxisBean == null) return;
        if (mPaperPraxisBean.getContent().get(latestPosition).isCollect()) {
            ivFav.setImageLevel(1);
        } else {
            ivFav.setImageLevel(0);
        }
    }

    @OnClick({R.id.iv_arrow, R.id.iv_config, R.id.iv_fav, R.id.tv_next, R.id.tv_know_point})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_arrow://展开或收起任务栏详情
                // The detail rows toggle together: when both are visible they collapse and the
                // arrow takes level 1. Any other state, including only one row visible, expands
                // both rows and sets level 0.
                if (ll_masterProgress.getVisibility() == View.VISIBLE
                        && ll_workload.getVisibility() == View.VISIBLE) {
                    ivArrow.setImageLevel(1);
                    ll_masterProgress.setVisibility(View.GONE);
                    ll_workload.setVisibility(View.GONE);
                } else {
                    ivArrow.setImageLevel(0);
                    ll_masterProgress.setVisibility(View.VISIBLE);
                    ll_workload.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.iv_fav://收藏按钮
                dealFavClick();
                break;
            case R.id.iv_config://设置文本大小
                dealTextConfigClick();
                break;
            case R.id.tv_know_point://知识点名字
                // Opens the knowledge point detail page with the current id, which after a submit
                // is the tkId returned by the server.
                Intent intent2 = new Intent(this, KnowStudyDetailActivity.class);
                Bundle bundle2 = new Bundle();
                bundle2.putString("key_know_id", mStudyknowId);
                intent2.putExtras(bundle2);
                startActivity(intent2);
                break;
            case R.id.tv_next://提交解析时长，然后进入下一题
                // A pass is announced once, by go2NewActivity after the analysis time is sent.
                dealClickNext();
                break;
            default:
        }
    }

    /**
     * Stops the analysis clock on item 0 before sending, because submitAnalysisTime computes the
     * time from both stamps. The start stamp is set when a submit succeeds.
     */
    private void dealClickNext() {
        mPaperPraxisBean.getContent().get(0).setEndAnalysisTime(System.currentTimeMillis());
        submitAnalysisTime(mPaperPraxisBean.getContent());
    }

    /**
     * Sends a delete or add favorite request depending on the item's current collected flag, and
     * flips the flag and icon only when the server answers with status 200.
     */
    public void dealFavClick() {
        if (mPaperPraxisBean == null || mPaperPraxisBean.getContent() == null || mPaperPraxisBean.getContent().isEmpty())
            return;
        // Favoriting acts on the visible item, or item 0 before any page is reported, and toggles
        // on its current collected flag.
        final int favIndex = latestPosition < 0 ? 0 : latestPosition;
        // favIndex is captured before the request, so the callback updates the item the request
        // was made for, even if the user swipes to another page while it is running.
        if (mPaperPraxisBean.getContent().get(favIndex).isCollect()) {//进行取消收藏的操作
            getUserApi().delFavorite(SpUtils.getPrDeviceId(), "1", "", mPaperPraxisBean.getContent().get(favIndex).getItemId())
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<HttpResult<Object>>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            // The loading popup cannot be dismissed by tapping outside, so the
                            // user cannot start a second toggle while this one is in flight.
                            cancelFavDialog = new XPopup.Builder(KETTest121Activity.this)
                                    .hasShadowBg(false)
                                    .dismissOnTouchOutside(false)
                                    .asLoading()
                                    .show();
                        }

                        @Override
                        public void onNext(HttpResult<Object> httpResult) {
                            if (cancelFavDialog != null && cancelFavDialog.isShow()) {
                                cancelFavDialog.dismiss();
                            }
                            // Any status other than 200, or an error, leaves the local flag and
                            // icon as they were, so a failed request never shows a state the
                            // server did not confirm.
                            if (httpResult.getStatus() == 200) {
                                mPaperPraxisBean.getContent().get(favIndex).setCollect(false);
                                ivFav.setImageLevel(0);
                                ToastUtils.showShort(KETTest121Activity.this, "取消收藏成功");
                            } else {
                                ToastUtils.showShort(KETTest121Activity.this, "请求失败");
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            if (cancelFavDialog != null && cancelFavDialog.isShow()) {
                                cancelFavDialog.dismiss();
                            }
                            ToastUtils.showShort(KETTest121Activity.this, "请求失败");
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
        } else {//进行收藏的操作
            // Adding mirrors removing: the same device id, fixed arguments and item id, with the
            // collected flag set to true only on status 200.
            getUserApi().addFavorite(SpUtils.getPrDeviceId(), "1", "", mPaperPraxisBean.getContent().get(favIndex).getItemId())
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<HttpResult<Object>>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            favDialog = new XPopup.Builder(KETTest121Activity.this)
                                    .hasShadowBg(false)
                                    .dismissOnTouchOutside(false)
                                    .asLoading()
                                    .show();
                        }

                        @Override
                        public void onNext(HttpResult<Object> httpResult) {
                            if (favDialog != null && favDialog.isShow()) {
                                favDialog.dismiss();
                            }
                            if (httpResult.getStatus() == 200) {
                                mPaperPraxisBean.getContent().get(favIndex).setCollect(true);
                                ivFav.setImageLevel(1);
                                ToastUtils.showShort(KETTest121Activity.this, "收藏成功");
                            } else {
                                ToastUtils.showShort(KETTest121Activity.this, "请求失败");
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            if (favDialog != null && favDialog.isShow()) {
                                favDialog.dismiss();
                            }
                            ToastUtils.showShort(KETTest121Activity.this, "请求失败");
                        }

                        @Override
                        public void onComplete() {
                        }
                    });

        }
    }

    /**
     * Shows a popup anchored to the toolbar with three text sizes. It highlights the stored size
     * and saves the one picked. Nothing happens when there is no content, so the adapter exists
     * whenever the popup can open.
     */
    private void dealTextConfigClick() {
        if (mPaperPraxisBean == null || mPaperPraxisBean.getContent() == null || mPaperPraxisBean.getContent().isEmpty())
            return;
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
                        // Only 14, 16 and 19 get highlighted; any other stored size shows the
                        // popup with no option marked.
                        if (SpUtils.getTextSize() == 14) {
                            ((TextView) findViewById(R.id.tv_size14)).setTextColor(getResources().getColor(R.color.colorBlue));
                        } else if (SpUtils.getTextSize() == 16) {
                            ((TextView) findViewById(R.id.tv_size16)).setTextColor(getResources().getColor(R.color.colorBlue));
                        } else if (SpUtils.getTextSize() == 19) {
                            ((TextView) findViewById(R.id.tv_size19)).setTextColor(getResources().getColor(R.color.colorBlue));
                        }
                        findViewById(R.id.tv_size14).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                SpUtils.setTextSize(14);
                                // Rebinds every item so the pages are redrawn after the stored
                                // size changes, then closes the popup.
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
                })
                .show();

    }

    /**
     * Refreshes the task bar from a submit result; unlike setDataToTaskTabInfo, it reads the name
     * from getName and does not change the bar's visibility.
     */
    private void updateTaskTabInfo(AdaptivePraxisSubmitBackBean data) {
        mStudyknowId = data.getTkId();
        // A non-empty name is wrapped in an underline tag and rendered as HTML so it reads as a
        // link; an empty name leaves the label blank.
        tv_knowPoint.setText((TextUtils.isEmpty(data.getName())) ? "" : Html.fromHtml("<u>" + data.getName() + "</u>"));
        pb_masterProgress.setProgress(data.getMasterProgress());
        tv_masterProgress.setText(data.getMasterProgress() + "%");
        // The workload is shown as the count followed by a plus sign and the unit text; for
        // example, 5 remaining shows "5+道题".
        tv_workload.setText(data.getRemainingPraxis() + "+道题");
    }


    /**
     * Fills the task bar from the launching summary and makes the bar visible; the id shown in the
     * knowledge point link starts from this summary.
     */
    private void setDataToTaskTabInfo(SubTypesBean data) {
        mStudyknowId = data.getTkId();
        ll_taskBar.setVisibility(View.VISIBLE);
        tv_knowPoint.setText((TextUtils.isEmpty(data.getKnowName())) ? "" : Html.fromHtml("<u>" + data.getKnowName() + "</u>"));
        pb_masterProgress.setProgress(data.getMasterProgress());
        tv_masterProgress.setText(data.getMasterProgress() + "%");
        tv_workload.setText(data.getRemainingPraxis() + "+道题");
    }

    /**
     * Pauses audio and stamps the end of answering on item 0. It then collapses each item's
     * sub-question answers into one string, builds a JSON array of answers and timings for every
     * item, and posts it as one submission.
     */
    private void performSubmit() {
        pauseAllMediaPlayer();//提交则暂停播放
        mPaperPraxisBean.getContent().get(0).setEndAnswerTime(System.currentTimeMillis());
        List<PaperPraxisBean.ContentBean> content = mPaperPraxisBean.getContent();
        // Items without sub-questions are skipped here and keep whatever answer their own
        // currentAnsIndex already holds.
        for (int i = 0; i < content.size(); i++) {
            if (content.get(i).getSubTestPaperContent() == null || content.get(i).getSubTestPaperContent().isEmpty())
                continue;
            String currentAnsIndex = "";
            // Joins the sub-answers with commas and keeps empty slots, so positions line up with
            // the sub-questions: "A", empty and "C" give "A,,C". The item's answer is overwritten
            // on each pass, so it holds the full string after the last one.
            for (int j = 0; j < content.get(i).getSubTestPaperContent().size(); j++) {
                if (j == content.get(i).getSubTestPaperContent().size() - 1) {
                    currentAnsIndex = currentAnsIndex + (TextUtils.isEmpty(content.get(i).getSubTestPaperContent().get(j).getCurrentAnsIndex()) ? "" : content.get(i).getSubTestPaperContent().get(j).getCurrentAnsIndex());
                } else {
                    currentAnsIndex = currentAnsIndex + (TextUtils.isEmpty(content.get(i).getSubTestPaperContent().get(j).getCurrentAnsIndex()) ? "" : content.get(i).getSubTestPaperContent().get(j).getCurrentAnsIndex()) + ",";
                }
                content.get(i).setCurrentAnsIndex(currentAnsIndex);
            }
        }

        // One object per item holds its id, type, the user's answer (empty if none), the standard
        // answer and the answering time.
        JSONArray jsonArray = new JSONArray();
        for (int i = 0; i < content.size(); i++) {
            JSONObject json = new JSONObject();
            try {
                json.put("itemId", content.get(i).getItemId());
                json.put("itemType", content.get(i).getItemType());
                json.put("userAnsIndex", (TextUtils.isEmpty(content.get(i).getCurrentAnsIndex()) ? "" : content.get(i).getCurrentAnsIndex()));
                json.put("standerAns", content.get(i).getAnswerIndex());
                long doPraxisTime = 0L;
                // The time is in milliseconds and is 0 unless both stamps are set. For example,
                // start 1000 and end 6500 give 5500; items other than 0 normally send 0.
                if (content.get(i).getEndAnswerTime() == 0 || content.get(i).getStartAnswerTime() == 0) {
                    doPraxisTime = 0L;
                } else {
                    doPraxisTime = content.get(i).getEndAnswerTime() - content.get(i).getStartAnswerTime();
                }
                json.put("doPraxisTime", doPraxisTime);
                jsonArray.put(json);
            } catch (JSONException e) {
                // An item whose fields fail to serialize is left out of the array and the rest are
                // still sent.
                e.printStackTrace();
            }
        }
        // The type of item 0 is sent for the whole batch.
        getUserApi().submitTest4OnePraxis(SpUtils.getPrDeviceId(), "", "1", mPaperPraxisBean.getContent().get(0).getItemType(), jsonArray.toString())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResult<AdaptivePraxisSubmitBackBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        submitDialog = new XPopup.Builder(KETTest121Activity.this)
                                .hasShadowBg(false)
                                .dismissOnTouchOutside(false)
                                .asLoading()
                                .show();
                    }

                    @Override
                    public void onNext(HttpResult<AdaptivePraxisSubmitBackBean> httpResult) {
                        if (submitDialog != null && submitDialog.isShow()) {
                            submitDialog.dismiss();
                        }
                        // Success needs status 200 and a non-null result. The result is stored for
                        // the next step, an event is posted so listeners can refresh their
                        // question bank data, the analysis on item 0 is shown and its clock
                        // started, then the list, task bar and operate bar are updated. Any other
                        // reply only shows a toast, and the page stays answerable.
                        if (httpResult.getStatus() == 200 && httpResult.getResult() != null) {
                            mSubmitBackBean = httpResult.getResult();
                            EventBus.getDefault().post(new RefreshCurrentTiKuDataEvent());
                            mPaperPraxisBean.getContent().get(0).setAnalysisVisible(true);
                            mPaperPraxisBean.getContent().get(0).setStartAnalysisTime(System.currentTimeMillis());
                            getAdapter().notifyDataSetChanged();
                            //更新视图
                            updateTaskTabInfo(mSubmitBackBean);
                            //显示下一步操作部分
                            ll_operate.setVisibility(View.VISIBLE);
                        } else {
                            ToastUtils.showShort(KETTest121Activity.this, "暂无数据");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (submitDialog != null && submitDialog.isShow()) {
                            submitDialog.dismiss();
                        }
                        ToastUtils.showShort(KETTest121Activity.this, "请求失败");
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Chooses where to go after a submitted answer, using the stored submit result. Without a
     * result it does nothing.
     */
    public void go2NewActivity(AdaptivePraxisSubmitBackBean submitBackBean) {
        if (submitBackBean == null) return;
        // In paper mode a passed knowledge point first shows a dialog that cannot be cancelled;
        // confirming it, or a non-passing result, fetches the study path for the next knowledge
        // point.
        if (mPaperOrType.equals("flag_paper")) {//模考试题
            if (submitBackBean.isPassStatus()) {
                new AlertDialog.Builder(this)
                        .setTitle("恭喜")
                        .setMessage("您已掌握该知识点，继续下一个知识点的学习吧！")
                        .setCancelable(false)
                        .setPositiveButton("好的", (dialogInterface, i) -> obtainStudyPath())
                        .show();
            } else {
                obtainStudyPath();
            }
        } else if (mPaperOrType.equals("flag_part")) {//专项试题
            // In part mode a summary is rebuilt from the submit result, so the same knowledge
            // point can be reset or practiced again without another lookup.
            SubTypesBean subTypesBean = new SubTypesBean();
            subTypesBean.setKnowId(submitBackBean.getId());
            subTypesBean.setTkId(submitBackBean.getTkId());
            subTypesBean.setMasterProgress(submitBackBean.getMasterProgress());
            subTypesBean.setKnowName(submitBackBean.getName());
            subTypesBean.setRemainingPraxis(submitBackBean.getRemainingPraxis());

            // A pass offers either to finish or to reset this knowledge point and study it again;
            // a non-passing result fetches more praxis for the same tkId.
            if (submitBackBean.isPassStatus()) {
                new AlertDialog.Builder(this)
                        .setTitle("恭喜")
                        .setMessage("您已通过该知识点，是否再学一遍？")
                        .setCancelable(false)
                        .setNegativeButton("不用了", (dialogInterface, i) -> finish())
                        .setPositiveButton("再学一遍", (dialogInterface, i) -> resetUserAbilityByKnowId(subTypesBean))
                        .show();
            } else {
                obtainAdaptivePraxis(subTypesBean);
            }
        } else {
           // Any other mode flag, including one missing from the intent, only shows an error
           // toast.
           ToastUtils.showShort(this, "解析试题出错");
        }
    }

    /**
     * 解析时长
     *
     * @param list
     */
    private void submitAnalysisTime(List<PaperPraxisBean.ContentBean> list) {
        JSONArray jsonArray = new JSONArray();
        for (int i = 0; i < list.size(); i++) {
            JSONObject json = new JSONObject();
            try {
                json.put("itemId", list.get(i).getItemId());
                long viewAnalysisTime = 0;
                if (list.get(i).getEndAnalysisTime() == 0 || list.get(i).getStartAnalysisTime() == 0) {
                    viewAnalysisTime = 0;
                } else {
                    viewAnalysisTime = list.get(i).getEndAnalysisTime() - list.get(i).getStartAnalysisTime();
                }
                json.put("viewAnalysisTime", viewAnalysisTime);
                jsonArray.put(json);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // The reply's status is not checked: both success and error move on to go2NewActivity, so
        // a failed time save never blocks the next question.
        getUserApi().saveViewAnalysisTime(SpUtils.getPrDeviceId(), jsonArray.toString())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResult<Object>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        submitAnalysisDialog = new XPopup.Builder(KETTest121Activity.this)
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
                        //继续做新题
                        go2NewActivity(mSubmitBackBean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (submitAnalysisDialog != null && submitAnalysisDialog.isShow()) {
                            submitAnalysisDialog.dismiss();
                        }
                        //继续做新题
                        go2NewActivity(mSubmitBackBean);
                    }

                    @Override
                    public void onComplete() {
                    }
                });

    }

    /**
     * Asks the server for the next knowledge point of this item type. On a result it keeps the
     * loading popup open and hands off to obtainAdaptivePraxis, which reuses that popup.
     */
    private void obtainStudyPath() {
        getUserApi().obtainStudyPath(SpUtils.getPrDeviceId(), mItemType)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResult<SubTypesBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // The disposable is kept so onDestroy can stop this request's callbacks
                        // from opening a new page or dialogs after this page is gone.
                        nextPraxisDisposable = d;
                        obtainStudyPathDialog = new XPopup.Builder(KETTest121Activity.this)
                                .hasShadowBg(false)
                                .dismissOnTouchOutside(false)
                                .asLoading()
                                .show();
                    }

                    @Override
                    public void onNext(HttpResult<SubTypesBean> httpResult) {
                        // Status 200 with a result means there is a next knowledge point to
                        // practice. Status 200 with no result means every knowledge point of the
                        // type is passed, so the user may finish or reset the whole type.
                        if (httpResult.getStatus() == 200 && httpResult.getResult() != null) {//学习路径
                            obtainAdaptivePraxis(httpResult.getResult());
                        } else if (httpResult.getStatus() == 200 && httpResult.getResult() == null) {
                            dismissStudyPathDialog();
                            new AlertDialog.Builder(KETTest121Activity.this)
                                    .setTitle("提示")
                                    .setMessage("您已通过该题型下所有知识点，是否再学一遍？")
                                    .setCancelable(false)
                                    .setNegativeButton("不用了", (dialogInterface, i) -> finish())
                                    .setPositiveButton("再学一遍", (dialogInterface, i) -> resetUserAbilityByItemType())
                                    .show();
                        } else {
                            // Any status other than 200 closes the popup and shows a no-data
                            // toast.
                            dismissStudyPathDialog();
                            ToastUtils.showShort(KETTest121Activity.this, "暂无数据");
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissStudyPathDialog();
                        ToastUtils.showShort(KETTest121Activity.this, "请求失败");
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    //    获取该知识点的适答试题，按题型跳转到对应的做题页
    private void obtainAdaptivePraxis(SubTypesBean subTypesBean) {
        // Fetches the praxis for a knowledge point and opens the practice page that fits the type
        // of its first item, passing the same four extras that initViewConfig reads.
        getUserApi().obtainAdaptivePraxis(SpUtils.getPrDeviceId(), subTypesBean.getTkId())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResult<PaperPraxisBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // The same disposable field is overwritten, so onDestroy disposes
                        // whichever of the two chained requests started last.
                        nextPraxisDisposable = d;
                        // A popup already opened by obtainStudyPath is reused, so the chain shows
                        // one continuous loading popup rather than two.
                        if (obtainStudyPathDialog == null || !obtainStudyPathDialog.isShow()) {
                            obtainStudyPathDialog = new XPopup.Builder(KETTest121Activity.this)
                                    .hasShadowBg(false)
                                    .dismissOnTouchOutside(false)
                                    .asLoading()
                                    .show();
                        }
                    }

                    @Override
                    public void onNext(HttpResult<PaperPraxisBean> httpResult) {
                        if (obtainStudyPathDialog != null && obtainStudyPathDialog.isShow()) {
                            obtainStudyPathDialog.dismiss();
                            obtainStudyPathDialog = null;
                        }
                        // A reply counts only with status 200, a result and non-empty content;
                        // otherwise a no-data toast is shown and the user stays on this page.
                        if (httpResult.getStatus() == 200 && httpResult.getResult() != null && httpResult.getResult().getContent() != null && !httpResult.getResult().getContent().isEmpty()) {
                            // The first item's type picks the page: 1, 4, 8 and 12 reopen this
                            // activity; 2, 3, 10, 13 and 16 to 27 open KETTest12nActivity; 5, 9,
                            // 11, 14 and 15 open KETTestWritingActivity. For example, "17" opens
                            // KETTest12nActivity, and any other value only shows a toast.
                            if ("1".equals(httpResult.getResult().getContent().get(0).getItemType())
                                    || "4".equals(httpResult.getResult().getContent().get(0).getItemType())
                                    || "8".equals(httpResult.getResult().getContent().get(0).getItemType())
                                    || "12".equals(httpResult.getResult().getContent().get(0).getItemType())) {

                                Intent intent = new Intent(KETTest121Activity.this, KETTest121Activity.class);
                                Bundle bundle = new Bundle();
                                bundle.putString("flag_paper_or_part", mPaperOrType);//模考或专项标识
                                bundle.putString("flag_itemtype", mItemType);//题型标识
                                bundle.putSerializable("flag_study_path", subTypesBean);
                                bundle.putSerializable("flag_adaptive_praxis_bean", httpResult.getResult());
                                intent.putExtras(bundle);
                                startActivity(intent);
                                // Finishing after launching replaces this page, so pressing back
                                // does not return to the question already answered.
                                finish();
                            } else if ("2".equals(httpResult.getResult().getContent().get(0).getItemType())
                                    || "3".equals(httpResult.getResult().getContent().get(0).getItemType())
                                    || "10".equals(httpResult.getResult().getContent().get(0).getItemType())
                                    || "13".equals(httpResult.getResult().getContent().get(0).getItemType())
                                    || "16".equals(httpResult.getResult().getContent().get(0).getItemType())
                                    || "17".equals(httpResult.getResult().getContent().get(0).getItemType())
                                    || "18".equals(httpResult.getResult().getContent().get(0).getItemType())
                                    || "19".equals(httpResult.getResult().getContent().get(0).getItemType())
                                    || "20".equals(httpResult.getResult().getContent().get(0).getItemType())
                                    || "21".equals(httpResult.getResult().getContent().get(0).getItemType())
                                    || "22".equals(httpResult.getResult().getContent().get(0).getItemType())
                                    || "23".equals(httpResult.getResult().getContent().get(0).getItemType())
                                    || "24".equals(httpResult.getResult().getContent().get(0).getItemType())
                                    || "25".equals(httpResult.getResult().getContent().get(0).getItemType())
                                    || "26".equals(httpResult.getResult().getContent().get(0).getItemType())
                                    || "27".equals(httpResult.getResult().getContent().get(0).getItemType())) {

                                Intent intent = new Intent(KETTest121Activity.this, KETTest12nActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putString("flag_paper_or_part", mPaperOrType);//模考或专项标识
                                bundle.putString("flag_itemtype", mItemType);//题型标识
                                bundle.putSerializable("flag_study_path", subTypesBean);
                                bundle.putSerializable("flag_adaptive_praxis_bean", httpResult.getResult());
                                intent.putExtras(bundle);
                                startActivity(intent);
                                finish();
                            } else if ("5".equals(httpResult.getResult().getContent().get(0).getItemType())
                                    || "9".equals(httpResult.getResult().getContent().get(0).getItemType())
                                    || "11".equals(httpResult.getResult().getContent().get(0).getItemType())
                                    || "14".equals(httpResult.getResult().getContent().get(0).getItemType())
                                    || "15".equals(httpResult.getResult().getContent().get(0).getItemType())) {

                                Intent intent = new Intent(KETTest121Activity.this, KETTestWritingActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putString("flag_paper_or_part", mPaperOrType);//模考或专项标识
                                bundle.putString("flag_itemtype", mItemType);//题型标识
                                bundle.putSerializable("flag_study_path", subTypesBean);
                                bundle.putSerializable("flag_adaptive_praxis_bean", httpResult.getResult());
                                intent.putExtras(bundle);
                                startActivity(intent);
                                finish();
                            } else {
                                ToastUtils.showShort(KETTest121Activity.this, "试题参数错误");
                            }
                        } else {
                            ToastUtils.showShort(KETTest121Activity.this, "暂无数据");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissStudyPathDialog();
                        ToastUtils.showShort(KETTest121Activity.this, "请求失败");
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    //    该题型再来一遍
    private void resetUserAbilityByItemType() {
        // Resets the user's progress for the whole item type. On status 200 it sets the stored tip
        // flag and starts again from the study path.
        getUserApi().resetUserAbilityByItemType(SpUtils.getPrDeviceId(), mItemType)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResult<Object>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        resetByItemTypeDialog = new XPopup.Builder(KETTest121Activity.this)
                                .hasShadowBg(false)
                                .dismissOnTouchOutside(false)
                                .asLoading()
                                .show();
                    }

                    @Override
                    public void onNext(HttpResult<Object> httpResult) {
                        if (resetByItemTypeDialog != null && resetByItemTypeDialog.isShow()) {
                            resetByItemTypeDialog.dismiss();
                            resetByItemTypeDialog = null;
                        }
                        if (httpResult.getStatus() == 200) {
                            // The flag is written only when it is not already true, so after a
                            // reset the stored value is always true.
                            if (!SpUtils.isShowAiPushTip()) {
                                SpUtils.setShowAiPushTip(true);
                            }
                            obtainStudyPath();
                        } else {
                            ToastUtils.showShort(KETTest121Activity.this, "请求失败");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (resetByItemTypeDialog != null && resetByItemTypeDialog.isShow()) {
                            resetByItemTypeDialog.dismiss();
                            resetByItemTypeDialog = null;
                        }
                        ToastUtils.showShort(KETTest121Activity.this, "请求失败");
                    }

                    @Override
                    public void onComplete() {
                    }
                });

    }

    //    该知识点再来一遍
    private void resetUserAbilityByKnowId(SubTypesBean data) {
        // Resets progress for one knowledge point, builds a summary from the returned fields and
        // fetches new praxis for it. A missing result or a status other than 200 shows a no-data
        // toast.
        getUserApi().resetUserAbilityByKnow(SpUtils.getPrDeviceId(), data.getKnowId())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResult<ResetByKnowBackBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        resetByKnowIdDialog = new XPopup.Builder(KETTest121Activity.this)
                                .hasShadowBg(false)
                                .dismissOnTouchOutside(false)
                                .asLoading()
                                .show();
                    }

                    @Override
                    public void onNext(HttpResult<ResetByKnowBackBean> httpResult) {
                        if (resetByKnowIdDialog != null && resetByKnowIdDialog.isShow()) {
                            resetByKnowIdDialog.dismiss();
                            resetByKnowIdDialog = null;
                        }
                        if (httpResult.getStatus() == 200 && httpResult.getResult() != null) {
                            SubTypesBean bean2 = new SubTypesBean();
                            bean2.setKnowId(httpResult.getResult().getKnowId());
                            bean2.setTkId(httpResult.getResult().getTkId());
                            bean2.setMasterProgress(httpResult.getResult().getMasterProgress());
                            bean2.setKnowName(httpResult.getResult().getKnowName());
                            bean2.setRemainingPraxis(httpResult.getResult().getRemainingPraxis());

                            obtainAdaptivePraxis(bean2);
                        } else {
                            ToastUtils.showShort(KETTest121Activity.this, "暂无数据");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (resetByKnowIdDialog != null && resetByKnowIdDialog.isShow()) {
                            resetByKnowIdDialog.dismiss();
                            resetByKnowIdDialog = null;
                        }
                        ToastUtils.showShort(KETTest121Activity.this, "请求失败");
                    }

                    @Override
                    public void onComplete() {
                    }
                });

    }

    /**
     * Shared close for the study path popup; setting the field to null lets the next request's
     * onSubscribe create a new popup instead of treating the old one as open.
     */
    private void dismissStudyPathDialog() {
        if (obtainStudyPathDialog != null && obtainStudyPathDialog.isShow()) {
            obtainStudyPathDialog.dismiss();
            obtainStudyPathDialog = null;
        }
    }

    /**
     * Negative positions are ignored, and any real page change pauses every player in the adapter,
     * not only the one on the page that was left.
     */
    private void dealMp(int latestPosition) {
        if (latestPosition < 0) return;
        pauseAllMediaPlayer();
    }

    /**
     * Returns null while no adapter has been built, so callers must check the result before using
     * it.
     */
    public TestAdapter getAdapter() {
        if (adapter != null) {
            return adapter;
        } else {
            return null;
        }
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

    @Override
    public void onPause() {
        super.onPause();
        pauseAllMediaPlayer();
    }

    /**
     * The pending request is disposed before super.onDestroy, so its callbacks cannot start an
     * activity or show a dialog on a destroyed page; the adapter's players are then released.
     */
    @Override
    public void onDestroy() {
        if (nextPraxisDisposable != null) {
            nextPraxisDisposable.dispose();
        }
        super.onDestroy();
        releaseAllMediaPlayer();
    }

    @Override
    protected int initLayoutId() {
        return R.layout.activity_adaptive_test121;
    }
}
