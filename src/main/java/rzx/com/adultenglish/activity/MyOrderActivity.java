/*
 * Shows MyCourseOrderListFragment and MyVipOrderListFragment as two tabbed pages and refreshes the
 * visible page when a payment result event arrives. loadLocalData builds both fragments, each with
 * a KEY_COURSE_LIST_TYPE argument, adds them to fragmentList in tab order, and binds them to the
 * pager and tab strip through MyOrderVpAdapter. The activity registers with the default EventBus
 * in onCreate and unregisters in onDestroy. While it is registered, each of the three payment
 * events shows a toast on the main thread and calls refreshData on the fragment at the pager's
 * current index.
 */
package rzx.com.adultenglish.activity;

import android.os.Bundle;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.flyco.tablayout.SlidingTabLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rzx.com.adultenglish.R;
import rzx.com.adultenglish.adapter.MyOrderVpAdapter;
import rzx.com.adultenglish.base.BaseActivity;
import rzx.com.adultenglish.base.MyOrderLazyBaseFragment;
import rzx.com.adultenglish.eventBus.WXPayFailEvent;
import rzx.com.adultenglish.eventBus.WXPaySuccessEvent;
import rzx.com.adultenglish.eventBus.WXPayUserCancelEvent;
import rzx.com.adultenglish.fragment.MyCourseOrderListFragment;
import rzx.com.adultenglish.fragment.MyVipOrderListFragment;
import rzx.com.adultenglish.utils.StatusBarUtils;
import rzx.com.adultenglish.utils.ToastUtils;

public class MyOrderActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tabLayout)
    SlidingTabLayout tabLayout;
    @BindView(R.id.viewPager)
    ViewPager viewPager;

    private String[] titles = {"课程订单", "会员订单"};
    private List<MyOrderLazyBaseFragment> fragmentList = new ArrayList<>();
    /**
     * Argument key set in both order fragments' bundles: "2" for the course order list and "1" for
     * the VIP order list.
     */
    public static final String KEY_COURSE_LIST_TYPE = "key_course_list_type";


    @Override
    protected int initLayoutId() {
        return R.layout.activity_my_order;
    }

    @Override
    protected void initStatusBar() {
        StatusBarUtils.setStatusBar(this,true,true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
       // The subscriber methods below receive events only between this registration and the
       // unregister call in onDestroy.
       EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    /*订单回调刷新*/
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAcceptWXPaySuccessEvent(WXPaySuccessEvent event){
        ToastUtils.showShort(this,"购买成功");
        // The pager index picks the matching fragment because fragmentList was filled in tab
        // order; this needs loadLocalData to have filled the list before an event arrives.
        if(viewPager!=null&&fragmentList.get(viewPager.getCurrentItem())!=null){
            fragmentList.get(viewPager.getCurrentItem()).refreshData();
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAcceptWXPayFailEvent(WXPayFailEvent event){
        // Same refresh of the current page as on success, with a different toast.
        ToastUtils.showShort(this,"支付失败");
        if(viewPager!=null&&fragmentList.get(viewPager.getCurrentItem())!=null){
            fragmentList.get(viewPager.getCurrentItem()).refreshData();
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAcceptWXPayUserCancelEvent(WXPayUserCancelEvent event){
        // Cancelling also refreshes the current page, like success and failure.
        ToastUtils.showShort(this,"用户取消支付");
        if(viewPager!=null&&fragmentList.get(viewPager.getCurrentItem())!=null){
            fragmentList.get(viewPager.getCurrentItem()).refreshData();
        }

    }

    @Override
    protected void initViewConfig() {
        super.initViewConfig();
        setSupportActionBar(toolbar);
        ActionBar ab=getSupportActionBar();
        if(ab!=null){
            ab.setDisplayHomeAsUpEnabled(true);
            ab.setTitle("我的订单");
        }



    }

    @Override
    protected void loadLocalData() {
        super.loadLocalData();
        Bundle bundle0=new Bundle();
        bundle0.putString(KEY_COURSE_LIST_TYPE,"2");
        MyCourseOrderListFragment myCourseOrderListFragment = (MyCourseOrderListFragment) MyCourseOrderListFragment.instantiate(this,MyCourseOrderListFragment.class.getName(),bundle0);
        fragmentList.add(myCourseOrderListFragment);

        Bundle bundle1=new Bundle();
        bundle1.putString(KEY_COURSE_LIST_TYPE,"1");
        MyVipOrderListFragment myVipOrderListFragment = (MyVipOrderListFragment) MyVipOrderListFragment.instantiate(this,MyVipOrderListFragment.class.getName(),bundle1);
        fragmentList.add(myVipOrderListFragment);


        // Titles and fragments are passed side by side, so their entries correspond by index.
        viewPager.setAdapter(new MyOrderVpAdapter(getSupportFragmentManager(),this,fragmentList,titles));
        tabLayout.setViewPager(viewPager);
        // A limit of 2 keeps both order pages alive, so refreshData reaches whichever page is
        // current.
        viewPager.setOffscreenPageLimit(fragmentList.size());
        viewPager.setCurrentItem(0);
        tabLayout.setCurrentTab(0);
        tabLayout.onPageSelected(0);

    }



}
