/*
 * Shows the words marked as mastered, fetched from the wrong-word endpoint with the device id read
 * through SpUtils. A pull-to-refresh gesture and a programmatic autoRefresh both lead to getList,
 * whose Observer ends the spinner and passes either the result or null (failure or empty list) to
 * setDataToView. setDataToView switches between the empty tip and the list, builds the adapter on
 * the first data and reuses it afterwards. The fragment also listens on the default EventBus for
 * Set2CorrectEvent and reloads when one arrives, so words marked mastered elsewhere appear here.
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

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rzx.com.adultenglish.R;
import rzx.com.adultenglish.activity.QueryWordActivity;
import rzx.com.adultenglish.activity.WrongWordActivity;
import rzx.com.adultenglish.adapter.WrongWordMasteredRvAdapter;
import rzx.com.adultenglish.base.LazyBaseFragment;
import rzx.com.adultenglish.bean.HttpResult;
import rzx.com.adultenglish.bean.WrongWordBean;
import rzx.com.adultenglish.eventBus.Set2CorrectEvent;
import rzx.com.adultenglish.utils.SpUtils;
import rzx.com.adultenglish.utils.ToastUtils;

public class WrongWordMasteredListFragment extends LazyBaseFragment {

    @BindView(R.id.smartRefreshLayout)
    SmartRefreshLayout smartRefreshLayout;
    @BindView(R.id.tv_no_data)
    TextView noDataTip;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    /**
     * Created on the first non-empty result and reused after that; it stays null while only empty
     * or failed results have arrived.
     */
    private WrongWordMasteredRvAdapter mAdapter = null;
    /**
     * Tracks the list request subscriptions so they can be dropped in onDestroyView, before the
     * bound views are released.
     */
    private final CompositeDisposable mDisposables = new CompositeDisposable();


    @Override protected int initLayoutId() {
        return R.layout.fragment_wrong_word_mastered_list;
    }

    @Override protected void initViewConfig() {
        super.initViewConfig();
        // Every refresh, whether the user pulls or loadNetData calls autoRefresh, runs getList, so
        // the spinner and the request always start together.
        smartRefreshLayout.setOnRefreshListener(refreshLayout -> getList());
    }

    /**********************************************************************************************
     *
     *
     * 事件总线相关方法
     *
     *
     *********************************************************************************************/
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lasts from onCreate to onDestroy, the whole fragment lifetime rather than
        // just the view's; registering needs a @Subscribe method, which onAcceptSet2CorrectEvent
        // provides.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    //监听单词设为已掌握事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAcceptSet2CorrectEvent(Set2CorrectEvent event){
        // The list reloads only when isHaveData() returns true; otherwise the event is ignored.
        if(isHaveData()){
            loadNetData();
        }
    }


    //自动刷新加载数据
    @Override protected void loadNetData() {
        // Starts the refresh animation, which fires the listener set in initViewConfig and so
        // calls getList; the request is never made directly here.
        smartRefreshLayout.autoRefresh();
    }

    @Override
    public void onDestroyView() {
        // clear disposes the tracked requests so a late response cannot reach views after they are
        // unbound; unlike dispose, it leaves the container usable if the view is created again.
        mDisposables.clear();
        super.onDestroyView();
    }

    //请求数据
    public void getList(){
        // Work runs on a new thread and results arrive on the main thread, so onNext and onError
        // can touch views directly; the endpoint returns both word lists, and this fragment reads
        // only the mastered part.
        getUserApi().wrongWordList(SpUtils.getPrDeviceId())
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Observer<HttpResult<WrongWordBean>>() {
                @Override public void onSubscribe(Disposable d) {
                    mDisposables.add(d);
                }
                @Override public void onNext(HttpResult<WrongWordBean> result) {
                    if(smartRefreshLayout.isRefreshing()){
                        smartRefreshLayout.finishRefresh();
                    }
                    // Data is shown only for status 200 with a non-null, non-empty mastered list;
                    // for example, status 200 with an empty mastered list still shows the no-data
                    // tip.
                    if(result.getStatus() == 200 && result.getResult() != null){
                        if(result.getResult().getMastered() != null && !result.getResult().getMastered().isEmpty()){
                            setDataToView(result.getResult());
                        }else{
                            setDataToView(null);
                        }
                    }else{
                        setDataToView(null);
                    }
                }

                @Override public void onError(Throwable e) {
                    if(smartRefreshLayout.isRefreshing()){
                        smartRefreshLayout.finishRefresh();
                    }
                    // On failure a toast appears and the empty state replaces any list shown
                    // before.
                    ToastUtils.showShort(getActivity(), "请求失败");
                    setDataToView(null);
                }

                @Override public void onComplete() {

                }
            });
    }


    //数据处理
    private void setDataToView(WrongWordBean bean){
        // null means nothing to show: the tip is visible, the list is gone, and the adapter keeps
        // its old data untouched.
        if(bean == null){
            noDataTip.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            return;
        }else{
            noDataTip.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
        //adapter
        if(mAdapter == null){
            // On the first data the list gets a vertical layout manager and an adapter sharing the
            // host WrongWordActivity's media player; the cast requires the fragment to sit inside
            // that activity.
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
            linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
            recyclerView.setLayoutManager(linearLayoutManager);
            mAdapter = new WrongWordMasteredRvAdapter(getActivity(),((WrongWordActivity)getActivity()).getMediaPlayer() , bean.getMastered());
            recyclerView.setAdapter(mAdapter);
        }else{
            // On later loads the adapter's list is swapped and every row is redrawn.
            mAdapter.resetDataList(bean.getMastered());
            mAdapter.notifyDataSetChanged();
        }

        //补充监听事件
        mAdapter.setRvListener(position -> {
            //跳转，支持跳转动画
            Intent mIntent = new Intent(getActivity(), QueryWordActivity.class);
            Bundle mBundle = new Bundle();
            // The listener is set again on each call and reads the row from the adapter's current
            // list at click time, then passes its word bean as a Serializable extra under
            // "flag_word_bean".
            mBundle.putSerializable("flag_word_bean",mAdapter.getDataList().get(position).getHotwords());
            mIntent.putExtras(mBundle);
            getActivity().startActivity(mIntent);
            // The new screen slides in from the bottom; 0 gives this screen no exit animation.
            getActivity().overridePendingTransition(R.anim.slide_bottom_in, 0);
        });
    }

}
