/*
 * Displays a paginated list of wrong-book questions with their analysis, letting the user
 * favourite items and change text size. loadNetData goes through requestByType to Gexinghua, which
 * fetches one page of records with getRightHistory and merges it into mPaperPraxisBean.
 * setDataToView then builds a two-page, non-swipeable ViewPager: page 0 holds the test fragment
 * and page 1 the answer sheet. The test fragment reports its visible position through a listener
 * into latestRecyclerViewPosition, and the favourite button and toolbar icon state both read that
 * shared index.
 */
package rzx.com.adultenglish.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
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
import rzx.com.adultenglish.bean.HttpResult;
import rzx.com.adultenglish.bean.PaperPraxisWrongBookBean;
import rzx.com.adultenglish.fragment.SheetWrongBookFragment;
import rzx.com.adultenglish.fragment.TestWrongBookFragment;
import rzx.com.adultenglish.listener.TestFragmentRvScrollListener;
import rzx.com.adultenglish.utils.SpUtils;
import rzx.com.adultenglish.utils.StatusBarUtils;
import rzx.com.adultenglish.utils.ToastUtils;
import rzx.com.adultenglish.widget.NoScrollViewPager;

/**
 * desc: 错题本答题页面
 */
public class TestWrongBookActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.viewpager)
    NoScrollViewPager viewPager;
    @BindView(R.id.iv_config)
    ImageView ivConfig;
    @BindView(R.id.iv_sheet)
    ImageView ivSheet;
    @BindView(R.id.iv_fav)
    ImageView ivFav;
    /**
     * Filled from the launching intent's extras. Only a paperType of "wrongbook" causes any data
     * to load.
     */
    private String paperType = null;
    private String paperTitle = null;
    private String paperId = null;
    /**
     * page is the next page number to request. requestByType advances it right after sending, and
     * onError in Gexinghua steps it back for load-more calls.
     */
    private Integer page = 1, pageSize = 10;
    /**
     * Null until the first successful response. From then on the same object is kept and only its
     * content list changes, so every UI method returns early while it is null.
     */
    private PaperPraxisWrongBookBean mPaperPraxisBean = null;
    public boolean isSubmitted = false;
    /**
     * Both stay -1 until the test fragment's scroll listener reports a position. Code that indexes
     * content with latestRecyclerViewPosition relies on that report having arrived first.
     */
    private int previousRecyclerViewPosition = -1, latestRecyclerViewPosition = -1;
    /**
     * Created once in setDataToView, and null before that. Their order in baseFragmentList fixes
     * the test fragment as page 0 and the sheet as page 1.
     */
    TestWrongBookFragment testFragment;
    SheetWrongBookFragment sheetFragment;
    private List<BaseFragment> baseFragmentList;

    /**
     * Returns the next page to request, not the page of the data currently shown. After the first
     * load it is 2.
     */
    public Integer getPage() {
        return page;
    }

    public void setPage(Integer page) {
        this.page = page;
    }

    public Integer getPageSize() {
        return pageSize;
    }

    public void setPageSize(Integer pageSize) {
        this.pageSize = pageSize;
    }

    @Override
    protected void initStatusBar() {
        StatusBarUtils.setStatusBar(this, true, true);
    }

    @Override
    protected int initLayoutId() {
        return R.layout.activity_test_wrong_book;
    }

    /**
     * Reads the intent extras, installs the toolbar as the action bar and registers the page
     * listener. None of this needs data to be loaded.
     */
    @Override
    protected void initViewConfig() {
        super.initViewConfig();
        // With no extras all three fields stay null, so the title is left alone and requestByType
        // sends nothing.
        if (getIntent().getExtras() != null) {
            Bundle bundle = getIntent().getExtras();
            paperType = bundle.getString("type");
            paperId = bundle.getString("id");
            paperTitle = bundle.getString("title");
        }

        setSupportActionBar(toolbar);   //设置ToolBar为ActionBar
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);      //左上角添加一个返回键
            if (paperTitle != null)
                actionBar.setTitle(paperTitle);
        }

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            private int currentPosition = 0;

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            // Each page switch refreshes the toolbar icons. Leaving for the sheet page pauses any
            // audio playing in the test fragment; pages exist only after setDataToView has created
            // both fragments.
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
    }

    @Override
    protected void loadNetData() {
        requestByType();
    }

    /**
     * Sends the request with the current page, then increments it. For example, the first call
     * asks for page 1 with pageSize 10 and leaves page at 2. The request is asynchronous, so the
     * increment happens before any response arrives.
     */
    private void requestByType() {
        // TextUtils.isEmpty also covers a null type, so the equals call never runs on null.
        if (!TextUtils.isEmpty(paperType) && paperType.equals("wrongbook")) {    //错题本
            Gexinghua(false, 0);
            page++;
        }
    }

    /**
     * Called on every page switch and on every position report from the test fragment. On page 0
     * the three icons are shown and the favourite icon's level reflects the current item: level 1
     * if collected, 0 if not. On any other page the icons are removed with GONE.
     */
    public void updateToolBarMenuStatus() {
        if (mPaperPraxisBean == null)
            return;
        // The visibility checks around each setter skip the call when the icon is already in the
        // wanted state.
        if (viewPager.getCurrentItem() == 0) {
            if (ivFav.getVisibility() != View.VISIBLE)
                ivFav.setVisibility(View.VISIBLE);
            if (ivSheet.getVisibility() != View.VISIBLE)
                ivSheet.setVisibility(View.VISIBLE);
            if (ivConfig.getVisibility() != View.VISIBLE)
                ivConfig.setVisibility(View.VISIBLE);
            if (mPaperPraxisBean.getContent().get(latestRecyclerViewPosition).isCollect()) {
                ivFav.setImageLevel(1);
            } else {
                ivFav.setImageLevel(0);
            }
        } else {
            if (ivFav.getVisibility() != View.GONE)
                ivFav.setVisibility(View.GONE);
            if (ivSheet.getVisibility() != View.GONE)
                ivSheet.setVisibility(View.GONE);
            if (ivConfig.getVisibility() != View.GONE)
                ivConfig.setVisibility(View.GONE);
        }
    }

    /**
     * Handles to the loading popups, kept so the network callbacks can dismiss the popup they
     * opened.
     */
    BasePopupView lnDialog = null, zxDialog = null, ctDialog = null, submitDialog = null, favDialog = null, cancelFavDialog = null;
    /**
     * Holds the load subscription so onDestroy can dispose of it before the views go away.
     */
    private final CompositeDisposable wrongBookDisposables = new CompositeDisposable();


    /**
     * One handler for all three toolbar icons, dispatched by view id.
     */
    @OnClick({R.id.iv_config, R.id.iv_fav, R.id.iv_sheet})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_config:    //字体大小配置栏
                dealTextConfigClick();
                break;

            case R.id.iv_fav:   //收藏按钮
                dealFavClick();
                break;

            case R.id.iv_sheet: //答题卡
                // The sheet icon acts only while page 0 is showing, and then moves to the answer
                // sheet on page 1.
                if(viewPager == null)
                    return;
                if (viewPager.getCurrentItem() != 0)
                    return;
                if (viewPager.getCurrentItem() == 0) {
                    viewPager.setCurrentItem(1);
                } else if (viewPager.getCurrentItem() == 1) {
                    viewPager.setCurrentItem(0);
                }
                break;
        }
    }

    /**
     * Toggles the favourite state of the item at latestRecyclerViewPosition. It calls delFavorite
     * if the item is collected and addFavorite otherwise, passing the device id, "1", an empty
     * string and the item id. Only a status of 200 flips the local isCollect flag and the icon
     * level, keeping them in step with what updateToolBarMenuStatus later reads. Any other status
     * or an error only shows a toast.
     */
    public void dealFavClick() {
        // Returns without a request when there is no data or no item at the current position.
        if (mPaperPraxisBean == null || mPaperPraxisBean.getContent() == null
                || mPaperPraxisBean.getContent().isEmpty()
                || mPaperPraxisBean.getContent().get(latestRecyclerViewPosition) == null)
            return;
        if (mPaperPraxisBean.getContent().get(latestRecyclerViewPosition).isCollect()) {   //取消收藏
            getUserApi().delFavorite(SpUtils.getPrDeviceId(), "1", "", mPaperPraxisBean.getContent().get(latestRecyclerViewPosition).getItemId()).subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<HttpResult<Object>>() {
                @Override
                public void onSubscribe(Disposable d) {
                    // The loading popup ignores outside touches, so it stays up until onNext or
                    // onError dismisses it.
                    cancelFavDialog = new XPopup.Builder(TestWrongBookActivity.this).hasShadowBg(false).dismissOnTouchOutside(false).asLoading().show();
                }

                @Override
                public void onNext(HttpResult<Object> result) {
                    if (cancelFavDialog != null && cancelFavDialog.isShow())
                        cancelFavDialog.dismiss();
                    // The item and icon change only after the server confirms. A failed call
                    // leaves the old state showing.
                    if (result.getStatus() == 200) {
                        mPaperPraxisBean.getContent()
                                .get(latestRecyclerViewPosition).setCollect(false);
                        ivFav.setImageLevel(0);
                        ToastUtils.showShort(TestWrongBookActivity.this, "取消收藏成功");
                    } else {
                        ToastUtils.showShort(TestWrongBookActivity.this, "暂无数据");
                    }
                }

                @Override
                public void onError(Throwable e) {
                    if (cancelFavDialog != null && cancelFavDialog.isShow())
                        cancelFavDialog.dismiss();
                    ToastUtils.showShort(TestWrongBookActivity.this, "请求失败");
                }

                @Override
                public void onComplete() {

                }
            });
        } else {   //添加收藏
            getUserApi().addFavorite(SpUtils.getPrDeviceId(), "1", "", mPaperPraxisBean.getContent().get(latestRecyclerViewPosition).getItemId()).subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<HttpResult<Object>>() {
                @Override
                public void onSubscribe(Disposable d) {
                    favDialog = new XPopup.Builder(TestWrongBookActivity.this).hasShadowBg(false).dismissOnTouchOutside(false).asLoading().show();
                }

                @Override
                public void onNext(HttpResult<Object> result) {
                    if (favDialog != null && favDialog.isShow())
                        favDialog.dismiss();
                    if (result.getStatus() == 200) {
                        mPaperPraxisBean.getContent()
                                .get(latestRecyclerViewPosition).setCollect(true);
                        ivFav.setImageLevel(1);
                        ToastUtils.showShort(TestWrongBookActivity.this, "收藏成功");
                    } else {
                        ToastUtils.showShort(TestWrongBookActivity.this, "暂无数据");
                    }
                }

                @Override
                public void onError(Throwable e) {
                    if (favDialog != null && favDialog.isShow())
                        favDialog.dismiss();
                    ToastUtils.showShort(TestWrongBookActivity.this, "请求失败");
                }

                @Override
                public void onComplete() {

                }
            });

        }
    }

    /**
     * Opens a popup anchored to the toolbar offering text sizes 14, 16 and 19, and highlights the
     * stored size in blue. A stored value other than those three highlights nothing.
     */
    public void dealTextConfigClick() {
        if (mPaperPraxisBean == null || mPaperPraxisBean.getContent() == null
                || mPaperPraxisBean.getContent().isEmpty())
            return;
        new XPopup.Builder(this)
                .hasShadowBg(false).atView(toolbar)
                .asCustom(new AttachPopupView(this) {
                    @Override
                    protected int getImplLayoutId() {
                        return R.layout.layout_more_config;
                    }

                    @Override
                    protected void onCreate() {
                        super.onCreate();
                        if (SpUtils.getTextSize() == 14) {
                            ((TextView) findViewById(R.id.tv_size14)).setTextColor(getResources().getColor(R.color.colorBlue));
                        } else if (SpUtils.getTextSize() == 16) {
                            ((TextView) findViewById(R.id.tv_size16)).setTextColor(getResources().getColor(R.color.colorBlue));
                        } else if (SpUtils.getTextSize() == 19) {
                            ((TextView) findViewById(R.id.tv_size19)).setTextColor(getResources().getColor(R.color.colorBlue));
                        }
                        // Each option saves its size and redraws the test list through its adapter
                        // so items rebind with the new size. If the fragment or its adapter does
                        // not exist yet, the size is not saved, but the popup still closes.
                        findViewById(R.id.tv_size14).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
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

    /**
     * The toolbar's home arrow takes the same path as the system back key.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        //处理动作条上选项被选的情况
        switch (item.getItemId()) {
            case android.R.id.home:                //被选的是返回键
                onToolBarAndMenuBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    //系统返回键与动作条返回键处理一致
    @Override
    public void onBackPressed() {
        onToolBarAndMenuBackPressed();
    }

    //关闭页面
    public void onToolBarAndMenuBackPressed() {
        finish();
    }

    /**
     * Disposing the load subscription before super.onDestroy stops its callbacks from touching
     * dialogs and views of a finished activity.
     */
    @Override
    public void onDestroy() {
        wrongBookDisposables.clear();
        super.onDestroy();
    }

    /**
     * Prepares the loaded data and shows it. When history recording is enabled, each saved answer
     * is copied into the current answer for every item and sub-item, so earlier choices appear
     * selected. The first call then builds the pager; later calls only refresh it.
     */
    private void setDataToView() {
        if (mPaperPraxisBean == null || mPaperPraxisBean.getContent() == null
                || mPaperPraxisBean.getContent().isEmpty())
            return;
        if (SpUtils.getRecordHistoryAnswerBoolean()) {
            for (int i = 0; i < mPaperPraxisBean.getContent().size(); i++) {
                // Only non-empty saved answers are copied, so an empty one never overwrites a
                // current selection.
                if (!TextUtils.isEmpty(mPaperPraxisBean.getContent().get(i).getUserAnsIndex()))
                    mPaperPraxisBean.getContent().get(i).setCurrentAnsIndex(mPaperPraxisBean.getContent().get(i).getUserAnsIndex());
                // Items without sub-questions skip the inner loop.
                if (mPaperPraxisBean.getContent().get(i).getSubTestPaperContent() == null
                        || mPaperPraxisBean.getContent().get(i).getSubTestPaperContent().isEmpty())
                    continue;
                for (int j = 0; j < mPaperPraxisBean.getContent().get(i).getSubTestPaperContent().size(); j++) {
                    if (!TextUtils.isEmpty(mPaperPraxisBean.getContent().get(i).getSubTestPaperContent().get(j).getUserAnsIndex()))
                        mPaperPraxisBean.getContent().get(i).getSubTestPaperContent().get(j).setCurrentAnsIndex(mPaperPraxisBean.getContent().get(i).getSubTestPaperContent().get(j).getUserAnsIndex());
                }
            }
        }
        // Runs only on the first load. Later loads keep the same mPaperPraxisBean and change its
        // content list in place, so notifying the existing adapters is enough.
        if (testFragment == null) {
            testFragment = (TestWrongBookFragment) TestWrongBookFragment.instantiate(this, TestWrongBookFragment.class.getName(), null);
            // Stores the positions the fragment reports, then refreshes the icons so the favourite
            // state follows the visible item.
            testFragment.setTestFragmentRvScrollListener(new TestFragmentRvScrollListener() {
                @Override
                public void onTestPositionChange(int previousRecyclerViewPosition, int latestRecyclerViewPosition) {
                    TestWrongBookActivity.this.previousRecyclerViewPosition = previousRecyclerViewPosition;
                    TestWrongBookActivity.this.latestRecyclerViewPosition = latestRecyclerViewPosition;
                    updateToolBarMenuStatus();
                }
            });
            sheetFragment = (SheetWrongBookFragment) SheetWrongBookFragment.instantiate(this, SheetWrongBookFragment.class.getName(), null);
            baseFragmentList = new ArrayList<>();
            baseFragmentList.add(testFragment);
            baseFragmentList.add(sheetFragment);
            TestVpAdapter vpAdapter = new TestVpAdapter(this, getSupportFragmentManager(), baseFragmentList);
            // Turns off swiping, so pages change only through setCurrentItem, such as from the
            // sheet icon.
            viewPager.setScroll(false);
            viewPager.setAdapter(vpAdapter);
            // A limit equal to the page count, which is 2, keeps both fragments alive, so
            // switching pages does not recreate them.
            viewPager.setOffscreenPageLimit(baseFragmentList.size());
        } else {
            testFragment.getAdapter().notifyDataSetChanged();
            sheetFragment.getAdapter().notifyDataSetChanged();
        }
    }

    public ViewPager getViewPager() {
        if (viewPager != null)
            return viewPager;
        return null;
    }

    /**
     * Null until setDataToView has run once, so callers check for null before using it.
     */
    public TestWrongBookFragment getTestFragment() {
        if (testFragment != null)
            return testFragment;
        return null;
    }

    public SheetWrongBookFragment getSheetFragment() {
        if (sheetFragment != null)
            return sheetFragment;
        return null;
    }

    public String getPaperType() {
        return paperType;
    }

    public void setPaperType(String paperType) {
        this.paperType = paperType;
    }

    public String getPaperTitle() {
        return paperTitle;
    }

    public void setPaperTitle(String paperTitle) {
        this.paperTitle = paperTitle;
    }

    public String getPaperId() {
        return paperId;
    }

    public void setPaperId(String paperId) {
        this.paperId = paperId;
    }

    /**
     * Returns the same object this activity displays. Changes made through it show up here after
     * the adapters are notified.
     */
    public PaperPraxisWrongBookBean getmPaperPraxisBean() {
        return mPaperPraxisBean;
    }

    public void setmPaperPraxisBean(PaperPraxisWrongBookBean mPaperPraxisBean) {
        this.mPaperPraxisBean = mPaperPraxisBean;
    }

    public boolean getIsSubmitted() {
        return isSubmitted;
    }

    public void setSubmitted(boolean submitted) {
        isSubmitted = submitted;
    }

    /**
     * Loads one page of records and merges it into mPaperPraxisBean. When showResultAnalysis is
     * true, the test list scrolls to operatePosition after the merge. When it is false, the call
     * is treated as load-more, and an error rolls page back.
     */
    public void Gexinghua(boolean showResultAnalysis, int operatePosition) {
        getUserApi().getRightHistory(SpUtils.getPrDeviceId(), page,
                pageSize).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResult<PaperPraxisWrongBookBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Registered at subscribe time so onDestroy can cancel a request that is
                        // still running.
                        wrongBookDisposables.add(d);
                        lnDialog = new XPopup.Builder(TestWrongBookActivity.this).hasShadowBg(false)
                                .dismissOnTouchOutside(false).asLoading().show();
                    }

                    @Override
                    public void onNext(HttpResult<PaperPraxisWrongBookBean> result) {
                        if (lnDialog != null && lnDialog.isShow())
                            lnDialog.dismiss();
                        if (result.getStatus() == 200 && result.getResult() != null) {
                            // Merge rule: the first response is used as is. If a response holds
                            // more items than are stored, the stored list is replaced by it;
                            // otherwise it is appended. For example, 10 stored and 10 received
                            // gives 20, while 10 stored and 15 received gives those 15.
                            if(mPaperPraxisBean == null) {  //首次直接赋值
                                mPaperPraxisBean = result.getResult();
                            } else if(result.getResult().getContent().size() > mPaperPraxisBean.getContent().size()){
                                mPaperPraxisBean.getContent().clear();
                                mPaperPraxisBean.getContent().addAll(result.getResult().getContent());
                            } else{
                                mPaperPraxisBean.getContent().addAll(result.getResult().getContent());
                            }
                            // Sets the analysis flag on each item and sub-item of this response.
                            // addAll stores the same object references, so the flags also appear
                            // in the items held by mPaperPraxisBean.
                            for (int i = 0; i < result.getResult().getContent().size(); i++) {
                                PaperPraxisWrongBookBean.ContentBean contentBean = result.getResult().getContent().get(i);
                                if (contentBean != null) {
                                    contentBean.setAnalysisVisible(true);   //显示解析
                                    if (contentBean.getSubTestPaperContent() == null
                                            || contentBean.getSubTestPaperContent().isEmpty()) {
                                        result.getResult().getContent().set(i, contentBean);
                                        continue;
                                    }
                                    for (int j = 0; j < contentBean.getSubTestPaperContent().size(); j++) {
                                        contentBean.getSubTestPaperContent().get(j).setAnalysisVisible(true);   //显示解析
                                    }
                                    result.getResult().getContent().set(i, contentBean);
                                }
                            }
                            // Shows the data first, so the test fragment and its list exist before
                            // the scroll.
                            setDataToView();
                            if (showResultAnalysis) {
                                // Only the caller asking for analysis supplies a position to
                                // scroll to.
                                getTestFragment().setRecyclerViewPosition(operatePosition);
                            }
                        } else {
                            // Reached when the status is not 200 or the result is null. The
                            // current data is left as it was.
                            ToastUtils.showShort(TestWrongBookActivity.this, "暂无数据");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (lnDialog != null && lnDialog.isShow())
                            lnDialog.dismiss();
                        // The caller moved page on when this load was sent; a failed load-more
                        // asks for the same page again next time.
                        if (!showResultAnalysis) page--;
                        ToastUtils.showShort(TestWrongBookActivity.this, "请求失败");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
