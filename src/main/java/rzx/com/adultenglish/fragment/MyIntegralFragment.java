/*
 * Shows the current user's points on a pull-to-refresh screen. Each refresh fires two independent
 * requests keyed by the stored device id: one for the total and one for the itemised list. Both
 * run on a new thread and deliver their results on the main thread. Their Disposables go into one
 * shared CompositeDisposable, which is cleared when the view is destroyed. The total request owns
 * a loading popup that appears when it subscribes and closes on a result, an error or view
 * teardown, while the list request switches between the RecyclerView and the no-data tip.
 */
package rzx.com.adultenglish.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import rzx.com.adultenglish.R;
import rzx.com.adultenglish.adapter.MyIntegralListAdapter;
import rzx.com.adultenglish.base.LazyBaseFragment;
import rzx.com.adultenglish.bean.HttpResult;
import rzx.com.adultenglish.bean.MyIntegralListBean;
import rzx.com.adultenglish.utils.SpUtils;
import rzx.com.adultenglish.utils.ToastUtils;

public class MyIntegralFragment extends LazyBaseFragment {

    @BindView(R.id.smartRefreshLayout)
    SmartRefreshLayout smartRefreshLayout;
    @BindView(R.id.tv_total_score)
    TextView tvTotalScore;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.tv_no_data)
    TextView tvNoDataTip;

    /**
     * Created on the first non-empty list and reused afterwards; later lists are pushed into it
     * instead of building a new adapter.
     */
    MyIntegralListAdapter mAdapter = null;
    /**
     * Loading popup of the total request, kept so its callbacks and onDestroyView can close it; it
     * stays null until a total query subscribes while the fragment is attached.
     */
    private BasePopupView queryTotalIntegralDialog = null;
    /**
     * Holds every in-flight request; clear() disposes them but leaves the container usable for the
     * next refresh, unlike dispose().
     */
    private final CompositeDisposable mDisposables = new CompositeDisposable();

    @Override
    protected int initLayoutId() {
        return R.layout.fragment_my_integral;
    }

    @Override
    protected void initViewConfig() {
        super.initViewConfig();

        // The layout manager is set once here because setDataToRecycler only swaps the data.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        //加载列表数据等
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Both queries start together and finish independently; the list callback ends the
                // refresh animation, while the total callback only closes its popup.
                queryTotalIntegral();
                getListData();
            }
        });

    }

    @Override
    protected void loadNetData() {
        //初始化加载数据
        if (smartRefreshLayout != null){
            smartRefreshLayout.autoRefresh();
        }
    }

    @Override
    public void onDestroyView() {
        // Dispose pending requests first so no callback touches views or the popup after they are
        // gone.
        mDisposables.clear();
        if (queryTotalIntegralDialog != null && queryTotalIntegralDialog.isShow()) {
            queryTotalIntegralDialog.dismiss();
        }
        super.onDestroyView();
    }

    /**
     * Fetches the itemised points for the stored device id. Status 200 with a null or empty result
     * shows the no-data tip. Any other status only toasts and leaves the previous list on screen,
     * and a network or parse error toasts and shows the no-data tip.
     */
    private void getListData() {
        getOneApi()
                .postMyIntegralList(SpUtils.getPrDeviceId())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResult<List<MyIntegralListBean>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposables.add(d);
                    }

                    @Override
                    public void onNext(HttpResult<List<MyIntegralListBean>> listHttpResult) {
                        // Stop the pull animation whatever the outcome, otherwise the header keeps
                        // spinning.
                        if (smartRefreshLayout.isRefreshing()){
                            smartRefreshLayout.finishRefresh();
                        }
                        if (listHttpResult.getStatus() == 200){
                            if (listHttpResult.getResult() != null && !listHttpResult.getResult().isEmpty()){
                                setDataToRecycler(listHttpResult.getResult());
                            } else {
                                setDataToRecycler(null);
                            }
                        } else {
                            ToastUtils.showShort(getActivity(), "\u8bf7\u6c42\u5931\u8d25");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (smartRefreshLayout.isRefreshing()){
                            smartRefreshLayout.finishRefresh();
                        }
                        setDataToRecycler(null);

                        ToastUtils.showShort(getActivity(), "\u8bf7\u6c42\u5931\u8d25");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Null or empty input hides the list and shows the tip, for example a status 200 response with
     * [] ends here; otherwise the list is shown and either a new adapter is attached or the
     * existing one is reset and fully redrawn.
     */
    private void setDataToRecycler(List<MyIntegralListBean> list) {
        if (list == null || list.isEmpty()){
            tvNoDataTip.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            return;
        }

        tvNoDataTip.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);

        if (mAdapter == null){
            mAdapter = new MyIntegralListAdapter(getActivity(), list);
            recyclerView.setAdapter(mAdapter);
        } else {
            mAdapter.resetDataList(list);
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Fetches the total for the stored device id. A result of 120 is shown as "120" through
     * String.valueOf. Status 200 with a null result, or any other status, only toasts and keeps
     * the old label text. On error the label itself is set to the same escaped text those toasts
     * use.
     */
    private void queryTotalIntegral() {
        getOneApi()
                .postMyTotalIntegral(SpUtils.getPrDeviceId())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResult<Integer>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposables.add(d);
                        // The popup needs a live Activity; when the fragment is detached no popup
                        // is made and the dismiss checks below skip it.
                        if (getActivity() != null && isAdded()) {
                            queryTotalIntegralDialog = new XPopup.Builder(getActivity())
                                    .hasShadowBg(false)
                                    .dismissOnTouchOutside(false)
                                    .asLoading().show();
                        }
                    }

                    @Override
                    public void onNext(HttpResult<Integer> integerHttpResult) {
                        // Close the popup before handling the body so it does not outlive the
                        // request.
                        if (queryTotalIntegralDialog != null && queryTotalIntegralDialog.isShow()) {
                            queryTotalIntegralDialog.dismiss();
                        }
                        if (integerHttpResult.getStatus() == 200) {
                            if (integerHttpResult.getResult() != null) {
                                setDataToTotalIntegral(String.valueOf(integerHttpResult.getResult()));
                            } else {
                                ToastUtils.showShort(getActivity(), "\u6682\u65e0\u6570\u636e");
                            }
                        } else {
                            ToastUtils.showShort(getActivity(), "\u6682\u65e0\u6570\u636e");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (queryTotalIntegralDialog != null && queryTotalIntegralDialog.isShow()) {
                            queryTotalIntegralDialog.dismiss();
                        }
                        ToastUtils.showShort(getActivity(), "\u8bf7\u6c42\u5931\u8d25");
                        setDataToTotalIntegral("\u6682\u65e0\u6570\u636e");
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Public setter for the total label, fed either the number as text or the fallback text from
     * onError.
     */
    public void setDataToTotalIntegral(String valTotal) {

        //填充总数值
        tvTotalScore.setText( valTotal );
    }
}
