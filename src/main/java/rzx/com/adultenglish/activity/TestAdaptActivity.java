/*
 * Shows a personalised practice paper: question and knowledge-analysis items loaded page by page
 * from the user API, in a two-page pager that holds a question fragment and an answer-sheet
 * fragment. Intent extras give the paper type, id and title, and loadNetData only starts a request
 * when the type is "gexinghua". Each reply is merged into mPaperPraxisBean, its raw bodies are
 * parsed into typed beans, and setDataToView then builds the pager once or refreshes both fragment
 * adapters. The question fragment reports scroll positions back through a listener, and those
 * positions decide the toolbar's favourite icon. The favourite and text-size actions both act on
 * the item at latestRecyclerViewPosition.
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
import rzx.com.adultenglish.bean.PaperPraxisAdaptBean;
import rzx.com.adultenglish.bean.PaperPraxisBean;
import rzx.com.adultenglish.fragment.SheetAdaptFragment;
import rzx.com.adultenglish.fragment.TestAdaptFragment;
import rzx.com.adultenglish.listener.TestFragmentRvScrollListener;
import rzx.com.adultenglish.utils.SpUtils;
import rzx.com.adultenglish.utils.StatusBarUtils;
import rzx.com.adultenglish.utils.ToastUtils;
import rzx.com.adultenglish.widget.NoScrollViewPager;

public class TestAdaptActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.viewpager)
    NoScrollViewPager viewPager;
    @BindView(R.id.iv_fav)
    ImageView ivFav;
    @BindView(R.id.iv_sheet)
    ImageView ivSheet;
    @BindView(R.id.iv_config)
    ImageView ivConfig;

    /**
     * Created lazily by the first successful load in setDataToView, together with sheetFragment,
     * so both stay null until data has arrived.
     */
    TestAdaptFragment testFragment;

    SheetAdaptFragment sheetFragment;
    /**
     * Page order matters: index 0 is the question fragment and index 1 the answer sheet, and the
     * page listener and toolbar logic test those indices.
     */
    private List<BaseFragment> baseFragmentList;

    //上级页面传值进来
    private String paperType = null;
    private String paperTitle = null;//类型名称
    private String paperId = null;

    /**
     * Next page number to ask for; requestByType sends the current value and then moves it on by
     * one.
     */
    private Integer page = 1;
    private Integer pageSize = 10;
    /**
     * Accumulated content of every loaded page, shared with the fragments through
     * getmPaperPraxisBean; null until the first successful reply.
     */
    private PaperPraxisAdaptBean mPaperPraxisBean = null;

    /**
     * Public flag that other classes can read or set directly or through getIsSubmitted and
     * setSubmitted.
     */
    public boolean isSubmitted = false;
    /**
     * Both positions stay -1 until the question fragment's scroll listener first reports a
     * position.
     */
    private int previousRecyclerViewPosition = -1;
    private int latestRecyclerViewPosition = -1;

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
    protected void initViewConfig() {
        super.initViewConfig();

        // Extras are optional; without them type, id and title stay null, and then no request is
        // sent and the default title is kept.
        if (getIntent().getExtras() != null) {
            Bundle param = getIntent().getExtras();
            paperType = param.getString("type");
            paperId = param.getString("id");
            paperTitle = param.getString("title");
        }

        setSupportActionBar(toolbar);
        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            if (paperTitle != null) {
                actionBar.setTitle(paperTitle);
            }
        }

        // Page changes come from setCurrentItem calls such as the sheet button, and each one
        // refreshes the toolbar icons.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            private int currentPosition = 0;

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                updateToolBarMenuStatus();
                // Page 1 is the answer sheet, so audio started on the question page is paused when
                // the user leaves it.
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
     * 根据请求类型字符串，请求对应的数据
     */
    private void requestByType() {
        // Example: the first call sends page 1, and page becomes 2 right after, before the reply
        // arrives, because the request already holds the old value.
        if (!TextUtils.isEmpty(paperType) && paperType.equals("gexinghua")) {
            Gexinghua(false, 0);
            page++;
        }
    }

    /**
     * Puts the toolbar icons in line with the current pager page and the item at
     * latestRecyclerViewPosition; it does nothing until data is loaded.
     */
    public void updateToolBarMenuStatus() {
        if (mPaperPraxisBean == null) {
            return;
        }
        // On the question page all three icons show. The favourite icon then uses image level 1
        // for a collected question and level 0 otherwise, and is hidden for type 2 analysis items,
        // which have no favourite state.
        if (viewPager.getCurrentItem() == 0) {
            // Each setVisibility call is guarded so that visibility only changes when it differs
            // from the target.
            if (ivFav.getVisibility() != View.VISIBLE)
                ivFav.setVisibility(View.VISIBLE);
            if (ivSheet.getVisibility() != View.VISIBLE)
                ivSheet.setVisibility(View.VISIBLE);
            if (ivConfig.getVisibility() != View.VISIBLE)
                ivConfig.setVisibility(View.VISIBLE);

            if (mPaperPraxisBean.getContent().get(latestRecyclerViewPosition).getType() == 1) {
                if (mPaperPraxisBean.getContent().get(latestRecyclerViewPosition).getPraxis().isCollect()) {
                    ivFav.setImageLevel(1);
                } else {
                    ivFav.setImageLevel(0);
                }
            } else if (mPaperPraxisBean.getContent().get(latestRecyclerViewPosition).getType() == 2) {
                ivFav.setVisibility(View.GONE);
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
     * lnDialog is the loading popup of Gexinghua; favDialog and cancelFavDialog are those of the
     * add and remove favourite requests.
     */
    BasePopupView lnDialog = null;
    BasePopupView zxDialog = null;
    BasePopupView ctDialog = null;
    BasePopupView submitDialog = null;
    BasePopupView favDialog = null;
    BasePopupView cancelFavDialog = null;

    /**
     * Holds the load subscriptions so that onDestroy can dispose any request still in flight
     * before its callbacks touch views.
     */
    private final CompositeDisposable gexinghuaDisposables = new CompositeDisposable();

    /**
     * 请求练习数据(包括题目和知识点分析)
     */
    public void Gexinghua(boolean isCharonJump, int charonPos) {
        // Reads page and pageSize when the call is built, so changes made to page after this line
        // do not affect the request already sent.
        getUserApi().getHisDktPraxis(SpUtils.getPrDeviceId(), page, pageSize)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResult<PaperPraxisAdaptBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        gexinghuaDisposables.add(d);
                        lnDialog = new XPopup.Builder(TestAdaptActivity.this)
                                .hasShadowBg(false)
                                .dismissOnTouchOutside(false)
                                .asLoading().show();
                    }

                    @Override
                    public void onNext(HttpResult<PaperPraxisAdaptBean> paperRollCompositionCommonBeanHttpResult) {
                        if (lnDialog != null && lnDialog.isShow())
                            lnDialog.dismiss();
                        if (paperRollCompositionCommonBeanHttpResult.getStatus() == 200 && paperRollCompositionCommonBeanHttpResult.getResult() != null) {
                            // Merge rule: the first reply is kept as is. A later reply that has
                            // more items than those held replaces them, otherwise its items are
                            // appended. Example: holding 10, a reply of 10 gives 20, while holding
                            // 10, a reply of 15 gives exactly those 15.
                            if (mPaperPraxisBean == null) {
                                mPaperPraxisBean = paperRollCompositionCommonBeanHttpResult.getResult();
                            } else {
                                if (paperRollCompositionCommonBeanHttpResult.getResult().getContent().size() > mPaperPraxisBean.getContent().size()) {
                                    mPaperPraxisBean.getContent().clear();
                                    mPaperPraxisBean.getContent().addAll(paperRollCompositionCommonBeanHttpResult.getResult().getContent());
                                } else {
                                    mPaperPraxisBean.getContent().addAll(paperRollCompositionCommonBeanHttpResult.getResult().getContent());
                                }
                            }

                            // Only the items of this reply are parsed, because earlier items were
                            // parsed on their own load. The entries added to mPaperPraxisBean
                            // above are the same objects that get their beans here.
                            for (int i = 0; i < paperRollCompositionCommonBeanHttpResult.getResult().getContent().size(); i++) {
                                if (paperRollCompositionCommonBeanHttpResult.getResult().getContent().get(i).getType() == 1) {
                                    // Type 1 bodies become a PraxisBean with its analysis visible,
                                    // including every sub-question, so analysis always shows on
                                    // this screen.
                                    PaperPraxisAdaptBean.ContentBean.PraxisBean praxis = JSONObject.parseObject(paperRollCompositionCommonBeanHttpResult.getResult().getContent().get(i).getBody().toJSONString(), PaperPraxisAdaptBean.ContentBean.PraxisBean.class);
                                    if (praxis != null) {
                                        praxis.setAnalysisVisible(true);

                                        if (praxis.getSubTestPaperContent() != null && !praxis.getSubTestPaperContent().isEmpty()) {
                                            for (int i1 = 0; i1 < praxis.getSubTestPaperContent().size(); i1++) {
                                                praxis.getSubTestPaperContent().get(i1).setAnalysisVisible(true);
                                            }
                                        }
                                        paperRollCompositionCommonBeanHttpResult.getResult().getContent().get(i).setPraxis(praxis);
                                    }
                                } else if (paperRollCompositionCommonBeanHttpResult.getResult().getContent().get(i).getType() == 2) {
                                    // Type 2 bodies become a KnowAnalysisBean; any other type gets
                                    // neither bean.
                                    PaperPraxisAdaptBean.ContentBean.KnowAnalysisBean knowAnalysis = JSONObject.parseObject(paperRollCompositionCommonBeanHttpResult.getResult().getContent().get(i).getBody().toJSONString(), PaperPraxisAdaptBean.ContentBean.KnowAnalysisBean.class);
                                    if (knowAnalysis != null) {
                                        paperRollCompositionCommonBeanHttpResult.getResult().getContent().get(i).setKnowAnalysis(knowAnalysis);
                                    }
                                }
                            }

                            setDataToView();

                            // When isCharonJump is true, the question list is moved to charonPos
                            // only after setDataToView has refreshed the adapters, so the position
                            // exists in the data.
                            if (isCharonJump) {
                                getTestFragment().setRecyclerViewPosition(charonPos);
                            }
                        } else {
                            ToastUtils.showShort(TestAdaptActivity.this, "暂无数据");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (lnDialog != null && lnDialog.isShow())
                            lnDialog.dismiss();
                        // The caller moved page on when this load was sent; a failed load-more
                        // asks for the same page again next time.
                        if (!isCharonJump) page--;
                        ToastUtils.showShort(TestAdaptActivity.this, "请求失败");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @OnClick({R.id.iv_fav, R.id.iv_sheet, R.id.iv_config})
    public void onClick(View v) {
        // All three ids are wired through the single OnClick binding above.
        switch (v.getId()) {
            case R.id.iv_fav:
                dealFavClick();
                break;
            case R.id.iv_sheet:
                // The sheet icon only acts on the question page, where it switches to the answer
                // sheet; on the sheet the icon is hidden by updateToolBarMenuStatus.
                if (viewPager != null && viewPager.getCurrentItem() == 0) {
                    if (viewPager.getCurrentItem() == 0) {
                        viewPager.setCurrentItem(1);//选中答题卡
                    } else if (viewPager.getCurrentItem() == 1) {
                        viewPager.setCurrentItem(0);//选中做题界面
                    }
                }

                break;
            case R.id.iv_config:
                dealTextConfigClick();
                break;
        }
    }

    /**
     * 点击题目收藏、取消收藏
     */
    public void dealFavClick() {
        // The list-emptiness checks run before get, so no request is made before the first load.
        if (mPaperPraxisBean != null && mPaperPraxisBean.getContent() != null && !mPaperPraxisBean.getContent().isEmpty()
                && mPaperPraxisBean.getContent().get(latestRecyclerViewPosition) != null) {
            // Sends remove or add depending on the item's current collect flag. Only a status of
            // 200 flips the local flag and the icon level, so a failed request leaves both
            // unchanged.
            if (mPaperPraxisBean.getContent().get(latestRecyclerViewPosition).getPraxis().isCollect()) {//已收藏

                getUserApi().delFavorite(SpUtils.getPrDeviceId(), "1", "", mPaperPraxisBean.getContent().get(latestRecyclerViewPosition).getPraxis().getItemId())
                        .subscribeOn(Schedulers.newThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<HttpResult<Object>>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                                cancelFavDialog = new XPopup.Builder(TestAdaptActivity.this)
                                        .hasShadowBg(false)
                                        .dismissOnTouchOutside(false).
                                                asLoading().show();
                            }

                            @Override
                            public void onNext(HttpResult<Object> httpResult) {
                                if (cancelFavDialog != null && cancelFavDialog.isShow()) {
                                    cancelFavDialog.dismiss();
                                }
                                if (httpResult.getStatus() == 200) {
                                    // Reads latestRecyclerViewPosition when the reply arrives, so
                                    // the flag lands on whichever item is current at that moment.
                                    mPaperPraxisBean.getContent().get(latestRecyclerViewPosition).getPraxis().setCollect(false);
                                    ivFav.setImageLevel(0);
                                    ToastUtils.showShort(TestAdaptActivity.this, "取消收藏成功");
                                } else {
                                    ToastUtils.showShort(TestAdaptActivity.this, "暂无数据");
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                if (cancelFavDialog != null && cancelFavDialog.isShow()) {
                                    cancelFavDialog.dismiss();
                                }
                                ToastUtils.showShort(TestAdaptActivity.this, "请求失败");
                            }

                            @Override
                            public void onComplete() {

                            }
                        });
            } else {//未收藏
                getUserApi().addFavorite(SpUtils.getPrDeviceId(), "1", "", mPaperPraxisBean.getContent().get(latestRecyclerViewPosition).getPraxis().getItemId())
                        .subscribeOn(Schedulers.newThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<HttpResult<Object>>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                                favDialog = new XPopup.Builder(TestAdaptActivity.this)
                                        .hasShadowBg(false)
                                        .dismissOnTouchOutside(false).
                                                asLoading().show();
                            }

                            @Override
                            public void onNext(HttpResult<Object> httpResult) {
                                if (favDialog != null && favDialog.isShow()) {
                                    favDialog.dismiss();
                                }
                                if (httpResult.getStatus() == 200) {
                                    mPaperPraxisBean.getContent().get(latestRecyclerViewPosition).getPraxis().setCollect(true);
                                    ivFav.setImageLevel(1);
                                    ToastUtils.showShort(TestAdaptActivity.this, "收藏成功");
                                } else {
                                    ToastUtils.showShort(TestAdaptActivity.this, "暂无数据");
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                if (favDialog != null && favDialog.isShow()) {
                                    favDialog.dismiss();
                                }
                                ToastUtils.showShort(TestAdaptActivity.this, "请求失败");
                            }

                            @Override
                            public void onComplete() {

                            }
                        });
            }
        }
    }

    /**
     * 文本设置
     */
    public void dealTextConfigClick() {
        // The popup only opens once content is loaded, because its choices refresh the question
        // fragment's adapter.
        if (mPaperPraxisBean == null || mPaperPraxisBean.getContent() == null ||
                mPaperPraxisBean.getContent().isEmpty()) {
            return;
        }

        // Attached below the toolbar; the size stored in SpUtils is highlighted in blue, and only
        // 14, 16 and 19 match a choice.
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
                                // The size is saved and the list redrawn only when the question
                                // fragment and its adapter exist; the popup closes either way.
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

                })
                .show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // 点击返回图标事件
            case android.R.id.home:
                onToolBarAndMenuBackPressed();
                return true;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // 点击物理返回事件
        onToolBarAndMenuBackPressed();
    }

    public void onToolBarAndMenuBackPressed() {
        finish();
    }

    /**
     * 设置数据到view上
     */
    private void setDataToView() {
        if (mPaperPraxisBean == null || mPaperPraxisBean.getContent() == null || mPaperPraxisBean.getContent().isEmpty()) {
            return;
        }

        //配置本地答题记录(是否保存答题记录)
        if (SpUtils.getRecordHistoryAnswerBoolean()) {
            for (int i = 0; i < mPaperPraxisBean.getContent().size(); i++) {
                // Type 1 items have a PraxisBean here because Gexinghua set it before calling this
                // method.
                if (mPaperPraxisBean.getContent().get(i).getType() == 1) {
                    //填充本地答题结果
                    if (!TextUtils.isEmpty(mPaperPraxisBean.getContent().get(i).getPraxis().getUserAnsIndex())) {
                        mPaperPraxisBean.getContent().get(i).getPraxis().setCurrentAnsIndex(mPaperPraxisBean.getContent().get(i).getPraxis().getUserAnsIndex());
                    }

                    if (mPaperPraxisBean.getContent().get(i).getPraxis().getSubTestPaperContent() != null && !mPaperPraxisBean.getContent().get(i).getPraxis().getSubTestPaperContent().isEmpty()) {
                        for (int j = 0; j < mPaperPraxisBean.getContent().get(i).getPraxis().getSubTestPaperContent().size(); j++) {
                            if (!TextUtils.isEmpty(mPaperPraxisBean.getContent().get(i).getPraxis().getSubTestPaperContent().get(j).getUserAnsIndex())) {
                                mPaperPraxisBean.getContent().get(i).getPraxis().getSubTestPaperContent().get(j).setCurrentAnsIndex(mPaperPraxisBean.getContent().get(i).getPraxis().getSubTestPaperContent().get(j).getUserAnsIndex());
                            }
                        }
                    }
                }
            }
        }

        // The first load builds both fragments and the pager; every later load only refreshes the
        // two existing adapters, because the fragments already hold the shared content.
        if (testFragment == null) {
            testFragment = (TestAdaptFragment) TestAdaptFragment.instantiate(this, TestAdaptFragment.class.getName(), null);
            testFragment.setTestFragmentRvScrollListener(new TestFragmentRvScrollListener() {
                @Override
                public void onTestPositionChange(int previousPosition, int latestPosition) {
                    previousRecyclerViewPosition = previousPosition;
                    latestRecyclerViewPosition = latestPosition;
                    updateToolBarMenuStatus();
                }
            });
            sheetFragment = (SheetAdaptFragment) SheetAdaptFragment.instantiate(this, SheetAdaptFragment.class.getName(), null);

            baseFragmentList = new ArrayList<>();
            baseFragmentList.add(testFragment);
            baseFragmentList.add(sheetFragment);

            TestVpAdapter testVpAdapter = new TestVpAdapter(this, getSupportFragmentManager(), baseFragmentList);
            viewPager.setScroll(false);
            viewPager.setAdapter(testVpAdapter);
            // The limit equals the page count, 2, so neither fragment is destroyed when switching
            // pages and the adapters called in the else branch stay alive.
            viewPager.setOffscreenPageLimit(baseFragmentList.size());
        } else {
            testFragment.getAdapter().notifyDataSetChanged();
            sheetFragment.getAdapter().notifyDataSetChanged();
        }
    }

    /**
     * Returns the field in both branches, so null means the view is not bound.
     */
    public ViewPager getViewPager() {
        if (viewPager != null) {
            return viewPager;
        } else {
            return null;
        }
    }

    /**
     * Null until the first successful load creates the fragment, so callers check the result, as
     * the text-size handlers do.
     */
    public TestAdaptFragment getTestFragment() {
        if (testFragment != null) {
            return testFragment;
        } else {
            return null;
        }
    }

    public SheetAdaptFragment getSheetFragment() {
        if (sheetFragment != null) {
            return sheetFragment;
        } else {
            return null;
        }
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
     * Hands out the shared content object itself, so changes made by the fragments are seen here.
     */
    public PaperPraxisAdaptBean getmPaperPraxisBean() {
        return mPaperPraxisBean;
    }

    public void setmPaperPraxisBean(PaperPraxisAdaptBean mPaperPraxisBean) {
        this.mPaperPraxisBean = mPaperPraxisBean;
    }

    public boolean getIsSubmitted() {
        return isSubmitted;
    }

    public void setSubmitted(boolean submitted) {
        isSubmitted = submitted;
    }

    @Override
    protected int initLayoutId() {
        return R.layout.activity_adapt_test;
    }

    @Override
    protected void onDestroy() {
        // Disposes pending loads while the activity still exists, before the base class tears
        // down.
        gexinghuaDisposables.clear();
        super.onDestroy();
    }

}
