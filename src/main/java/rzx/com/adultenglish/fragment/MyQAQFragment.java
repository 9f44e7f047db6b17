/*
 * Lists the questions the user has asked and opens a detail screen for the tapped one. It sends
 * the same comment-list request as the answers tab, with the stored device id and "2", and keeps
 * only the question part of the result. The pull listener fetches the data, the callbacks end the
 * refresh animation, and the view switches between the list and the no-data tip. Pending requests
 * are disposed when the view is destroyed.
 */
package rzx.com.adultenglish.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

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
import rzx.com.adultenglish.activity.MyQAQListDetailActivity;
import rzx.com.adultenglish.adapter.MyQAQRecyclerAdapter;
import rzx.com.adultenglish.base.LazyBaseFragment;
import rzx.com.adultenglish.bean.HttpResult;
import rzx.com.adultenglish.bean.MyCommentQAListBackBean;
import rzx.com.adultenglish.listener.RvListener;
import rzx.com.adultenglish.utils.SpUtils;
import rzx.com.adultenglish.utils.ToastUtils;

public class MyQAQFragment extends LazyBaseFragment {

    @BindView(R.id.smartRefreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.tv_no_data)
    TextView tvNoDataTip;

    /**
     * Created once on the first non-empty list, then refilled in place.
     */
    MyQAQRecyclerAdapter mAdapter = null;
    private final CompositeDisposable mDisposables = new CompositeDisposable();

    @Override
    protected int initLayoutId() {
        // Reuses the answers tab's layout, which supplies the same three bound views.
        return R.layout.fragment_my_qaa;
    }

    @Override
    protected void initViewConfig() {
        super.initViewConfig();

        //加载列表数据等
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                //刷新，获取数据
                getMyQAQList();
            }
        });
    }

    @Override
    protected void loadNetData() {
        //获取数据
        if (refreshLayout != null){
            // autoRefresh plays the header and fires the listener, so the first load and later
            // pulls share one path.
            refreshLayout.autoRefresh();
        }
    }

    @Override
    public void onDestroyView() {
        // Cancels in-flight requests so their callbacks do not touch views after teardown.
        mDisposables.clear();
        super.onDestroyView();
    }

    private void getMyQAQList() {
        getOneApi()
                .postMyCommentQAList(SpUtils.getPrDeviceId(), "2")
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResult<MyCommentQAListBackBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposables.add(d);
                    }

                    @Override
                    public void onNext(HttpResult<MyCommentQAListBackBean> listHttpResult) {

                        if (refreshLayout.isRefreshing()){
                            refreshLayout.finishRefresh();
                        }
                        // Anything other than status 200 with a body toasts and leaves the current
                        // list in place; only onError switches to the tip.
                        if (listHttpResult.getStatus() == 200 && listHttpResult.getResult() != null){
                            MyCommentQAListBackBean myCommentQAListBackBean = listHttpResult.getResult();
                            setDataToView(myCommentQAListBackBean.getMyquestion());
                        } else {
                            ToastUtils.showShort(getActivity(), "\u8bf7\u6c42\u5931\u8d25");
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (refreshLayout.isRefreshing()){
                            refreshLayout.finishRefresh();
                        }

                        ToastUtils.showShort(getActivity(), "\u8bf7\u6c42\u5931\u8d25");
                        setDataToView(null);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Null or empty input, including a 200 response whose question list is empty, shows only the
     * tip; otherwise the list is shown with a fresh vertical layout manager and the adapter is
     * created or refilled.
     */
    private void setDataToView(List<MyCommentQAListBackBean.MyquestionBean> list) {

        if (list == null || list.isEmpty()){
            recyclerView.setVisibility(View.GONE);
            tvNoDataTip.setVisibility(View.VISIBLE);
            return;
        }

        recyclerView.setVisibility(View.VISIBLE);
        tvNoDataTip.setVisibility(View.GONE);

        //recycler view
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        if (mAdapter == null){
            mAdapter = new MyQAQRecyclerAdapter(getActivity(), list);
            recyclerView.setAdapter(mAdapter);
        } else {
            mAdapter.resetData(list);
            mAdapter.notifyDataSetChanged();
        }

        // Replaced on each load; the tapped item's own id is the only extra passed on, so tapping
        // position 0 sends the first question's id.
        mAdapter.setRvListener(new RvListener() {
            @Override
            public void onRvItemClick(int position) {
                //跳转到详情
                Intent intent = new Intent(getActivity(), MyQAQListDetailActivity.class);

                Bundle bundle = new Bundle();
                bundle.putString("key_qa_id", mAdapter.getDataList().get(position).getId());
                intent.putExtras(bundle);

                getActivity().startActivity(intent);
            }
        });
    }
}
