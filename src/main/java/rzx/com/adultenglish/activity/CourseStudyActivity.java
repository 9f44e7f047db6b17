/*
 * Shows the study page of one course. It reads a course id from the launching intent, posts it
 * with the device id to fetch the course detail, and fills a header (name, date range, horizontal
 * teacher list) plus a tab strip whose pages depend on which sub-course lists came back. Each load
 * rebuilds the shared title and fragment lists in matching order and hands them to a new pager
 * adapter. A RefreshCourseStudyEvent received over EventBus records the current tab and reloads,
 * so the rebuilt pager reopens that tab when it still exists.
 */
package rzx.com.adultenglish.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.flyco.tablayout.SlidingTabLayout;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rzx.com.adultenglish.R;
import rzx.com.adultenglish.adapter.CourseListTeacherRvAdapter;
import rzx.com.adultenglish.adapter.CourseStudyVpAdapter;
import rzx.com.adultenglish.base.BaseActivity;
import rzx.com.adultenglish.bean.CourseStudyBean;
import rzx.com.adultenglish.bean.HttpResult;
import rzx.com.adultenglish.eventBus.RefreshCourseStudyEvent;
import rzx.com.adultenglish.fragment.CourseCommentFragment;
import rzx.com.adultenglish.fragment.CourseInfoFragment;
import rzx.com.adultenglish.fragment.CourseStudyAiGuessPointFragment;
import rzx.com.adultenglish.fragment.CourseStudyExamFragment;
import rzx.com.adultenglish.fragment.CourseStudyLiveFragment;
import rzx.com.adultenglish.fragment.CourseStudyTaskFragment;
import rzx.com.adultenglish.fragment.CourseStudyTikuFragment;
import rzx.com.adultenglish.fragment.CourseStudyVideoFragment;
import rzx.com.adultenglish.utils.SpUtils;
import rzx.com.adultenglish.utils.StatusBarUtils;
import rzx.com.adultenglish.utils.ToastUtils;

public class CourseStudyActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tabLayout)
    SlidingTabLayout tabLayout;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.root)
    LinearLayout root;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_date)
    TextView tvDate;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;


    /**
     * Parallel to fragmentList: entry i is the tab title for fragment i, so both are appended
     * together and cleared together.
     */
    List<String> titleList = new ArrayList<>();
    List<Fragment> fragmentList = new ArrayList<>();
    /**
     * Loading popup shown when the request is subscribed and dismissed in onNext or onError; null
     * until the first request.
     */
    BasePopupView getDetailDialog = null;
    /**
     * Kept so onDestroy can cancel a request still in flight.
     */
    private Disposable getDataDisposable;
    /**
     * Course id from the "key_id" extra; stays null when the extra is missing or empty, and is
     * sent both to the detail request and to the comment tab.
     */
    private String mId = null;


    @Override
    protected int initLayoutId() {
        return R.layout.activity_course_study;
    }

    @Override
    protected void initStatusBar() {
        StatusBarUtils.setStatusBar(this, true, true);
    }

    @Override
    protected void initViewConfig() {
        super.initViewConfig();

        // The toolbar must become the action bar first so the up arrow and title below can be set
        // on it.
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);//开启返回按钮
            actionBar.setTitle("课程学习");
        }

        //创建并设置水平方向的LayoutManager
        LinearLayoutManager manager = new LinearLayoutManager(this);
        // Horizontal so the teacher list set in setDataToView scrolls sideways in a single row.
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(manager);


        //从上个页面传过来的id
        if (getIntent() != null && getIntent().getExtras() != null) {
            // An empty string is treated like a missing extra, leaving mId null.
            if (!TextUtils.isEmpty(getIntent().getExtras().getString("key_id"))) {
                mId = getIntent().getExtras().getString("key_id");
            }
        }
    }

    @Override
    protected void loadNetData() {
        // Each call, including those from the refresh event, issues a new request and shows a new
        // loading popup.
        getData();
    }


    /**
     * 获取详情页接口
     */
    public void getData() {

        // The request runs on a new thread and its callbacks are delivered on the main thread, so
        // onNext and onError can touch views directly.
        getOneApi().postObtainCourseStudyDetail(SpUtils.getPrDeviceId(), mId)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResult<CourseStudyBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Saved before the popup is shown so the request can be cancelled in
                        // onDestroy even while it is still loading.
                        getDataDisposable = d;
                        getDetailDialog = new XPopup.Builder(CourseStudyActivity.this)
                                .hasShadowBg(false)
                                .dismissOnTouchOutside(false)
                                .asLoading()
                                .show();
                    }

                    @Override
                    public void onNext(HttpResult<CourseStudyBean> httpResult) {
                        //隐藏dialog
                        if (getDetailDialog != null && getDetailDialog.isShow()) {
                            getDetailDialog.dismiss();
                        }

                        // Only status 200 with a non-null result fills the page; any other status
                        // or a null result shows a "no data" toast and leaves the current content
                        // untouched.
                        if (httpResult.getStatus() == 200 && httpResult.getResult() != null) {
                            setDataToView(httpResult.getResult());
                        } else {
                            ToastUtils.showShort(CourseStudyActivity.this, "暂无数据");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        //隐藏dialog
                        if (getDetailDialog != null && getDetailDialog.isShow()) {
                            getDetailDialog.dismiss();
                        }
                        // Network or parsing failures end here; the page keeps whatever it showed
                        // before.
                        ToastUtils.showShort(CourseStudyActivity.this, "请求失败");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 设置页面数据
     */
    private void setDataToView(CourseStudyBean studyBean) {
        // Made visible on each successful load.
        root.setVisibility(View.VISIBLE);
        tvTitle.setText(TextUtils.isEmpty(studyBean.getCname()) ? "" : studyBean.getCname());
        if (!TextUtils.isEmpty(studyBean.getStartTime()) && !TextUtils.isEmpty(studyBean.getEndTime())) {
            // Keeps the first ten characters of each time and swaps "-" for ".", so a "YYYY-MM-DD
            // ..." pair becomes "YYYY.MM.DD-YYYY.MM.DD"; if either time is empty the date line is
            // blanked.
            tvDate.setText(studyBean.getStartTime().substring(0, 10).replaceAll("-", ".") + "-" + studyBean.getEndTime().substring(0, 10).replaceAll("-", "."));
        } else {
            tvDate.setText("");
        }

        //授课老师列表
        CourseListTeacherRvAdapter adapter = new CourseListTeacherRvAdapter(this, studyBean.getLecturerList());
        //设置Adapter
        recyclerView.setAdapter(adapter);


        // Both lists are emptied before rebuilding so a refresh does not append a second copy of
        // every tab.
        if (!fragmentList.isEmpty()) {
            fragmentList.clear();
        }

        if (!titleList.isEmpty()) {
            titleList.clear();
        }

        //视频课
        if (studyBean.getVodSubCourseList() != null && !studyBean.getVodSubCourseList().isEmpty()) {
            // Each section gets a tab only when its list is non-null and non-empty, and tabs are
            // added in this fixed order, so tab positions shift when earlier sections are missing.
            titleList.add("视频课");

            // The fragment is created with no arguments and receives its list through setListData
            // instead of a Bundle.
            CourseStudyVideoFragment videoFragment = (CourseStudyVideoFragment) CourseStudyVideoFragment.instantiate(this, CourseStudyVideoFragment.class.getName(), null);
            videoFragment.setListData(studyBean.getVodSubCourseList());
            fragmentList.add(videoFragment);
        }
        //直播课
        if (studyBean.getLiveSubCourseList() != null && !studyBean.getLiveSubCourseList().isEmpty()) {
            titleList.add("直播课");

            CourseStudyLiveFragment liveFragment = (CourseStudyLiveFragment) CourseStudyLiveFragment.instantiate(this, CourseStudyLiveFragment.class.getName(), null);
            liveFragment.setListData(studyBean.getLiveSubCourseList());
            fragmentList.add(liveFragment);
        }
        //任务卡
        if (studyBean.getTaskSubCourseList() != null && !studyBean.getTaskSubCourseList().isEmpty()) {
            titleList.add("任务卡");

            CourseStudyTaskFragment taskFragment = (CourseStudyTaskFragment) CourseStudyTaskFragment.instantiate(this, CourseStudyTaskFragment.class.getName(), null);
            taskFragment.setListData(studyBean.getTaskSubCourseList());
            fragmentList.add(taskFragment);
        }
        //模拟考试
        if (studyBean.getExamSubCourseList() != null && !studyBean.getExamSubCourseList().isEmpty()) {
            titleList.add("模拟考试");

            CourseStudyExamFragment examFragment = (CourseStudyExamFragment) CourseStudyExamFragment.instantiate(this, CourseStudyExamFragment.class.getName(), null);
            examFragment.setListData(studyBean.getExamSubCourseList());
            fragmentList.add(examFragment);
        }
        //题库
        if (studyBean.getTkSubCourseList() != null && !studyBean.getTkSubCourseList().isEmpty()) {
            titleList.add("题库");

            CourseStudyTikuFragment tikuFragment = (CourseStudyTikuFragment) CourseStudyTikuFragment.instantiate(this, CourseStudyTikuFragment.class.getName(), null);
            tikuFragment.setListData(studyBean.getTkSubCourseList());
            fragmentList.add(tikuFragment);
        }
        //AI押题
        if (studyBean.getAiYatiSubCourseList() != null && !studyBean.getAiYatiSubCourseList().isEmpty()) {
            titleList.add("AI押题");

            CourseStudyAiGuessPointFragment aiGusessFragment = (CourseStudyAiGuessPointFragment) CourseStudyAiGuessPointFragment.instantiate(this, CourseStudyAiGuessPointFragment.class.getName(), null);
            aiGusessFragment.setListData(studyBean.getAiYatiSubCourseList());
            fragmentList.add(aiGusessFragment);
        }
        //评价
        if (studyBean.getCommentList() != null) {
            // Unlike the sections above, this tab appears whenever the comment list is non-null,
            // even if it is empty; the fragment gets only the course id.
            titleList.add("评价");

            Bundle bundle = new Bundle();
            bundle.putString("key_id", mId);
            CourseCommentFragment courseCommentFragment = (CourseCommentFragment) CourseCommentFragment.instantiate(this, CourseCommentFragment.class.getName(), bundle);
            fragmentList.add(courseCommentFragment);
        }
        //课程介绍
        if (studyBean != null) {
            // studyBean was already dereferenced above, so this branch is taken on every load and
            // the introduction tab is always the last one.
            titleList.add("课程介绍");

            Bundle bundle = new Bundle();
            bundle.putString("key_course_content", studyBean.getContent());
            CourseInfoFragment courseInfoFragment = (CourseInfoFragment) CourseInfoFragment.instantiate(this, CourseInfoFragment.class.getName(), bundle);
            fragmentList.add(courseInfoFragment);
        }


        /*判断是否为空，非空的情况下显示tab以及ViewPager*/
        if (!fragmentList.isEmpty() && !titleList.isEmpty()) {
            // A new adapter is built on each load from the freshly rebuilt lists.
            CourseStudyVpAdapter adapter2 = new CourseStudyVpAdapter(getSupportFragmentManager(), this, fragmentList, titleList);
            viewPager.setAdapter(adapter2);
            // Drops listeners added by earlier loads so they do not pile up across refreshes; the
            // one added next has empty callbacks.
            viewPager.clearOnPageChangeListeners();
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {

                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
            // Bound after the adapter is set so the strip picks up the current titles.
            tabLayout.setViewPager(viewPager);
            // A limit equal to the page count keeps every tab's fragment alive instead of letting
            // off-screen ones be destroyed.
            viewPager.setOffscreenPageLimit(fragmentList.size());
            // A saved index equal to or greater than the tab count falls back to the first tab. This can
            // happen when a refresh returns fewer sections.
            viewPager.setCurrentItem(getTabIndex() >= fragmentList.size() ? 0 : getTabIndex());

            // Same fallback for the tab strip; the inverted test on the next line yields the same
            // index, e.g. saved 3 with 4 tabs selects 3, with 3 tabs selects 0.
            tabLayout.setCurrentTab(getTabIndex() >= fragmentList.size() ? 0 : getTabIndex());
            tabLayout.onPageSelected(getTabIndex() < fragmentList.size() ? getTabIndex() : 0);
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered for the activity's whole lifetime and unregistered in onDestroy, so refresh
        // events are handled only while the activity exists.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Cancels a request still running so its callbacks do not update the views of a destroyed
        // activity.
        if (getDataDisposable != null && !getDataDisposable.isDisposed()) {
            getDataDisposable.dispose();
        }
    }


    /**
     * Tab to reopen after the next load; starts at the first tab and changes only through the
     * refresh event.
     */
    private int tabIndex = 0;//防止再次刷新，定位到默认第一项

    public int getTabIndex() {
        return tabIndex;
    }

    public void setTabIndex(int tabIndex) {
        this.tabIndex = tabIndex;
    }

    /**
     * 刷新这个页面，定位在当前tab选中项
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAcceptRefreshCourseStudyEvent(RefreshCourseStudyEvent event) {
        // Stored before reloading because setDataToView recreates the pager and reads this index
        // to select the same tab again.
        setTabIndex(tabLayout.getCurrentTab());
        loadNetData();
    }

}
