/*
 * Shows one wrong-book exercise passed in by Intent as a two-page ViewPager: the question fragment
 * on page 0 and the answer-sheet fragment on page 1. initViewConfig unpacks the bundle, fills the
 * progress counters and the knowledge-point bar, then builds the pager. The question fragment
 * reports scroll positions back through a listener, and latestRecyclerViewPosition then picks the
 * item that the toolbar favorite icon and its add/remove requests act on. obtainAdaptivePraxis
 * fetches the next exercise and opens the screen that matches its item type with the same bundle
 * keys, then finishes this screen.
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
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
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
import rzx.com.adultenglish.bean.HttpResult;
import rzx.com.adultenglish.bean.PaperPraxisBean;
import rzx.com.adultenglish.fragment.AdaptiveSheetWrongBookFragment;
import rzx.com.adultenglish.fragment.AdaptiveTestWrongBookFragment;
import rzx.com.adultenglish.listener.TestFragmentRvScrollListener;
import rzx.com.adultenglish.utils.SpUtils;
import rzx.com.adultenglish.utils.StatusBarUtils;
import rzx.com.adultenglish.utils.ToastUtils;

/**
 * Toolbar icons and counters are bound by ButterKnife; the done-count text and knowledge-point
 * views are looked up by hand in findViewbyIds, so that call must run before any of them is used.
 */
public class AdaptiveTest12nWrongBookActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.viewpager)
    ViewPager viewPager;

    @BindView(R.id.iv_fav)
    ImageView ivFav;

    @BindView(R.id.iv_sheet)
    ImageView ivSheet;

    @BindView(R.id.iv_config)
    ImageView ivConfig;

    @BindView(R.id.tv_current_wrong_time)
    TextView tv_currentwrongtime;

    @BindView(R.id.tv_totalwrongpraxisnum)
    TextView tv_totalpraxisnum;

    /**
     * One handler for all toolbar and task-bar clicks, told apart by view id; ids not listed here
     * reach the empty default.
     */
    @OnClick({R.id.iv_fav, R.id.iv_sheet, R.id.tv_donepraxisnum, R.id.iv_config, R.id.tv_know_point
    })
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_fav:
                delFavClick();
                break;
            case R.id.iv_sheet:
                // Only a click while page 0 is showing moves the pager, to the sheet on page 1;
                // while on page 1 the click returns without any change.
                if (viewPager != null && viewPager.getCurrentItem() == 0) {
                    if (viewPager.getCurrentItem() == 0) {
                        viewPager.setCurrentItem(1);
                    } else if (viewPager.getCurrentItem() == 1) {
                        viewPager.setCurrentItem(0);
                    }
                } else {
                    return;
                }
                break;
            case R.id.iv_config:
                dealTextConfigClick();
                break;
            // Opens the wrong-book correction history screen with a fixed "type" and "title" in
            // its extras.
            case R.id.tv_donepraxisnum:
                Intent intentWrongbook = new Intent(this, TestWrongBookActivity.class);
                Bundle bundleWrongbook = new Bundle();
                bundleWrongbook.putString("type", "wrongbook");
                bundleWrongbook.putString("title", "错题本修正记录");
                intentWrongbook.putExtras(bundleWrongbook);
                startActivity(intentWrongbook);
                break;
            // Passes the knowledge id read from the first item by setDataToTaskTabInfo; it is
            // still null if no content was received.
            case R.id.tv_know_point:
                Intent intent = new Intent(this, KnowStudyDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("key_know_id", mStudyknowId);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            default:
        }
    }

    /**
     * Loading popups shown while a favorite request is in flight; each is dismissed on success or
     * error of its own request.
     */
    BasePopupView favDialog;
    BasePopupView cancelFavDialog;

    /**
     * Toggles the favorite state of the item at latestRecyclerViewPosition: a collected item sends
     * delFavorite, any other sends addFavorite, and only a response with status 200 flips the
     * local flag and the icon level.
     */
    public void delFavClick() {
        if (mPaperPraxisBean != null && mPaperPraxisBean.getContent() != null
                && !mPaperPraxisBean.getContent().isEmpty()
                && mPaperPraxisBean.getContent().get(latestRecyclerViewPosition) != null) {
            // The item's isCollect flag chooses the request, so the local flag must match the
            // server for the toggle to go the right way.
            if (mPaperPraxisBean.getContent().get(latestRecyclerViewPosition).isCollect()) {
                //执行取消收藏
                getUserApi().delFavorite(SpUtils.getPrDeviceId(), "1", "", mPaperPraxisBean.getContent().get(latestRecyclerViewPosition).getItemId()).subscribeOn(Schedulers.newThread()).
                        observeOn(AndroidSchedulers.mainThread()).
                        subscribe(new Observer<HttpResult<Object>>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                                // The popup is opened in onSubscribe, which runs as the request is
                                // subscribed to, so it is already up before any result can arrive.
                                cancelFavDialog = new XPopup.Builder(AdaptiveTest12nWrongBookActivity.this).hasShadowBg(false).dismissOnTouchOutside(false).asLoading().show();
                            }

                            @Override
                            public void onNext(HttpResult<Object> t) {
                                if (cancelFavDialog != null && cancelFavDialog.isShow()) {
                                    cancelFavDialog.dismiss();
                                }
                                // Only status 200 counts as success; any other status leaves the
                                // local flag and icon unchanged and shows a failure toast.
                                if (t.getStatus() == 200) {
                                    mPaperPraxisBean.getContent().get(latestRecyclerViewPosition).setCollect(false);
                                    ivFav.setImageLevel(0);
                                    ToastUtils.showShort(AdaptiveTest12nWrongBookActivity.this, "取消收藏成功");
                                } else {
                                    ToastUtils.showShort(AdaptiveTest12nWrongBookActivity.this, "请求失败");
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                if (cancelFavDialog != null && cancelFavDialog.isShow()) {
                                    cancelFavDialog.dismiss();
                                }
                                ToastUtils.showShort(AdaptiveTest12nWrongBookActivity.this, "请求失败");
                            }

                            @Override
                            public void onComplete() {

                            }
                        });
            } else {
                //执行收藏
                getUserApi().addFavorite(SpUtils.getPrDeviceId(), "1", "", mPaperPraxisBean.getContent().get(latestRecyclerViewPosition).getItemId()).subscribeOn(Schedulers.newThread()).
                        observeOn(AndroidSchedulers.mainThread()).
                        subscribe(new Observer<HttpResult<Object>>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                                favDialog = new XPopup.Builder(AdaptiveTest12nWrongBookActivity.this).hasShadowBg(false).dismissOnTouchOutside(false).asLoading().show();
                            }

                            @Override
                            public void onNext(HttpResult<Object> t) {
                                if (favDialog != null && favDialog.isShow()) {
                                    favDialog.dismiss();
                                }
                                // On success the same ContentBean instance is updated that
                                // getTestPagerBean hands out, so the icon level 1 and the stored
                                // flag stay in step.
                                if (t.getStatus() == 200) {
                                    mPaperPraxisBean.getContent().get(latestRecyclerViewPosition).setCollect(true);
                                    ivFav.setImageLevel(1);
                                    ToastUtils.showShort(AdaptiveTest12nWrongBookActivity.this, "收藏成功");
                                } else {
                                    ToastUtils.showShort(AdaptiveTest12nWrongBookActivity.this, "请求失败");
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                if (favDialog != null && favDialog.isShow()) {
                                    favDialog.dismiss();
                                }
                                ToastUtils.showShort(AdaptiveTest12nWrongBookActivity.this, "请求失败");
                            }

                            @Override
                            public void onComplete() {

                            }
                        });
            }
        }
    }


    /**
     * Opens a text-size popup anchored to the toolbar when the paper has at least one item; the
     * chosen size is saved through SpUtils and the question adapter is refreshed so it redraws
     * with it.
     */
    public void dealTextConfigClick() {
        if (mPaperPraxisBean != null && mPaperPraxisBean.getContent() != null
                && !mPaperPraxisBean.getContent().isEmpty()) {
            new XPopup.Builder(this)
                    .hasShadowBg(false) // 去掉半透明背景
                    .atView(toolbar) // 相对于工具栏弹出
                    .asCustom(new AttachPopupView(this) {
                        @Override
                        protected void onCreate() {
                            super.onCreate();
                            // Highlights whichever of the three sizes is stored now; any other
                            // stored value leaves all three options uncoloured.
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
                                    // The size is saved and the list refreshed only while the
                                    // question fragment and its adapter exist; the popup is
                                    // dismissed either way.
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

                        // Layout inflated for the popup; it must contain tv_size14, tv_size16 and
                        // tv_size19, which onCreate looks up by id.
                        @Override
                        protected int getImplLayoutId() {
                            return R.layout.layout_more_config;
                        }
                    })
                    .show();
        }
    }


    @Override
    protected int initLayoutId() {
        return R.layout.activity_adaptive_test12n_wrong_book;
    }

    @Override
    protected void initStatusBar() {
        StatusBarUtils.setStatusBar(this, true, true);
    }


    /**
     * Reads the bundle written by obtainAdaptivePraxis (or any caller using the same keys), fills
     * the counters, builds the pager and sets up the toolbar and page listener.
     */
    @Override
    protected void initViewConfig() {
        // Must run first, because tv_donepraxisnum is filled below and is not bound by
        // ButterKnife.
        findViewbyIds();
        if (getIntent().getExtras() != null) {
            Bundle mBundle = getIntent().getExtras();
            // Same key that obtainAdaptivePraxis uses when it starts the next screen, so the bean
            // passes straight from one screen to the next.
            mPaperPraxisBean = (PaperPraxisBean) mBundle.getSerializable("flag_adaptive_praxis_bean");
            int doneNum = mBundle.getInt("flag_done_praxis_num");
            int totalNum = mBundle.getInt("flag_total_praxis_num");
            int currentErrCnt = mBundle.getInt("flag_current_err_cnt");
            // For example progress {rightNum: 3, remainedErrNum: 7, currentErrCnt: 2} arrives as
            // done 3, total 7, current 2, and shows as "3道题", "7道题" and "2次".
            tv_donepraxisnum.setText(doneNum + "道题");
            tv_totalpraxisnum.setText(totalNum + "道题");
            tv_currentwrongtime.setText(currentErrCnt + "次");
           setDataToView();
        }
        // Reads content.get(0) outside the extras check, and does nothing when no paper with at
        // least one item was passed in.
        setDataToTaskTabInfo();
        // The toolbar becomes the action bar so the home arrow produces android.R.id.home, which
        // onOptionsItemSelected turns into finish.
        setSupportActionBar(toolbar);
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
            ab.setTitle("错题本");
        }

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                updateToolBarMenuStatus();
                // Leaving for the sheet page stops any audio the question fragment is playing.
                if (position == 1) {
                    getTestFragment().pauseAllMediaPlayer();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Syncs the toolbar icons with the current page and item: on page 0 all three are shown and
     * the favorite level follows the item's isCollect flag; on any other page all three are gone.
     */
    public void updateToolBarMenuStatus() {
        if (mPaperPraxisBean == null) {
            return;
        }
        // Visibility is set only when it differs, so repeated calls during scrolling change
        // nothing that is already right.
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
            // Level 1 draws the collected state and level 0 the uncollected one, matching the
            // levels set after the favorite requests.
            if (mPaperPraxisBean.getContent().get(latestRecyclerViewPosition).isCollect()) {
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

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onToolBarAndMenuBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Back does not call super; it goes through the same finish path as the toolbar home arrow.
     */
    @Override
    public void onBackPressed() {
        onToolBarAndMenuBackPressed();
    }


    public void onToolBarAndMenuBackPressed() {
        finish();
    }


    /**
     * The exercise data for this screen, taken from the Intent; it stays null when no extras are
     * given, and then the pager, task bar and icon updates all do nothing.
     */
    private PaperPraxisBean mPaperPraxisBean = null;

    private List<BaseFragment> baseFragmentList;

    /**
     * Created in setDataToView and returned by the getters; they stay null when the bean has no
     * content.
     */
    AdaptiveTestWrongBookFragment testFragment;
    AdaptiveSheetWrongBookFragment sheetFragment;


    /**
     * 给ui设置数据
     */
    private void setDataToView() {
        if (mPaperPraxisBean != null && mPaperPraxisBean.getContent() != null
                && !mPaperPraxisBean.getContent().isEmpty()) {
            // Both fragments are created with no arguments; they reach the data through this
            // activity's public getters.
            testFragment = (AdaptiveTestWrongBookFragment) AdaptiveTestWrongBookFragment.instantiate(this, AdaptiveTestWrongBookFragment.class.getName(), null);
            // Each scroll report stores both positions before updating the icons, so the favorite
            // state shown is that of the item now visible.
            testFragment.setTestFragmentRvScrollListener(new TestFragmentRvScrollListener() {
                @Override
                public void onTestPositionChange(int previousPosition, int latestPosition) {
                    previousRecyclerViewPosition = previousPosition;
                    latestRecyclerViewPosition = latestPosition;
                    updateToolBarMenuStatus();
                }
            });
            sheetFragment = (AdaptiveSheetWrongBookFragment) AdaptiveSheetWrongBookFragment.instantiate(this, AdaptiveSheetWrongBookFragment.class.getName(), null);


            baseFragmentList = new ArrayList<>();
            baseFragmentList.add(testFragment);
            baseFragmentList.add(sheetFragment);


            // The list order fixes the page numbers used elsewhere: the question fragment is page
            // 0 and the sheet is page 1.
            TestVpAdapter adapter = new TestVpAdapter(this, getSupportFragmentManager(), baseFragmentList);
            viewPager.setAdapter(adapter);
            // With a limit of 2 on a two-page pager both fragments stay alive, so switching pages
            // keeps the question fragment, its adapter and its media players.
            viewPager.setOffscreenPageLimit(baseFragmentList.size());
        }
    }


    /**
     * 获取整套卷子的所有题目及详情
     */
    public PaperPraxisBean getTestPagerBean() {
        return mPaperPraxisBean;
    }

    /**
     * 获取维护整套卷子的viewPager
     */
    public ViewPager getViewPager() {
        // Same as returning the field; null until the view is bound.
        if (viewPager != null) {
            return viewPager;
        }
        return null;
    }


    /**
     * 获取TestFragment
     */
    public AdaptiveTestWrongBookFragment getTestFragment() {
        // Null until setDataToView has built the fragments, so callers check for null as the
        // text-size listeners do.
        if (testFragment != null) {
            return testFragment;
        }
        return null;
    }

    /**
     * 获取维护SheetFragment
     */
    public AdaptiveSheetWrongBookFragment getSheetFragment() {
        if (sheetFragment != null) {
            return sheetFragment;
        }
        return null;
    }

    //拿到当前RecyclerView的Position
    private int previousRecyclerViewPosition = -1;
    /**
     * Index into the content list of the item now shown, set only by the question fragment's
     * scroll callback; both fields start at -1 until the first report.
     */
    private int latestRecyclerViewPosition = -1;

    @Override
    protected void loadNetData() {
    }

    LinearLayout ll_knowPoint;
    LinearLayout ll_donepraxisnum;

    TextView tv_knowPoint;
    TextView tv_donepraxisnum;

    private void findViewbyIds() {
        ll_knowPoint = findViewById(R.id.ll_know_point);
        ll_donepraxisnum = findViewById(R.id.ll_donepraxisnum);

        tv_knowPoint = findViewById(R.id.tv_know_point);
        tv_donepraxisnum = findViewById(R.id.tv_donepraxisnum);
    }

    /**
     * Lets outside code read or swap the done-count view that initViewConfig writes into.
     */
    public TextView getTv_donepraxisnum() {
        return tv_donepraxisnum;
    }

    public void setTv_donepraxisnum(TextView tv_donepraxisnum) {
        this.tv_donepraxisnum = tv_donepraxisnum;
    }

    /**
     * 任务栏
     */
    @BindView(R.id.ll_task_bar)
    LinearLayout ll_taskBar;

    /**
     * 任务栏的相关数据
     */
    private String mStudyknowId = null;


    /**
     * Fills the task bar from the first item only: its knowledge id feeds the tv_know_point click
     * and its name is shown underlined.
     */
    private void setDataToTaskTabInfo() {
        if (mPaperPraxisBean == null || mPaperPraxisBean.getContent() == null || mPaperPraxisBean.getContent().isEmpty()) {
            return;
        }
        mStudyknowId = mPaperPraxisBean.getContent().get(0).getKnowId();
        ll_taskBar.setVisibility(View.VISIBLE);

        // The name is wrapped in <u> tags and rendered with Html.fromHtml to get the underline; an
        // empty or null name leaves the text empty.
        tv_knowPoint.setText(TextUtils.isEmpty(mPaperPraxisBean.getContent().get(0).getKnowName()) ? "" : Html.fromHtml("<u>" + mPaperPraxisBean.getContent().get(0).getKnowName() + "</u>"));
    }

    private BasePopupView obtainAdaptivePraxisDialog;
    /**
     * Holds the load request's subscription so onDestroy can dispose it; the favorite requests are
     * not added here.
     */
    private final CompositeDisposable loadDisposables = new CompositeDisposable();

    /**
     * Fetches the next wrong-book exercise, wraps its single content item in a new
     * PaperPraxisBean, and opens the screen that handles its item type with the progress counts,
     * then finishes this one.
     */
    private void obtainAdaptivePraxis() {
        getUserApi().getTestContent(SpUtils.getPrDeviceId())
                .subscribeOn(Schedulers.newThread()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Observer<HttpResult<JSONObject>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Added before the popup opens so that a request still pending at
                        // onDestroy is disposed there.
                        loadDisposables.add(d);
                        // Shows a popup only if none is already up, so a repeated call does not
                        // stack popups.
                        if (obtainAdaptivePraxisDialog == null || !obtainAdaptivePraxisDialog.isShow()) {
                            obtainAdaptivePraxisDialog = new XPopup.Builder(AdaptiveTest12nWrongBookActivity.this).hasShadowBg(false)
                                    .dismissOnTouchOutside(false).asLoading().show();
                        }
                    }

                    @Override
                    public void onNext(HttpResult<JSONObject> t) {
                        if (obtainAdaptivePraxisDialog != null && obtainAdaptivePraxisDialog.isShow()) {
                            obtainAdaptivePraxisDialog.dismiss();
                            // Cleared after dismissal so the next request's onSubscribe check
                            // creates a new popup.
                            obtainAdaptivePraxisDialog = null;
                        }
                        // A non-200 status or a null result shows the no-data toast and keeps this
                        // screen open.
                        if (t.getStatus() == 200 && t.getResult() != null) {
                            try {
                                JSONObject mJSONObject = t.getResult();
                                JSONObject mJSONObject1 = mJSONObject.getJSONObject("progress");
                                Integer rightNum = mJSONObject1.getInteger("rightNum");
                                Integer remainedErrNum = mJSONObject1.getInteger("remainedErrNum");
                                Integer currentErrCnt = mJSONObject1.getInteger("currentErrCnt");
                                JSONObject mJSONObject2 = mJSONObject.getJSONObject("content");
                                // The "content" object is serialised back to a string and parsed
                                // into a ContentBean through fastjson.
                                PaperPraxisBean.ContentBean contentBean = JSONObject.parseObject(mJSONObject2.toJSONString(), PaperPraxisBean.ContentBean.class);

                                List<PaperPraxisBean.ContentBean> contentBeanList = new ArrayList<>();
                                PaperPraxisBean paperPraxisBean = new PaperPraxisBean();
                                contentBeanList.add(contentBean);
                                paperPraxisBean.setContent(contentBeanList);
                                // The item type arrives as a string and is parsed to an int; types
                                // 1, 4 and 8, types 2, 3 and 10, and types 5 and 9 each go to
                                // their own screen, and types 2, 3 and 10 reopen this same
                                // activity with the new bean.
                                switch (Integer.valueOf(Integer.parseInt(paperPraxisBean.getContent().get(0).getItemType()))) {
                                    case 1:
                                    case 4:
                                    case 8:
                                        Intent intent = new Intent(AdaptiveTest12nWrongBookActivity.this, AdaptiveTest121WrongBookActivity.class);
                                        // Each target gets the same four extras that
                                        // initViewConfig reads: rightNum as the done count,
                                        // remainedErrNum as the total and currentErrCnt as the
                                        // current wrong count.
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        Bundle mBundle = new Bundle();
                                        mBundle.putSerializable("flag_adaptive_praxis_bean", paperPraxisBean);
                                        mBundle.putInt("flag_done_praxis_num", rightNum);
                                        mBundle.putInt("flag_total_praxis_num", remainedErrNum);
                                        mBundle.putInt("flag_current_err_cnt", currentErrCnt);
                                        intent.putExtras(mBundle);
                                        startActivity(intent);
                                        break;
                                    case 2:
                                    case 3:
                                    case 10:
                                        Intent intent2 = new Intent(AdaptiveTest12nWrongBookActivity.this, AdaptiveTest12nWrongBookActivity.class);
                                        intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        Bundle mBundle2 = new Bundle();
                                        mBundle2.putSerializable("flag_adaptive_praxis_bean", paperPraxisBean);
                                        mBundle2.putInt("flag_done_praxis_num", rightNum);
                                        mBundle2.putInt("flag_total_praxis_num", remainedErrNum);
                                        mBundle2.putInt("flag_current_err_cnt", currentErrCnt);
                                        intent2.putExtras(mBundle2);
                                        startActivity(intent2);
                                        break;
                                    case 5:
                                    case 9:
                                        Intent intent3 = new Intent(AdaptiveTest12nWrongBookActivity.this, AdaptiveTestWritingWrongBookActivity.class);
                                        intent3.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        Bundle mBundle3 = new Bundle();
                                        mBundle3.putSerializable("flag_adaptive_praxis_bean", paperPraxisBean);
                                        mBundle3.putInt("flag_done_praxis_num", rightNum);
                                        mBundle3.putInt("flag_total_praxis_num", remainedErrNum);
                                        mBundle3.putInt("flag_current_err_cnt", currentErrCnt);
                                        intent3.putExtras(mBundle3);
                                        startActivity(intent3);
                                        break;
                                }
                                // Runs after the switch, so this screen closes once the next one
                                // has been started.
                                finish();
                            } catch (Exception e) {
                                e.printStackTrace();
                                ToastUtils.showShort(AdaptiveTest12nWrongBookActivity.this, "暂无数据");
                                return;
                            }
                        } else {
                            ToastUtils.showShort(AdaptiveTest12nWrongBookActivity.this, "暂无数据");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (obtainAdaptivePraxisDialog != null && obtainAdaptivePraxisDialog.isShow()) {
                            obtainAdaptivePraxisDialog.dismiss();
                            obtainAdaptivePraxisDialog = null;
                        }
                        ToastUtils.showShort(AdaptiveTest12nWrongBookActivity.this, "请求失败");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Public entry point for loading the next exercise; in the shown code it is the only caller of
     * obtainAdaptivePraxis.
     */
    public void go2NewActivity() {
        obtainAdaptivePraxis();
    }

    @Override
    protected void onDestroy() {
        // Disposes the pending load request before teardown so its callbacks do not run on a
        // destroyed activity.
        loadDisposables.clear();
        super.onDestroy();
    }
}
