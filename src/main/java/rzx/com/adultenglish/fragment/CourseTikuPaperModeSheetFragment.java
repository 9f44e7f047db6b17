/*
 * Shows the paper-mode answer sheet and submits the test. In onCreate it reads the question list
 * from the host activity, which must be a CourseTikuPaperModeTestActivity. It shows the list in an
 * expandable list with one group per question. Tapping a group or a cell switches the activity's
 * pager to page 0 and scrolls the test fragment to that question. Submitting joins each question's
 * sub-answers, posts them as JSON through submitTikuTest, and on success shows analysis everywhere
 * and marks the activity as submitted.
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
import rzx.com.adultenglish.activity.CourseTikuPaperModeTestActivity;
import rzx.com.adultenglish.adapter.TestSheetExpandableListViewAdapter;
import rzx.com.adultenglish.base.BaseFragment;
import rzx.com.adultenglish.bean.HttpResult;
import rzx.com.adultenglish.bean.PaperPraxisBean;
import rzx.com.adultenglish.utils.SpUtils;
import rzx.com.adultenglish.utils.ToastUtils;

public class CourseTikuPaperModeSheetFragment extends BaseFragment {

    @BindView(R.id.expandableListView)
    ExpandableListView listView;
    /**
     * Vertical divider next to the redo button; both are hidden after a successful submission.
     */
    @BindView(R.id.tv_shu)
    View tvShu;
    @BindView(R.id.tv_again)
    TextView tvAgain;
    @BindView(R.id.tv_submit)
    TextView tvSubmit;
    /**
     * Operation bar, made visible only after the server accepts the submission.
     */
    @BindView(R.id.ll_operate)
    LinearLayout llOperate;

    /**
     * Stays null when the bean is null, because initViewConfig returns before creating it, so
     * every use checks for null first.
     */
    TestSheetExpandableListViewAdapter adapter;

    PaperPraxisBean mPaperPraxisBean;


    @Override
    protected int initLayoutId() {
        return R.layout.fragment_sheet;
    }


    @Override
    protected void loadNetData() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast fails if the fragment is hosted by any other activity; a null bean makes
        // initViewConfig build nothing.
        mPaperPraxisBean = ((CourseTikuPaperModeTestActivity) getActivity()).getmPaperPraxisBean();
    }


    // 切换到答题卡页时刷新列表
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Refreshes the cells whenever the sheet page is shown, so answers picked on the test page
        // since the last visit appear; before initViewConfig runs there is no adapter to refresh.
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

        // A cell click carries both the question position and the sub-question position, so the
        // test fragment can also scroll a question's inner list.
        adapter.setGridViewListener(new TestSheetExpandableListViewAdapter.GridViewListener() {
            @Override
            public void onItemGridChildClick(int recyclerViewPosition, int recyclerViewChildPosition) {
                ((CourseTikuPaperModeTestActivity) getActivity()).getViewPager().setCurrentItem(0);
                ((CourseTikuPaperModeTestActivity) getActivity()).getTestFragment().setRecyclerViewPosition(recyclerViewPosition, recyclerViewChildPosition);
            }
        });
        listView.setAdapter(adapter);

        // Expands every group up front so all cells are visible; the group count equals the number
        // of content items.
        for (int i = 0; i < mPaperPraxisBean.getContent().size(); i++) {
            listView.expandGroup(i);
        }

        // Returning true consumes the header click, so the group never collapses; the jump passes
        // no sub-position.
        listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView expandableListView, View view, int i, long l) {
                ((CourseTikuPaperModeTestActivity) getActivity()).getViewPager().setCurrentItem(0);
                ((CourseTikuPaperModeTestActivity) getActivity()).getTestFragment().setRecyclerViewPosition(i);
                return true;
            }
        });

    }

    @OnClick({R.id.tv_submit, R.id.tv_view_analysis, R.id.tv_again})
    public void onClick(View v) {
        // Re-reads the list from the activity at click time, so the answers submitted are the ones
        // the test page last recorded.
        List<PaperPraxisBean.ContentBean> list = ((CourseTikuPaperModeTestActivity) (getActivity())).getmPaperPraxisBean().getContent();
        switch (v.getId()) {
            case R.id.tv_submit:
                submitAnswer(list);
                break;

            case R.id.tv_view_analysis:
                changeToTestFragment();
                break;
        }
    }


    /**
     * Sets the analysis flag on every question and every sub-question, then refreshes the test
     * page's adapter (when it exists) and this sheet so both redraw with analysis shown.
     */
    private void setAnalysisVisible(List<PaperPraxisBean.ContentBean> submitList) {
        for (int i = 0; i < submitList.size(); i++) {
            submitList.get(i).setAnalysisVisible(true);
            if (submitList.get(i).getSubTestPaperContent() != null && !submitList.get(i).getSubTestPaperContent().isEmpty()) {
                for (int j = 0; j < submitList.get(i).getSubTestPaperContent().size(); j++) {
                    submitList.get(i).getSubTestPaperContent().get(j).setAnalysisVisible(true);
                }
            }
        }

        if (((CourseTikuPaperModeTestActivity) (getActivity())).getTestFragment() != null
                && ((CourseTikuPaperModeTestActivity) (getActivity())).getTestFragment().getAdapter() != null) {
            ((CourseTikuPaperModeTestActivity) (getActivity())).getTestFragment().getAdapter().notifyDataSetChanged();
        }

        if(adapter!=null){
            adapter.notifyDataSetChanged();
        }

    }

    /**
     * Returns to page 0 at the first question, sub-position 0, to review the analysis; each step
     * is skipped if the pager or the test fragment is null.
     */
    private void changeToTestFragment() {
        if (((CourseTikuPaperModeTestActivity) (getActivity())).getViewPager() != null)
            ((CourseTikuPaperModeTestActivity) (getActivity())).getViewPager().setCurrentItem(0);
        if(((CourseTikuPaperModeTestActivity) (getActivity())).getTestFragment()!=null)
            ((CourseTikuPaperModeTestActivity) (getActivity())).getTestFragment().setRecyclerViewPosition(0,0);
    }

    /**
     * Loading popup shown in onSubscribe and dismissed in both onNext and onError, so it does not
     * stay on screen after a reply or a failure.
     */
    BasePopupView submitDialog;

    /**
     * Builds the payload from the shared list and changes it in place: questions with
     * sub-questions get their joined answer stored back before serialization.
     */
    private void submitAnswer(List<PaperPraxisBean.ContentBean> submitList) {
        for (int i = 0; i < submitList.size(); i++) {
            // A question with no sub-questions keeps the answer it already has.
            if (submitList.get(i).getSubTestPaperContent() == null
                    || submitList.get(i).getSubTestPaperContent().isEmpty())
                continue;
            // 将各小题答案以逗号拼接为该题的答案
            String currentAnsIndex = "";
            // Empty sub-answers keep their slot so positions stay aligned, and only non-final
            // entries get a comma. For example, sub-answers "A", empty and "C" give "A,,C", and a
            // single empty sub-answer gives "".
            for (int j = 0; j < submitList.get(i).getSubTestPaperContent().size(); j++) {
                if (j == submitList.get(i).getSubTestPaperContent().size() - 1) {
                    currentAnsIndex += TextUtils.isEmpty(submitList.get(i).getSubTestPaperContent().get(j).getCurrentAnsIndex()) ? "" : submitList.get(i).getSubTestPaperContent().get(j).getCurrentAnsIndex();
                } else {
                    currentAnsIndex += (TextUtils.isEmpty(submitList.get(i).getSubTestPaperContent().get(j).getCurrentAnsIndex()) ? "" : submitList.get(i).getSubTestPaperContent().get(j).getCurrentAnsIndex()) + ",";
                }
            }
            submitList.get(i).setCurrentAnsIndex(currentAnsIndex);
        }

        // One object per question, in list order. A missing user answer becomes "" rather than
        // being dropped. If a put throws, that question is left out of the array.
        JSONArray array = new JSONArray();
        for (int i = 0; i < submitList.size(); i++) {
            JSONObject object = new JSONObject();
            try {
                object.put("itemId", submitList.get(i).getItemId());
                object.put("itemType", submitList.get(i).getItemType());
                object.put("userAnsIndex", TextUtils.isEmpty(submitList.get(i).getCurrentAnsIndex()) ? "" : submitList.get(i).getCurrentAnsIndex());
                object.put("standerAns", submitList.get(i).getAnswerIndex());
                array.put(object);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // The request runs on a new thread and results are delivered on the main thread, so the
        // callbacks below may touch views.
        getOneApi()
                .submitTikuTest(SpUtils.getPrDeviceId(),
                        "1",
                        ((CourseTikuPaperModeTestActivity) (getActivity())).getTikuTitle(),
                        ((CourseTikuPaperModeTestActivity) (getActivity())).getCourseId(),
                        ((CourseTikuPaperModeTestActivity) (getActivity())).getSubCourseId(),
                        array.toString())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResult<Boolean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        submitDialog = new XPopup.Builder(getActivity())
                                .hasShadowBg(false)
                                .dismissOnTouchOutside(false)
                                .asLoading()
                                .show();
                    }

                    @Override
                    public void onNext(HttpResult<Boolean> result) {
                        // Dismisses the loader before checking for the activity, so it closes even
                        // if the fragment has detached.
                        if (submitDialog != null && submitDialog.isShow()) {
                            submitDialog.dismiss();
                        }
                        // If the fragment is detached, the reply is ignored because getActivity
                        // and the view updates below need an attached host.
                        if (getActivity() == null) return;
                        // Only status 200 with a true result counts as success; any other reply
                        // leaves the sheet editable and shows a toast.
                        if (result.getStatus() == 200) {
                            if (result.getResult()) {//提交成功
                                //隐藏提交按钮
                                tvSubmit.setVisibility(View.GONE);
                                //交卷后显示操作栏
                                llOperate.setVisibility(View.VISIBLE);
                                //设置解析可见
                                setAnalysisVisible(submitList);

                                //隐藏重新作答按钮、竖线
                                tvAgain.setVisibility(View.GONE);
                                // Marking the activity as submitted happens after the local views
                                // and flags are updated.
                                tvShu.setVisibility(View.GONE);

                                ((CourseTikuPaperModeTestActivity) (getActivity())).setSubmited(true);
                            } else {
                                ToastUtils.showShort(getActivity(), "暂无数据");
                            }
                        } else {
                            ToastUtils.showShort(getActivity(), "暂无数据");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (submitDialog != null && submitDialog.isShow()) {
                            submitDialog.dismiss();
                        }
                        if (getActivity() == null) return;
                        // The network error is not shown; the toast is all the user sees.
                        ToastUtils.showShort(getActivity(), "请求失败");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


}
