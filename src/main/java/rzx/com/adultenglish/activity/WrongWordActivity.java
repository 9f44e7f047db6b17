/*
 * Hosts a two-page pager of wrong-word lists under a tab bar and owns the player those pages use.
 * initViewConfig configures the toolbar, creates the player, and adds the unmastered list fragment
 * and then the mastered one. It hands them to the inner VpAdapter, whose titles come from
 * mTitleList by the same index. onDestroy releases the player.
 */
package rzx.com.adultenglish.activity;

import android.media.MediaPlayer;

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
import rzx.com.adultenglish.fragment.WrongWordMasteredListFragment;
import rzx.com.adultenglish.fragment.WrongWordUnMasteredListFragment;
import rzx.com.adultenglish.utils.StatusBarUtils;

/**
 * Wrong-word book of the word drill: tab "未掌握" lists the words still wrong, tab "已掌握" the
 * words marked mastered. Both lists play word audio through this screen's one MediaPlayer.
 */
public class WrongWordActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tabLayout)
    SlidingTabLayout tabLayout;
    @BindView(R.id.viewPager)
    ViewPager viewPager;

    /**
     * Order must match mFragmentList: index 0 is the unmastered list and index 1 the mastered one.
     */
    private String[] mTitleList = {"未掌握", "已掌握"};
    private List<LazyBaseFragment> mFragmentList = new ArrayList<>();

    private MediaPlayer mMediaPlayer;

    @Override
    protected int initLayoutId() {
        return R.layout.activity_wrong_word;
    }

    @Override
    protected void initStatusBar() {
        StatusBarUtils.setStatusBar(this, true, true);
    }

    @Override
    protected void initViewConfig() {
        super.initViewConfig();
        setSupportActionBar(toolbar);
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
            ab.setTitle("错词本");
        }
        // Created only once; pages obtain it with getMediaPlayer.
        if (mMediaPlayer == null) {
            mMediaPlayer = new MediaPlayer();
        }

        // Both fragments are created without arguments; the order of the two adds sets the tab
        // order.
        mFragmentList.add((WrongWordUnMasteredListFragment) WrongWordUnMasteredListFragment.instantiate(this, WrongWordUnMasteredListFragment.class.getName(), null));
        mFragmentList.add((WrongWordMasteredListFragment) WrongWordMasteredListFragment.instantiate(this, WrongWordMasteredListFragment.class.getName(), null));

        viewPager.setAdapter(new VpAdapter(getSupportFragmentManager()));
        tabLayout.setViewPager(viewPager);
        // With a limit of two, neither page is destroyed while the other is shown.
        viewPager.setOffscreenPageLimit(mFragmentList.size());
        viewPager.setCurrentItem(0);
        // Selecting tab 0 on both pager and tab bar keeps the indicator in step with the first
        // page.
        tabLayout.setCurrentTab(0);
        tabLayout.onPageSelected(0);
    }

    public MediaPlayer getMediaPlayer() {
        return mMediaPlayer;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mMediaPlayer != null) mMediaPlayer.release();
    }

    /**
     * Serves the fragments built in initViewConfig rather than creating them in getItem, so the
     * list must be filled before the adapter is set. Count and titles both follow that list.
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
