/*
 * Lists the device's feedback entries with pull-to-refresh, opens the detail page for a tapped
 * entry, and offers a menu action for writing new feedback. loadNetData and the pull gesture both
 * end in the refresh listener, which calls getFeedbackList. setDataToRecycler then shows the
 * result, building the adapter once and afterwards only swapping its data. The activity is
 * registered with EventBus from onCreate to onDestroy, so a RefreshFeedbackListEvent reloads the
 * list, such as the one MyFeedbackDetailActivity posts after marking an entry read. Request
 * subscriptions are kept in mDisposables and cleared when the activity is destroyed.
 */
package rzx.com.adultenglish.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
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

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rzx.com.adultenglish.R;
import rzx.com.adultenglish.adapter.MyFeedbackListAdapter;
import rzx.com.adultenglish.base.BaseActivity;
import rzx.com.adultenglish.bean.FeedbackListBean;
import rzx.com.adultenglish.bean.HttpResult;
import rzx.com.adultenglish.eventBus.RefreshFeedbackListEvent;
import rzx.com.adultenglish.utils.SpUtils;
import rzx.com.adultenglish.utils.StatusBarUtils;
import rzx.com.adultenglish.utils.ToastUtils;

/**
 * 我的反馈列表页面
 */
public class MyFeedbackActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.smartRefreshLayout)
    SmartRefreshLayout smartRefreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.tv_no_data)
    TextView tvNoDataTip;

    /**
     * Null until the first non-empty result, then created once and reused.
     */
    MyFeedbackListAdapter mAdapter = null;

    /**
     * Collects request subscriptions. It is cleared in onDestroy, and clearing leaves the
     * container able to accept new ones.
     */
    private final CompositeDisposable mDisposables = new CompositeDisposable();

    @Override
    protected void initStatusBar() {
        StatusBarUtils.setStatusBar(this, true, true);
    }

    @Override
    protected int initLayoutId() {
        return R.layout.activity_my_feedback;
    }

    @Override
    protected void initViewConfig() {
        super.initViewConfig();
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle("反馈中心");
        }

        // Serves both the pull gesture and autoRefresh from loadNetData.
        smartRefreshLayout.setOnRefreshListener(refreshLayout -> {
            getFeedbackList();
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // From here until onDestroy, a posted RefreshFeedbackListEvent reaches
        // onAcceptRefreshFeedbackListEvent.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops further reload events, and clear then cancels any request still
        // running.
        EventBus.getDefault().unregister(this);
        mDisposables.clear();
    }

    /**
     * Delivered on the main thread, so loadNetData can touch the refresh layout directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAcceptRefreshFeedbackListEvent(RefreshFeedbackListEvent event) {
        loadNetData();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates the menu that holds the new-feedback action.
        getMenuInflater().inflate(R.menu.menu_myfeedback, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Opens the feedback form, and returning true marks the item as handled. Any other
            // item, such as the up arrow, is passed to the superclass.
            case R.id.new_feedback:
                Intent intent = new Intent(this, NewFeedbackActivity.class);
                startActivity(intent);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void loadNetData() {
        super.loadNetData();
        // Shows the refresh header and, through the listener from initViewConfig, starts the
        // request; the event handler above reuses this path.
        smartRefreshLayout.autoRefresh();
    }

    public void getFeedbackList() {
        // Fetched by device id on a new thread, with results observed on the main thread.
        getOneApi().getFeedbacksList(SpUtils.getPrDeviceId()).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResult<List<FeedbackListBean>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposables.add(d);
                    }

                    @Override
                    public void onNext(HttpResult<List<FeedbackListBean>> listHttpResult) {
                        // The indicator is stopped before the reply is checked, so it ends on
                        // every outcome.
                        if (smartRefreshLayout.isRefreshing()) {
                            smartRefreshLayout.finishRefresh();
                        }
                        // A 200 reply with an empty list shows the no-data tip. A non-200 status
                        // or a null result only shows a toast and keeps the current list.
                        if (listHttpResult.getStatus() == 200 && listHttpResult.getResult() != null) {
                            setDataToRecycler(listHttpResult.getResult());
                        } else {
                            ToastUtils.showShort(MyFeedbackActivity.this, "暂无数据");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (smartRefreshLayout.isRefreshing()) {
                            smartRefreshLayout.finishRefresh();
                        }
                        // A failed request clears the screen to the no-data tip.
                        setDataToRecycler(null);
                        ToastUtils.showShort(MyFeedbackActivity.this, "请求失败");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private void setDataToRecycler(List<FeedbackListBean> list) {
        // Null and empty both show the tip instead of the list.
        if (list == null || list.isEmpty()) {
            tvNoDataTip.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            tvNoDataTip.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);

            // The layout manager and adapter are set up once. Later loads only replace the
            // adapter's data and redraw.
            if (mAdapter == null) {
                LinearLayoutManager layoutManager = new LinearLayoutManager(this);
                layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                recyclerView.setLayoutManager(layoutManager);
                mAdapter = new MyFeedbackListAdapter(this, list);
                recyclerView.setAdapter(mAdapter);
            } else {
                mAdapter.resetDataList(list);
                mAdapter.notifyDataSetChanged();
            }

            // Replaced on each load. The item is read from the adapter's current list at click
            // time, and its id is sent under the key that MyFeedbackDetailActivity reads in
            // initViewConfig.
            mAdapter.setRvListener(position -> {
                Bundle bundle = new Bundle();
                bundle.putString(MyFeedbackDetailActivity.KEY_FEEDBACKID,
                        mAdapter.getDataList().get(position).getId());
                Intent intent = new Intent(MyFeedbackActivity.this,
                        MyFeedbackDetailActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            });

        }

    }

}
