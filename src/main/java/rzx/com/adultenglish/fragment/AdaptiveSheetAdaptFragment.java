/*
 * Shows the answer sheet of an adaptive test as an expandable list of question groups and their
 * sub-questions, built from the paper bean held by the hosting AdaptiveTest12nAdaptActivity.
 * Tapping a group or a sub-question cell switches the activity's pager to page 0 and scrolls the
 * test fragment to it. Submitting closes each group's open answer timer, joins per-sub-question
 * answers and times into comma strings, posts them, then reveals every analysis and may fetch a
 * course ad. The retry button closes the analysis timers, posts viewing times and asks the
 * activity to move on whatever the reply. Every step casts getActivity() to
 * AdaptiveTest12nAdaptActivity, so that must be the host.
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rzx.com.adultenglish.R;
import rzx.com.adultenglish.activity.AdaptiveTest12nAdaptActivity;
import rzx.com.adultenglish.activity.CourseInfoActivity;
import rzx.com.adultenglish.adapter.TestSheetExpandableListViewAdapter;
import rzx.com.adultenglish.base.BaseFragment;
import rzx.com.adultenglish.bean.CourseAdBean;
import rzx.com.adultenglish.bean.HttpResult;
import rzx.com.adultenglish.bean.PaperPraxisBean;
import rzx.com.adultenglish.utils.SpUtils;
import rzx.com.adultenglish.utils.ToastUtils;

/**
 * Keeps no test state of its own beyond a bean reference; it reads and writes the group list that
 * the activity returns.
 */
public class AdaptiveSheetAdaptFragment extends BaseFragment {

    @BindView(R.id.expandableListView)
    ExpandableListView listView;
    @BindView(R.id.tv_submit)
    TextView tvSubmit;
    @BindView(R.id.tv_again)
    TextView tvAgain;
    @BindView(R.id.ll_operate)
    LinearLayout llOperate;
    @BindView(R.id.tv_shu)
    View tvShu;
    @BindView(R.id.tv_1)
    TextView adTv1;
    @BindView(R.id.tv_2)
    TextView adTv2;
    @BindView(R.id.go2course)
    TextView go2course;
    @BindView(R.id.ad_base)
    RelativeLayout adBase;
    @BindView(R.id.ad_root)
    RelativeLayout adRoot;

    /**
     * Created only in initViewConfig and left null when the bean was null, so every refresh checks
     * it first.
     */
    TestSheetExpandableListViewAdapter adapter;
    /**
     * Captured once in onCreate; initViewConfig and adjustMoreThanHalfRight read it, while the
     * click handler asks the activity for the list again on each tap.
     */
    PaperPraxisBean mPaperPraxisBean;
    /**
     * One loading popup per request: each is created in its observer's onSubscribe and dismissed
     * in onNext or onError only if it is still showing.
     */
    BasePopupView sheetFragSubmitDialog, submitAnalysisDialog, adDialog;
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
        // The cast throws ClassCastException if the host is any other activity; a null bean is
        // tolerated and leaves the sheet empty.
        mPaperPraxisBean = ((AdaptiveTest12nAdaptActivity) getActivity()).getTestPagerBean();

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Answers change on the test page, so the adapter is redrawn each time this page becomes
        // visible; before initViewConfig the adapter is null and nothing happens.
        if (isVisibleToUser) {
            if (adapter != null){
                adapter.notifyDataSetChanged();
            }
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    protected void initViewConfig() {
        // Without a bean no adapter is set, and the group-expanding loop, which calls
        // getContent().size(), is skipped.
        if (mPaperPraxisBean == null) {
            return;
        }

        adapter = new TestSheetExpandableListViewAdapter(getActivity(), mPaperPraxisBean);
        // A sub-question cell jumps to page 0 and scrolls the test fragment to that group and
        // child position.
        adapter.setGridViewListener(new TestSheetExpandableListViewAdapter.GridViewListener() {
            @Override
            public void onItemGridChildClick(int groupPosition, int childPosition) {
                ((AdaptiveTest12nAdaptActivity) getActivity()).getViewPager().setCurrentItem(0);
                ((AdaptiveTest12nAdaptActivity) getActivity()).getTestFragment().setRecyclerViewPosition(groupPosition, childPosition);
            }
        });
        listView.setAdapter(adapter);
        //展开所有group
        for (int i = 0, count = mPaperPraxisBean.getContent().size(); i < count; i++) {
            listView.expandGroup(i);
        }
        listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                ((AdaptiveTest12nAdaptActivity) getActivity()).getViewPager().setCurrentItem(0);
                ((AdaptiveTest12nAdaptActivity) getActivity()).getTestFragment().setRecyclerViewPosition(groupPosition);

                // Returning true consumes the click, so the group never collapses; the tap only
                // navigates to that group in the test page.
                return true;
            }
        });
    }






    @OnClick({R.id.tv_view_analysis, R.id.tv_submit, R.id.tv_again})
    public void onClick(View view) {
        // Read from the activity on every tap and passed by reference to the submit helpers, which
        // write timing and answer fields back into its groups.
        List<PaperPraxisBean.ContentBean> submitList = ((AdaptiveTest12nAdaptActivity) getActivity()).getTestPagerBean().getContent();
        switch (view.getId()) {
            case R.id.tv_view_analysis:
                changeToTestFragment();
                break;
            case R.id.tv_submit:
                submitAnswer(submitList);
                break;
            case R.id.tv_again:
                submitAnalysisTime(submitList);
                break;
            default:
                break;
        }
    }

    /**
     * Closes each group's open analysis timer, joins every sub-question's total viewing time into
     * one comma string per group, posts one {itemId, viewAnalysisTime} object per group and then
     * lets the activity move on.
     */
    private void submitAnalysisTime(List<PaperPraxisBean.ContentBean> submitList) {
        String analysisTimes = "";
        // Indexed like submitList; a group with no sub-questions is skipped and keeps a null slot,
        // which becomes "" in the JSON.
        String[] groupAnalysisTimes = new String[submitList.size()];
        // 整套卷子的查看解析时间
        for (int i = 0; i < submitList.size(); i++) {
            if (submitList.get(i).getSubTestPaperContent() == null || submitList.get(i).getSubTestPaperContent().isEmpty()) {
                continue;
            }

            // -1 means no sub-question of this group is being timed; any other value picks the
            // sub-question whose viewing interval is still open. Example: total 2000, start 1000,
            // now 4000 gives 2000 + 3000 = 5000.
            if (submitList.get(i).getCurrentItemPosition() != -1) {
                //赋值上一题的时间
                //结束查看解析时间
                submitList.get(i).getSubTestPaperContent().get(submitList.get(i).getCurrentItemPosition()).setEndAnalysisTime(System.currentTimeMillis());
                //该小题当前时间减去该小题开始查看解析时间
                submitList.get(i).getSubTestPaperContent().get(submitList.get(i).getCurrentItemPosition())
                        .setTotalAnalysisTime(submitList.get(i).getSubTestPaperContent().get(submitList.get(i).getCurrentItemPosition()).getTotalAnalysisTime()
                                + (submitList.get(i).getSubTestPaperContent().get(submitList.get(i).getCurrentItemPosition()).getEndAnalysisTime()
                                - submitList.get(i).getSubTestPaperContent().get(submitList.get(i).getCurrentItemPosition()).getStartAnalysisTime()));
                // Resetting to -1 closes the interval, so a second tap adds nothing more for this
                // group until a position is set again.
                submitList.get(i).setCurrentItemPosition(-1);

            }
            // The last sub-question gets no trailing comma, so totals 5000, 0 and 1200 yield
            // "5000,0,1200".
            for (int j = 0; j < submitList.get(i).getSubTestPaperContent().size(); j++) {
                if (j == (submitList.get(i).getSubTestPaperContent().size() - 1)) {
                    analysisTimes = analysisTimes + String.valueOf(submitList.get(i).getSubTestPaperContent().get(j).getTotalAnalysisTime());
                } else {
                    analysisTimes = analysisTimes + String.valueOf(submitList.get(i).getSubTestPaperContent().get(j).getTotalAnalysisTime()) + ",";
                }

            }
            groupAnalysisTimes[i] = analysisTimes;
            // Reset so the next group's string starts empty.
            analysisTimes = "";
        }
        JSONArray jArray = new JSONArray();
        JSONObject jObj = null;
        for (int i = 0; i < submitList.size(); i++) {
            jObj = new JSONObject();
            try {
                jObj.put("itemId", submitList.get(i).getItemId());
                // Each item gets its own group's times built above.
                jObj.put("viewAnalysisTime", groupAnalysisTimes[i] == null ? "" : groupAnalysisTimes[i]);
                // If put throws, the stack trace is printed and that group is left out of the
                // array.
                jArray.put(jObj);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        // The request runs on a new thread and its callbacks on the main thread, so popups and
        // views are touched only there.
        getUserApi().saveViewAnalysisTime(SpUtils.getPrDeviceId(), jArray.toString())
                .subscribeOn( Schedulers.newThread())
                .observeOn( AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResult<Object>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        submitAnalysisDialog = new XPopup.Builder(getActivity()).hasShadowBg(false).dismissOnTouchOutside(false).asLoading().show();
                    }

                    @Override
                    public void onNext(HttpResult<Object> result) {
                        if (submitAnalysisDialog != null && submitAnalysisDialog.isShow()) {
                            submitAnalysisDialog.dismiss();
                        }
                        // The fragment may have lost its host while the request ran. The reply's
                        // status is never checked: success and failure both end in go2NewActivity.
                        if (getActivity() == null) return;

                        ((AdaptiveTest12nAdaptActivity) getActivity()).go2NewActivity();
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (submitAnalysisDialog != null && submitAnalysisDialog.isShow()) {
                            submitAnalysisDialog.dismiss();
                        }
                        if (getActivity() == null) return;

                        ((AdaptiveTest12nAdaptActivity) getActivity()).go2NewActivity();
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    /**
     * Flags every group as showing its analysis, flags each sub-question of non-empty groups,
     * clears their timing position, then redraws the test fragment's adapter and this sheet.
     */
    private void setAnalysisVisibleTrue(List<PaperPraxisBean.ContentBean> submitList) {
        for (int i = 0; i < submitList.size(); i++) {
            // Set before the empty check, so groups without sub-questions get the flag too.
            submitList.get(i).setAnalysisVisible(true);
            if (submitList.get(i).getSubTestPaperContent() == null || submitList.get(i).getSubTestPaperContent().isEmpty()) {
                continue;
            }
            // Same -1 meaning as in submitAnalysisTime, so no sub-question is left with an open
            // interval when the analysis view starts.
            submitList.get(i).setCurrentItemPosition(-1);

            for (int j = 0; j < submitList.get(i).getSubTestPaperContent().size(); j++) {
                submitList.get(i).getSubTestPaperContent().get(j).setAnalysisVisible(true);
            }
        }
        if (((AdaptiveTest12nAdaptActivity) getActivity()).getTestFragment() != null) {
            if (((AdaptiveTest12nAdaptActivity) getActivity()).getTestFragment().getAdapter() != null) {
                ((AdaptiveTest12nAdaptActivity) getActivity()).getTestFragment().getAdapter().notifyDataSetChanged();
            }
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Both lookups are null-checked because the pager or test fragment may not exist yet; when
     * they do, the view returns to group 0, child 0.
     */
    private void changeToTestFragment() {
        if (((AdaptiveTest12nAdaptActivity) getActivity()).getViewPager() != null) {
            ((AdaptiveTest12nAdaptActivity) getActivity()).getViewPager().setCurrentItem(0);
        }
        if (((AdaptiveTest12nAdaptActivity) getActivity()).getTestFragment() != null) {
            ((AdaptiveTest12nAdaptActivity) getActivity()).getTestFragment().setRecyclerViewPosition(0, 0);
        }
    }

    /**
     * Closes each group's open answer timer, stores the joined answers and times on the group,
     * posts one object per group and, on a 200 reply with a result, updates the done count,
     * reveals the analysis and swaps the buttons.
     */
    private void submitAnswer(List<PaperPraxisBean.ContentBean> submitList) {
        String currentAnsIndex = "", praxisTimes = "";
        // 整套卷子的答题时间
        for (int i = 0; i < submitList.size(); i++) {
            if (submitList.get(i).getSubTestPaperContent() == null || submitList.get(i).getSubTestPaperContent().isEmpty()) {
                continue;
            }

            // Unlike the analysis timer the position is kept and the start is moved to the end, so
            // a repeated submit counts only time since the last one. Example: total 3000, start
            // 10000, now 25000 gives total 18000 and a new start of 25000.
            if (submitList.get(i).getCurrentItemPosition() != -1) {
                //赋值上一题的时间
                //结束答题时间
                submitList.get(i).getSubTestPaperContent().get(submitList.get(i).getCurrentItemPosition()).setEndAnswerTime(System.currentTimeMillis());
                //该小题当前时间减少该小题开始答题时间
                submitList.get(i).getSubTestPaperContent().get(submitList.get(i).getCurrentItemPosition())
                        .setTotalAnswerTime(submitList.get(i).getSubTestPaperContent().get(submitList.get(i).getCurrentItemPosition()).getTotalAnswerTime()
                                + (submitList.get(i).getSubTestPaperContent().get(submitList.get(i).getCurrentItemPosition()).getEndAnswerTime()
                                - submitList.get(i).getSubTestPaperContent().get(submitList.get(i).getCurrentItemPosition()).getStartAnswerTime()));
                submitList.get(i).getSubTestPaperContent().get(submitList.get(i).getCurrentItemPosition()).setStartAnswerTime(submitList.get(i).getSubTestPaperContent().get(submitList.get(i).getCurrentItemPosition()).getEndAnswerTime());
            }
            // Empty answers keep their slot, so answers 2, none and 1 give "2,,1" and positions
            // stay aligned with the standard answer string; times are joined the same way.
            for (int j = 0; j < submitList.get(i).getSubTestPaperContent().size(); j++) {
                if (j == (submitList.get(i).getSubTestPaperContent().size() - 1)) {
                    currentAnsIndex = currentAnsIndex + (TextUtils.isEmpty(submitList.get(i).getSubTestPaperContent().get(j).getCurrentAnsIndex()) ? "" : submitList.get(i).getSubTestPaperContent().get(j).getCurrentAnsIndex());
                    praxisTimes = praxisTimes + String.valueOf(submitList.get(i).getSubTestPaperContent().get(j).getTotalAnswerTime());
                } else {
                    currentAnsIndex = currentAnsIndex + (TextUtils.isEmpty(submitList.get(i).getSubTestPaperContent().get(j).getCurrentAnsIndex()) ? "" : submitList.get(i).getSubTestPaperContent().get(j).getCurrentAnsIndex()) + ",";
                    praxisTimes = praxisTimes + String.valueOf(submitList.get(i).getSubTestPaperContent().get(j).getTotalAnswerTime()) + ",";
                }

            }
            // Stored on the group so the JSON loop below can read them; a group skipped above for
            // having no sub-questions keeps whatever values it already had.
            submitList.get(i).setCurrentAnsIndex(currentAnsIndex);
            submitList.get(i).setDoPraxis(praxisTimes);
            currentAnsIndex = "";
            praxisTimes = "";
        }
        JSONArray jArray = new JSONArray();
        JSONObject jObj = null;
        for (int i = 0; i < submitList.size(); i++) {
            jObj = new JSONObject();
            try {
                jObj.put("itemId", submitList.get(i).getItemId());
                jObj.put("itemType", submitList.get(i).getItemType());
                // Sends "" when no answer string was stored, so the key is still present for that
                // group.
                jObj.put("userAnsIndex", TextUtils.isEmpty(submitList.get(i).getCurrentAnsIndex()) ? "" : submitList.get(i).getCurrentAnsIndex());
                jObj.put("standerAns", submitList.get(i).getAnswerIndex());
                jObj.put("doPraxisTime", submitList.get(i).getDoPraxis());
                jArray.put(jObj);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        getUserApi().submitTestDktPraxis(SpUtils.getPrDeviceId(), jArray.toString())
                .subscribeOn( Schedulers.newThread())
                .observeOn( AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResult<com.alibaba.fastjson.JSONObject>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        sheetFragSubmitDialog = new XPopup.Builder(getActivity()).hasShadowBg(false).dismissOnTouchOutside(false).asLoading().show();
                    }

                    @Override
                    public void onNext(HttpResult<com.alibaba.fastjson.JSONObject> result) {
                        if (sheetFragSubmitDialog != null && sheetFragSubmitDialog.isShow()) {
                            sheetFragSubmitDialog.dismiss();
                        }
                        if (getActivity() == null) return;

                        // Any other reply shows a short toast and leaves the submit button in
                        // place, so the user can submit again.
                        if (result.getStatus() == 200 && result.getResult() != null) {
                            com.alibaba.fastjson.JSONObject resultJson = result.getResult();
                            // Read by key from the fastjson result and shown as done/total in the
                            // activity's counter text.
                            Integer donePraxis = resultJson.getInteger("donePraxis"), totalPraxis = resultJson.getInteger("totalPraxis");
                            ((AdaptiveTest12nAdaptActivity) getActivity()).getTv_donepraxisnum().setText(donePraxis + "/" + totalPraxis + "道题");
                            //显示所有题目的解析
                            setAnalysisVisibleTrue(submitList);
                            // Runs after the analysis flags are set, so the sheet is already
                            // redrawn when the buttons switch.
                            updateUI();
                        } else {
                            ToastUtils.showShort(getActivity(), "暂无数据");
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

    /**
     * Swaps the submit button for the operate row, then fetches a course ad only when the first
     * group is not more than half right.
     */
    private void updateUI() {
        tvSubmit.setVisibility(View.GONE);
        llOperate.setVisibility(View.VISIBLE);
        if (adjustMoreThanHalfRight()) {
            return;
        }
        // Device id and current course id come from SpUtils; adRoot is made visible only on a 200
        // reply with a result.
        getOneApi().getCourseAd(SpUtils.getPrDeviceId(), SpUtils.getCurrentCourseId())
                .subscribeOn( Schedulers.newThread())
                .observeOn( AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResult<CourseAdBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        adDialog = new XPopup.Builder(getActivity()).hasShadowBg(false).dismissOnTouchOutside(false).asLoading().show();
                    }

                    @Override
                    public void onNext(HttpResult<CourseAdBean> result) {
                        if (adDialog != null && adDialog.isShow()) {
                            adDialog.dismiss();
                        }
                        if (getActivity() == null) return;

                        if (result.getStatus() == 200 && result.getResult() != null) {
                            adRoot.setVisibility(View.VISIBLE);
                            adTv1.setText(result.getResult().getMainTitle());
                            adTv2.setText(result.getResult().getSubTitle());

                            // The listener captures this reply, so a tap opens the course id from
                            // the last reply that set it; a null id shows a toast instead of
                            // opening CourseInfoActivity.
                            go2course.setOnClickListener(view -> {
                                if (result.getResult().getCourseId() != null) {
                                    Bundle bundle = new Bundle();
                                    bundle.putString("key_id", result.getResult().getCourseId());
                                    Intent intent = new Intent(getActivity(), CourseInfoActivity.class);
                                    intent.putExtras(bundle);
                                    startActivity(intent);
                                } else {
                                    ToastUtils.showShort(getActivity(), "无效的课程ID");
                                }
                            });
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (adDialog != null && adDialog.isShow()) {
                            adDialog.dismiss();
                        }
                        if (getActivity() == null) return;
                        ToastUtils.showShort(getActivity(), "error");
                    }

                    @Override
                    public void onComplete() {

                    }

                });
    }


    // 判断第一大题答对的小题是否超过一半
    private boolean adjustMoreThanHalfRight() {
        // Starts false and stays false if anything below throws, so any failure here leads to the
        // ad being fetched.
        boolean flag = false;
        try {
            PaperPraxisBean.ContentBean bean = mPaperPraxisBean.getContent().get(0);
            int rightSum = 0, sum;
            // Standard answers are split with the default limit, which drops trailing empty
            // strings, while user answers use -1 to keep them, so a user string "1,2," still gives
            // three slots.
            String[] standerAnss = bean.getAnswerIndex().split(","), userAnss = bean.getCurrentAnsIndex().split(",", -1);

            sum = standerAnss.length;
            for (int i = 0; i < sum; i++) {
                // A slot counts only if both sides are non-empty and parse to the same integer; a
                // non-number, or a user array shorter than the standard one, throws and is caught,
                // giving false.
                if (!TextUtils.isEmpty(standerAnss[i]) && !TextUtils.isEmpty(userAnss[i]) && Integer.valueOf(standerAnss[i]).intValue() == Integer.valueOf(userAnss[i]).intValue()) {
                    rightSum++;
                }
            }
            // Strictly more than half: 3 right of 4 gives 6 > 4 and true, while 2 of 4 gives 4 > 4
            // and false.
            if (rightSum * 2 > sum) {
                flag = true;
            }
        } catch (Exception e) {

        }
        return flag;
    }


}
