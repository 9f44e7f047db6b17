/*
 * Builds a home tab that loads a main-index response and then a list of exercise types, showing a
 * banner carousel, a one-page header pager and the type list inside a pull-to-refresh scroll view.
 * Every load goes through the refresh layout: loadNetData or a pull calls getMainIndex, which
 * applies the fragment arguments and then runs getMainData. A successful main index fills the
 * views and only then requests the types, whose rows read their counts from the stored main index.
 * View setup turns off swiping of the parent home pager and, on first init, shows a loading popup;
 * both are undone when the request ends either way. A failed or empty main index hides the content
 * and shows a no-data text.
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

public class QGModuleFragment extends HomeLazyBaseFragment {
    @BindView(R.id.rv_types)
    FitHeightRecyclerView rvTypes;
    @BindView(R.id.vp_header)
    ViewPagerForScrollView viewPager;
    @BindView(R.id.smartRefreshLayout)
    SmartRefreshLayout smartRefreshLayout;
    @BindView(R.id.banner)
    Banner banner;
    @BindView(R.id.root)
    ScrollView root;
    @BindView(R.id.tv_no_data)
    TextView tvNoDataTip;//暂时无数据提示

    /**
     * Last successful main-index result. TypesRvAdapter reads per-type counts from it, so it must
     * be set before the type rows bind.
     */
    MainIndexBean mMainIndexBean = null;
    /**
     * Carousel items, filled once by configBanner and never cleared; whether it is empty also
     * decides banner autoplay in onStart and onStop.
     */
    List<MainIndexBean.CarouselListBean> mBannerList = new ArrayList<>();
    /**
     * Exercise types shown by the list. The adapter holds this same instance, so updates must
     * change its contents rather than assign a new list.
     */
    List<XWTypesBean> mXwTypesBeanList = new ArrayList<>();
    /**
     * Pages of the header pager. Index 0 must be the QGHeader1Fragment added in loadLocalData,
     * because setDataToView reads it there.
     */
    List<BaseFragment> headerPageList = new ArrayList<>();
    /**
     * Course id taken from the flag_course_id argument and sent with the exercise-types request;
     * it stays null when that argument is absent or empty.
     */
    String courseId = null;

    private TypesRvAdapter mAdapter = null;
    private BasePopupView initDialog;
    /**
     * True until a device token has been sent with a main-index request; while it is true, view
     * setup shows the loading popup.
     */
    private boolean isFirstInit = true;

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected int initLayoutId() {
        return R.layout.fragment_qgenglish;
    }

    @Override
    public void refreshData() {
        loadNetData();
    }

    @Override
    protected void initViewConfig() {
        // Turns off swiping of the home fragment's pager while this page loads; both callbacks in
        // getMainData turn it back on.
        if (getActivity() != null && ((MainActivity) getActivity()).getHomeFragment() != null && ((MainActivity) getActivity()).getHomeFragment().getViewPager() != null && ((MainActivity) getActivity()).getHomeFragment().getViewPager().getSCroll()) {
            ((MainActivity) getActivity()).getHomeFragment().getViewPager().setScroll(false);
        }
        // The popup can't be closed by touching outside it, so it stays until getMainData's
        // callbacks dismiss it.
        if (isFirstInit()) {
            if (getActivity() != null) {
                initDialog = new XPopup.Builder(getActivity())
                        .hasShadowBg(false)
                        .dismissOnTouchOutside(false)
                        .asLoading()
                        .show();
            }
        }

        // Every main-index load passes through this listener, whether it is started by a pull or
        // by autoRefresh in loadNetData.
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                getMainIndex();
            }
        });

        rvTypes.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Lets the enclosing scroll view do the scrolling instead of the list.
        rvTypes.setNestedScrollingEnabled(false);
    }

    @Override
    protected void loadLocalData(){
        super.loadLocalData();
        //手动创建持有Header1的Fragment
        QGHeader1Fragment qgHeader1Fragment =(QGHeader1Fragment)Fragment.instantiate(getActivity(),QGHeader1Fragment.class.getName(),null);
        headerPageList.add(qgHeader1Fragment);
        viewPager.setAdapter(new QGHeaderVpAdapter(getChildFragmentManager()));
        // With the single header page, the limit is 1.
        viewPager.setOffscreenPageLimit(headerPageList.size());
    }

    @Override
    protected void loadNetData() {
        // Skips starting a second refresh while one is running. autoRefresh triggers the listener
        // set in initViewConfig, which starts the request.
        if (null != smartRefreshLayout && !smartRefreshLayout.isRefreshing()) {
            smartRefreshLayout.autoRefresh();
        }
    }

    /**
     * Serves pages straight from headerPageList instead of creating new ones, so the instances in
     * the list are the ones on screen.
     */
    public class QGHeaderVpAdapter extends FragmentStatePagerAdapter {

        public QGHeaderVpAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int i) {
            return headerPageList.get(i);
        }
        @Override
        public int getCount() {
            return headerPageList.size();
        }
    }

    private void configBanner(List<MainIndexBean.CarouselListBean> list) {
        // Does nothing for a missing banner view or an empty list.
        if (null == banner || null == list || list.isEmpty()) {
            return;
        }
        // 轮播图只配置一次
        if (null != mBannerList && !mBannerList.isEmpty()) {
            return;
        }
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
                        // Items without a jump URL ignore clicks. Others open WebViewActivity with
                        // the URL under web_url and web_type set to type_url.
                        if (TextUtils.isEmpty(mBannerList.get(position).getJumpUrl())) {
                            return;
                        }
                        Intent intent = new Intent(getActivity(), WebViewActivity.class);
                        Bundle b = new Bundle();
                        b.putString("web_url", mBannerList.get(position).getJumpUrl());
                        b.putString("web_type", "type_url");
                        intent.putExtras(b);
                        startActivity(intent);
                    }
                })
                .setDelayTime(3000)
                .start();
    }

    /**
     * Builds one carousel page. createView inflates the item layout and keeps its image view, and
     * onBind loads the item's picture URL into that view, so createView must run before onBind on
     * the same holder.
     */
    class CustomViewHolder implements BannerViewHolder<MainIndexBean.CarouselListBean> {

        private SimpleDraweeView cover;

        @Override
        public View createView(Context context) {
            View view = LayoutInflater.from(context).inflate(R.layout.layout_banner_item, null);
            cover = view.findViewById(R.id.cover);
            return view;
        }

        @Override
        public void onBind(Context context, int position, MainIndexBean.CarouselListBean data) {
            cover.setImageURI(data.getPicUrl());
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Autoplay resumes only after configBanner has filled the carousel; onStop pauses it under
        // the same check.
        if (banner != null && null != mBannerList && !mBannerList.isEmpty()) {
            banner.startAutoPlay();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (banner != null && null != mBannerList && !mBannerList.isEmpty()) {
            banner.stopAutoPlay();
        }
    }

    private void getMainIndex() {
        // Points the user API at the base URL from the flag_url argument before every load.
        if(getArguments() != null){
            RetrofitClient.ChangeUserApiBaseUrl(getArguments().getString("flag_url"));
        }
        // A non-empty flag_course_id is stored both in courseId and through SpUtils before the
        // main index is requested.
        if(getArguments()!= null && !TextUtils.isEmpty(getArguments().getString("flag_course_id"))){
            courseId = getArguments().getString("flag_course_id");
            SpUtils.setCurrentCourseId(courseId);
        }
        getMainData();
    }

    public void getMainData() {
        String deviceToken = "";
        // The push registration id is sent only while isFirstInit is true and the id is non-empty.
        // Sending it clears the flag, so later loads send an empty token; if the id is empty, the
        // flag stays true and the next load tries again.
        if (isFirstInit() && null != BaseApplication.getUmengAgentInstance() && !TextUtils.isEmpty(BaseApplication.getUmengAgentInstance().getRegistrationId())) {
            deviceToken = BaseApplication.getUmengAgentInstance().getRegistrationId();
            setFirstInit(false);
        }
        // Runs the request on a new thread and handles the result on the main thread, where the
        // views are updated.
        getUserApi().getMainIndexNew(SpUtils.getPrDeviceId(), deviceToken)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResult<MainIndexBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(HttpResult<MainIndexBean> mainIndexBeanRCResult) {
                        // Success and failure both close the loading popup, re-enable home pager
                        // swiping and end the refresh animation, so none of them stays stuck after
                        // a load.
                        if (null != QGModuleFragment.this.initDialog && QGModuleFragment.this.initDialog.isShow()) {
                            QGModuleFragment.this.initDialog.dismiss();
                        }

                        if (null != getActivity() && ((MainActivity) getActivity()).getHomeFragment() != null && ((MainActivity) getActivity()).getHomeFragment().getViewPager() != null && !((MainActivity) getActivity()).getHomeFragment().getViewPager().getSCroll()) {
                            ((MainActivity) getActivity()).getHomeFragment().getViewPager().setScroll(true);
                        }
                        if(smartRefreshLayout.isRefreshing()){
                            smartRefreshLayout.finishRefresh();
                        }

                        // Only status 200 with a non-null result counts as data. The types request
                        // starts only after mMainIndexBean is stored, because the rows read their
                        // counts from it; any other status shows the no-data state.
                        if (mainIndexBeanRCResult.getStatus() == 200 && null != mainIndexBeanRCResult.getResult()) {
                            mMainIndexBean = mainIndexBeanRCResult.getResult();
                            setDataToView(mMainIndexBean);
                            getTypesData();
                        } else {
                            setDataToView(null);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (null != QGModuleFragment.this.initDialog && QGModuleFragment.this.initDialog.isShow()) {
                            QGModuleFragment.this.initDialog.dismiss();
                        }
                        if (null != getActivity() && ((MainActivity) getActivity()).getHomeFragment() != null && ((MainActivity) getActivity()).getHomeFragment().getViewPager() != null && !((MainActivity) getActivity()).getHomeFragment().getViewPager().getSCroll()) {
                            ((MainActivity) getActivity()).getHomeFragment().getViewPager().setScroll(true);
                        }
                        if(smartRefreshLayout.isRefreshing()){
                            smartRefreshLayout.finishRefresh();
                        }
                        // A network or parsing error shows the no-data state, like a bad status,
                        // and skips the types request.
                        setDataToView(null);
                    }

                    @Override
                    public void onComplete() {
                    }
                }
        );
    }

    public boolean isFirstInit() {
        return isFirstInit;
    }

    public void setFirstInit(boolean firstInit) {
        isFirstInit = firstInit;
    }

    public void getTypesData() {
        // Sends courseId as last set by getMainIndex, which may be null.
        getOneApi().postObtainExerciseTypes(SpUtils.getPrDeviceId(),courseId)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResult<List<XWTypesBean>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(HttpResult<List<XWTypesBean>> mainIndexBeanRCResult) {
                        // Replaces the list contents only on a non-empty success. On any other
                        // response, or on an error, a toast appears and the previous rows stay.
                        if (200 == mainIndexBeanRCResult.getStatus() && null != mainIndexBeanRCResult.getResult() && !mainIndexBeanRCResult.getResult().isEmpty()) {
                            mXwTypesBeanList.clear();
                            mXwTypesBeanList.addAll(mainIndexBeanRCResult.getResult());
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
     * A null bean, from a failed load or a bad status, hides the whole scroll view and shows the
     * no-data text. A non-null bean reverses that and then feeds the banner and the header.
     */
    private void setDataToView(MainIndexBean mainIndexBean) {
        if(null == mainIndexBean){
            root.setVisibility(View.GONE);
            tvNoDataTip.setVisibility(View.VISIBLE);
            return;
        } else {
            root.setVisibility(View.VISIBLE);
            tvNoDataTip.setVisibility(View.GONE);
        }
        configBanner(mainIndexBean.getCarouselList());
        //手动往Header中导入数据
            if (headerPageList.get(0)!= null && headerPageList.get(0) instanceof QGHeader1Fragment){
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ((QGHeader1Fragment)headerPageList.get(0)).setTrash(mainIndexBean.getTrash());
                    }
                },300);
            }
    }

    /**
     * Creates the adapter on the first types response, sharing mXwTypesBeanList with it. Later
     * responses have already replaced that list's contents, so a full change notification is
     * enough.
     */
    private void setDataToRVView() {
        if (mAdapter == null) {
            mAdapter = new TypesRvAdapter(mXwTypesBeanList);
            rvTypes.setAdapter(mAdapter);
        } else {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Each row shows a type name and an optional mine/total count taken from mMainIndexBean, and a
     * tap opens the matching test screen.
     */
    class TypesRvAdapter extends RecyclerView.Adapter<TypesRvAdapter.ViewHolder> {
        private List<XWTypesBean> pList;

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

        public TypesRvAdapter(List<XWTypesBean> pList) {
            this.pList = pList;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View views = LayoutInflater.from(getActivity()).inflate(R.layout.recycler_item_exercise_type, parent, false);
            ViewHolder viewHolder = new ViewHolder(views);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(@NonNull TypesRvAdapter.ViewHolder holder, final int position) {
            // Both counts default to 0. A type code other than 1 to 5, 8, 9 or 10, or a missing
            // section in mMainIndexBean, leaves them at 0. itemType is parsed with
            // Integer.valueOf, so a non-numeric code throws NumberFormatException.
            int no = 0;
            int total = 0;
            switch (Integer.valueOf(pList.get(position).getItemType())) {
                case 1:
                    if (null != mMainIndexBean && null != mMainIndexBean.getVocabulary()) {
                        no = mMainIndexBean.getVocabulary().getMineAmount();
                        total = mMainIndexBean.getVocabulary().getTotalAmount();
                    }
                    break;
                case 2:
                    if (null != mMainIndexBean && null != mMainIndexBean.getReading()) {
                        no = mMainIndexBean.getReading().getMineAmount();
                        total = mMainIndexBean.getReading().getTotalAmount();
                    }
                    break;
                case 3:
                    if (null != mMainIndexBean && null != mMainIndexBean.getCloze()) {
                        no = mMainIndexBean.getCloze().getMineAmount();
                        total = mMainIndexBean.getCloze().getTotalAmount();
                    }
                    break;
                case 4:
                    if (null != mMainIndexBean && null != mMainIndexBean.getIdentification()) {
                        no = mMainIndexBean.getIdentification().getMineAmount();
                        total = mMainIndexBean.getIdentification().getTotalAmount();
                    }
                    break;
                case 5:
                    if (null != mMainIndexBean && null != mMainIndexBean.getFanyi()) {
                        no = mMainIndexBean.getFanyi().getMineAmount();
                        total = mMainIndexBean.getFanyi().getTotalAmount();
                    }
                    break;
                case 8:
                    if (null != mMainIndexBean && null != mMainIndexBean.getSocial()) {
                        no = mMainIndexBean.getSocial().getMineAmount();
                        total = mMainIndexBean.getSocial().getTotalAmount();
                    }
                    break;
                case 9:
                    if (null != mMainIndexBean && null != mMainIndexBean.getWriting()) {
                        no = mMainIndexBean.getWriting().getMineAmount();
                        total = mMainIndexBean.getWriting().getTotalAmount();
                    }
                    break;
                case 10:
                    if (null != mMainIndexBean && null != mMainIndexBean.getDialogue()) {
                        no = mMainIndexBean.getDialogue().getMineAmount();
                        total = mMainIndexBean.getDialogue().getTotalAmount();
                    }
                    break;
            }
            // The count line is hidden only when both numbers are 0. For example, mine 3 of total
            // 0 still shows; the text is formatted through the forecast_score string with mine
            // first and total second.
            if (no != 0 || total != 0) {
                holder.no.setVisibility(View.VISIBLE);
                holder.no.setText(String.format(getResources().getString(R.string.forecast_score), no, total));
            } else {
                holder.no.setVisibility(View.GONE);
            }
            holder.type.setText(pList.get(position).getItemName());
            // Each tap sends an empty id with the item's type code and name.
            holder.root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle b = new Bundle();
                    b.putString("id", "");
                    b.putString("type", pList.get(position).getItemType());
                    b.putString("title", pList.get(position).getItemName());
                    // Codes 1, 4 and 8 open AdaptiveTest121Activity; 2, 3 and 10 open
                    // AdaptiveTest12nActivity; 5 and 9 open AdaptiveTestWritingActivity. Any other
                    // code does nothing.
                    switch (Integer.valueOf(pList.get(position).getItemType())) {
                        case 1://单词填空

                            Intent intent1 = new Intent(getActivity(), AdaptiveTest121Activity.class);
                            intent1.putExtras(b);
                            startActivity(intent1);
                            break;

                        case 2://阅读理解

                            Intent intent2 = new Intent(getActivity(), AdaptiveTest12nActivity.class);
                            intent2.putExtras(b);
                            startActivity(intent2);
                            break;

                        case 3://完型填空

                            Intent intent3 = new Intent(getActivity(), AdaptiveTest12nActivity.class);
                            intent3.putExtras(b);
                            startActivity(intent3);
                            break;

                        case 4://改错

                            Intent intent4 = new Intent(getActivity(), AdaptiveTest121Activity.class);
                            intent4.putExtras(b);
                            startActivity(intent4);
                            break;

                        case 5://翻译

                            Intent intent5 = new Intent(getActivity(), AdaptiveTestWritingActivity.class);
                            intent5.putExtras(b);
                            startActivity(intent5);
                            break;

                        case 8://会话理解

                            Intent intent8 = new Intent(getActivity(), AdaptiveTest121Activity.class);
                            intent8.putExtras(b);
                            startActivity(intent8);
                            break;

                        case 9://作文

                            Intent intent9 = new Intent(getActivity(), AdaptiveTestWritingActivity.class);
                            intent9.putExtras(b);
                            startActivity(intent9);
                            break;

                        case 10://对话（连词成句）

                            Intent intent10 = new Intent(getActivity(), AdaptiveTest12nActivity.class);
                            intent10.putExtras(b);
                            startActivity(intent10);
                            break;
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            // Returns 0 for a null or empty list.
            int count = 0;
            if (pList != null && !pList.isEmpty()) {
                count = pList.size();
            }
            return count;
        }
    }
}
