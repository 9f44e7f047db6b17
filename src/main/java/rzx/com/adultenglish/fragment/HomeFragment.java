/*
 * Builds the home screen: it asks the server for the question banks the user has saved and turns
 * each one into a tab that holds a ModuleFragment. That fragment is given the bank's URL prefix
 * and course id. Choosing a tab points the API client at that bank's base URL and stores its
 * course id. A successful non-empty load also starts a version check and an unread-count refresh,
 * and an empty result sends the user to the bank chooser. All requests are collected in
 * mDisposables and cleared together with the loading popup when the view is destroyed.
 */
package rzx.com.adultenglish.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.allenliu.versionchecklib.v2.AllenVersionChecker;
import com.allenliu.versionchecklib.v2.builder.NotificationBuilder;
import com.allenliu.versionchecklib.v2.builder.UIData;
import com.allenliu.versionchecklib.v2.callback.CustomDownloadingDialogListener;
import com.allenliu.versionchecklib.v2.callback.CustomVersionDialogListener;
import com.flyco.tablayout.SlidingTabLayout;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.core.BottomPopupView;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import rzx.com.adultenglish.R;
import rzx.com.adultenglish.activity.AreaTikuChooseActivity;
import rzx.com.adultenglish.activity.FavoriteActivity;
import rzx.com.adultenglish.activity.KFActivity;
import rzx.com.adultenglish.activity.MainActivity;
import rzx.com.adultenglish.activity.PosterActivity;
import rzx.com.adultenglish.activity.RulesActivity;
import rzx.com.adultenglish.activity.WebViewActivity;
import rzx.com.adultenglish.adapter.HomeVpAdapter;
import rzx.com.adultenglish.api.RetrofitClient;
import rzx.com.adultenglish.base.HomeLazyBaseFragment;
import rzx.com.adultenglish.base.LazyBaseFragment;
import rzx.com.adultenglish.bean.AppVersionBean;
import rzx.com.adultenglish.bean.AreaTikuSavedBean;
import rzx.com.adultenglish.bean.HttpResult;
import rzx.com.adultenglish.utils.ApkVersionUtils;
import rzx.com.adultenglish.utils.SpUtils;
import rzx.com.adultenglish.utils.ToastUtils;
import rzx.com.adultenglish.widget.BaseDialog;
import rzx.com.adultenglish.widget.NoScrollViewPager;

public class HomeFragment extends LazyBaseFragment {
    @BindView(R.id.tabLayout)
    SlidingTabLayout tabLayout;
    @BindView(R.id.viewPager)
    NoScrollViewPager viewPager;
    /**
     * fragmentList and titles are parallel: index i is tab i's fragment and label, and both are
     * rebuilt on every load.
     */
    private List<HomeLazyBaseFragment> fragmentList = new ArrayList<>();
    private List<String> titles = new ArrayList<>();
    /**
     * Loading popup shown while the bank request is in flight; kept so onNext, onError and
     * onDestroyView can dismiss it.
     */
    private BasePopupView getUserCoursesDialog = null;
    /**
     * Holds each request's subscription so they can all be cut off when the view goes away.
     */
    private final CompositeDisposable mDisposables = new CompositeDisposable();

    /**
     * Argument keys under which each ModuleFragment receives its bank's URL prefix and course id.
     */
    public static final String FLAG_URL = "flag_url";
    public static final String FLAG_COURSE_ID = "flag_course_id";
    public static final String KEY_PAPER_ID = "id";
    public static final String KEY_PAPER_TITLE = "title";
    public static final String KEY_PAPER_TYPE = "type";

    /**
     * Refreshes only the selected tab; it does nothing before the first load, while the list is
     * empty. getCurrentItem indexes fragmentList because the adapter is built from that list.
     */
    public void refreshCurrentPageData() {
        if (null != viewPager && !fragmentList.isEmpty()) {
            fragmentList.get(viewPager.getCurrentItem()).refreshData();
        }
    }

    /**
     * A full reload requests the banks again and rebuilds every tab.
     */
    public void refreshHomePageData() {
        loadNetData();
    }

    @Override
    protected int initLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    protected void initViewConfig() {

    }

    @Override
    public void loadNetData() {
        getUserAreaTiku();
    }

    @Override
    public void onDestroyView() {
        // clear() disposes pending requests so their callbacks do not touch destroyed views, and
        // unlike dispose() it leaves the container usable if the view is created again.
        mDisposables.clear();
        if (null != getUserCoursesDialog) {
            getUserCoursesDialog.dismiss();
        }
        super.onDestroyView();
    }


    /**
     * 获取用户课程
     */
    private void getUserAreaTiku() {
        // The request runs on a new background thread and its callbacks run on the main thread,
        // where views may be touched.
        getOneApi()
                .postObtainUserTiku(SpUtils.getPrDeviceId())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResult<List<AreaTikuSavedBean>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposables.add(d);
                        // The popup appears as the request starts and cannot be closed by tapping
                        // outside it.
                        getUserCoursesDialog = new XPopup.Builder(getActivity())
                                .hasShadowBg(false)
                                .dismissOnTouchOutside(false)
                                .asLoading()
                                .show();
                    }

                    @Override
                    public void onNext(HttpResult<List<AreaTikuSavedBean>> result) {
                        if (null != getUserCoursesDialog) {
                            getUserCoursesDialog.dismiss();
                        }
                        // Three outcomes: status 200 with banks builds the tabs; status 200 with a
                        // null or empty list opens the bank chooser; any other status shows a
                        // no-data toast.
                        if (result.getStatus() == 200 && result.getResult() != null && !result.getResult().isEmpty()) {
                            // The version check and the unread count run only after a successful
                            // load with banks.
                            checkIsHaveNewVersion();
                            getUnReadCount();
                            configViewPagerByUserCourseResult(result.getResult());
                        } else if (result.getStatus() == 200) {
                            go2AreaTikuChooseActivity();
                        } else {
                            ToastUtils.showShort(getActivity(), "暂无数据");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (null != getUserCoursesDialog) {
                            getUserCoursesDialog.dismiss();
                        }
                        // On failure only a toast is shown; existing tabs stay as they were.
                        ToastUtils.showShort(getActivity(), "请求失败");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    private void configViewPagerByUserCourseResult(final List<AreaTikuSavedBean> list) {
        // Both lists are emptied first so a repeated load does not append duplicate tabs.
        if (!fragmentList.isEmpty()) {
            fragmentList.clear();
        }
        if (!titles.isEmpty()) {
            titles.clear();
        }


        for (int i = 0; i < list.size(); i++) {
            Bundle bundle = new Bundle();
            bundle.putString(FLAG_URL, list.get(i).getUrlPrefix());
            bundle.putString(FLAG_COURSE_ID, list.get(i).getCourseId());
            // Each tab fragment gets its bank's URL prefix and course id as arguments.
            ModuleFragment fragment = (ModuleFragment) ModuleFragment.instantiate(getActivity(), ModuleFragment.class.getName(), bundle);
            fragmentList.add(fragment);
            titles.add(list.get(i).getCourseName());
        }

        // A new adapter is built on the child fragment manager on each load, so the pager shows
        // the rebuilt lists.
        viewPager.setAdapter(new HomeVpAdapter(getChildFragmentManager(), getActivity(), fragmentList, titles));
        /**
         * 切换到这个课程页面的时候，改变url
         */
        viewPager.clearOnPageChangeListeners();
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The selected index picks the bank: selecting tab 2 switches the API base URL and
                // current course to list.get(2).
                RetrofitClient.ChangeUserApiBaseUrl(list.get(position).getUrlPrefix());
                SpUtils.setCurrentCourseId(list.get(position).getCourseId());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        tabLayout.setViewPager(viewPager);
        // Setting the limit to the bank count keeps every tab's fragment alive instead of
        // recreating it on swipe.
        viewPager.setOffscreenPageLimit(list.size());
        //默认第一条
        RetrofitClient.ChangeUserApiBaseUrl(list.get(0).getUrlPrefix());
        SpUtils.setCurrentCourseId(list.get(0).getCourseId());
        viewPager.setCurrentItem(0);
        tabLayout.setCurrentTab(0);
        tabLayout.onPageSelected(0);
    }

    @OnClick({R.id.iv_add_area, R.id.iv_more, R.id.iv_float_kf})
    public void onClick(View view) {
        // Dispatches the three header icons: add area opens the bank chooser, the service icon
        // opens KFActivity and more opens the bottom menu.
        switch (view.getId()) {
            case R.id.iv_add_area: //添加地区
                go2AreaTikuChooseActivity();
                break;
            case R.id.iv_float_kf:
                startActivity(new Intent(getActivity(), KFActivity.class));
                break;
            case R.id.iv_more: //bottom popup
                configBottomPopupView();
                break;
        }
    }

    /**
     * Bottom menu with close, rules, favorites and FAQ items; each item that starts a screen also
     * dismisses the menu.
     */
    private void configBottomPopupView() {
        new XPopup.Builder(getActivity())
                .asCustom(new BottomPopupView(getActivity()) {
                    @Override
                    protected int getImplLayoutId() {
                        return R.layout.layout_home_bottom_popup;
                    }

                    @Override
                    protected void onCreate() {
                        super.onCreate();
                        findViewById(R.id.tv_close).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dismiss();
                            }
                        });
                        findViewById(R.id.layout_rules).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                go2RulesActivity();
                                dismiss();
                            }
                        });
                        findViewById(R.id.layout_favorite).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                startActivity(new Intent(getActivity(), FavoriteActivity.class));
                                dismiss();
                            }
                        });
                        findViewById(R.id.layout_faq).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                Intent intent = new Intent(getActivity(), WebViewActivity.class);
                                Bundle bundle = new Bundle();
                                // The FAQ page address goes under web_url, and web_type marks it
                                // as a URL to load.
                                bundle.putString("web_url", "http://www.edu-app.example/xwenglish/img/FAQ.html");
                                bundle.putString("web_type", "type_url");
                                intent.putExtras(bundle);
                                startActivity(intent);
                                dismiss();
                            }
                        });
                    }
                }).show();
    }


    /**
     * 检查更新
     */
    private void checkIsHaveNewVersion() {
        // Version check; errors are ignored so a failed check never interrupts the home screen.
        getOneApi().postCheckVersion(SpUtils.getPrDeviceId(), "android")
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResult<AppVersionBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposables.add(d);
                    }

                    @Override
                    public void onNext(HttpResult<AppVersionBean> result) {
                        if (result.getStatus() == 200 && result.getResult() != null) {
                            // A dialog is shown only when the server's version code is higher than
                            // the installed one, e.g. 12 against 11; for an equal or lower code
                            // nothing is shown.
                            if (result.getResult().getVersionCode() > ApkVersionUtils.getVersionCode(getActivity())) {
                                downloadNewApk(result.getResult());
                            } else {
                                SpUtils.getAnonyMousBoolean();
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
     * Packs the update details into UIData, including the force flag in the version bundle so the
     * dialog can read it later.
     */
    public void downloadNewApk(AppVersionBean bean) {
        UIData data = UIData.create();
        data.setDownloadUrl(bean.getUrl());
        data.setTitle("发现新版本");
        data.setContent(bean.getDesc());
        data.getVersionBundle().putString("isForceUpdate", bean.getIsForce());
        NotificationBuilder builder = NotificationBuilder.create();
        builder.setIcon(R.drawable.icon_laucher);
        // Downloads without a system notification, using the custom ask and progress dialogs, and
        // saves the APK, named after the version name, under an apk folder in the external cache.
        AllenVersionChecker.getInstance().downloadOnly(data).setShowNotification(false)
                .setNotificationBuilder(builder)
                .setApkName(bean.getVersionName())
                .setCustomVersionDialogListener(createCustomDialogOne())
                .setCustomDownloadingDialogListener(createCustomDownloadingDialog())
                .setDownloadAPKPath(getActivity().getExternalCacheDir() + File.separator + "apk" + File.separator)
                .executeMission(getActivity());

    }

    /**
     * The dialog can be cancelled unless isForceUpdate is exactly "1"; any other value, including
     * a missing one, leaves it cancellable, and "1".equals does not fail on null.
     */
    private CustomVersionDialogListener createCustomDialogOne() {
        return (context, versionBundle) -> {
            BaseDialog baseDialog = new BaseDialog(context, R.style.BaseDialog, R.layout.custom_dialog_one_layout);
            if ("1".equals(versionBundle.getVersionBundle().getString("isForceUpdate"))) {
                baseDialog.setCancelable(false);
            } else {
                baseDialog.setCancelable(true);
            }

            TextView textView = baseDialog.findViewById(R.id.tv_title);
            textView.setText(versionBundle.getTitle());
            TextView contentText = baseDialog.findViewById(R.id.tv_msg);
            contentText.setText(versionBundle.getContent());
            return baseDialog;
        };
    }

    /**
     * The progress dialog cannot be cancelled, and updateUI writes each progress value to the bar
     * and the label, e.g. 45 shows as 45%.
     */
    private CustomDownloadingDialogListener createCustomDownloadingDialog() {
        return new CustomDownloadingDialogListener() {
            @Override
            public Dialog getCustomDownloadingDialog(Context context, int progress, UIData versionBundle) {
                BaseDialog baseDialog = new BaseDialog(context, R.style.BaseDialog, R.layout.custom_download_layout);
                baseDialog.setCancelable(false);
                return baseDialog;
            }

            @Override
            public void updateUI(Dialog dialog, int progress, UIData versionBundle) {
                TextView tv = dialog.findViewById(R.id.tv_progress);
                ProgressBar pb = dialog.findViewById(R.id.pb);
                pb.setProgress(progress);
                tv.setText("下载进度：" + progress + "%");
            }
        };
    }

    /**
     * 跳转规则
     */
    private void go2RulesActivity() {
        // Opens the screen with a scale-in entry animation and no exit animation for the current
        // screen.
        getActivity().startActivity(new Intent(getActivity(), RulesActivity.class));
        getActivity().overridePendingTransition(R.anim.scale_in, 0);
    }

    /**
     * 跳转app海报
     */
    private void go2PosterActivity() {
        // Same transition as the rules screen.
        getActivity().startActivity(new Intent(getActivity(), PosterActivity.class));
        getActivity().overridePendingTransition(R.anim.scale_in, 0);
    }

    /**
     * 选择课题
     */
    private void go2AreaTikuChooseActivity() {
        startActivity(new Intent(getActivity(), AreaTikuChooseActivity.class));
    }


    public NoScrollViewPager getViewPager() {
        return viewPager;
    }


    /**
     * Requires the host to be MainActivity.
     */
    private void getUnReadCount() {
        ((MainActivity) getActivity()).getUnreadCount();
    }

}
