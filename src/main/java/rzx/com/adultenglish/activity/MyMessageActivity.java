/*
 * Shows the user's messages as a paged, pull-to-refresh list. Refresh resets currentPage to 0 and
 * clears the adapter, and load-more advances it by 10. Either way, getMessageList asks for 10
 * items at that offset for the stored device id, and its observer updates the empty view and
 * refresh state, then hands items to setDataToView. currentPage is shared state: the callbacks
 * read it to tell a first page from a later one, and it is rolled back when a load-more fails.
 * Tapping an item marks it read locally and opens MyMessageDetailActivity with the message id and
 * its earlier status.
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
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import rzx.com.adultenglish.R;
import rzx.com.adultenglish.adapter.MyMessageListAdapter;
import rzx.com.adultenglish.base.BaseActivity;
import rzx.com.adultenglish.bean.HttpResult;
import rzx.com.adultenglish.bean.MyMessageListBean;
import rzx.com.adultenglish.utils.SpUtils;
import rzx.com.adultenglish.utils.StatusBarUtils;

public class MyMessageActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.smartRefreshLayout)
    SmartRefreshLayout smartRefreshLayout;
    @BindView(R.id.tv_no_data)
    TextView tvNoDataTip;

    /**
     * Item offset sent to the server, not a page number: it steps 0, 10, 20 in units of the page
     * size 10.
     */
    private int currentPage = 0;
    /**
     * Created on the first non-empty result and null until then, so the refresh handler checks it
     * before clearing.
     */
    MyMessageListAdapter mAdapter = null;
    private final CompositeDisposable mDisposables = new CompositeDisposable();

    @Override
    protected int initLayoutId() {
        return R.layout.activity_my_message;
    }

    @Override
    protected void initStatusBar() {
        StatusBarUtils.setStatusBar(this,true,true);
    }

    @Override
    protected void initViewConfig() {
        super.initViewConfig();
        setSupportActionBar(toolbar);
        ActionBar ab=getSupportActionBar();
        if(ab!=null){
            ab.setDisplayHomeAsUpEnabled(true);
            ab.setTitle("消息中心");
        }

        smartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            //刷新
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {

                // Old items are cleared first because setDataToView appends whenever the adapter
                // already exists; without this a refresh would duplicate the list.
                if(mAdapter!=null&&!mAdapter.getDataList().isEmpty()){
                    mAdapter.clearData();
                }
                currentPage=0;
                getMessageList(currentPage);
            }

            //加载
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Move on by one page of 10, e.g. after offset 0 the next request asks for offset
                // 10; onError steps back if this load fails.
                currentPage=currentPage+10;
                getMessageList(currentPage);
            }
        });

        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(MyMessageActivity.this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);

    }

    @Override
    protected void loadNetData() {
        super.loadNetData();
        // Starts the first load through the same onRefresh path as a manual pull, so it fetches
        // offset 0.
        smartRefreshLayout.autoRefresh();

    }

    /**
     * offset is the index of the first item to fetch and the page size is fixed at 10; results are
     * observed on the main thread, so the callbacks can touch views directly.
     */
    public void getMessageList(int offset){
        getOneApi().getMessageList(

                SpUtils.getPrDeviceId(),
                offset,
                10
        )

                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())

                .subscribe(new Observer<HttpResult<List<MyMessageListBean>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposables.add(d);
                    }

                    @Override
                    public void onNext(HttpResult<List<MyMessageListBean>> result) {

                        // Only an empty first page shows the no-data view and turns off load-more;
                        // an empty later page keeps the list visible.
                        if(currentPage==0&&(result.getResult()==null||result.getResult().isEmpty())){
                            tvNoDataTip.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                            smartRefreshLayout.setEnableRefresh(true);
                            smartRefreshLayout.setEnableLoadMore(false);
                        }else {
                            tvNoDataTip.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);
                            smartRefreshLayout.setEnableRefresh(true);
                            smartRefreshLayout.setEnableLoadMore(true);
                        }


                        // A page with fewer than 10 items counts as the last one: e.g. 7 items
                        // after a refresh set no-more-data so load-more stops, while a full 10
                        // leaves it open.
                        if(smartRefreshLayout.isRefreshing()){
                            smartRefreshLayout.finishRefresh();
                            if(result.getResult()==null||result.getResult().isEmpty()||result.getResult().size()<10){
                                smartRefreshLayout.setNoMoreData(true);
                            }else {
                                smartRefreshLayout.setNoMoreData(false);
                            }
                        }

                        // Same rule for load-more: a short or empty page ends it in the
                        // no-more-data state.
                        if(smartRefreshLayout.isLoading()){
                            if(result.getResult()==null||result.getResult().isEmpty()||result.getResult().size()<10){
                                smartRefreshLayout.finishLoadMoreWithNoMoreData();
                            }else {
                                smartRefreshLayout.finishLoadMore();
                            }
                        }

                        // Items reach the adapter only for status 200 with a non-empty list; other
                        // replies still update the refresh state above but add nothing.
                        if(result.getStatus()==200&&result.getResult()!=null&&!result.getResult().isEmpty()){
                            setDataToView(result.getResult());
                        }



                    }

                    @Override
                    public void onError(Throwable e) {

                        // When the first page fails, onRefresh has already cleared the old items,
                        // so the no-data view is shown.
                        if(currentPage==0){
                            tvNoDataTip.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                            smartRefreshLayout.setEnableRefresh(true);
                            smartRefreshLayout.setEnableLoadMore(false);
                        }else {
                            tvNoDataTip.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);
                            smartRefreshLayout.setEnableRefresh(true);
                            smartRefreshLayout.setEnableLoadMore(true);
                        }

                        if(smartRefreshLayout.isRefreshing()){
                            smartRefreshLayout.finishRefresh(false);
                        }
                        if(smartRefreshLayout.isLoading()){
                            // Undo the step made in onLoadMore so the next attempt asks for the
                            // same page, e.g. a failed load at offset 20 returns currentPage to
                            // 10, and the next load-more requests 20 again.
                            currentPage=currentPage-10;
                            smartRefreshLayout.finishLoadMore(false);
                        }

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * The first call builds the adapter around the given list, and later calls append to it. The
     * click listener is set again on every call, replacing the one before.
     */
    private void setDataToView(List<MyMessageListBean> data) {

        if(mAdapter==null){
            mAdapter=new MyMessageListAdapter(MyMessageActivity.this,data);
            recyclerView.setAdapter(mAdapter);

        }else {
            mAdapter.addData(data);
            mAdapter.notifyDataSetChanged();
        }

        //添加条目点击事件
        mAdapter.setRvListener(position -> {
            //如果是未读消息，则更改状态
            int status=mAdapter.getDataList().get(position).getStatus();
            // Status 0 means unread: it is set to 1 locally and the row is redrawn, while the
            // server update is made by the detail screen.
            if(status==0){
                mAdapter.getDataList().get(position).setStatus(1);
                mAdapter.notifyItemChanged(position);

            }

            //跳转到消息详情
            Intent intent=new Intent(MyMessageActivity.this,MyMessageDetailActivity.class);
            Bundle bundle=new Bundle();
            bundle.putString(MyMessageDetailActivity.KEY_MESSAGE_ID,mAdapter.getDataList().get(position).getId());
            // Passes the status from before the local change, so the detail screen still sees 0
            // and reports the read to the server.
            bundle.putInt(MyMessageDetailActivity.KEY_MESSAGE_STATUS,status);
            intent.putExtras(bundle);
            startActivity(intent);

        });

    }

    @Override
    protected void onDestroy() {
        // Disposes requests still in flight so their callbacks cannot touch views after the
        // activity is gone.
        mDisposables.clear();
        super.onDestroy();
    }

}
