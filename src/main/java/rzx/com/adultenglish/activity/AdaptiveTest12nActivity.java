/*
 * Runs an adaptive practice session: it asks the server for the study path for this device and
 * paper type, fills a task bar with the returned knowledge point, then loads that point's
 * questions into a two-page ViewPager with a question fragment on page 0 and an answer-sheet
 * fragment on page 1. The two requests are chained, and one loading popup covers both. The
 * question fragment reports its scroll position back here, and the latest position picks the
 * question that the favourite icon and favourite toggle act on. When the server returns no study
 * path, the user may reset progress, which restarts this screen with the same extras.
 */
package rzx.com.adultenglish.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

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

import rzx.com.adultenglish.R;
import rzx.com.adultenglish.adapter.TestVpAdapter;
import rzx.com.adultenglish.base.BaseActivity;
import rzx.com.adultenglish.base.BaseFragment;
import rzx.com.adultenglish.bean.AdaptivePraxisSubmitBackBean;
import rzx.com.adultenglish.bean.HttpResult;
import rzx.com.adultenglish.bean.PaperPraxisBean;
import rzx.com.adultenglish.bean.SubTypesBean;
import rzx.com.adultenglish.fragment.AdaptiveSheetFragment;
import rzx.com.adultenglish.fragment.AdaptiveTestFragment;
import rzx.com.adultenglish.listener.TestFragmentRvScrollListener;
import rzx.com.adultenglish.utils.SpUtils;
import rzx.com.adultenglish.utils.StatusBarUtils;
import rzx.com.adultenglish.utils.ToastUtils;

public class AdaptiveTest12nActivity extends BaseActivity {
    /**
     * Loading popup opened by obtainStudyPath and closed by whichever of the two chained load
     * requests finishes first with a result or an error.
     */
    private BasePopupView initDialog;
    /**
     * Holds only the two load requests, so onDestroy can dispose them; the reset and favourite
     * requests are not added here.
     */
    private final CompositeDisposable loadDisposables = new CompositeDisposable();
    @BindView(R.id.viewpager)
    ViewPager viewPager;
    @BindView(R.id.iv_fav)
    ImageView ivFav;
    @BindView(R.id.iv_sheet)
    ImageView ivSheet;
    @BindView(R.id.iv_config)
    ImageView ivConfig;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.iv_arrow)
    ImageView ivArrow;
    @BindView(R.id.ll_task_bar)
    LinearLayout ll_taskBar;
    /**
     * Task-bar views looked up by findViewbyIds rather than bound through annotations; they are
     * filled by setDataToTaskTabInfo and updateTaskTabInfo.
     */
    LinearLayout ll_knowPoint;
    LinearLayout ll_masterProgress;
    LinearLayout ll_workload;
    TextView tv_knowPoint;
    ProgressBar pb_masterProgress;
    TextView tv_masterProgress;
    TextView tv_workload;
    BasePopupView favDialog;
    BasePopupView cancelFavDialog;
    private BasePopupView resetDialog;
    /**
     * Page order matters: index 0 is the question fragment and index 1 the answer sheet, and the
     * page listener, toolbar icons and sheet button all depend on those indexes.
     */
    private List<BaseFragment> baseFragmentList;
    AdaptiveTestFragment testFragment;
    AdaptiveSheetFragment sheetFragment;
    private String paperType = null;
    private String paperTitle = null;
    private String paperId = null;
    /**
     * Stays null until obtainAdaptivePraxis gets a 200 with a result; updateToolBarMenuStatus,
     * delFavClick and dealTextConfigClick all do nothing while it is null.
     */
    private PaperPraxisBean mPaperPraxisBean = null;

    @Override
    protected int initLayoutId() {
        return R.layout.activity_adaptive_test12n;
    }

    @Override
    protected void initStatusBar() {
        StatusBarUtils.setStatusBar(this, true, true);
    }

    @Override
    protected void initViewConfig() {
        // The extras keys "type", "id" and "title" match those written by go2NewActivity, so a
        // restarted screen reads back the same paper.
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
        // Selecting a page refreshes the toolbar icons, and moving to the answer sheet (page 1)
        // pauses the question fragment's media players so audio does not keep playing behind the
        // sheet.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                updateToolBarMenuStatus();
                if (i == 1) {
                    getTestFragment().pauseAllMediaPlayer();
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // Runs after the toolbar setup so the task-bar fields are set before any network callback
        // writes to them.
        findViewbyIds();
    }

    @Override
    protected void loadNetData() {
        obtainStudyPath();
    }

    private void obtainStudyPath() {
        // The request runs on a new thread and its callbacks run on the main thread, so each
        // callback may touch views directly.
        getUserApi().obtainStudyPath(SpUtils.getPrDeviceId(), paperType).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<HttpResult<SubTypesBean>>() {
            @Override
            public void onSubscribe(Disposable d) {
                loadDisposables.add(d);
                // On success obtainAdaptivePraxis closes the loading popup opened here, so one
                // spinner covers both chained requests; otherwise this observer closes it.
                initDialog = new XPopup.Builder(AdaptiveTest12nActivity.this).hasShadowBg(false).dismissOnTouchOutside(false).asLoading().show();
            }

            @Override
            public void onNext(HttpResult<SubTypesBean> value) {
                // A 200 with a result fills the task bar and chains the question request with that
                // result's tkId. A 200 with a null result asks whether to study again. Any other
                // status shows a no-data toast.
                if (value.getStatus() == 200 && value.getResult() != null) {
                    setDataToTaskTabInfo(value.getResult());
                    obtainAdaptivePraxis(value.getResult().getTkId());
                } else if (value.getStatus() == 200 && value.getResult() == null) {
                    if (initDialog != null && initDialog.isShow()) {
                        initDialog.dismiss();
                    }
                    // The dialog is not cancelable, so the user must pick a button: the negative
                    // one closes the screen and the positive one resets progress for this paper
                    // type.
                    new androidx.appcompat.app.AlertDialog.Builder(AdaptiveTest12nActivity.this)
                            .setTitle("提示")
                            .setMessage("您已通过该题型下所有知识点，是否再学一遍？")
                            .setCancelable(false)
                            .setNegativeButton("不用了", (dialog, which) -> {
                                AdaptiveTest12nActivity.this.finish();
                            })
                            .setPositiveButton("再学一遍",
                                    (dialog, which) -> {
                                        resetUserAbilityByItemType();
                                    })
                            .show();
                } else {
                    if (initDialog != null && initDialog.isShow()) {
                        initDialog.dismiss();
                    }
                    ToastUtils.showShort(AdaptiveTest12nActivity.this, "暂无数据");
                }

            }

            @Override
            public void onError(Throwable e) {
                if (initDialog != null && initDialog.isShow()) {
                    initDialog.dismiss();
                }
                ToastUtils.showShort(AdaptiveTest12nActivity.this, "请求失败");
            }

            @Override
            public void onComplete() {

            }
        });
    }

    private void resetUserAbilityByItemType() {
        // Sent with the same device id and paper type as obtainStudyPath, so the reset applies to
        // the item type whose path came back empty.
        getUserApi().resetUserAbilityByItemType(SpUtils.getPrDeviceId(), paperType).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<HttpResult<Object>>() {
            @Override
            public void onSubscribe(Disposable d) {
                resetDialog = new XPopup.Builder(AdaptiveTest12nActivity.this).hasShadowBg(false).dismissOnTouchOutside(false).asLoading().show();
            }

            @Override
            public void onNext(HttpResult<Object> value) {
                if (resetDialog != null && resetDialog.isShow()) {
                    resetDialog.dismiss();
                }
                // After a successful reset the screen restarts itself through go2NewActivity, so
                // the study path is fetched again from the start. A non-200 status closes the
                // spinner and shows a failure toast.
                if (value.getStatus() == 200) {
                    // Sets the AI push tip flag to true after a successful reset, writing it only
                    // when it is not already set.
                    if (!SpUtils.isShowAiPushTip()) {
                        SpUtils.setShowAiPushTip(true);
                    }
                    go2NewActivity();
                } else {
                    ToastUtils.showShort(AdaptiveTest12nActivity.this, "请求失败");
                }
            }

            @Override
            public void onError(Throwable e) {
                if (resetDialog != null && resetDialog.isShow()) {
                    resetDialog.dismiss();
                }
                // A failed reset closes the screen rather than showing the prompt again.
                finish();
            }

            @Override
            public void onComplete() {

            }
        });
    }

    private void obtainAdaptivePraxis(String tkId) {
        // Second step of the load chain, called only from obtainStudyPath with the tkId of the
        // knowledge point just shown in the task bar.
        getUserApi().obtainAdaptivePraxis(SpUtils.getPrDeviceId(), tkId).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<HttpResult<PaperPraxisBean>>() {
            @Override
            public void onSubscribe(Disposable d) {
                loadDisposables.add(d);
            }

            @Override
            public void onNext(HttpResult<PaperPraxisBean> value) {
                // Closes the popup opened in obtainStudyPath, whether or not the questions arrive.
                if (initDialog != null && initDialog.isShow()) {
                    initDialog.dismiss();
                }
                // Only a 200 with a result sets mPaperPraxisBean and builds the pages; on any
                // other status the pager stays empty and the toolbar icons stay as they are.
                if (value.getStatus() == 200 && value.getResult() != null) {
                    mPaperPraxisBean = value.getResult();
                    setDataToView();
                } else {
                    ToastUtils.showShort(AdaptiveTest12nActivity.this, "暂无数据");
                }

            }

            @Override
            public void onError(Throwable e) {
                if (initDialog != null && initDialog.isShow()) {
                    initDialog.dismiss();
                }
                ToastUtils.showShort(AdaptiveTest12nActivity.this, "请求失败");
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * The casts assume these ids belong to a LinearLayout, TextView or ProgressBar in the layout;
     * a different widget type there would throw ClassCastException.
     */
    private void findViewbyIds() {
        ll_knowPoint = (LinearLayout) findViewById(R.id.ll_know_point);
        ll_masterProgress = (LinearLayout) findViewById(R.id.ll_master_progress);
        ll_workload = (LinearLayout) findViewById(R.id.ll_workload);
        tv_knowPoint = (TextView) findViewById(R.id.tv_know_point);
        pb_masterProgress = (ProgressBar) findViewById(R.id.pb_master_progress);
        tv_masterProgress = (TextView) findViewById(R.id.tv_master_progress);
        tv_workload = (TextView) findViewById(R.id.tv_workload);
    }

    /**
     * Called on page changes and on each position report from the question fragment. Page 0 shows
     * the favourite, sheet and settings icons and sets the favourite image level from the current
     * question; any other page hides all three.
     */
    public void updateToolBarMenuStatus() {
        if (mPaperPraxisBean == null) {
            return;
        }
        if (viewPager.getCurrentItem() == 0) {
            if (ivFav.getVisibility() != View.VISIBLE) ivFav.setVisibility(View.VISIBLE);
            if (ivSheet.getVisibility() != View.VISIBLE) ivSheet.setVisibility(View.VISIBLE);
            if (ivConfig.getVisibility() != View.VISIBLE) ivConfig.setVisibility(View.VISIBLE);
            // Image level 1 shows the collected state and level 0 the uncollected one, matching
            // the levels set after a favourite request succeeds.
            if (mPaperPraxisBean.getContent().get(latestRecyclerViewPosition).isCollect()) {
                ivFav.setImageLevel(1);
            } else {
                ivFav.setImageLevel(0);
            }
        } else {
            if (ivFav.getVisibility() != View.GONE) ivFav.setVisibility(View.GONE);
            if (ivSheet.getVisibility() != View.GONE) ivSheet.setVisibility(View.GONE);
            if (ivConfig.getVisibility() != View.GONE) ivConfig.setVisibility(View.GONE);
        }
    }

    /**
     * Both positions start at -1 and are replaced by the question fragment's listener through
     * onTestPositionChange; only the latest one is read in this class.
     */
    private int previousRecyclerViewPosition = -1;
    private int latestRecyclerViewPosition = -1;

    @OnClick({R.id.iv_fav, R.id.iv_sheet, R.id.iv_config, R.id.tv_know_point, R.id.iv_arrow})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_fav://收藏
                delFavClick();
                break;
            case R.id.iv_sheet://答题卡
                // The sheet button only moves from the question page to the answer sheet; going
                // back from page 1 is left to swiping, since the icon is hidden there.
                if (viewPager != null && viewPager.getCurrentItem() == 0) {
                    if (viewPager.getCurrentItem() == 0) {
                        viewPager.setCurrentItem(1);
                    } else if (viewPager.getCurrentItem() == 1) {
                        viewPager.setCurrentItem(0);
                    }
                }
                break;
            case R.id.iv_arrow://展开收起
                // Collapses only when both rows are visible and expands in every other case. For
                // example, if only one row is hidden, a tap shows both and sets the arrow to level
                // 0.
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
            case R.id.iv_config://更多设置
                dealTextConfigClick();
                break;
            case R.id.tv_know_point://知识点解析
                // Opens the knowledge point detail for mStudyknowId, which holds whichever tkId
                // the task bar last showed, from the initial path or a later submit result.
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

    public void delFavClick() {
        // Toggles the favourite state of the question at latestRecyclerViewPosition: a collected
        // question is removed from favourites, otherwise it is added. Both calls pass the device
        // id, "1", an empty string and the question's item id.
        if (mPaperPraxisBean != null && mPaperPraxisBean.getContent() != null && !mPaperPraxisBean.getContent().isEmpty()) {
            if (mPaperPraxisBean.getContent().get(latestRecyclerViewPosition) != null) {
                // The local isCollect flag and the icon change only after the server answers 200,
                // so a failed request leaves the question's state and icon unchanged.
                if (mPaperPraxisBean.getContent().get(latestRecyclerViewPosition).isCollect()) {
                    //取消收藏
                    getUserApi().delFavorite(SpUtils.getPrDeviceId(), "1", "", mPaperPraxisBean.getContent().get(latestRecyclerViewPosition).getItemId()).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<HttpResult<Object>>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            cancelFavDialog = new XPopup.Builder(AdaptiveTest12nActivity.this).hasShadowBg(false).dismissOnTouchOutside(false).asLoading().show();
                        }

                        @Override
                        public void onNext(HttpResult<Object> value) {
                            if (cancelFavDialog != null && cancelFavDialog.isShow()) {
                                cancelFavDialog.dismiss();
                            }
                            if (value.getStatus() == 200) {
                                // Updates the cached bean too, so a later updateToolBarMenuStatus
                                // for this question shows the uncollected icon.
                                mPaperPraxisBean.getContent().get(latestRecyclerViewPosition).setCollect(false);
                                ivFav.setImageLevel(0);
                                ToastUtils.showShort(AdaptiveTest12nActivity.this, "取消收藏成功");
                            } else {
                                ToastUtils.showShort(AdaptiveTest12nActivity.this, "请求失败");
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            if (cancelFavDialog != null && cancelFavDialog.isShow()) {
                                cancelFavDialog.dismiss();
                            }
                            ToastUtils.showShort(AdaptiveTest12nActivity.this, "请求失败");
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
                } else {
                    //收藏
                    getUserApi().addFavorite(SpUtils.getPrDeviceId(), "1", "", mPaperPraxisBean.getContent().get(latestRecyclerViewPosition).getItemId()).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<HttpResult<Object>>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            favDialog = new XPopup.Builder(AdaptiveTest12nActivity.this).hasShadowBg(false).dismissOnTouchOutside(false).asLoading().show();
                        }

                        @Override
                        public void onNext(HttpResult<Object> value) {
                            if (favDialog != null && favDialog.isShow()) {
                                favDialog.dismiss();
                            }
                            if (value.getStatus() == 200) {
                                // Mirrors the removal branch: the flag is set to true so the icon
                                // stays at level 1 when the user scrolls back to this question.
                                mPaperPraxisBean.getContent().get(latestRecyclerViewPosition).setCollect(true);
                                ivFav.setImageLevel(1);
                                ToastUtils.showShort(AdaptiveTest12nActivity.this, "收藏成功");
                            } else {
                                ToastUtils.showShort(AdaptiveTest12nActivity.this, "请求失败");
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            if (favDialog != null && favDialog.isShow()) {
                                favDialog.dismiss();
                            }
                            ToastUtils.showShort(AdaptiveTest12nActivity.this, "请求失败");
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
                }
            }
        }
    }

    public void dealTextConfigClick() {
        // The popup is shown only once questions are loaded, because a size change is applied
        // through the question fragment's adapter.
        if (mPaperPraxisBean != null && mPaperPraxisBean.getContent() != null && !mPaperPraxisBean.getContent().isEmpty()) {
            // An attach popup anchored to the toolbar holds three size choices: 14, 16 and 19.
            new XPopup.Builder(this).hasShadowBg(false).atView(toolbar).asCustom(new AttachPopupView(this) {
                @Override
                protected int getImplLayoutId() {
                    return R.layout.layout_more_config;
                }

                @Override
                protected void onCreate() {
                    super.onCreate();
                    // The stored size is highlighted in blue; any other stored value leaves all
                    // three choices in their default colour.
                    if (SpUtils.getTextSize() == 14) {
                        ((TextView) (findViewById(R.id.tv_size14))).setTextColor(getResources().getColor(R.color.colorBlue));
                    } else if (SpUtils.getTextSize() == 16) {
                        ((TextView) (findViewById(R.id.tv_size16))).setTextColor(getResources().getColor(R.color.colorBlue));
                    } else if (SpUtils.getTextSize() == 19) {
                        ((TextView) (findViewById(R.id.tv_size19))).setTextColor(getResources().getColor(R.color.colorBlue));
                    }
                    findViewById(R.id.tv_size14).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The size is saved only when the fragment and its adapter exist, and
                            // notifyDataSetChanged makes the visible items redraw with the new
                            // size. The popup closes in every case.
                            if (getTestFragment() != null && getTestFragment().getAdapter() != null) {
                                SpUtils.setTextSize(14);
                                getTestFragment().getAdapter().notifyDataSetChanged();
                            }
                            dismiss();
                        }
                    });
                    findViewById(R.id.tv_size16).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (getTestFragment() != null && getTestFragment().getAdapter() != null) {
                                SpUtils.setTextSize(16);
                                getTestFragment().getAdapter().notifyDataSetChanged();
                            }
                            dismiss();
                        }
                    });
                    findViewById(R.id.tv_size19).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (getTestFragment() != null && getTestFragment().getAdapter() != null) {
                                SpUtils.setTextSize(19);
                                getTestFragment().getAdapter().notifyDataSetChanged();
                            }
                            dismiss();
                        }
                    });
                }
            }).show();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar up arrow and the system back key both go through
            // onToolBarAndMenuBackPressed, so back closes the screen even while the answer sheet
            // is showing.
            case android.R.id.home:
                onToolBarAndMenuBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        onToolBarAndMenuBackPressed();
    }

    public void onToolBarAndMenuBackPressed() {
        finish();
    }

    private void setDataToView() {
        // Without at least one question no fragments or adapter are created, and the pager stays
        // empty.
        if (mPaperPraxisBean == null || mPaperPraxisBean.getContent() == null || mPaperPraxisBean.getContent().isEmpty()) {
            return;
        }
        // Fragments are created with a null argument bundle, so they reach their data through this
        // activity's public getters such as getTestPagerBean.
        testFragment = (AdaptiveTestFragment) AdaptiveTestFragment.instantiate(AdaptiveTest12nActivity.this,
                AdaptiveTestFragment.class.getName(), null);
        // Each position change from the question fragment records the previous and latest indexes
        // and refreshes the favourite icon for the newly current question.
        testFragment.setTestFragmentRvScrollListener(new TestFragmentRvScrollListener() {
            @Override
            public void onTestPositionChange(int previous, int latest) {
                previousRecyclerViewPosition = previous;
                latestRecyclerViewPosition = latest;
                updateToolBarMenuStatus();
            }
        });
        sheetFragment = (AdaptiveSheetFragment) AdaptiveSheetFragment.instantiate(AdaptiveTest12nActivity.this,
                AdaptiveSheetFragment.class.getName(), null);
        baseFragmentList = new ArrayList<>();
        baseFragmentList.add(testFragment);
        baseFragmentList.add(sheetFragment);
        TestVpAdapter adapter = new TestVpAdapter(AdaptiveTest12nActivity.this, getSupportFragmentManager(), baseFragmentList);
        viewPager.setAdapter(adapter);
        // With the offscreen limit equal to the page count (2), both fragments stay alive while
        // the user switches pages, so the answer sheet and question state are not rebuilt.
        viewPager.setOffscreenPageLimit(baseFragmentList.size());
    }

    /**
     * Returns the loaded question data, or null before obtainAdaptivePraxis succeeds.
     */
    public PaperPraxisBean getTestPagerBean() {
        return mPaperPraxisBean;
    }

    public ViewPager getViewPager() {
        if (viewPager != null) {
            return viewPager;
        } else {
            return null;
        }
    }

    /**
     * Returns null until setDataToView runs, so callers such as the settings popup check for null
     * first.
     */
    public AdaptiveTestFragment getTestFragment() {
        if (testFragment != null) {
            return testFragment;
        } else {
            return null;
        }
    }

    public AdaptiveSheetFragment getSheetFragment() {
        if (sheetFragment != null) {
            return sheetFragment;
        } else {
            return null;
        }
    }

    public String getPaperType() {
        return paperType;
    }

    public String getPaperTitle() {
        return paperTitle;
    }

    public String getPaperId() {
        return paperId;
    }

    /**
     * The knowledge point id passed to the detail screen; set from the study path at load time and
     * replaced by each later updateTaskTabInfo call.
     */
    private String mStudyknowId = null;

    /**
     * Refreshes the task bar from a submit result. It does not change the task bar's visibility,
     * which setDataToTaskTabInfo has already made visible during loading.
     */
    public void updateTaskTabInfo(AdaptivePraxisSubmitBackBean backBean) {
        mStudyknowId = backBean.getTkId();
        // An empty name clears the text; otherwise the name is wrapped in u tags so Html.fromHtml
        // renders it underlined as a link-like label.
        tv_knowPoint.setText(TextUtils.isEmpty(backBean.getName()) ? "" : Html.fromHtml("<u>" + backBean.getName() + "</u>"));
        pb_masterProgress.setProgress(backBean.getMasterProgress());
        // The bar and the label share one value, e.g. a mastery progress of 65 fills the bar to 65
        // and shows "65%".
        tv_masterProgress.setText(backBean.getMasterProgress() + "%");
        // The remaining count is shown with a plus sign, e.g. 12 becomes "12+道题".
        tv_workload.setText(backBean.getRemainingPraxis() + "+道题");
    }

    private void setDataToTaskTabInfo(SubTypesBean subTypesBean) {
        mStudyknowId = subTypesBean.getTkId();
        // The task bar is made visible here, only once a study path with a result has arrived.
        ll_taskBar.setVisibility(View.VISIBLE);
        tv_knowPoint.setText(TextUtils.isEmpty(subTypesBean.getKnowName()) ? "" : Html.fromHtml("<u>" + subTypesBean.getKnowName() + "</u>"));
        pb_masterProgress.setProgress(subTypesBean.getMasterProgress());
        tv_masterProgress.setText(subTypesBean.getMasterProgress() + "%");
        tv_workload.setText(subTypesBean.getRemainingPraxis() + "+道题");
    }

    /**
     * Restarts this screen with the same id, type and title, so the new instance loads the study
     * path from the beginning.
     */
    public void go2NewActivity() {
        Intent intent = new Intent(AdaptiveTest12nActivity.this, AdaptiveTest12nActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("id", paperId);
        bundle.putString("type", paperType);
        bundle.putString("title", paperTitle);
        intent.putExtras(bundle);
        startActivity(intent);
        // Finishing after startActivity removes the old instance, so back from the new one does
        // not return to the reset prompt.
        finish();
    }

    @Override
    protected void onDestroy() {
        // clear disposes the load requests, so their callbacks cannot touch views or show popups
        // after the activity is gone.
        loadDisposables.clear();
        super.onDestroy();
    }

}
