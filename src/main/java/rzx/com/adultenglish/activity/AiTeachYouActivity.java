/*
 * Screen that asks the server, by the stored device id, for a pre-test status and then takes one
 * of two paths. When the status's isPreTest flag is set, it builds two report tabs in a pager and,
 * if the stored tip flag allows, asks for a pushed paper to offer. Otherwise a dialog leads to
 * fetching a test paper, and the first item's type picks which test activity opens before this
 * screen finishes. Each request runs on a new thread, delivers on the main thread, shows a loading
 * popup from onSubscribe and closes it on a result or an error. Every subscription's Disposable
 * goes into one shared CompositeDisposable, which onDestroy disposes.
 */
package rzx.com.adultenglish.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.flyco.tablayout.SlidingTabLayout;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import rzx.com.adultenglish.R;
import rzx.com.adultenglish.base.BaseActivity;
import rzx.com.adultenglish.base.LazyBaseFragment;
import rzx.com.adultenglish.bean.HttpResult;
import rzx.com.adultenglish.bean.PaperPraxisBean;
import rzx.com.adultenglish.bean.PrePraxisStatusBean;
import rzx.com.adultenglish.fragment.PreTestReportFragment;
import rzx.com.adultenglish.fragment.StudyReportFragment;
import rzx.com.adultenglish.utils.SpUtils;
import rzx.com.adultenglish.utils.StatusBarUtils;
import rzx.com.adultenglish.utils.ToastUtils;

/**
 * Entry is loadNetData; judgeAiPushPaper, loadReports and obtainPrePraxis are reached only from
 * its result handling.
 */
public class AiTeachYouActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tabLayout)
    SlidingTabLayout tabLayout;
    @BindView(R.id.viewpager)
    ViewPager viewPager;

    /**
     * Bundle key for the exercise type string passed to whichever test activity obtainPrePraxis
     * starts.
     */
    public static final String KEY_EXERCISETYPE = "key_exerciseType";
    /**
     * Bundle key for the whole PaperPraxisBean, passed as a Serializable alongside the exercise
     * type.
     */
    public static final String KEY_BEAN = "key_bean";

    /**
     * Tab titles, read by position in VpAdapter.getPageTitle, so their order must match the
     * fragments that loadReports adds to mFragmentList.
     */
    private String[] mTitleList = new String[]{"先测报告", "每日学习报告"};
    /**
     * Starts empty and is filled only by loadReports; the adapter serves these same instances
     * instead of creating new ones.
     */
    private List<LazyBaseFragment> mFragmentList = new ArrayList<>();

    /**
     * Loading popups, one per request, each assigned in that request's onSubscribe and dismissed
     * only if it is still showing.
     */
    BasePopupView obtainPrePraxisDialog;
    BasePopupView queryStatusDialog;
    BasePopupView judgeDialog;

    /**
     * Holds every request's Disposable so that onDestroy can cancel all pending requests at once.
     */
    private final CompositeDisposable mDisposables = new CompositeDisposable();


    @Override
    protected void initStatusBar() {
        StatusBarUtils.setStatusBar(this, true, true);
    }

    @Override
    protected void initViewConfig() {
        super.initViewConfig();
        // The toolbar must be installed first so that getSupportActionBar returns it; the null
        // check skips the back arrow and title when nothing is returned.
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            //显示返回键
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle("AI教你学");
        }
    }

    @SuppressLint("CheckResult")
    @Override
    protected void loadNetData() {
        super.loadNetData();
        // Status query keyed by the device id from SpUtils; the result decides whether reports
        // load or a test is offered.
        getUserApi()
                .booleanIsNeedDoPreTest(SpUtils.getPrDeviceId())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResult<PrePraxisStatusBean>>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        mDisposables.add(disposable);
                        // The loading popup has no shadow and does not close on an outside touch,
                        // so it stays until onNext or onError dismisses it.
                        queryStatusDialog = new XPopup.Builder(AiTeachYouActivity.this).hasShadowBg(false).dismissOnTouchOutside(false).asLoading().show();
                    }

                    @Override
                    public void onNext(HttpResult<PrePraxisStatusBean> prePraxisStatusBeanHttpResult) {
                        if (queryStatusDialog != null && queryStatusDialog.isShow()) {
                            queryStatusDialog.dismiss();
                        }
                        // Only a 200 status with a non-null result is acted on; any other reply
                        // just closes the popup and leaves the pager empty, with no toast, unlike
                        // onError.
                        if (prePraxisStatusBeanHttpResult.getStatus() == 200 && prePraxisStatusBeanHttpResult.getResult() != null) {
                            if (prePraxisStatusBeanHttpResult.getResult().isPreTest()) {
                                loadReports();
                                // The tip flag lives in SpUtils and is cleared by the neutral
                                // button in judgeAiPushPaper, which stops this call on later
                                // visits.
                                if (SpUtils.isShowAiPushTip()) {
                                    judgeAiPushPaper();
                                }
                            } else {
                                // The dialog is not cancellable and has only a positive button, so
                                // the back key and outside touches cannot close it; the one way
                                // out is to start the test.
                                new AlertDialog.Builder(AiTeachYouActivity.this)
                                        .setTitle("提示")
                                        .setMessage("AI助手生成学习报告,需要参加能力评估！")
                                        .setCancelable(false)
                                        .setPositiveButton("开始测试", (dialog, which) -> {
                                            // The exercise type comes from the same status result
                                            // and is forwarded unchanged to the paper request.
                                            obtainPrePraxis(prePraxisStatusBeanHttpResult.getResult().getExerciseType());
                                        }).show();

                            }
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        if (queryStatusDialog != null && queryStatusDialog.isShow()) {
                            queryStatusDialog.dismiss();
                        }

                        // A network or parse failure gets a short toast; the pager stays empty
                        // because loadReports never runs.
                        ToastUtils.showShort(AiTeachYouActivity.this, "请求失败");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @SuppressLint("CheckResult")
    private void judgeAiPushPaper() {
        // Asks for a pushed paper id for this device; the result string is that id, and an empty
        // or null string means nothing to offer.
        getUserApi()
                .obtainAiPushPager(SpUtils.getPrDeviceId())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResult<String>>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        mDisposables.add(disposable);
                        // This popup carries a title while it loads, unlike the other two loading
                        // popups.
                        judgeDialog = new XPopup.Builder(AiTeachYouActivity.this).hasShadowBg(false).dismissOnTouchOutside(false).asLoading().setTitle("正在获取推送试卷...").show();
                    }

                    @Override
                    public void onNext(HttpResult<String> stringHttpResult) {
                        if (judgeDialog != null && judgeDialog.isShow()) {
                            // dismissWith runs the callback after the popup has closed, so the
                            // alert opens over a clear screen; if the popup is not showing at this
                            // moment, the result is not used.
                            judgeDialog.dismissWith(() -> {
                                // TextUtils.isEmpty treats null and "" alike, so either case
                                // returns without showing anything.
                                if (TextUtils.isEmpty(stringHttpResult.getResult())) {
                                    return;
                                }
                                new AlertDialog.Builder(AiTeachYouActivity.this)
                                        .setTitle("提示")
                                        .setMessage("当前你已通过全部知识点，做一套模拟试卷巩固一下吧!")
                                        .setCancelable(false)
                                        .setNegativeButton("稍后", (dialog, which) -> {

                                        })
                                        .setNeutralButton("不再提示", (dialog, which) -> {
                                            // Clearing the flag means loadNetData will not call
                                            // judgeAiPushPaper again after a later successful
                                            // status check.
                                            if (SpUtils.isShowAiPushTip()) {
                                                SpUtils.setShowAiPushTip(false);
                                            }
                                        })
                                        .setPositiveButton("确定", (dialog, which) -> {
                                            // Starts the pushed-paper test with the returned id
                                            // and fixed type and title strings; unlike the
                                            // obtainPrePraxis paths, this screen is not finished
                                            // and stays behind it.
                                            Intent intent = new Intent(AiTeachYouActivity.this, AiPushPaperTestActivity.class);
                                            Bundle bundle = new Bundle();
                                            bundle.putString("id", stringHttpResult.getResult());
                                            bundle.putString("type", "6");
                                            bundle.putString("title", "模拟试题");
                                            intent.putExtras(bundle);
                                            startActivity(intent);
                                        }).show();
                            });
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // A failure here only closes the popup, with no toast, because the reports
                        // are already loaded.
                        if (judgeDialog != null && judgeDialog.isShow()) {
                            judgeDialog.dismiss();
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Builds the two report pages in the same order as mTitleList; each call appends to
     * mFragmentList without clearing it.
     */
    private void loadReports() {
        PreTestReportFragment preTestReportFragment = (PreTestReportFragment) PreTestReportFragment.instantiate(this, PreTestReportFragment.class.getName(), null);
        StudyReportFragment studyReportFragment = (StudyReportFragment) StudyReportFragment.instantiate(this, StudyReportFragment.class.getName(), null);
        mFragmentList.add(preTestReportFragment);
        mFragmentList.add(studyReportFragment);
        // The adapter must be set before tabLayout.setViewPager, because the tab layout reads its
        // tabs and titles from the pager's adapter.
        viewPager.setAdapter(new VpAdapter(getSupportFragmentManager()));
        tabLayout.setViewPager(viewPager);
        // A limit equal to the fragment count, 2, keeps both pages alive on either side, so
        // switching tabs does not destroy and rebuild either report.
        viewPager.setOffscreenPageLimit(mFragmentList.size());
        viewPager.setCurrentItem(0);
        tabLayout.setCurrentTab(0);
        // The pager and the tabs are each set to index 0, and onPageSelected(0) is called directly
        // so the tab indicator shows the first page from the start.
        tabLayout.onPageSelected(0);
    }

    @SuppressLint("CheckResult")
    private void obtainPrePraxis(String exerciseType) {
        // Fetches the test paper for the given exercise type; the first content item's type then
        // chooses the activity that shows it.
        getUserApi()
                .obtainPrePraxisBean(SpUtils.getPrDeviceId(), exerciseType)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResult<PaperPraxisBean>>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        mDisposables.add(disposable);
                        obtainPrePraxisDialog = new XPopup.Builder(AiTeachYouActivity.this).hasShadowBg(false).dismissOnTouchOutside(false).asLoading().show();
                    }

                    @Override
                    public void onNext(HttpResult<PaperPraxisBean> paperPraxisBeanHttpResult) {
                        if (obtainPrePraxisDialog != null && obtainPrePraxisDialog.isShow()) {
                            obtainPrePraxisDialog.dismiss();
                        }
                        // Needs a 200 status, a non-null result and at least one content item,
                        // since only get(0) is read; otherwise a "request failed" toast is shown.
                        if (paperPraxisBeanHttpResult.getStatus() == 200 && paperPraxisBeanHttpResult.getResult() != null
                                && paperPraxisBeanHttpResult.getResult().getContent() != null
                                && !paperPraxisBeanHttpResult.getResult().getContent().isEmpty()) {
                            // Routing by the first item's itemType string: 1, 4, 8 and 12 go to
                            // PreTest121Activity. Types 2, 3, 10, 13 and 16 through 27 go to
                            // PreTest12nActivity. Types 5, 9, 11, 14 and 15 go to
                            // PreTestWritingActivity. Anything else, for example "7" or null, gets
                            // the parameter-error toast. The constant is on the left of equals, so
                            // a null type simply fails every test.
                            if ("1".equals(paperPraxisBeanHttpResult.getResult().getContent().get(0).getItemType())
                                    || "4".equals(paperPraxisBeanHttpResult.getResult().getContent().get(0).getItemType())
                                    || "8".equals(paperPraxisBeanHttpResult.getResult().getContent().get(0).getItemType())
                                    || "12".equals(paperPraxisBeanHttpResult.getResult().getContent().get(0).getItemType())) {
                                // Each branch packs the exercise type and the whole bean under the
                                // shared keys, then calls finish so that leaving the test does not
                                // return to this screen.
                                Intent intent = new Intent(AiTeachYouActivity.this, PreTest121Activity.class);
                                Bundle bundle = new Bundle();
                                bundle.putString(KEY_EXERCISETYPE, exerciseType);
                                bundle.putSerializable(KEY_BEAN, paperPraxisBeanHttpResult.getResult());
                                intent.putExtras(bundle);
                                startActivity(intent);
                                finish();
                            } else if ("2".equals(paperPraxisBeanHttpResult.getResult().getContent().get(0).getItemType())
                                    || "3".equals(paperPraxisBeanHttpResult.getResult().getContent().get(0).getItemType())
                                    || "10".equals(paperPraxisBeanHttpResult.getResult().getContent().get(0).getItemType())
                                    || "13".equals(paperPraxisBeanHttpResult.getResult().getContent().get(0).getItemType())
                                    || "16".equals(paperPraxisBeanHttpResult.getResult().getContent().get(0).getItemType())
                                    || "17".equals(paperPraxisBeanHttpResult.getResult().getContent().get(0).getItemType())
                                    || "18".equals(paperPraxisBeanHttpResult.getResult().getContent().get(0).getItemType())
                                    || "19".equals(paperPraxisBeanHttpResult.getResult().getContent().get(0).getItemType())
                                    || "20".equals(paperPraxisBeanHttpResult.getResult().getContent().get(0).getItemType())
                                    || "21".equals(paperPraxisBeanHttpResult.getResult().getContent().get(0).getItemType())
                                    || "22".equals(paperPraxisBeanHttpResult.getResult().getContent().get(0).getItemType())
                                    || "23".equals(paperPraxisBeanHttpResult.getResult().getContent().get(0).getItemType())
                                    || "24".equals(paperPraxisBeanHttpResult.getResult().getContent().get(0).getItemType())
                                    || "25".equals(paperPraxisBeanHttpResult.getResult().getContent().get(0).getItemType())
                                    || "26".equals(paperPraxisBeanHttpResult.getResult().getContent().get(0).getItemType())
                                    || "27".equals(paperPraxisBeanHttpResult.getResult().getContent().get(0).getItemType())) {
                                Intent intent = new Intent(AiTeachYouActivity.this, PreTest12nActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putString(KEY_EXERCISETYPE, exerciseType);
                                bundle.putSerializable(KEY_BEAN, paperPraxisBeanHttpResult.getResult());
                                intent.putExtras(bundle);
                                startActivity(intent);
                                finish();
                            } else if ("5".equals(paperPraxisBeanHttpResult.getResult().getContent().get(0).getItemType())
                                    || "9".equals(paperPraxisBeanHttpResult.getResult().getContent().get(0).getItemType())
                                    || "11".equals(paperPraxisBeanHttpResult.getResult().getContent().get(0).getItemType())
                                    || "14".equals(paperPraxisBeanHttpResult.getResult().getContent().get(0).getItemType())
                                    || "15".equals(paperPraxisBeanHttpResult.getResult().getContent().get(0).getItemType())) {
                                Intent intent = new Intent(AiTeachYouActivity.this, PreTestWritingActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putString(KEY_EXERCISETYPE, exerciseType);
                                bundle.putSerializable(KEY_BEAN, paperPraxisBeanHttpResult.getResult());
                                intent.putExtras(bundle);
                                startActivity(intent);
                                finish();
                            } else {
                                ToastUtils.showShort(AiTeachYouActivity.this, "试题参数错误");
                            }
                        } else {
                            // A non-200 status or an empty paper gets the same toast as a network
                            // error in onError.
                            ToastUtils.showShort(AiTeachYouActivity.this, "请求失败");
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        if (obtainPrePraxisDialog != null && obtainPrePraxisDialog.isShow()) {
                            obtainPrePraxisDialog.dismiss();
                        }
                        ToastUtils.showShort(AiTeachYouActivity.this, "请求失败");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    protected void onDestroy() {
        // Disposing first stops pending callbacks from touching popups and views while the
        // activity is torn down.
        mDisposables.dispose();
        super.onDestroy();
    }

    @Override
    protected int initLayoutId() {
        return R.layout.activity_ai_teach_you;
    }

    /**
     * FragmentStatePagerAdapter over mFragmentList; with the offscreen limit set in loadReports,
     * both pages stay attached.
     */
    class VpAdapter extends FragmentStatePagerAdapter {

        public VpAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the pre-built instance at that index; positions come from getCount, so they
            // are 0 and 1 after one loadReports call.
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Reads the title array by position; it has two entries, matching the two fragments
            // added per loadReports call.
            return mTitleList[position];
        }
    }
}
