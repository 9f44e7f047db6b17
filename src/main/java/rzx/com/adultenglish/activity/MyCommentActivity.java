/*
 * Lists the user's own comments with pull-to-refresh and opens the detail screen for a tapped one.
 * loadNetData starts an automatic refresh, whose listener calls getMyCommentList, and a manual
 * pull runs the same listener. The request result goes to setDataToView, which either shows the
 * no-data tip or fills one adapter that is created on the first data and refilled afterwards.
 */
package rzx.com.adultenglish.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.Serializable;
import java.util.List;

import rzx.com.adultenglish.R;
import rzx.com.adultenglish.adapter.MyCommentRecyclerAdapter;
import rzx.com.adultenglish.base.BaseActivity;
import rzx.com.adultenglish.bean.HttpResult;
import rzx.com.adultenglish.bean.MyCommentQAListBackBean;
import rzx.com.adultenglish.listener.RvListener;
import rzx.com.adultenglish.utils.SpUtils;
import rzx.com.adultenglish.utils.StatusBarUtils;

public class MyCommentActivity extends BaseActivity {
    /**
     * Created on the first non-empty result and reused after that; the item click handler reads
     * rows back from it.
     */
    MyCommentRecyclerAdapter mAdapter = null;

    /**
     * Request subscriptions, cleared in onDestroy to dispose a request still in flight.
     */
    private final CompositeDisposable mDisposables = new CompositeDisposable();

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.smartRefreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.tv_no_data)
    TextView tvNoDataTip;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @Override
    protected int initLayoutId() {
        return R.layout.activity_my_comment;
    }

    @Override
    protected void initStatusBar() {
        StatusBarUtils.setStatusBar(this,true,true);
    }

    @Override
    protected void onDestroy() {
        mDisposables.clear();
        super.onDestroy();
    }

    @Override
    protected void initViewConfig() {
        super.initViewConfig();
        setSupportActionBar(toolbar);
        ActionBar bar = getSupportActionBar();
        if (bar != null) {
            bar.setDisplayHomeAsUpEnabled(true);
            bar.setTitle("我的评价");
        }

        // Every refresh passes through this listener, whether it was pulled by hand or started by
        // autoRefresh.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                getMyCommentList();
            }
        });
    }

    @Override
    protected void loadNetData() {
        super.loadNetData();
        // autoRefresh shows the refresh header and fires the listener, so the first load shows the
        // same spinner as a pull.
        if (refreshLayout != null) {
            refreshLayout.autoRefresh();
        }
    }

    public void getMyCommentList() {
        // The request runs on a fresh thread, and results arrive on the main thread, where the
        // refresh header and views are updated.
        getOneApi().postMyCommentQAList(SpUtils.getPrDeviceId(), "1")
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResult<MyCommentQAListBackBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposables.add(d);
                    }

                    @Override
                    public void onNext(HttpResult<MyCommentQAListBackBean> value) {
                        // The header is stopped before the data is handled, so it ends for both
                        // usable and unusable results.
                        if (refreshLayout.isRefreshing()) {
                            refreshLayout.finishRefresh();
                        }

                        // A non-200 status or a null result changes nothing, so an earlier list
                        // stays visible; only onError switches to the no-data state.
                        if (value.getStatus() == 200 && value.getResult() != null) {
                            setDataToView(value.getResult().getMycomment());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (refreshLayout.isRefreshing()) {
                            refreshLayout.finishRefresh();
                        }
                        // A failure is shown like an empty result: the list is hidden and the
                        // no-data tip is visible.
                        setDataToView(null);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * A null or empty list returns early with the tip shown and leaves the adapter untouched. For
     * example, going from 5 comments to 0 hides the old rows rather than clearing them.
     */
    private void setDataToView(List<MyCommentQAListBackBean.MycommentBean> dataList) {
        if (dataList == null || dataList.isEmpty()) {
            recyclerView.setVisibility(View.GONE);
            tvNoDataTip.setVisibility(View.VISIBLE);
            return;
        }
        recyclerView.setVisibility(View.VISIBLE);
        tvNoDataTip.setVisibility(View.GONE);

        // A new layout manager is set on every call.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        // The first non-empty list creates the adapter. Later lists replace its data and redraw
        // all rows.
        if (mAdapter == null) {
            mAdapter = new MyCommentRecyclerAdapter(this, dataList);
            recyclerView.setAdapter(mAdapter);
        } else {
            mAdapter.resetData(dataList);
            mAdapter.notifyDataSetChanged();
        }

        // The listener is set again on every call. It looks up the row in the adapter's current
        // data, so positions follow the latest list.
        mAdapter.setRvListener(new RvListener() {
            @Override
            public void onRvItemClick(int pos) {
                Intent intent = new Intent(MyCommentActivity.this, MyCommenListDetailActivity.class);
                Bundle bundle = new Bundle();
                // The bean is cast to Serializable for the bundle, so it must implement that
                // interface. The detail screen reads it back under the same key.
                bundle.putSerializable(MyCommenListDetailActivity.KEY_COMMENT_BEAN, (Serializable) mAdapter.getDataList().get(pos));
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }
}
