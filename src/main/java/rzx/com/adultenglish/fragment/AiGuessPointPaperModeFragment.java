/*
 * Loads the list of AI guess paper-mode titles for this device, shows them in a three-column grid,
 * and opens the test activity for the tapped title. Loading goes through pull-to-refresh:
 * loadNetData starts autoRefresh, whose listener calls getPaperModeList, and the response fills
 * the grid, shows the empty tip, or shows a toast. Course ids and the base URL come from the host
 * AiGuessPointActivity and are passed on in the intent extras. The request's Disposable is kept so
 * onDestroyView can cancel it.
 */
package rzx.com.adultenglish.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import rzx.com.adultenglish.R;
import rzx.com.adultenglish.activity.AiGuessPaperModeTestActivity;
import rzx.com.adultenglish.activity.AiGuessPointActivity;
import rzx.com.adultenglish.adapter.AiGuessPaperModeListAdapter;
import rzx.com.adultenglish.base.LazyBaseFragment;
import rzx.com.adultenglish.bean.HttpResult;
import rzx.com.adultenglish.utils.SpUtils;
import rzx.com.adultenglish.utils.ToastUtils;

public class AiGuessPointPaperModeFragment extends LazyBaseFragment {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.tv_no_data)
    TextView noDataTip;
    @BindView(R.id.smartRefreshLayout)
    SmartRefreshLayout smartRefreshLayout;
    AiGuessPaperModeListAdapter mAdapter = null;
    /**
     * Set in onSubscribe so onDestroyView can cancel a request that is still running.
     */
    private Disposable paperModeListDisposable;

    @Override
    protected int initLayoutId() {
        return R.layout.fragment_ai_guess_point_paper_mode;
    }

    @Override
    protected void initViewConfig() {
        // Every refresh, including the one started by autoRefresh, fetches the list again.
        smartRefreshLayout.setOnRefreshListener(refreshLayout -> {
            getPaperModeList();
        });
    }

    @Override
    protected void loadNetData() {
        // Skipped when the refresh layout has not been bound yet.
        if(smartRefreshLayout != null)
            smartRefreshLayout.autoRefresh();
    }

    @Override
    public void onDestroyView() {
        // Disposing before the views go away stops onNext and onError from touching them
        // afterwards.
        if (paperModeListDisposable != null && !paperModeListDisposable.isDisposed()) {
            paperModeListDisposable.dispose();
        }
        super.onDestroyView();
    }

    private void getPaperModeList(){
        getOneApi().aiGuessPaperModeList(((AiGuessPointActivity)getActivity()).getBaseUrl()+"/ai/yati/listPaperMode",
                SpUtils.getPrDeviceId()).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResult<List<String>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        paperModeListDisposable = d;
                    }

                    @Override
                    public void onNext(HttpResult<List<String>> b) {
                        // The refresh spinner is stopped before choosing a branch, so it ends
                        // whatever the result.
                        if(smartRefreshLayout.isRefreshing())
                            smartRefreshLayout.finishRefresh();
                        // Status 200 with a non-empty list fills the grid; 200 with a null or
                        // empty list shows the empty tip; any other status shows the server
                        // message, or a default text when that is empty.
                        if (b.getStatus() == 200 && b.getResult() != null && !b.getResult().isEmpty())
                            setDataToView(b.getResult());
                        else if(b.getStatus() == 200)
                            setDataToView(null);
                        else
                            ToastUtils.showShort(getActivity(), TextUtils.isEmpty(b.getMessage())?"请求失败":b.getMessage());
                    }

                    @Override
                    public void onError(Throwable e) {
                        if(smartRefreshLayout.isRefreshing())
                            smartRefreshLayout.finishRefresh();
                        // A failed request also switches to the empty tip.
                        setDataToView(null);
                        ToastUtils.showShort(getActivity(), "请求失败");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Null switches to the empty tip; any list passed from onNext is non-empty.
     */
    private void setDataToView(List<String> dataList){
        if(dataList == null){
            noDataTip.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            return;
        }
        recyclerView.setVisibility(View.VISIBLE);
        noDataTip.setVisibility(View.GONE);
        // The adapter and its three-column grid are created once, and later refreshes put the new
        // list into the same adapter.
        if(mAdapter == null) {
            mAdapter = new AiGuessPaperModeListAdapter(getActivity(), dataList);
            recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
            recyclerView.setAdapter(mAdapter);
        }
        else{
            mAdapter.resetDataList(dataList);
            mAdapter.notifyDataSetChanged();
        }
        // The listener is set again on every load and reads the title from the adapter's current
        // list at tap time, so after a refresh pos indexes the new titles.
        mAdapter.setRvListener(pos -> {
            Intent intent=new Intent(getActivity(), AiGuessPaperModeTestActivity.class);
            Bundle bundle=new Bundle();
            bundle.putString("key_CourseId",((AiGuessPointActivity)getActivity()).getCourseId());
            bundle.putString("key_SubCourseId",((AiGuessPointActivity)getActivity()).getSubCourseId());
            bundle.putString("key_tkCourseId",((AiGuessPointActivity)getActivity()).getTkCourseId());
            bundle.putString("key_ai_guess_title", mAdapter.getDataList().get(pos));
            bundle.putString("key_baseUrl", ((AiGuessPointActivity)getActivity()).getBaseUrl());
            intent.putExtras(bundle);
            getActivity().startActivity(intent);
        });
    }


}
