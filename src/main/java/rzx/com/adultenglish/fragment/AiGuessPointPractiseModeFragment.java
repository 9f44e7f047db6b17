/*
 * Shows a pull-to-refresh, always-expanded list of practice-mode exercise groups for the course of
 * the host AiGuessPointActivity, which the list requests and the group taps reach by casting
 * getActivity(). A refresh first fetches the course's exercise types and joins their item types
 * into one comma-separated string. That string is sent to a second request that returns the
 * grouped list. Only the first request opens the loading popup, and whichever step ends the chain
 * closes that popup and the refresh header. Tapping a group opens the practice test screen, and
 * tapping a child fetches its knowledge-point detail and opens a video or HTML viewer. All three
 * requests add their subscriptions to one CompositeDisposable, which onDestroyView clears.
 */
package rzx.com.adultenglish.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import butterknife.BindView;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rzx.com.adultenglish.R;
import rzx.com.adultenglish.activity.AiGuessPointActivity;
import rzx.com.adultenglish.activity.AiGuessPractiseModeTestActivity;
import rzx.com.adultenglish.activity.HtmlAnalysisActivity;
import rzx.com.adultenglish.activity.VideoAnalysisActivity;
import rzx.com.adultenglish.adapter.AiGuessPointPractiseModeListAdapter;
import rzx.com.adultenglish.base.LazyBaseFragment;
import rzx.com.adultenglish.bean.AiGuessPractiseModeListBean;
import rzx.com.adultenglish.bean.HttpResult;
import rzx.com.adultenglish.bean.KnowAnalysisDetailBean;
import rzx.com.adultenglish.bean.TypesBean;
import rzx.com.adultenglish.utils.SpUtils;
import rzx.com.adultenglish.utils.ToastUtils;

public class AiGuessPointPractiseModeFragment extends LazyBaseFragment {

    @BindView(R.id.smartRefreshLayout)
    SmartRefreshLayout smartRefreshLayout;
    @BindView(R.id.tv_no_data)
    TextView noDataTip;
    @BindView(R.id.expandableListView)
    ExpandableListView listView;
    /**
     * Created on the first non-null list and kept afterwards, so later refreshes swap its data
     * instead of building a new adapter.
     */
    AiGuessPointPractiseModeListAdapter mAdapter = null;
    /**
     * Loading popup for the two-step list load. Each close path checks isShow() first, so several
     * paths can try to close it without a second dismiss.
     */
    public BasePopupView queryDialog;
    /**
     * Separate popup for the knowledge-point detail request, so a child tap never closes the list
     * popup or is closed by it.
     */
    public BasePopupView queryKnowIdDetailDialog;
    private final CompositeDisposable mDisposables = new CompositeDisposable();

    @Override
    protected int initLayoutId() {
        return R.layout.fragment_ai_guess_point_type_mode;
    }

    @Override
    protected void initViewConfig() {
        // Every pull-down, including the one started by autoRefresh in loadNetData, restarts the
        // whole load from the exercise-type request.
        smartRefreshLayout.setOnRefreshListener(refreshLayout -> getExerciseTypeString());
    }

    @Override
    protected void loadNetData() {
        // Bound views are null before binding and after unbind, so the refresh is skipped then.
        // Going through autoRefresh shows the header and reaches the same refresh listener, which
        // leaves a single entry point for loading.
        if (smartRefreshLayout != null) {
            smartRefreshLayout.autoRefresh();
        }
    }

    @Override
    public void onDestroyView() {
        // Disposing the in-flight requests stops their callbacks from touching views that are
        // about to be unbound. Open popups are dismissed so they do not outlive the view.
        mDisposables.clear();
        if (queryDialog != null && queryDialog.isShow()) {
            queryDialog.dismiss();
        }
        if (queryKnowIdDetailDialog != null && queryKnowIdDetailDialog.isShow()) {
            queryKnowIdDetailDialog.dismiss();
        }
        super.onDestroyView();
    }

    /**
     * First step of the load. On a non-empty 200 result it hands off to getPractiseModeList and
     * leaves the header and popup open. Every other outcome closes them here and shows the no-data
     * tip.
     */
    private void getExerciseTypeString() {
        // Sends the device id and the host's course server id. The work runs on a new thread and
        // results arrive on the main thread, where the views are touched.
        getOneApi().postObtainExerciseTypes(SpUtils.getPrDeviceId(), ((AiGuessPointActivity) getActivity()).getCourseServerId())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResult<List<TypesBean>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // The disposable is registered before the popup is shown, so onDestroyView
                        // can cancel the request even while it is still loading.
                        mDisposables.add(d);
                        queryDialog = new XPopup.Builder(getActivity())
                                .hasShadowBg(false)
                                .dismissOnTouchOutside(false)
                                .asLoading()
                                .show();
                    }

                    @Override
                    public void onNext(HttpResult<List<TypesBean>> httpResult) {
                        if (httpResult.getStatus() == 200) {
                            if (httpResult.getResult() != null && !httpResult.getResult().isEmpty()) {
                                // Builds a comma list with no trailing comma: only the last index
                                // skips the separator. For example, types "A", "B", "C" give
                                // "A,B,C", and a single type "A" gives just "A".
                                String exerciseTypeString = "";
                                for (int i = 0; i < httpResult.getResult().size(); i++) {
                                    if (i == httpResult.getResult().size() - 1) {
                                        exerciseTypeString = exerciseTypeString + httpResult.getResult().get(i).getItemType();
                                    } else {
                                        exerciseTypeString = exerciseTypeString + httpResult.getResult().get(i).getItemType() + ",";
                                    }
                                }
                                // The popup and the refresh header stay open here. The second
                                // request closes them in its onError or onComplete.
                                getPractiseModeList(exerciseTypeString);
                            } else {
                                // A 200 status with a null or empty type list means there is
                                // nothing to load, so the chain ends here with the no-data tip.
                                if (smartRefreshLayout != null && smartRefreshLayout.isRefreshing()) {
                                    smartRefreshLayout.finishRefresh();
                                }
                                if (queryDialog != null && queryDialog.isShow()) {
                                    queryDialog.dismiss();
                                }
                                setDataToView(null);
                            }
                        } else {
                            // A status other than 200 ends the chain the same way as an empty
                            // list.
                            if (smartRefreshLayout != null && smartRefreshLayout.isRefreshing()) {
                                smartRefreshLayout.finishRefresh();
                            }
                            if (queryDialog != null && queryDialog.isShow()) {
                                queryDialog.dismiss();
                            }
                            setDataToView(null);

                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed type request never reaches the second step, so the header, the
                        // popup and the empty state are handled here.
                        if (smartRefreshLayout != null && smartRefreshLayout.isRefreshing()) {
                            smartRefreshLayout.finishRefresh();
                        }
                        if (queryDialog != null && queryDialog.isShow()) {
                            queryDialog.dismiss();
                        }
                        setDataToView(null);
                    }

                    // Closing is done inside onNext, because the success path must leave the popup
                    // open for the second request.
                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 加载题库
     */
    private void getPractiseModeList(String exerciseTypeName) {
        // The endpoint URL is the host's base URL plus a fixed path. The comma-joined types from
        // the first step go in as the exercise type name.
        getOneApi().aiGuessPractiseModeList(((AiGuessPointActivity) getActivity()).getBaseUrl() + "/ai/yati/listPracticeMode", SpUtils.getPrDeviceId(), exerciseTypeName)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResult<List<AiGuessPractiseModeListBean>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // No popup is opened here, because the one from the type request is still
                        // showing.
                        mDisposables.add(d);
                    }

                    @Override
                    public void onNext(HttpResult<List<AiGuessPractiseModeListBean>> httpResult) {
                        // Only a 200 status with a non-empty list changes the view. In any other
                        // case the list is left as it was, and onComplete only closes the header
                        // and the popup.
                        if (httpResult.getStatus() == 200) {
                            if(httpResult.getResult()!=null&&!httpResult.getResult().isEmpty()){
                                setDataToView(httpResult.getResult());
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                     // A failed list request shows the no-data tip. onComplete is not called after
                     // onError, so the refresh header and the popup are closed here.
                     if (smartRefreshLayout != null && smartRefreshLayout.isRefreshing()) {
                         smartRefreshLayout.finishRefresh();
                     }
                     if (queryDialog != null && queryDialog.isShow()) {
                         queryDialog.dismiss();
                     }
                     setDataToView(null);
                    }

                    @Override
                    public void onComplete() {
                        // A normal finish of the second request ends the whole refresh chain,
                        // closing both the header and the popup that the first request opened.
                        if (smartRefreshLayout != null && smartRefreshLayout.isRefreshing()) {
                            smartRefreshLayout.finishRefresh();
                        }
                        if (queryDialog != null && queryDialog.isShow()) {
                            queryDialog.dismiss();
                        }
                    }
                });
    }
/**
 * A null list shows the no-data tip and hides the list. A non-null list builds or refreshes the
 * adapter, expands every group, blocks group collapse, and sets the click listener again.
 */
private void setDataToView(List<AiGuessPractiseModeListBean> mList){
    if (mList==null) {
        noDataTip.setVisibility(View.VISIBLE);
        listView.setVisibility(View.GONE);
    } else {
        noDataTip.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
        // The first data creates the adapter and attaches it. Later data goes through
        // resetDataList and notifyDataSetChanged on the same adapter.
        if(mAdapter==null){
            mAdapter = new AiGuessPointPractiseModeListAdapter(getActivity(),mList);
            listView.setAdapter(mAdapter);
        }else{
            mAdapter.resetDataList(mList);
            mAdapter.notifyDataSetChanged();
        }
//展开所有
        for (int i = 0; i <mList.size(); i++)
            listView.expandGroup(i);

        //当点击一级列表的时候，不能关闭列表，确保所有列表一直展开，当然如果想实现其他效果，不需要关闭就不管了
        listView.setOnGroupClickListener((parent, v, groupPosition, id) -> true);
        // The listener reads mAdapter's group data at click time rather than capturing mList, so
        // taps after a refresh use the latest data.
        mAdapter.setListener(new AiGuessPointPractiseModeListAdapter.ExListListener() {
            @Override
            public void onGroupClick(int groupPosition) {
                // A group tap opens the practice test screen. It passes the host's course id,
                // sub-course id, question-bank course id and base URL, plus the tapped group's
                // exercise name as the title and its exercise type.
                Intent intent = new Intent(getActivity(),AiGuessPractiseModeTestActivity.class);

                Bundle bundle=new Bundle();
                bundle.putString("key_CourseId",  ((AiGuessPointActivity)getActivity()).getCourseId());
                bundle.putString("key_SubCourseId",  ((AiGuessPointActivity)getActivity()).getSubCourseId());
                bundle.putString("key_tkCourseId",  ((AiGuessPointActivity)getActivity()).getTkCourseId());
                bundle.putString("key_ai_guess_title", mAdapter.getGroupDataList().get(groupPosition).getExerciseName());
                bundle.putString("key_baseUrl",  ((AiGuessPointActivity)getActivity()).getBaseUrl());
                bundle.putString("key_exercise", mAdapter.getGroupDataList().get(groupPosition).getExerciseType());
                intent.putExtras(bundle);
                getActivity().startActivity(intent);
            }

            @Override
            public void onChildClick(int groupPosition, int childPosition) {
            // A child tap passes that child's knowId on; getKnowIdDetail rejects an empty value.
            getKnowIdDetail(mAdapter.getGroupDataList().get(groupPosition).getList().get(childPosition).getKnowId());
            }
        });
    }

}
    /**
     * An empty or null knowId only shows a toast and sends nothing. Otherwise the body is a
     * one-element JSON array; for example, knowId "k1" becomes [{"knowId":"k1","option":""}].
     */
    public void getKnowIdDetail(String knowId) {
        if(TextUtils.isEmpty(knowId)){
            ToastUtils.showShort(getActivity(),"knowId为空");
        }else{
            JSONArray array = new JSONArray();
            JSONObject object = new JSONObject();
            try {
                object.put("knowId", knowId);
                object.put("option", "");
                array.put(object);
            } catch (JSONException e) {
                // The catch only prints the trace, so the request is still sent with whatever the
                // array holds.
                e.printStackTrace();
            }

            getUserApi().postObtainKnowAnalysisDetail(SpUtils.getPrDeviceId(), array.toString())
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<HttpResult<List<KnowAnalysisDetailBean>>>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            // Registered before the popup is shown, so onDestroyView can cancel
                            // the request while it is loading.
                            mDisposables.add(d);
                            queryKnowIdDetailDialog = new XPopup.Builder(getActivity())
                                    .hasShadowBg(false)
                                    .dismissOnTouchOutside(false)
                                    .asLoading()
                                    .show();
                        }

                        @Override
                        public void onNext(HttpResult<List<KnowAnalysisDetailBean>> httpResult) {
                            // The result is handled only while this popup is still showing, and
                            // inside dismissWith's callback. The next screen or toast therefore
                            // comes after the popup has closed.
                            if (queryKnowIdDetailDialog != null && queryKnowIdDetailDialog.isShow()) {
                                queryKnowIdDetailDialog.dismissWith(() -> {

                                    if (httpResult.getStatus() == 200) {
                                        if (httpResult.getResult() != null && !httpResult.getResult().isEmpty()) {
                                            //视频类型 ==1    pdf  ppt文档    ==2   图文==6

                                            if (httpResult.getResult().get(0).getResType() != null && httpResult.getResult().get(0).getResType().equals("1")) {
                                                Intent intent = new Intent(getActivity(), VideoAnalysisActivity.class);
                                                Bundle bundle = new Bundle();//创建Bundle对象
                                                bundle.putString("flag_video_URL", httpResult.getResult().get(0).getResUrl());
                                                intent.putExtras(bundle);//装入
                                                getActivity().startActivity(intent);
                                            } else if (httpResult.getResult().get(0).getResType() != null && httpResult.getResult().get(0).getResType().equals("2")) {
                                                Intent intent = new Intent(getActivity(), HtmlAnalysisActivity.class);
                                                Bundle bundle = new Bundle();//创建Bundle对象
                                                bundle.putString("res_title", httpResult.getResult().get(0).getKnowName());
                                                bundle.putString("res_type", httpResult.getResult().get(0).getResType());
                                                bundle.putString("web_url", httpResult.getResult().get(0).getResUrl());
                                                intent.putExtras(bundle);//装入
                                                getActivity().startActivity(intent);

                                            } else if (httpResult.getResult().get(0).getResType() != null && httpResult.getResult().get(0).getResType().equals("6")) {
                                                Intent intent = new Intent(getActivity(), HtmlAnalysisActivity.class);
                                                Bundle bundle = new Bundle();//创建Bundle对象
                                                bundle.putString("res_title", httpResult.getResult().get(0).getKnowName());
                                                bundle.putString("res_type", httpResult.getResult().get(0).getResType());
                                                bundle.putString("web_url", httpResult.getResult().get(0).getPicTextContent());
                                                intent.putExtras(bundle);//装入
                                                getActivity().startActivity(intent);

                                            }
                                        } else {
                                            // An empty result and a non-200 status both end in the
                                            // same short toast.
                                            ToastUtils.showShort(getActivity(), "暂无数据");
                                        }
                                    } else {
                                        ToastUtils.showShort(getActivity(), "暂无数据");
                                    }
                                });
                            }


                        }

                        @Override
                        public void onError(Throwable e) {
                            // On failure the popup is closed here, because onComplete does not run
                            // after onError, and a failure toast is shown.
                            if (queryKnowIdDetailDialog != null && queryKnowIdDetailDialog.isShow()) {
                                queryKnowIdDetailDialog.dismiss();
                            }
                            ToastUtils.showShort(getActivity(), "请求失败");
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }

    }

}
