/*
 * Lists the user's favorited questions of one type in a paged, pull-to-refresh list and opens a
 * tapped entry in ViewFavTestActivity. initViewConfig reads the type, title and sub-item flag from
 * the intent. loadNetData only triggers the refresh layout's auto-refresh, whose listener resets
 * to page 1 and calls getData, while load-more advances the page. getData picks one of two
 * collection endpoints by the sub-item flag, requests ten rows per page and appends the results to
 * mAdapterList, which the adapter displays. A RefreshFavListEvent on the EventBus reruns the
 * refresh, and both the bus registration and the request subscriptions last from onCreate to
 * onDestroy.
 */
package rzx.com.adultenglish.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rzx.com.adultenglish.R;
import rzx.com.adultenglish.adapter.FavDetailRecAdapter;
import rzx.com.adultenglish.base.BaseActivity;
import rzx.com.adultenglish.bean.HttpResult;
import rzx.com.adultenglish.bean.PaperPraxisBean;
import rzx.com.adultenglish.eventBus.RefreshFavListEvent;
import rzx.com.adultenglish.listener.RvListener;
import rzx.com.adultenglish.utils.SpUtils;
import rzx.com.adultenglish.utils.StatusBarUtils;
import rzx.com.adultenglish.utils.ToastUtils;

/**
 * 收藏详情
 */
public class FavDetailActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_no_data)
    TextView tvNoData;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.smartRefreshLayout)
    SmartRefreshLayout smartRefreshLayout;
    /**
     * KEY_TYPE, KEY_NAME and KEY_ISHAVESUBITEM are read in initViewConfig, while KEY_BEAN and
     * KEY_POSITION are written when opening ViewFavTestActivity.
     */
    public static final String KEY_TYPE = "type";
    public static final String KEY_NAME = "name";
    public static final String KEY_ISHAVESUBITEM = "isHaveSubItem";
    public static final String KEY_BEAN = "bean";
    public static final String KEY_POSITION = "position";
    /**
     * Collection type sent with every page request; null when the intent lacks extras.
     */
    String praxisType = null;
    String praxisName = null;
    /**
     * Chooses postCollectList4Ket over postCollectList in getData.
     */
    boolean isHaveSubItem = false;

    FavDetailRecAdapter adapter = null;
    /**
     * Backing list shared with the adapter by reference, so changes here show after
     * notifyDataSetChanged.
     */
    List<PaperPraxisBean.ContentBean> mAdapterList = new ArrayList<>();
    /**
     * 1-based page of the latest request. It is rolled back by one when a load-more fails, so the
     * next attempt asks for the same page.
     */
    private int currentPage = 1;
    /**
     * Collects every page request's subscription so onDestroy can drop them all at once.
     */
    private final CompositeDisposable mDisposables = new CompositeDisposable();

    @Override
    protected int initLayoutId() {
        return R.layout.activity_fav_detail;
    }

    @Override
    protected void initStatusBar() {
        StatusBarUtils.setStatusBar(this,true,true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration here pairs with the unregister in onDestroy; the subscriber method below is
        // only called while registered.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        mDisposables.clear();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAcceptRefreshFavListEvent(RefreshFavListEvent event){
        // Any RefreshFavListEvent reloads from page 1 through the auto-refresh path.
        loadNetData();
    }

    @Override
    protected void loadNetData() {
        if(smartRefreshLayout != null){
            // autoRefresh starts the refresh animation and calls onRefresh, so the first page is
            // fetched through the same listener as a manual pull.
            smartRefreshLayout.autoRefresh();
        }
    }

    @Override
    protected void initViewConfig() {
        if(getIntent() != null && getIntent().getExtras() != null){
            praxisType = getIntent().getExtras().getString(KEY_TYPE);
            praxisName = getIntent().getExtras().getString(KEY_NAME);
            isHaveSubItem = getIntent().getExtras().getBoolean(KEY_ISHAVESUBITEM);
        }
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if(actionBar != null){
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(praxisName);
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setNestedScrollingEnabled(false);

        smartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Clearing and notifying before the request leaves the list empty during the
                // refresh, instead of showing stale rows next to new ones.
                if(!mAdapterList.isEmpty()){
                    mAdapterList.clear();
                    if(adapter != null){
                        adapter.notifyDataSetChanged();
                    }
                }
                currentPage = 1;
                getData(praxisType,currentPage);
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page number is raised before the request, and the failure paths in getData
                // undo it.
                currentPage += 1;
                getData(praxisType,currentPage);
            }
        });

    }

    /**
     * The parameter currentPage shadows the field, so the callbacks write
     * FavDetailActivity.this.currentPage to change the field.
     */
    public void getData(String currentType, int currentPage) {
        // Without a base URL no request is made, and the refresh is finished so the spinner does
        // not keep running.
        if(TextUtils.isEmpty(SpUtils.getUserApiBaseUrl())){
            smartRefreshLayout.finishRefresh();
            return;
        }

        Observable<HttpResult<PaperPraxisBean>> observable = null;

        if(isHaveSubItem){
            observable = getUserApi()
                    .postCollectList4Ket(SpUtils.getPrDeviceId(),"1",
                            currentType, String.valueOf(currentPage), String.valueOf(10));
        }else {
            observable = getUserApi()
                    .postCollectList(SpUtils.getPrDeviceId(), "1",
                            currentType, String.valueOf(currentPage), String.valueOf(10));
        }

        observable.
                subscribeOn(Schedulers.newThread()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Observer<HttpResult<PaperPraxisBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposables.add(d);

                    }

                    @Override
                    public void onNext(HttpResult<PaperPraxisBean> paperPraxisBeanHttpResult) {
                        // A non-200 status ends whichever refresh or load-more is running as
                        // failed, and a failed load-more also rolls the page back.
                        if(paperPraxisBeanHttpResult.getStatus() != 200){
                            ToastUtils.showShort(FavDetailActivity.this,"请求失败");
                            if(smartRefreshLayout.isRefreshing()){
                                smartRefreshLayout.finishRefresh(false);
                            }
                            if(smartRefreshLayout.isLoading()){
                                FavDetailActivity.this.currentPage -= 1;
                                smartRefreshLayout.finishLoadMore(false);
                            }
                            return;
                        }

                        // Only an empty first page switches to the no-data view and disables
                        // load-more; an empty later page keeps the list visible.
                        if(FavDetailActivity.this.currentPage == 1&&
                                ( paperPraxisBeanHttpResult.getResult() == null ||
                                        paperPraxisBeanHttpResult.getResult().getContent() == null ||
                                        paperPraxisBeanHttpResult.getResult().getContent().isEmpty())){
                            tvNoData.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                            smartRefreshLayout.setEnableRefresh(true);
                            smartRefreshLayout.setEnableLoadMore(false);
                        }else {
                            tvNoData.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);
                            smartRefreshLayout.setEnableRefresh(true);
                            smartRefreshLayout.setEnableLoadMore(true);
                        }

                        if(smartRefreshLayout.isRefreshing()){
                            smartRefreshLayout.finishRefresh();
                            // After a refresh, fewer than 10 rows means nothing more to load.
                            // Seven rows on page 1 sets no-more-data, while 10 rows leaves
                            // load-more open.
                            if(paperPraxisBeanHttpResult.getResult() == null ||
                                    paperPraxisBeanHttpResult.getResult().getContent() == null ||
                                    paperPraxisBeanHttpResult.getResult().getContent().size() < 10){
                                smartRefreshLayout.setNoMoreData(true);
                            }else {
                                smartRefreshLayout.setNoMoreData(false);
                            }
                        }
                        if(smartRefreshLayout.isLoading()){
                            // The same rule applies to load-more: page 3 returning 4 rows finishes
                            // with no more data.
                            if(paperPraxisBeanHttpResult.getResult() == null ||
                                    paperPraxisBeanHttpResult.getResult().getContent() == null ||
                                    paperPraxisBeanHttpResult.getResult().getContent().size() < 10){
                                smartRefreshLayout.finishLoadMoreWithNoMoreData();
                            }else {
                                smartRefreshLayout.finishLoadMore();
                            }
                        }
                        if(paperPraxisBeanHttpResult.getResult() != null && paperPraxisBeanHttpResult.getResult().getContent() != null &&
                                !paperPraxisBeanHttpResult.getResult().getContent().isEmpty()){
                            // Rows are appended only when present, so an empty page leaves the
                            // current list untouched.
                            setDataToView(paperPraxisBeanHttpResult.getResult().getContent());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On a failure the first page shows the no-data view, while a later page
                        // keeps the rows already loaded.
                        if(FavDetailActivity.this.currentPage == 1){
                            tvNoData.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                            smartRefreshLayout.setEnableRefresh(true);
                            smartRefreshLayout.setEnableLoadMore(false);
                        }else {
                            tvNoData.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);
                            smartRefreshLayout.setEnableRefresh(true);
                            smartRefreshLayout.setEnableLoadMore(true);
                        }

                        if(smartRefreshLayout.isRefreshing()){
                            smartRefreshLayout.finishRefresh(false);
                        }
                        if(smartRefreshLayout.isLoading()){
                            FavDetailActivity.this.currentPage -= 1;
                            smartRefreshLayout.finishLoadMore(false);
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private void setDataToView(List<PaperPraxisBean.ContentBean> rows) {
        // Rows are always appended here; onRefresh is what empties the list before page 1.
        mAdapterList.addAll(rows);
        // The adapter is created once around mAdapterList and after that only notified.
        if(adapter == null){
            adapter = new FavDetailRecAdapter(this,mAdapterList);
            recyclerView.setAdapter(adapter);
        }else {
            adapter.notifyDataSetChanged();
        }
        // The click listener is set again for every page. ViewFavTestActivity receives the whole
        // loaded list plus the tapped position within it.
        adapter.setRvListener(new RvListener() {
            @Override
            public void onRvItemClick(int position) {
                Intent intent = new Intent(FavDetailActivity.this,ViewFavTestActivity.class);
                Bundle bundle = new Bundle();
                // The cast works because mAdapterList is an ArrayList, which implements
                // Serializable, so the list goes into the bundle as a whole.
                bundle.putSerializable(KEY_BEAN, (Serializable) getAdapterList());
                bundle.putInt(KEY_POSITION,position);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    public List<PaperPraxisBean.ContentBean> getAdapterList() {
        return mAdapterList;
    }
}
