/*
 * Home-tab page that shows a banner carousel, a one-page header pager and a list of exercise types
 * with per-type progress counts, all filled from two network calls made one after the other. A
 * load starts by triggering the pull-to-refresh indicator, whose listener reads the base URL and
 * course id from the arguments and then requests the main index. A successful main index fills the
 * banner and header and then requests the type list, which the RecyclerView adapter renders using
 * counts from the stored main index. While the main index call is pending, swiping of the host
 * activity's home pager is turned off, and on the first run a loading popup is shown; both are
 * undone when that call ends, whether it succeeds or fails.
 */
package rzx.com.adultenglish.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.ms.banner.Banner;
import com.ms.banner.holder.BannerViewHolder;
import com.ms.banner.holder.HolderCreator;
import com.ms.banner.listener.OnBannerClickListener;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import rzx.com.adultenglish.R;
import rzx.com.adultenglish.activity.AdaptiveTest121Activity;
import rzx.com.adultenglish.activity.AdaptiveTest12nActivity;
import rzx.com.adultenglish.activity.AdaptiveTestWritingActivity;
import rzx.com.adultenglish.activity.MainActivity;
import rzx.com.adultenglish.activity.WebViewActivity;
import rzx.com.adultenglish.api.RetrofitClient;
import rzx.com.adultenglish.base.BaseApplication;
import rzx.com.adultenglish.base.BaseFragment;
import rzx.com.adultenglish.base.HomeLazyBaseFragment;
import rzx.com.adultenglish.bean.HttpResult;
import rzx.com.adultenglish.bean.MainIndexBean;
import rzx.com.adultenglish.bean.XWTypesBean;
import rzx.com.adultenglish.utils.SpUtils;
import rzx.com.adultenglish.utils.ToastUtils;
import rzx.com.adultenglish.widget.FitHeightRecyclerView;
import rzx.com.adultenglish.widget.ViewPagerForScrollView;

/**
 * The fetch itself lives only in the refresh listener set up in initViewConfig, so loadNetData has
 * no effect until initViewConfig has attached that listener.
 */
public class XWModuleFragment extends HomeLazyBaseFragment {

    @BindView(R.id.tv_no_data)
    TextView                    tvNoDataTip;
    @BindView(R.id.root)
    ScrollView                  root;
    @BindView(R.id.smartRefreshLayout)
    SmartRefreshLayout          smartRefreshLayout;
    @BindView(R.id.rv_types)
    FitHeightRecyclerView       rvTypes;
    @BindView(R.id.vp_header)
    ViewPagerForScrollView      viewPager;
    @BindView(R.id.banner)
    Banner                      banner;
    /**
     * Last successful main index result, null until the first success; the adapter reads per-type
     * counts from it, and a later failed request does not clear it.
     */
    MainIndexBean               mMainIndexBean   = null;
    /**
     * Filled only once: configBanner skips any list it receives while this one already holds
     * pages, so later refreshes do not change the banner pages.
     */
    List<MainIndexBean.CarouselListBean>
                                mBannerList      = new ArrayList<>();
    /**
     * The same list object is handed to TypesRvAdapter, so it must be cleared and refilled in
     * place for notifyDataSetChanged to show the new rows.
     */
    List<XWTypesBean>           mXwTypesBeanList = new ArrayList<>();
    /**
     * Pages of the header pager; setDataToView expects index 0 to be the XWHeader1Fragment added
     * in loadLocalData.
     */
    List<BaseFragment>          headerPageList   = new ArrayList<>();
    /**
     * Taken from the "flag_course_id" argument and sent with the type-list request; it keeps its
     * earlier value, or null, when that argument is empty.
     */
    String courseId = null;
    /**
     * Loading popup, created only while isFirstInit is true and dismissed by either callback of
     * getMainData.
     */
    private BasePopupView initDialog = null;
    private TypesRvAdapter mAdapter    = null;
    /**
     * Controls both the loading popup and the one-time sending of the push registration id; it is
     * cleared only after a non-empty registration id has been read.
     */
    private boolean        isFirstInit = true;

    @Override
    protected int initLayoutId() {
        return R.layout.fragment_xwenglish;
    }

    @Override
    public void refreshData() {
        loadNetData();
    }

    @Override
    protected void initViewConfig() {
        if (getActivity() != null) {
            if (((MainActivity) getActivity()).getHomeFragment() != null) {
                if (((MainActivity) getActivity()).getHomeFragment().getViewPager() != null) {
                    if (((MainActivity) getActivity()).getHomeFragment().getViewPager().getSCroll()) {
                        ((MainActivity) getActivity()).getHomeFragment().getViewPager().setScroll(false);
                    }
                }
            }
        }
        // The popup cannot be closed by touching outside it, so it stays up until the main index
        // request ends.
        if (isFirstInit) {
            if (getActivity() != null) {
                initDialog = new XPopup.Builder(getActivity())
                        .hasShadowBg(false)
                        .dismissOnTouchOutside(false)
                        .asLoading().show();
            }
        }
        // Both a pull-down and autoRefresh() arrive here, so every load goes through getMainIndex.
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                getMainIndex();
            }
        });
        rvTypes.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The list sits inside the ScrollView root, so its own nested scrolling is turned off.
        rvTypes.setNestedScrollingEnabled(false);
    }

    @Override
    protected void loadLocalData() {
        super.loadLocalData();
        // The single header page is created with no arguments; the offscreen limit equals the page
        // count, so every header page stays alive.
        XWHeader1Fragment xwHeader1Fragment = (XWHeader1Fragment) XWHeader1Fragment.instantiate(getActivity(), XWHeader1Fragment.class.getName(), null);
        headerPageList.add(xwHeader1Fragment);
        viewPager.setAdapter(new XWHeaderVpAdapter(getChildFragmentManager()));
        viewPager.setOffscreenPageLimit(headerPageList.size());
    }

    @Override
    protected void loadNetData() {
        // The null check covers calls made before the views are bound, and a refresh already in
        // progress is not started again, so no second request is sent.
        if (smartRefreshLayout != null) {
            if (!smartRefreshLayout.isRefreshing()) {
                //获取首页信息
                smartRefreshLayout.autoRefresh();
            }
        }
    }

    /**
     * Sets up the carousel the first time a non-empty list arrives. A null or empty list leaves
     * the banner untouched. Pages advance every 3000 ms, and a tap opens the page's jump URL in
     * WebViewActivity.
     */
    private void configBanner(List<MainIndexBean.CarouselListBean> list) {
        if (banner != null) {
            if (list != null && !list.isEmpty()) {
                if (mBannerList == null || mBannerList.isEmpty()) {
                    mBannerList.addAll(list);
                    if (banner.getVisibility() == View.GONE) {
                        banner.setVisibility(View.VISIBLE);
                    }
                    banner.setAutoPlay(true)
                            .setBannerStyle(1)
                            .setIndicatorGravity(6)
                            .setPages(mBannerList, new HolderCreator<BannerViewHolder>() {
                                @Override
                                public BannerViewHolder createViewHolder() {
                                    return new CustomViewHolder();
                                }
                            })
                            .setOnBannerClickListener(new OnBannerClickListener() {
                                @Override
                                public void onBannerClick(int position) {
                                    // position indexes mBannerList, the same list handed to
                                    // setPages, so it lines up with the shown page.
                                    if (!TextUtils.isEmpty(mBannerList.get(position).getJumpUrl())) {
                                        Intent intent = new Intent(getActivity(), WebViewActivity.class);
                                        Bundle bundle = new Bundle();
                                        bundle.putString("web_url", mBannerList.get(position).getJumpUrl());
                                        bundle.putString("web_type", "type_url");
                                        intent.putExtras(bundle);
                                        startActivity(intent);
                                    }
                                }
                            })
                            .setDelayTime(3000)
                            .start();
                }
            }
        }
    }

    /**
     * Autoplay is resumed here and paused in onStop, but only after the banner has been given
     * pages.
     */
    @Override
    public void onStart() {
        super.onStart();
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


    /**
     * 获取首页数据
     */
    private void getMainIndex() {
        // Switches the user API base URL to the "flag_url" argument before the request is built,
        // so getMainData uses that host.
        if (getArguments() != null ) {
            RetrofitClient.ChangeUserApiBaseUrl(getArguments().getString("flag_url"));
        }
        // The course id is stored both in the field, for getTypesData, and in SpUtils.
        if (getArguments() != null && !TextUtils.isEmpty(getArguments().getString("flag_course_id"))) {
            courseId = getArguments().getString("flag_course_id");
            SpUtils.setCurrentCourseId(courseId);
        }
        getMainData();
    }

    /**
     * Sends the device id plus a push registration id. The id is sent only while isFirstInit is
     * true and the id is non-empty; otherwise an empty string is sent. For example, if the first
     * call reads a non-empty id, it sends it and clears the flag, so every later refresh sends "".
     * If the id is still empty, the flag stays true and the next call tries again.
     */
    public void getMainData() {
        String deviceToken = "";
        if (isFirstInit()) {
            if (BaseApplication.getUmengAgentInstance() != null) {
                if (!TextUtils.isEmpty(BaseApplication.getUmengAgentInstance().getRegistrationId())) {
                    deviceToken = BaseApplication.getUmengAgentInstance().getRegistrationId();
                    setFirstInit(false);
                }
            }
        }
        // The request runs on a new thread, and its callbacks run on the main thread, where the
        // views below can be touched.
        getUserApi().getMainIndexNew(SpUtils.getPrDeviceId(), deviceToken)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResult<MainIndexBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(HttpResult<MainIndexBean> value) {
                        // Dismiss only if still showing; the popup is null when isFirstInit was
                        // false in initViewConfig.
                        if (initDialog != null) {
                            if (initDialog.isShow()) {
                                initDialog.dismiss();
                            }
                        }
                        // Undoes the swipe lock set in initViewConfig so the user can leave this
                        // page again.
                        if (getActivity() != null) {
                            if (((MainActivity) getActivity()).getHomeFragment() != null) {
                                if (((MainActivity) getActivity()).getHomeFragment().getViewPager() != null) {
                                    if (!((MainActivity) getActivity()).getHomeFragment().getViewPager().getSCroll()) {
                                        ((MainActivity) getActivity()).getHomeFragment().getViewPager().setScroll(true);
                                    }
                                }
                            }
                        }
                        // Ends the indicator started by autoRefresh or a pull-down so that
                        // loadNetData can start the next load.
                        if (smartRefreshLayout.isRefreshing()) {
                            smartRefreshLayout.finishRefresh();
                        }
                        // Success needs status 200 and a non-null result. The type list is
                        // requested only then, so mMainIndexBean is already set when the adapter
                        // binds counts.
                        if (value.getStatus() == 200 && value.getResult() != null) {
                            mMainIndexBean = value.getResult();
                            setDataToView(mMainIndexBean);
                            // 首页 -> 题型列表
                                getTypesData();
                        } else {
                                // Any other status shows the no-data tip, but mMainIndexBean and
                                // the list keep their earlier contents.
                                setDataToView(null);
                        }
                    }
                    @Override
                    public void onError(Throwable e) {
                        // Same cleanup as onNext, so the popup, swipe lock and indicator are
                        // undone on network errors too.
                        if (initDialog != null) {
                            if (initDialog.isShow()) {
                                initDialog.dismiss();
                            }
                        }
                        if (getActivity() != null) {
                            if (((MainActivity) getActivity()).getHomeFragment() != null) {
                                if (((MainActivity) getActivity()).getHomeFragment().getViewPager() != null) {
                                    if (!((MainActivity) getActivity()).getHomeFragment().getViewPager().getSCroll()) {
                                        ((MainActivity) getActivity()).getHomeFragment().getViewPager().setScroll(true);
                                    }
                                }
                            }
                        }
                        if (smartRefreshLayout.isRefreshing()) {
                            smartRefreshLayout.finishRefresh();
                        }
                        setDataToView(null);
                    }
                    @Override
                    public void onComplete() {

                    }
                });
    }

    // 获取题型列表
    public void getTypesData() {
        // Uses the stored courseId. A status other than 200, or a null or empty list, shows a
        // toast and leaves the current rows unchanged.
        getOneApi().
                postObtainExerciseTypes(SpUtils.getPrDeviceId(), courseId)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResult<List<XWTypesBean>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(HttpResult<List<XWTypesBean>> value) {
                        if (value.getStatus() == 200 && value.getResult() != null && !value.getResult().isEmpty()) {
                            // Replacing the contents rather than the list object keeps the adapter
                            // bound to the same data.
                            mXwTypesBeanList.clear();
                            mXwTypesBeanList.addAll(value.getResult());
                            setDataToRVView();
                        } else {
                            ToastUtils.showShort(getActivity(), "请求失败");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.showShort(getActivity(), "请求失败");
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * A non-null bean shows the content and hides the no-data tip; null does the reverse.
     */
    private void setDataToView(final MainIndexBean bean) {
        if (bean != null) {
            root.setVisibility(View.VISIBLE);
            tvNoDataTip.setVisibility(View.GONE);
            configBanner(bean.getCarouselList());
            // get(0) throws if headerPageList is empty, so loadLocalData must already have added
            // the header page.
            if (headerPageList.get(0) != null) {
                if (headerPageList.get(0) instanceof XWHeader1Fragment) {
                    // The handler is created on the main thread, where this callback runs, so
                    // setTrash runs there 300 ms later with the captured bean.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ((XWHeader1Fragment) headerPageList.get(0)).setTrash(bean.getTrash());
                        }
                    }, 300);
                }
            }
        } else {
            root.setVisibility(View.GONE);
            tvNoDataTip.setVisibility(View.VISIBLE);
        }
        
    }

    /**
     * The adapter is created on the first successful load and only notified on later ones, since
     * it already points at mXwTypesBeanList.
     */
    private void setDataToRVView() {
        if (mAdapter == null) {
            mAdapter = new TypesRvAdapter(mXwTypesBeanList);
            rvTypes.setAdapter(mAdapter);
        } else {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Header pages are served straight from headerPageList through the child fragment manager, so
     * the count follows that list's size.
     */
    public class XWHeaderVpAdapter extends FragmentStatePagerAdapter {

        public XWHeaderVpAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return headerPageList.get(position);
        }

        @Override
        public int getCount() {
            return headerPageList.size();
        }
    }


    /**
     * One row per exercise type; pList is the same object as mXwTypesBeanList.
     */
    class TypesRvAdapter extends RecyclerView.Adapter<TypesRvAdapter.ViewHolder> {

        private List<XWTypesBean> pList;

        public TypesRvAdapter(List<XWTypesBean> list) {
            pList = list;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            View inflate = LayoutInflater.from(getActivity()).inflate(R.layout.recycler_item_exercise_type, viewGroup, false);
            return new ViewHolder(inflate);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder viewHolder, final int position) {
            int mimeAmount = 0;
            int totalAmount = 0;
            // The type code is a string parsed with Integer.valueOf, so a non-numeric code throws
            // NumberFormatException. Codes 1, 2, 3, 4, 5, 8, 9 and 10 each read one section of
            // mMainIndexBean; any other code, a null bean or a null section leaves both counts at
            // 0.
            switch (Integer.valueOf(pList.get(position).getItemType())) {
                case 1:
                    if (mMainIndexBean != null) {
                        if (mMainIndexBean.getVocabulary() != null) {
                            mimeAmount =  mMainIndexBean.getVocabulary().getMineAmount();
                            totalAmount =  mMainIndexBean.getVocabulary().getTotalAmount();
                        }
                    }
                    break;
                case 2:
                    if (mMainIndexBean != null) {
                        if (mMainIndexBean.getReading() != null) {
                            mimeAmount =  mMainIndexBean.getReading().getMineAmount();
                            totalAmount =  mMainIndexBean.getReading().getTotalAmount();
                        }
                    }
                    break;
                case 3:
                    if (mMainIndexBean != null) {
                        if (mMainIndexBean.getCloze() != null) {
                            mimeAmount =  mMainIndexBean.getCloze().getMineAmount();
                            totalAmount =  mMainIndexBean.getCloze().getTotalAmount();
                        }
                    }
                    break;
                case 4:
                    if (mMainIndexBean != null) {
                        if (mMainIndexBean.getIdentification() != null) {
                            mimeAmount =  mMainIndexBean.getIdentification().getMineAmount();
                            totalAmount =  mMainIndexBean.getIdentification().getTotalAmount();
                        }
                    }
                    break;
                case 5:
                    if (mMainIndexBean != null) {
                        if (mMainIndexBean.getFanyi() != null) {
                            mimeAmount =  mMainIndexBean.getFanyi().getMineAmount();
                            totalAmount =  mMainIndexBean.getFanyi().getTotalAmount();
                        }
                    }
                    break;
                case 8:
                    if (mMainIndexBean != null) {
                        if (mMainIndexBean.getSocial() != null) {
                            mimeAmount =  mMainIndexBean.getSocial().getMineAmount();
                            totalAmount =  mMainIndexBean.getSocial().getTotalAmount();
                        }
                    }
                    break;
                case 9:
                    if (mMainIndexBean != null) {
                        if (mMainIndexBean.getWriting() != null) {
                            mimeAmount =  mMainIndexBean.getWriting().getMineAmount();
                            totalAmount =  mMainIndexBean.getWriting().getTotalAmount();
                        }
                    }
                    break;
                case 10:
                    if (mMainIndexBean != null) {
                        if (mMainIndexBean.getDialogue() != null) {
                            mimeAmount =  mMainIndexBean.getDialogue().getMineAmount();
                            totalAmount =  mMainIndexBean.getDialogue().getTotalAmount();
                        }
                    }
                    break;
                default:
            }
            // The counts show unless both are zero. For example, mine 3 and total 20 fill
            // forecast_score with 3 and 20, and mine 0 with total 20 still shows.
            if (mimeAmount == 0 && totalAmount == 0) {
                viewHolder.no.setVisibility(View.GONE);
            } else {
                viewHolder.no.setVisibility(View.VISIBLE);
                viewHolder.no.setText(String.format(getResources().getString(R.string.forecast_score), mimeAmount, totalAmount));
            }
            viewHolder.type.setText(pList.get(position).getItemName());
            // The click uses the position captured at bind time. It passes an empty id plus the
            // type code and name. Codes 1, 4 and 8 open AdaptiveTest121Activity; 2, 3 and 10 open
            // AdaptiveTest12nActivity; 5 and 9 open AdaptiveTestWritingActivity; any other code
            // does nothing.
            viewHolder.root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Bundle bundle = new Bundle();
                    bundle.putString("id", "");
                    bundle.putString("type", pList.get(position).getItemType());
                    bundle.putString("title", pList.get(position).getItemName());
                    switch (Integer.valueOf(pList.get(position).getItemType())) {
                        case 1:
                            Intent intent = new Intent(getActivity(), AdaptiveTest121Activity.class);
                            intent.putExtras(bundle);
                            startActivity(intent);
                            break;
                        case 2:
                            Intent intent2 = new Intent(getActivity(), AdaptiveTest12nActivity.class);
                            intent2.putExtras(bundle);
                            startActivity(intent2);
                            break;
                        case 3:
                            Intent intent3 = new Intent(getActivity(), AdaptiveTest12nActivity.class);
                            intent3.putExtras(bundle);
                            startActivity(intent3);
                            break;
                        case 4:
                            Intent intent4 = new Intent(getActivity(), AdaptiveTest121Activity.class);
                            intent4.putExtras(bundle);
                            startActivity(intent4);
                            break;
                        case 5:
                            Intent intent5 = new Intent(getActivity(), AdaptiveTestWritingActivity.class);
                            intent5.putExtras(bundle);
                            startActivity(intent5);
                            break;
                        case 8:
                            Intent intent8 = new Intent(getActivity(), AdaptiveTest121Activity.class);
                            intent8.putExtras(bundle);
                            startActivity(intent8);
                            break;
                        case 9:
                            Intent intent9 = new Intent(getActivity(), AdaptiveTestWritingActivity.class);
                            intent9.putExtras(bundle);
                            startActivity(intent9);
                            break;
                        case 10:
                            Intent intent10 = new Intent(getActivity(), AdaptiveTest12nActivity.class);
                            intent10.putExtras(bundle);
                            startActivity(intent10);
                            break;
                        default:
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            // A null or empty list yields zero rows.
            return pList != null && !pList.isEmpty() ? pList.size() : 0;
        }

        /**
         * Looks up the row views once per holder so binding does not repeat findViewById.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {

            LinearLayout root;
            TextView type;
            TextView no;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                root = itemView.findViewById(R.id.root);
                type = itemView.findViewById(R.id.tv_type);
                no = itemView.findViewById(R.id.tv_no);
            }

        }
    }

    /**
     * A new holder is made for each page; createView must run before onBind on the same holder
     * because it sets the cover view that onBind fills.
     */
    class CustomViewHolder implements BannerViewHolder<MainIndexBean.CarouselListBean> {
        private SimpleDraweeView cover;

        @Override
        public View createView(Context context) {
            // 返回页面布局文件
            View inflate = LayoutInflater.from(context).inflate(R.layout.layout_banner_item, null);
            // The layout is inflated with no parent, so the banner supplies the layout parameters
            // when it adds the page.
            cover = inflate.findViewById(R.id.cover);
            return inflate;
        }

        @Override
        public void onBind(Context context, int position, MainIndexBean.CarouselListBean data) {
            // 数据绑定
            cover.setImageURI(data.getPicUrl());
        }
    }

    /**
     * Read by getMainData to decide whether the registration id is sent; the setter is how that
     * method clears the flag.
     */
    public boolean isFirstInit() {
        return isFirstInit;
    }

    public void setFirstInit(boolean firstInit) {
        isFirstInit = firstInit;
    }
}
