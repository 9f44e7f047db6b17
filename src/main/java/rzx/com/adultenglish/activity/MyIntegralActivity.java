/*
 * Hosts two fragment pages, a MyIntegralFragment and an IntegralRankFragment, under a sliding tab
 * strip below a titled toolbar. initViewConfig creates both fragments and stores them in
 * mFragmentList. It then gives the pager the inner adapter, which reads that list and the parallel
 * mTitleList array by position, so each fragment's index must match its tab title's index. The tab
 * strip is bound to the pager only after the adapter is set.
 */
package rzx.com.adultenglish.activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.flyco.tablayout.SlidingTabLayout;

import java.util.ArrayList;
import java.util.List;

import rzx.com.adultenglish.R;
import rzx.com.adultenglish.base.BaseActivity;
import rzx.com.adultenglish.base.LazyBaseFragment;
import rzx.com.adultenglish.fragment.IntegralRankFragment;
import rzx.com.adultenglish.fragment.MyIntegralFragment;
import rzx.com.adultenglish.utils.StatusBarUtils;

public class MyIntegralActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tabLayout)
    SlidingTabLayout tabLayout;
    @BindView(R.id.viewpager)
    ViewPager viewPager;

    /**
     * Tab titles read by position in getPageTitle; there must be at least as many entries as
     * fragments in mFragmentList.
     */
    private String[] mTitleList = {"积分列表","积分排行榜"};
    private List<LazyBaseFragment> mFragmentList = new ArrayList<>();

    @Override
    protected int initLayoutId() {
        return R.layout.activity_my_integral;
    }

    @Override
    protected void initStatusBar() {
        StatusBarUtils.setStatusBar(this,true,true);
    }

    @Override
    protected void initViewConfig() {
        super.initViewConfig();
        setSupportActionBar(toolbar);
        ActionBar ab=getSupportActionBar();
        if(ab!=null){
            ab.setDisplayHomeAsUpEnabled(true);
            ab.setTitle("我的积分");
        }

        //初始新建两个fragment
        MyIntegralFragment myIntegralFragment = (MyIntegralFragment) MyIntegralFragment.instantiate(this, MyIntegralFragment.class.getName(),null);
        IntegralRankFragment integralRankFragment = (IntegralRankFragment) IntegralRankFragment.instantiate(this, IntegralRankFragment.class.getName(),null);

        mFragmentList.add(myIntegralFragment);
        mFragmentList.add(integralRankFragment);

        // The adapter must be in place before setViewPager, since the tab strip builds its tabs
        // from the pager's adapter count and page titles.
        viewPager.setAdapter(new VpAdapter(getSupportFragmentManager()));
        tabLayout.setViewPager(viewPager);
        // A limit equal to the page count (2) keeps both fragments alive when the user switches
        // tabs.
        viewPager.setOffscreenPageLimit(mFragmentList.size());
        viewPager.setCurrentItem(0);
        tabLayout.setCurrentTab(0);
        tabLayout.onPageSelected(0);




    }

    @Override
    protected void loadNetData() {
        super.loadNetData();


    }
    /**
     * Inner class so it can read mFragmentList and mTitleList directly; it returns the instances
     * already created instead of building a new fragment per position.
     */
    class VpAdapter extends FragmentStatePagerAdapter {

        public VpAdapter(@NonNull FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return mTitleList[position];
        }
    }
}
