/*
 * Shows the answer sheet for the pre-test paper held by the host PreTest12nActivity, and submits
 * the answers. Tapping a group header or a grid cell switches the activity's pager to page 0 and
 * asks its test fragment to scroll to that question. On submit, each multi-part question's
 * sub-answers are first joined into the parent, and one JSON record per question is sent. On
 * success the submit button gives way to the operate bar and every question shows its analysis.
 * When the returned exercise type is empty, a report request follows; on success a dialog offers
 * to open AiTeachYouActivity.
 */
package rzx.com.adultenglish.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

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
import rzx.com.adultenglish.activity.AiTeachYouActivity;
import rzx.com.adultenglish.activity.PreTest12nActivity;
import rzx.com.adultenglish.adapter.TestSheetExpandableListViewAdapter;
import rzx.com.adultenglish.base.BaseFragment;
import rzx.com.adultenglish.bean.HttpResult;
import rzx.com.adultenglish.bean.PaperPraxisBean;
import rzx.com.adultenglish.bean.PrePraxisSubmitBackBean;
import rzx.com.adultenglish.utils.SpUtils;
import rzx.com.adultenglish.utils.ToastUtils;

/**
 * Assumes its host is a PreTest12nActivity: every activity access casts to it, so any other host
 * fails with ClassCastException.
 */
public class PreSheetFragment extends BaseFragment {
    @BindView(R.id.expandableListView)
    ExpandableListView listView;
    @BindView(R.id.tv_submit)
    TextView tvSubmit;
    @BindView(R.id.ll_operate)
    LinearLayout llOperate;
    /**
     * Null until a submission succeeds; the retry button reads its exercise type.
     */
    PrePraxisSubmitBackBean mSubmitBackBean;
    PaperPraxisBean mPaperPraxisBean;
    /**
     * Loading popup shown while the answers are being submitted; it is dismissed on both success
     * and error.
     */
    BasePopupView sheetFragSubmitDialog;
    TestSheetExpandableListViewAdapter adapter;
    /**
     * Loading popup for the report request. Its onNext only reacts while this popup is still
     * showing.
     */
    BasePopupView generateReportDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The paper comes from the activity in onCreate, so the activity must have it before this
        // fragment is created; if it is null, initViewConfig builds nothing.
        mPaperPraxisBean = ((PreTest12nActivity) getActivity()).getTestPagerBean();
    }

    @Override
    protected int initLayoutId() {
        return R.layout.fragment_sheet;
    }

    @Override
    protected void loadNetData() {


    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Answers are chosen on the test page, so the sheet redraws its marks whenever it becomes
        // visible again. If the view is not yet configured, the adapter is null and this is
        // skipped.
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
        // The adapter is only built when a paper exists, so every later adapter use checks for
        // null.
        adapter = new TestSheetExpandableListViewAdapter(getActivity(), mPaperPraxisBean);
        // A grid cell gives the group index and the sub-item index. The pager goes to the test
        // page first, then the outer list and the inner reading list are scrolled.
        adapter.setGridViewListener(new TestSheetExpandableListViewAdapter.GridViewListener() {
            @Override
            public void onItemGridChildClick(int parent, int child) {
                ((PreTest12nActivity) getActivity()).getViewPager().setCurrentItem(0);
                ((PreTest12nActivity) getActivity()).getTestFragment().setRecyclerViewPosition(parent, child);
            }
        });

        // All groups are expanded once, one per content entry, so every question cell is visible
        // without tapping.
        listView.setAdapter(adapter);
        // 展开所有group
        for (int i = 0, length = mPaperPraxisBean.getContent().size(); i < length; i++) {
            listView.expandGroup(i);
        }
        // A group header tap jumps to that question with no sub-item, since the one-argument call
        // passes -1.
        listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition,
                                        long id) {
                ((PreTest12nActivity) getActivity()).getViewPager().setCurrentItem(0);

                ((PreTest12nActivity) getActivity()).getTestFragment().setRecyclerViewPosition(groupPosition);

                // Returning true consumes the click, so the ExpandableListView never collapses the
                // group that was expanded above.
                return true;
            }
        });
    }

    /**
     * The paper list is re-read from the activity on every click, so submit works on the
     * activity's current content.
     */
    @OnClick({R.id.tv_submit, R.id.tv_view_analysis, R.id.tv_again})
    public void onClick(View view) {
        // 提交答案，批改试题
        List<PaperPraxisBean.ContentBean> submitList = ((PreTest12nActivity) getActivity()).getTestPagerBean().getContent();
        switch (view.getId()) {
            case R.id.tv_submit:// 提交
                submitAnswer(submitList);
                break;
            case R.id.tv_view_analysis:// 查看解析
                changeToTestFragment();
                break;
            // Reads the exercise type of the last successful submission and hands it to the
            // activity to start a new round.
            case R.id.tv_again:
                ((PreTest12nActivity) getActivity()).go2NewActivity(mSubmitBackBean.getExerciseType());
                break;
        }
    }

    /**
     * Marks each question, and each sub-question of multi-part items, as showing its analysis.
     * Both the test page and this sheet are then told to redraw.
     */
    private void setAnalysisVisibleTrue(List<PaperPraxisBean.ContentBean> submitList) {
        for (int i = 0; i < submitList.size(); i++) {
            submitList.get(i).setAnalysisVisible(true);
            // For multi-part questions, the inner position is reset to -1 so the reading view
            // starts from no chosen sub-item.
            if (submitList.get(i).getSubTestPaperContent() != null && !submitList.get(i).getSubTestPaperContent().isEmpty()) {
                // 小题位置重置为-1
                submitList.get(i).setCurrentItemPosition(-1);
                for (int j = 0; j < submitList.get(i).getSubTestPaperContent().size(); j++) {
                    submitList.get(i).getSubTestPaperContent().get(j).setAnalysisVisible(true);
                }
            }
        }
        // The test fragment or its adapter may not exist yet; in that case only this sheet is
        // refreshed.
        if (((PreTest12nActivity) getActivity()).getTestFragment() != null) {
            if (((PreTest12nActivity) getActivity()).getTestFragment().getAdapter() != null) {
                ((PreTest12nActivity) getActivity()).getTestFragment().getAdapter().notifyDataSetChanged();
            }
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Used by the view-analysis button: shows the test page and scrolls to the first question and
     * its first sub-item.
     */
    private void changeToTestFragment() {
        if (((PreTest12nActivity) getActivity()).getViewPager() != null) {
            ((PreTest12nActivity) getActivity()).getViewPager().setCurrentItem(0);
        }
        if (((PreTest12nActivity) getActivity()).getTestFragment() != null) {
            ((PreTest12nActivity) getActivity()).getTestFragment().setRecyclerViewPosition(0, 0);
        }
    }

    /**
     * Runs in two passes: first multi-part answers are merged into their parent, then the JSON
     * payload is built and posted. The loading popup appears on subscribe and closes in onNext or
     * onError.
     */
    private void submitAnswer(List<PaperPraxisBean.ContentBean> submitList) {
        for (int i = 0; i < submitList.size(); i++) {
            if (submitList.get(i).getSubTestPaperContent() != null && !submitList.get(i).getSubTestPaperContent().isEmpty()) {
                // Rebuilt for each parent. For example, sub-answers "A", empty and "C" give "A,"
                // then "A,," then "A,,C". Empty answers keep their comma, so positions stay
                // aligned.
                String options = "";
                for (int j = 0; j < submitList.get(i).getSubTestPaperContent().size(); j++) {
                    // The last sub-answer gets no trailing comma; every earlier one does.
                    if (j == submitList.get(i).getSubTestPaperContent().size() - 1) {
                        options = options + (TextUtils.isEmpty(submitList.get(i).getSubTestPaperContent().get(j).getCurrentAnsIndex()) ? "" : submitList.get(i).getSubTestPaperContent().get(j).getCurrentAnsIndex());
                    } else {
                        options = options + (TextUtils.isEmpty(submitList.get(i).getSubTestPaperContent().get(j).getCurrentAnsIndex()) ? "" : submitList.get(i).getSubTestPaperContent().get(j).getCurrentAnsIndex()) + ",";
                    }
                    // The parent is set on each pass, but only the value after the last
                    // sub-question remains.
                    submitList.get(i).setCurrentAnsIndex(options);
                }
            }
        }
        // One object per question, in list order. A JSONException only skips that question, and
        // the rest are still sent.
        JSONArray jsonArray = new JSONArray();
        for (int i = 0; i < submitList.size(); i++) {
            JSONObject object = new JSONObject();
            try {
                object.put("itemId", submitList.get(i).getItemId());
                object.put("itemType", submitList.get(i).getItemType());
                // A missing answer is sent as an empty string, so the key is always present.
                object.put("userAnsIndex", TextUtils.isEmpty(submitList.get(i).getCurrentAnsIndex()) ? "" : submitList.get(i).getCurrentAnsIndex());
                object.put("standerAns", submitList.get(i).getAnswerIndex());
                object.put("doPraxisTime", submitList.get(i).getDoPraxis());
                jsonArray.put(object);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Sent with the stored device id, the activity's exercise type and the array as a string.
        // Work runs on a new thread, and results come back on the main thread, where the views can
        // be updated.
        getUserApi().submitPrePraxis(SpUtils.getPrDeviceId(), ((PreTest12nActivity) getActivity()).getExerciseType(), jsonArray.toString())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResult<PrePraxisSubmitBackBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // The popup cannot be closed by tapping outside, so the user waits for the
                        // result.
                        sheetFragSubmitDialog = new XPopup.Builder(getActivity())
                                .hasShadowBg(false)
                                .dismissOnTouchOutside(false)
                                .asLoading()
                                .show();
                    }

                    @Override
                    public void onNext(HttpResult<PrePraxisSubmitBackBean> value) {
                        // The popup is closed before the activity check, so it never stays open
                        // after a response.
                        if (sheetFragSubmitDialog != null) {
                            if (sheetFragSubmitDialog.isShow()) {
                                sheetFragSubmitDialog.dismiss();
                            }
                        }
                        // The fragment may be detached by the time the response arrives; without
                        // an activity, no toast or view update is made.
                        if (getActivity() == null) return;
                        // Status 200 with a null result is still a failure. Any other status shows
                        // the same failure toast.
                        if (value.getStatus() == 200) {
                            if (value.getResult() == null) {
                                ToastUtils.showShort(getActivity(), "请求失败");
                                return;
                            }
                            mSubmitBackBean = value.getResult();
                            // An empty exercise type starts the report request. The sheet is still
                            // switched to analysis mode straight after.
                            if (TextUtils.isEmpty(mSubmitBackBean.getExerciseType())) {
                                generateReport();
                            }
                            // Hiding submit and showing the operate bar means the same paper
                            // cannot be submitted twice from this view.
                            tvSubmit.setVisibility(View.GONE);
                            llOperate.setVisibility(View.VISIBLE);
                            // The lambda holds the same list that was submitted, so the analysis
                            // flags are set on the entries that were sent.
                            setAnalysisVisibleTrue(submitList);
                        } else {
                            ToastUtils.showShort(getActivity(), "请求失败");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (sheetFragSubmitDialog != null) {
                            if (sheetFragSubmitDialog.isShow()) {
                                sheetFragSubmitDialog.dismiss();
                            }
                        }
                        if (getActivity() == null) return;
                        ToastUtils.showShort(getActivity(), "请求失败");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    /**
     * Asks the server to build the report for this device. Success leads to a non-cancelable
     * dialog whose only button opens AiTeachYouActivity and finishes the current one.
     */
    private void generateReport() {
        getUserApi().generateReport(SpUtils.getPrDeviceId())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResult<String>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // The popup carries a title so the wait is explained. Like the submit
                        // popup, it cannot be dismissed by tapping outside.
                        generateReportDialog = new XPopup.Builder(getActivity())
                                .hasShadowBg(false)
                                .dismissOnTouchOutside(false)
                                .asLoading()
                                .setTitle("正在生成先测报告...").show();
                    }

                    @Override
                    public void onNext(HttpResult<String> value) {
                        // The result is only acted on if the popup is still shown; otherwise the
                        // response is dropped without any dialog or toast.
                        if (generateReportDialog != null) {
                            if (generateReportDialog.isShow()) {
                                // The dialog or toast is shown only after the popup has fully
                                // closed, so the two never overlap.
                                generateReportDialog.dismissWith(() -> {
                                    if (getActivity() == null) return;
                                    // On a non-200 status the server's own message is shown, not
                                    // the fixed failure text.
                                    if (value.getStatus() == 200) {
                                        new AlertDialog.Builder(getActivity())
                                                .setTitle("提示")
                                                .setMessage("已完成先测，先测报告已生成。")
                                                .setCancelable(false)
                                                .setPositiveButton("立即查看", (dialog, which) -> {
                                                    startActivity(new Intent(getActivity(), AiTeachYouActivity.class));
                                                    getActivity().finish();
                                                })
                                                .show();
                                    } else {
                                        ToastUtils.showShort(getActivity(), value.getMessage());
                                    }
                                });
                            }
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Network or parse errors close the popup and show the generic failure
                        // toast.
                        if (generateReportDialog != null) {
                            if (generateReportDialog.isShow()) {
                                generateReportDialog.dismiss();
                            }
                        }
                        if (getActivity() == null) return;
                        ToastUtils.showShort(getActivity(), "请求失败");
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }
}
