/*
 * Runs a course home page: one main-index request fills a click-through image banner, a two-page
 * header pager and six section score rows, or shows a no-data tip when the request fails or
 * returns no result. Every load goes through the refresh layout, so initViewConfig must set its
 * listener before loadNetData runs. The listener reads the fragment arguments, then sends the
 * request. While loading, the host home pager cannot be swiped, and each ending (success, error,
 * view teardown) closes the loading popup and turns swiping back on. Each of the six section rows
 * opens a test screen with its own type code.
 */
package rzx.com.adultenglish.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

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
import rzx.com.adultenglish.utils.SpUtils;
import rzx.com.adultenglish.widget.ViewPagerForScrollView;

public class TKModuleFragment extends HomeLazyBaseFragment {

    @BindView(R.id.tv_no_data)
    TextView tvNoDataTip;
    @BindView(R.id.root)
    ScrollView root;
    @BindView(R.id.smartRefreshLayout)
    SmartRefreshLayout smartRefreshLayout;
    @BindView(R.id.vp_header)
    ViewPagerForScrollView viewPager;
    @BindView(R.id.banner)
    Banner banner;

    @BindView(R.id.tv_word_score)
    TextView tvWordScore;

    @BindView(R.id.tv_reading_score)
    TextView tvReadingScore;

    @BindView(R.id.tv_blank_score)
    TextView tvBlankScore;

    @BindView(R.id.tv_social_score)
    TextView tvSocialScore;

    @BindView(R.id.tv_translation_score)
    TextView tvTranslationScore;

    @BindView(R.id.tv_writing_score)
    TextView tvWritingScore;

    /**
     * Set from the flag_course_id argument on each load when that is non-empty, and saved through
     * SpUtils at the same time; otherwise it stays null.
     */
    String courseId = null;

    /**
     * Filled once by configBanner. Once it is non-empty, later banner setup is blocked and
     * autoplay start and stop in onStart and onStop are enabled.
     */
    List<MainIndexBean.CarouselListBean> bannerList = new ArrayList<>();

    /**
     * Holds exactly the two header pages built in loadLocalData. The pager adapter serves these
     * same instances, and setDataToView reaches page 0 by index.
     */
    List<BaseFragment> headerPageList = new ArrayList<>();

    private BasePopupView initDialog;
    /**
     * Stays true until a request carries a non-empty registration id. While it is true, each
     * initViewConfig shows the loading popup again.
     */
    private boolean isFirstInit = true;

    /**
     * Kept so onDestroyView can cancel a request still in flight.
     */
    private Disposable mainIndexDisposable;

    @Override
    protected int initLayoutId() {
        return R.layout.fragment_tkenglish;
    }

    @Override
    public void refreshData() {
        // Delegates to loadNetData, so a refresh asked for from outside takes the same autoRefresh
        // path.
        loadNetData();
    }

    @Override
    protected void initViewConfig() {
        // Turns off swiping of the host home pager for the load; endMainIndexLoading turns it back
        // on. The casts assume the host activity is MainActivity.
        if (getActivity() != null
                && ((MainActivity) getActivity()).getHomeFragment() != null
                && ((MainActivity) getActivity()).getHomeFragment().getViewPager() != null
                && ((MainActivity) getActivity()).getHomeFragment().getViewPager().getSCroll()
        ) {
            ((MainActivity) getActivity()).getHomeFragment().getViewPager().setScroll(false);
        }

        if (isFirstInit && getActivity() != null) {
            initDialog = new XPopup.Builder(getActivity())
                    .hasShadowBg(false)
                    .dismissOnTouchOutside(false)
                    .asLoading().show();
        }
        // Every load passes through this listener, whether the user pulls or loadNetData calls
        // autoRefresh.
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                getMainIndex();
            }
        });
    }

    @Override
    protected void loadLocalData() {
        super.loadLocalData();

        TKHeader1Fragment tkHeader1Fragment = (TKHeader1Fragment) TKHeader1Fragment.instantiate(getActivity(), TKHeader1Fragment.class.getName(), null);
        TKHeader2Fragment tkHeader2Fragment = (TKHeader2Fragment) TKHeader2Fragment.instantiate(getActivity(), TKHeader2Fragment.class.getName(), null);

        headerPageList.add(tkHeader1Fragment);
        headerPageList.add(tkHeader2Fragment);
        // Uses the child fragment manager because the header pages live inside this fragment.
        viewPager.setAdapter(new TKHeaderVpAdapter(getChildFragmentManager()));
        // The limit equals the page count of 2, so both header pages stay alive and page 0 can
        // still receive setTrash while page 1 is shown.
        viewPager.setOffscreenPageLimit(headerPageList.size());
    }

    @Override
    protected void loadNetData() {
        // autoRefresh fires the refresh listener, which sends the request. It is skipped while a
        // refresh is running so that a second request does not start.
        if (smartRefreshLayout != null && !smartRefreshLayout.isRefreshing()) {
            smartRefreshLayout.autoRefresh();
        }
    }

    private void configBanner(List<MainIndexBean.CarouselListBean> list) {
        // Only the first non-empty carousel list is used. Once bannerList has items, later
        // refreshes leave the banner as it is, even if their list differs.
        if (banner == null || list == null || list.isEmpty() || (bannerList != null && !bannerList.isEmpty())) {
            return;
        }

        bannerList.addAll(list);
        if (banner.getVisibility() == View.GONE) {
            banner.setVisibility(View.VISIBLE);
        }
        // Pages advance every 3000 ms, and each page view comes from a new CustomViewHolder.
        banner.setAutoPlay(true)
                .setBannerStyle(1)
                .setIndicatorGravity(6)
                .setPages(bannerList, new HolderCreator<BannerViewHolder>() {
                    @Override
                    public BannerViewHolder createViewHolder() {
                        return new CustomViewHolder();
                    }
                })
                .setDelayTime(3000)
                .setOnBannerClickListener(new OnBannerClickListener() {
                    @Override
                    public void onBannerClick(int position) {
                        // A click opens the web screen only when that item has a jump URL. The
                        // position indexes bannerList, which holds the same items passed to
                        // setPages.
                        if (!TextUtils.isEmpty(bannerList.get(position).getJumpUrl())) {
                            Intent intent = new Intent(getActivity(), WebViewActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("web_url", bannerList.get(position).getJumpUrl());
                            // The web screen receives the URL plus the fixed type_url marker in
                            // web_type.
                            bundle.putString("web_type", "type_url");
                            intent.putExtras(bundle);
                            startActivity(intent);
                        }
                    }
                })
                .start();
    }

    @Override
    public void onStart() {
        super.onStart();
        //开始轮播
        if (banner != null && bannerList != null && !bannerList.isEmpty()) {
            // Resumes autoplay only after the banner has been configured, matching the stop in
            // onStop.
            banner.startAutoPlay();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        //结束轮播
        if (banner != null && bannerList != null && !bannerList.isEmpty()) {
            // Stops autoplay while the fragment is stopped. There is nothing to stop before the
            // banner is configured.
            banner.stopAutoPlay();
        }
    }

    private void getMainIndex() {
        if (getArguments() != null) {
            // Sets RetrofitClient's user API base URL from the flag_url argument on every load,
            // before the request in getMainData is sent.
            RetrofitClient.ChangeUserApiBaseUrl(getArguments().getString("flag_url"));
        }

        // An empty or missing course id argument leaves both courseId and the saved value
        // unchanged.
        if (getArguments() != null && !TextUtils.isEmpty(getArguments().getString("flag_course_id"))) {
            courseId = getArguments().getString("flag_course_id");
            SpUtils.setCurrentCourseId(courseId);
        }

        getMainData();
    }

    private void getMainData() {
        String deviceToken = "";
        // The registration id is sent only once. The first time it is non-empty, it becomes
        // deviceToken and isFirstInit is cleared, so later requests send an empty token. If it is
        // still empty, isFirstInit stays true and the next load tries again.
        if (isFirstInit() && BaseApplication.getUmengAgentInstance() != null
                && !TextUtils.isEmpty(BaseApplication.getUmengAgentInstance().getRegistrationId())) {
            deviceToken = BaseApplication.getUmengAgentInstance().getRegistrationId();
            setFirstInit(false);
        }

        // The request runs on a new thread, and its callbacks run on the main thread, where the
        // views are changed.
        getUserApi().getMainIndexNew(SpUtils.getPrDeviceId(), deviceToken).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResult<MainIndexBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mainIndexDisposable = d;
                    }

                    @Override
                    public void onNext(HttpResult<MainIndexBean> value) {
                        endMainIndexLoading();

                        // Ends the pull-to-refresh animation, whether the user pulled or
                        // autoRefresh started the load.
                        if (smartRefreshLayout.isRefreshing()) {
                            smartRefreshLayout.finishRefresh();
                        }

                        // Any status other than 200, or a null result, is handled like a failure
                        // and shows the no-data tip.
                        if (value.getStatus() == 200 && value.getResult() != null) {
                            setDataToView(value.getResult());
                        } else {
                            setDataToView(null);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        endMainIndexLoading();

                        if (smartRefreshLayout.isRefreshing()) {
                            smartRefreshLayout.finishRefresh();
                        }

                        // A failed request shows the same no-data tip as an empty result.
                        setDataToView(null);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void onDestroyView() {
        // A disposed request gets no further callbacks, so the popup and pager swiping are
        // restored here instead.
        if (mainIndexDisposable != null && !mainIndexDisposable.isDisposed()) {
            mainIndexDisposable.dispose();
            endMainIndexLoading();
        }
        super.onDestroyView();
    }

    /**
     * Ends the main index request's loading state: closes its popup and lets the home pager swipe
     * again.
     */
    private void endMainIndexLoading() {
        if (initDialog != null && initDialog.isShow()) {
            initDialog.dismiss();
        }
        // Turns swiping back on only when it is currently off. The casts assume a MainActivity
        // host.
        if (getActivity() != null
                && ((MainActivity) getActivity()).getHomeFragment() != null
                && ((MainActivity) getActivity()).getHomeFragment().getViewPager() != null
                && !((MainActivity) getActivity()).getHomeFragment().getViewPager().getSCroll()) {
            ((MainActivity) getActivity()).getHomeFragment().getViewPager().setScroll(true);
        }
    }

    private void setDataToView(MainIndexBean bean) {
        // A null bean hides the whole scrolling content and shows only the no-data tip.
        if (bean == null) {
            root.setVisibility(View.GONE);
            tvNoDataTip.setVisibility(View.VISIBLE);
        } else {
            root.setVisibility(View.VISIBLE);
            tvNoDataTip.setVisibility(View.GONE);

            // Gives the carousel list to configBanner, which ignores it after the first non-empty
            // list.
            configBanner(bean.getCarouselList());

            if (headerPageList.get(0) != null && headerPageList.get(0) instanceof TKHeader1Fragment) {
                // Hands the trash count to the first header page 300 ms later through a
                // main-thread Handler rather than at once. The bean is captured for that delayed
                // call.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ((TKHeader1Fragment) headerPageList.get(0)).setTrash(bean.getTrash());
                    }
                }, 300);
            }

            // Each of the six section rows follows the same rule. It is hidden when its section is
            // null; otherwise it is shown with forecast_score formatted from its mine and total
            // amounts. For example, mine 12 and total 40 are passed as the two format arguments in
            // that order.
            if (bean.getVocabulary() != null) {
                tvWordScore.setVisibility(View.VISIBLE);
                tvWordScore.setText(String.format(getResources().getString(R.string.forecast_score), bean.getVocabulary().getMineAmount(), bean.getVocabulary().getTotalAmount()));
            } else {
                tvWordScore.setVisibility(View.GONE);
            }

            if (bean.getReading() != null) {
                tvReadingScore.setVisibility(View.VISIBLE);
                tvReadingScore.setText(String.format(getResources().getString(R.string.forecast_score), bean.getReading().getMineAmount(), bean.getReading().getTotalAmount()));
            } else {
                tvReadingScore.setVisibility(View.GONE);
            }

            if (bean.getCloze() != null) {
                tvBlankScore.setVisibility(View.VISIBLE);
                tvBlankScore.setText(String.format(getResources().getString(R.string.forecast_score), bean.getCloze().getMineAmount(), bean.getCloze().getTotalAmount()));
            } else {
                tvBlankScore.setVisibility(View.GONE);
            }

            if (bean.getSocial() != null) {
                tvSocialScore.setVisibility(View.VISIBLE);
                tvSocialScore.setText(String.format(getResources().getString(R.string.forecast_score), bean.getSocial().getMineAmount(), bean.getSocial().getTotalAmount()));
            } else {
                tvSocialScore.setVisibility(View.GONE);
            }

            if (bean.getFanyi() != null) {
                tvTranslationScore.setVisibility(View.VISIBLE);
                tvTranslationScore.setText(String.format(getResources().getString(R.string.forecast_score), bean.getFanyi().getMineAmount(), bean.getFanyi().getTotalAmount()));
            } else {
                tvTranslationScore.setVisibility(View.GONE);
            }

            if (bean.getWriting() != null) {
                tvWritingScore.setVisibility(View.VISIBLE);
                tvWritingScore.setText(String.format(getResources().getString(R.string.forecast_score), bean.getWriting().getMineAmount(), bean.getWriting().getTotalAmount()));
            } else {
                tvWritingScore.setVisibility(View.GONE);
            }
        }
    }

    @OnClick({R.id.ll_1, R.id.ll_2, R.id.ll_3, R.id.ll_4, R.id.ll_5, R.id.ll_6})
    public void onClick(View view) {
        // Each row opens a test screen with an empty id, a type code and a title. ll_1 and ll_4
        // use AdaptiveTest121Activity (types 1 and 8), ll_2 and ll_3 use AdaptiveTest12nActivity
        // (types 2 and 3), and ll_5 and ll_6 use AdaptiveTestWritingActivity (types 5 and 9).
        switch (view.getId()) {
            case R.id.ll_1: { // 词汇与语法
                Intent intent = new Intent(getActivity(), AdaptiveTest121Activity.class);
                Bundle bundle = new Bundle();
                bundle.putString("id", "");
                bundle.putString("type", "1");
                bundle.putString("title", "词汇与语法");
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            }
            case R.id.ll_2: { // 阅读理解
                Intent intent = new Intent(getActivity(), AdaptiveTest12nActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("id", "");
                bundle.putString("type", "2");
                bundle.putString("title", "阅读理解");
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            }
            case R.id.ll_3: {// 完形填空
                Intent intent = new Intent(getActivity(), AdaptiveTest12nActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("id", "");
                bundle.putString("type", "3");
                bundle.putString("title", "完形填空");
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            }
            case R.id.ll_4: {// 交际用语
                Intent intent = new Intent(getActivity(), AdaptiveTest121Activity.class);
                Bundle bundle = new Bundle();
                bundle.putString("id", "");
                bundle.putString("type", "8");
                bundle.putString("title", "交际用语");
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            }
            case R.id.ll_5: {// 翻译
                Intent intent = new Intent(getActivity(), AdaptiveTestWritingActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("id", "");
                bundle.putString("type", "5");
                bundle.putString("title", "翻译");
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            }
            case R.id.ll_6: {// 写作
                Intent intent = new Intent(getActivity(), AdaptiveTestWritingActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("id", "");
                bundle.putString("type", "9");
                bundle.putString("title", "写作");
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            }
        }
    }

    /**
     * Builds each banner page. createView inflates the item layout and keeps its image view;
     * onBind then loads that page's picture URL into it, so onBind depends on createView having
     * run first on the same holder.
     */
    class CustomViewHolder implements BannerViewHolder<MainIndexBean.CarouselListBean> {
        private SimpleDraweeView cover;

        @Override
        public View createView(Context context) {
            // Inflated without a parent, so the layout params of the item layout's root are not
            // applied during inflation.
            View itemView = LayoutInflater.from(context).inflate(R.layout.layout_banner_item, null);
            cover = (SimpleDraweeView) itemView.findViewById(R.id.cover);
            return itemView;
        }

        @Override
        public void onBind(Context context, int position, MainIndexBean.CarouselListBean data) {
            cover.setImageURI(data.getPicUrl());
        }
    }

    /**
     * Serves the prebuilt instances in headerPageList instead of creating new pages, so the pager
     * and setDataToView share the same fragment objects.
     */
    public class TKHeaderVpAdapter extends FragmentStatePagerAdapter {

        public TKHeaderVpAdapter(FragmentManager fm) {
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
     * getMainData reads and clears this flag, and initViewConfig checks it before showing the
     * loading popup.
     */
    public boolean isFirstInit() {
        return isFirstInit;
    }

    public void setFirstInit(boolean firstInit) {
        isFirstInit = firstInit;
    }
}
