/*
 * Answer-sheet page of the AI guess-paper test: it shows the paper's questions grouped in an
 * expandable list, jumps to a tapped question on the test page, and submits the answers. The
 * PaperPraxisBean is read from the host AiGuessPaperModeTestActivity in onCreate, so this sheet
 * and the test fragment work on the same question objects. Answers picked on the test page show up
 * here when the sheet becomes visible again and its adapter is refreshed. Submitting copies
 * sub-question answers into their parent question, posts one JSON array, and on success turns on
 * analysis on both pages and marks the activity as submitted.
 */
package rzx.com.adultenglish.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rzx.com.adultenglish.R;
import rzx.com.adultenglish.activity.AiGuessPaperModeTestActivity;
import rzx.com.adultenglish.adapter.TestSheetExpandableListViewAdapter;
import rzx.com.adultenglish.base.BaseFragment;
import rzx.com.adultenglish.bean.HttpResult;
import rzx.com.adultenglish.bean.PaperPraxisBean;
import rzx.com.adultenglish.utils.SpUtils;
import rzx.com.adultenglish.utils.ToastUtils;

public class AiGuessPaperModeSheetFragment extends BaseFragment {

    /**
     * Shared with the test fragment through the activity, so answers and analysis flags set on its
     * ContentBeans are seen by both pages.
     */
    PaperPraxisBean mPaperPraxisBean;
    TestSheetExpandableListViewAdapter adapter;

    @BindView(R.id.expandableListView)
    ExpandableListView listView;
    @BindView(R.id.ll_operate)
    LinearLayout llOperate;
    @BindView(R.id.tv_shu)
    View tvShu;
    @BindView(R.id.tv_again)
    TextView tvAgain;
    @BindView(R.id.tv_submit)
    TextView tvSubmit;

    /**
     * Loading popup created when the submit request is subscribed and dismissed on either a
     * response or an error.
     */
    BasePopupView submitDialog;

    @Override
    protected int initLayoutId() {
        return R.layout.fragment_sheet;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast means this fragment only works inside AiGuessPaperModeTestActivity, and the
        // activity must already hold the paper when this fragment is created.
        mPaperPraxisBean = ((AiGuessPaperModeTestActivity)getActivity()).getmPaperPraxisBean();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Answers are chosen on the test page, so refreshing when the sheet becomes visible
        // updates the cell states; the adapter is still null until initViewConfig has run.
        if(isVisibleToUser && adapter != null)
            adapter.notifyDataSetChanged();
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    protected void initViewConfig() {
        // With no paper no adapter is built, and the later notify calls are skipped by their null
        // checks.
        if(mPaperPraxisBean == null) return;
        adapter = new TestSheetExpandableListViewAdapter(getActivity(), mPaperPraxisBean);
        // Tapping a question cell switches the pager to the test page (item 0) and scrolls to that
        // question and then to the sub-question at childPosition.
        adapter.setGridViewListener(new TestSheetExpandableListViewAdapter.GridViewListener()
        {
            @Override
            public void onItemGridChildClick(int groupPosition, int childPosition) {
                ((AiGuessPaperModeTestActivity) getActivity()).getViewPager()
                        .setCurrentItem(0);
                ((AiGuessPaperModeTestActivity) getActivity()).getTestFragment()
                        .setRecyclerViewPosition(groupPosition,childPosition);
            }
        });
        listView.setAdapter(adapter);

        // Expands every group at once so all answer cells are visible without tapping the headers.
        for (int i = 0; i < mPaperPraxisBean.getContent().size(); i++)
        {
            listView.expandGroup(i);
        }
        listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener()
        {

            // Tapping a group header also jumps to that question; returning true consumes the
            // click, so the group is not collapsed.
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id)
            {
                ((AiGuessPaperModeTestActivity) getActivity()).getViewPager()
                        .setCurrentItem(0);
                ((AiGuessPaperModeTestActivity) getActivity()).getTestFragment()
                        .setRecyclerViewPosition(groupPosition);
                return true;
            }
        });

    }

    @Override
    protected void loadNetData() {

    }

    @OnClick({R.id.tv_view_analysis,R.id.tv_submit,R.id.tv_reset})
    public void onClick(View view){
        // The bean is re-read from the activity at click time; when it is null, submitList is null
        // and the submit branch does nothing.
        PaperPraxisBean paperPraxisBean = ((AiGuessPaperModeTestActivity)getActivity()).getmPaperPraxisBean();
        List<PaperPraxisBean.ContentBean> submitList = paperPraxisBean == null ? null : paperPraxisBean.getContent();
        switch (view.getId()){
            case R.id.tv_reset:
                break;
            case R.id.tv_view_analysis:
                //查看解析，直接跳到testfragment
                changeToTestFragment();
                break;
            case R.id.tv_submit:
                if(submitList != null)
                    submitAnswer(submitList);
                break;
        }
    }

    /**
     * Marks every question and every sub-question as showing its analysis, then refreshes the test
     * page adapter and this sheet so both pages redraw.
     */
    private void setAnalysisVisible(List<PaperPraxisBean.ContentBean> submitList){
        for (int i = 0; i < submitList.size(); i++) {
            submitList.get(i).setAnalysisVisible(true);
            if (submitList.get(i).getSubTestPaperContent() != null
                    && !submitList.get(i).getSubTestPaperContent().isEmpty()) {
                for (int j = 0; j < submitList.get(i).getSubTestPaperContent().size(); j++) {
                    submitList.get(i)
                            .getSubTestPaperContent().get(j)
                            .setAnalysisVisible(true);
                }
            }
        }
        if(((AiGuessPaperModeTestActivity)getActivity()).getTestFragment() != null
                && ((AiGuessPaperModeTestActivity)getActivity()).getTestFragment().getAdapter() != null)
            ((AiGuessPaperModeTestActivity)getActivity()).getTestFragment().getAdapter().notifyDataSetChanged();
        if(adapter != null)
            adapter.notifyDataSetChanged();
    }

    /**
     * Used by the view-analysis button: switches to the test page and scrolls to the first
     * question and its first child.
     */
    private void changeToTestFragment(){
        if(((AiGuessPaperModeTestActivity)getActivity()).getViewPager() != null)
            ((AiGuessPaperModeTestActivity)getActivity()).getViewPager().setCurrentItem(0);
        if(((AiGuessPaperModeTestActivity)getActivity()).getTestFragment() != null)
            ((AiGuessPaperModeTestActivity)getActivity()).getTestFragment().setRecyclerViewPosition(0,0);
    }

    /**
     * Answers are sent per top-level question, so each group's sub-question answers are first
     * joined into one string on the parent.
     */
    private void submitAnswer(List<PaperPraxisBean.ContentBean> submitList){
        //循环设置totalAns
        for (int i = 0; i < submitList.size(); i++) {
            if (submitList.get(i).getSubTestPaperContent() != null
                    && !submitList.get(i).getSubTestPaperContent().isEmpty()) {
                // Every sub-answer except the last gets a trailing comma, and an empty answer adds
                // nothing but keeps its slot; answers "A", none and "C" give "A,,C".
                String totalAns = "";
                for (int j = 0; j < submitList.get(i).getSubTestPaperContent().size(); j++) {
                    if (j == submitList.get(i).getSubTestPaperContent().size() - 1) {
                        totalAns += TextUtils.isEmpty(submitList.get(i)
                                .getSubTestPaperContent().get(j).getCurrentAnsIndex()) ? "" :
                                submitList.get(i)
                                        .getSubTestPaperContent().get(j).getCurrentAnsIndex();
                    } else {
                        totalAns += (TextUtils.isEmpty(submitList.get(i)
                                .getSubTestPaperContent().get(j).getCurrentAnsIndex()) ? "" :
                                submitList.get(i)
                                        .getSubTestPaperContent().get(j).getCurrentAnsIndex()) + ",";
                    }
                }
                // Overwrites the parent's answer so that the JSON built below reads the joined
                // string; questions without sub-questions keep their own answer.
                submitList.get(i).setCurrentAnsIndex(totalAns);
            }
        }
        JSONArray jsonArray = new JSONArray();
        for (int i = 0; i < submitList.size(); i++) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("itemId", submitList.get(i).getItemId());
                jsonObject.put("itemType", submitList.get(i).getItemType());
                // A null or empty answer is sent as an empty string.
                jsonObject.put("userAnsIndex", TextUtils.isEmpty(submitList.get(i).getCurrentAnsIndex()) ? ""
                        : submitList.get(i).getCurrentAnsIndex());
                jsonObject.put("standerAns", submitList.get(i).getAnswerIndex());
                jsonArray.put(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // The URL is the activity's base URL plus a fixed path, and the request also carries the
        // device id, the paper title and the course ids.
        getOneApi().submitAiGuessPaperModeTest(((AiGuessPaperModeTestActivity)getActivity()).getBaseUrl()+"/ai/yati/submitTest",
                SpUtils.getPrDeviceId(), "1", ((AiGuessPaperModeTestActivity) getActivity()).getAiGuessTitle(),
                ((AiGuessPaperModeTestActivity)getActivity()).getCourseId(),
                ((AiGuessPaperModeTestActivity)getActivity()).getSubCourseId(),
                jsonArray.toString())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResult<Boolean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // dismissOnTouchOutside(false) keeps the loading popup open until the
                        // request finishes.
                        submitDialog = new XPopup.Builder(getActivity())
                                .hasShadowBg(false)
                                .dismissOnTouchOutside(false)
                                .asLoading()
                                .show();
                    }

                    @Override
                    public void onNext(HttpResult<Boolean> b) {
                        if (submitDialog != null && submitDialog.isShow())
                            submitDialog.dismiss();
                        // The response can arrive after the fragment has left its activity, so the
                        // view and activity work below is skipped then.
                        if (getActivity() == null) return;
                        // Success needs both status 200 and a true result; any other answer only
                        // shows a toast.
                        if (b.getStatus() == 200 && b.getResult()){
                            //收取结果成功
                            tvSubmit.setVisibility(View.GONE);
                            llOperate.setVisibility(View.VISIBLE);
                            setAnalysisVisible(submitList);
                            tvAgain.setVisibility(View.GONE);
                            tvShu.setVisibility(View.GONE);
                            ((AiGuessPaperModeTestActivity)getActivity()).setSubmited(true);
                        }
                        else
                            ToastUtils.showShort(getActivity(), "暂无数据");
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (submitDialog != null && submitDialog.isShow())
                            submitDialog.dismiss();
                        // The dialog is closed before this check, so it does not stay on screen if
                        // the fragment is detached.
                        if (getActivity() == null) return;
                        ToastUtils.showShort(getActivity(), "请求失败");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
