/*
 * Shows the comment list of one course together with a card for adding a comment. The course id
 * arrives under key_id. Each lazy load or pull-to-refresh fetches the course info: its comment
 * list feeds the RecyclerView, and its canComment flag shows or hides the card. The fragment stays
 * subscribed to EventBus from onCreate to onDestroy, so a PublishCommentSuccessEvent triggers an
 * auto-refresh that reloads the list. Tapping the card opens the publish screen with the order id
 * and course id of the last loaded course.
 */
package rzx.com.adultenglish.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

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
import rzx.com.adultenglish.activity.PublishCourseCommentActivity;
import rzx.com.adultenglish.adapter.CourseCommentRvAdapter;
import rzx.com.adultenglish.base.LazyBaseFragment;
import rzx.com.adultenglish.bean.CourseInfoBean;
import rzx.com.adultenglish.bean.HttpResult;
import rzx.com.adultenglish.eventBus.PublishCommentSuccessEvent;
import rzx.com.adultenglish.utils.SpUtils;
import rzx.com.adultenglish.utils.ToastUtils;

public class CourseCommentFragment extends LazyBaseFragment {


    @BindView(R.id.smartRefreshLayout) SmartRefreshLayout refreshLayout;
    @BindView(R.id.recyclerView) RecyclerView recyclerView;
    @BindView(R.id.layout_add_comment) CardView layoutAddComment;
    @BindView(R.id.tv_no_data) TextView tvNoDataTip;

    /**
     * Course id taken from the arguments; stays null when key_id is absent or empty, and is sent
     * to the server as is.
     */
    private String mId = null;
    /**
     * Latest course info from the server; the scroll listener and the card click both read it, so
     * it has to be loaded before either can fire.
     */
    private CourseInfoBean mCourseInfoBean = null;
    CourseCommentRvAdapter mAdapter = null;
    /**
     * Kept so setDataToView can remove the previous listener before adding a new one, which leaves
     * exactly one attached.
     */
    private RecyclerView.OnScrollListener mScrollListener = null;
    /**
     * Current comment request, cancelled in onDestroyView so its callbacks don't reach views that
     * are gone.
     */
    private Disposable commentDisposable = null;

    //注册eventBus
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here and unregistering in onDestroy keeps the subscription for the
        // fragment's whole life, including across view recreation.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroyView() {
        if (commentDisposable != null && !commentDisposable.isDisposed()) {
            commentDisposable.dispose();
        }
        super.onDestroyView();
    }

    /**
     * Delivered on the main thread because loadNetData drives the refresh layout.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAcceptPublishCommentEvent(PublishCommentSuccessEvent mEvent){
        //发表评论成功
        loadNetData();
    }




    @Override
    protected int initLayoutId() {
        return R.layout.fragment_course_comment;
    }

    @Override
    protected void initViewConfig() {
        super.initViewConfig();
        if (this.getArguments() != null && !TextUtils.isEmpty(this.getArguments().getString("key_id"))){
            this.mId = this.getArguments().getString("key_id");
        }

        // Every pull and every autoRefresh ends up here, so this listener is the single path that
        // fetches comments.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                getCommentDataList();
            }
        });
    }

    @Override
    protected void loadNetData() {
        if (refreshLayout != null){
            // autoRefresh shows the spinner and fires the refresh listener, which calls
            // getCommentDataList; nothing happens before the view is bound.
            refreshLayout.autoRefresh();
        }
    }

    /**
     * 获取评论数据列表
     * */
    public void getCommentDataList(){
        getOneApi().postObtainCourseInfo(SpUtils.getPrDeviceId(),mId)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResult<CourseInfoBean>>() {
            @Override
            public void onSubscribe(Disposable d) {
                commentDisposable = d;
            }

            @Override
            public void onNext(HttpResult<CourseInfoBean> mCommentDataListHttpResult) {
                // The spinner is stopped on both success and error.
                if (refreshLayout.isRefreshing()){
                    refreshLayout.finishRefresh();
                }
                // A non-200 status or a null result only shows a toast; the list and card keep
                // whatever state they had before.
                if (mCommentDataListHttpResult.getStatus() != 200 || mCommentDataListHttpResult.getResult() == null){
                    ToastUtils.showShort(getActivity(),"暂无数据");
                }else {
                    mCourseInfoBean = mCommentDataListHttpResult.getResult();
                    setDataToView();
                }

            }

            @Override
            public void onError(Throwable e) {
                if (refreshLayout.isRefreshing()){
                    refreshLayout.finishRefresh();
                }
                ToastUtils.showShort(getActivity(),"请求失败");
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Applies mCourseInfoBean to the views. The card is shown only when canComment is 1, and an
     * empty-state text replaces the list when there are no comments. Otherwise the list gets a new
     * vertical layout manager and either a new adapter or a refilled one.
     */
    public void setDataToView(){
        if (mCourseInfoBean.getCanComment() == 1){
            //可以评论
            layoutAddComment.setVisibility(View.VISIBLE);
        }else {
            layoutAddComment.setVisibility(View.GONE);
        }

        // A missing or empty list returns early, so the adapter and scroll listener are left as
        // they were.
        if (mCourseInfoBean == null || mCourseInfoBean.getCommentList() == null || mCourseInfoBean.getCommentList().isEmpty()){
            recyclerView.setVisibility(View.GONE);
            tvNoDataTip.setVisibility(View.VISIBLE);
            return;
        }else {
            recyclerView.setVisibility(View.VISIBLE);
            tvNoDataTip.setVisibility(View.GONE);
        }

        LinearLayoutManager mMyMarketCompanyLinearLayoutManager = new LinearLayoutManager(getActivity());
        mMyMarketCompanyLinearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(mMyMarketCompanyLinearLayoutManager);
        if (null == mAdapter){
            mAdapter = new CourseCommentRvAdapter(getActivity(),mCourseInfoBean.getCommentList());
            recyclerView.setAdapter(mAdapter);
        }else {
            // Later loads replace the adapter's data and redraw every row.
            mAdapter.resetDataList(mCourseInfoBean.getCommentList());
            mAdapter.notifyDataSetChanged();
        }

        if (mScrollListener != null){
            recyclerView.removeOnScrollListener(mScrollListener);
        }
        mScrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The card is hidden while the list moves and shown again once it settles, but
                // only if commenting is allowed.
                if (RecyclerView.SCROLL_STATE_IDLE ==newState && mCourseInfoBean.getCanComment() == 1){
                    //滚动停止
                    layoutAddComment.setVisibility(View.VISIBLE);
                }else {
                    layoutAddComment.setVisibility(View.GONE);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        };
        recyclerView.addOnScrollListener(mScrollListener);
    }

    @OnClick({R.id.layout_add_comment})
    public void onClick(View view){
        switch (view.getId()){
            case R.id.layout_add_comment:
                Intent mIntent = new Intent(getActivity(), PublishCourseCommentActivity.class);
                Bundle mBundle = new Bundle();
                // Passes the loaded course's order id and id to the publish screen; a
                // PublishCommentSuccessEvent received afterwards reloads this list.
                mBundle.putString("key_order_id",mCourseInfoBean.getOrderId());
                mBundle.putString("key_cid",mCourseInfoBean.getId());
                mIntent.putExtras(mBundle);
                startActivity(mIntent);
                break;
        }
    }
}
