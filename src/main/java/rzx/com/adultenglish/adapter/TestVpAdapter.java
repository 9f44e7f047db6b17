package rzx.com.adultenglish.adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

/**
 * The pages of a test screen: the question fragment and its answer sheet, in list order. No titles.
 */
public class TestVpAdapter extends FragmentStatePagerAdapter {
    private Context context;
    private List<? extends Fragment> fragmentList;

    public TestVpAdapter(Context context, FragmentManager fm, List<? extends Fragment> fragmentList) {
        super(fm);
        this.context = context;
        this.fragmentList = fragmentList;
    }

    @Override
    public Fragment getItem(int position) {
        return fragmentList.get(position);
    }

    @Override
    public int getCount() {
        return fragmentList == null ? 0 : fragmentList.size();
    }
}
