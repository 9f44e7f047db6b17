/*
 * Shows the answer sheet for the test held by the host KETTest12nActivity as an expandable list of
 * questions and sub-questions, and drives submission. Tapping a group or a grid cell switches the
 * activity's pager to page 0 and asks the test fragment to scroll to that spot. Submitting joins
 * each question's sub-question answers and timings into comma-separated strings and posts them. On
 * success it stores the server result, swaps the submit button for the operate row and turns on
 * analysis for every question. The operate row's again button then posts per-sub-question analysis
 * times and hands the stored result to the activity.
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

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rzx.com.adultenglish.R;
import rzx.com.adultenglish.activity.KETTest12nActivity;
import rzx.com.adultenglish.adapter.TestSheetExpandableListViewAdapter;
import rzx.com.adultenglish.base.BaseFragment;
import rzx.com.adultenglish.bean.AdaptivePraxisSubmitBackBean;
import rzx.com.adultenglish.bean.HttpResult;
import rzx.com.adultenglish.bean.PaperPraxisBean;
import rzx.com.adultenglish.eventBus.RefreshCurrentTiKuDataEvent;
import rzx.com.adultenglish.utils.SpUtils;
import rzx.com.adultenglish.utils.ToastUtils;

/**
 * Must be hosted by KETTest12nActivity, because every activity access is a direct cast and any
 * other host throws ClassCastException.
 */
public class KETSheetFragment extends BaseFragment {


    @BindView(R.id.expandableListView)
    ExpandableListView listView;
    @BindView(R.id.tv_submit)
    TextView tvSubmit;
    @BindView(R.id.ll_operate)
    LinearLayout llOperate;
    @BindView(R.id.tv_again)
    TextView tvAgain;
    @BindView(R.id.tv_shu)
    View tvShu;


    TestSheetExpandableListViewAdapter adapter;
    /**
     * Test paper taken from the activity in onCreate; if it is null, initViewConfig skips all
     * setup and the list stays empty.
     */
    PaperPraxisBean mTestPaperBean;
    /**
     * Server result of the last successful submit, later passed to go2NewActivity after analysis
     * times are saved; it stays null until a submit succeeds.
     */
    AdaptivePraxisSubmitBackBean mSubmitBackBean;
    /**
     * Loading popups are kept in fields so the request callbacks can dismiss them, and each is set
     * back to null after it is dismissed.
     */
    BasePopupView sheetFragSubmitDialog;
    BasePopupView submitAnalysisDialog;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read here, before the views exist, so that initViewConfig can build the adapter from it.
        mTestPaperBean = ((KETTest12nActivity) getActivity()).getTestPagerBean();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Redraws when the page becomes visible, so answers chosen on the test page since the last
        // draw show up on the sheet.
        if (isVisibleToUser) {
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    protected void loadNetData() {

    }


    @Override
    protected void initViewConfig() {
        if (mTestPaperBean == null) {
            return;
        }

        adapter = new TestSheetExpandableListViewAdapter(getActivity(), mTestPaperBean);
        // A grid cell jumps to one sub-question: the pager goes to page 0 first, then the test
        // fragment scrolls its outer list to the question and its inner list to the sub-question.
        adapter.setGridViewListener(new TestSheetExpandableListViewAdapter.GridViewListener() {
            @Override
            public void onItemGridChildClick(int groupPosition, int childPosition) {
                ((KETTest12nActivity) getActivity()).getViewPager().setCurrentItem(0);
                ((KETTest12nActivity) getActivity()).getTestFragment().setRecyclerViewPosition(groupPosition, childPosition);
            }
        });
        listView.setAdapter(adapter);


        for (int i = 0; i < mTestPaperBean.getContent().size(); i++) {//遍历组大小，展开所有组
            listView.expandGroup(i);
        }

        listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                ((KETTest12nActivity) getActivity()).getViewPager().setCurrentItem(0);
                ((KETTest12nActivity) getActivity()).getTestFragment().setRecyclerViewPosition(groupPosition);
                // Returning true marks the click as handled, so ExpandableListView does not
                // collapse the group; the tap only navigates to that question, with no
                // sub-question scroll.
                return true;
            }
        });


    }

    @Override
    protected int initLayoutId() {
        return R.layout.fragment_sheet;
    }

    @OnClick({R.id.tv_submit, R.id.tv_view_analysis, R.id.tv_again})
    public void onClick(View view) {
        // The list is fetched from the activity on every click rather than from mTestPaperBean,
        // and the methods below change its items in place.
        List<PaperPraxisBean.ContentBean> list = ((KETTest12nActivity) getActivity()).getTestPagerBean().getContent();
        switch (view.getId()) {
            case R.id.tv_submit:
                submitAnswer(list);
                break;
            case R.id.tv_view_analysis:
                changeToTestFragment();
                break;
            case R.id.tv_again:
                submitAnalysisTime(list);
                break;
        }
    }

    //再次查看解析时调用，用于记录查看解析的时间
    private void submitAnalysisTime(List<PaperPraxisBean.ContentBean> list) {

        // One entry per question, in the same order as list; questions without sub-questions keep
        // an empty string.
        String[] itemLoadTimes = new String[list.size()];

        for (int i = 0; i < list.size(); i++) {
            String loadTime = "";
            if (list.get(i).getSubTestPaperContent() == null || list.get(i).getSubTestPaperContent().isEmpty()) {//表示没有子题目

            } else {
                if (list.get(i).getCurrentItemPosition() != -1) {//需要记录查看子题目解析的时间
                    // Closes the open timing span of the sub-question currently on screen: end =
                    // now, then total += end - start. For example, start 10000, now 13500 and
                    // total 2000 give a new total of 5500.
                    list.get(i).getSubTestPaperContent().get(list.get(i).getCurrentItemPosition()).setEndAnalysisTime(System.currentTimeMillis());
                    list.get(i).getSubTestPaperContent().get(list.get(i).getCurrentItemPosition()).setTotalAnalysisTime(list.get(i).getSubTestPaperContent().get(list.get(i).getCurrentItemPosition()).getTotalAnalysisTime()
                            + (list.get(i).getSubTestPaperContent().get(list.get(i).getCurrentItemPosition()).getEndAnalysisTime() - list.get(i).getSubTestPaperContent().get(list.get(i).getCurrentItemPosition()).getStartAnalysisTime()));

                    // Reset to -1 so that a later call does not add the same span again.
                    list.get(i).setCurrentItemPosition(-1);
                }

                // Joins the sub-question totals with commas and no trailing comma; for example,
                // totals 1200, 3400 and 0 give "1200,3400,0".
                for (int j = 0; j < list.get(i).getSubTestPaperContent().size(); j++) {
                    if (j == list.get(i).getSubTestPaperContent().size() - 1) {
                        loadTime += String.valueOf(list.get(i).getSubTestPaperContent().get(j).getTotalAnalysisTime());
                    } else {
                        loadTime += String.valueOf(list.get(i).getSubTestPaperContent().get(j).getTotalAnalysisTime()) + ",";
                    }
                }

            }
            itemLoadTimes[i] = loadTime;
        }


        JSONArray jsonArray = new JSONArray();

        // Builds one object per question holding itemId and its joined times; a JSONException only
        // drops that question's object.
        for (int i = 0; i < list.size(); i++) {
            JSONObject obj = new JSONObject();
            try {
                obj.put("itemId", list.get(i).getItemId());
                obj.put("viewAnalysisTime", itemLoadTimes[i]);
                jsonArray.put(obj);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }


        // The request runs on a new thread and the callbacks run on the main thread, where the
        // popup and the activity calls are made.
        getUserApi().saveViewAnalysisTime(SpUtils.getPrDeviceId(), jsonArray.toString())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResult<Object>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        submitAnalysisDialog = new XPopup.Builder(getActivity()).hasShadowBg(false).dismissOnTouchOutside(false).asLoading().show();
                    }

                    @Override
                    public void onNext(HttpResult<Object> objectHttpResult) {
                        // Success and failure end the same way: the popup is dismissed and, if the
                        // fragment is still attached, the activity moves on with the stored submit
                        // result, so a failed save does not stop the user.
                        if (submitAnalysisDialog != null && submitAnalysisDialog.isShow()) {
                            submitAnalysisDialog.dismiss();
                            submitAnalysisDialog = null;
                        }
                        // getActivity() is null once the fragment has detached, so the cast below
                        // is skipped in that case.
                        if (getActivity() == null) return;

                        ((KETTest12nActivity) getActivity()).go2NewActivity(mSubmitBackBean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (submitAnalysisDialog != null && submitAnalysisDialog.isShow()) {
                            submitAnalysisDialog.dismiss();
                            submitAnalysisDialog = null;
                        }
                        if (getActivity() == null) return;
                        ((KETTest12nActivity) getActivity()).go2NewActivity(mSubmitBackBean);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Switches every question and sub-question into analysis mode and resets each sub-question
     * cursor to -1. It then redraws the test page's adapter and this sheet's adapter, each only if
     * it exists.
     */
    private void setAnalysisVisibleTrue(List<PaperPraxisBean.ContentBean> list) {
        for (int i = 0; i < list.size(); i++) {
            list.get(i).setAnalysisVisible(true);

            if (list.get(i).getSubTestPaperContent() != null && !list.get(i).getSubTestPaperContent().isEmpty()) {
                list.get(i).setCurrentItemPosition(-1);
                for (int j = 0; j < list.get(i).getSubTestPaperContent().size(); j++) {
                    list.get(i).getSubTestPaperContent().get(j).setAnalysisVisible(true);
                }
            }
        }

        if(((KETTest12nActivity) getActivity()).getTestFragment()!=null&&((KETTest12nActivity) getActivity()).getTestFragment().getAdapter()!=null){
            ((KETTest12nActivity) getActivity()).getTestFragment().getAdapter().notifyDataSetChanged();
        }


        if (adapter != null) {//更新

            adapter.notifyDataSetChanged();


        }


    }

    /**
     * Shows the test page at the first question and, through child 0, at its first sub-question;
     * the null checks let it run before the pager or the test fragment exists.
     */
    private void changeToTestFragment() {
        if (((KETTest12nActivity) getActivity()).getViewPager() != null) {
            ((KETTest12nActivity) getActivity()).getViewPager().setCurrentItem(0);
        }

        if (((KETTest12nActivity) getActivity()).getTestFragment() != null) {
            ((KETTest12nActivity) getActivity()).getTestFragment().setRecyclerViewPosition(0, 0);
        }
    }

    private void submitAnswer(List<PaperPraxisBean.ContentBean> list) {
        // This is an alias of list, not a copy, so the timing and answer changes below are written
        // into the activity's own items.
        List<PaperPraxisBean.ContentBean> submitList = list;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getSubTestPaperContent() != null && !list.get(i).getSubTestPaperContent().isEmpty()) {
                if (submitList.get(i).getCurrentItemPosition() != -1) {//需要记录
                    // Closes the open answer span as in submitAnalysisTime, but then moves start
                    // up to end instead of resetting the cursor. The sub-question keeps timing
                    // from now, and the closed span is not counted twice.
                    submitList.get(i).getSubTestPaperContent().get(submitList.get(i).getCurrentItemPosition()).setEndAnswerTime(System.currentTimeMillis());
                    submitList.get(i).getSubTestPaperContent().get(submitList.get(i).getCurrentItemPosition()).setTotalAnswerTime(submitList.get(i).getSubTestPaperContent().get(submitList.get(i).getCurrentItemPosition()).getTotalAnswerTime()
                            + (submitList.get(i).getSubTestPaperContent().get(submitList.get(i).getCurrentItemPosition()).getEndAnswerTime() - submitList.get(i).getSubTestPaperContent().get(submitList.get(i).getCurrentItemPosition()).getStartAnswerTime()));
                    submitList.get(i).getSubTestPaperContent().get(submitList.get(i).getCurrentItemPosition()).setStartAnswerTime(submitList.get(i).getSubTestPaperContent().get(submitList.get(i).getCurrentItemPosition()).getEndAnswerTime());
                }

                // An unanswered sub-question leaves an empty slot, so answers "1", none and "3"
                // give "1,,3", keeping positions aligned with the times string.
                String ans = "", loadTime = "";
                for (int j = 0; j < submitList.get(i).getSubTestPaperContent().size(); j++) {//需要记录答题时长
                    if (j == submitList.get(i).getSubTestPaperContent().size() - 1) {
                        ans += (TextUtils.isEmpty(submitList.get(i).getSubTestPaperContent().get(j).getCurrentAnsIndex()) ? "" : submitList.get(i).getSubTestPaperContent().get(j).getCurrentAnsIndex());
                        loadTime += String.valueOf(submitList.get(i).getSubTestPaperContent().get(j).getTotalAnswerTime());
                    } else {
                        ans = ans + (TextUtils.isEmpty(submitList.get(i).getSubTestPaperContent().get(j).getCurrentAnsIndex()) ? "" : submitList.get(i).getSubTestPaperContent().get(j).getCurrentAnsIndex()) + ",";
                        loadTime += String.valueOf(submitList.get(i).getSubTestPaperContent().get(j).getTotalAnswerTime()) + ",";
                    }
                }

                // The joined strings overwrite the question's own answer and time fields;
                // questions without sub-questions are sent with whatever those fields already
                // hold.
                submitList.get(i).setCurrentAnsIndex(ans);
                submitList.get(i).setDoPraxis(loadTime);
            }
        }

        JSONArray jsonArray = new JSONArray();

        for (int i = 0; i < submitList.size(); i++) {
            JSONObject obj = new JSONObject();
            try {
                obj.put("itemId", submitList.get(i).getItemId());
                obj.put("itemType", submitList.get(i).getItemType());
                // Null or empty answers are sent as "", so the userAnsIndex key is present in
                // every object.
                obj.put("userAnsIndex", TextUtils.isEmpty(submitList.get(i).getCurrentAnsIndex()) ? "" : submitList.get(i).getCurrentAnsIndex());
                obj.put("standerAns", submitList.get(i).getAnswerIndex());
                obj.put("doPraxisTime", submitList.get(i).getDoPraxis());
                jsonArray.put(obj);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }


        // The item type is read from the first question, so the list must not be empty; get(0)
        // throws if it is.
        getUserApi().submitTest4OnePraxis(SpUtils.getPrDeviceId(), "", "1", submitList.get(0).getItemType(), jsonArray.toString())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResult<AdaptivePraxisSubmitBackBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        sheetFragSubmitDialog = new XPopup.Builder(getActivity()).hasShadowBg(false).dismissOnTouchOutside(false).asLoading().show();
                    }

                    @Override
                    public void onNext(HttpResult<AdaptivePraxisSubmitBackBean> adaptivePraxisSubmitBackBeanHttpResult) {

                        if (sheetFragSubmitDialog != null && sheetFragSubmitDialog.isShow()) {
                            sheetFragSubmitDialog.dismiss();
                            sheetFragSubmitDialog = null;
                        }
                        if (getActivity() == null) return;

                        // Only status 200 with a non-null result counts as success; anything else
                        // shows a failure toast and leaves the submit button in place for another
                        // try.
                        if (adaptivePraxisSubmitBackBeanHttpResult.getStatus() == 200 && adaptivePraxisSubmitBackBeanHttpResult.getResult() != null) {
                            mSubmitBackBean = adaptivePraxisSubmitBackBeanHttpResult.getResult();
                            tvSubmit.setVisibility(View.GONE);
                            llOperate.setVisibility(View.VISIBLE);
                            // Reveals analysis on the same items that were just submitted, then
                            // posts a refresh event and passes the result to the activity's task
                            // tab.
                            setAnalysisVisibleTrue(submitList);
                            EventBus.getDefault().post(new RefreshCurrentTiKuDataEvent());
                            ((KETTest12nActivity) getActivity()).updateTaskTabInfo(mSubmitBackBean);
                        } else {
                            ToastUtils.showShort(getActivity(), "请求失败");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (sheetFragSubmitDialog != null && sheetFragSubmitDialog.isShow()) {
                            sheetFragSubmitDialog.dismiss();
                            sheetFragSubmitDialog = null;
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
