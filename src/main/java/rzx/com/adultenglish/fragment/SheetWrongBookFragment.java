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
import rzx.com.adultenglish.activity.TestWrongBookActivity;
import rzx.com.adultenglish.adapter.TestSheetWrongBookAdapter;
import rzx.com.adultenglish.base.BaseFragment;
import rzx.com.adultenglish.bean.PaperPraxisWrongBookBean;
import rzx.com.adultenglish.widget.FitHeightGridView;

public class SheetWrongBookFragment extends BaseFragment {
    @BindView(R.id.customGridView)
    FitHeightGridView listView;
    TestSheetWrongBookAdapter adapter;
    /**
     * A local bean filled only with placeholders, kept separate from the activity's loaded
     * content.
     */
    PaperPraxisWrongBookBean mPaperPraxisBean;
    @BindView(R.id.rl_bottom)
    RelativeLayout rlOperate;
    @BindView(R.id.ll_operate)
    LinearLayout llOperate;
    @BindView(R.id.tv_again)
    TextView tvAgain;
    @BindView(R.id.tv_shu)
    View tvShu;
    @BindView(R.id.tv_submit)
    TextView tvSubmit;

    public TestSheetWrongBookAdapter getAdapter() {
        return adapter;
    }

    public FitHeightGridView getListView() {
        return listView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With a total of 25, the grid gets 25 blank ContentBeans, even if only 10 questions have
        // been fetched so far.
        int size  = ((TestWrongBookActivity)getActivity()).getmPaperPraxisBean().getTotal();
        List<PaperPraxisWrongBookBean.ContentBean>  list = new ArrayList<>();
        for(int i=0;i<size;i++){
            list.add(new PaperPraxisWrongBookBean.ContentBean());
        }
        mPaperPraxisBean = new PaperPraxisWrongBookBean();
        mPaperPraxisBean.setContent(list);
    }

    /**
     * Redraws whenever this page becomes visible, so the grid reflects changes made on the
     * question page.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if(isVisibleToUser){
            if(adapter != null){
                adapter.notifyDataSetChanged();
            }
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    protected int initLayoutId() {
        return R.layout.fragment_sheet_wrong_book;
    }

    @Override
    protected void initViewConfig() {
        if(mPaperPraxisBean == null){
            return;
        }
        adapter = new TestSheetWrongBookAdapter(getActivity(),mPaperPraxisBean.getContent());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ((TestWrongBookActivity)getActivity()).getViewPager().setCurrentItem(0);
                // The position lies beyond the loaded content. For position 23, page is set to 1
                // and pageSize to (23/10+1)*10 = 30, Gexinghua(true, 23) runs, and page is then
                // set to 4, the page after those 30 items.
                if(position>((TestWrongBookActivity)getActivity()).getmPaperPraxisBean().getContent().size()-1){
                    // Item not loaded yet: reload enough pages of 10 to reach it
                    ((TestWrongBookActivity)getActivity()).setPage(1);
                    ((TestWrongBookActivity)getActivity()).setPageSize(((position/10)+1)*10);
                    ((TestWrongBookActivity)getActivity()).Gexinghua(true,position);
                    ((TestWrongBookActivity)getActivity()).setPage((position/10)+2);
                }else {
                    ((TestWrongBookActivity)getActivity()).getTestFragment().setRecyclerViewPosition(position);
                }
            }
        });
    }

    @Override
    protected void loadNetData() {

    }
}
