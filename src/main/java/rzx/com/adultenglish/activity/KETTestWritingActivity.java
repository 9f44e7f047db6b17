/*
 * Shows one set of adaptive practice questions in a horizontal list that snaps to one page per
 * item, submits the answers, shows the server's analysis, and then sends the learner to the next
 * question screen. Data arrives through the launching Intent as a mode flag, an item type, a
 * study-path bean and the question bean; the adapter renders it and performSubmit packs the
 * answers into JSON. The submit result is kept in mSubmitBackBean and read again by the next-step
 * flow. Tapping next first reports analysis-viewing time. go2NewActivity then fetches a study
 * path, resets progress or asks for more questions, and obtainAdaptivePraxis opens one of three
 * screens based on the first item's type and finishes this one. Each network call subscribes on a
 * new thread, delivers on the main thread and shows a loading popup while it runs.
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

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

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
import rzx.com.adultenglish.bean.KnowAnalysisDetailBean;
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
 * Question screen for the item types that obtainAdaptivePraxis routes to this class. It reopens
 * itself for the next question set when the type matches again, and it hands audio playback
 * control to the adapter.
 */
public class KETTestWritingActivity extends BaseActivity {

    /**
     * The mastery-progress row and the workload row below it are shown or hidden together by the
     * arrow button.
     */
    @BindView(R.id.ll_master_progress)
    LinearLayout ll_masterProgress;
    @BindView(R.id.ll_workload)
    LinearLayout ll_workload;
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    /**
     * Operation bar holding the favourite and config icons; it is made visible only when there is
     * at least one question to show.
     */
    @BindView(R.id.layout_operate)
    RelativeLayout ll_operate;
    /**
     * The icon uses image level 1 when the visible item is collected and level 0 otherwise.
     */
    @BindView(R.id.iv_fav)
    ImageView ivFav;
    @BindView(R.id.iv_config)
    ImageView ivConfig;
    @BindView(R.id.iv_arrow)
    ImageView ivArrow;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    /**
     * After a successful submit the next button is shown and the submit button is hidden, so each
     * screen submits once and then moves on.
     */
    @BindView(R.id.tv_next)
    TextView tvNext;
    @BindView(R.id.tv_submit)
    TextView tvSubmit;

    /**
     * Task bar that setDataToTaskTabInfo makes visible on the first load.
     */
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


    /**
     * Read by the scroll listener to find the visible page. It is null until setDataToView finds
     * content.
     */
    SmoothScrollLayoutManager layoutManager;
    /**
     * Stays null when the question bean has no content, which is why getAdapter and the media
     * helpers check it.
     */
    TestAdapter adapter;
    /**
     * Each loading popup below belongs to one kind of request. It is created in that request's
     * onSubscribe and dismissed in its onNext or onError.
     */
    private BasePopupView favDialog;
    private BasePopupView cancelFavDialog;
    private BasePopupView submitDialog;
    private BasePopupView submitAnalysisDialog;
    /**
     * Shared by obtainStudyPath and obtainAdaptivePraxis, so one spinner can stay on screen across
     * the two chained requests.
     */
    private BasePopupView obtainStudyPathDialog;
    private BasePopupView resetByKnowIdDialog;
    private BasePopupView resetByItemTypeDialog;
    private BasePopupView getKnowDetailDialog;
    /**
     * Holds the latest study-path or question-fetch subscription so onDestroy can dispose it.
     * Those callbacks start activities and call finish.
     */
    private Disposable nextPraxisDisposable;

    /**
     * Item type from the Intent. It is sent back to the study-path and reset-by-type requests and
     * forwarded unchanged to the next screen.
     */
    private String mItemType = null;
    /**
     * Either "flag_paper" or "flag_part", and go2NewActivity branches on it. Any other value ends
     * the flow with a toast.
     */
    private String mPaperOrType;
    /**
     * Study-path bean from the Intent, used only to fill the task bar on the first load.
     */
    private SubTypesBean mSubTypesBean;
    /**
     * The questions being answered. Handlers read item 0 for timing, score and analysis, because
     * the submit and next steps treat the first item as the one being timed.
     */
    private PaperPraxisBean mPaperPraxisBean = null;
    /**
     * Null until a submit returns status 200 with a result. go2NewActivity does nothing while it
     * is null.
     */
    private AdaptivePraxisSubmitBackBean mSubmitBackBean = null;
    /**
     * Knowledge-point id passed to the detail screen. It is set first from the Intent bean and
     * replaced by the submit result's id.
     */
    private String mStudyknowId = null;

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
        // Without extras all four fields stay null.
        if (getIntent().getExtras() != null) {
            Bundle mBundle = getIntent().getExtras();
            mPaperOrType = mBundle.getString("flag_paper_or_part");
            mItemType = mBundle.getString("flag_itemtype");
            mSubTypesBean = (SubTypesBean) mBundle.getSerializable("flag_study_path");
            mPaperPraxisBean = (PaperPraxisBean) mBundle.getSerializable("flag_adaptive_praxis_bean");
        }
        // Empty title with the up arrow, so only the custom toolbar content is visible.
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle("");
        }

    }

    /**
     * No request is made here: the task bar is filled from the study-path bean and the list is
     * built from the question bean, both already passed in.
     */
    @Override
    protected void loadNetData() {
        setDataToTaskTabInfo(mSubTypesBean);
        setDataToView();
    }

    /**
     * Builds the pager only for non-empty content. With no questions the operation bar keeps its
     * layout visibility and no adapter exists.
     */
    private void setDataToView() {
        if (mPaperPraxisBean != null && mPaperPraxisBean.getContent() != null && !mPaperPraxisBean.getContent().isEmpty()) {

            ll_operate.setVisibility(View.VISIBLE);

            // Only item 0 gets a start time. performSubmit stamps the end on the same item, and
            // the difference becomes doPraxisTime.
            mPaperPraxisBean.getContent().get(0).setStartAnswerTime(System.currentTimeMillis());

            layoutManager = new SmoothScrollLayoutManager(this);
            // A horizontal layout combined with the PagerSnapHelper below makes each question a
            // full page that swipes settle on.
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setNestedScrollingEnabled(false);
            adapter = new TestAdapter(this, mPaperPraxisBean.getContent());
            // Choosing an option in the adapter submits at once, exactly as pressing the submit
            // button does.
            adapter.setTestListener(new TestInfoListener() {
                @Override
                public void onOptionsClick(int mPosition) {
                    performSubmit();
                }
            });
            recyclerView.setAdapter(adapter);
            // A view cache as large as the item count keeps every page's view alive off screen
            // instead of recycling it.
            recyclerView.setItemViewCacheSize(mPaperPraxisBean.getContent().size());
            SnapHelper snapHelper = new PagerSnapHelper();
            snapHelper.attachToRecyclerView(recyclerView);

            // onScrolled fires many times during one swipe. Comparing against latestPosition makes
            // the icon refresh and audio pause run once per page change; for example, a swipe from
            // page 0 to page 1 reports 0 several times and triggers work only when 1 first
            // appears.
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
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
     * -1 means no page has been reported yet. dealFavClick treats that as page 0.
     */
    private int latestPosition = -1;


    /**
     * Sets the favourite icon level from the isCollect flag of the page at latestPosition.
     */
    public void updateToolBarMenuStatus() {
        if (mPaperPraxisBean == null) return;
        if (mPaperPraxisBean.getContent().get(latestPosition).isCollect()) {
            ivFav.setImageLevel(1);
        } else {
            ivFav.setImageLevel(0);
        }
    }

    @OnClick({R.id.iv_fav, R.id.iv_config, R.id.iv_arrow, R.id.tv_next, R.id.tv_submit, R.id.tv_know_point})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_arrow:
                // Collapses only when both rows are visible; in any other state both rows are
                // shown. Level 1 is the collapsed arrow.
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
            case R.id.iv_fav:
                dealFavClick();
                break;
            case R.id.iv_config:
                dealTextConfigClick();
                break;
            case R.id.tv_submit:
                performSubmit();
                break;

            case R.id.tv_next:
                dealClickNext();
                break;
            case R.id.tv_know_point:
                // Opens the knowledge-point detail for mStudyknowId, which is the Intent bean's id
                // until a submit replaces it.
                Intent mIntent = new Intent(KETTestWritingActivity.this, KnowStudyDetailActivity.class);
                Bundle mBundle = new Bundle();
                mBundle.putString("key_know_id", mStudyknowId);
                mIntent.putExtras(mBundle);
                startActivity(mIntent);
                break;
            default:
                break;
        }
    }

    /**
     * Ends the analysis timer on item 0 and reports the viewing time. Navigation to the next step
     * happens in that request's callbacks.
     */
    private void dealClickNext() {
        mPaperPraxisBean.getContent().get(0).setEndAnalysisTime(System.currentTimeMillis());
        submitAnalysisTime(mPaperPraxisBean.getContent());
    }

    /**
     * Toggles the favourite state of the visible item with delFavorite or addFavorite, chosen by
     * its current flag. favIndex is captured before the call, so the callback updates the item
     * that was visible when tapped even if the learner has swiped since.
     */
    public void dealFavClick() {
        if (mPaperPraxisBean == null || mPaperPraxisBean.getContent() == null || mPaperPraxisBean.getContent().isEmpty())
            return;


        // Favouriting acts on the visible item, or item 0 before any page is reported. The local
        // flag and the icon change only when the server returns status 200.
        final int favIndex = latestPosition < 0 ? 0 : latestPosition;
        // A collected item is removed from favourites and an uncollected one is added. The icon
        // level follows the new flag only after status 200.
        if (mPaperPraxisBean.getContent().get(favIndex).isCollect()) {
            getUserApi().delFavorite(SpUtils.getPrDeviceId(), "1", "", mPaperPraxisBean.getContent().get(favIndex).getItemId()).subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<HttpResult<Object>>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            cancelFavDialog = new XPopup.Builder(KETTestWritingActivity.this).hasShadowBg(false).dismissOnTouchOutside(false).asLoading().show();
                        }

                        @Override
                        public void onNext(HttpResult<Object> httpResult) {
                            if (cancelFavDialog != null && cancelFavDialog.isShow()) {
                                cancelFavDialog.dismiss();
                            }
                            if (httpResult.getStatus() == 200) {
                                mPaperPraxisBean.getContent().get(favIndex).setCollect(false);
                                ivFav.setImageLevel(0);
                                ToastUtils.showShort(KETTestWritingActivity.this, "取消收藏成功");
                            } else {
                                ToastUtils.showShort(KETTestWritingActivity.this, "请求失败");
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            if (cancelFavDialog != null && cancelFavDialog.isShow()) {
                                cancelFavDialog.dismiss();
                            }
                            ToastUtils.showShort(KETTestWritingActivity.this, "请求失败");
                        }

                        @Override
                        public void onComplete() {

                        }
                    });


        } else {
            getUserApi().addFavorite(SpUtils.getPrDeviceId(), "1", "", mPaperPraxisBean.getContent().get(favIndex).getItemId()).subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<HttpResult<Object>>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            favDialog = new XPopup.Builder(KETTestWritingActivity.this).hasShadowBg(false).dismissOnTouchOutside(false).asLoading().show();
                        }

                        @Override
                        public void onNext(HttpResult<Object> httpResult) {
                            if (favDialog != null && favDialog.isShow()) {
                                favDialog.dismiss();
                            }
                            if (httpResult.getStatus() == 200) {
                                mPaperPraxisBean.getContent().get(favIndex).setCollect(true);
                                ivFav.setImageLevel(1);
                                ToastUtils.showShort(KETTestWritingActivity.this, "收藏成功");
                            } else {
                                ToastUtils.showShort(KETTestWritingActivity.this, "请求失败");
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            if (favDialog != null && favDialog.isShow()) {
                                favDialog.dismiss();
                            }
                            ToastUtils.showShort(KETTestWritingActivity.this, "请求失败");

                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }


    }

    /**
     * Opens a menu anchored to the toolbar that offers text sizes 14, 16 and 19 and highlights the
     * stored one. A stored size outside these three leaves nothing highlighted.
     */
    private void dealTextConfigClick() {
        if (mPaperPraxisBean == null || mPaperPraxisBean.getContent() == null || mPaperPraxisBean.getContent().isEmpty())
            return;
        XPopup.Builder builder = new XPopup.Builder(this);
        builder.hasShadowBg(false).atView(toolbar).asCustom(new AttachPopupView(KETTestWritingActivity.this) {
            @Override
            protected int getImplLayoutId() {
                return R.layout.layout_more_config;
            }

            @Override
            protected void onCreate() {
                super.onCreate();
                // Compares the stored size against the three offered values to decide which entry
                // to colour blue.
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
                        // Saving the size and then notifying the adapter forces every page to
                        // rebind after the stored size changes, and the menu closes on each pick.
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
     * Refreshes the task bar from the submit result, reading the same fields as
     * setDataToTaskTabInfo but leaving the bar's visibility alone. A mastery of 45 moves the bar
     * to 45 and shows "45%", and 12 remaining shows "12+道题".
     */
    private void updateTaskTabInfo(AdaptivePraxisSubmitBackBean mBackBean) {
        mStudyknowId = mBackBean.getTkId();
        // The name is wrapped in <u> tags so Html.fromHtml underlines it, marking the text that
        // opens the detail screen. An empty name clears the text.
        tv_knowPoint.setText(TextUtils.isEmpty(mBackBean.getName()) ? "" : Html.fromHtml("" + "<u>" + mBackBean.getName() + "</u>" + ""));
        pb_masterProgress.setProgress(mBackBean.getMasterProgress());
        tv_masterProgress.setText(String.format("%s%%", mBackBean.getMasterProgress()));
        tv_workload.setText(String.format("%s+道题", mBackBean.getRemainingPraxis()));
    }

    /**
     * First-load version of the task-bar update. It reads the Intent's study-path bean and makes
     * the bar visible.
     */
    private void setDataToTaskTabInfo(SubTypesBean mBean) {//显示学习进度条
        mStudyknowId = mBean.getTkId();
        ll_taskBar.setVisibility(View.VISIBLE);
        tv_knowPoint.setText(TextUtils.isEmpty(mBean.getKnowName()) ? "" : Html.fromHtml("" + "<u>" + mBean.getKnowName() + "</u>" + ""));
        pb_masterProgress.setProgress(mBean.getMasterProgress());
        tv_masterProgress.setText(String.format("%s%%", mBean.getMasterProgress()));
        tv_workload.setText(String.format("%s+道题", mBean.getRemainingPraxis()));
    }

    /**
     * Pauses audio, stamps the answer end time on item 0, folds each compound item's sub-answers
     * into one string, builds one JSON object per item and submits them under item 0's type. On
     * success it shows the analysis and switches the buttons to next.
     */
    private void performSubmit() {
        pauseAllMediaPlayer();//按下回答键先停止纯音频播放
        mPaperPraxisBean.getContent().get(0).setEndAnswerTime(System.currentTimeMillis());
        List<PaperPraxisBean.ContentBean> contentBeans = mPaperPraxisBean.getContent();

        /**
         * 对外循环处理数据，也就是处理RecyclerView下几个item的数据
         */
        for (int i = 0; i < contentBeans.size(); i++) {
            //进行判断，是否存在子数据
            if (contentBeans.get(i).getSubTestPaperContent() != null && !contentBeans.get(i).getSubTestPaperContent().isEmpty()) {
                //处理复合题用户的作答数据，同一题多个小题的作答选项
                String mAllAnswer = "";
                // Joins sub-question answers with commas and no trailing comma, turning blank
                // answers into empty slots. For example, answers "A", blank and "C" give "A,,C".
                for (int j = 0; j < contentBeans.get(i).getSubTestPaperContent().size(); j++) {
                    if (j == contentBeans.get(i).getSubTestPaperContent().size() - 1) {
                        mAllAnswer = mAllAnswer + (TextUtils.isEmpty(contentBeans.get(i).getSubTestPaperContent().get(j).getCurrentAnsIndex()) ? "" : contentBeans.get(i).getSubTestPaperContent().get(j).getCurrentAnsIndex());
                    } else {
                        mAllAnswer = mAllAnswer + (TextUtils.isEmpty(contentBeans.get(i).getSubTestPaperContent().get(j).getCurrentAnsIndex()) ? "" : contentBeans.get(i).getSubTestPaperContent().get(j).getCurrentAnsIndex()) + ",";
                    }
                    // Written on every pass, so the value left after the loop is the full joined
                    // string.
                    contentBeans.get(i).setCurrentAnsIndex(mAllAnswer);
                }
            }
        }


        // Each item becomes {itemId, itemType, userAnsIndex, standerAns, doPraxisTime}, with a
        // missing answer sent as an empty string.
        JSONArray mArray = new JSONArray();
        for (int i = 0; i < contentBeans.size(); i++) {
            JSONObject mObj = new JSONObject();
            try {
                mObj.put("itemId", contentBeans.get(i).getItemId());
                mObj.put("itemType", contentBeans.get(i).getItemType());
                mObj.put("userAnsIndex", TextUtils.isEmpty(contentBeans.get(i).getCurrentAnsIndex()) ? "" : contentBeans.get(i).getCurrentAnsIndex());
                mObj.put("standerAns", contentBeans.get(i).getAnswerIndex());
                // For item types "11" and "14" the time is the item's stored getDoPraxis value
                // instead of the timestamp difference.
                if ("11".equals(contentBeans.get(i).getItemType())||"14".equals(contentBeans.get(i).getItemType())) {
                    mObj.put("doPraxisTime", contentBeans.get(i).getDoPraxis());
                } else {
                    // Milliseconds between the start and end stamps, or 0 if either stamp is
                    // unset. For example, start 1000 and end 6500 send 5500. In this class only
                    // item 0 is stamped.
                    mObj.put("doPraxisTime", contentBeans.get(i).getEndAnswerTime() == 0 || contentBeans.get(i).getStartAnswerTime() == 0 ? 0 : contentBeans.get(i).getEndAnswerTime() - contentBeans.get(i).getStartAnswerTime());
                }
                mArray.put(mObj);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // The item type parameter is taken from the first item for the whole batch.
        getUserApi().submitTest4OnePraxis(SpUtils.getPrDeviceId(), "", "1", mPaperPraxisBean.getContent().get(0).getItemType(), mArray.toString()).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResult<AdaptivePraxisSubmitBackBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        submitDialog = new XPopup.Builder(KETTestWritingActivity.this).hasShadowBg(false).dismissOnTouchOutside(false).asLoading().show();
                    }

                    @Override
                    public void onNext(HttpResult<AdaptivePraxisSubmitBackBean> httpResult) {
                        if (submitDialog != null && submitDialog.isShow()) {
                            submitDialog.dismiss();
                        }
                        // Success needs both status 200 and a non-null result. Anything else only
                        // shows a toast and leaves the submit button in place.
                        if (httpResult.getStatus() == 200 && httpResult.getResult() != null) {
                            mSubmitBackBean = httpResult.getResult();
                            // Posts a refresh event so other subscribers reload their
                            // question-bank data after this answer.
                            EventBus.getDefault().post(new RefreshCurrentTiKuDataEvent());

                            // Turns on the analysis for item 0 and starts its analysis timer,
                            // which dealClickNext later stops.
                            mPaperPraxisBean.getContent().get(0).setAnalysisVisible(true);
                            mPaperPraxisBean.getContent().get(0).setStartAnalysisTime(System.currentTimeMillis());
                            // A null score leaves the item's previous score untouched.
                            if (mSubmitBackBean.getScore() != null) {
                                mPaperPraxisBean.getContent().get(0).setGetScore(mSubmitBackBean.getScore().doubleValue());
                            }
                            getAdapter().notifyDataSetChanged();
                            updateTaskTabInfo(mSubmitBackBean);
                            // Runs after the task bar update so the request uses the id from this
                            // submit result.
                            getKnowId();
                            tvNext.setVisibility(View.VISIBLE);
                            tvSubmit.setVisibility(View.GONE);

                        } else {
                            ToastUtils.showShort(KETTestWritingActivity.this, "暂无数据");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (submitDialog != null && submitDialog.isShow()) {
                            submitDialog.dismiss();
                        }
                        ToastUtils.showShort(KETTestWritingActivity.this, "请求失败");

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Fetches the knowledge-point analysis for the submitted item's id and attaches the first
     * returned entry to item 0. An empty id skips the request, and a non-200 or empty reply
     * changes nothing.
     */
    private void getKnowId() {

        if (TextUtils.isEmpty(mSubmitBackBean.getTkId())) return;

        JSONArray mArray = new JSONArray();
        JSONObject mObj = new JSONObject();
        try {
            // The request body is a one-element array of the form [{"knowId": id, "option": ""}].
            mObj.put("knowId", mSubmitBackBean.getTkId());
            mObj.put("option", "");
            mArray.put(mObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        getUserApi().postObtainKnowAnalysisDetail(SpUtils.getPrDeviceId(), mArray.toString()).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResult<List<KnowAnalysisDetailBean>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        getKnowDetailDialog = new XPopup.Builder(KETTestWritingActivity.this).hasShadowBg(false).dismissOnTouchOutside(false).asLoading().show();
                    }

                    @Override
                    public void onNext(HttpResult<List<KnowAnalysisDetailBean>> httpResult) {
                        if (getKnowDetailDialog != null && getKnowDetailDialog.isShow()) {
                            getKnowDetailDialog.dismiss();
                        }
                        if (httpResult.getStatus() == 200 && httpResult.getResult() != null && !httpResult.getResult().isEmpty()) {
                            mPaperPraxisBean.getContent().get(0).setKnowAnalysisDetailBean(httpResult.getResult().get(0));
                            getAdapter().notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (getKnowDetailDialog != null && getKnowDetailDialog.isShow()) {
                            getKnowDetailDialog.dismiss();
                        }
                        ToastUtils.showShort(KETTestWritingActivity.this, "请求失败");

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    /**
     * Chooses the next step from the submit result. With no successful submit, a null bean makes
     * it return without navigating.
     */
    public void go2NewActivity(AdaptivePraxisSubmitBackBean mBackBean) {
        if (mBackBean == null) return;
        //从试卷进入的练习
        if (mPaperOrType.equals("flag_paper")) {
            if (mBackBean.isPassStatus()) {
                new AlertDialog.Builder(KETTestWritingActivity.this).setTitle("恭喜")
                        .setMessage("您已掌握该知识点，继续下一个知识点的学习吧！")
                        .setCancelable(false)
                        .setPositiveButton("好的", (dialog, which) -> obtainStudyPath()).show();
            } else {
                obtainStudyPath();
            }
        }
        //从题型进入的练习
        else if (mPaperOrType.equals("flag_part")) {


            // Part mode: copies the result into a study-path bean so that both the reset path and
            // the continue path target the same knowledge point. Note that the know id comes from
            // getId.
            SubTypesBean mBean = new SubTypesBean();
            mBean.setKnowId(mBackBean.getId());
            mBean.setTkId(mBackBean.getTkId());
            mBean.setMasterProgress(mBackBean.getMasterProgress());
            mBean.setKnowName(mBackBean.getName());
            mBean.setRemainingPraxis(mBackBean.getRemainingPraxis());

            // A passed point offers to reset and practise it again, or else closes the screen.
            if (mBackBean.isPassStatus()) {
                new AlertDialog.Builder(KETTestWritingActivity.this).setTitle("恭喜")
                        .setMessage("您已通过该知识点，是否再学一遍？")
                        .setCancelable(false)
                        .setNegativeButton("不用了", ((dialog, which) -> finish()))
                        .setPositiveButton("再学一遍", (dialog, which) -> resetUserAbilityByKnowId(mBean)).show();
            } else {
                // A point that is not yet passed keeps practising with new questions for the same
                // id.
                obtainAdaptivePraxis(mBean);
            }

        } else {
            ToastUtils.showShort(this, "解析试题出错");
        }

    }

    /**
     * Reports per-item analysis viewing time in milliseconds, or 0 when either stamp is missing.
     * For example, start 20000 and end 35000 send 15000.
     */
    private void submitAnalysisTime(List<PaperPraxisBean.ContentBean> mList) {
        JSONArray mArray = new JSONArray();
        for (int i = 0; i < mList.size(); i++) {
            JSONObject mObj = new JSONObject();
            try {
                mObj.put("itemId", mList.get(i).getItemId());
                mObj.put("viewAnalysisTime", mList.get(i).getEndAnalysisTime() == 0 || mList.get(i).getStartAnalysisTime() == 0 ? 0 : mList.get(i).getEndAnalysisTime() - mList.get(i).getStartAnalysisTime());
                mArray.put(mObj);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        getUserApi().saveViewAnalysisTime(SpUtils.getPrDeviceId(), mArray.toString()).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResult<Object>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        submitAnalysisDialog = new XPopup.Builder(KETTestWritingActivity.this).hasShadowBg(false).dismissOnTouchOutside(false).asLoading().show();
                    }

                    @Override
                    public void onNext(HttpResult<Object> httpResult) {
                        if (submitAnalysisDialog != null && submitAnalysisDialog.isShow()) {
                            submitAnalysisDialog.dismiss();
                        }
                        // Moves on regardless of the reply status, so the time report never holds
                        // the learner on this screen.
                        go2NewActivity(mSubmitBackBean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (submitAnalysisDialog != null && submitAnalysisDialog.isShow()) {
                            submitAnalysisDialog.dismiss();
                        }
                        // Moves on even when the request fails.
                        go2NewActivity(mSubmitBackBean);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Clearing the field lets the next obtainAdaptivePraxis create a fresh spinner instead of
     * checking one that has been dismissed.
     */
    private void dismissStudyPathDialog() {
        if (obtainStudyPathDialog != null && obtainStudyPathDialog.isShow()) {
            obtainStudyPathDialog.dismiss();
            obtainStudyPathDialog = null;
        }
    }

    /**
     * Asks for the next knowledge point under mItemType. The outcome is a question fetch, an offer
     * to reset the whole item type, or a toast.
     */
    private void obtainStudyPath() {
        getUserApi().obtainStudyPath(SpUtils.getPrDeviceId(), mItemType).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResult<SubTypesBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Stored so onDestroy can cancel a pending reply that would otherwise
                        // start activities.
                        nextPraxisDisposable = d;
                        obtainStudyPathDialog = new XPopup.Builder(KETTestWritingActivity.this).hasShadowBg(false).dismissOnTouchOutside(false).asLoading().show();
                    }

                    @Override
                    public void onNext(HttpResult<SubTypesBean> httpResult) {
                        if (httpResult.getStatus() == 200 && httpResult.getResult() != null) {
                            // The spinner is left showing here; obtainAdaptivePraxis sees it still
                            // open and reuses it for the chained request.
                            obtainAdaptivePraxis(httpResult.getResult());
                        } else if (httpResult.getStatus() == 200 && httpResult.getResult() == null) {
                            dismissStudyPathDialog();
                            new AlertDialog.Builder(KETTestWritingActivity.this).setTitle("提示")
                                    .setMessage("您已通过该题型下所有知识点，是否再学一遍？")
                                    .setCancelable(false)
                                    .setNegativeButton("不用了", ((dialog, which) -> finish()))
                                    .setPositiveButton("再学一遍", (dialog, which) -> resetUserAbilityByItemType()).show();
                        } else {
                            dismissStudyPathDialog();
                            ToastUtils.showShort(KETTestWritingActivity.this, "暂无数据");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissStudyPathDialog();
                        ToastUtils.showShort(KETTestWritingActivity.this, "请求失败");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Fetches a question set for the bean's id and opens the screen matching the first item's
     * type. It passes the same four extras this screen received and then finishes this one.
     */
    private void obtainAdaptivePraxis(SubTypesBean mBean) {
        getUserApi().obtainAdaptivePraxis(SpUtils.getPrDeviceId(), mBean.getTkId()).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResult<PaperPraxisBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        nextPraxisDisposable = d;
                        // Creates a spinner only when none is showing, so a call chained from
                        // obtainStudyPath keeps the existing one.
                        if (obtainStudyPathDialog == null || !obtainStudyPathDialog.isShow()) {
                            obtainStudyPathDialog = new XPopup.Builder(KETTestWritingActivity.this).hasShadowBg(false).dismissOnTouchOutside(false).asLoading().show();
                        }
                    }

                    @Override
                    public void onNext(HttpResult<PaperPraxisBean> httpResult) {
                        // The spinner is closed before routing or toasting.
                        if (obtainStudyPathDialog != null && obtainStudyPathDialog.isShow()) {
                            obtainStudyPathDialog.dismiss();
                            obtainStudyPathDialog = null;
                        }

                        if (httpResult.getStatus() == 200 && httpResult.getResult() != null && httpResult.getResult().getContent() != null && !httpResult.getResult().getContent().isEmpty()) {
                            // Types "1", "4", "8" and "12" open KETTest121Activity.
                            if ("1".equals(httpResult.getResult().getContent().get(0).getItemType()) || "4".equals(httpResult.getResult().getContent().get(0).getItemType()) || "8".equals(httpResult.getResult().getContent().get(0).getItemType()) || "12".equals(httpResult.getResult().getContent().get(0).getItemType())) {
                                Intent mIntent = new Intent(KETTestWritingActivity.this, KETTest121Activity.class);
                                Bundle mBundle = new Bundle();
                                mBundle.putString("flag_paper_or_part", mPaperOrType);
                                mBundle.putString("flag_itemtype", mItemType);
                                mBundle.putSerializable("flag_study_path", mBean);
                                mBundle.putSerializable("flag_adaptive_praxis_bean", httpResult.getResult());
                                mIntent.putExtras(mBundle);
                                startActivity(mIntent);
                                finish();
                            } else if ("2".equals(httpResult.getResult().getContent().get(0).getItemType()) || "3".equals(httpResult.getResult().getContent().get(0).getItemType()) || "10".equals(httpResult.getResult().getContent().get(0).getItemType()) || "13".equals(httpResult.getResult().getContent().get(0).getItemType()) || "16".equals(httpResult.getResult().getContent().get(0).getItemType()) || "17".equals(httpResult.getResult().getContent().get(0).getItemType()) || "18".equals(httpResult.getResult().getContent().get(0).getItemType()) || "19".equals(httpResult.getResult().getContent().get(0).getItemType()) || "20".equals(httpResult.getResult().getContent().get(0).getItemType()) || "21".equals(httpResult.getResult().getContent().get(0).getItemType()) || "22".equals(httpResult.getResult().getContent().get(0).getItemType()) || "23".equals(httpResult.getResult().getContent().get(0).getItemType()) || "24".equals(httpResult.getResult().getContent().get(0).getItemType()) || "25".equals(httpResult.getResult().getContent().get(0).getItemType()) || "26".equals(httpResult.getResult().getContent().get(0).getItemType()) || "27".equals(httpResult.getResult().getContent().get(0).getItemType())) {
                                Intent mIntent = new Intent(KETTestWritingActivity.this, KETTest12nActivity.class);
                                Bundle mBundle = new Bundle();
                                mBundle.putString("flag_paper_or_part", mPaperOrType);
                                mBundle.putString("flag_itemtype", mItemType);
                                mBundle.putSerializable("flag_study_path", mBean);
                                mBundle.putSerializable("flag_adaptive_praxis_bean", httpResult.getResult());
                                mIntent.putExtras(mBundle);
                                startActivity(mIntent);
                                finish();
                            } else if ("5".equals(httpResult.getResult().getContent().get(0).getItemType()) || "9".equals(httpResult.getResult().getContent().get(0).getItemType()) || "11".equals(httpResult.getResult().getContent().get(0).getItemType())  || "14".equals(httpResult.getResult().getContent().get(0).getItemType())  || "15".equals(httpResult.getResult().getContent().get(0).getItemType())) {
                                Intent mIntent = new Intent(KETTestWritingActivity.this, KETTestWritingActivity.class);
                                Bundle mBundle = new Bundle();
                                mBundle.putString("flag_paper_or_part", mPaperOrType);
                                mBundle.putString("flag_itemtype", mItemType);
                                mBundle.putSerializable("flag_study_path", mBean);
                                mBundle.putSerializable("flag_adaptive_praxis_bean", httpResult.getResult());
                                mIntent.putExtras(mBundle);
                                startActivity(mIntent);
                                finish();
                            } else {
                                ToastUtils.showShort(KETTestWritingActivity.this, "试题参数错误");
                            }
                        } else {
                            // A non-200 reply or an empty content list ends the flow with a toast.
                            ToastUtils.showShort(KETTestWritingActivity.this, "暂无数据");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissStudyPathDialog();
                        ToastUtils.showShort(KETTestWritingActivity.this, "请求失败");

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Resets progress for the whole item type and then restarts with obtainStudyPath. On success
     * it also turns the AI push tip flag on if it is off.
     */
    private void resetUserAbilityByItemType() {
        getUserApi().resetUserAbilityByItemType(SpUtils.getPrDeviceId(), mItemType).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResult<Object>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        resetByItemTypeDialog = new XPopup.Builder(KETTestWritingActivity.this).hasShadowBg(false).dismissOnTouchOutside(false).asLoading().show();
                    }

                    @Override
                    public void onNext(HttpResult<Object> httpResult) {
                        if (resetByItemTypeDialog != null && resetByItemTypeDialog.isShow()) {
                            resetByItemTypeDialog.dismiss();
                            resetByItemTypeDialog = null;
                        }
                        if (httpResult.getStatus() == 200) {
                            if (!SpUtils.isShowAiPushTip()) {
                                SpUtils.setShowAiPushTip(true);
                            }
                            obtainStudyPath();
                        } else {
                            ToastUtils.showShort(KETTestWritingActivity.this, "请求失败");
                        }
                    }


                    @Override
                    public void onError(Throwable e) {
                        if (resetByItemTypeDialog != null && resetByItemTypeDialog.isShow()) {
                            resetByItemTypeDialog.dismiss();
                            resetByItemTypeDialog = null;
                        }
                        ToastUtils.showShort(KETTestWritingActivity.this, "请求失败");
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }


    /**
     * Resets progress for one knowledge point, then builds a study-path bean from the reply and
     * fetches new questions with it.
     */
    private void resetUserAbilityByKnowId(SubTypesBean mTempSubTypesBean) {
        getUserApi().resetUserAbilityByKnow(SpUtils.getPrDeviceId(), mTempSubTypesBean.getKnowId()).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResult<ResetByKnowBackBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        resetByKnowIdDialog = new XPopup.Builder(KETTestWritingActivity.this).hasShadowBg(false).dismissOnTouchOutside(false).asLoading().show();
                    }


                    @Override
                    public void onNext(HttpResult<ResetByKnowBackBean> httpResult) {
                        if (resetByKnowIdDialog != null && resetByKnowIdDialog.isShow()) {
                            resetByKnowIdDialog.dismiss();
                            resetByKnowIdDialog = null;
                        }

                        if (httpResult.getStatus() == 200 && httpResult.getResult() != null) {
                            SubTypesBean mBean = new SubTypesBean();
                            mBean.setKnowId(httpResult.getResult().getKnowId());
                            mBean.setTkId(httpResult.getResult().getTkId());
                            mBean.setMasterProgress(httpResult.getResult().getMasterProgress());
                            mBean.setKnowName(httpResult.getResult().getKnowName());
                            mBean.setRemainingPraxis(httpResult.getResult().getRemainingPraxis());
                            obtainAdaptivePraxis(mBean);
                        } else {
                            ToastUtils.showShort(KETTestWritingActivity.this, "暂无数据");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (resetByKnowIdDialog != null && resetByKnowIdDialog.isShow()) {
                            resetByKnowIdDialog.dismiss();
                            resetByKnowIdDialog = null;
                        }
                        ToastUtils.showShort(KETTestWritingActivity.this, "请求失败");
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    /**
     * Negative positions are ignored. Any real page change pauses all players so audio from the
     * previous page stops.
     */
    private void dealMp(int position) {
        if (position < 0) {
            return;
        }
        pauseAllMediaPlayer();
    }

    /**
     * Returns the adapter, or null before setDataToView has built it.
     */
    public TestAdapter getAdapter() {
        if (adapter != null) {
            return adapter;
        }
        return null;
    }

    /**
     * Does nothing when there is no adapter yet.
     */
    public void pauseAllMediaPlayer() {
        if (getAdapter() != null) getAdapter().pauseAllMediaPlayer();
    }

    public void releaseAllMediaPlayer() {
        if (getAdapter() != null) getAdapter().releaseAllMediaPlayer();
    }


    /**
     * Playback is paused whenever the screen leaves the foreground.
     */
    @Override
    public void onPause() {
        super.onPause();
        pauseAllMediaPlayer();
    }

    @Override
    public void onDestroy() {
        // Only the study-path or question-fetch subscription is cancelled here. Players are
        // released after the base class teardown.
        if (nextPraxisDisposable != null) {
            nextPraxisDisposable.dispose();
        }
        super.onDestroy();
        releaseAllMediaPlayer();
    }


}
