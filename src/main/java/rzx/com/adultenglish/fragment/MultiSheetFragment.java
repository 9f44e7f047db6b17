/*
 * Shows the answer sheet for a test paper held by the host AdaptiveTestMn2nActivity, as an
 * expandable list with every group expanded. Tapping a group or grid cell moves the host's
 * ViewPager to page 0 and scrolls the test fragment to that question. Submit closes any running
 * answer timer and writes comma-joined answers and times into each item. It then posts a JSON
 * array and, on status 200, keeps the result, shows the operate row, turns on analysis and updates
 * the host. Again sends the analysis viewing times and then passes the kept result to the host's
 * go2NewActivity, whether the request succeeds or fails.
 */
package rzx.com.adultenglish.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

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
import rzx.com.adultenglish.activity.AdaptiveTestMn2nActivity;
import rzx.com.adultenglish.adapter.TestSheetExpandableListViewAdapter;
import rzx.com.adultenglish.base.BaseFragment;
import rzx.com.adultenglish.bean.AdaptivePraxisSubmitBackBean;
import rzx.com.adultenglish.bean.HttpResult;
import rzx.com.adultenglish.bean.PaperPraxisBean;
import rzx.com.adultenglish.eventBus.RefreshCurrentTiKuDataEvent;
import rzx.com.adultenglish.utils.SpUtils;
import rzx.com.adultenglish.utils.ToastUtils;

/**
 * onCreate, the click handlers and the callbacks all cast getActivity() to
 * AdaptiveTestMn2nActivity with no type check, so any other host throws ClassCastException.
 */
public class MultiSheetFragment extends BaseFragment {

    /**
     * Read once in onCreate and used only to build the adapter and expand the groups; onClick
     * reads the content list from the host again instead.
     */
    PaperPraxisBean mTestPaperBean;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // If the host returns null here, initViewConfig builds no adapter, and the adapter null
        // checks in setUserVisibleHint and setAnalysisVisibleTrue turn those refreshes into
        // no-ops.
        mTestPaperBean = ((AdaptiveTestMn2nActivity) getActivity()).getTestPagerBean();
    }

    public MultiSheetFragment() {
    }

    @Override
    protected void loadNetData() {

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The refresh runs before super, so the sheet shows answers chosen on the test page since
        // it was last visible; hiding the page refreshes nothing.
        if (isVisibleToUser) {
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    protected void initViewConfig() {

        if (mTestPaperBean == null) {
            return;
        }

        adapter = new TestSheetExpandableListViewAdapter(getActivity(), mTestPaperBean);
        adapter.setGridViewListener(new TestSheetExpandableListViewAdapter.GridViewListener() {

            // Grid cells stand for sub-questions: this switches to page 0 and then places the test
            // fragment at group parentPos and child childPos.
            @Override
            public void onItemGridChildClick(int parentPos, int childPos) {
                ((AdaptiveTestMn2nActivity) getActivity()).getViewPager().setCurrentItem(0);
                ((AdaptiveTestMn2nActivity) getActivity()).getTestFragment().setRecyclerViewPosition(parentPos, childPos);
            }
        });
        listView.setAdapter(adapter);
        for (int i = 0; i < mTestPaperBean.getContent().size(); i++) {
            listView.expandGroup(i);//group全部展开
        }
        listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                ((AdaptiveTestMn2nActivity) getActivity()).getViewPager().setCurrentItem(0);
                ((AdaptiveTestMn2nActivity) getActivity()).getTestFragment().setRecyclerViewPosition(groupPosition);
                // Returning true consumes the click, so the group does not collapse and stays
                // expanded while the host jumps to that group's question.
                return true;
            }
        });
    }

    TestSheetExpandableListViewAdapter adapter;

    @Override
    protected int initLayoutId() {
        return R.layout.fragment_sheet;
    }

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

    @OnClick({R.id.tv_submit, R.id.tv_view_analysis, R.id.tv_again})
    public void onClick(View view) {
        // The list is taken from the host at click time, so the timing and answer code edits the
        // ContentBean objects the host returns, not the onCreate snapshot.
        List<PaperPraxisBean.ContentBean> mSubmitList = ((AdaptiveTestMn2nActivity) getActivity()).getTestPagerBean().getContent();
        switch (view.getId()) {
            case R.id.tv_submit:
                submitAnswer(mSubmitList);

                break;
            case R.id.tv_view_analysis:
                changeToTestFragment();

                break;
            case R.id.tv_again:
                submitAnalysisTime(mSubmitList);
                break;
        }
    }

    /**
     * Builds one comma-joined string of totalAnalysisTime values per item, in sub-question order,
     * and sends it with the item id.
     */
    private void submitAnalysisTime(List<PaperPraxisBean.ContentBean> mSubmitList) {
        String[] strs = new String[mSubmitList.size()];
        for (int i = 0; i < mSubmitList.size(); i++) {
            // Items with null or empty sub content keep "", so strs stays aligned with mSubmitList
            // indices for the JSON loop below.
            strs[i] = "";
            if (mSubmitList.get(i).getSubTestPaperContent() == null || mSubmitList.get(i).getSubTestPaperContent().isEmpty()) {
                continue;
            }

            // A currentItemPosition other than -1 marks a sub-question whose analysis is still
            // being timed. Its open interval is added to the total and the position reset to -1,
            // so it is not counted twice. Example: total 2000, start 10000 and end 13000 give a
            // total of 5000.
            if (mSubmitList.get(i).getCurrentItemPosition() != -1) { //做题并且未中途离开该题
                mSubmitList.get(i).getSubTestPaperContent().get(mSubmitList.get(i).getCurrentItemPosition()).setEndAnalysisTime(System.currentTimeMillis());
                mSubmitList.get(i).getSubTestPaperContent().get(mSubmitList.get(i).getCurrentItemPosition()).setTotalAnalysisTime(mSubmitList.get(i).getSubTestPaperContent().get(mSubmitList.get(i).getCurrentItemPosition()).getTotalAnalysisTime()
                        + mSubmitList.get(i).getSubTestPaperContent().get(mSubmitList.get(i).getCurrentItemPosition()).getEndAnalysisTime() - mSubmitList.get(i).getSubTestPaperContent().get(mSubmitList.get(i).getCurrentItemPosition()).getStartAnalysisTime());
                mSubmitList.get(i).setCurrentItemPosition(-1);
            }


            // Example: three sub-questions with totals 5000, 0 and 1200 give "5000,0,1200"; the
            // last value gets no trailing comma.
            for (int j = 0; j < mSubmitList.get(i).getSubTestPaperContent().size(); j++) {
                if (j == mSubmitList.get(i).getSubTestPaperContent().size() - 1) {
                    strs[i] = strs[i] + mSubmitList.get(i).getSubTestPaperContent().get(j).getTotalAnalysisTime();
                } else {
                    strs[i] = strs[i] + mSubmitList.get(i).getSubTestPaperContent().get(j).getTotalAnalysisTime() + ",";
                }
            }
        }

        JSONArray arr = new JSONArray();
        for (int i = 0; i < mSubmitList.size(); i++) {
            JSONObject object = new JSONObject();
            try {
                // A JSONException skips only that item, so the array can end up with fewer entries
                // than mSubmitList.
                object.put("itemId", mSubmitList.get(i).getItemId());
                object.put("viewAnalysisTime", strs[i]);
                arr.put(object);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        //再做一遍之前，调用接口保存查看解析的时间
        getUserApi()
                .saveViewAnalysisTime(SpUtils.getPrDeviceId(), arr.toString())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResult<Object>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // dismissOnTouchOutside(false) keeps the loading popup up until onNext
                        // or onError dismisses it.
                        submitAnalysisDialog = new XPopup.Builder(getActivity()).hasShadowBg(false).dismissOnTouchOutside(false).asLoading()
                                .show();
                    }

                    // The response body is not read; the host gets mSubmitBackBean, which only a
                    // successful submit in this fragment sets.
                    @Override
                    public void onNext(HttpResult<Object> submitBackBeanHttpResult) {

                        if (submitAnalysisDialog != null && submitAnalysisDialog.isShow()) {
                            submitAnalysisDialog.dismiss();
                            submitAnalysisDialog = null;
                        }
                        // Stops if the fragment was detached while the request ran, since
                        // getActivity() is then null.
                        if (getActivity() == null) return;

                        ((AdaptiveTestMn2nActivity) getActivity()).go2NewActivity(mSubmitBackBean);
                    }

                    // A failed save still goes on to go2NewActivity with the same bean, so an
                    // error does not block the again flow.
                    @Override
                    public void onError(Throwable e) {
                        if (submitAnalysisDialog != null && submitAnalysisDialog.isShow()) {
                            submitAnalysisDialog.dismiss();
                            submitAnalysisDialog = null;
                        }
                        if (getActivity() == null) return;
                        ((AdaptiveTestMn2nActivity) getActivity()).go2NewActivity(mSubmitBackBean);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Loading popups for the two requests; each is shown in onSubscribe and dismissed and cleared
     * in that request's onNext or onError.
     */
    BasePopupView sheetFragSubmitDialog, submitAnalysisDialog;

    /**
     * Set only by a submit response with status 200 and a non-null result, and read by the again
     * flow.
     */
    AdaptivePraxisSubmitBackBean mSubmitBackBean;

    /**
     * Puts every item, and each sub-question of items that have sub content, into analysis mode.
     * It resets their currentItemPosition to -1 so no answer timer stays open. It then refreshes
     * the test fragment's adapter and this sheet's adapter, each only if it exists.
     */
    private void setAnalysisVisibleTrue(List<PaperPraxisBean.ContentBean> mSubmitList) {
        for (int i = 0; i < mSubmitList.size(); i++) {
            mSubmitList.get(i).setAnalysisVisible(true);
            if (mSubmitList.get(i).getSubTestPaperContent() != null && !mSubmitList.get(i).getSubTestPaperContent().isEmpty()) {
                mSubmitList.get(i).setCurrentItemPosition(-1);
                for (int j = 0; j < mSubmitList.get(i).getSubTestPaperContent().size(); j++) {
                    mSubmitList.get(i).getSubTestPaperContent().get(j).setAnalysisVisible(true);
                }
            }
        }
        if (((AdaptiveTestMn2nActivity) getActivity()).getTestFragment() != null && ((AdaptiveTestMn2nActivity) getActivity()).getTestFragment().getAdapter() != null) {
            ((AdaptiveTestMn2nActivity) getActivity()).getTestFragment().getAdapter().notifyDataSetChanged();
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Goes back to the test page at group 0, child 0 for reviewing analysis; each host getter is
     * null-checked before use.
     */
    private void changeToTestFragment() {
        if (((AdaptiveTestMn2nActivity) getActivity()).getViewPager() != null) {
            ((AdaptiveTestMn2nActivity) getActivity()).getViewPager().setCurrentItem(0);
        }

        if (((AdaptiveTestMn2nActivity) getActivity()).getTestFragment() != null) {
            ((AdaptiveTestMn2nActivity) getActivity()).getTestFragment().setRecyclerViewPosition(0, 0);
        }
    }

    /**
     * For each item with sub content, closes any running answer timer and writes comma-joined user
     * answers and answer times into the item, then sends one JSON object per item. Items without
     * sub content keep whatever currentAnsIndex and doPraxis they already had.
     */
    private void submitAnswer(List<PaperPraxisBean.ContentBean> mSubmitList) {

        for (int position = 0; position < mSubmitList.size(); position++) {
            if (mSubmitList.get(position).getSubTestPaperContent() == null || mSubmitList.get(position).getSubTestPaperContent().isEmpty()) {
                continue;
            }

            // Adds the open interval to totalAnswerTime, then moves startAnswerTime to the end
            // time, so the sub-question keeps being timed and a second submit counts only the time
            // since this one. Example: total 4000, start 20000 and end 26000 give a total of 10000
            // and a start of 26000.
            if (mSubmitList.get(position).getCurrentItemPosition() != -1) {
                mSubmitList.get(position).getSubTestPaperContent().get(mSubmitList.get(position).getCurrentItemPosition()).setEndAnswerTime(System.currentTimeMillis());
                mSubmitList.get(position).getSubTestPaperContent().get(mSubmitList.get(position).getCurrentItemPosition()).setTotalAnswerTime(mSubmitList.get(position).getSubTestPaperContent().get(mSubmitList.get(position).getCurrentItemPosition()).getTotalAnswerTime()
                        + mSubmitList.get(position).getSubTestPaperContent().get(mSubmitList.get(position).getCurrentItemPosition()).getEndAnswerTime() - mSubmitList.get(position).getSubTestPaperContent().get(mSubmitList.get(position).getCurrentItemPosition()).getStartAnswerTime());
                mSubmitList.get(position).getSubTestPaperContent().get(mSubmitList.get(position).getCurrentItemPosition()).setStartAnswerTime(mSubmitList.get(position).getSubTestPaperContent().get(mSubmitList.get(position).getCurrentItemPosition()).getEndAnswerTime());
            }
            String strUserIndex = "";
            String strDoPraxisTime = "";
            // Empty answers become empty slots: answers "A", null and "C" with times 3000, 0 and
            // 5000 give "A,,C" and "3000,0,5000".
            for (int j = 0; j < mSubmitList.get(position).getSubTestPaperContent().size(); j++) {
                if (j == mSubmitList.get(position).getSubTestPaperContent().size() - 1) {
                    strUserIndex = strUserIndex + ((TextUtils.isEmpty(mSubmitList.get(position).getSubTestPaperContent().get(j).getCurrentAnsIndex()) ? "" : mSubmitList.get(position).getSubTestPaperContent().get(j).getCurrentAnsIndex()));
                    strDoPraxisTime = strDoPraxisTime + mSubmitList.get(position).getSubTestPaperContent().get(j).getTotalAnswerTime();
                } else {
                    strUserIndex = strUserIndex + ((TextUtils.isEmpty(mSubmitList.get(position).getSubTestPaperContent().get(j).getCurrentAnsIndex()) ? "" : mSubmitList.get(position).getSubTestPaperContent().get(j).getCurrentAnsIndex())) + ",";
                    strDoPraxisTime = strDoPraxisTime + mSubmitList.get(position).getSubTestPaperContent().get(j).getTotalAnswerTime() + ",";
                }
            }

            mSubmitList.get(position).setCurrentAnsIndex(strUserIndex);
            mSubmitList.get(position).setDoPraxis(strDoPraxisTime);
        }

        JSONArray arr = new JSONArray();
        for (int i = 0; i < mSubmitList.size(); i++) {
            JSONObject object = new JSONObject();
            try {
                object.put("itemId", mSubmitList.get(i).getItemId());
                object.put("itemType", mSubmitList.get(i).getItemType());
                // TextUtils.isEmpty also catches null, so a null answer is sent as "".
                object.put("userAnsIndex", TextUtils.isEmpty(mSubmitList.get(i).getCurrentAnsIndex()) ? ("") : (mSubmitList.get(i).getCurrentAnsIndex()));
                object.put("standerAns", mSubmitList.get(i).getAnswerIndex());
                object.put("doPraxisTime", mSubmitList.get(i).getDoPraxis());
                arr.put(object);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // The first item's type is sent for the whole request, so the list must not be empty here,
        // or get(0) throws.
        getUserApi()
                .submitTest4OnePraxis(SpUtils.getPrDeviceId(), "", "1", mSubmitList.get(0).getItemType(), arr.toString())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResult<AdaptivePraxisSubmitBackBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        sheetFragSubmitDialog = new XPopup.Builder(getActivity()).hasShadowBg(false).dismissOnTouchOutside(false).asLoading().show();
                    }

                    @Override
                    public void onNext(HttpResult<AdaptivePraxisSubmitBackBean> submitBackBeanHttpResult) {
                        if (sheetFragSubmitDialog != null && sheetFragSubmitDialog.isShow()) {
                            sheetFragSubmitDialog.dismiss();
                            sheetFragSubmitDialog = null;
                        }
                        if (getActivity() == null) return;

                        // Only status 200 with a non-null result counts as success; any other
                        // status or a null result shows the failure toast and leaves the submit
                        // button shown and analysis hidden.
                        if (submitBackBeanHttpResult.getStatus() == 200 && submitBackBeanHttpResult.getResult() != null) {
                            mSubmitBackBean = submitBackBeanHttpResult.getResult();

                            // Hiding the submit button and showing the operate row with
                            // view-analysis and again means submit cannot be pressed again after a
                            // success.
                            tvSubmit.setVisibility(View.GONE);
                            llOperate.setVisibility(View.VISIBLE);

                            //更新视图变成可以查看解析
                            setAnalysisVisibleTrue(mSubmitList);

                            // Tells EventBus subscribers to reload; the host's tab info is then
                            // updated with the returned bean.
                            EventBus.getDefault().post(new RefreshCurrentTiKuDataEvent());

                            ((AdaptiveTestMn2nActivity) getActivity()).updateTaskTabInfo(mSubmitBackBean);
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
                        // On error only the toast appears; the answer strings already written into
                        // the items stay, and a retry rebuilds them from the sub-questions.
                        if (getActivity() == null) return;
                        ToastUtils.showShort(getActivity(), "请求失败");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
