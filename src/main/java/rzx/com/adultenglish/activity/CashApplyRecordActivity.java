/*
 * Lists this device's withdrawal records. loadNetData starts the refresh layout's auto refresh,
 * which fires the listener set in initViewConfig, so the first load and every pull-to-refresh both
 * go through getCashApplyRecord. Each response or error stops the refresh spinner, then passes the
 * list or null to setDataToRecyclerView. That method swaps between the empty tip and the list, and
 * builds the adapter on the first data. Every request subscription is collected in a
 * CompositeDisposable that is disposed in onDestroy.
 */
package rzx.com.adultenglish.activity;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import rzx.com.adultenglish.R;
import rzx.com.adultenglish.adapter.CashApplyRecordAdapter;
import rzx.com.adultenglish.base.BaseActivity;
import rzx.com.adultenglish.bean.CashApplyRecordListBean;
import rzx.com.adultenglish.bean.HttpResult;
import rzx.com.adultenglish.utils.SpUtils;
import rzx.com.adultenglish.utils.StatusBarUtils;

public class CashApplyRecordActivity extends BaseActivity {

    @BindView(R.id.smartRefreshLayout)
    SmartRefreshLayout smartRefreshLayout;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_no_data)
    TextView noDataTip;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    /**
     * Created on the first non-empty result and reused by every later refresh.
     */
    CashApplyRecordAdapter mAdapter = null;
    /**
     * Collects the subscription of every refresh, so all requests still running are disposed
     * together when the page is destroyed.
     */
    private final CompositeDisposable mDisposables = new CompositeDisposable();

    @Override
    protected int initLayoutId() {
        return R.layout.activity_cash_apply_record;
    }

    @Override
    protected void initStatusBar() {
        StatusBarUtils.setStatusBar(this, true, true);
    }

    @Override
    protected void initViewConfig() {
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (null != actionBar) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle("提现记录");
        }

        // autoRefresh in loadNetData depends on this listener to actually fetch data.
        smartRefreshLayout.setOnRefreshListener(refreshLayout -> getCashApplyRecord());
    }

    @Override
    protected void loadNetData() {
        // The null check skips the auto refresh if the layout was never bound.
        if (null != smartRefreshLayout) {
            smartRefreshLayout.autoRefresh();
        }
    }

    @Override
    protected void onDestroy() {
        mDisposables.dispose();
        super.onDestroy();
    }

    private void getCashApplyRecord() {
        getOneApi().bonusCashRecord(SpUtils.getPrDeviceId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResult<List<CashApplyRecordListBean>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposables.add(d);
                    }

                    @Override
                    public void onNext(HttpResult<List<CashApplyRecordListBean>> httpResult) {
                        // Stops the spinner only while a refresh is running, covering both
                        // pull-to-refresh and auto refresh.
                        if (smartRefreshLayout.isRefreshing()) {
                            smartRefreshLayout.finishRefresh();
                        }

                        // A non-200 status, a null result and an empty list are all treated as no
                        // data, just like onError, so old rows are hidden rather than left
                        // showing.
                        if (httpResult.getStatus() == 200 && null != httpResult.getResult() && !httpResult.getResult().isEmpty()) {
                            setDataToRecyclerView(httpResult.getResult());
                        } else {
                            setDataToRecyclerView(null);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (smartRefreshLayout.isRefreshing()) {
                            smartRefreshLayout.finishRefresh();
                        }

                        // A failed request shows the empty tip, the same as a response with no
                        // data.
                        setDataToRecyclerView(null);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * null means show the empty tip. Callers pass a list only when it is non-empty. The first list
     * creates a vertical layout manager and the adapter; later lists reuse the adapter through
     * resetDataList and a full notifyDataSetChanged.
     */
    private void setDataToRecyclerView(List<CashApplyRecordListBean> dataList) {
        if (null == dataList) {
            noDataTip.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            noDataTip.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);

            if (null == mAdapter) {
                recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
                mAdapter = new CashApplyRecordAdapter(this, dataList);
                recyclerView.setAdapter(mAdapter);
            } else {
                mAdapter.resetDataList(dataList);
                mAdapter.notifyDataSetChanged();
            }
        }
    }
}
