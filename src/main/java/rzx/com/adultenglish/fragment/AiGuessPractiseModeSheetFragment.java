/*
 * Answer-sheet page of AiGuessPractiseModeTestActivity. It shows the activity's paper as an
 * always-expanded list, and on a tap it switches the activity's pager to page 0 and scrolls the
 * test fragment to the tapped question. The paper is read from the activity in onCreate, so it
 * must be ready before this fragment is created. Without it the list gets no adapter. The adapter
 * is redrawn each time the page becomes visible.
 */
package rzx.com.adultenglish.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;

import butterknife.BindView;

import rzx.com.adultenglish.R;
import rzx.com.adultenglish.activity.AiGuessPractiseModeTestActivity;
import rzx.com.adultenglish.adapter.TestSheetExpandableListViewAdapter;
import rzx.com.adultenglish.base.BaseFragment;
import rzx.com.adultenglish.bean.PaperPraxisBean;

public class AiGuessPractiseModeSheetFragment extends BaseFragment {

    @BindView(R.id.expandableListView)
    ExpandableListView listView;

    PaperPraxisBean mPaperPraxisBean;

    @Override
    protected int initLayoutId() {
        return R.layout.fragment_sheet_tiku_practise_mode;
    }

    @Override
    protected void initViewConfig() {
        // With no paper there is nothing to show, so no adapter is created and adapter stays null.
        if (mPaperPraxisBean == null)
            return;
        adapter = new TestSheetExpandableListViewAdapter(getActivity(), mPaperPraxisBean);
        // A tap on a grid cell passes both the question (group) and sub-question (child) indexes,
        // so the test page can scroll inside a compound question.
        adapter.setGridViewListener(new TestSheetExpandableListViewAdapter.GridViewListener() {
            @Override
            public void onItemGridChildClick(int groupPosition, int childPosition) {
                ((AiGuessPractiseModeTestActivity) getActivity()).getViewPager().setCurrentItem(0);
                ((AiGuessPractiseModeTestActivity) getActivity()).getTestFragment().setRecyclerViewPosition(groupPosition, childPosition);
            }
        });
        listView.setAdapter(adapter);
        // Every group is expanded once, one per question in the paper's content.
        for (int i = 0; i < mPaperPraxisBean.getContent().size(); i++)
            listView.expandGroup(i);
        //当点击一级列表的时候，不能关闭列表，确保所有列表一直展开，当然如果想实现其他效果，不需要关闭就不管了
        listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            // A group tap jumps to that question with no child index. Returning true also stops
            // the list from collapsing the group.
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                ((AiGuessPractiseModeTestActivity) getActivity()).getViewPager().setCurrentItem(0);
                ((AiGuessPractiseModeTestActivity) getActivity()).getTestFragment().setRecyclerViewPosition(groupPosition);
                return true;
            }
        });
    }

    TestSheetExpandableListViewAdapter adapter;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The sheet is redrawn from its data each time it becomes visible. adapter is null when
        // there was no paper.
        if (isVisibleToUser) {
            if (adapter != null)
                adapter.notifyDataSetChanged();
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The paper comes from the host activity, and the cast requires this fragment to live in
        // AiGuessPractiseModeTestActivity.
        mPaperPraxisBean = ((AiGuessPractiseModeTestActivity) getActivity()).getmPaperPraxisBean();
    }

    @Override
    protected void loadNetData() {

    }
}
