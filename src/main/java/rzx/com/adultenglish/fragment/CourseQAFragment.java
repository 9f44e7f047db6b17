/*
 * Shows the question-and-answer list of one course and lets the user open a screen to ask a new
 * question. The course id comes from the "key_id" argument. Every load goes through the refresh
 * layout, whose listener fetches the course info, stores it in mCourseInfoBean and hands it to
 * setDataToView. The fragment is registered with the default EventBus from onCreate to onDestroy,
 * and both a published-question event and a reply event trigger a reload. The ask button hides
 * while the list scrolls and shows again when scrolling stops.
 */
package rzx.com.adultenglish.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rzx.com.adultenglish.R;
import rzx.com.adultenglish.activity.PublishCourseQAActivity;
import rzx.com.adultenglish.adapter.CourseQARecyclerAdapter;
import rzx.com.adultenglish.base.LazyBaseFragment;
import rzx.com.adultenglish.bean.CourseInfoBean;
import rzx.com.adultenglish.bean.HttpResult;
import rzx.com.adultenglish.eventBus.PublishQASuccessEvent;
import rzx.com.adultenglish.eventBus.ReplyQAASuccessEvent;
import rzx.com.adultenglish.utils.SpUtils;
import rzx.com.adultenglish.utils.ToastUtils;

public class CourseQAFragment extends LazyBaseFragment {


    @BindView(R.id.root)
    RelativeLayout root;
    @BindView(R.id.smartRefreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.tv_no_data)
    TextView tvNoDataTip;

    @BindView(R.id.layout_ask_qa)
    CardView layoutAskQA;

    /**
     * Stays null when the argument is missing or empty; getQADataList passes it to the request as
     * is.
     */
    private String mId = null;

    /**
     * Replaced by each successful load; the ask button takes the course id from it.
     */
    private CourseInfoBean mCourseInfoBean = null;

    /**
     * Built once, on the first load with a non-empty list; later loads pass the new list through
     * resetData.
     */
    CourseQARecyclerAdapter mAdapter = null;

    /**
     * Kept so the previous listener can be removed before a new one is added on the next load.
     */
    private RecyclerView.OnScrollListener mScrollListener = null;

    /**
     * Handle of the latest request, cancelled in onDestroyView.
     */
    private Disposable qaDisposable = null;

    @Override
    protected int initLayoutId() {
        return R.layout.fragment_course_qa;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pairs with the unregister in onDestroy, so registration covers the fragment's whole life
        // rather than only its view's.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroyView() {
        // Disposed before super so a late response does not reach views that are being released.
        if (qaDisposable != null && !qaDisposable.isDisposed()) {
            qaDisposable.dispose();
        }
        super.onDestroyView();
    }

    //提问成功
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAcceptPublishQASuccessEvent(PublishQASuccessEvent event) {
        // Reloads through the refresh layout so the new question appears; the annotation delivers
        // this on the main thread.
        loadNetData();
    }
    //回复成功
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAcceptReplyQAASuccessEvent(ReplyQAASuccessEvent event) {
        // The same reload, run after a reply is posted.
        loadNetData();
    }



    @Override
    protected void initViewConfig() {
        super.initViewConfig();
        // An empty id is treated as missing.
        if(getArguments()!=null && !TextUtils.isEmpty(getArguments().getString("key_id"))) {
            mId = getArguments().getString("key_id");
        }
        // The single entry point for fetching: both a manual pull and the autoRefresh in
        // loadNetData end up here.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                getQADataList();
            }
        });
    }

    @OnClick({R.id.layout_ask_qa})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_ask_qa://提问
                Intent intent = new Intent(getActivity(), PublishCourseQAActivity.class);
                Bundle bdle = new Bundle();
                // The loaded course's id is passed to the ask screen under "key_cid".
                bdle.putString("key_cid",mCourseInfoBean.getId());
                intent.putExtras(bdle);
                getActivity().startActivity(intent);
                break;
        }
    }


    @Override
    protected void loadNetData() {
        // autoRefresh shows the spinner and calls the listener set in initViewConfig; the null
        // check skips it when the views are not bound.
        if(refreshLayout != null) {
            refreshLayout.autoRefresh();
        }
    }


    //获取提问列表数据
    public void getQADataList() {
        // Fetches the full course info, of which only the question list and the course id are used
        // here.
        getOneApi().postObtainCourseInfo(SpUtils.getPrDeviceId(), mId)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResult<CourseInfoBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        qaDisposable = d;
                    }

                    @Override
                    public void onNext(HttpResult<CourseInfoBean> courseInfoBeanHttpResult) {
                        // The spinner is stopped first, so it ends whatever the body contains.
                        if(refreshLayout.isRefreshing()) {
                            refreshLayout.finishRefresh();
                        }
                        // Status 200 with a non-null result replaces the stored info; otherwise
                        // the old info and list stay on screen and a toast is shown.
                        if(courseInfoBeanHttpResult.getStatus() == 200 && courseInfoBeanHttpResult.getResult() != null) {
                            mCourseInfoBean = courseInfoBeanHttpResult.getResult();
                            setDataToView();
                        }else {
                            ToastUtils.showShort(getActivity(),"暂无数据");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if(refreshLayout.isRefreshing()) {
                            refreshLayout.finishRefresh();
                        }
                        ToastUtils.showShort(getActivity(),"请求失败");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    public void setDataToView() {
        // The ask button is shown after every successful load, even when the list is empty.
        layoutAskQA.setVisibility(View.VISIBLE);
        if(mCourseInfoBean != null && mCourseInfoBean.getQaList() != null && !mCourseInfoBean.getQaList().isEmpty()) {
            recyclerView.setVisibility(View.VISIBLE);
            tvNoDataTip.setVisibility(View.GONE);
            // A new layout manager is set on each load, replacing the previous one.
            LinearLayoutManager manager = new LinearLayoutManager(getActivity());
            manager.setOrientation(RecyclerView.VERTICAL);
            recyclerView.setLayoutManager(manager);
            if(mAdapter == null) {
                mAdapter = new CourseQARecyclerAdapter(getActivity(),mCourseInfoBean,mCourseInfoBean.getQaList());
                recyclerView.setAdapter(mAdapter);
            }else {
                mAdapter.resetData(mCourseInfoBean.getQaList());
                mAdapter.notifyDataChanged();
            }
            // Removing the old listener first keeps exactly one scroll listener after repeated
            // loads.
            if(mScrollListener != null) {
                recyclerView.removeOnScrollListener(mScrollListener);
            }
            mScrollListener = new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    // Idle means no drag or fling is in progress; during a fling the state is
                    // SETTLING, so the button stays hidden until the state returns to IDLE.
                    if(newState == RecyclerView.SCROLL_STATE_IDLE) {
                        layoutAskQA.setVisibility(View.VISIBLE);
                    }else {
                        layoutAskQA.setVisibility(View.GONE);
                    }
                }
                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                }
            };
            recyclerView.addOnScrollListener(mScrollListener);
        }else {
            // An empty or missing list swaps in the no-data tip, while the ask button stays
            // visible.
            recyclerView.setVisibility(View.GONE);
            tvNoDataTip.setVisibility(View.VISIBLE);
        }
    }

}
