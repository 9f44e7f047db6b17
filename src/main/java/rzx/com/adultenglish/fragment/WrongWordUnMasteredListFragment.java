/*
 * Shows the words not yet mastered, fetched from the same wrong-word endpoint as the mastered
 * list, and lets the user mark one as mastered. Refresh and loading follow the same path: the
 * refresh listener calls getList, and setDataToView switches between the empty tip and an adapter
 * built once and then reused. Tapping a row opens QueryWordActivity, while the mark button calls
 * setWord2Correct. That method sends the word to the server behind a loading popup; on success it
 * posts Set2CorrectEvent, which the mastered list listens for, and removes the row here. This
 * fragment only posts that event and does not register for it.
 */
package rzx.com.adultenglish.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;

import rzx.com.adultenglish.R;
import rzx.com.adultenglish.activity.QueryWordActivity;
import rzx.com.adultenglish.activity.WrongWordActivity;
import rzx.com.adultenglish.adapter.WrongWordUnmasteredRvAdapter;
import rzx.com.adultenglish.base.LazyBaseFragment;
import rzx.com.adultenglish.bean.HttpResult;
import rzx.com.adultenglish.bean.WordBean;
import rzx.com.adultenglish.bean.WrongWordBean;
import rzx.com.adultenglish.eventBus.Set2CorrectEvent;
import rzx.com.adultenglish.utils.SpUtils;
import rzx.com.adultenglish.utils.ToastUtils;

public class WrongWordUnMasteredListFragment extends LazyBaseFragment {

    @BindView(R.id.smartRefreshLayout)
    SmartRefreshLayout smartRefreshLayout;
    @BindView(R.id.tv_no_data)
    TextView noDataTip;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    private WrongWordUnmasteredRvAdapter mAdapter = null;
    private final CompositeDisposable mDisposables = new CompositeDisposable();
    /**
     * Loading popup for the mark-as-mastered request; each new request replaces it with a fresh
     * popup.
     */
    private BasePopupView set2CorrectDialog;

    @Override protected int initLayoutId() {
        return R.layout.fragment_wrong_word_unmastered_list;
    }

    @Override protected void initViewConfig() {
        super.initViewConfig();
        smartRefreshLayout.setOnRefreshListener(refreshLayout -> getList());
    }

    //自动刷新加载数据
    @Override protected void loadNetData() {
        smartRefreshLayout.autoRefresh();
    }

    @Override
    public void onDestroyView() {
        // Drops the tracked list requests before the views are released, so late responses cannot
        // touch unbound views.
        mDisposables.clear();
        super.onDestroyView();
    }

    //请求数据
    public void getList(){
        // The request runs on a new thread and its results arrive on the main thread; from the
        // shared response, only the notmastered list is used here.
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
                    if(result.getStatus() == 200 && result.getResult() != null){
                        // Data is shown only for status 200 with a non-null, non-empty notmastered
                        // list; any other result shows the no-data tip.
                        if(result.getResult().getNotmastered() != null && !result.getResult().getNotmastered().isEmpty()){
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
                    // On failure a toast appears and the empty state hides any list shown before.
                    ToastUtils.showShort(getActivity(), "请求失败");
                    setDataToView(null);
                }

                @Override public void onComplete() {

                }
            });
    }


    //数据处理
    private void setDataToView(WrongWordBean bean){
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
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
            linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
            recyclerView.setLayoutManager(linearLayoutManager);
            // On the first data the adapter is created with the host WrongWordActivity's media
            // player; the cast requires the fragment to sit inside that activity.
            mAdapter = new WrongWordUnmasteredRvAdapter(getActivity(),((WrongWordActivity)getActivity()).getMediaPlayer() , bean.getNotmastered());
            recyclerView.setAdapter(mAdapter);
        }else{
            // On later loads the adapter's list is swapped and every row is redrawn.
            mAdapter.resetDataList(bean.getNotmastered());
            mAdapter.notifyDataSetChanged();
        }

        //补充监听事件
        mAdapter.setRvListener(new WrongWordUnmasteredRvAdapter.WrongWordEventListener() {
            @Override public void onRootClick(int position) {
                //跳转，支持跳转动画
                Intent mIntent = new Intent(getActivity(), QueryWordActivity.class);
                Bundle mBundle = new Bundle();
                // The row is read from the adapter's current list at click time, and its word bean
                // is passed under "flag_word_bean" with a slide-in-from-bottom animation.
                mBundle.putSerializable("flag_word_bean",mAdapter.getDataList().get(position).getHotwords());
                mIntent.putExtras(mBundle);
                getActivity().startActivity(mIntent);
                getActivity().overridePendingTransition(R.anim.slide_bottom_in, 0);
            }

            @Override public void onSet2CorrectClick(int position) {
                // The position the adapter reports is used both to read the word now and to remove
                // that row once the server answers.
                WordBean wordBean = mAdapter.getDataList().get(position).getHotwords();
                setWord2Correct(wordBean,position);
            }
        });
    }




    //设置为已掌握
    private void setWord2Correct(WordBean wordBean,int item){
        // Only the word text and the device id are sent; the callbacks below return early when
        // getActivity() is null, so nothing is touched once the fragment is detached.
        getUserApi().correctWrongWord(SpUtils.getPrDeviceId(),wordBean.getWord())
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Observer<HttpResult<Object>>() {
                @Override public void onSubscribe(Disposable d) {
                    //弹加载动画
                    set2CorrectDialog = new XPopup.Builder(getActivity())
                        .hasShadowBg(false)//去掉灰色蒙层
                        .dismissOnTouchOutside(false)
                        .asLoading().show();
                }

                @Override public void onNext(HttpResult<Object> o) {
                    if(getActivity() == null) return;
                    // The popup is dismissed only if it is still showing.
                    if(set2CorrectDialog != null && set2CorrectDialog.isShow()){
                        set2CorrectDialog.dismiss();
                    }
                    // On success the event is posted first, so the mastered list reloads, and then
                    // the row is removed locally without refetching.
                    if(o.getStatus() == 200){
                        //发送事件通知已掌握列表
                        EventBus.getDefault().post(new Set2CorrectEvent());
                        //删除数据
                        if(mAdapter != null){
                            // The row at the captured position is removed; for example, marking
                            // row 2 of 5 removes index 2, animates its removal and leaves 4 rows,
                            // and once the last row is gone the empty tip is shown.
                            mAdapter.getDataList().remove(item);
                            mAdapter.notifyItemRemoved(item);
                            if(mAdapter.getDataList().isEmpty()){
                                setDataToView(null);
                            }
                        }
                    }else{
                        // A non-200 status shows a toast and leaves the list unchanged.
                        ToastUtils.showShort(getActivity(), "暂无数据");
                    }
                }


                @Override public void onError(Throwable e) {
                    if(getActivity() == null) return;
                    if(set2CorrectDialog != null && set2CorrectDialog.isShow()){
                        set2CorrectDialog.dismiss();
                    }
                    // On error the popup closes, a failure toast appears and the list is left as
                    // it was.
                    ToastUtils.showShort(getActivity(), "请求失败");
                }

                @Override public void onComplete() {

                }
            });
    }

}
