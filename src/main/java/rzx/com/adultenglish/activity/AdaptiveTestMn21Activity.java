/*
 * Runs one adaptive practice round for a single knowledge point, then moves the learner on to the
 * next one. The study-path bean and the question set arrive in the intent. They fill the header
 * bar and a horizontal one-page-per-swipe pager of questions. Submitting posts every answer and
 * unlocks the analysis, and Next posts the analysis time. The study path is then fetched, and the
 * questions for the next point follow. Depending on the first question's item type, the activity
 * relaunches itself or opens AdaptiveTestMn2nActivity, finishing itself either way. Each request
 * shows its own loading popup, held in a field so its callbacks can dismiss it.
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
import rzx.com.adultenglish.bean.ResetByKnowBackBean;
import rzx.com.adultenglish.bean.SubTypesBean;
import rzx.com.adultenglish.eventBus.RefreshCurrentTiKuDataEvent;
import rzx.com.adultenglish.listener.TestInfoListener;
import rzx.com.adultenglish.utils.SpUtils;
import rzx.com.adultenglish.utils.StatusBarUtils;
import rzx.com.adultenglish.utils.ToastUtils;
import rzx.com.adultenglish.widget.SmoothScrollLayoutManager;

/**
 * 题型不定项自适应 入口
 */
public class AdaptiveTestMn21Activity extends BaseActivity {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    /**
     * Built in setDataToView together with the adapter; the scroll listener reads the first
     * visible position from it, so it stays null when there is no content.
     */
    SmoothScrollLayoutManager layoutManager;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.ll_task_bar)
    LinearLayout ll_taskBar;
    @BindView(R.id.ll_know_point)
    LinearLayout ll_knowPoint;
    @BindView(R.id.ll_master_progress)
    LinearLayout ll_masterProgress;
    @BindView(R.id.ll_workload)
    LinearLayout ll_workload;
    @BindView(R.id.tv_know_point)
    TextView tv_knowPoint;
    @BindView(R.id.pb_master_progress)
    ProgressBar pb_masterProgress;
    @BindView(R.id.tv_master_progress)
    TextView tv_masterProgress;
    @BindView(R.id.tv_workload)
    TextView tv_workload;
    @BindView(R.id.tv_submit)
    TextView tv_submit;
    @BindView(R.id.tv_next)
    TextView tv_next;
    @BindView(R.id.iv_arrow)
    ImageView ivArrow;
    @BindView(R.id.iv_fav)
    ImageView ivFav;
    @BindView(R.id.iv_config)
    ImageView ivConfig;
    /**
     * Stays null until setDataToView finds non-empty content, which is why callers go through
     * getAdapter and null-check it.
     */
    TestAdapter adapter;

    /**
     * Item type from the intent extra "flag_itemtype"; used to ask for the next study path and to
     * reset all points of the type, and forwarded unchanged to the next activity.
     */
    private String mItemType = null;
    /**
     * Study-path entry for the current knowledge point, read from "flag_study_path"; only its
     * header fields and its tkId are used here.
     */
    private SubTypesBean mSubTypesBean;
    /**
     * Questions of this round, read from "flag_adaptive_praxis_bean"; item 0 carries all timing
     * stamps and the favourite flag shown in the toolbar.
     */
    private PaperPraxisBean mPaperPraxisBean = null;
    /**
     * Each request keeps its own loading popup reference so that its onNext and onError dismiss
     * only the popup that request opened.
     */
    private BasePopupView submitDialog;
    private BasePopupView submitAnalysisDialog;
    private BasePopupView resetByKnowIdDialog;
    private BasePopupView resetByItemTypeDialog;
    /**
     * Shared by obtainStudyPath and obtainAdaptivePraxis, and set back to null when dismissed so
     * the second request can tell whether the first one's popup is still up.
     */
    private BasePopupView obtainStudyPathDialog;
    /**
     * Only obtainStudyPath and obtainAdaptivePraxis register their subscriptions here; onDestroy
     * clears it so those two requests stop delivering to a destroyed screen.
     */
    private final CompositeDisposable loadDisposables = new CompositeDisposable();
    private BasePopupView favDialog;
    private BasePopupView cancelFavDialog;
    /**
     * Submit result saved by performSubmit; go2NewActivity reads it after the analysis time is
     * posted to decide whether to show the pass dialog.
     */
    private AdaptivePraxisSubmitBackBean mSubmitBackBean = null;
    /**
     * The tkId of the current point, first taken from the intent bean and later replaced by the
     * submit result; the knowledge-point link passes it to KnowStudyDetailActivity.
     */
    private String mStudyknowId = null;
    /**
     * Index of the page last seen by the scroll listener; starts at -1 so the first reported
     * position always counts as a change.
     */
    private int latestPosition = -1;

    /**
     * Returns the adapter field, which is null before setDataToView has built it.
     */
    public TestAdapter getAdapter() {
        if (adapter != null) {
            return adapter;
        }
        return null;
    }

    /**
     * Ignores negative positions, such as the -1 the layout manager reports when no item is
     * visible. Any real page change pauses every player in the adapter, not only the one on the
     * left page.
     */
    private void dealMp(int position) {
        if (position < 0) {
            return;
        }
        pauseAllMediaPlayer();
    }

    /**
     * Delegates to the adapter, doing nothing while no adapter exists yet.
     */
    public void pauseAllMediaPlayer() {
        if (getAdapter() != null) {
            getAdapter().pauseAllMediaPlayer();
        }
    }

    /**
     * Final cleanup of the adapter's players; onDestroy calls it.
     */
    public void releaseAllMediaPlayer() {
        if (getAdapter() != null) {
            getAdapter().releaseAllMediaPlayer();
        }
    }

    /**
     * Stops audio when the screen leaves the foreground.
     */
    @Override
    public void onPause() {
        super.onPause();
        pauseAllMediaPlayer();
    }

    /**
     * Pending study-path and question requests are disposed before teardown so their callbacks
     * cannot touch views or start activities afterwards; players are released last.
     */
    @Override
    public void onDestroy() {
        loadDisposables.clear();
        super.onDestroy();
        releaseAllMediaPlayer();
    }

    @Override
    protected void initStatusBar() {
        StatusBarUtils.setStatusBar(this, true, true);
    }

    /**
     * Reads the three extras written by obtainAdaptivePraxis when it launches this screen; without
     * extras all three fields keep their null defaults. The toolbar then becomes the action bar
     * with an up arrow and a fixed title.
     */
    @Override
    protected void initViewConfig() {
        if (getIntent().getExtras() != null) {
            Bundle bundle = getIntent().getExtras();
            mItemType = bundle.getString("flag_itemtype");
            mSubTypesBean = (SubTypesBean) bundle.getSerializable("flag_study_path");
            mPaperPraxisBean = (PaperPraxisBean) bundle.getSerializable("flag_adaptive_praxis_bean");
        }
        setSupportActionBar(toolbar);//此方法用于把toolbar变成ActionBar
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle("不定项");
        }
    }

    /**
     * Makes no request: it fills the header from the study-path bean and builds the pager from the
     * question set, both taken from the intent.
     */
    @Override
    protected void loadNetData() {
        setDataToTaskTabInfo(mSubTypesBean);
        setDataToView();
    }

    /**
     * Returns early on a missing or empty question set, leaving adapter and layoutManager null.
     * Otherwise only item 0 gets its answer start time stamped. A horizontal layout with
     * PagerSnapHelper shows one question per page. The view cache sized to the item count keeps
     * every page's views alive, so swiping back does not rebind a page.
     */
    private void setDataToView() {
        if (mPaperPraxisBean == null || mPaperPraxisBean.getContent() == null || mPaperPraxisBean.getContent().isEmpty()) {
            return;
        }
        mPaperPraxisBean.getContent().get(0).setStartAnswerTime(System.currentTimeMillis());
        layoutManager = new SmoothScrollLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setNestedScrollingEnabled(false);
        adapter = new TestAdapter(this, mPaperPraxisBean.getContent());
        adapter.setTestListener(new TestInfoListener() {
            @Override
            public void onOptionsClick(int forwardPosition) {
            }
        });
        recyclerView.setAdapter(adapter);
        recyclerView.setItemViewCacheSize(mPaperPraxisBean.getContent().size());
        new PagerSnapHelper().attachToRecyclerView(recyclerView);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // onScrolled fires on every frame of a swipe, so the position is compared first.
                // For example, with latestPosition at -1, the first call reporting 0 stores 0,
                // refreshes the favourite icon and pauses audio; later frames that still report 0
                // do nothing until page 1 becomes first visible.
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
     * Mirrors the collect flag of the page at latestPosition onto the star icon: image level 1
     * when collected, 0 when not.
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
     * One handler for every clickable header and footer view, dispatched by view id.
     */
    @OnClick(value = {R.id.tv_know_point, R.id.tv_submit, R.id.tv_next, R.id.iv_arrow, R.id.iv_fav, R.id.iv_config})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_arrow:
                // The two detail rows are toggled as a pair: they hide only when both are visible,
                // and any other mix shows both. The arrow's image level records the state, 1 for
                // collapsed and 0 for expanded.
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
            case R.id.iv_config:
                dealTextConfigClick();
                break;
            case R.id.iv_fav:
                dealFavClick();
                break;
            case R.id.tv_know_point:
                // Opens the knowledge-point detail with mStudyknowId, which holds the tkId from
                // the intent bean or, after a submit, from the submit result.
                Intent intent1 = new Intent(this, KnowStudyDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("key_know_id", mStudyknowId);
                intent1.putExtras(bundle);
                startActivity(intent1);
                break;
            case R.id.tv_submit:
                performSubmit();
                break;
            case R.id.tv_next:
                // mSubmitBackBean is set in performSubmit's success branch, the same place that
                // makes tv_next visible. A pass is announced by go2NewActivity once the
                // analysis time has been saved.
                dealClickNext();
                break;
            default:
                break;
        }
    }

    /**
     * Pairs with the analysis start time stamped in performSubmit's success branch; only item 0 is
     * stamped, so every other item reports zero analysis time.
     */
    private void dealClickNext() {
        mPaperPraxisBean.getContent().get(0).setEndAnalysisTime(System.currentTimeMillis());
        submitAnalysisTime(mPaperPraxisBean.getContent());
    }

    /**
     * Toggles the favourite state of item 0 only, choosing delete or add from its current collect
     * flag. Empty content returns at once. The "1" and "" arguments are passed the same way for
     * both calls.
     */
    public void dealFavClick() {
        if (mPaperPraxisBean == null || mPaperPraxisBean.getContent() == null || mPaperPraxisBean.getContent().isEmpty()) {
            return;
        }
        if (mPaperPraxisBean.getContent().get(0).isCollect()) {
            getUserApi().delFavorite(SpUtils.getPrDeviceId(), "1", "", mPaperPraxisBean.getContent().get(0).getItemId())
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<HttpResult<Object>>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            // The loading popup goes up as soon as the request is subscribed and
                            // cannot be dismissed by touching outside, so the user waits for the
                            // reply.
                            cancelFavDialog = new XPopup.Builder(AdaptiveTestMn21Activity.this).hasShadowBg(false).dismissOnTouchOutside(false).asLoading().show();
                        }

                        @Override
                        public void onNext(HttpResult<Object> objectHttpResult) {
                            if (cancelFavDialog != null && cancelFavDialog.isShow()) {
                                cancelFavDialog.dismiss();
                            }
                            // Only status 200 clears the local flag and the star; any other
                            // status, or an error, leaves both unchanged and shows the failure
                            // toast.
                            if (objectHttpResult.getStatus() == 200) {
                                mPaperPraxisBean.getContent().get(0).setCollect(false);
                                ivFav.setImageLevel(0);
                                ToastUtils.showShort(AdaptiveTestMn21Activity.this, "取消收藏成功");
                            } else {
                                ToastUtils.showShort(AdaptiveTestMn21Activity.this, "请求失败");
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            if (cancelFavDialog != null && cancelFavDialog.isShow()) {
                                cancelFavDialog.dismiss();
                            }
                            ToastUtils.showShort(AdaptiveTestMn21Activity.this, "请求失败");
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
                            favDialog = new XPopup.Builder(AdaptiveTestMn21Activity.this).hasShadowBg(false).dismissOnTouchOutside(false).asLoading().show();
                        }

                        @Override
                        public void onNext(HttpResult<Object> objectHttpResult) {
                            if (favDialog != null && favDialog.isShow()) {
                                favDialog.dismiss();
                            }
                            // As with removal, the flag and the icon change together and only on
                            // status 200, so the star always matches item 0's collect flag.
                            if (objectHttpResult.getStatus() == 200) {
                                mPaperPraxisBean.getContent().get(0).setCollect(true);
                                ivFav.setImageLevel(1);
                                ToastUtils.showShort(AdaptiveTestMn21Activity.this, "收藏成功");
                            } else {
                                ToastUtils.showShort(AdaptiveTestMn21Activity.this, "请求失败");
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            if (favDialog != null && favDialog.isShow()) {
                                favDialog.dismiss();
                            }
                            ToastUtils.showShort(AdaptiveTestMn21Activity.this, "请求失败");
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
        }
    }

    /**
     * Shows a text-size menu attached to the toolbar. The guard is the same as setDataToView's, so
     * when it passes the adapter exists for the clicks below.
     */
    private void dealTextConfigClick() {
        if (mPaperPraxisBean == null || mPaperPraxisBean.getContent() == null || mPaperPraxisBean.getContent().isEmpty()) {
            return;
        }
        new XPopup.Builder(AdaptiveTestMn21Activity.this)
                .hasShadowBg(false)
                .atView(toolbar)
                .asCustom(new AttachPopupView(AdaptiveTestMn21Activity.this) {
                    @Override
                    protected void onCreate() {
                        super.onCreate();
                        // Highlights the stored size if it is 14, 16 or 19; any other stored value
                        // leaves all three entries uncoloured.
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
                                // The size is saved first, and then notifyDataSetChanged rebinds
                                // every page, which lets the adapter apply the new size before the
                                // menu closes.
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

    //  更新数据到头部
    private void updateTaskTabInfo(AdaptivePraxisSubmitBackBean backBean) {
        mStudyknowId = backBean.getTkId();
        tv_knowPoint.setText(TextUtils.isEmpty(backBean.getName()) ? "" :
                Html.fromHtml("<u>" + backBean.getName() + "</u>"));
        pb_masterProgress.setProgress(backBean.getMasterProgress());
        tv_masterProgress.setText(backBean.getMasterProgress() + "%");
        tv_workload.setText(backBean.getRemainingPraxis() + "+道题");
    }

    //  设置数据到头部TabInfo
    private void setDataToTaskTabInfo(SubTypesBean item) {
        mStudyknowId = item.getTkId();
        ll_taskBar.setVisibility(View.VISIBLE);
        tv_knowPoint.setText(TextUtils.isEmpty(item.getKnowName()) ? "" :
                Html.fromHtml("<u>" + item.getKnowName() + "</u>"));
        pb_masterProgress.setProgress(item.getMasterProgress());
        tv_masterProgress.setText(item.getMasterProgress() + "%");
        tv_workload.setText(item.getRemainingPraxis() + "+道题");
    }

    //  提交：提交所有题目
    private void performSubmit() {
        pauseAllMediaPlayer();
        mPaperPraxisBean.getContent().get(0).setEndAnswerTime(System.currentTimeMillis());
        List<PaperPraxisBean.ContentBean> list = mPaperPraxisBean.getContent();
        // Items without sub-questions keep their own currentAnsIndex. For the rest, the sub
        // answers are joined with commas, and an empty string stands for an unanswered one. For
        // example, "A", unanswered, "C" gives "A,,C" with no trailing comma. The parent is
        // rewritten after each step, so it holds the full string once the inner loop ends.
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getSubTestPaperContent() == null || list.get(i).getSubTestPaperContent().isEmpty()) {
                continue;
            }
            String selectedAnswer = "";
            for (int j = 0; j < list.get(i).getSubTestPaperContent().size(); j++) {
                if (j == list.get(i).getSubTestPaperContent().size() - 1) {
                    selectedAnswer = selectedAnswer + (TextUtils.isEmpty(list.get(i).getSubTestPaperContent().get(j).getCurrentAnsIndex()) ? "" :
                            list.get(i).getSubTestPaperContent().get(j).getCurrentAnsIndex());
                } else {
                    selectedAnswer = selectedAnswer + (TextUtils.isEmpty(list.get(i).getSubTestPaperContent().get(j).getCurrentAnsIndex()) ? "" :
                            list.get(i).getSubTestPaperContent().get(j).getCurrentAnsIndex()) + ",";
                }
                list.get(i).setCurrentAnsIndex(selectedAnswer);
            }
        }
        JSONArray array = new JSONArray();
        for (int i = 0; i < list.size(); i++) {
            JSONObject object = new JSONObject();
            try {
                object.put("itemId", list.get(i).getItemId());
                object.put("itemType", list.get(i).getItemType());
                object.put("userAnsIndex", TextUtils.isEmpty(list.get(i).getCurrentAnsIndex()) ? "" : list.get(i).getCurrentAnsIndex());
                object.put("standerAns", list.get(i).getAnswerIndex());
                // Time is reported only when both stamps are set. Since only item 0 is stamped,
                // other items send 0. For example, start 1000 and end 46000 from currentTimeMillis
                // give 45000 ms.
                long doPraxisTime = 0;
                if (list.get(i).getEndAnswerTime() != 0 && list.get(i).getStartAnswerTime() != 0) {
                    doPraxisTime = list.get(i).getEndAnswerTime() - list.get(i).getStartAnswerTime();
                }
                object.put("doPraxisTime", doPraxisTime);
                array.put(object);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // The item type sent with the whole batch is taken from item 0.
        getUserApi()
                .submitTest4OnePraxis(SpUtils.getPrDeviceId(), "", "1", mPaperPraxisBean.getContent().get(0).getItemType(), array.toString())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResult<AdaptivePraxisSubmitBackBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        submitDialog = new XPopup.Builder(AdaptiveTestMn21Activity.this).hasShadowBg(false).dismissOnTouchOutside(false).asLoading().show();
                    }

                    @Override
                    public void onNext(HttpResult<AdaptivePraxisSubmitBackBean> backBeanHttpResult) {
                        if (submitDialog != null && submitDialog.isShow()) {
                            submitDialog.dismiss();
                        }
                        // Success needs both status 200 and a result. The result is kept for the
                        // Next step, and listeners are told to refresh question-bank data. Item 0
                        // shows its analysis and starts its analysis clock, the pages rebind, the
                        // header takes the new progress, and Submit gives way to Next.
                        if (backBeanHttpResult.getStatus() == 200 && backBeanHttpResult.getResult() != null) {
                            mSubmitBackBean = backBeanHttpResult.getResult();
                            EventBus.getDefault().post(new RefreshCurrentTiKuDataEvent());
                            mPaperPraxisBean.getContent().get(0).setAnalysisVisible(true);
                            mPaperPraxisBean.getContent().get(0).setStartAnalysisTime(System.currentTimeMillis());
                            getAdapter().notifyDataSetChanged();
                            updateTaskTabInfo(mSubmitBackBean);
                            tv_submit.setVisibility(View.GONE);
                            tv_next.setVisibility(View.VISIBLE);
                        } else {
                            ToastUtils.showShort(AdaptiveTestMn21Activity.this, "暂无数据");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (submitDialog != null && submitDialog.isShow()) {
                            submitDialog.dismiss();
                        }
                        ToastUtils.showShort(AdaptiveTestMn21Activity.this, "请求失败");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    //  数据保存成功，通行或者不通行都可以进行下一个
    public void go2NewActivity(AdaptivePraxisSubmitBackBean backBean) {
        if (backBean == null) {
            return;
        }
        if (backBean.isPassStatus()) {
            new AlertDialog.Builder(this)
                    .setTitle("恭喜")
                    .setMessage("您已掌握该知识点，继续下一个知识点的学习吧！")
                    .setCancelable(false)
                    .setPositiveButton("好的", (dialog, which) -> obtainStudyPath())
                    .show();
        } else {
            obtainStudyPath();
        }
    }

    //  提交解析时间
    private void submitAnalysisTime(List<PaperPraxisBean.ContentBean> list) {
        JSONArray array = new JSONArray();
        for (int i = 0; i < list.size(); i++) {
            JSONObject object = new JSONObject();
            try {
                object.put("itemId", list.get(i).getItemId());
                long viewAnalysisTime = 0;
                if (list.get(i).getEndAnalysisTime() != 0 && list.get(i).getStartAnalysisTime() != 0) {
                    viewAnalysisTime = list.get(i).getEndAnalysisTime() - list.get(i).getStartAnalysisTime();
                }
                object.put("viewAnalysisTime", viewAnalysisTime);
                array.put(object);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        getUserApi()
                .saveViewAnalysisTime(SpUtils.getPrDeviceId(), array.toString())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResult<Object>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        submitAnalysisDialog = new XPopup.Builder(AdaptiveTestMn21Activity.this).hasShadowBg(false).dismissOnTouchOutside(false).asLoading().show();
                    }

                    @Override
                    public void onNext(HttpResult<Object> objectHttpResult) {
                        if (submitAnalysisDialog != null && submitAnalysisDialog.isShow()) {
                            submitAnalysisDialog.dismiss();
                        }
                        go2NewActivity(mSubmitBackBean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (submitAnalysisDialog != null && submitAnalysisDialog.isShow()) {
                            submitAnalysisDialog.dismiss();
                        }
                        go2NewActivity(mSubmitBackBean);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Clears the field after dismissing it, which lets obtainAdaptivePraxis see that no loading
     * popup is up and open its own.
     */
    private void dismissObtainStudyPathDialog() {
        if (obtainStudyPathDialog != null && obtainStudyPathDialog.isShow()) {
            obtainStudyPathDialog.dismiss();
            obtainStudyPathDialog = null;
        }
    }

    //  获取下一个
    private void obtainStudyPath() {
        getUserApi()
                .obtainStudyPath(SpUtils.getPrDeviceId(), mItemType)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResult<SubTypesBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        loadDisposables.add(d);
                        obtainStudyPathDialog = new XPopup.Builder(AdaptiveTestMn21Activity.this).hasShadowBg(false).dismissOnTouchOutside(false).asLoading().show();
                    }

                    @Override
                    public void onNext(HttpResult<SubTypesBean> subTypesBeanHttpResult) {
                        if (subTypesBeanHttpResult.getStatus() == 200 && subTypesBeanHttpResult.getResult() != null) {
                            obtainAdaptivePraxis(subTypesBeanHttpResult.getResult());
                        } else if (subTypesBeanHttpResult.getStatus() == 200 && subTypesBeanHttpResult.getResult() == null) {
                            dismissObtainStudyPathDialog();
                            new AlertDialog.Builder(AdaptiveTestMn21Activity.this)
                                    .setTitle("提示")
                                    .setMessage("您已通过该题型下所有知识点，是否再学一遍？")
                                    .setCancelable(false)
                                    .setNegativeButton("不用了", (dialog, which) -> AdaptiveTestMn21Activity.this.finish())
                                    .setPositiveButton("再学一遍", (dialog, which) -> resetUserAbilityByItemType())
                                    .show();
                        } else {
                            dismissObtainStudyPathDialog();
                            ToastUtils.showShort(AdaptiveTestMn21Activity.this, "暂无数据");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissObtainStudyPathDialog();
                        ToastUtils.showShort(AdaptiveTestMn21Activity.this, "请求失败");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    //  获取test
    private void obtainAdaptivePraxis(SubTypesBean bean) {
        getUserApi()
                .obtainAdaptivePraxis(SpUtils.getPrDeviceId(), bean.getTkId())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResult<PaperPraxisBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        loadDisposables.add(d);
                        // One loading popup covers both obtainStudyPath and this request. A new
                        // one is created only when none is showing, so the popup opened by
                        // obtainStudyPath stays up until onNext or onError below dismisses it.
                        if (obtainStudyPathDialog == null || !obtainStudyPathDialog.isShow()) {
                            obtainStudyPathDialog = new XPopup.Builder(AdaptiveTestMn21Activity.this).hasShadowBg(false).dismissOnTouchOutside(false).asLoading().show();
                        }
                    }

                    @Override
                    public void onNext(HttpResult<PaperPraxisBean> backBeanHttpResult) {
                        // The shared popup is closed here whether the reply succeeded or not,
                        // before the content is checked.
                        if (obtainStudyPathDialog != null && obtainStudyPathDialog.isShow()) {
                            obtainStudyPathDialog.dismiss();
                            obtainStudyPathDialog = null;
                        }
                        if (backBeanHttpResult.getStatus() == 200 && backBeanHttpResult.getResult() != null &&
                                backBeanHttpResult.getResult().getContent() != null && !backBeanHttpResult.getResult().getContent().isEmpty()) {
                            // Type "30" relaunches this activity with the new bean and questions,
                            // and "31" opens AdaptiveTestMn2nActivity with the same three extras.
                            // Any other type changes nothing, since the popup is already gone.
                            if ("30".equals(backBeanHttpResult.getResult().getContent().get(0).getItemType())) {
                                Intent intent = new Intent(AdaptiveTestMn21Activity.this, AdaptiveTestMn21Activity.class);
                                Bundle bundle = new Bundle();
                                bundle.putString("flag_itemtype", mItemType);
                                bundle.putSerializable("flag_study_path", bean);
                                bundle.putSerializable("flag_adaptive_praxis_bean", backBeanHttpResult.getResult());
                                intent.putExtras(bundle);
                                AdaptiveTestMn21Activity.this.startActivity(intent);
                                finish();
                            } else if ("31".equals(backBeanHttpResult.getResult().getContent().get(0).getItemType())) {
                                Intent intent = new Intent(AdaptiveTestMn21Activity.this, AdaptiveTestMn2nActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putString("flag_itemtype", mItemType);
                                bundle.putSerializable("flag_study_path", bean);
                                bundle.putSerializable("flag_adaptive_praxis_bean", backBeanHttpResult.getResult());
                                intent.putExtras(bundle);
                                AdaptiveTestMn21Activity.this.startActivity(intent);
                                finish();
                            }
                        } else {
                            ToastUtils.showShort(AdaptiveTestMn21Activity.this, "暂无数据");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissObtainStudyPathDialog();
                        ToastUtils.showShort(AdaptiveTestMn21Activity.this, "请求失败");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Reached only from the all-passed dialog; it resets every point of mItemType and then
     * restarts the path.
     */
    private void resetUserAbilityByItemType() {
        getUserApi()
                .resetUserAbilityByItemType(SpUtils.getPrDeviceId(), mItemType)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResult<Object>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        resetByItemTypeDialog = new XPopup.Builder(AdaptiveTestMn21Activity.this).hasShadowBg(false).dismissOnTouchOutside(false).asLoading().show();
                    }

                    @Override
                    public void onNext(HttpResult<Object> objectHttpResult) {
                        if (resetByItemTypeDialog != null && resetByItemTypeDialog.isShow()) {
                            resetByItemTypeDialog.dismiss();
                            resetByItemTypeDialog = null;
                        }
                        // On success the AI push tip flag is switched on, then the study path is
                        // fetched again to restart from the first knowledge point. Any other
                        // status shows the failure toast.
                        if (objectHttpResult.getStatus() == 200) {
                            if (!SpUtils.isShowAiPushTip()) {
                                SpUtils.setShowAiPushTip(true);
                            }
                            obtainStudyPath();
                        } else {
                            ToastUtils.showShort(AdaptiveTestMn21Activity.this, "请求失败");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (resetByItemTypeDialog != null && resetByItemTypeDialog.isShow()) {
                            resetByItemTypeDialog.dismiss();
                            resetByItemTypeDialog = null;
                        }
                        ToastUtils.showShort(AdaptiveTestMn21Activity.this, "请求失败");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Resets one knowledge point, then rebuilds a study-path bean from the reply's fields and
     * loads its questions. That bean's tkId drives the request, and the whole bean becomes the
     * next screen's "flag_study_path". A reply that is not 200, or has no result, only closes the
     * popup.
     */
    private void resetUserAbilityByKnowId(SubTypesBean bean) {
        getUserApi()
                .resetUserAbilityByKnow(SpUtils.getPrDeviceId(), bean.getKnowId())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResult<ResetByKnowBackBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        resetByKnowIdDialog = new XPopup.Builder(AdaptiveTestMn21Activity.this).hasShadowBg(false).dismissOnTouchOutside(false).asLoading().show();
                    }

                    @Override
                    public void onNext(HttpResult<ResetByKnowBackBean> resetByKnowBackBeanHttpResult) {
                        if (resetByKnowIdDialog != null && resetByKnowIdDialog.isShow()) {
                            resetByKnowIdDialog.dismiss();
                            resetByKnowIdDialog = null;
                        }
                        if (resetByKnowBackBeanHttpResult.getStatus() == 200 &&
                                resetByKnowBackBeanHttpResult.getResult() != null) {
                            // Copies the reply fields that setDataToTaskTabInfo and
                            // obtainAdaptivePraxis read, so the next screen's header shows the
                            // reset progress.
                            SubTypesBean bean = new SubTypesBean();
                            bean.setKnowId(resetByKnowBackBeanHttpResult.getResult().getKnowId());
                            bean.setTkId(resetByKnowBackBeanHttpResult.getResult().getTkId());
                            bean.setMasterProgress(resetByKnowBackBeanHttpResult.getResult().getMasterProgress());
                            bean.setKnowName(resetByKnowBackBeanHttpResult.getResult().getKnowName());
                            bean.setRemainingPraxis(resetByKnowBackBeanHttpResult.getResult().getRemainingPraxis());
                            obtainAdaptivePraxis(bean);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (resetByKnowIdDialog != null && resetByKnowIdDialog.isShow()) {
                            resetByKnowIdDialog.dismiss();
                            resetByKnowIdDialog = null;
                        }
                        ToastUtils.showShort(AdaptiveTestMn21Activity.this, "请求失败");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Layout inflated for this screen; every view bound with BindView above must exist in it.
     */
    @Override
    protected int initLayoutId() {
        return R.layout.activity_adaptive_testn21;
    }
}
