/*
 * Shows a vertical list of courses fetched from the server for one course id, and opens a course
 * detail screen when a row is tapped. initViewConfig reads the id and wires the pull-to-refresh
 * listener. loadNetData only starts an automatic refresh, so every fetch goes through the refresh
 * callback into getListData. The response either fills mList through setDataToRecyclerView or
 * swaps in the no-data tip. The request handle is kept so onDestroyView can cancel a request still
 * in flight.
 */
package rzx.com.adultenglish.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import rzx.com.adultenglish.R;
import rzx.com.adultenglish.activity.CourseInfoActivity;
import rzx.com.adultenglish.adapter.CourseListAdapter;
import rzx.com.adultenglish.base.LazyBaseFragment;
import rzx.com.adultenglish.bean.CourseBean;
import rzx.com.adultenglish.bean.HttpResult;
import rzx.com.adultenglish.utils.SpUtils;
import rzx.com.adultenglish.utils.ToastUtils;

/**
 * Lazily loaded list of courses for the id passed in the "flag_course_id" argument. With no such
 * id, nothing is requested and the no-data tip shows.
 */
public class CourseListFragment extends LazyBaseFragment{


    @BindView(R.id.root)
    LinearLayout root;
    @BindView(R.id.smartRefreshLayout)
    SmartRefreshLayout smartRefreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.tv_no_data)
    TextView tvNoDataTip;

    /**
     * Created on the first non-empty result with mList passed in; later results refill mList in
     * place and call notifyDataSetChanged instead of building a new adapter.
     */
    CourseListAdapter mAdapter = null;

    List<CourseBean> mList = new ArrayList<>();
    /**
     * Stays null when the argument is missing or empty, which makes getListData skip the request
     * and show the no-data tip.
     */
    private String courseId = null;
    /**
     * Handle of the latest request, set in onSubscribe; only the newest one is kept, so
     * onDestroyView cancels at most that one.
     */
    private Disposable listDisposable = null;

    @Override
    protected int initLayoutId() {
        return R.layout.fragment_course_list;
    }


    @Override
    protected void initViewConfig() {
        // An empty string is treated the same as a missing argument.
        if(getArguments()  != null && !TextUtils.isEmpty(getArguments().getString("flag_course_id"))) {
            courseId = getArguments().getString("flag_course_id");
        }
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(manager);
        // Both a manual pull and the autoRefresh in loadNetData arrive here, so this is the single
        // entry point for fetching.
        smartRefreshLayout.setOnRefreshListener(refreshLayout -> {
            getListData();
        });
    }

    @Override
    protected void loadNetData() {
        // The null check makes this a no-op when the views are not bound; autoRefresh shows the
        // spinner and fires the listener set in initViewConfig.
        if(smartRefreshLayout != null) {
            smartRefreshLayout.autoRefresh();
        }
    }




    @Override
    public void onDestroyView() {
        // Disposed before super so a late response does not reach views that are being released.
        if (listDisposable != null && !listDisposable.isDisposed()) {
            listDisposable.dispose();
        }
        super.onDestroyView();
    }

    //获取课程列表数据
    private void getListData() {
        if(!TextUtils.isEmpty(courseId)) {
            // The request runs on a new thread, and the results are delivered on the main thread
            // so the views can be updated directly.
            getOneApi().postObtainCourseList(SpUtils.getPrDeviceId(), courseId)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<HttpResult<List<CourseBean>>>() {
                @Override
                public void onSubscribe(Disposable d) {
                    listDisposable = d;
                }

                @Override
                public void onNext(HttpResult<List<CourseBean>> listHttpResult) {
                    // The spinner is stopped before the body is checked, so it ends on success and
                    // on a bad or empty result alike.
                    if(smartRefreshLayout.isRefreshing()) {
                        smartRefreshLayout.finishRefresh();
                    }
                    // Only status 200 with a non-empty list counts as data; for example, status
                    // 200 with an empty list shows the no-data tip.
                    if(listHttpResult.getStatus() == 200 && listHttpResult.getResult() != null && !listHttpResult.getResult().isEmpty()) {
                        tvNoDataTip.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                        setDataToRecyclerView(listHttpResult.getResult());
                    }else {
                        tvNoDataTip.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onError(Throwable e) {
                    if(smartRefreshLayout.isRefreshing()) {
                        smartRefreshLayout.finishRefresh();
                    }
                    // On error the previous list and visibility stay as they were; only a toast is
                    // shown.
                    ToastUtils.showShort(getActivity(),"请求失败");
                }

                @Override
                public void onComplete() {

                }
            });
        } else {
            // Without an id, the refresh that autoRefresh started still has to be finished here,
            // or the spinner would keep running.
            smartRefreshLayout.finishRefresh();
            tvNoDataTip.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
    }

    private void setDataToRecyclerView(List<CourseBean> lists) {
        // Contents are replaced, not appended: a fetch of 3 items after one of 5 leaves exactly 3.
        if(!mList.isEmpty()) {
            mList.clear();
        }
        mList.addAll(lists);
        if (mAdapter == null) {
            mAdapter = new CourseListAdapter(getActivity(), mList);
            recyclerView.setAdapter(mAdapter);
        } else {
            mAdapter.notifyDataSetChanged();
        }
        // The listener is set again on each fill; it reads mList at click time, so the position
        // maps to the current data.
        mAdapter.setRvListener(pos -> {
            Bundle bundle = new Bundle();
            // The tapped course's id is passed to the detail screen under "key_id".
            bundle.putString("key_id",mList.get(pos).getId());
            Intent intent = new Intent(getActivity(), CourseInfoActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);
        });
    }

}
