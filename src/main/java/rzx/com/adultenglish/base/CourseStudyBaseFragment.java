/*
 * Base for course-study fragments that hold a typed list, mList, which subclasses fill through
 * setListData.
 */
package rzx.com.adultenglish.base;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public abstract class CourseStudyBaseFragment<T> extends BaseFragment {

    protected List<T> mList = new ArrayList<T>();

    public abstract void setListData(List<T> list);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this fragment instance, and with it mList, across configuration changes such as
        // rotation, instead of recreating it.
        setRetainInstance(true);
    }
}
