/*
 * Shows a grid answer sheet for the adaptive test in TestAdaptActivity. onCreate fills it with one
 * empty placeholder per question, using the total count the activity reports. Tapping a cell
 * switches the pager to page 0. An already loaded question is scrolled to directly; otherwise the
 * activity is asked to reload enough pages to include it.
 */
package rzx.com.adultenglish.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import java.util.ArrayList;
import java.util.List;

import rzx.com.adultenglish.R;
import rzx.com.adultenglish.activity.TestAdaptActivity;
import rzx.com.adultenglish.adapter.TestSheetAdaptAdapter;
import rzx.com.adultenglish.base.BaseFragment;
import rzx.com.adultenglish.bean.PaperPraxisAdaptBean;
import rzx.com.adultenglish.widget.FitHeightGridView;

public class SheetAdaptFragment extends BaseFragment {
    @BindView(R.id.customGridView)
    FitHeightGridView listView;
    @BindView(R.id.tv_submit)
    TextView tvSubmit;
    @BindView(R.id.ll_operate)
    LinearLayout llOperate;
    @BindView(R.id.rl_bottom)
    RelativeLayout rlOperate;
    @BindView(R.id.tv_again)
    TextView tvAgain;
    @BindView(R.id.tv_shu)
    View tvShu;
    PaperPraxisAdaptBean mPaperPraxisBean;
    TestSheetAdaptAdapter adapter;

    public TestSheetAdaptAdapter getAdapter() {
        return adapter;
    }

    public FitHeightGridView getListView() {
        return listView;
    }

    @Override
    protected int initLayoutId() {
        return R.layout.fragment_sheet_adapt;
    }

    @Override
    protected void loadNetData() {


    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The grid needs one cell per question before the questions are loaded, so placeholders
        // are created from the total. A total of 0 gives an empty grid.
        int size = ((TestAdaptActivity) getActivity()).getmPaperPraxisBean().getTotal();
        List<PaperPraxisAdaptBean.ContentBean> list = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            list.add(new PaperPraxisAdaptBean.ContentBean());
        }
        mPaperPraxisBean = new PaperPraxisAdaptBean();
        mPaperPraxisBean.setContent(list);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Redraws the cells whenever the sheet becomes visible, so answers given on the test page
        // appear.
        if (isVisibleToUser) {
            if (adapter != null) {
                // 答题卡页面变成可见时刷新
                adapter.notifyDataSetChanged();
            }
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    protected void initViewConfig() {
        if (mPaperPraxisBean == null) {
            return;
        }
        adapter = new TestSheetAdaptAdapter(getActivity(), mPaperPraxisBean.getContent());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ((TestAdaptActivity) getActivity()).getViewPager().setCurrentItem(0);
                // 题目尚未加载时，按所在页重新加载
                if(position>(((TestAdaptActivity) getActivity()).getmPaperPraxisBean().getContent().size()-1)){
                    ((TestAdaptActivity) getActivity()).setPage(1);
                    ((TestAdaptActivity) getActivity()).setPageSize((position/10 + 1)*10);
                    ((TestAdaptActivity) getActivity()).Gexinghua(true,position);
                    ((TestAdaptActivity) getActivity()).setPage((position/10)+2);
                }else {
                    ((TestAdaptActivity) getActivity()).getTestFragment().setRecyclerViewPosition(position);
                }
            }
        });
    }


}
