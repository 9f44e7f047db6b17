/*
 * Supplies a ViewPager with a list of lazily loaded fragments and a parallel array of tab titles,
 * both taken from the caller. getItem and getCount read the shared fragment list, and getPageTitle
 * reads the title at the same index.
 */
package rzx.com.adultenglish.adapter;

import android.content.Context;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

import rzx.com.adultenglish.base.LazyBaseFragment;

public class MyQAVpAdapter extends FragmentStatePagerAdapter {

    private List<LazyBaseFragment> mFragmentList = new ArrayList<>();
    private Context context;
    //title数据
    private String[] list_Title;

    /**
     * The fragment list is kept by reference, so resetData below changes the caller's list too.
     */
    public MyQAVpAdapter(FragmentManager fm, Context context, List<LazyBaseFragment> fragmentList, String[] list_Title) {
        super(fm);
        this.context = context;
        this.mFragmentList = fragmentList;
        this.list_Title = list_Title;
    }

    //重置fragment列表
    public void resetData(List<LazyBaseFragment> fragmentList) {
        // Copying first keeps the fragments when the backing list itself is passed in.
        List<LazyBaseFragment> newList = new ArrayList<>(fragmentList);
        if (!mFragmentList.isEmpty()) {
            mFragmentList.clear();
        }
        mFragmentList.addAll(newList);
    }

    @Override
    public Fragment getItem(int position) {
        // Returns the stored instance at this index; FragmentStatePagerAdapter calls this when it
        // needs a fragment for a page.
        return mFragmentList.get(position);
    }

    @Override
    public int getCount() {
        return mFragmentList.size();
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        // The title array needs at least getCount() entries, or this index throws
        // ArrayIndexOutOfBoundsException.
        return list_Title[position];
    }
}
