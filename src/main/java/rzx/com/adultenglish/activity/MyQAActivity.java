/*
 * Hosts the user's question-and-answer area as two swipeable tabs, one for questions asked and one
 * for answers given. loadLocalData builds the two fragments in the same order as titles, hands the
 * fragments and the titles to the pager adapter, and links the tab bar to the pager.
 */
package rzx.com.adultenglish.activity;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.flyco.tablayout.SlidingTabLayout;

import java.util.ArrayList;
import java.util.List;

import rzx.com.adultenglish.R;
import rzx.com.adultenglish.adapter.MyQAVpAdapter;
import rzx.com.adultenglish.base.BaseActivity;
import rzx.com.adultenglish.base.LazyBaseFragment;
import rzx.com.adultenglish.fragment.MyQAAFragment;
import rzx.com.adultenglish.fragment.MyQAQFragment;
import rzx.com.adultenglish.utils.StatusBarUtils;

//我的问答
public class MyQAActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tabLayout)
    SlidingTabLayout tabLayout;
    @BindView(R.id.viewPager)
    ViewPager viewPager;

    /**
     * Tab titles. Index i labels fragmentList entry i, so the two must stay in the same order and
     * have the same length.
     */
    private String[] titles = {"我的提问", "我来回答"};
    private List<LazyBaseFragment> fragmentList = new ArrayList<>();

    @Override
    protected void initStatusBar() {
        StatusBarUtils.setStatusBar(this, true, true);
    }

    @Override
    protected int initLayoutId() {
        return R.layout.activity_my_qa;
    }

    @Override
    protected void initViewConfig() {
        super.initViewConfig();
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (null != actionBar) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle("我的问答");
        }
    }

    @Override
    protected void loadLocalData() {
        super.loadLocalData();
        MyQAQFragment myQAQFragment = (MyQAQFragment) MyQAQFragment.instantiate(this, MyQAQFragment.class.getName(), null);
        fragmentList.add(myQAQFragment);
        MyQAAFragment myQAAFragment = (MyQAAFragment) MyQAAFragment.instantiate(this, MyQAAFragment.class.getName(), null);
        fragmentList.add(myQAAFragment);
        MyQAVpAdapter adapter = new MyQAVpAdapter(getSupportFragmentManager(), this, fragmentList, titles);
        viewPager.setAdapter(adapter);
        tabLayout.setViewPager(viewPager);
        // The limit equals the fragment count, 2, so both pages stay alive while not shown. The
        // pager, the tab bar and the tab selection are all set to index 0 so the first tab starts
        // selected. Calling onPageSelected(0) directly runs the tab bar's page-change handling for
        // that tab.
        viewPager.setOffscreenPageLimit(fragmentList.size());
        viewPager.setCurrentItem(0);
        tabLayout.setCurrentTab(0);
        tabLayout.onPageSelected(0);
    }
}
