/*
 * Feeds a FragmentStatePagerAdapter from a list of fragments and a parallel list of tab titles.
 * getItem and getPageTitle both index by position, so titles needs at least as many entries as
 * fragmentList. A null fragment list gives zero pages.
 */
package rzx.com.adultenglish.adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

/**
 * Pages of the course screen: one course list per category, titled from titles at the same index.
 */
public class CourseAdapter extends FragmentStatePagerAdapter {
    private Context context;
    private List<? extends Fragment> fragmentList;
    private List<String> titles;

    public CourseAdapter(FragmentManager fm, Context context, List<? extends Fragment> fragmentList, List<String> titles) {
        super(fm);
        this.context = context;
        this.fragmentList = fragmentList;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        // Returns the instance that was passed in and creates none. The state pager saves and
        // restores a page's state when it destroys and recreates it.
        return fragmentList.get(position);
    }

    @Override
    public int getCount() {
        return fragmentList == null ? 0 : fragmentList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
