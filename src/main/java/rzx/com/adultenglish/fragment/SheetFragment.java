/*
 * Answer-sheet page shown inside TestActivity's ViewPager, next to the question page at index 0,
 * built on the PaperPraxisBean the activity already holds. An expandable list shows one group per
 * item, and tapping a group or a grid cell switches the pager to page 0 and scrolls the activity's
 * test fragment to that question. The submit button merges sub-question answers into their parent
 * item, posts every item's answer as a JSON array, and on status 200 switches the bottom bar to
 * its after-submit state and marks every item's analysis visible. The other two buttons either
 * jump back to the first question or restart the same paper in a fresh TestActivity.
 */
package rzx.com.adultenglish.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rzx.com.adultenglish.R;
import rzx.com.adultenglish.activity.TestActivity;
import rzx.com.adultenglish.adapter.TestSheetExpandableListViewAdapter;
import rzx.com.adultenglish.base.BaseFragment;
import rzx.com.adultenglish.bean.HttpResult;
import rzx.com.adultenglish.bean.PaperPraxisBean;
import rzx.com.adultenglish.eventBus.RefreshCurrentTiKuDataEvent;
import rzx.com.adultenglish.eventBus.RefreshLinianListEvent;
import rzx.com.adultenglish.utils.SpUtils;
import rzx.com.adultenglish.utils.ToastUtils;

/**
 * Needs to be hosted by TestActivity, because several methods cast getActivity() to it without
 * checking.
 */
public class SheetFragment extends BaseFragment {
    @BindView(R.id.expandableListView)
    ExpandableListView listView;
    /**
     * Stays null when the activity had no paper data, so every later use checks it first.
     */
    TestSheetExpandableListViewAdapter adapter;
    PaperPraxisBean mPaperPraxisBean;
    @BindView(R.id.rl_bottom)
    RelativeLayout rlOperate;
    public RelativeLayout getRlOperate() {
        return rlOperate;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read in onCreate, before initViewConfig runs, so the list can be built from it; a null
        // bean leaves the sheet empty.
        mPaperPraxisBean = ((TestActivity)getActivity()).getmPaperPraxisBean();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Redraws whenever this page becomes visible, so answers picked on the question page show
        // up in the sheet.
        if(isVisibleToUser){
            if(adapter != null){
                adapter.notifyDataSetChanged();
            }
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    protected int initLayoutId() {
        return R.layout.fragment_sheet;
    }

    @Override
    protected void initViewConfig() {
        // Without paper data no adapter is created and no listeners are attached.
        if(mPaperPraxisBean == null){
            return;
        }
        adapter = new TestSheetExpandableListViewAdapter(getActivity(),mPaperPraxisBean);
        adapter.setGridViewListener(new TestSheetExpandableListViewAdapter.GridViewListener() {
            // Switches to the question page before scrolling, so the test fragment's list is on
            // screen when it moves to the chosen group and child.
            @Override
            public void onItemGridChildClick(int groupPosition, int childPosition) {
                ((TestActivity)getActivity()).getViewPager().setCurrentItem(0);
                ((TestActivity)getActivity()).getTestFragment().setRecyclerViewPosition(groupPosition,childPosition);
            }
        });
        listView.setAdapter(adapter);
        // Expands each group once at setup; the group click listener below keeps them from
        // collapsing.
        for(int i=0;i<mPaperPraxisBean.getContent().size();i++){
            listView.expandGroup(i);
        }
        listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                ((TestActivity)getActivity()).getViewPager().setCurrentItem(0);
                ((TestActivity)getActivity()).getTestFragment().setRecyclerViewPosition(groupPosition);
                // Returning true consumes the click, so ExpandableListView does not collapse or
                // expand the group and only the jump to the question happens.
                return true;
            }
        });
    }

    @OnClick({R.id.tv_submit,R.id.tv_again,R.id.tv_view_analysis})
    public void onClick(View view) {
        // Fetched fresh from the activity on each click, so submit works on the activity's current
        // list.
        List<PaperPraxisBean.ContentBean> mdataList = ((TestActivity)getActivity()).getmPaperPraxisBean().getContent();
        switch (view.getId()) {
            case R.id.tv_submit:
                submitAnswer(mdataList);
                break;
            case R.id.tv_view_analysis:
                changeToTestFragment();
                break;
            case R.id.tv_again:
                go2NewActivity();
                break;
        }
    }
    /**
     * Turns on the analysis flag for every item and, where present, for each of its sub-questions,
     * then refreshes both the test fragment's adapter and this sheet so both redraw with answers
     * and explanations shown.
     */
    private void setAnalysisVisible(List<PaperPraxisBean.ContentBean>mdateList){
        for(int i=0;i<mdateList.size();i++){
            mdateList.get(i).setAnalysisVisible(true);
            if(mdateList.get(i).getSubTestPaperContent() != null &&
                    !mdateList.get(i).getSubTestPaperContent().isEmpty()){
                for (int j =0;j<mdateList.get(i).getSubTestPaperContent().size();j++){
                    mdateList.get(i).getSubTestPaperContent().get(j).setAnalysisVisible(true);
                }
            }
        }
        // The test fragment or its adapter may not exist yet, so the refresh is skipped rather
        // than failing.
        if(((TestActivity)getActivity()).getTestFragment() != null && (((TestActivity)getActivity()).getTestFragment().getAdapter()) != null){
            ((TestActivity)getActivity()).getTestFragment().getAdapter().notifyDataSetChanged();
        }
        if(adapter != null){
            adapter.notifyDataSetChanged();
        }

    }
    /**
     * Shows analysis from the very start: pager page 0, first group, first child.
     */
    private void changeToTestFragment(){
        if(((TestActivity)getActivity()).getViewPager() != null){
            ((TestActivity)getActivity()).getViewPager().setCurrentItem(0);
        }
        if(((TestActivity)getActivity()).getTestFragment() != null){
            ((TestActivity)getActivity()).getTestFragment().setRecyclerViewPosition(0,0);
        }
    }
    /**
     * Loading popup shown while the submit request runs; onNext and onError dismiss it.
     */
    BasePopupView sheetFragSubmitDialog = null;
    private void submitAnswer(final List<PaperPraxisBean.ContentBean>submitList) {
        // Sub-question answers are joined with commas into the parent item's answer
        for(int i=0;i<submitList.size();i++){
            // Items with no sub-questions are skipped and keep their own current answer.
            if(submitList.get(i).getSubTestPaperContent() != null &&
                    !submitList.get(i).getSubTestPaperContent().isEmpty()){
                // For three sub-questions answered "A", unanswered and "C", the loop builds "A,",
                // then "A,,", then "A,,C"; a blank answer keeps its comma slot, and the last one
                // gets no trailing comma.
                String currentSubAnsIndex = "";
                for(int j=0;j<submitList.get(i).getSubTestPaperContent().size();j++){
                    if(j == submitList.get(i).getSubTestPaperContent().size()-1){
                        currentSubAnsIndex += TextUtils.isEmpty(submitList.get(i).getSubTestPaperContent().get(j).getCurrentAnsIndex())?"":submitList.get(i).getSubTestPaperContent().get(j).getCurrentAnsIndex();
                    }else {
                        currentSubAnsIndex += (TextUtils.isEmpty(submitList.get(i).getSubTestPaperContent().get(j).getCurrentAnsIndex())?"":
                                submitList.get(i).getSubTestPaperContent().get(j).getCurrentAnsIndex()) + ",";
                    }
                }
                // Overwrites the parent item's own answer, so the joined string is what goes into
                // userAnsIndex below.
                submitList.get(i).setCurrentAnsIndex(currentSubAnsIndex);
            }
        }
        JSONArray jsonArray = new JSONArray();
        // Builds one object per item; if a put throws, that item is never added and is left out of
        // the submitted array.
        for(int i=0;i<submitList.size();i++){
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("itemId", submitList.get(i).getItemId());
                jsonObject.put("itemType", submitList.get(i).getItemType());
                // A null or empty answer is sent as an empty string.
                jsonObject.put("userAnsIndex", TextUtils.isEmpty(submitList.get(i).getCurrentAnsIndex())?"":submitList.get(i).getCurrentAnsIndex());
                jsonObject.put("standerAns",submitList.get(i).getAnswerIndex());
                jsonArray.put(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
            // Runs the request on a new thread and delivers results on the main thread, so the
            // callbacks can touch views directly.
            getUserApi().postSubmitTest(
                    SpUtils.getPrDeviceId(),
                    ((TestActivity)getActivity()).getPaperId(),
                    "1",
                    ((TestActivity)getActivity()).getPaperType(),
                    jsonArray.toString())
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<HttpResult<Object>>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            // Created in onSubscribe, before the request starts; it cannot be
                            // closed by tapping outside, which blocks other input until a result
                            // arrives.
                            sheetFragSubmitDialog = new XPopup.Builder(getActivity())
                                    .hasShadowBg(false)
                                    .dismissOnTouchOutside(false)
                                    .asLoading().show();
                        }

                        @Override
                        public void onNext(HttpResult<Object> homeBeanHttpResult) {
                            // The popup is closed before the activity check, so it does not stay
                            // open when the fragment has been detached.
                            if(sheetFragSubmitDialog != null && sheetFragSubmitDialog.isShow()){
                                sheetFragSubmitDialog.dismiss();
                            }
                            if(getActivity() == null) return;
                            // Only status 200 counts as success; any other status shows the same
                            // short toast as a network error.
                            if(homeBeanHttpResult.getStatus() == 200){
                                // Replaces the submit button with the after-submit buttons.
                                tvSubmit.setVisibility(View.GONE);
                                llOperate.setVisibility(View.VISIBLE);
                                setAnalysisVisible(submitList);
                                EventBus.getDefault().post(new RefreshCurrentTiKuDataEvent());
                                // For paper type "6" with a non-empty paper id, the activity is
                                // marked submitted, the retry button and its divider are hidden,
                                // and a list refresh event is posted as well.
                                if(!TextUtils.isEmpty(((TestActivity)getActivity()).getPaperId()) &&
                                        "6".equals(((TestActivity) getActivity()).getPaperType())){
                                    ((TestActivity)getActivity()).setSubmitted(true);
                                    tvAgain.setVisibility(View.GONE);
                                    tvShu.setVisibility(View.GONE);
                                    EventBus.getDefault().post(new RefreshLinianListEvent());
                                }
                            }else {
                                ToastUtils.showShort(getActivity(),"请求失败");
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            // Same cleanup as onNext: close the popup, then skip the toast if the
                            // fragment has lost its activity.
                            if(sheetFragSubmitDialog != null && sheetFragSubmitDialog.isShow()){
                                sheetFragSubmitDialog.dismiss();
                            }
                            if(getActivity() == null) return;
                            ToastUtils.showShort(getActivity(),"请求失败");
                        }

                        @Override
                        public void onComplete() {

                        }
                    });

    }
    @BindView(R.id.ll_operate)
    LinearLayout llOperate;
    @BindView(R.id.tv_again)
    TextView tvAgain;
    @BindView(R.id.tv_shu)
    View tvShu;
    @BindView(R.id.tv_submit)
    TextView tvSubmit;
    /**
     * Starts a new TestActivity with the same id, type and title extras, then finishes this one,
     * so Back does not return to the answered sheet.
     */
    private void go2NewActivity() {
        Intent intent = new Intent(getActivity(), TestActivity.class);
        Bundle bundle = new Bundle();
        String id = ((TestActivity)getActivity()).getPaperId();
        String type = ((TestActivity)getActivity()).getPaperType();
        String title = ((TestActivity)getActivity()).getPaperTitle();
        bundle.putString("id", id);
        bundle.putString("type",type);
        bundle.putString("title",title);
        intent.putExtras(bundle);
        startActivity(intent);
        getActivity().finish();
    }

    @Override
    protected void loadNetData() {

    }
}
