/*
 * Holds the bottom bar: two pager pages plus a "mine" panel that selectTab shows over the pager.
 * Personal info loads with loadNetData, and both unread counts load whenever the panel opens. The
 * activity registers on the default EventBus in onCreate and unregisters in onDestroy; the events
 * in between reload the tabs, the info or the counts. Every request joins one CompositeDisposable
 * that onDestroy disposes.
 */
package rzx.com.adultenglish.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rzx.com.adultenglish.R;
import rzx.com.adultenglish.base.BaseActivity;
import rzx.com.adultenglish.base.LazyBaseFragment;
import rzx.com.adultenglish.bean.HttpResult;
import rzx.com.adultenglish.bean.PersonalInfoBean;
import rzx.com.adultenglish.eventBus.LoginSuccessEvent;
import rzx.com.adultenglish.eventBus.RefreshAllTikuEvent;
import rzx.com.adultenglish.eventBus.RefreshCurrentTiKuDataEvent;
import rzx.com.adultenglish.eventBus.RefreshMessageCountEvent;
import rzx.com.adultenglish.fragment.CourseFragment;
import rzx.com.adultenglish.fragment.HomeFragment;
import rzx.com.adultenglish.utils.SpUtils;
import rzx.com.adultenglish.utils.StatusBarUtils;
import rzx.com.adultenglish.widget.NoScrollViewPager;

/**
 * Root screen. Tab 0 is HomeFragment and tab 1 CourseFragment, both pages of a pager that does not
 * swipe; tab 2 ("mine") is a panel of this layout with the personal info, the unread counts and
 * the entries to the personal screens.
 */
public class MainActivity extends BaseActivity {

    @BindView(R.id.main_view_pager)
    NoScrollViewPager viewPager;
    @BindView(R.id.layout_mine)
    View layoutMine;
    @BindView(R.id.tv_tab_home)
    TextView tvTabHome;
    @BindView(R.id.tv_tab_course)
    TextView tvTabCourse;
    @BindView(R.id.tv_tab_mine)
    TextView tvTabMine;
    @BindView(R.id.tv_unread_count)
    TextView tvUnreadCount;
    @BindView(R.id.iv_head_pic)
    ImageView ivHeadPic;
    @BindView(R.id.tv_nick_name)
    TextView tvNickName;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.tv_login)
    TextView tvLogin;
    @BindView(R.id.tv_message_count)
    TextView tvMessageCount;
    @BindView(R.id.tv_feedback_count)
    TextView tvFeedbackCount;

    /**
     * Kept as fields so event handlers can call the fragments' refresh methods directly.
     */
    private HomeFragment homeFragment;
    private CourseFragment courseFragment;
    /**
     * Order fixes the pager index: 0 is home and 1 is course, which selectTab relies on.
     */
    private List<LazyBaseFragment> fragmentList = new ArrayList<>();

    /**
     * Kept separately because the two count requests answer independently; each reply redraws all
     * badges from the latest value of both.
     */
    private int unreadMessageCount = 0;
    private int unreadFeedbackCount = 0;
    private final CompositeDisposable disposables = new CompositeDisposable();

    @Override
    protected void initStatusBar() {
        StatusBarUtils.setStatusBar(this, true, true);
    }

    @Override
    protected int initLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lasts until onDestroy, so events are handled even while another screen
        // covers this one.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        disposables.dispose();
    }

    @Override
    protected void initViewConfig() {
        super.initViewConfig();
        // Built with no arguments; the same instances are handed to the pager through
        // fragmentList.
        homeFragment = (HomeFragment) HomeFragment.instantiate(this, HomeFragment.class.getName(), null);
        courseFragment = (CourseFragment) CourseFragment.instantiate(this, CourseFragment.class.getName(), null);
        fragmentList.add(homeFragment);
        fragmentList.add(courseFragment);

        // The course pages inside HomeFragment swipe sideways, so this pager only changes page from
        // the bottom bar.
        viewPager.setScroll(false);
        viewPager.setAdapter(new MainVpAdapter(getSupportFragmentManager()));
        // The limit equals the page count (2), so switching tabs never drops the other page's
        // view.
        viewPager.setOffscreenPageLimit(fragmentList.size());
        // Starts on home with the panel hidden.
        selectTab(0);
    }

    @Override
    protected void loadNetData() {
        super.loadNetData();
        getPersonalInfo();
    }

    @OnClick({R.id.tv_tab_home, R.id.tv_tab_course, R.id.layout_tab_mine, R.id.tv_tab_mine, R.id.tv_login,
            R.id.layout_my_course, R.id.layout_my_order, R.id.layout_my_message, R.id.layout_my_feedback,
            R.id.layout_my_comment, R.id.layout_my_qa, R.id.layout_my_integral, R.id.layout_my_res,
            R.id.layout_my_bonus, R.id.layout_vip_center, R.id.layout_app_settings})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_tab_home:
                selectTab(0);
                break;
            case R.id.tv_tab_course:
                selectTab(1);
                break;
            // The panel's tab area and its label both open tab 2.
            case R.id.layout_tab_mine:
            case R.id.tv_tab_mine:
                selectTab(2);
                break;
            case R.id.tv_login:
                startActivity(new Intent(this, LoginActivity.class));
                break;
            case R.id.layout_my_course:
                startActivity(new Intent(this, MyCourseActivity.class));
                break;
            case R.id.layout_my_order:
                startActivity(new Intent(this, MyOrderActivity.class));
                break;
            case R.id.layout_my_message:
                startActivity(new Intent(this, MyMessageActivity.class));
                break;
            case R.id.layout_my_feedback:
                startActivity(new Intent(this, MyFeedbackActivity.class));
                break;
            case R.id.layout_my_comment:
                startActivity(new Intent(this, MyCommentActivity.class));
                break;
            case R.id.layout_my_qa:
                startActivity(new Intent(this, MyQAActivity.class));
                break;
            case R.id.layout_my_integral:
                startActivity(new Intent(this, MyIntegralActivity.class));
                break;
            case R.id.layout_my_res:
                startActivity(new Intent(this, MyResActivity.class));
                break;
            case R.id.layout_my_bonus:
                startActivity(new Intent(this, MyBonusActivity.class));
                break;
            case R.id.layout_vip_center:
                startActivity(new Intent(this, VipCenterActivity.class));
                break;
            case R.id.layout_app_settings:
                startActivity(new Intent(this, AppSettingsActivity.class));
                break;
        }
    }

    /**
     * 0 home, 1 course (pager pages), 2 the "mine" panel drawn over the pager.
     */
    private void selectTab(int position) {
        // Pager tabs hide the panel so the page underneath shows; tab 2 leaves the current pager
        // page in place under the panel.
        if (position < 2) {
            viewPager.setCurrentItem(position, false);
            layoutMine.setVisibility(View.GONE);
        } else {
            layoutMine.setVisibility(View.VISIBLE);
            // The panel shows fresh counts each time it is opened.
            getUnreadCount();
        }
        // The chosen tab takes the primary colour; the other two take the fixed colour below.
        int selected = getResources().getColor(R.color.colorPrimary);
        int normal = 0xFF666666;
        tvTabHome.setTextColor(position == 0 ? selected : normal);
        tvTabCourse.setTextColor(position == 1 ? selected : normal);
        tvTabMine.setTextColor(position == 2 ? selected : normal);
    }

    /**
     * Lets other code reach the home page instance that this activity created.
     */
    public HomeFragment getHomeFragment() {
        return homeFragment;
    }

    /**
     * The base url of the course now chosen on the home tab (stored with a trailing "/" by
     * RetrofitClient.ChangeUserApiBaseUrl); CourseFragment opens the matching course tab.
     */
    public String getKcId() {
        return SpUtils.getUserApiBaseUrl();
    }

    /**
     * Loads the unread message and unread feedback reply counts and shows them on the "mine" tab
     * and its entries.
     */
    public void getUnreadCount() {
        // Two independent requests. Errors are ignored, so each badge keeps its last value when a
        // request fails.
        getOneApi().getUnreadMessageCount(SpUtils.getPrDeviceId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResult<Integer>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(HttpResult<Integer> result) {
                        // A non-200 status or a null count leaves the stored value as it was.
                        if (result.getStatus() == 200 && result.getResult() != null) {
                            unreadMessageCount = result.getResult();
                            showUnreadCount();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
        getOneApi().getUnreadFeedbackReplyCount(SpUtils.getPrDeviceId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResult<Integer>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(HttpResult<Integer> result) {
                        if (result.getStatus() == 200 && result.getResult() != null) {
                            unreadFeedbackCount = result.getResult();
                            showUnreadCount();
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

    private void showUnreadCount() {
        showCount(tvMessageCount, unreadMessageCount);
        showCount(tvFeedbackCount, unreadFeedbackCount);
        // The tab badge shows the sum. Example: 60 messages and 50 replies show "60", "50" and
        // "99+".
        showCount(tvUnreadCount, unreadMessageCount + unreadFeedbackCount);
    }

    private void showCount(TextView textView, int count) {
        // Zero or a negative count hides the badge instead of showing a number.
        if (count > 0) {
            textView.setText(count > 99 ? "99+" : String.valueOf(count));
            textView.setVisibility(View.VISIBLE);
        } else {
            textView.setVisibility(View.GONE);
        }
    }

    /**
     * An anonymous device shows the sign-in entry; a signed-in user shows the name and phone the
     * server returns.
     */
    private void getPersonalInfo() {
        // An anonymous device makes no request: it shows the sign-in entry, a placeholder name, an
        // empty phone and the default picture.
        if (SpUtils.getAnonyMousBoolean()) {
            tvNickName.setText("未登录");
            tvPhone.setText("");
            tvLogin.setVisibility(View.VISIBLE);
            Glide.with(this).load(R.drawable.icon_default_headpic).into(ivHeadPic);
            return;
        }
        // The sign-in entry is hidden before the request, so a failed request leaves it hidden
        // with the previous name text.
        tvLogin.setVisibility(View.GONE);
        getOneApi().getPersonalInfo(SpUtils.getPrDeviceId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResult<PersonalInfoBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(HttpResult<PersonalInfoBean> result) {
                        if (result.getStatus() == 200 && result.getResult() != null) {
                            PersonalInfoBean bean = result.getResult();
                            // Null or empty fields show as blank text.
                            tvNickName.setText(TextUtils.isEmpty(bean.getNickName()) ? "" : bean.getNickName());
                            tvPhone.setText(TextUtils.isEmpty(bean.getPhonenum()) ? "" : bean.getPhonenum());
                            Glide.with(MainActivity.this)
                                    .load(TextUtils.isEmpty(bean.getHeadPic()) ? R.drawable.icon_default_headpic : bean.getHeadPic())
                                    .into(ivHeadPic);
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
     * A sign-in changes the device id, so the user's courses, the course shop and the personal
     * info are all loaded again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginSuccessEvent(LoginSuccessEvent event) {
        refreshHomeAndCourse();
        getPersonalInfo();
        getUnreadCount();
    }

    /**
     * The saved courses changed: both tabs rebuild their course pages.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshAllTikuEvent(RefreshAllTikuEvent event) {
        refreshHomeAndCourse();
    }

    /**
     * A paper was submitted: the course page now shown on the home tab reloads its progress.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshCurrentTiKuDataEvent(RefreshCurrentTiKuDataEvent event) {
        // A null view means home has not been created yet; it then loads fresh data on its own
        // when it is first shown.
        if (homeFragment != null && homeFragment.getView() != null) {
            homeFragment.refreshCurrentPageData();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshMessageCountEvent(RefreshMessageCountEvent event) {
        // Both counts reload and redraw their badges, even while the panel is hidden.
        getUnreadCount();
    }

    /**
     * Only a tab whose view exists is reloaded; one not yet shown loads on its first showing.
     */
    private void refreshHomeAndCourse() {
        if (homeFragment != null && homeFragment.getView() != null) {
            homeFragment.refreshHomePageData();
        }
        if (courseFragment != null && courseFragment.getView() != null) {
            courseFragment.refreshCoursePageData();
        }
    }

    /**
     * Hands out the prebuilt fragments by index, so the pager pages are the same objects the
     * fields refer to.
     */
    class MainVpAdapter extends FragmentPagerAdapter {

        public MainVpAdapter(@NonNull FragmentManager fm) {
            super(fm);
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }
    }
}
