/*
 * Shows the current device's course list in a pull-to-refresh list and opens a course's study page
 * when an item is tapped. A pull gesture, or loadNetData through autoRefresh, reaches the refresh
 * listener, which runs getListData. getListData fetches the list off the main thread and passes
 * the reply to setDataToRecycler on the main thread. setDataToRecycler either shows the no-data
 * tip or fills one adapter that is reused across loads. Each request's Disposable is collected in
 * mDisposables so that onDestroy can cancel whatever is still in flight.
 */
package rzx.com.adultenglish.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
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

import java.util.List;

import rzx.com.adultenglish.R;
import rzx.com.adultenglish.adapter.MyCourseListAdapter;
import rzx.com.adultenglish.base.BaseActivity;
import rzx.com.adultenglish.bean.CourseBean;
import rzx.com.adultenglish.bean.HttpResult;
import rzx.com.adultenglish.listener.RvListener;
import rzx.com.adultenglish.utils.SpUtils;
import rzx.com.adultenglish.utils.StatusBarUtils;
import rzx.com.adultenglish.utils.ToastUtils;

/**
 * 我的课程页面
 */
public class MyCourseActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.smartRefreshLayout)
    SmartRefreshLayout smartRefreshLayout;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.tv_no_data)
    TextView tvNoDataTip;

    /**
     * Created on the first non-empty result and reused afterwards. It stays null while only empty
     * results have arrived, so code elsewhere must not assume it is set.
     */
    MyCourseListAdapter mAdapter = null;

    /**
     * Holds the subscription of each list request until onDestroy disposes them together.
     */
    private final CompositeDisposable mDisposables = new CompositeDisposable();

    @Override
    protected void initStatusBar() {
        StatusBarUtils.setStatusBar(this, true, true);
    }

    @Override
    protected int initLayoutId() {
        return R.layout.activity_my_course;
    }

    @Override
    protected void initViewConfig() {
        super.initViewConfig();
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle("我的课程");
        }

        // Both the pull gesture and autoRefresh from loadNetData land here and start the request.
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                getListData();
            }
        });
    }

    @Override
    protected void loadNetData() {
        super.loadNetData();
        // autoRefresh shows the refresh header and fires the listener set in initViewConfig, so
        // loading goes through the same path as a manual pull; the null check skips this when the
        // layout field is unset.
        if (smartRefreshLayout != null) {
            smartRefreshLayout.autoRefresh();
        }
    }

    private void getListData() {
        // Requests by the stored device id. The call runs on a new thread, and the callbacks run
        // on the main thread, which the view updates below require.
        getOneApi().postObtainMyCourseList(SpUtils.getPrDeviceId()).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResult<List<CourseBean>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposables.add(d);
                    }

                    @Override
                    public void onNext(HttpResult<List<CourseBean>> listHttpResult) {
                        // The indicator is stopped before the reply is examined, so it ends on
                        // success and on a non-200 reply alike.
                        if (smartRefreshLayout.isRefreshing()) {
                            smartRefreshLayout.finishRefresh();
                        }
                        // Status 200 with an empty list reaches setDataToRecycler and shows the
                        // no-data tip. Status 200 with a null result, or another status such as
                        // 500, only shows a toast and leaves the current list on screen.
                        if (listHttpResult.getStatus() == 200 && listHttpResult.getResult() != null) {
                            setDataToRecycler(listHttpResult.getResult());
                        } else {
                            ToastUtils.showShort(MyCourseActivity.this, "暂无数据");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (smartRefreshLayout.isRefreshing()) {
                            smartRefreshLayout.finishRefresh();
                        }
                        // A failed request clears the screen to the no-data tip, unlike the
                        // non-200 branch in onNext, which keeps the old list.
                        setDataToRecycler(null);
                        ToastUtils.showShort(MyCourseActivity.this, "请求失败");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    protected void onDestroy() {
        // dispose cancels pending requests so their callbacks no longer touch the views of a
        // destroyed activity. Any subscription added after this is disposed at once.
        mDisposables.dispose();
        super.onDestroy();
    }

    private void setDataToRecycler(List<CourseBean> list) {
        // Null and empty are handled the same way: the tip replaces the list.
        if (list == null || list.isEmpty()) {
            tvNoDataTip.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            tvNoDataTip.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);

            // A new vertical layout manager is installed on every non-empty load.
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(layoutManager);
            // The first load creates the adapter. Later loads swap its data and redraw every row.
            if (mAdapter == null) {
                mAdapter = new MyCourseListAdapter(this, list);
                recyclerView.setAdapter(mAdapter);
            } else {
                mAdapter.resetDataList(list);
                mAdapter.notifyDataSetChanged();
            }

            // The listener is replaced on each load. It reads the adapter's current list at click
            // time, so after a reload, position 2 maps to the third item of the new list.
            mAdapter.setRvListener(new RvListener() {
                @Override
                public void onRvItemClick(int position) {
                    Bundle bundle = new Bundle();
                    // The course id is passed under key_id for CourseStudyActivity to read.
                    bundle.putString("key_id",
                            mAdapter.getDataList().get(position).getId());
                    Intent intent = new Intent(MyCourseActivity.this,
                            CourseStudyActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });

        }
    }
}
