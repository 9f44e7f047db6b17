/*
 * Answer-sheet page of the host AiPushPaperTestActivity's pager. It lists the paper's question
 * groups in an expandable list, with every group expanded, and tapping an entry switches the pager
 * to page 0 and scrolls the test fragment to that question. On submit, sub-question answers are
 * first folded into their parent item's answer string. All items are then posted as a JSON array,
 * and on success the analysis is shown in both this list and the test fragment's list. For paper
 * type "6" a successful submit also marks the activity submitted and sends a second request
 * through updatePaperStatus.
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
import rzx.com.adultenglish.activity.AiPushPaperTestActivity;
import rzx.com.adultenglish.adapter.TestSheetExpandableListViewAdapter;
import rzx.com.adultenglish.base.BaseFragment;
import rzx.com.adultenglish.bean.HttpResult;
import rzx.com.adultenglish.bean.PaperPraxisBean;
import rzx.com.adultenglish.utils.SpUtils;
import rzx.com.adultenglish.utils.ToastUtils;

public class AiPushPaperSheetFragment extends BaseFragment {

    @BindView(R.id.expandableListView)
    ExpandableListView listView;
    @BindView(R.id.tv_submit)
    TextView tvSubmit;
    @BindView(R.id.tv_again)
    TextView tvAgain;
    @BindView(R.id.tv_shu)
    View tvShu;
    @BindView(R.id.ll_operate)
    LinearLayout llOperate;

    /**
     * Stays null until initViewConfig runs with a non-null bean, which is why setUserVisibleHint
     * and setAnalysisVisible check it before refreshing.
     */
    TestSheetExpandableListViewAdapter adapter;

    /**
     * Comes from the host activity, so this fragment only works inside an AiPushPaperTestActivity;
     * any other host makes the cast throw ClassCastException.
     */
    PaperPraxisBean mPaperPraxisBean;

    @Override
    protected int initLayoutId() {
        return R.layout.fragment_sheet;
    }

    /**
     * Left empty because all data comes from the activity's bean rather than from a request here.
     */
    @Override
    protected void loadNetData() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read in onCreate, which the fragment lifecycle runs before onCreateView, so the bean is
        // in place before the view setup reads it.
        mPaperPraxisBean = ((AiPushPaperTestActivity) getActivity()).getmPaperPraxisBean();
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Refreshing on becoming visible lets answers chosen on the test page show on the sheet;
        // the hint can arrive before the view exists, hence the null check.
        if (isVisibleToUser) {
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    protected void initViewConfig() {
        if (null == mPaperPraxisBean) {
            return;
        }
        adapter = new TestSheetExpandableListViewAdapter(getActivity(), mPaperPraxisBean);
        // A child tap selects page 0 of the pager and passes both the group and child index, so
        // the test fragment can also scroll the inner list of a reading question.
        adapter.setGridViewListener(new TestSheetExpandableListViewAdapter.GridViewListener() {
            @Override
            public void onItemGridChildClick(int groupPosition, int childPosition) {
                ((AiPushPaperTestActivity) getActivity()).getViewPager().setCurrentItem(0);
                ((AiPushPaperTestActivity) getActivity()).getTestFragment().setRecyclerViewPosition(groupPosition, childPosition);
            }
        });
        listView.setAdapter(adapter);
        // Expands one group per content entry so every question number shows without tapping.
        for (int i = 0; i < mPaperPraxisBean.getContent().size(); i++) {
            listView.expandGroup(i);
        }
        listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView expandableListView, View view, int i, long l) {
                ((AiPushPaperTestActivity) getActivity()).getViewPager().setCurrentItem(0);
                ((AiPushPaperTestActivity) getActivity()).getTestFragment().setRecyclerViewPosition(i);
                // Returning true consumes the click, so the group never collapses; instead the
                // pager jumps to that question, with no inner child selected.
                return true;
            }
        });
    }

    @OnClick({R.id.tv_submit, R.id.tv_view_analysis, R.id.tv_update_score})
    public void onClick(View view) {
        // Reads the content list from the activity on each click rather than from
        // mPaperPraxisBean.
        List<PaperPraxisBean.ContentBean> submitList = ((AiPushPaperTestActivity) getActivity()).getmPaperPraxisBean().getContent();
        switch (view.getId()) {
            case R.id.tv_submit:
                submitAnswer(submitList);
                break;
            case R.id.tv_view_analysis:
                changeToTestFragment();
                break;
        }
    }

    /**
     * Sets the analysis flag on each top-level item and each of its sub-items, then refreshes both
     * adapters so both pages redraw with analysis shown; an empty list only triggers the
     * refreshes.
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

        // The test fragment or its adapter can be missing, for example when its initViewConfig
        // returned early on a null bean.
        if (((AiPushPaperTestActivity) getActivity()).getTestFragment() != null) {
            if (((AiPushPaperTestActivity) getActivity()).getTestFragment().getAdapter() != null) {
                ((AiPushPaperTestActivity) getActivity()).getTestFragment().getAdapter().notifyDataSetChanged();
            }
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Returns to the first question: pager page 0, then group 0 and inner item 0.
     */
    private void changeToTestFragment() {
        if (((AiPushPaperTestActivity) getActivity()).getViewPager() != null) {
            ((AiPushPaperTestActivity) getActivity()).getViewPager().setCurrentItem(0);
        }
        if (((AiPushPaperTestActivity) getActivity()).getTestFragment() != null) {

            ((AiPushPaperTestActivity) getActivity()).getTestFragment().setRecyclerViewPosition(0, 0);
        }
    }

    /**
     * Loading popup for updatePaperStatus; it is created in onSubscribe and dismissed in onNext or
     * onError.
     */
    BasePopupView sheetFragUpdateDialog;

    /**
     * 更新测题状态
     */
    private void updatePaperStatus() {
        // Sends the device id and paper id; the call runs on a new thread and results arrive on
        // the main thread. Success changes no UI, a non-200 status shows the server's message, and
        // a failure shows a generic toast.
        getUserApi().updatePager(SpUtils.getPrDeviceId(),((AiPushPaperTestActivity) getActivity()).getPaperId())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResult<String>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        sheetFragUpdateDialog = new XPopup.Builder(getActivity())
                                .hasShadowBg(false)
                                .dismissOnTouchOutside(false)
                                .asLoading()
                                .setTitle("正在更新状态...")
                                .show();
                    }

                    @Override
                    public void onNext(HttpResult<String> stringHttpResult) {
                        if (sheetFragUpdateDialog != null && sheetFragUpdateDialog.isShow()) {
                            sheetFragUpdateDialog.dismiss();
                        }
                        // The popup is dismissed first so it never stays on screen; the fragment
                        // may have been detached while the request ran, so the toast is skipped
                        // then.
                        if (getActivity() == null) return;

                        if (stringHttpResult.getStatus() != 200) {
                            ToastUtils.showShort(getActivity(), stringHttpResult.getMessage());
                        }


                    }

                    @Override
                    public void onError(Throwable e) {
                        if (sheetFragUpdateDialog != null && sheetFragUpdateDialog.isShow()) {
                            sheetFragUpdateDialog.dismiss();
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
     * Loading popup for submitAnswer, handled the same way as sheetFragUpdateDialog.
     */
    BasePopupView sheetFragSubmitDialog;

    private void submitAnswer(List<PaperPraxisBean.ContentBean> submitList) {

        // For each item that has sub-questions, joins their answers in order with commas, using an
        // empty slot for unanswered ones. For example, sub-answers "A", none, "C" give "A,,C",
        // which overwrites the parent item's current answer.
        for (int i = 0; i < submitList.size(); i++) {
            if (submitList.get(i).getSubTestPaperContent() != null && !submitList.get(i).getSubTestPaperContent().isEmpty()) {
                String Choose1 = "";
                for (int j = 0; j < submitList.get(i).getSubTestPaperContent().size(); j++) {
                    // No comma after the last sub-answer, so n sub-answers always give n-1 commas.
                    if (j == submitList.get(i).getSubTestPaperContent().size() - 1) {
                        Choose1 = Choose1 + (TextUtils.isEmpty(submitList.get(i).getSubTestPaperContent().get(j).getCurrentAnsIndex()) ? "" : submitList.get(i).getSubTestPaperContent().get(j).getCurrentAnsIndex());
                    } else {
                        Choose1 = Choose1 + (TextUtils.isEmpty(submitList.get(i).getSubTestPaperContent().get(j).getCurrentAnsIndex()) ? "" : submitList.get(i).getSubTestPaperContent().get(j).getCurrentAnsIndex()) + ",";
                    }
                }
                submitList.get(i).setCurrentAnsIndex(Choose1);
            }
        }

        // Builds one JSON object per top-level item with its id, type, user answer ("" when none)
        // and standard answer; if put throws, that item is left out and the stack trace is
        // printed.
        JSONArray jsonArray = new JSONArray();
        for (int i = 0; i < submitList.size(); i++) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("itemId", submitList.get(i).getItemId());
                jsonObject.put("itemType", submitList.get(i).getItemType());
                jsonObject.put("userAnsIndex", TextUtils.isEmpty(submitList.get(i).getCurrentAnsIndex()) ? "" : submitList.get(i).getCurrentAnsIndex());
                jsonObject.put("standerAns", submitList.get(i).getAnswerIndex());
                jsonArray.put(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Sends the device id, paper id, the literal "1", the paper type and the JSON array as a
        // string.
        getUserApi().postSubmitTest(SpUtils.getPrDeviceId(), ((AiPushPaperTestActivity) getActivity()).getPaperId(),
                "1", ((AiPushPaperTestActivity) getActivity()).getPaperType(), jsonArray.toString()
        )
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResult<Object>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        sheetFragSubmitDialog = new XPopup.Builder(getActivity())
                                .hasShadowBg(false)
                                .dismissOnTouchOutside(false)
                                .asLoading()
                                .show();
                    }

                    @Override
                    public void onNext(HttpResult<Object> score) {
                        if (sheetFragSubmitDialog != null && sheetFragSubmitDialog.isShow()) {
                            sheetFragSubmitDialog.dismiss();
                        }
                        if (getActivity() == null) return;

                        // On status 200 the submit button is swapped for the operate row and the
                        // analysis is revealed; any other status only shows a failure toast.
                        if (score.getStatus() == 200) {
                            tvSubmit.setVisibility(View.GONE);
                            llOperate.setVisibility(View.VISIBLE);
                            setAnalysisVisible(submitList);

                            // Only for a non-empty paper id with paper type "6": marks the
                            // activity submitted, hides the retry button and its divider view,
                            // then starts the second request to update the paper status.
                            if (!TextUtils.isEmpty(((AiPushPaperTestActivity) getActivity()).getPaperId()) && "6".equals(((AiPushPaperTestActivity) getActivity()).getPaperType())) {
                                //刷题已提交状态
                                ((AiPushPaperTestActivity) getActivity()).setSubmitted(true);
                                //隐藏再答一次按钮
                                tvAgain.setVisibility(View.GONE);
                                tvShu.setVisibility(View.GONE);
                                updatePaperStatus();
                            }
                        } else {
                            ToastUtils.showShort(getActivity(), "请求失败");
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (sheetFragSubmitDialog != null && sheetFragSubmitDialog.isShow()) {
                            sheetFragSubmitDialog.dismiss();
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
