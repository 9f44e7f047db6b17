/*
 * Builds one course's home page inside the home pager: a main index request fills a banner, and
 * when it succeeds a category strip and an exercise type list are each requested. loadNetData
 * shows a popup on first init and triggers the pull-to-refresh, whose listener set in
 * initViewConfig runs getMainIndex; pager swiping stays off until that request ends. Exercise
 * types go to one of two views: an expandable group list when any type has sub items, otherwise a
 * flat list backed by the inner TypesRvAdapter. Clicks chain more requests (study path, optional
 * ability reset, adaptive practice), and the practice reply decides which test activity starts,
 * with loading popups shared through fields.
 */
package rzx.com.adultenglish.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.ms.banner.Banner;
import com.ms.banner.holder.BannerViewHolder;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import rzx.com.adultenglish.R;
import rzx.com.adultenglish.activity.AdaptiveTest121Activity;
import rzx.com.adultenglish.activity.AdaptiveTest12nActivity;
import rzx.com.adultenglish.activity.AdaptiveTestMn21Activity;
import rzx.com.adultenglish.activity.AdaptiveTestMn2nActivity;
import rzx.com.adultenglish.activity.AdaptiveTestWritingActivity;
import rzx.com.adultenglish.activity.AdaptiveTestn21Activity;
import rzx.com.adultenglish.activity.KETTest121Activity;
import rzx.com.adultenglish.activity.KETTest12nActivity;
import rzx.com.adultenglish.activity.KETTestWritingActivity;
import rzx.com.adultenglish.activity.MainActivity;
import rzx.com.adultenglish.activity.WebViewActivity;
import rzx.com.adultenglish.adapter.HomeClassifyRvAdapter;
import rzx.com.adultenglish.adapter.KETExpandableListViewAdapter;
import rzx.com.adultenglish.api.RetrofitClient;
import rzx.com.adultenglish.base.BaseActivity;
import rzx.com.adultenglish.base.HomeLazyBaseFragment;
import rzx.com.adultenglish.bean.HomeClassifyBean;
import rzx.com.adultenglish.bean.HttpResult;
import rzx.com.adultenglish.bean.MainIndexBean;
import rzx.com.adultenglish.bean.PaperPraxisBean;
import rzx.com.adultenglish.bean.ResetByKnowBackBean;
import rzx.com.adultenglish.bean.SubTypesBean;
import rzx.com.adultenglish.bean.TypesBean;
import rzx.com.adultenglish.utils.SpUtils;
import rzx.com.adultenglish.utils.ToastUtils;
import rzx.com.adultenglish.widget.FitHeightExpandableListView;
import rzx.com.adultenglish.widget.FitHeightRecyclerView;
import rzx.com.adultenglish.widget.PagingScrollHelper;

/**
 * Uses HomeLazyBaseFragment for the first-init and sub-item flags and for getUserApi and
 * getOneApi. Only the main index request keeps its subscription for cancelling.
 */
public class ModuleFragment extends HomeLazyBaseFragment {

    /**
     * The refresh listener on this layout is the only place getMainIndex is started, and
     * loadNetData reaches it through autoRefresh.
     */
    @BindView(R.id.smartRefreshLayout)
    SmartRefreshLayout smartRefreshLayout;
    /**
     * root holds all loaded content and tv_no_data stands in for it; setDataToRootView makes
     * exactly one of the two visible.
     */
    @BindView(R.id.root)
    ScrollView root;
    @BindView(R.id.tv_no_data)
    TextView tvNoDataTip;
    /**
     * Gets pages from configBanner; onStart and onStop drive its auto play once pages exist.
     */
    @BindView(R.id.banner)
    Banner banner;
    /**
     * The card is only made visible, never hidden again here, once a non-empty category reply
     * arrives.
     */
    @BindView(R.id.card_classify_container)
    CardView cardClassifyContainer;
    @BindView(R.id.rv_classify)
    RecyclerView rvClassify;
    /**
     * Holds one dot per four-item page of the category strip and is hidden when there is one page
     * or none.
     */
    @BindView(R.id.ll_indicator)
    LinearLayout llIndicator;
    /**
     * After a types reply exactly one of these two lists is visible: this flat one when no type
     * has sub items, the expandable one below otherwise.
     */
    @BindView(R.id.layout_xw)
    FitHeightRecyclerView xwRvView;
    @BindView(R.id.layout_ket)
    FitHeightExpandableListView ketListView;

    /**
     * Last successful main index result. A failed reload leaves it unchanged. TypesRvAdapter reads
     * its stats while binding rows and the expandable list adapter receives it, which is why
     * getData starts the type request only after setting it.
     */
    MainIndexBean mMainIndexBean = null;

    /**
     * Loading popup of the first main index load, closed by endMainIndexLoading. TypesRvAdapter's
     * study path chain stores its own popup in this same field, so the field tracks whichever
     * popup was opened last.
     */
    private BasePopupView initDialog = null;

    /**
     * Subscription of the main index request, stored in onSubscribe so onDestroyView can cancel
     * it.
     */
    private Disposable mainIndexDisposable;

    /**
     * Bundle keys for the extras of the test activities. This class puts FLAG_PAPER_OR_PART,
     * FLAG_ITEMTYPE, FLAG_STUDUPATHBEAN and FLAG_ADAPTIVE_PRAXIS_BEAN itself.
     */
    public static final String FLAG_KNOW_ID = "flag_know_id";
    public static final String FLAG_KNOW_NAME = "flag_know_name";
    public static final String FLAG_PAPER_OR_PART = "flag_paper_or_part";
    public static final String FLAG_ITEMTYPE = "flag_itemtype";
    public static final String FLAG_STUDUPATHBEAN = "flag_study_path";
    /**
     * The two values stored under FLAG_PAPER_OR_PART: FLAG_PAPER when practice starts from a whole
     * type (group click or group component), FLAG_PART when it starts from a single knowledge
     * point child.
     */
    public static final String FLAG_PAPER = "flag_paper";
    public static final String FLAG_PART = "flag_part";
    public static final String FLAG_TOTAL_PRAXIS_NUM = "flag_total_praxis_num";
    public static final String FLAG_DONE_PRAXIS_NUM = "flag_done_praxis_num";
    public static final String FLAG_CURRENT_ERR_CNT = "flag_current_err_cnt";
    public static final String FLAG_ADAPTIVE_PRAXIS_BEAN = "flag_adaptive_praxis_bean";

    /**
     * Banner pages. configBanner fills it only while it is empty and nothing here clears it, so it
     * keeps the first carousel it got; its emptiness gates auto play.
     */
    List<MainIndexBean.CarouselListBean> mBannerList = new ArrayList<>();
    /**
     * Category items. Each non-empty reply replaces the list, and setDataToClassifyView then pads
     * it with null entries to a multiple of four.
     */
    List<HomeClassifyBean> mHomeClassifyBeanList = new ArrayList<>();

    /**
     * One dot per four-item category page; image level 1 marks the current page, level 0 the rest.
     */
    List<ImageView> indicatorList = new ArrayList<>();

    /**
     * Flat type list adapter, created on the first flat reply and afterwards reused through
     * resetDataList.
     */
    private TypesRvAdapter mTypesRvAdapter = null;

    /**
     * Group rows and their child rows for the expandable list, kept index-aligned: child slot i
     * belongs to group i and stays null until that group's parts reply fills it.
     */
    private List<KETExpandableListViewAdapter.GroupBean> mGroupBeanList = new ArrayList<>();
    private List<List<KETExpandableListViewAdapter.ChildBean>> mChildBeanList = new ArrayList<>();
    /**
     * Created once with the two lists above; later rebuilds refill those same list objects and
     * only notify it.
     */
    private KETExpandableListViewAdapter mKetAdapter = null;

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // A main index reply after the view is gone would touch unbound views; a new view loads
        // again.
        if (mainIndexDisposable != null && !mainIndexDisposable.isDisposed()) {
            mainIndexDisposable.dispose();
            // The cancelled request never reaches onNext or onError, so the popup and the pager
            // swipe have to be restored here instead.
            endMainIndexLoading();
        }
        super.onDestroyView();
    }

    /**
     * Ends the main index request's loading state: closes its popup and lets the home pager swipe
     * again.
     */
    private void endMainIndexLoading() {
        // Called from onNext and onError of the main index request and from onDestroyView.
        if (initDialog != null) {
            initDialog.dismiss();
        }
        // Every link of activity, home fragment and pager is null-checked, and the host is cast to
        // MainActivity; if any link is missing the pager is left as it is. Swiping is only
        // switched on when it is currently off.
        if (getActivity() != null && ((MainActivity) getActivity()).getHomeFragment() != null && ((MainActivity) getActivity()).getHomeFragment().getViewPager() != null) {
            if (!((MainActivity) getActivity()).getHomeFragment().getViewPager().getSCroll()) {
                ((MainActivity) getActivity()).getHomeFragment().getViewPager().setScroll(true);
            }
        }
    }

    @Override
    public void refreshData() {
        // Also called after a successful ability reset, so a reset reloads the whole page through
        // the same autoRefresh path.
        loadNetData();
    }

    @Override
    protected int initLayoutId() {
        return R.layout.fragment_module;
    }

    @Override
    protected void initViewConfig() {

        // 加载数据期间设置VP2不可滑动
        if (getActivity() != null && ((MainActivity) getActivity()).getHomeFragment() != null && ((MainActivity) getActivity()).getHomeFragment().getViewPager() != null) {
            if (((MainActivity) getActivity()).getHomeFragment().getViewPager().getSCroll()) {
                ((MainActivity) getActivity()).getHomeFragment().getViewPager().setScroll(false);
            }
        }

        // loadNetData depends on this listener already being set, because its autoRefresh is what
        // actually starts getMainIndex, for pulls and programmatic refreshes alike.
        smartRefreshLayout.setOnRefreshListener(refreshLayout -> getMainIndex());
    }

    @Override
    protected void loadNetData() {

        // The popup appears only on first init; later loads show just the refresh header. getData
        // clears the first-init flag, and only when it found a registration id.
        if (isFirstInit() && getActivity() != null) {
            initDialog = new XPopup.Builder(getActivity())
                    .hasShadowBg(false)
                    .dismissOnTouchOutside(false)
                    .asLoading()
                    .show();
        }

        //主页加载数据
        if (smartRefreshLayout != null && !smartRefreshLayout.isRefreshing()) {
            // If a refresh is already running nothing new starts, and the pending request is the
            // one that updates the page.
            smartRefreshLayout.autoRefresh();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Auto play is only resumed when there are pages; the first time, configBanner starts the
        // banner itself.
        if (banner != null && mBannerList != null && !mBannerList.isEmpty()) {
            banner.startAutoPlay();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (banner != null && mBannerList != null && !mBannerList.isEmpty()) {
            banner.stopAutoPlay();
        }
    }

    private void getMainIndex() {
        //设置请求域名统一资源标识符
        if (getArguments() != null) {
            // Runs on every refresh before getData builds its request, so the user API call goes
            // to the address passed in this fragment's flag_url argument.
            RetrofitClient.ChangeUserApiBaseUrl(getArguments().getString("flag_url"));
        }

        //保存课程id
        if (getArguments() != null && !TextUtils.isEmpty(getArguments().getString("flag_course_id"))) {
            // Stored before the requests because getClassifyData and getTypesData read the course
            // id back from SpUtils; a missing or empty argument keeps the id already stored.
            SpUtils.setCurrentCourseId(getArguments().getString("flag_course_id"));
        }

        getData();
    }

    public void getData() {

        // Stays empty unless this is the first init and the push agent already has a registration
        // id; once one is sent the flag is cleared, so later loads send an empty string.
        String registrationId = "";
        if (isFirstInit() && rzx.com.adultenglish.base.BaseApplication.getUmengAgentInstance() != null && !TextUtils.isEmpty(rzx.com.adultenglish.base.BaseApplication.getUmengAgentInstance().getRegistrationId())) {
            registrationId = rzx.com.adultenglish.base.BaseApplication.getUmengAgentInstance().getRegistrationId();
            setFirstInit(false); //标识请求registrationId的参数只请求一次，后面不再请求
        }

        // Subscribes on a new thread and delivers on the main thread, so every callback below can
        // touch views directly.
        getUserApi().getMainIndexNew(SpUtils.getPrDeviceId(), registrationId).
                subscribeOn(Schedulers.newThread()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Observer<HttpResult<MainIndexBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Kept so onDestroyView can cancel the request before it delivers to
                        // unbound views.
                        mainIndexDisposable = d;
                    }

                    @Override
                    public void onNext(HttpResult<MainIndexBean> mainIndexBeanHttpResult) {
                        // 数据返回后设置VP2可滑动
                        endMainIndexLoading();

                        //刷新完成
                        if (smartRefreshLayout.isRefreshing()) {
                            // Closes the refresh header whether the refresh came from a pull or
                            // from loadNetData's autoRefresh.
                            smartRefreshLayout.finishRefresh();
                        }

                        // Only status 200 with a result counts as success. The category and type
                        // requests start only after mMainIndexBean is set, because the type list
                        // binding reads its stats.
                        if (mainIndexBeanHttpResult.getStatus() == 200 && mainIndexBeanHttpResult.getResult() != null) {
                            mMainIndexBean = mainIndexBeanHttpResult.getResult();
                            setDataToRootView(mMainIndexBean);
                            getClassifyData();
                            getTypesData();
                        } else {
                            setDataToRootView(null);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                        // 请求失败后设置VP2可滑动
                        endMainIndexLoading();

                        if (smartRefreshLayout.isRefreshing()) {
                            smartRefreshLayout.finishRefresh();
                        }

                        // A failed request is shown the same way as a reply without a result: the
                        // no-data tip.
                        setDataToRootView(null);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private void setDataToRootView(MainIndexBean mainIndexBean) {
        // A null bean hides the content and shows the tip; banner, categories and type lists keep
        // whatever they held, to be shown again by the next success.
        if (mainIndexBean == null) {
            root.setVisibility(View.GONE);
            tvNoDataTip.setVisibility(View.VISIBLE);
            return;
        }

        root.setVisibility(View.VISIBLE);
        tvNoDataTip.setVisibility(View.GONE);

        //轮播图
        configBanner(mainIndexBean.getCarouselList());

        //废纸篓数量
        setTrashNum(mainIndexBean.getTrash());

    }

    public void getClassifyData() {
        // Reads the course id that getMainIndex saved. Errors, non-200 and empty replies are
        // ignored, leaving the card and strip as they were.
        getOneApi().obtainHomeClassify(SpUtils.getPrDeviceId(), SpUtils.getCurrentCourseId()).
                subscribeOn(Schedulers.newThread()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Observer<HttpResult<List<HomeClassifyBean>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(HttpResult<List<HomeClassifyBean>> listHttpResult) {
                        if (listHttpResult.getStatus() == 200 && listHttpResult.getResult() != null && !listHttpResult.getResult().isEmpty()) {
                            cardClassifyContainer.setVisibility(View.VISIBLE);
                            // The reply's own list becomes the field, so the null padding added
                            // next changes that list.
                            mHomeClassifyBeanList = listHttpResult.getResult();
                            setDataToClassifyView();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private void setDataToClassifyView() {
        // Pads with nulls up to whole pages of four. Example: 6 items give 6 % 4 = 2, so num = 2
        // and the list grows to 8 slots, two pages; 4 or 8 items are left unchanged. The null
        // slots reach the adapter as fillers.
        if ((mHomeClassifyBeanList.size() % 4) != 0) {
            int num = 4 - mHomeClassifyBeanList.size() % 4;
            for (int i = 0; i < num; i++) {
                mHomeClassifyBeanList.add(null);
            }
        }

        // A horizontal layout with PagingScrollHelper attached makes the strip move a page at a
        // time. A new layout manager, adapter and helper are created on every reply.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvClassify.setLayoutManager(linearLayoutManager);

        HomeClassifyRvAdapter adapter = new HomeClassifyRvAdapter((BaseActivity) getActivity(), this, mHomeClassifyBeanList);
        rvClassify.setAdapter(adapter);

        PagingScrollHelper scrollHelper = new PagingScrollHelper();
        scrollHelper.setUpRecycleView(rvClassify);
        // The helper reports the page index; the dot at that index gets level 1 and every other
        // dot level 0. With no dots, a single page, nothing happens.
        scrollHelper.setOnPageChangeListener(index -> {
            if (!indicatorList.isEmpty()) {
                for (int i = 0; i < indicatorList.size(); i++) {
                    if (index == i) {
                        indicatorList.get(i).setImageLevel(1);
                    } else {
                        indicatorList.get(i).setImageLevel(0);
                    }
                }
            }
        });

        //添加指示器
        if (!indicatorList.isEmpty()) {
            // Old dots are removed from both the row and the list, so a repeated reply does not
            // add a second set.
            llIndicator.removeAllViews();
            indicatorList.clear();
        }

        // Page count is size / 4, exact after padding. Example: 3 items pad to 4, one page, row
        // hidden; 9 items pad to 12, three pages, three dots with the first lit.
        if ((mHomeClassifyBeanList.size() / 4) <= 1) {
            llIndicator.setVisibility(View.GONE);
        } else {
            llIndicator.setVisibility(View.VISIBLE);
            for (int i = 0; i < mHomeClassifyBeanList.size() / 4; i++) {
                ImageView imageView = new ImageView(getActivity());
                imageView.setImageResource(R.drawable.level_indicator);
                if (i == 0) {
                    imageView.setImageLevel(1);
                } else {
                    imageView.setImageLevel(0);
                }
                // LayoutParams sizes and margins are raw pixels, so each dot is 18 by 18 pixels
                // with 8 pixels on each side.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(18, 18);
                layoutParams.setMargins(8, 0, 8, 0);
                imageView.setLayoutParams(layoutParams);

                llIndicator.addView(imageView);
                indicatorList.add(imageView);
            }
        }
    }

    private void configBanner(List<MainIndexBean.CarouselListBean> carouselListBeans) {
        // An empty or missing carousel leaves the banner untouched.
        if (carouselListBeans == null || carouselListBeans.isEmpty()) {
            return;
        }

        // Pages are only taken while the list is empty, so the banner is built once per fragment
        // instance and later replies keep showing the first pages.
        if (mBannerList == null || mBannerList.isEmpty()) {
            mBannerList.addAll(carouselListBeans);
        } else {
            return;
        }

        if (banner.getVisibility() == View.GONE) {
            banner.setVisibility(View.VISIBLE);
        }

        // Auto play switches pages every 3000 ms. The click listener indexes mBannerList, which
        // holds the same items in the same order as the pages.
        banner.setAutoPlay(true)
                .setBannerStyle(1)
                .setIndicatorGravity(6)
                .setPages(mBannerList, CustomViewHolder::new)
                .setOnBannerClickListener(position -> {

                    // Pages without a jump URL ignore clicks; the rest open WebViewActivity with
                    // the URL under web_url and web_type set to type_url.
                    if (TextUtils.isEmpty(mBannerList.get(position).getJumpUrl())) {
                        return;
                    }

                    Intent intent = new Intent(getActivity(), WebViewActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("web_url", mBannerList.get(position).getJumpUrl());
                    bundle.putString("web_type", "type_url");
                    intent.putExtras(bundle);
                    startActivity(intent);
                })
                .setDelayTime(3000)
                .start();

    }

    /**
     * Builds one banner page. createView has to run before onBind on the same holder, because
     * onBind draws into the cover view that createView stores.
     */
    class CustomViewHolder implements BannerViewHolder<MainIndexBean.CarouselListBean> {
        private ImageView cover;

        @Override
        public View createView(Context context) {
            // Inflated without a parent, so the root layout params of the item layout are not
            // applied.
            View view = LayoutInflater.from(context).inflate(R.layout.layout_banner_item, null);
            cover = (ImageView) view.findViewById(R.id.cover);
            return view;
        }

        @Override
        public void onBind(Context context, int position, MainIndexBean.CarouselListBean data) {
            //数据绑定
            RequestOptions options = RequestOptions
                    .bitmapTransform(new RoundedCornersTransformation(35, 0))
                    .placeholder(R.drawable.icon_no_pic);
            // Glide is bound to this fragment, so loads follow its lifecycle. An empty picUrl
            // loads the no-picture drawable, also used as placeholder, and every image gets
            // rounded corners with radius 35 and no margin.
            Glide.with(ModuleFragment.this).
                    load(!TextUtils.isEmpty(data.getPicUrl()) ? data.getPicUrl() : R.drawable.icon_no_pic)
                    .apply(options).
                    into(cover);
        }
    }

    public void getTypesData() {
        //获取题型
        getOneApi().postObtainExerciseTypes(SpUtils.getPrDeviceId(), SpUtils.getCurrentCourseId()).
                subscribeOn(Schedulers.newThread()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Observer<HttpResult<List<TypesBean>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(HttpResult<List<TypesBean>> listHttpResult) {
                        // Non-200, null or empty replies and any error only show a no-data toast;
                        // both lists keep their previous contents.
                        if (listHttpResult.getStatus() == 200 && listHttpResult.getResult() != null && !listHttpResult.getResult().isEmpty()) {

                            // A single type with hasSubItem equal to 1 switches the whole list to
                            // the expandable view. Nothing in this file sets the flag back to
                            // false.
                            for (TypesBean typesBeanIndex : listHttpResult.getResult()) {
                                if (typesBeanIndex.getHasSubItem() == 1) {
                                    setHaveSubItem(true);
                                    break;
                                }
                            }

                            if (isHaveSubItem()) {
                                setDataToKETListView(listHttpResult.getResult());
                            } else {
                                setDataToXwRVView(listHttpResult.getResult());
                            }
                        } else {
                            ToastUtils.showShort(getActivity(), "暂无数据");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.showShort(getActivity(), "暂无数据");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private void setDataToXwRVView(List<TypesBean> typesBeanList) {

        if (xwRvView.getVisibility() != View.VISIBLE) {
            xwRvView.setVisibility(View.VISIBLE);
        }
        if (ketListView.getVisibility() != View.GONE) {
            ketListView.setVisibility(View.GONE);
        }

        // The first call sets the layout and turns nested scrolling off so the list scrolls with
        // the outer ScrollView, then creates the adapter; later calls copy the new types into the
        // adapter's list and redraw all rows.
        if (mTypesRvAdapter == null) {
            xwRvView.setLayoutManager(new LinearLayoutManager(getActivity()));
            xwRvView.setNestedScrollingEnabled(false);
            mTypesRvAdapter = new TypesRvAdapter(typesBeanList);
            xwRvView.setAdapter(mTypesRvAdapter);
        } else {
            mTypesRvAdapter.resetDataList(typesBeanList);
            mTypesRvAdapter.notifyDataSetChanged();
        }
    }

    private void setDataToKETListView(List<TypesBean> typesBeanList) {

        if (xwRvView.getVisibility() != View.GONE) {
            xwRvView.setVisibility(View.GONE);
        }
        if (ketListView.getVisibility() != View.VISIBLE) {
            ketListView.setVisibility(View.VISIBLE);
        }

        //清除分组及子数据列表
        if (!mGroupBeanList.isEmpty()) {
            mGroupBeanList.clear();
        }
        if (!mChildBeanList.isEmpty()) {
            mChildBeanList.clear();
        }

        // Each type becomes one group plus a null child slot at the same index, and groups with
        // sub items also start a parts request that fills their slot later. Example: types [A
        // without, B with] give groups [A, B], children [null, null] and one request that sets
        // children[1].
        for (int i = 0; i < typesBeanList.size(); i++) {
            KETExpandableListViewAdapter.GroupBean parentsBean = new KETExpandableListViewAdapter.GroupBean();
            parentsBean.setGroupTitle(typesBeanList.get(i).getItemName());
            parentsBean.setGroupItemType(typesBeanList.get(i).getItemType());
            parentsBean.setHasSubItem(typesBeanList.get(i).getHasSubItem() == 1);
            mGroupBeanList.add(i, parentsBean);
            mChildBeanList.add(i, null);

            if (typesBeanList.get(i).getHasSubItem() == 1) {
                getPartDataByPaper(i, typesBeanList.get(i).getItemType());
            }
        }

        // The group and child lists are cleared and refilled, never reassigned, so they stay the
        // objects this adapter was constructed with and notifying it is enough.
        if (mKetAdapter == null) {
            mKetAdapter = new KETExpandableListViewAdapter(getActivity(), mGroupBeanList, mChildBeanList);
            ketListView.setAdapter(mKetAdapter);
        } else {
            mKetAdapter.notifyDataSetChanged();
        }

        // Hands over the latest main index result on every rebuild.
        mKetAdapter.setMainIndexBean(mMainIndexBean);

        //AI推题 分组Item点击事件监听
        mKetAdapter.setGroupComponentListener(position -> obtainStudyPath(FLAG_PAPER, mGroupBeanList.get(position).getGroupItemType()));
        // Groups with sub items return false so the list expands or collapses them itself; groups
        // without sub items start a study path for the whole type and consume the click. The
        // component listener above starts the same whole-type path by position.
        ketListView.setOnGroupClickListener((parent, v, groupPosition, id) -> {
            if (mGroupBeanList.get(groupPosition).isHasSubItem()) {
                return false;
            } else {
                obtainStudyPath(FLAG_PAPER, mGroupBeanList.get(groupPosition).getGroupItemType());
                return true;
            }
        });

        // A child can only be clicked once its group's parts reply has filled the slot. At 100%
        // mastery the user is asked first and confirming resets that knowledge point, then fetches
        // practice; below 100 practice is fetched directly. The click is always consumed.
        ketListView.setOnChildClickListener((parent, v, groupPosition, childPosition, id) -> {

            if (mChildBeanList.get(groupPosition).get(childPosition).getSubTypesBean().getMasterProgress() == 100) {
                new AlertDialog.Builder(getActivity())
                        .setTitle("提示")
                        .setMessage("您已通过该知识点，是否再学一遍？")
                        .setCancelable(false)
                        .setNegativeButton("不用了", (dialog, which) -> {

                        })
                        .setPositiveButton("再学一遍", (dialog, which) -> resetUserAbilityByKnowId(FLAG_PART, mGroupBeanList.get(groupPosition).getGroupItemType(), mChildBeanList.get(groupPosition).get(childPosition).getSubTypesBean()))
                        .show();
            } else {
                obtainAdaptivePraxis(FLAG_PART, mGroupBeanList.get(groupPosition).getGroupItemType(), mChildBeanList.get(groupPosition).get(childPosition).getSubTypesBean());
            }

            return true;
        });
    }

    private void getPartDataByPaper(int groupPosition, String itemType) {

        getUserApi().obtainPartNew(SpUtils.getPrDeviceId(), itemType).
                subscribeOn(Schedulers.newThread()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Observer<HttpResult<List<SubTypesBean>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(HttpResult<List<SubTypesBean>> listHttpResult) {

                        // A 200 reply with a list, even an empty one, replaces the null slot at
                        // groupPosition; errors and other statuses leave it null. Replies can
                        // arrive in any order, and the index keeps each under its own group.
                        if (listHttpResult.getStatus() == 200 && listHttpResult.getResult() != null) {
                            List<KETExpandableListViewAdapter.ChildBean> childBeanList = new ArrayList<>();
                            for (int i = 0; i < listHttpResult.getResult().size(); i++) {
                                KETExpandableListViewAdapter.ChildBean childBean = new KETExpandableListViewAdapter.ChildBean();
                                childBean.setChildTitle(listHttpResult.getResult().get(i).getKnowName());
                                childBean.setSubTypesBean(listHttpResult.getResult().get(i));
                                childBeanList.add(childBean);
                            }

                            // set rather than add, because setDataToKETListView already reserved
                            // this slot.
                            mChildBeanList.set(groupPosition, childBeanList);

                            if (mKetAdapter != null) {
                                mKetAdapter.notifyDataSetChanged();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Popup shared by the study path and practice requests: obtainStudyPath opens it and, when it
     * passes a result on, obtainAdaptivePraxis keeps it showing and closes it when its own reply
     * arrives.
     */
    private BasePopupView obtainStudyPathDialog = null;

    private void obtainStudyPath(String pp, String itemType) {
        getUserApi().obtainStudyPath(SpUtils.getPrDeviceId(), itemType).
                subscribeOn(Schedulers.newThread()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Observer<HttpResult<SubTypesBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Left open when a result is handed on, since obtainAdaptivePraxis only
                        // opens a new popup when none is showing.
                        obtainStudyPathDialog = new XPopup.Builder(getActivity()).hasShadowBg(false).dismissOnTouchOutside(false).asLoading().show();
                    }

                    @Override
                    public void onNext(HttpResult<SubTypesBean> listHttpResult) {

                        // Three outcomes: a next knowledge point goes straight to practice; 200
                        // with no result means every point of this type is passed and a reset is
                        // offered; anything else closes the popup with a no-data toast.
                        if (listHttpResult.getStatus() == 200 && listHttpResult.getResult() != null) {
                            obtainAdaptivePraxis(pp, itemType, listHttpResult.getResult());
                        } else if (listHttpResult.getStatus() == 200 && listHttpResult.getResult() == null) {

                            if (obtainStudyPathDialog != null && obtainStudyPathDialog.isShow()) {
                                obtainStudyPathDialog.dismiss();
                                obtainStudyPathDialog = null;
                            }
                            // Confirming resets the whole type, which reloads the page and then
                            // calls this method again for the same type.
                            new AlertDialog.Builder(getActivity())
                                    .setTitle("提示")
                                    .setMessage("您已通过该题型下所有知识点，是否再学一遍？")
                                    .setCancelable(false)
                                    .setNegativeButton("不用了", (dialog, which) -> {

                                    })
                                    .setPositiveButton("再学一遍", (dialog, which) -> resetUserAbilityByItemType(pp, itemType))
                                    .show();

                        } else {
                            if (obtainStudyPathDialog != null && obtainStudyPathDialog.isShow()) {
                                obtainStudyPathDialog.dismiss();
                                obtainStudyPathDialog = null;
                            }
                            ToastUtils.showShort(getActivity(), "暂无数据");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (obtainStudyPathDialog != null && obtainStudyPathDialog.isShow()) {
                            obtainStudyPathDialog.dismiss();
                            obtainStudyPathDialog = null;
                        }
                        ToastUtils.showShort(getActivity(), "请求失败");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Loading popup of the type reset request; TypesRvAdapter's own reset method stores its popup
     * here as well.
     */
    private BasePopupView resetByItemTypeDialog = null;

    private void resetUserAbilityByItemType(String pp, String itemType) {
        getUserApi().resetUserAbilityByItemType(SpUtils.getPrDeviceId(), itemType).
                subscribeOn(Schedulers.newThread()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Observer<HttpResult<Object>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        resetByItemTypeDialog = new XPopup.Builder(getActivity()).hasShadowBg(false).dismissOnTouchOutside(false).asLoading().show();
                    }

                    @Override
                    public void onNext(HttpResult<Object> listHttpResult) {

                        if (resetByItemTypeDialog != null && resetByItemTypeDialog.isShow()) {
                            resetByItemTypeDialog.dismiss();
                            resetByItemTypeDialog = null;
                        }

                        // On success the page reloads, the AI push tip flag in SpUtils is switched
                        // on, and the study path is fetched again for the reset type with the same
                        // pp.
                        if (listHttpResult.getStatus() == 200) {
                            refreshData();

                            // Written only when the flag is still off.
                            if (!SpUtils.isShowAiPushTip()) {
                                SpUtils.setShowAiPushTip(true);
                            }

                            obtainStudyPath(pp, itemType);
                        } else {
                            ToastUtils.showShort(getActivity(), "请求失败");
                        }


                    }

                    @Override
                    public void onError(Throwable e) {
                        if (resetByItemTypeDialog != null && resetByItemTypeDialog.isShow()) {
                            resetByItemTypeDialog.dismiss();
                            resetByItemTypeDialog = null;
                        }
                        ToastUtils.showShort(getActivity(), "请求失败");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private void obtainAdaptivePraxis(String pp, String itemType, SubTypesBean subTypesBean) {
        // Practice is requested by the tkId of whichever knowledge point bean the caller passed.
        getUserApi().obtainAdaptivePraxis(SpUtils.getPrDeviceId(), subTypesBean.getTkId()).
                subscribeOn(Schedulers.newThread()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Observer<HttpResult<PaperPraxisBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Reuses the study path popup when it is still showing, so the chain from
                        // obtainStudyPath shows one continuous popup; a direct child click opens a
                        // new one.
                        if (obtainStudyPathDialog == null || !obtainStudyPathDialog.isShow()) {
                            obtainStudyPathDialog = new XPopup.Builder(getActivity()).hasShadowBg(false).dismissOnTouchOutside(false).asLoading().show();
                        }
                    }

                    @Override
                    public void onNext(HttpResult<PaperPraxisBean> listHttpResult) {

                        if (obtainStudyPathDialog != null && obtainStudyPathDialog.isShow()) {
                            obtainStudyPathDialog.dismiss();
                            obtainStudyPathDialog = null;
                        }

                        // Only a 200 reply with non-empty content is routed, and the activity is
                        // chosen by the item type of the first content entry alone.
                        if (listHttpResult.getStatus() == 200 && listHttpResult.getResult() != null && listHttpResult.getResult().getContent() != null && !listHttpResult.getResult().getContent().isEmpty()) {

                            // Example: a first entry of type "12" opens KETTest121Activity, "17"
                            // opens KETTest12nActivity, "9" opens KETTestWritingActivity, and an
                            // unlisted type such as "6" only shows a parameter-error toast. All
                            // three activities get the same four extras.
                            if ("1".equals(listHttpResult.getResult().getContent().get(0).getItemType()) ||
                                    "4".equals(listHttpResult.getResult().getContent().get(0).getItemType()) ||
                                    "8".equals(listHttpResult.getResult().getContent().get(0).getItemType())
                                    || "12".equals(listHttpResult.getResult().getContent().get(0).getItemType())) {

                                Intent intent = new Intent(getActivity(), KETTest121Activity.class);
                                Bundle bundle = new Bundle();
                                // pp tells the activity whether practice came from a whole type or
                                // a single part; the two serialized beans are the knowledge point
                                // and the fetched practice.
                                bundle.putString(FLAG_PAPER_OR_PART, pp);
                                bundle.putString(FLAG_ITEMTYPE, itemType);
                                bundle.putSerializable(FLAG_STUDUPATHBEAN, subTypesBean);
                                bundle.putSerializable(FLAG_ADAPTIVE_PRAXIS_BEAN, listHttpResult.getResult());
                                intent.putExtras(bundle);
                                getActivity().startActivity(intent);
                            } else if ("2".equals(listHttpResult.getResult().getContent().get(0).getItemType()) ||
                                    "3".equals(listHttpResult.getResult().getContent().get(0).getItemType()) ||
                                    "10".equals(listHttpResult.getResult().getContent().get(0).getItemType()) ||
                                    "13".equals(listHttpResult.getResult().getContent().get(0).getItemType()) ||
                                    "16".equals(listHttpResult.getResult().getContent().get(0).getItemType()) ||
                                    "17".equals(listHttpResult.getResult().getContent().get(0).getItemType()) ||
                                    "18".equals(listHttpResult.getResult().getContent().get(0).getItemType()) ||
                                    "19".equals(listHttpResult.getResult().getContent().get(0).getItemType()) ||
                                    "20".equals(listHttpResult.getResult().getContent().get(0).getItemType()) ||
                                    "21".equals(listHttpResult.getResult().getContent().get(0).getItemType()) ||
                                    "22".equals(listHttpResult.getResult().getContent().get(0).getItemType()) ||
                                    "23".equals(listHttpResult.getResult().getContent().get(0).getItemType()) ||
                                    "24".equals(listHttpResult.getResult().getContent().get(0).getItemType()) ||
                                    "25".equals(listHttpResult.getResult().getContent().get(0).getItemType()) ||
                                    "26".equals(listHttpResult.getResult().getContent().get(0).getItemType()) ||
                                    "27".equals(listHttpResult.getResult().getContent().get(0).getItemType())) {

                                Intent intent = new Intent(getActivity(), KETTest12nActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putString(FLAG_PAPER_OR_PART, pp);
                                bundle.putString(FLAG_ITEMTYPE, itemType);
                                bundle.putSerializable(FLAG_STUDUPATHBEAN, subTypesBean);
                                bundle.putSerializable(FLAG_ADAPTIVE_PRAXIS_BEAN, listHttpResult.getResult());
                                intent.putExtras(bundle);
                                getActivity().startActivity(intent);

                            } else if ("5".equals(listHttpResult.getResult().getContent().get(0).getItemType()) ||
                                     "9".equals(listHttpResult.getResult().getContent().get(0).getItemType()) ||
                                     "11".equals(listHttpResult.getResult().getContent().get(0).getItemType()) ||
                                     "14".equals(listHttpResult.getResult().getContent().get(0).getItemType()) ||
                                     "15".equals(listHttpResult.getResult().getContent().get(0).getItemType())) {

                                Intent intent = new Intent(getActivity(), KETTestWritingActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putString(FLAG_PAPER_OR_PART, pp);
                                bundle.putString(FLAG_ITEMTYPE, itemType);
                                bundle.putSerializable(FLAG_STUDUPATHBEAN, subTypesBean);
                                bundle.putSerializable(FLAG_ADAPTIVE_PRAXIS_BEAN, listHttpResult.getResult());
                                intent.putExtras(bundle);
                                getActivity().startActivity(intent);
                            } else {
                                ToastUtils.showShort(getActivity(), "试题参数错误");
                            }
                        } else {
                            ToastUtils.showShort(getActivity(), "暂无数据");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (obtainStudyPathDialog != null && obtainStudyPathDialog.isShow()) {
                            obtainStudyPathDialog.dismiss();
                            obtainStudyPathDialog = null;
                        }
                        ToastUtils.showShort(getActivity(), "请求失败");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Loading popup of the single knowledge point reset request.
     */
    private BasePopupView resetByKnowIdDialog = null;

    private void resetUserAbilityByKnowId(String pp, String itemType, SubTypesBean subTypesBean) {
        getUserApi().resetUserAbilityByKnow(SpUtils.getPrDeviceId(), subTypesBean.getKnowId()).
                subscribeOn(Schedulers.newThread()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Observer<HttpResult<ResetByKnowBackBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        resetByKnowIdDialog = new XPopup.Builder(getActivity()).hasShadowBg(false).dismissOnTouchOutside(false).asLoading().show();
                    }

                    @Override
                    public void onNext(HttpResult<ResetByKnowBackBean> listHttpResult) {

                        if (resetByKnowIdDialog != null && resetByKnowIdDialog.isShow()) {
                            resetByKnowIdDialog.dismiss();
                            resetByKnowIdDialog = null;
                        }

                        // On success the page reloads and practice starts from a bean built from
                        // the reply's knowledge point fields, so the tkId used is the one the
                        // server returned.
                        if (listHttpResult.getStatus() == 200 && listHttpResult.getResult() != null) {
                            refreshData();
                            SubTypesBean subTypesBeanTemp = new SubTypesBean();
                            subTypesBeanTemp.setKnowId(listHttpResult.getResult().getKnowId());
                            subTypesBeanTemp.setTkId(listHttpResult.getResult().getTkId());
                            subTypesBeanTemp.setMasterProgress(listHttpResult.getResult().getMasterProgress());
                            subTypesBeanTemp.setKnowName(listHttpResult.getResult().getKnowName());
                            subTypesBeanTemp.setRemainingPraxis(listHttpResult.getResult().getRemainingPraxis());
                            obtainAdaptivePraxis(pp, itemType, subTypesBeanTemp);
                        } else {
                            ToastUtils.showShort(getActivity(), "暂无数据");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (resetByKnowIdDialog != null && resetByKnowIdDialog.isShow()) {
                            resetByKnowIdDialog.dismiss();
                            resetByKnowIdDialog = null;
                        }
                        ToastUtils.showShort(getActivity(), "请求失败");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    /**
     * Flat exercise type list: each row shows the user's count over the total from the main index
     * stats, and a click opens a test activity chosen by item type or, for 304, runs this
     * adapter's own study path chain.
     */
    class TypesRvAdapter extends RecyclerView.Adapter<TypesRvAdapter.ViewHolder> {

        /**
         * After construction this is the first flat reply's list; resetDataList clears and refills
         * that same object.
         */
        private List<TypesBean> pList = new ArrayList<>();

        public TypesRvAdapter(List<TypesBean> list) {
            this.pList = list;
        }

        public void clearDataList() {
            if (!pList.isEmpty()) {
                pList.clear();
            }
        }

        /**
         * Clears first, so the adapter ends up with exactly the items of dataList.
         */
        public void resetDataList(List<TypesBean> dataList) {
            clearDataList();
            pList.addAll(dataList);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.recycler_item_exercise_type, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {

            // Counts stay 0 when the stats hold no entry for this item type or are empty. Stats
            // are keyed by item type and every pass of the loop reads that same key, so the result
            // is the keyed entry's amounts. mMainIndexBean must be set, which getData does before
            // requesting types.
            int tempMineAmount = 0;
            int tempTotalAmount = 0;
            for (int i = 0; i < mMainIndexBean.getStatData().size(); i++) {
                if (mMainIndexBean.getStatData().get(pList.get(position).getItemType()) != null) {
                    tempMineAmount = mMainIndexBean.getStatData().get(pList.get(position).getItemType()).getMineAmount();
                    tempTotalAmount = mMainIndexBean.getStatData().get(pList.get(position).getItemType()).getTotalAmount();
                }
            }

            // Both counts fill the forecast_score string, so its format needs two integer
            // arguments.
            holder.no.setText(String.format(getResources().getString(R.string.forecast_score), tempMineAmount, tempTotalAmount));
            holder.type.setText(pList.get(position).getItemName());

            holder.root.setOnClickListener(v -> {
                Bundle bundle = new Bundle();
                // Each activity started from a row gets an empty id, the item type and the type
                // name.
                bundle.putString("id", "");
                bundle.putString("type", pList.get(position).getItemType());
                bundle.putString("title", pList.get(position).getItemName());

                // The item type must be a decimal integer string for Integer.valueOf. Example:
                // "301" opens AdaptiveTest121Activity, "5" the writing test, "10"
                // AdaptiveTest12nActivity, "302" AdaptiveTestn21Activity, "304" starts the study
                // path here, and any other value does nothing.
                switch (Integer.valueOf(pList.get(position).getItemType())) {
                    case 1:
                    case 4:
                    case 8:
                    case 301:
                    case 303:
                        Intent intent = new Intent(getActivity(), AdaptiveTest121Activity.class);
                        intent.putExtras(bundle);
                        startActivity(intent);
                        break;
                    case 9:
                    case 5:
                        Intent intent1 = new Intent(getActivity(), AdaptiveTestWritingActivity.class);
                        intent1.putExtras(bundle);
                        startActivity(intent1);
                        break;

                    case 2:
                    case 3:
                    case 10:
                        Intent intent2 = new Intent(getActivity(), AdaptiveTest12nActivity.class);
                        intent2.putExtras(bundle);
                        startActivity(intent2);
                        break;

                    case 304:
                        // Calls the adapter's one-argument obtainStudyPath, not the fragment's
                        // two-argument one; this chain keeps its popup in initDialog.
                        obtainStudyPath(pList.get(position).getItemType());
                        break;

                    case 302:
                        Intent intent4 = new Intent(getActivity(), AdaptiveTestn21Activity.class);
                        intent4.putExtras(bundle);
                        startActivity(intent4);
                        break;

                    default:
                        break;
                }
            });
        }

        /**
         * AI 分块推题
         */
        private void obtainStudyPath(String itemType) {
            getUserApi().obtainStudyPath(SpUtils.getPrDeviceId(), itemType).
                    subscribeOn(Schedulers.newThread()).
                    observeOn(AndroidSchedulers.mainThread()).
                    subscribe(new Observer<HttpResult<SubTypesBean>>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            // Stored in initDialog and left open when a next knowledge point
                            // exists; the practice request below closes it.
                            initDialog = new XPopup.Builder(getActivity()).hasShadowBg(false).dismissOnTouchOutside(false).asLoading().show();
                        }

                        @Override
                        public void onNext(HttpResult<SubTypesBean> listHttpResult) {

                            if (listHttpResult.getStatus() == 200 && listHttpResult.getResult() != null) {
                                // Passes the returned knowledge point's tkId and bean; the item
                                // type is forwarded only for the activity extras.
                                obtainAdaptivePraxis(listHttpResult.getResult().getTkId(), listHttpResult.getResult(), itemType);
                            } else if (listHttpResult.getStatus() == 200 && listHttpResult.getResult() == null) {
                                if (initDialog != null && initDialog.isShow()) {
                                    initDialog.dismiss();
                                }
                                // Confirming calls the adapter's reset, which fetches the study
                                // path again without reloading the page.
                                new AlertDialog.Builder(getActivity())
                                        .setTitle("提示")
                                        .setMessage("您已通过该题型下所有知识点，是否再学一遍？")
                                        .setCancelable(false)
                                        .setNegativeButton("不用了", (dialog, which) -> {

                                        })
                                        .setPositiveButton("再学一遍", (dialog, which) -> resetUserAbilityByItemType(itemType))
                                        .show();
                            } else {
                                if (initDialog != null && initDialog.isShow()) {
                                    initDialog.dismiss();
                                }
                                ToastUtils.showShort(getActivity(), "暂无数据");
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            if (initDialog != null && initDialog.isShow()) {
                                initDialog.dismiss();
                            }
                            ToastUtils.showShort(getActivity(), "请求失败");
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }

        /**
         * AI 分块推题
         */
        private void obtainAdaptivePraxis(String tkId, SubTypesBean subTypesBean, String itemType) {
            getUserApi().obtainAdaptivePraxis(SpUtils.getPrDeviceId(), tkId).
                    subscribeOn(Schedulers.newThread()).
                    observeOn(AndroidSchedulers.mainThread()).
                    subscribe(new Observer<HttpResult<PaperPraxisBean>>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(HttpResult<PaperPraxisBean> listHttpResult) {

                            // This request opens no popup of its own; the one from obtainStudyPath
                            // is still showing and any reply closes it here.
                            if (initDialog != null && initDialog.isShow()) {
                                initDialog.dismiss();
                            }

                            if (listHttpResult.getStatus() == 200 && listHttpResult.getResult() != null
                                    && listHttpResult.getResult().getContent() != null && !listHttpResult.getResult().getContent().isEmpty()) {

                                // Only a first entry of type "30" or "31" opens an activity,
                                // AdaptiveTestMn21Activity or AdaptiveTestMn2nActivity; other
                                // types just close the popup without a toast. No
                                // FLAG_PAPER_OR_PART extra is set on this path.
                                if ("30".equals(listHttpResult.getResult().getContent().get(0).getItemType())) {
                                    Intent intent = new Intent(getActivity(), AdaptiveTestMn21Activity.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putString(FLAG_ITEMTYPE, itemType);
                                    bundle.putSerializable(FLAG_STUDUPATHBEAN, subTypesBean);
                                    bundle.putSerializable(FLAG_ADAPTIVE_PRAXIS_BEAN, listHttpResult.getResult());
                                    intent.putExtras(bundle);
                                    getActivity().startActivity(intent);
                                } else if ("31".equals(listHttpResult.getResult().getContent().get(0).getItemType())) {
                                    Intent intent = new Intent(getActivity(), AdaptiveTestMn2nActivity.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putString(FLAG_ITEMTYPE, itemType);
                                    bundle.putSerializable(FLAG_STUDUPATHBEAN, subTypesBean);
                                    bundle.putSerializable(FLAG_ADAPTIVE_PRAXIS_BEAN, listHttpResult.getResult());
                                    intent.putExtras(bundle);
                                    getActivity().startActivity(intent);
                                }
                            } else {
                                ToastUtils.showShort(getActivity(), "暂无数据");
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            if (initDialog != null && initDialog.isShow()) {
                                initDialog.dismiss();
                            }
                            ToastUtils.showShort(getActivity(), "请求失败");
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }

        private void resetUserAbilityByItemType(String itemType) {
            getUserApi().resetUserAbilityByItemType(SpUtils.getPrDeviceId(), itemType).
                    subscribeOn(Schedulers.newThread()).
                    observeOn(AndroidSchedulers.mainThread()).
                    subscribe(new Observer<HttpResult<Object>>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            resetByItemTypeDialog = new XPopup.Builder(getActivity()).hasShadowBg(false).dismissOnTouchOutside(false).asLoading().show();
                        }

                        @Override
                        public void onNext(HttpResult<Object> listHttpResult) {
                            if (resetByItemTypeDialog != null && resetByItemTypeDialog.isShow()) {
                                resetByItemTypeDialog.dismiss();
                            }

                            // On success it switches the AI push tip flag on and fetches the study
                            // path again through this adapter, without calling refreshData.
                            if (listHttpResult.getStatus() == 200) {

                                if (!SpUtils.isShowAiPushTip()) {
                                    SpUtils.setShowAiPushTip(true);
                                }

                                obtainStudyPath(itemType);
                            } else {
                                ToastUtils.showShort(getActivity(), "请求失败");
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            if (resetByItemTypeDialog != null && resetByItemTypeDialog.isShow()) {
                                resetByItemTypeDialog.dismiss();
                            }
                            ToastUtils.showShort(getActivity(), "请求失败");
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }

        @Override
        public int getItemCount() {
            // A null or empty list gives zero rows.
            return pList != null && !pList.isEmpty() ? pList.size() : 0;
        }

        /**
         * Holds the row's click target, type name and count views, looked up once per inflated
         * row.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {

            LinearLayout root;
            TextView type;
            TextView no;

            public ViewHolder(View v) {
                super(v);
                root = (LinearLayout) v.findViewById(R.id.root);
                type = (TextView) v.findViewById(R.id.tv_type);
                no = (TextView) v.findViewById(R.id.tv_no);
            }
        }
    }
}
