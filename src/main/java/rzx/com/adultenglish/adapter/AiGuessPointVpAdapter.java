/*
 * Feeds a ViewPager with fragments and tab titles that arrive later through resetData. Until then
 * it has no pages.
 */
package rzx.com.adultenglish.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

import rzx.com.adultenglish.base.LazyBaseFragment;

public class AiGuessPointVpAdapter extends FragmentStatePagerAdapter {
    List<LazyBaseFragment> mBaseFragmentList = new ArrayList<>();
    String[] mTitles = new String[]{};

    public AiGuessPointVpAdapter(FragmentManager fm) {
        super(fm);
    }

    public void resetData(List<LazyBaseFragment> mBaseFragmentList, String[] mTitles) {
        // Both references are stored as given, not copied. mTitles needs an entry for every
        // fragment index, because getPageTitle reads it by position.
        this.mBaseFragmentList = mBaseFragmentList;
        this.mTitles = mTitles;
    }

    @Override
    public Fragment getItem(int position) {
        return mBaseFragmentList.get(position);
    }

    @Override
    public int getCount() {
        return mBaseFragmentList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles[position];
    }
}
