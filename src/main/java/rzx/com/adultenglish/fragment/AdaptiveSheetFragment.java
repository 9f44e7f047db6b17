/*
 * Answer sheet for an adaptive test, usable only inside AdaptiveTest12nActivity, whose paper
 * content it reads and changes in place. Tapping a grid cell or group header jumps to page 0 of
 * the host's pager at that question. Submit first closes any open answer-time interval, joins each
 * group's sub-item answers and times into comma strings, and posts them. On success it switches
 * every item to analysis mode, refreshes both adapters, notifies the activity and the event bus,
 * and requests a course ad when no more than half is right. The again button then posts analysis
 * viewing times and asks the activity to move on.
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

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rzx.com.adultenglish.R;
import rzx.com.adultenglish.activity.AdaptiveTest12nActivity;
import rzx.com.adultenglish.activity.CourseInfoActivity;
import rzx.com.adultenglish.adapter.TestSheetExpandableListViewAdapter;
import rzx.com.adultenglish.base.BaseFragment;
import rzx.com.adultenglish.bean.AdaptivePraxisSubmitBackBean;
import rzx.com.adultenglish.bean.CourseAdBean;
import rzx.com.adultenglish.bean.HttpResult;
import rzx.com.adultenglish.bean.PaperPraxisBean;
import rzx.com.adultenglish.eventBus.RefreshCurrentTiKuDataEvent;
import rzx.com.adultenglish.utils.SpUtils;
import rzx.com.adultenglish.utils.ToastUtils;

public class AdaptiveSheetFragment extends BaseFragment {
    @BindView(R.id.expandableListView)
    ExpandableListView listView;

    @BindView(R.id.tv_shu)
    View tvShu;

    /**
     * The list is fetched from the host activity on each click, so all three actions work on the
     * activity's current paper content rather than a copy kept here.
     */
    @OnClick({R.id.tv_submit, R.id.tv_view_analysis, R.id.tv_again})
    public void onClick(View view) {
        List<PaperPraxisBean.ContentBean> list = ((AdaptiveTest12nActivity) getActivity()).getTestPagerBean().getContent();
        switch (view.getId()) {
            case R.id.tv_submit:
                submitAnswer(list);
                break;
            case R.id.tv_view_analysis:
                changeToTestFragment();
                break;
            case R.id.tv_again:
                // mSubmitBackBean is assigned only in the successful submit response, and this
                // branch reads it. When passed, the analysis times are sent only after the
                // non-cancelable dialog is confirmed; otherwise they are sent at once.
                if (mSubmitBackBean.isPassStatus()) {
                    new AlertDialog.Builder(getActivity())
                            .setTitle("恭喜")
                            .setMessage("已掌握该知识点，继续下一个知识点的学习吧！")
                            .setCancelable(false)
                            .setPositiveButton("好的", (dialog, which) -> {
                                submitAnalysisTime(list);
                            })
                            .show();
                } else {
                    submitAnalysisTime(list);
                }
                break;
        }
    }

    /**
     * For each group with sub-items, closes the sub-item still being viewed (position not -1) by
     * adding now minus its start to its running total. Then it joins every sub-item's total with
     * commas, e.g. totals 1200, 0 and 3500 give "1200,0,3500". Groups without sub-items keep an
     * empty string.
     */
    private void submitAnalysisTime(List<PaperPraxisBean.ContentBean> list) {
        String[] answerTimes = new String[list.size()];
        for (int i = 0; i < list.size(); i++) {
            answerTimes[i] = "";
            if (list.get(i).getSubTestPaperContent() == null || list.get(i).getSubTestPaperContent().isEmpty())
                continue;
            if (list.get(i).getCurrentItemPosition() != -1) {
                list.get(i).getSubTestPaperContent().get(list.get(i).getCurrentItemPosition()).setEndAnalysisTime(System.currentTimeMillis());
                list.get(i).getSubTestPaperContent().get(list.get(i).getCurrentItemPosition()).setTotalAnalysisTime(
                        list.get(i).getSubTestPaperContent().get(list.get(i).getCurrentItemPosition()).getTotalAnalysisTime() +
                                list.get(i).getSubTestPaperContent().get(list.get(i).getCurrentItemPosition()).getEndAnalysisTime() -
                                list.get(i).getSubTestPaperContent().get(list.get(i).getCurrentItemPosition()).getStartAnalysisTime()
                );
                // Marking no sub-item as current means a repeated call does not add the same
                // interval a second time.
                list.get(i).setCurrentItemPosition(-1);
            }

            for (int j = 0; j < list.get(i).getSubTestPaperContent().size(); j++) {
                // The last sub-item gets no trailing comma, so the string has exactly one entry
                // per sub-item.
                if (j == list.get(i).getSubTestPaperContent().size() - 1) {
                    answerTimes[i] = answerTimes[i] + String.valueOf(list.get(i).getSubTestPaperContent().get(j).getTotalAnalysisTime());
                } else {
                    answerTimes[i] = answerTimes[i] + String.valueOf(list.get(i).getSubTestPaperContent().get(j).getTotalAnalysisTime()) + ",";
                }
            }

        }

        // One JSON object per group, paired with answerTimes by index; a group whose put throws is
        // printed and left out of the array.
        JSONArray mJSONArray = new JSONArray();
        for (int k = 0; k < list.size(); k++) {
            JSONObject mJSONObject = new JSONObject();
            try {
                mJSONObject.put("itemId", list.get(k).getItemId());
                mJSONObject.put("viewAnalysisTime", answerTimes[k]);
                mJSONArray.put(mJSONObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Both onNext and onError call go2NewActivity, and the HttpResult status is not checked,
        // so moving on never waits on whether the save succeeded.
        getUserApi().saveViewAnalysisTime(SpUtils.getPrDeviceId(), mJSONArray.toString()).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResult<Object>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // A blocking loading popup covers the request; each callback dismisses it
                        // before doing anything else.
                        submitAnalysisDialog = new XPopup.Builder(getActivity())
                                .hasShadowBg(false)
                                .dismissOnTouchOutside(false)
                                .asLoading()
                                .show();
                    }

                    @Override
                    public void onNext(HttpResult<Object> httpResult) {
                        if (submitAnalysisDialog != null && submitAnalysisDialog.isShow())
                            submitAnalysisDialog.dismiss();
                        // The response can arrive after the fragment is detached, so the activity
                        // is checked only after the popup is closed.
                        if (getActivity() == null) return;

                        ((AdaptiveTest12nActivity) getActivity()).go2NewActivity();
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (submitAnalysisDialog != null && submitAnalysisDialog.isShow())
                            submitAnalysisDialog.dismiss();
                        if (getActivity() == null) return;

                        ((AdaptiveTest12nActivity) getActivity()).go2NewActivity();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Sets the analysis flag on every group and on every sub-item, and clears the current sub-item
     * so no answer interval is left open. Both the test page adapter and this sheet's adapter are
     * refreshed because they render the same bean objects.
     */
    private void setAnalysisVisibleTrue(List<PaperPraxisBean.ContentBean> list) {
        for (int i = 0; i < list.size(); i++) {
            list.get(i).setAnalysisVisible(true);
            if (list.get(i).getSubTestPaperContent() != null && !list.get(i).getSubTestPaperContent().isEmpty()) {
                list.get(i).setCurrentItemPosition(-1);
                for (int j = 0; j < list.get(i).getSubTestPaperContent().size(); j++)
                    list.get(i).getSubTestPaperContent().get(j).setAnalysisVisible(true);
            }
        }
        // The test fragment or its adapter may not exist yet, so the refresh is skipped in that
        // case.
        if (((AdaptiveTest12nActivity) getActivity()).getTestFragment() != null && ((AdaptiveTest12nActivity) getActivity()).getTestFragment().getAdapter() != null) {
            ((AdaptiveTest12nActivity) getActivity()).getTestFragment().getAdapter().notifyDataSetChanged();
        }
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }

    /**
     * Shows page 0 of the host pager and scrolls the test page to group 0, child 0.
     */
    private void changeToTestFragment() {
        if (((AdaptiveTest12nActivity) getActivity()).getViewPager() != null)
            ((AdaptiveTest12nActivity) getActivity()).getViewPager().setCurrentItem(0);
        if (((AdaptiveTest12nActivity) getActivity()).getTestFragment() != null)
            ((AdaptiveTest12nActivity) getActivity()).getTestFragment().setRecyclerViewPosition(0, 0);
    }

    /**
     * 适应性 提交答案
     */
    private void submitAnswer(List<PaperPraxisBean.ContentBean> list) {
        // Closes the open answer interval of the current sub-item. Example: start 10000, now
        // 25000, total 5000 gives total 20000. Start is then moved to the end time so a later
        // close counts only new time. Unlike the analysis path, the current position is kept.
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getSubTestPaperContent() == null || list.get(i).getSubTestPaperContent().isEmpty())
                continue;
            if (list.get(i).getCurrentItemPosition() != -1) {
                list.get(i).getSubTestPaperContent().get(list.get(i).getCurrentItemPosition()).setEndAnswerTime(System.currentTimeMillis());
                list.get(i).getSubTestPaperContent().get(list.get(i).getCurrentItemPosition()).setTotalAnswerTime(
                        list.get(i).getSubTestPaperContent().get(list.get(i).getCurrentItemPosition()).getTotalAnswerTime() +
                                list.get(i).getSubTestPaperContent().get(list.get(i).getCurrentItemPosition()).getEndAnswerTime() -
                                list.get(i).getSubTestPaperContent().get(list.get(i).getCurrentItemPosition()).getStartAnswerTime()
                );
                list.get(i).getSubTestPaperContent().get(list.get(i).getCurrentItemPosition()).setStartAnswerTime(
                        list.get(i).getSubTestPaperContent().get(list.get(i).getCurrentItemPosition()).getEndAnswerTime());
            }

            // Empty or null answers become empty slots so positions stay aligned with sub-items,
            // e.g. answers "2", null, "0" give "2,,0". Times are joined the same way.
            String currentAnswer = "", answerTime = "";
            for (int j = 0; j < list.get(i).getSubTestPaperContent().size(); j++) {
                if (j == list.get(i).getSubTestPaperContent().size() - 1) {
                    currentAnswer = currentAnswer + (TextUtils.isEmpty(list.get(i).getSubTestPaperContent().get(j).getCurrentAnsIndex()) ? "" : list.get(i).getSubTestPaperContent().get(j).getCurrentAnsIndex());
                    answerTime = answerTime + String.valueOf(list.get(i).getSubTestPaperContent().get(j).getTotalAnswerTime());
                } else {
                    currentAnswer = currentAnswer + (TextUtils.isEmpty(list.get(i).getSubTestPaperContent().get(j).getCurrentAnsIndex()) ? "" : list.get(i).getSubTestPaperContent().get(j).getCurrentAnsIndex()) + ",";
                    answerTime = answerTime + String.valueOf(list.get(i).getSubTestPaperContent().get(j).getTotalAnswerTime()) + ",";
                }
            }
            // The joined answers are stored on the group bean; adjustMoreThanHalfRight later
            // splits this same string.
            list.get(i).setCurrentAnsIndex(currentAnswer);
            list.get(i).setDoPraxis(answerTime);
        }

        // Groups skipped above still get an entry here, carrying whatever answer and time values
        // their beans already hold.
        JSONArray mJSONArray = new JSONArray();
        for (int i = 0; i < list.size(); i++) {
            JSONObject mJSONObject = new JSONObject();
            try {
                mJSONObject.put("itemId", list.get(i).getItemId());
                mJSONObject.put("itemType", list.get(i).getItemType());
                // A null or empty answer is sent as an empty string, never as null.
                mJSONObject.put("userAnsIndex", TextUtils.isEmpty(list.get(i).getCurrentAnsIndex()) ? "" : list.get(i).getCurrentAnsIndex());
                mJSONObject.put("standerAns", list.get(i).getAnswerIndex());
                mJSONObject.put("doPraxisTime", list.get(i).getDoPraxis());

                mJSONArray.put(mJSONObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        getUserApi().submitTest4OnePraxis(SpUtils.getPrDeviceId(), ((AdaptiveTest12nActivity) getActivity()).getPaperId(), "1", ((AdaptiveTest12nActivity) getActivity()).getPaperType(), mJSONArray.toString())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResult<AdaptivePraxisSubmitBackBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        sheetFragSubmitDialog = new XPopup.Builder(getActivity())
                                .hasShadowBg(false)
                                .dismissOnTouchOutside(false)
                                .asLoading()
                                .show();
                    }

                    @Override
                    public void onNext(HttpResult<AdaptivePraxisSubmitBackBean> httpResult) {
                        if (sheetFragSubmitDialog != null && sheetFragSubmitDialog.isShow())
                            sheetFragSubmitDialog.dismiss();
                        if (getActivity() == null) return;

                        // Success needs status 200 and a non-null result. The result is stored
                        // first, then items switch to analysis mode and the activity is updated.
                        // updateUI runs last because it hides submit and scores the answers stored
                        // above.
                        if (httpResult.getStatus() == 200 && httpResult.getResult() != null) {
                            mSubmitBackBean = httpResult.getResult();

                            setAnalysisVisibleTrue(list);
                            EventBus.getDefault().post(new RefreshCurrentTiKuDataEvent());
                            ((AdaptiveTest12nActivity) getActivity()).updateTaskTabInfo(mSubmitBackBean);
                            updateUI();
                        } else {
                            ToastUtils.showShort(getActivity(), "暂无数据");
                        }
                    }


                    @Override
                    public void onError(Throwable e) {
                        if (sheetFragSubmitDialog != null && sheetFragSubmitDialog.isShow())
                            sheetFragSubmitDialog.dismiss();
                        if (getActivity() == null) return;

                        ToastUtils.showShort(getActivity(), "请求失败");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Swaps the submit button for the operation row. An ad is requested only when
     * adjustMoreThanHalfRight is false, which includes the case where scoring throws.
     */
    private void updateUI() {
        tvSubmit.setVisibility(View.GONE);
        llOperate.setVisibility(View.VISIBLE);

        if (!adjustMoreThanHalfRight()) {
            getOneApi().getCourseAd(SpUtils.getPrDeviceId(), SpUtils.getCurrentCourseId()).subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<HttpResult<CourseAdBean>>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            // Separate loading popup for the ad request, dismissed in onNext or
                            // onError.
                            adDialog = new XPopup.Builder(getActivity())
                                    .hasShadowBg(false)
                                    .dismissOnTouchOutside(false)
                                    .asLoading()
                                    .show();
                        }

                        @Override
                        public void onNext(HttpResult<CourseAdBean> httpResult) {
                            if (adDialog != null && adDialog.isShow())
                                adDialog.dismiss();
                            if (getActivity() == null) return;

                            // A non-200 status or a null result leaves the ad area hidden, with no
                            // message shown.
                            if (httpResult.getStatus() == 200 && httpResult.getResult() != null) {
                                adRoot.setVisibility(View.VISIBLE);
                                adTv1.setText(httpResult.getResult().getMainTitle());
                                adTv2.setText(httpResult.getResult().getSubTitle());
                                // The listener captures this response; a null course id shows a
                                // toast instead of opening CourseInfoActivity with key_id.
                                go2course.setOnClickListener(view -> {
                                    if (httpResult.getResult().getCourseId() != null) {
                                        Bundle data = new Bundle();
                                        data.putString("key_id", httpResult.getResult().getCourseId());
                                        Intent intent = new Intent(getActivity(), CourseInfoActivity.class);
                                        intent.putExtras(data);
                                        startActivity(intent);
                                    } else {
                                        ToastUtils.showShort(getActivity(), "无效的课程ID");
                                    }
                                });
                            }
                        }


                        @Override
                        public void onError(Throwable e) {
                            if (adDialog != null && adDialog.isShow())
                                adDialog.dismiss();
                            if (getActivity() == null) return;

                            ToastUtils.showShort(getActivity(), "error");
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }

    }

    /**
     * Scores only the first group of the paper. The standard answer is split normally, dropping
     * trailing empty slots, while the user answer is split with -1, keeping them. A position
     * scores when both sides are non-empty and equal as integers. The result is true only if score
     * * 2 exceeds the number of standard slots.
     */
    private boolean adjustMoreThanHalfRight() {
        try {
            PaperPraxisBean.ContentBean contentBean = mPaperPraxisBean.getContent().get(0);
            String[] answer = contentBean.getAnswerIndex().split(",");
            String[] currentAnswer = contentBean.getCurrentAnsIndex().split(",", -1);
            int score = 0;
            for (int i = 0; i < answer.length; i++) {
                // Example: standard "1,2,3,0" against user "1,2,,0" scores 3, and 6 > 4 gives
                // true. Standard "1,2" against "1," scores 1, and 2 > 2 gives false.
                if (!TextUtils.isEmpty(answer[i]) && !TextUtils.isEmpty(currentAnswer[i]) && Integer.valueOf(answer[i]).intValue() == Integer.valueOf(currentAnswer[i]).intValue()) {
                    score++;
                }
            }
            if (score * 2 > answer.length) {
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }

    @BindView(R.id.tv_submit)
    TextView tvSubmit;

    @BindView(R.id.ll_operate)
    LinearLayout llOperate;

    @BindView(R.id.tv_again)
    TextView tvAgain;

    @BindView(R.id.ad_root)
    RelativeLayout adRoot;
    @BindView(R.id.ad_base)
    RelativeLayout adBase;
    @BindView(R.id.tv_1)
    TextView adTv1;
    @BindView(R.id.tv_2)
    TextView adTv2;

    @BindView(R.id.go2course)
    TextView go2course;

    /**
     * Taken from the host in onCreate and shared with the sheet adapter, so flag changes on its
     * beans show in both views.
     */
    PaperPraxisBean mPaperPraxisBean;

    TestSheetExpandableListViewAdapter adapter;

    /**
     * One loading popup per request type, so the submit, ad and analysis-time calls never dismiss
     * each other's popup.
     */
    BasePopupView sheetFragSubmitDialog, adDialog, submitAnalysisDialog;

    /**
     * Null until a submit succeeds; later submits overwrite it.
     */
    AdaptivePraxisSubmitBackBean mSubmitBackBean;


    @Override
    protected void loadNetData() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read in onCreate, before initViewConfig builds the adapter from it.
        mPaperPraxisBean = ((AdaptiveTest12nActivity) getActivity()).getTestPagerBean();
    }

    @Override
    protected int initLayoutId() {
        return R.layout.fragment_sheet;
    }

    /**
     * Refreshes when the sheet becomes visible so it reflects answers changed on the test page.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        //可见时刷新答题卡
        if (isVisibleToUser) {
            if (adapter != null)
                adapter.notifyDataSetChanged();
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    protected void initViewConfig() {
        // Without paper data no adapter is created; the other uses of adapter check it for null.
        if (mPaperPraxisBean == null)
            return;
        adapter = new TestSheetExpandableListViewAdapter(getActivity(), mPaperPraxisBean);
        adapter.setGridViewListener(new TestSheetExpandableListViewAdapter.GridViewListener() {
            @Override
            public void onItemGridChildClick(int groupPosition, int childPosition) {
                ((AdaptiveTest12nActivity) getActivity()).getViewPager().setCurrentItem(0);
                ((AdaptiveTest12nActivity) getActivity()).getTestFragment().setRecyclerViewPosition(groupPosition, childPosition);
            }
        });
        listView.setAdapter(adapter);

        // Every group is expanded so all question grids are visible without tapping headers.
        for (int i = 0; i < mPaperPraxisBean.getContent().size(); i++) { //遍历展开所有组
            listView.expandGroup(i);
        }

        listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                ((AdaptiveTest12nActivity) getActivity()).getViewPager().setCurrentItem(0);
                ((AdaptiveTest12nActivity) getActivity()).getTestFragment().setRecyclerViewPosition(groupPosition);
                // Returning true consumes the click, so the group never collapses; the tap only
                // jumps to that group on the test page.
                return true;
            }
        });
    }
}
