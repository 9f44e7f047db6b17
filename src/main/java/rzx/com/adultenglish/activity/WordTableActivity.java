/*
 * Builds a three-tab pager of word-list pages and owns the audio player they share. initViewConfig
 * sets up the toolbar and creates the player. It then makes one fragment per title, passing its
 * frequency and tab index as arguments, binds the fragments to the pager and tab bar, and selects
 * the first tab. Fragments reach the player and the tab bar through getMp3Player and getTabLayout,
 * and onDestroy releases the player.
 */
package rzx.com.adultenglish.activity;

import android.media.MediaPlayer;
import android.os.Bundle;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import com.flyco.tablayout.SlidingTabLayout;

import java.util.ArrayList;
import java.util.List;

import rzx.com.adultenglish.R;
import rzx.com.adultenglish.adapter.WordTableVpAdapter;
import rzx.com.adultenglish.base.BaseActivity;
import rzx.com.adultenglish.fragment.WordTableFragment;
import rzx.com.adultenglish.utils.StatusBarUtils;
import rzx.com.adultenglish.widget.NoScrollViewPager;

/**
 * Word table by frequency: tabs 高频 / 中频 / 低频 (freq 3, 2, 1), one WordTableFragment each.
 * The pages share this screen's MediaPlayer, and each writes its progress into its tab title.
 */
public class WordTableActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tabLayout)
    SlidingTabLayout tabLayout;
    @BindView(R.id.viewPager)
    NoScrollViewPager viewPager;

    /**
     * WordTableFragment keeps the first two characters of its title and appends its progress.
     */
    private String[] titles = new String[]{"高频", "中频", "低频"};
    private List<WordTableFragment> fragmentList = new ArrayList<>();

    private MediaPlayer mMp3Player;

    @Override
    protected void initStatusBar() {
        StatusBarUtils.setStatusBar(this, true, true);
    }

    @Override
    protected int initLayoutId() {
        return R.layout.activity_word_table;
    }

    @Override
    protected void initViewConfig() {
        super.initViewConfig();
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle("单词表");
        }
        // The word pages scroll sideways themselves, so tabs change only by the tab bar.
        viewPager.setScroll(false);
        // Created only when absent, so one player serves all pages.
        if (mMp3Player == null) {
            mMp3Player = new MediaPlayer();
        }

        for (int i = 0; i < titles.length; i++) {
            Bundle bundle = new Bundle();
            // Frequency counts down from the title index: i 0 gives 3 for 高频, and i 2 gives 1 for
            // 低频. The titles must therefore stay in that order.
            bundle.putInt(WordTableFragment.FLAG_FREQ, 3 - i);
            // Tells each page which tab title is its own.
            bundle.putInt(WordTableFragment.FLAG_TITLE_POSITION, i);
            WordTableFragment fragment = (WordTableFragment) WordTableFragment.instantiate(this, WordTableFragment.class.getName(), bundle);
            fragmentList.add(fragment);
        }
        viewPager.setAdapter(new WordTableVpAdapter(getSupportFragmentManager(), this, fragmentList, titles));
        tabLayout.setViewPager(viewPager);
        // A limit equal to the page count keeps all three pages alive, so each keeps its state
        // while another tab is shown.
        viewPager.setOffscreenPageLimit(fragmentList.size());
        // Pager and tab bar are both set to the first tab so the indicator matches the page at
        // start.
        viewPager.setCurrentItem(0);
        tabLayout.setCurrentTab(0);
        tabLayout.onPageSelected(0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mMp3Player != null) mMp3Player.release();
    }

    public MediaPlayer getMp3Player() {
        return mMp3Player;
    }

    public SlidingTabLayout getTabLayout() {
        return tabLayout;
    }
}
