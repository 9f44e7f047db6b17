/*
 * Feeds a FragmentStatePagerAdapter with pages from a fragment list, each paired with the tab
 * title at the same index of a string array.
 */
package rzx.com.adultenglish.adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

/**
 * Course orders and VIP orders; titles pair with the fragments by index.
 */
public class MyOrderVpAdapter extends FragmentStatePagerAdapter {
    private Context context;
    private List<? extends Fragment> fragmentList;
    private String[] titles;

    public MyOrderVpAdapter(FragmentManager fm, Context context, List<? extends Fragment> fragmentList, String[] titles) {
        super(fm);
        this.context = context;
        this.fragmentList = fragmentList;
        // titles must have at least as many entries as fragmentList, or getPageTitle throws
        // ArrayIndexOutOfBoundsException for the extra pages.
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        // Returns the caller's own fragment instance at that index; no new fragment is created
        // here.
        return fragmentList.get(position);
    }

    @Override
    public int getCount() {
        // A null list gives zero pages, so the pager never asks getItem for one.
        return fragmentList == null ? 0 : fragmentList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
