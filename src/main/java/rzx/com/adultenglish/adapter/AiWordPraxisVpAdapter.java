/*
 * Pages a fixed list of AiWordPraxisFragment instances, with one title per page, both supplied at
 * construction.
 */
package rzx.com.adultenglish.adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

import rzx.com.adultenglish.fragment.AiWordPraxisFragment;

public class AiWordPraxisVpAdapter extends FragmentStatePagerAdapter {
    private Context context;
    private List<AiWordPraxisFragment> fragmentList;

    private String[] list_Title;

    public AiWordPraxisVpAdapter(FragmentManager manager, Context context, List<AiWordPraxisFragment> fragmentList, String[] list_Title) {
        super(manager);
        this.context = context;
        this.fragmentList = fragmentList;
        this.list_Title = list_Title;
    }

    @Override
    public Fragment getItem(int position) {
        return fragmentList.get(position);
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages instead of throwing.
        return fragmentList == null || fragmentList.isEmpty() ? 0 : fragmentList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles are read by page index, so list_Title needs at least as many entries as
        // fragmentList.
        return list_Title[position];
    }
}
