/*
 * Serves a fixed list of WordTableFragment pages and takes each page title from a parallel string
 * array. A null or empty fragment list gives no pages.
 */
package rzx.com.adultenglish.adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

import rzx.com.adultenglish.fragment.WordTableFragment;

public class WordTableVpAdapter extends FragmentStatePagerAdapter {
    private Context context;
    private List<WordTableFragment> fragmentList;
    private String[] list_Title;

    public WordTableVpAdapter(FragmentManager fm, Context context, List<WordTableFragment> fragmentList, String[] list_Title) {
        super(fm);
        this.context = context;
        this.fragmentList = fragmentList;
        this.list_Title = list_Title;
    }

    public Fragment getItem(int position) {
        return fragmentList.get(position);
    }


    @Override
    public int getCount() {
        return fragmentList == null || fragmentList.isEmpty() ? 0 : fragmentList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The position indexes the title array directly, so the array needs at least as many
        // entries as there are fragments.
        return list_Title[position];
    }
}
