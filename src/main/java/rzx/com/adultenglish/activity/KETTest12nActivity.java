/*
 * Runs one step of an adaptive practice session. A ViewPager holds a question page and an
 * answer-sheet page, and a task bar shows the current study point, its mastery percent and its
 * remaining question count. initViewConfig reads the mode, item type, study-path bean and question
 * bean from the Intent extras, and loadNetData then fills the task bar and builds the two pages.
 * When go2NewActivity gets a submit result, the activity chains server requests for the study
 * path, resets and next questions. It then opens the activity that matches the first new
 * question's item type and finishes itself. latestRecyclerViewPosition picks the question that the
 * toolbar favorite icon reads and changes.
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
import rzx.com.adultenglish.bean.ResetByKnowBackBean;
import rzx.com.adultenglish.bean.SubTypesBean;
import rzx.com.adultenglish.fragment.KETSheetFragment;
import rzx.com.adultenglish.fragment.KETTestFragment;
import rzx.com.adultenglish.listener.TestFragmentRvScrollListener;
import rzx.com.adultenglish.utils.SpUtils;
import rzx.com.adultenglish.utils.StatusBarUtils;
import rzx.com.adultenglish.utils.ToastUtils;

/**
 * Every network callback below is observed on the main thread, so fields and views are read and
 * written only from that thread.
 */
public class KETTest12nActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.viewpager)
    ViewPager viewPager;
    /**
     * mPaperOrType holds the mode extra that go2NewActivity compares with "flag_paper" and
     * "flag_part". mItemType is sent with the study-path and reset-by-type requests and passed on
     * unchanged to the next activity.
     */
    private String mPaperOrType, mItemType = null;
    /**
     * Questions for this screen. If it is null or has empty content, setDataToView builds no pages
     * and the favorite and text-size handlers return early.
     */
    private PaperPraxisBean mTestPaperBean = null;
    /**
     * Study-path entry from the extras. loadNetData hands it to setDataToTaskTabInfo to fill the
     * task bar.
     */
    private SubTypesBean mSubTypesBean;
    /**
     * Page fragments in adapter order: index 0 is the question page and index 1 is the answer
     * sheet. The page checks in this class rely on that order.
     */
    private List<BaseFragment> baseFragmentList;
    /**
     * Set by the question fragment's scroll listener. latestRecyclerViewPosition is used as the
     * index into mTestPaperBean content for the favorite state and the favorite requests. Both
     * start at -1 until the first callback.
     */
    private int previousRecyclerViewPosition = -1, latestRecyclerViewPosition = -1;
    /**
     * Loading popups for the remove and add favorite requests. They are kept in fields so onNext
     * and onError can dismiss them and clear the reference.
     */
    BasePopupView favDialog, cancelFavDialog;
    @BindView(R.id.iv_fav)
    ImageView ivFav;
    @BindView(R.id.iv_sheet)
    ImageView ivSheet;
    @BindView(R.id.iv_config)
    ImageView ivConfig;
    LinearLayout ll_knowPoint, ll_masterProgress, ll_workload;
    ProgressBar pb_masterProgress;
    TextView tv_knowPoint, tv_masterProgress, tv_workload;
    KETTestFragment testFragment;
    KETSheetFragment sheetFragment;
    /**
     * obtainStudyPathDialog is shared by the study-path and question requests, so one loading
     * popup can cover a chain of both calls. The other two popups belong to the two reset
     * requests.
     */
    private BasePopupView obtainStudyPathDialog, resetByItemTypeDialog, resetByKnowIdDialog;
    /**
     * Holds the subscription of the most recent study-path or question request, so onDestroy can
     * dispose it.
     */
    private Disposable nextPraxisDisposable;
    @BindView(R.id.iv_arrow)
    ImageView ivArrow;
    @BindView(R.id.ll_task_bar)
    LinearLayout ll_taskBar;
    /**
     * Study point id taken from whichever task-bar source ran last. It is sent to the study detail
     * screen when the study point text is tapped.
     */
    private String mStudyknowId = null;

    @Override
    protected int initLayoutId() {
        return R.layout.activity_adaptive_test12n;
    }

    @Override
    protected void initStatusBar() {
        StatusBarUtils.setStatusBar(this, true, true);
    }

    /**
     * Reads the four extras when present; without extras the fields keep their null defaults. Sets
     * up the toolbar with an up arrow and an empty title, registers the page listener, and looks
     * up the task-bar views.
     */
    @Override
    protected void initViewConfig() {
        if (getIntent().getExtras() != null) {
            Bundle bundle = getIntent().getExtras();
            mPaperOrType = bundle.getString("flag_paper_or_part");
            mItemType = bundle.getString("flag_itemtype");
            mSubTypesBean = (SubTypesBean) bundle.getSerializable("flag_study_path");
            mTestPaperBean = (PaperPraxisBean) bundle.getSerializable("flag_adaptive_praxis_bean");
        }
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle("");
        }

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            // Toolbar icons are refreshed on every page change. Moving to the sheet page (index 1)
            // pauses the question fragment's media players, so audio does not keep playing behind
            // the sheet.
            @Override
            public void onPageSelected(int position) {
                updateToolBarMenuStatus();
                if (position == 1) {
                    getTestFragment().pauseAllMediaPlayer();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // Must run before loadNetData, because setDataToTaskTabInfo writes to the views looked up
        // here.
        findViewbyIds();
    }

    /**
     * Makes no request itself. It fills the task bar from the study-path extra and then builds the
     * ViewPager pages from the question extra.
     */
    @Override
    protected void loadNetData() {
        setDataToTaskTabInfo(mSubTypesBean);
        setDataToView();
    }

    /**
     * The toolbar up arrow uses the same handler as the system back key. Both go through
     * onToolBarAndMenuBackPressed, which finishes the activity.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onToolBarAndMenuBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        onToolBarAndMenuBackPressed();
    }

    @OnClick({R.id.iv_arrow, R.id.tv_know_point, R.id.iv_config, R.id.iv_fav, R.id.iv_sheet})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_arrow:
                // Collapses the progress and workload rows only when both are visible; in every
                // other case both are shown. Image level 1 is the collapsed arrow and level 0 the
                // expanded one.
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
            // Opens the study detail screen for the current study point, passing mStudyknowId
            // under "key_know_id".
            case R.id.tv_know_point:
                Intent intent = new Intent(KETTest12nActivity.this, KnowStudyDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("key_know_id", mStudyknowId);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.iv_config:
                dealTextConfigClick();
                break;
            case R.id.iv_fav:
                delFavClick();
                break;
            case R.id.iv_sheet:
                // Acts only while the question page is current and then switches to the sheet
                // page. On the sheet page this icon is hidden by updateToolBarMenuStatus, so going
                // back is done by swiping or with the back key.
                if (viewPager != null && viewPager.getCurrentItem() == 0) {
                    if (viewPager.getCurrentItem() == 0) {
                        viewPager.setCurrentItem(1);
                        return;
                    } else if (viewPager.getCurrentItem() == 1) {
                        viewPager.setCurrentItem(0);
                    }
                }
                break;
        }
    }

    private void findViewbyIds() {
        ll_knowPoint = findViewById(R.id.ll_know_point);
        ll_masterProgress = findViewById(R.id.ll_master_progress);
        ll_workload = findViewById(R.id.ll_workload);
        tv_knowPoint = findViewById(R.id.tv_know_point);
        pb_masterProgress = findViewById(R.id.pb_master_progress);
        tv_masterProgress = findViewById(R.id.tv_master_progress);
        tv_workload = findViewById(R.id.tv_workload);
    }

    /**
     * Builds the pager only when questions exist. The question fragment goes in first and the
     * sheet second, which matches the index checks in onPageSelected, onClick and
     * updateToolBarMenuStatus.
     */
    private void setDataToView() {
        if (mTestPaperBean == null || mTestPaperBean.getContent() == null || mTestPaperBean.getContent().isEmpty()) {
            return;
        }
        testFragment = (KETTestFragment) KETTestFragment.instantiate(this, KETTestFragment.class.getName(), null);
        // Each scroll report from the question fragment stores both positions and refreshes the
        // toolbar, so the favorite icon follows the question in view.
        testFragment.setTestFragmentRvScrollListener(new TestFragmentRvScrollListener() {
            @Override
            public void onTestPositionChange(int previousPosition, int latestPosition) {
                previousRecyclerViewPosition = previousPosition;
                latestRecyclerViewPosition = latestPosition;
                updateToolBarMenuStatus();
            }
        });
        sheetFragment = (KETSheetFragment) KETSheetFragment.instantiate(this, KETSheetFragment.class.getName(), null);
        baseFragmentList = new ArrayList<>();
        baseFragmentList.add(testFragment);
        baseFragmentList.add(sheetFragment);
        TestVpAdapter vpAdapter = new TestVpAdapter(this, getSupportFragmentManager(), baseFragmentList);
        viewPager.setAdapter(vpAdapter);
        // The limit equals the list size (2), so neither fragment is destroyed while the user
        // swipes between the question and the sheet.
        viewPager.setOffscreenPageLimit(baseFragmentList.size());
    }

    /**
     * On the question page, shows the favorite, sheet and text-size icons and sets the favorite
     * image level from the current question's collect flag. Level 1 means collected and level 0
     * means not. On any other page it hides all three. The visibility checks avoid setting a value
     * that is already set.
     */
    public void updateToolBarMenuStatus() {
        if (mTestPaperBean == null) {
            return;
        }
        if (viewPager.getCurrentItem() == 0) {
            if (ivFav.getVisibility() != View.VISIBLE) {
                ivFav.setVisibility(View.VISIBLE);
            }
            if (ivSheet.getVisibility() != View.VISIBLE) {
                ivSheet.setVisibility(View.VISIBLE);
            }
            if (ivConfig.getVisibility() != View.VISIBLE) {
                ivConfig.setVisibility(View.VISIBLE);
            }
            // The index comes from the last scroll report, so it names the question currently in
            // view.
            if (mTestPaperBean.getContent().get(latestRecyclerViewPosition).isCollect()) {
                ivFav.setImageLevel(1);
            } else {
                ivFav.setImageLevel(0);
            }
        } else {
            if (ivFav.getVisibility() != View.GONE) {
                ivFav.setVisibility(View.GONE);
            }
            if (ivSheet.getVisibility() != View.GONE) {
                ivSheet.setVisibility(View.GONE);
            }
            if (ivConfig.getVisibility() != View.GONE) {
                ivConfig.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Toggles the favorite state of the question at latestRecyclerViewPosition. A collected
     * question is sent to delFavorite and any other to addFavorite, each with the device id, "1",
     * "" and the question's item id. The local flag and icon change only after a 200 status, so a
     * failed request leaves both as they were.
     */
    public void delFavClick() {
        if (mTestPaperBean == null || mTestPaperBean.getContent() == null || mTestPaperBean.getContent().isEmpty() || mTestPaperBean.getContent().get(latestRecyclerViewPosition) == null) {
            return;
        }
        if (mTestPaperBean.getContent().get(latestRecyclerViewPosition).isCollect()) {
            getUserApi().delFavorite(SpUtils.getPrDeviceId(), "1", "", mTestPaperBean.getContent().get(latestRecyclerViewPosition).getItemId())
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<HttpResult<Object>>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            // The loading dialog cannot be closed by touching outside it. It is
                            // dismissed in onNext and onError.
                            cancelFavDialog = new XPopup.Builder(KETTest12nActivity.this).hasShadowBg(false).dismissOnTouchOutside(false).asLoading().show();
                        }

                        @Override
                        public void onNext(HttpResult<Object> baseResponse) {
                            if (cancelFavDialog != null && cancelFavDialog.isShow()) {
                                cancelFavDialog.dismiss();
                                cancelFavDialog = null;
                            }
                            // Status 200 clears the collect flag and resets the icon to level 0.
                            // Any other status, like onError, only shows a request-failed toast.
                            if (baseResponse.getStatus() == 200) {
                                mTestPaperBean.getContent().get(latestRecyclerViewPosition).setCollect(false);
                                ivFav.setImageLevel(0);
                                ToastUtils.showShort(KETTest12nActivity.this, "取消收藏成功");
                            } else {
                                ToastUtils.showShort(KETTest12nActivity.this, "请求失败");
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            if (cancelFavDialog != null && cancelFavDialog.isShow()) {
                                cancelFavDialog.dismiss();
                                cancelFavDialog = null;
                            }
                            ToastUtils.showShort(KETTest12nActivity.this, "请求失败");
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        } else {
            // Mirror of the removal branch. Here a 200 status sets the collect flag and icon level
            // 1.
            getUserApi().addFavorite(SpUtils.getPrDeviceId(), "1", "", mTestPaperBean.getContent().get(latestRecyclerViewPosition).getItemId())
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<HttpResult<Object>>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            // Same non-dismissable loading popup as the removal request, stored in
                            // favDialog so both completion paths can close it.
                            favDialog = new XPopup.Builder(KETTest12nActivity.this).hasShadowBg(false).dismissOnTouchOutside(false).asLoading().show();
                        }

                        @Override
                        public void onNext(HttpResult<Object> baseResponse) {
                            if (favDialog != null && favDialog.isShow()) {
                                favDialog.dismiss();
                                favDialog = null;
                            }
                            if (baseResponse.getStatus() == 200) {
                                mTestPaperBean.getContent().get(latestRecyclerViewPosition).setCollect(true);
                                ivFav.setImageLevel(1);
                                ToastUtils.showShort(KETTest12nActivity.this, "收藏成功");
                            } else {
                                ToastUtils.showShort(KETTest12nActivity.this, "请求失败");
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            if (favDialog != null && favDialog.isShow()) {
                                favDialog.dismiss();
                                favDialog = null;
                            }
                            ToastUtils.showShort(KETTest12nActivity.this, "请求失败");
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
    }

    /**
     * Shows a text-size popup attached below the toolbar. A stored size of 14, 16 or 19 is
     * highlighted in green; any other stored value highlights nothing. Picking a size saves it
     * only when the question fragment and its adapter exist, then calls notifyDataSetChanged so
     * the questions redraw at the new size. The popup closes either way.
     */
    public void dealTextConfigClick() {
        if (mTestPaperBean == null || mTestPaperBean.getContent() == null || mTestPaperBean.getContent().isEmpty()) {
            return;
        }
        new XPopup.Builder(KETTest12nActivity.this).hasShadowBg(false).atView(toolbar).asCustom(new AttachPopupView(KETTest12nActivity.this) {

            @Override
            protected int getImplLayoutId() {
                return R.layout.layout_more_config;
            }

            @Override
            protected void onCreate() {
                super.onCreate();
                if (SpUtils.getTextSize() == 14) {
                    TextView text_size14 = findViewById(R.id.tv_size14);
                    text_size14.setTextColor(getResources().getColor(R.color.colorGreen));
                } else if (SpUtils.getTextSize() == 16) {
                    TextView text_size16 = findViewById(R.id.tv_size16);
                    text_size16.setTextColor(getResources().getColor(R.color.colorGreen));
                } else if (SpUtils.getTextSize() == 19) {
                    TextView text_size19 = findViewById(R.id.tv_size19);
                    text_size19.setTextColor(getResources().getColor(R.color.colorGreen));
                }
                findViewById(R.id.tv_size14).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View mview) {
                        // If the fragment or its adapter is missing, the stored size is left
                        // unchanged and the popup just closes. The same check is repeated for 16
                        // and 19 below.
                        if (getTestFragment() != null && getTestFragment().getAdapter() != null) {
                            SpUtils.setTextSize(14);
                            getTestFragment().getAdapter().notifyDataSetChanged();
                        }
                        dismiss();
                    }
                });
                findViewById(R.id.tv_size16).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View mview) {
                        if (getTestFragment() != null && getTestFragment().getAdapter() != null) {
                            SpUtils.setTextSize(16);
                            getTestFragment().getAdapter().notifyDataSetChanged();
                        }
                        dismiss();
                    }
                });
                findViewById(R.id.tv_size19).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View mview) {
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

    /**
     * The only exit path for the up arrow and the back key. It finishes without any prompt.
     */
    public void onToolBarAndMenuBackPressed() {
        finish();
    }

    /**
     * Disposing stops the callbacks of the pending study-path or question request, so they do not
     * run against a destroyed activity.
     */
    @Override
    protected void onDestroy() {
        if (nextPraxisDisposable != null) {
            nextPraxisDisposable.dispose();
        }
        super.onDestroy();
    }

    /**
     * Lets other components read the questions shown on this screen. This is the same object whose
     * collect flags the favorite handlers change.
     */
    public PaperPraxisBean getTestPagerBean() {
        return mTestPaperBean;
    }

    /**
     * Returns the bound ViewPager field; the result is null when the field is null.
     */
    public ViewPager getViewPager() {
        if (viewPager != null) {
            return viewPager;
        } else {
            return null;
        }
    }

    /**
     * Returns the question fragment, or null before setDataToView has created it. Callers in this
     * class check for null before using its adapter.
     */
    public KETTestFragment getTestFragment() {
        if (testFragment != null) {
            return testFragment;
        } else {
            return null;
        }
    }

    /**
     * Refreshes the task bar from a submit result. It also replaces mStudyknowId, so a later tap
     * on the study point opens the new one.
     */
    public void updateTaskTabInfo(AdaptivePraxisSubmitBackBean bean) {
        mStudyknowId = bean.getTkId();
        // A non-empty name is shown underlined through HTML, and an empty or null name clears the
        // text.
        tv_knowPoint.setText(TextUtils.isEmpty(bean.getName()) ? "" : Html.fromHtml("<u>" + bean.getName() + "</u>"));
        // The same value drives the bar and the label. For example, 40 sets the bar to 40 and the
        // label to "40%".
        pb_masterProgress.setProgress(bean.getMasterProgress());
        tv_masterProgress.setText(bean.getMasterProgress() + "%");
        // The remaining count is followed by "+道题". For example, 5 shows "5+道题".
        tv_workload.setText(bean.getRemainingPraxis() + "+道题");
    }

    /**
     * Same display as updateTaskTabInfo, but fed from the study-path bean and its know name. It
     * also makes the task bar visible.
     */
    private void setDataToTaskTabInfo(SubTypesBean bean) {
        mStudyknowId = bean.getTkId();
        ll_taskBar.setVisibility(View.VISIBLE);
        tv_knowPoint.setText(TextUtils.isEmpty(bean.getKnowName()) ? "" : Html.fromHtml("<u>" + bean.getKnowName() + "</u>"));
        pb_masterProgress.setProgress(bean.getMasterProgress());
        tv_masterProgress.setText(bean.getMasterProgress() + "%");
        tv_workload.setText(bean.getRemainingPraxis() + "+道题");
    }

    /**
     * Decides what follows a submitted answer, and does nothing for a null result. In paper mode
     * it moves on to the next study point through obtainStudyPath, first showing a congratulation
     * dialog when the point was passed. In part mode it stays on the same study point. An unknown
     * mode only shows a toast.
     */
    public void go2NewActivity(AdaptivePraxisSubmitBackBean adaptivePraxisSubmitBackBean) {
        if (adaptivePraxisSubmitBackBean == null) {
            return;
        }

        if (mPaperOrType.equals("flag_paper")) {
            // The dialog cannot be cancelled, so the user must confirm before the next study path
            // is requested.
            if (adaptivePraxisSubmitBackBean.isPassStatus()) {
                new AlertDialog.Builder(this).setTitle("恭喜").setMessage("您已通过该知识点，继续下一个知识点的学习吧！").setCancelable(false).setPositiveButton("好的", (dialog, which) -> {
                    obtainStudyPath();
                }).show();
            } else {
                obtainStudyPath();
            }
        } else if (mPaperOrType.equals("flag_part")) {
            // Copies the submit result into a study-path bean: the result id becomes knowId, and
            // tkId, progress, name and remaining count are copied over. This bean is passed on to
            // the reset or question request and then forwarded to the next activity.
            SubTypesBean subTypesBean = new SubTypesBean();
            subTypesBean.setKnowId(adaptivePraxisSubmitBackBean.getId());
            subTypesBean.setTkId(adaptivePraxisSubmitBackBean.getTkId());
            subTypesBean.setMasterProgress(adaptivePraxisSubmitBackBean.getMasterProgress());
            subTypesBean.setKnowName(adaptivePraxisSubmitBackBean.getName());
            subTypesBean.setRemainingPraxis(adaptivePraxisSubmitBackBean.getRemainingPraxis());
            // A passed point asks whether to study it again. Declining finishes the screen, and
            // accepting resets progress for this know id. A point that is not passed goes straight
            // to fetching more questions for the same tkId.
            if (adaptivePraxisSubmitBackBean.isPassStatus()) {
                new AlertDialog.Builder(this).setTitle("恭喜").setMessage("您已通过该知识点，是否再学一遍？").setCancelable(false).setNegativeButton("不用了", (dialog, which) -> {
                    finish();
                }).setPositiveButton("再学一遍", (dialog, which) -> {
                    resetUserAbilityByKnowId(subTypesBean);
                }).show();
            } else {
                obtainAdaptivePraxis(subTypesBean);
            }
        } else {
            ToastUtils.showShort(KETTest12nActivity.this, "解析试题出错");
        }
    }

    /**
     * Closes the shared loading popup used by the study-path and question requests and drops the
     * reference, so the next request creates a fresh one.
     */
    private void dismissStudyPathDialog() {
        if (obtainStudyPathDialog != null && obtainStudyPathDialog.isShow()) {
            obtainStudyPathDialog.dismiss();
            obtainStudyPathDialog = null;
        }
    }

    /**
     * Asks the server for the next study point of mItemType. It has three outcomes: a point leads
     * to obtainAdaptivePraxis, a 200 status with no result means every point is passed and offers
     * a full reset, and any other status shows a no-data toast.
     */
    private void obtainStudyPath() {
        getUserApi().obtainStudyPath(SpUtils.getPrDeviceId(), mItemType)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResult<SubTypesBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // The disposable is overwritten by each chained request, so onDestroy
                        // always disposes the latest one.
                        nextPraxisDisposable = d;
                        obtainStudyPathDialog = new XPopup.Builder(KETTest12nActivity.this).hasShadowBg(false).dismissOnTouchOutside(false).asLoading().show();
                    }

                    @Override
                    public void onNext(HttpResult<SubTypesBean> baseResponse) {
                        // The loading popup is left open here on purpose. obtainAdaptivePraxis
                        // reuses it when it is still showing, so the user sees one continuous
                        // loader.
                        if (baseResponse.getStatus() == 200 && baseResponse.getResult() != null) {
                            obtainAdaptivePraxis(baseResponse.getResult());
                        } else if (baseResponse.getStatus() == 200 && baseResponse.getResult() == null) {
                            dismissStudyPathDialog();
                            new AlertDialog.Builder(KETTest12nActivity.this).setTitle("提示").setMessage("您已通过该题型下所有知识点，是否再学一遍？").setCancelable(false).setNegativeButton("不用了", (dialog, which) -> {
                                finish();
                            }).setPositiveButton("再学一遍", (dialog, which) -> {
                                resetUserAbilityByItemType();
                            }).show();
                        } else {
                            dismissStudyPathDialog();
                            ToastUtils.showShort(KETTest12nActivity.this, "暂无数据");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissStudyPathDialog();
                        ToastUtils.showShort(KETTest12nActivity.this, "请求失败");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Fetches questions for the bean's tkId. The item type of the first returned question picks
     * one of three activities. Each one gets the same four extras: the mode, mItemType, the
     * study-path bean and the new questions. This activity then finishes, so only one practice
     * screen stays on the back stack.
     */
    private void obtainAdaptivePraxis(SubTypesBean subTypesBean) {
        getUserApi().obtainAdaptivePraxis(SpUtils.getPrDeviceId(), subTypesBean.getTkId())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResult<PaperPraxisBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        nextPraxisDisposable = d;
                        // Creates a loader only if none is showing, so a loader left open by
                        // obtainStudyPath or a reset is reused.
                        if (obtainStudyPathDialog == null || !obtainStudyPathDialog.isShow()) {
                            obtainStudyPathDialog = new XPopup.Builder(KETTest12nActivity.this).hasShadowBg(false).dismissOnTouchOutside(false).asLoading().show();
                        }
                    }

                    @Override
                    public void onNext(HttpResult<PaperPraxisBean> baseResponse) {
                        if (obtainStudyPathDialog != null && obtainStudyPathDialog.isShow()) {
                            obtainStudyPathDialog.dismiss();
                            obtainStudyPathDialog = null;
                        }
                        // Needs a 200 status and a non-empty content list. Otherwise a no-data
                        // toast is shown and the current screen stays.
                        if (baseResponse.getStatus() == 200 && baseResponse.getResult() != null && baseResponse.getResult().getContent() != null && !baseResponse.getResult().getContent().isEmpty()) {
                            if ("1".equals(baseResponse.getResult().getContent().get(0).getItemType()) || "4".equals(baseResponse.getResult().getContent().get(0).getItemType()) || "8".equals(baseResponse.getResult().getContent().get(0).getItemType()) || "12".equals(baseResponse.getResult().getContent().get(0).getItemType())) {
                                //开启新的自适应测试
                                Intent intent = new Intent(KETTest12nActivity.this, KETTest121Activity.class);
                                // Bundle keys must match the ones initViewConfig reads, because
                                // the target screens are started with the same extras this
                                // activity receives.
                                Bundle bundle = new Bundle();
                                bundle.putString("flag_paper_or_part", mPaperOrType);
                                bundle.putString("flag_itemtype", mItemType);
                                bundle.putSerializable("flag_study_path", subTypesBean);
                                bundle.putSerializable("flag_adaptive_praxis_bean", baseResponse.getResult());
                                intent.putExtras(bundle);
                                startActivity(intent);
                                finish();
                            } else if ("2".equals(baseResponse.getResult().getContent().get(0).getItemType()) || "3".equals(baseResponse.getResult().getContent().get(0).getItemType()) ||
                                    "10".equals(baseResponse.getResult().getContent().get(0).getItemType()) || "13".equals(baseResponse.getResult().getContent().get(0).getItemType()) || "16".equals(baseResponse.getResult().getContent().get(0).getItemType()) || "17".equals(baseResponse.getResult().getContent().get(0).getItemType()) ||
                                    "18".equals(baseResponse.getResult().getContent().get(0).getItemType()) || "19".equals(baseResponse.getResult().getContent().get(0).getItemType()) || "20".equals(baseResponse.getResult().getContent().get(0).getItemType()) || "21".equals(baseResponse.getResult().getContent().get(0).getItemType()) || "22".equals(baseResponse.getResult().getContent().get(0).getItemType()) ||
                                    "23".equals(baseResponse.getResult().getContent().get(0).getItemType()) || "24".equals(baseResponse.getResult().getContent().get(0).getItemType()) || "25".equals(baseResponse.getResult().getContent().get(0).getItemType()) || "26".equals(baseResponse.getResult().getContent().get(0).getItemType()) || "27".equals(baseResponse.getResult().getContent().get(0).getItemType())) {
                                //开启新的自适应测试
                                Intent intent = new Intent(KETTest12nActivity.this, KETTest12nActivity.class);
                                // This group of item types restarts this same activity class with
                                // the new questions, and finish below removes the current
                                // instance.
                                Bundle bundle = new Bundle();
                                bundle.putString("flag_paper_or_part", mPaperOrType);
                                bundle.putString("flag_itemtype", mItemType);
                                bundle.putSerializable("flag_study_path", subTypesBean);
                                bundle.putSerializable("flag_adaptive_praxis_bean", baseResponse.getResult());
                                intent.putExtras(bundle);
                                startActivity(intent);
                                finish();
                            } else if ("5".equals(baseResponse.getResult().getContent().get(0).getItemType()) || "9".equals(baseResponse.getResult().getContent().get(0).getItemType()) || "11".equals(baseResponse.getResult().getContent().get(0).getItemType()) || "14".equals(baseResponse.getResult().getContent().get(0).getItemType()) || "15".equals(baseResponse.getResult().getContent().get(0).getItemType())) {
                                //开始新的写作测试
                                Intent intent = new Intent(KETTest12nActivity.this, KETTestWritingActivity.class);
                                // Types in this last group open the writing screen with the same
                                // set of extras.
                                Bundle bundle = new Bundle();
                                bundle.putString("flag_paper_or_part", mPaperOrType);
                                bundle.putString("flag_itemtype", mItemType);
                                bundle.putSerializable("flag_study_path", subTypesBean);
                                bundle.putSerializable("flag_adaptive_praxis_bean", baseResponse.getResult());
                                intent.putExtras(bundle);
                                startActivity(intent);
                                finish();
                            } else {
                                // An item type in none of the three groups leaves the user on this
                                // screen with a parameter-error toast.
                                ToastUtils.showShort(KETTest12nActivity.this, "试题参数错误");
                            }
                        } else {
                            ToastUtils.showShort(KETTest12nActivity.this, "暂无数据");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissStudyPathDialog();
                        ToastUtils.showShort(KETTest12nActivity.this, "请求失败");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Resets the user's progress for the whole item type. On a 200 status it turns on the push tip
     * flag if it is off, then requests the study path again. This is how "study everything again"
     * starts over.
     */
    private void resetUserAbilityByItemType() {
        getUserApi().resetUserAbilityByItemType(SpUtils.getPrDeviceId(), mItemType)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResult<Object>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        resetByItemTypeDialog = new XPopup.Builder(KETTest12nActivity.this).hasShadowBg(false).dismissOnTouchOutside(false).asLoading().show();
                    }

                    @Override
                    public void onNext(HttpResult<Object> baseResponse) {
                        if (resetByItemTypeDialog != null && resetByItemTypeDialog.isShow()) {
                            resetByItemTypeDialog.dismiss();
                            resetByItemTypeDialog = null;
                        }
                        // Only a 200 status continues. Any other status only shows a toast.
                        if (baseResponse.getStatus() == 200) {
                            if (!SpUtils.isShowAiPushTip()) {
                                SpUtils.setShowAiPushTip(true);
                            }
                            obtainStudyPath();
                        } else {
                            ToastUtils.showShort(KETTest12nActivity.this, "请求失败");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (resetByItemTypeDialog != null && resetByItemTypeDialog.isShow()) {
                            resetByItemTypeDialog.dismiss();
                            resetByItemTypeDialog = null;
                        }
                        ToastUtils.showShort(KETTest12nActivity.this, "请求失败");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Resets progress for one study point by its knowId. The server's answer carries the refreshed
     * point data, which is copied into a new study-path bean before questions for that point are
     * requested.
     */
    private void resetUserAbilityByKnowId(SubTypesBean subTypesBean) {
        getUserApi().resetUserAbilityByKnow(SpUtils.getPrDeviceId(), subTypesBean.getKnowId())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResult<ResetByKnowBackBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        resetByKnowIdDialog = new XPopup.Builder(KETTest12nActivity.this).hasShadowBg(false).dismissOnTouchOutside(false).asLoading().show();
                    }

                    @Override
                    public void onNext(HttpResult<ResetByKnowBackBean> baseResponse) {
                        if (resetByKnowIdDialog != null && resetByKnowIdDialog.isShow()) {
                            resetByKnowIdDialog.dismiss();
                            resetByKnowIdDialog = null;
                        }
                        // The new bean replaces the one built in go2NewActivity. The next screen
                        // therefore gets the reset progress and remaining count from the server,
                        // not the values from before the reset.
                        if (baseResponse.getStatus() == 200 && baseResponse.getResult() != null) {
                            SubTypesBean subTypesBean = new SubTypesBean();
                            subTypesBean.setKnowId(baseResponse.getResult().getKnowId());
                            subTypesBean.setTkId(baseResponse.getResult().getTkId());
                            subTypesBean.setMasterProgress(baseResponse.getResult().getMasterProgress());
                            subTypesBean.setKnowName(baseResponse.getResult().getKnowName());
                            subTypesBean.setRemainingPraxis(baseResponse.getResult().getRemainingPraxis());
                            obtainAdaptivePraxis(subTypesBean);
                        } else {
                            ToastUtils.showShort(KETTest12nActivity.this, "暂无数据");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (resetByKnowIdDialog != null && resetByKnowIdDialog.isShow()) {
                            resetByKnowIdDialog.dismiss();
                            resetByKnowIdDialog = null;
                        }
                        ToastUtils.showShort(KETTest12nActivity.this, "请求失败");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
