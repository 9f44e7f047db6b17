/*
 * Shows high-frequency words as horizontal pages, where each page is one inner list of WordBean.
 * loadNetData asks for a batch by device id and FREQ and appends its pages to hotWordBeanList.
 * setDataToView then builds the adapter once, or refreshes it on later batches. Pulling the right
 * edge calls loadNetData again, so batches keep accumulating. Each time the first visible page
 * changes, performNextPageReport sends that page's word ids. onDestroy cancels pending list
 * requests and releases the adapter's audio player.
 */
package rzx.com.adultenglish.activity;

import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import rzx.com.adultenglish.R;
import rzx.com.adultenglish.adapter.HotWordRvAdapter;
import rzx.com.adultenglish.base.BaseActivity;
import rzx.com.adultenglish.bean.HotWordBean;
import rzx.com.adultenglish.bean.HotWordNextPageBackBean;
import rzx.com.adultenglish.bean.HttpResult;
import rzx.com.adultenglish.bean.WordBean;
import rzx.com.adultenglish.utils.SpUtils;
import rzx.com.adultenglish.utils.StatusBarUtils;
import rzx.com.adultenglish.utils.ToastUtils;
import rzx.com.adultenglish.widget.SmoothScrollLayoutManager;

import xiao.free.horizontalrefreshlayout.HorizontalRefreshLayout;
import xiao.free.horizontalrefreshlayout.RefreshCallBack;
import xiao.free.horizontalrefreshlayout.refreshhead.LoadingRefreshHeader;

public class HotWordActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.refreshLayout)
    HorizontalRefreshLayout refreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    BasePopupView dialog = null;
    /**
     * Only the list requests are collected here, so onDestroy can cancel all of them at once; the
     * page reports are not added.
     */
    private final CompositeDisposable hotWordDisposables = new CompositeDisposable();
    HotWordRvAdapter mAdapter = null;
    /**
     * Pages from every successful fetch are appended and never cleared. The adapter holds this
     * same list, so notifyDataSetChanged is enough to show new pages.
     */
    private List<List<WordBean>> hotWordBeanList = new ArrayList<>();
    SmoothScrollLayoutManager layoutManager = null;
    /**
     * -1 means no page has been reported yet, so the first scroll callback at position 0 differs
     * and triggers a report.
     */
    private int currentPosition = -1;
    /**
     * The word calls name a frequency level (3 high, 2 medium, 1 low, as WordTableActivity's
     * tabs); this screen is the high-frequency list (its title is high_word).
     */
    public static final int FREQ = 3;

    @Override
    protected void initStatusBar() {
        StatusBarUtils.setStatusBar(this,true,true);
    }

    @Override
    protected int initLayoutId() {
        return R.layout.activity_hot_word;
    }

    @Override
    protected void initViewConfig() {
        setSupportActionBar(toolbar);
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
            ab.setTitle(getResources().getString(R.string.high_word));
        }
        // Horizontal paging plus the snap helper keeps one page filling the view, so the first
        // visible position is the current page.
        layoutManager = new SmoothScrollLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        PagerSnapHelper helper = new PagerSnapHelper();
        helper.attachToRecyclerView(recyclerView);
        refreshLayout.setRefreshCallback(new RefreshCallBack() {
            @Override
            public void onLeftRefreshing() {

            }

            @Override
            public void onRightRefreshing() {
                // A pull from the right edge loads another batch and appends it after the existing
                // pages; the left pull does nothing.
                loadNetData();
            }
        });
        // 右侧刷新头
        refreshLayout.setRefreshHeader(new LoadingRefreshHeader(this), 1);
    }

    @Override
    protected void loadNetData() {
        // The frequency level goes with the device id; a successful result's list is appended
        // rather than replacing what is shown.
        getUserApi().postHotWordList(SpUtils.getPrDeviceId(), FREQ)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResult<HotWordBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        hotWordDisposables.add(d);
                        // A new loading popup opens for each fetch, including ones started by the
                        // right-edge pull.
                        dialog = new XPopup.Builder(HotWordActivity.this)
                                .hasShadowBg(false) // 去掉半透明背景
                                .dismissOnTouchOutside(false) // 触摸外面消失失败
                                .asLoading().show();
                    }

                    @Override
                    public void onNext(HttpResult<HotWordBean> value) {
                        if (dialog !=null && dialog.isShow()){
                            dialog.dismiss();
                        }
                        // The refresh header is stopped in both onNext and onError, so a pull
                        // never stays spinning.
                        refreshLayout.onRefreshComplete();
                        // A non-200 status or a null result appends nothing and shows a "no data"
                        // toast.
                        if (value.getStatus() == 200 && value.getResult()!=null){
                            hotWordBeanList.addAll(value.getResult().getList());
                            setDataToView();
                        }else {
                            ToastUtils.showShort(HotWordActivity.this,"暂无数据");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (dialog !=null && dialog.isShow()){
                            dialog.dismiss();
                        }
                        ToastUtils.showShort(HotWordActivity.this,"请求失败");
                        refreshLayout.onRefreshComplete();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private void setDataToView() {
        if (hotWordBeanList!=null || !hotWordBeanList.isEmpty()){
            // The adapter and the scroll listener are created together only once, so later batches
            // do not stack duplicate listeners.
            if (mAdapter == null){
                mAdapter = new HotWordRvAdapter(this,hotWordBeanList);
                recyclerView.setAdapter(mAdapter);
                recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        // onScrolled fires many times during one swipe; comparing positions means
                        // a swipe from page 0 to page 1 sends the report for page 1 once.
                        if (currentPosition != layoutManager.findFirstVisibleItemPosition()){
                            currentPosition = layoutManager.findFirstVisibleItemPosition();
                            performNextPageReport();
                        }
                        super.onScrolled(recyclerView, dx, dy);
                    }
                });
            }else {
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    private void performNextPageReport() {
        String ids = "";
        // Joins the current page's word ids with commas and none after the last; ids 5, 8 and 13
        // give "5,8,13", and an empty page gives "".
        for (int i = 0;i<hotWordBeanList.get(currentPosition).size();i++){
            if (i == hotWordBeanList.get(currentPosition).size()-1){
                ids += hotWordBeanList.get(currentPosition).get(i).getWordId();
            }else {
                ids += hotWordBeanList.get(currentPosition).get(i).getWordId()+",";
            }
        }
        // The report is sent with no follow-up: every callback is empty, so its result and
        // failures are ignored and it is not tracked for disposal.
        getUserApi().postNextPageData(SpUtils.getPrDeviceId(),ids, FREQ)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResult<HotWordNextPageBackBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(HttpResult<HotWordNextPageBackBean> value) {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any pending list request so its callbacks do not run against the destroyed
        // screen.
        hotWordDisposables.dispose();
        // The adapter exists only after a successful fetch, so its player is released only in that
        // case.
        if (mAdapter!=null && mAdapter.getmMp3Player()!=null){
            mAdapter.getmMp3Player().release();
        }
    }
}
