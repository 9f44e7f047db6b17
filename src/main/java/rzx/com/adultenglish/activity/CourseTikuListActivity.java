/*
 * Shows a three-column grid of question banks for one course, fetched from the server each time
 * the list is pulled to refresh. loadNetData starts a refresh programmatically, and the refresh
 * listener registered in initViewConfig performs the fetch. The course ids come from the launching
 * intent's extras. They are sent unchanged, together with the tapped item's title, to one of two
 * test screens, chosen by a stored mode setting. Each request's Disposable is collected in one
 * CompositeDisposable that onDestroy clears, so pending responses no longer reach the views.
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
import androidx.recyclerview.widget.GridLayoutManager;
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

import java.util.ArrayList;
import java.util.List;

import rzx.com.adultenglish.R;
import rzx.com.adultenglish.adapter.CourseTikuRvAdapter;
import rzx.com.adultenglish.base.BaseActivity;
import rzx.com.adultenglish.bean.CourseTikuListBean;
import rzx.com.adultenglish.bean.HttpResult;
import rzx.com.adultenglish.listener.RvListener;
import rzx.com.adultenglish.utils.SpUtils;
import rzx.com.adultenglish.utils.StatusBarUtils;
import rzx.com.adultenglish.utils.ToastUtils;

public class CourseTikuListActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.smartRefreshLayout)
    SmartRefreshLayout smartRefreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.tv_no_data)
    TextView noDataTip;

    /**
     * All three stay null when the intent has no extras. mTkCourseId selects the list on the
     * server, and all three are passed to the next screen.
     */
    String mCourseId = null, mSubCourseId = null, mTkCourseId = null;

    private List<CourseTikuListBean> mList = new ArrayList<>();

    CourseTikuRvAdapter mAdapter = null;

    private final CompositeDisposable mDisposables = new CompositeDisposable();

    @Override
    protected void initStatusBar() {
        StatusBarUtils.setStatusBar(CourseTikuListActivity.this, true, true);
    }

    //初始化配置
    @Override
    protected void initViewConfig() {
        if (getIntent().getExtras() != null) {
            Bundle bundle = getIntent().getExtras();
            mCourseId = bundle.getString("key_CourseId");
            mSubCourseId = bundle.getString("key_SubCourseId");
            mTkCourseId = bundle.getString("key_tkCourseId");
        }
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle("题库");
        }

        // Span count 3 places items three per row, so seven banks fill rows of 3, 3 and 1.
        recyclerView.setLayoutManager(new GridLayoutManager(CourseTikuListActivity.this, 3));
        // Pull-to-refresh and the automatic refresh from loadNetData both end up here, so every
        // reload goes through the same request.
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout layout) {

                getCourseTikuList();

            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_course_tiku_list, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.setting) {
            // Only the settings item is handled here. Every item still reaches super, which can
            // handle the home-as-up arrow enabled above.
            startActivity(new Intent(CourseTikuListActivity.this, AppSettingsActivity.class));
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void loadNetData() {
        // autoRefresh shows the spinner and fires the listener set in initViewConfig, which is
        // what actually issues the request.
        if (smartRefreshLayout != null) {
            smartRefreshLayout.autoRefresh();
        }
    }

    @Override
    protected int initLayoutId() {
        return R.layout.activity_tiku_list;
    }

    @Override
    protected void onDestroy() {
        // Disposing the collected subscriptions before teardown stops callbacks that would touch
        // views of a destroyed activity.
        mDisposables.clear();
        super.onDestroy();
    }

    //获取题库列表
    private void getCourseTikuList() {
        // The request runs on a fresh background thread. Results are delivered on the main thread
        // because every callback below changes views.
        getOneApi().postObtainCourseTikuList(SpUtils.getPrDeviceId(), mTkCourseId)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResult<List<CourseTikuListBean>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Registering here is what lets onDestroy cancel a request still in
                        // flight.
                        mDisposables.add(d);
                    }

                    @Override
                    public void onNext(HttpResult<List<CourseTikuListBean>> result) {
                        // The spinner is stopped first, whatever the status, so a failed or empty
                        // response never leaves it spinning.
                        if (smartRefreshLayout.isRefreshing()) {
                            smartRefreshLayout.finishRefresh();
                        }
                        // Only status 200 with a non-null, non-empty list shows the grid. A 200
                        // with an empty list and any other status both fall through to the no-data
                        // tip and a toast.
                        if (result.getStatus() == 200) {
                            if (result.getResult() != null && !result.getResult().isEmpty()) {
                                noDataTip.setVisibility(View.GONE);
                                recyclerView.setVisibility(View.VISIBLE);
                                setDataToRecycler(result.getResult());
                            } else {
                                noDataTip.setVisibility(View.VISIBLE);
                                recyclerView.setVisibility(View.GONE);
                                ToastUtils.showShort(CourseTikuListActivity.this, "暂无数据");
                            }
                        } else {
                            noDataTip.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                            ToastUtils.showShort(CourseTikuListActivity.this, "暂无数据");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (smartRefreshLayout.isRefreshing()) {
                            smartRefreshLayout.finishRefresh();
                        }
                        // On a network or parsing error the current grid and tip visibility are
                        // left as they were, and only a toast is shown.
                        ToastUtils.showShort(CourseTikuListActivity.this, "请求失败");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private void setDataToRecycler(List<CourseTikuListBean> result) {
        // The list is refilled in place rather than appended to, so repeated refreshes never show
        // duplicate banks.
        if (!mList.isEmpty()) {
            mList.clear();
        }
        mList.addAll(result);

        // The adapter is built only on the first successful load. Later loads refill mList and
        // just notify the existing adapter.
        if (mAdapter == null) {
            mAdapter = new CourseTikuRvAdapter(CourseTikuListActivity.this, mList);
            recyclerView.setAdapter(mAdapter);
        } else {
            mAdapter.notifyDataSetChanged();
        }

        // The listener is set on every load, and each click reads its item from mList at that
        // moment.
        mAdapter.setRvListener(new RvListener() {
            @Override
            public void onRvItemClick(int position) {
                // The mode is read at tap time, not at load time. A mode changed through the
                // settings menu therefore takes effect on the next tap without reloading.
                if ("practise_mode".equals(SpUtils.getTikuMode())) {
                    Intent intent = new Intent(CourseTikuListActivity.this, CourseTikuPractiseModeTestActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("key_CourseId", mCourseId);
                    bundle.putString("key_SubCourseId", mSubCourseId);
                    bundle.putString("key_tkCourseId", mTkCourseId);
                    // position indexes mList, so the title passed on is that of the tapped bank.
                    bundle.putString("key_title", mList.get(position).getTitle());
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else if ("paper_mode".equals(SpUtils.getTikuMode())) {
                    Intent intent = new Intent(CourseTikuListActivity.this, CourseTikuPaperModeTestActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("key_CourseId", mCourseId);
                    bundle.putString("key_SubCourseId", mSubCourseId);
                    bundle.putString("key_tkCourseId", mTkCourseId);
                    bundle.putString("key_title", mList.get(position).getTitle());
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else {
                    // Any other stored mode, including none at all, opens nothing and asks the
                    // user to choose a mode again.
                    ToastUtils.showShort(CourseTikuListActivity.this, "获取刷题模式错误，请重新选择刷题模式");
                }

            }
        });
    }
}
