/*
 * Lists items for the stored device id in a three-column grid, loaded through the user API under a
 * pull-to-refresh layout, and opens TestActivity for a tapped item. The activity registers with
 * EventBus in onCreate, so a RefreshLinianListEvent re-runs loadNetData, which auto-refreshes and
 * so calls getLinianList. An empty device id, a failed status, an empty list and a network error
 * all end in setDataToRecyclerView(null), which shows the no-data tip. A non-empty list creates
 * the adapter once and later only replaces its data. Request subscriptions collect in one
 * CompositeDisposable that is cleared in onDestroy.
 */
package rzx.com.adultenglish.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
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
import rzx.com.adultenglish.adapter.LinianListAdapter;
import rzx.com.adultenglish.base.BaseActivity;
import rzx.com.adultenglish.bean.HttpResult;
import rzx.com.adultenglish.bean.LinianListBean;
import rzx.com.adultenglish.eventBus.RefreshLinianListEvent;
import rzx.com.adultenglish.utils.SpUtils;
import rzx.com.adultenglish.utils.StatusBarUtils;
import rzx.com.adultenglish.utils.ToastUtils;

public class LinianListActivity extends BaseActivity {
    /**
     * The intent extra key for the toolbar title.
     */
    public static final String KEY_TITLE = "key_title";
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    //下拉列表的相关布局
    @BindView(R.id.smartRefreshLayout)
    SmartRefreshLayout smartRefreshLayout;
    @BindView(R.id.tv_no_data)
    TextView noDataTip;

    LinianListAdapter adapter = null;
    /**
     * Collects the Disposable of every request. clear() in onDestroy disposes all of them while
     * the composite itself could still accept new ones.
     */
    private final CompositeDisposable linianDisposables = new CompositeDisposable();
    /**
     * Stays "" when the intent has no extras. If extras exist but lack KEY_TITLE, Bundle.getString
     * returns null and that null becomes the title.
     */
    String title = "";
    @Override
    protected int initLayoutId() {
        return R.layout.activity_linianlist;
    }

    @Override
    protected void initStatusBar() {
        StatusBarUtils.setStatusBar(this, true, true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration is paired with unregister in onDestroy, so refresh events are received for
        // the whole life of the activity.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        // Pending requests are dropped before the activity tears down, so none of them calls back
        // into its views afterwards.
        linianDisposables.clear();
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * MAIN delivery runs the handler on the main thread, which loadNetData needs because it drives
     * the refresh layout.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAcceptRefreshLinianListEvent(RefreshLinianListEvent refreshLinianListEvent) {
        loadNetData();
    }

    @Override
    protected void initViewConfig() {
        if (getIntent().getExtras() != null) {
            title = getIntent().getExtras().getString(KEY_TITLE);
        }
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(title);
        }
        // Every refresh, whether from a pull, from autoRefresh or from an EventBus event, ends up
        // in getLinianList.
        smartRefreshLayout.setOnRefreshListener(refreshLayout -> {
            getLinianList();
        });
    }

    @Override
    protected void loadNetData() {
        if (smartRefreshLayout != null) {
            smartRefreshLayout.autoRefresh();
        }
    }

    public void getLinianList() {
        // Without a stored device id no request is sent: the refresh is ended and the empty state
        // is shown directly.
        if (!TextUtils.isEmpty(SpUtils.getPrDeviceId())) {
            getUserApi().postLinianList(SpUtils.getPrDeviceId())
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<HttpResult<List<LinianListBean>>>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            linianDisposables.add(d);

                        }

                        @Override
                        public void onNext(HttpResult<List<LinianListBean>> listHttpResult) {
                            if (smartRefreshLayout.isRefreshing()) {
                                smartRefreshLayout.finishRefresh();
                            }
                            // An empty list counts as no data. For example, status 200 with []
                            // shows the tip, the same as a non-200 status.
                            if (listHttpResult.getStatus() == 200 && listHttpResult.getResult() != null && !listHttpResult.getResult().isEmpty()) {
                                setDataToRecyclerView(listHttpResult.getResult());
                            } else {
                                setDataToRecyclerView(null);
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            if (smartRefreshLayout.isRefreshing()) {
                                smartRefreshLayout.finishRefresh();
                            }
                            // On error the list is hidden and the tip is shown, unlike a screen
                            // that keeps old content visible.
                            setDataToRecyclerView(null);
                            ToastUtils.showShort(LinianListActivity.this, "请求失败");
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        } else {
            // Ends the refresh started by autoRefresh or a pull, which would otherwise keep
            // spinning since no request was made.
            smartRefreshLayout.finishRefresh();
            setDataToRecyclerView(null);
        }
    }

    private void setDataToRecyclerView(List<LinianListBean> listBeans) {
        // null is the one signal for "nothing to show". The existing adapter keeps its old data,
        // but the list is hidden.
        if (listBeans == null) {
            noDataTip.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            return;
        }
        noDataTip.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        // The first non-empty load sets up a 3-span grid and the adapter. Later loads reuse both,
        // swapping the data with resetDataList and redrawing every cell with notifyDataSetChanged.
        if (adapter == null) {
            recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
            adapter = new LinianListAdapter(this, listBeans);
            recyclerView.setAdapter(adapter);
        } else {
            adapter.resetDataList(listBeans);
            adapter.notifyDataSetChanged();
        }
        // Reset on every load. Because the click reads adapter.getDataList() at tap time, position
        // always maps into the current list. For example, tapping position 2 sends the third
        // item's paperId as a string, type "6" and its title.
        adapter.setRvListener(position -> {
            Intent intent = new Intent(this, TestActivity.class);
            Bundle bundle = new Bundle();
            // "id", "type" and "title" are the extras this screen passes to TestActivity, with
            // paperId turned into a string.
            bundle.putString("id", String.valueOf(adapter.getDataList().get(position).getPaperId()));
            bundle.putString("type", "6");
            bundle.putString("title", adapter.getDataList().get(position).getTitle());
            intent.putExtras(bundle);
            startActivity(intent);
        });
    }
}
