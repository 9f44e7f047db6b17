/*
 * Shows the user's uploaded resources as a paged, pull-to-refresh list. Refresh and load-more both
 * call getResFileList with an item offset held in currentPage, and the response handler toggles
 * the empty tip, stops the refresh or load-more spinner, and rolls the offset back on failure.
 * Non-empty pages go to setDataToView, which creates or extends the adapter and wires its delete
 * and open callbacks. A delete runs behind a loading popup and, on success, reloads the list from
 * offset 0.
 */
package rzx.com.adultenglish.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import rzx.com.adultenglish.R;
import rzx.com.adultenglish.adapter.MyResListAdapter;
import rzx.com.adultenglish.base.BaseActivity;
import rzx.com.adultenglish.bean.HttpResult;
import rzx.com.adultenglish.bean.MyResBean;
import rzx.com.adultenglish.utils.SpUtils;
import rzx.com.adultenglish.utils.StatusBarUtils;

public class MyResActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.smartRefreshLayout)
    SmartRefreshLayout smartRefreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.tv_no_data)
    TextView tvNoDataTip;

    /**
     * Offset of the first item requested, not a page number: 0 on refresh, then 10, 20, and so on.
     * It is stepped back by 10 when a load-more fails.
     */
    private int currentPage = 0;
    /**
     * Null until the first non-empty page arrives, so every use checks for null first.
     */
    MyResListAdapter mAdapter = null;
    /**
     * Holds the list-request subscriptions so onDestroy can cancel any request still running.
     */
    private final CompositeDisposable mDisposables = new CompositeDisposable();

    @Override
    protected int initLayoutId() {
        return R.layout.activity_my_message;
    }

    @Override
    protected void initStatusBar() {
        StatusBarUtils.setStatusBar(this, true, true);
    }

    @Override
    protected void initViewConfig() {
        super.initViewConfig();

        setSupportActionBar(toolbar);
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
            ab.setTitle("我的资源");
        }

        // Refresh restarts from offset 0. Load-more asks for the next block of 10.
        smartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Old items are cleared first so that the first page replaces the list instead of
                // being appended to it.
                if (mAdapter != null && !mAdapter.getDataList().isEmpty()) {
                    mAdapter.clearData();
                }
                currentPage = 0;
                getResFileList(currentPage);
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The step of 10 matches the page size passed to obtainMyResFile.
                currentPage += 10;
                getResFileList(currentPage);
            }
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        // Built once and shown only while a delete request runs. Touching outside it does not
        // close it.
        delDialog = new XPopup.Builder(this)
                .hasShadowBg(false)
                .dismissOnTouchOutside(false)
                .asLoading();
    }

    @Override
    protected void loadNetData() {
        super.loadNetData();

        // autoRefresh runs onRefresh, so both the first load and the reload after a delete take
        // the offset-0 path.
        smartRefreshLayout.autoRefresh();
    }

    /**
     * The response handlers read the field currentPage, not this parameter, so callers must set
     * the field before calling.
     */
    public void getResFileList(int currentPage) {
        getOneApi()
                .obtainMyResFile(SpUtils.getPrDeviceId(), currentPage, 10)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResult<List<MyResBean>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposables.add(d);
                    }

                    @Override
                    public void onNext(HttpResult<List<MyResBean>> t) {
                        // Only an empty first page shows the empty tip and turns off load-more. An
                        // empty later page keeps the list visible.
                        if (MyResActivity.this.currentPage == 0
                                && (t.getResult() == null || t.getResult().isEmpty())) {
                            tvNoDataTip.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                            smartRefreshLayout.setEnableRefresh(true);
                            smartRefreshLayout.setEnableLoadMore(false);
                        } else {
                            tvNoDataTip.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);
                            smartRefreshLayout.setEnableRefresh(true);
                            smartRefreshLayout.setEnableLoadMore(true);
                        }

                        // A refresh returning fewer than 10 items is the last page. For example, 7
                        // items set no-more-data, so load-more will not fire.
                        if (smartRefreshLayout.isRefreshing()) {
                            smartRefreshLayout.finishRefresh();
                            if (t.getResult() == null || t.getResult().isEmpty() || t.getResult().size() < 10) {
                                smartRefreshLayout.setNoMoreData(true);
                            } else {
                                smartRefreshLayout.setNoMoreData(false);
                            }
                        }

                        // Same rule for load-more: a full page of 10 lets the next load ask for
                        // offset +10, and a shorter page ends paging.
                        if (smartRefreshLayout.isLoading()) {
                            if (t.getResult() == null || t.getResult().isEmpty() || t.getResult().size() < 10) {
                                smartRefreshLayout.finishLoadMoreWithNoMoreData();
                            } else {
                                smartRefreshLayout.finishLoadMore();
                            }
                        }

                        // This runs after the spinners are stopped so the UI never stays busy. A
                        // failed load at offset 20 resets the offset to 10, so the next load-more
                        // retries it.
                        if (t.getStatus() != 200) {
                            if (MyResActivity.this.currentPage > 0) MyResActivity.this.currentPage -= 10;
                            return;
                        }

                        // An empty later page leaves the existing items as they are.
                        if (t.getResult() == null || t.getResult().isEmpty()) return;

                        setDataToView(t.getResult());
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failure on the first page shows the empty tip. A failure on a later
                        // page keeps the items already loaded.
                        if (MyResActivity.this.currentPage == 0) {
                            tvNoDataTip.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                            smartRefreshLayout.setEnableRefresh(true);
                            smartRefreshLayout.setEnableLoadMore(false);
                        } else {
                            tvNoDataTip.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);
                            smartRefreshLayout.setEnableRefresh(true);
                            smartRefreshLayout.setEnableLoadMore(true);
                        }

                        // Passing false tells the layout the refresh or load-more failed.
                        if (smartRefreshLayout.isRefreshing()) smartRefreshLayout.finishRefresh(false);
                        if (smartRefreshLayout.isLoading()) smartRefreshLayout.finishLoadMore(false);
                        if (MyResActivity.this.currentPage > 0) MyResActivity.this.currentPage -= 10;
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * The first non-empty page creates the adapter, and later pages are appended to it and the
     * whole list is redrawn.
     */
    private void setDataToView(List<MyResBean> results) {
        if (mAdapter == null) {
            mAdapter = new MyResListAdapter(this, results);
            recyclerView.setAdapter(mAdapter);
        } else {
            mAdapter.addData(results);
            mAdapter.notifyDataSetChanged();
        }

        // The listener is set again after every page. Deleting uses the item's resourceId, and
        // tapping an item opens its URL.
        mAdapter.setResListener(new MyResListAdapter.ResListener() {
            @Override
            public void onDelClick(Long resourceId) {
                getOneApi()
                        .delResFile(SpUtils.getPrDeviceId(), resourceId)
                        .subscribeOn(Schedulers.newThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<HttpResult<Boolean>>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                                // The popup is shown when the delete subscribes and hidden on the
                                // response or on an error.
                                if (delDialog != null && !delDialog.isShow()) delDialog.show();
                            }

                            @Override
                            public void onNext(HttpResult<Boolean> t) {
                                if (delDialog != null && !delDialog.isDismiss()) delDialog.dismiss();

                                if (t.getResult() == null) return;
                                // A reload runs only on a true result. A false or null result
                                // leaves the list unchanged.
                                if (t.getResult()) {
                                    //删除成功，刷新列表
                                    loadNetData();
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                if (delDialog != null && !delDialog.isDismiss()) delDialog.dismiss();
                            }

                            @Override
                            public void onComplete() {

                            }
                        });
            }

            @Override
            public void onItemClick(MyResBean myResBean) {
                Intent intent = new Intent(MyResActivity.this, WebViewActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("web_type", "type_url");
                String webUrl;
                // For files of type .pdf, the resource URL is percent-encoded with Uri.encode and
                // passed as the file query parameter of a web PDF viewer page. Any other type
                // opens its URL directly.
                if (".pdf".equals(myResBean.getFiletype())) {
                    webUrl = "http://viewer.example/pdfviewer/web/viewer.html?file="
                            + Uri.encode(myResBean.getResurl());
                } else {
                    webUrl = myResBean.getResurl();
                }
                bundle.putString("web_url", webUrl);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Cancels any list request still in flight so its callbacks do not touch views after
        // destruction.
        mDisposables.clear();
        super.onDestroy();
    }

    /**
     * Assigned in initViewConfig, so it is non-null once the view setup has run.
     */
    private BasePopupView delDialog = null;
}
