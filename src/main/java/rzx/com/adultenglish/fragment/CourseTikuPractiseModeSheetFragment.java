/*
 * Practice-mode answer sheet, with no submission. It reads the question list from the host
 * CourseTikuPractiseModeTestActivity and shows one always-expanded group per question. Tapping a
 * group or cell switches the activity's pager to page 0 and scrolls the test fragment to that
 * question. The cells are redrawn each time the sheet becomes visible.
 */
package rzx.com.adultenglish.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;

import butterknife.BindView;

import rzx.com.adultenglish.R;
import rzx.com.adultenglish.activity.CourseTikuPractiseModeTestActivity;
import rzx.com.adultenglish.adapter.TestSheetExpandableListViewAdapter;
import rzx.com.adultenglish.base.BaseFragment;
import rzx.com.adultenglish.bean.PaperPraxisBean;

public class CourseTikuPractiseModeSheetFragment extends BaseFragment {

    @BindView(R.id.expandableListView)
    ExpandableListView listView;


    TestSheetExpandableListViewAdapter adapter;

    PaperPraxisBean mPaperPraxisBean;


    @Override
    protected int initLayoutId() {
        return R.layout.fragment_sheet_tiku_practise_mode;
    }


    @Override
    protected void loadNetData() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires the host to be CourseTikuPractiseModeTestActivity; a null bean leaves the sheet
        // empty.
        mPaperPraxisBean = ((CourseTikuPractiseModeTestActivity) (getActivity())).getmPaperPraxisBean();

    }


    // 切换到答题卡页时刷新列表
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Redraws the cells with answers chosen since the last visit; before initViewConfig there
        // is no adapter.
        if (isVisibleToUser) {
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    protected void initViewConfig() {
        if (mPaperPraxisBean == null) return;

        adapter = new TestSheetExpandableListViewAdapter(getActivity(), mPaperPraxisBean);

        adapter.setGridViewListener(new TestSheetExpandableListViewAdapter.GridViewListener() {
            @Override
            public void onItemGridChildClick(int recyclerViewPosition, int recyclerViewChildPosition) {
                ((CourseTikuPractiseModeTestActivity) getActivity()).getViewPager().setCurrentItem(0);
                ((CourseTikuPractiseModeTestActivity) getActivity()).getTestFragment().setRecyclerViewPosition(recyclerViewPosition, recyclerViewChildPosition);
            }
        });
        listView.setAdapter(adapter);

        // Expands every group so all cells are visible at once.
        for (int i = 0; i < mPaperPraxisBean.getContent().size(); i++) {
            listView.expandGroup(i);
        }

        // Consumes the header click so the group stays expanded, and jumps to the question with no
        // sub-position.
        listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView expandableListView, View view, int i, long l) {
                ((CourseTikuPractiseModeTestActivity) getActivity()).getViewPager().setCurrentItem(0);
                ((CourseTikuPractiseModeTestActivity) getActivity()).getTestFragment().setRecyclerViewPosition(i);
                return true;
            }
        });

    }


}
