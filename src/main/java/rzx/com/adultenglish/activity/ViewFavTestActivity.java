/*
 * Shows a list of saved test questions, passed in through the launching intent, as horizontal
 * pages that snap one at a time, with each question's analysis switched on. It lets the user
 * toggle the current question's favourite state and pick a text size. Scrolling to a new page
 * refreshes the favourite icon from that question's collect flag and pauses media. A favourite
 * toggle calls the user API off the main thread and changes the local flag only when the reply
 * status is 200. Leaving the screen posts a RefreshFavListEvent if any favourite click happened,
 * and onPause and onDestroy pause or release the adapter's media players.
 */
package rzx.com.adultenglish.activity;

import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.AttachPopupView;
import com.lxj.xpopup.core.BasePopupView;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import rzx.com.adultenglish.R;
import rzx.com.adultenglish.adapter.TestAdapter;
import rzx.com.adultenglish.base.BaseActivity;
import rzx.com.adultenglish.bean.HttpResult;
import rzx.com.adultenglish.bean.PaperPraxisBean;
import rzx.com.adultenglish.eventBus.RefreshFavListEvent;
import rzx.com.adultenglish.utils.SpUtils;
import rzx.com.adultenglish.utils.StatusBarUtils;
import rzx.com.adultenglish.utils.ToastUtils;
import rzx.com.adultenglish.widget.SmoothScrollLayoutManager;

public class ViewFavTestActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    /**
     * Created only when the passed list is non-empty, so code that reads it is reached only after
     * the list has been checked for null or empty.
     */
    SmoothScrollLayoutManager layoutManager;

    TestAdapter mAdapter = null;

    /**
     * The list read from the "bean" extra is handed straight to TestAdapter, so setCollect changes
     * made here show up in the adapter's items.
     */
    List<PaperPraxisBean.ContentBean> mAdapterList = null;

    @BindView(R.id.recyclerview)
    RecyclerView recyclerView;

    @BindView(R.id.iv_config)
    ImageView ivConfig;

    @BindView(R.id.iv_fav)
    ImageView ivFav;

    /**
     * Keeps -1 when the intent has no extras. When extras exist it takes getInt("position"), which
     * gives 0 if that key is absent.
     */
    int itemPosition = -1;

    /**
     * Starts at -1 so the first onScrolled, including one set off by the initial scrollToPosition,
     * always counts as a page change and sets the icon.
     */
    int currentRecyclerViewPosition = -1;

    BasePopupView favDialog = null;

    BasePopupView cancelFavDialog = null;

    /**
     * Set by the first favourite click whether or not the request succeeds. It is read only when
     * the screen is left.
     */
    private boolean isNeedRefreshFavList = false;

    @Override
    protected int initLayoutId() {
        return R.layout.activity_view_fav_test;
    }

    @Override
    protected void initStatusBar() {
        StatusBarUtils.setStatusBar(this, true, true);
    }

    @Override
    protected void initViewConfig() {
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle("");
        }

        // Reads the serialized question list and the start page. With no extras both keep their
        // defaults and the early return below leaves the list without a layout manager or adapter.
        if (getIntent() != null && getIntent().getExtras() != null) {
            mAdapterList = (List<PaperPraxisBean.ContentBean>) getIntent().getExtras().getSerializable("bean");
            itemPosition = getIntent().getExtras().getInt("position");

        }
        if (mAdapterList == null || mAdapterList.isEmpty()) {
            return;
        }
        // Turns on analysis for every question and for every sub-question, so in this view mode
        // answers and analysis show without the user doing anything.
        for (int i = 0; i < mAdapterList.size(); i++) {
            mAdapterList.get(i).setAnalysisVisible(true);
            if (mAdapterList.get(i).getSubTestPaperContent() != null && !mAdapterList.get(i).getSubTestPaperContent().isEmpty()) {
                for (int j = 0; j < mAdapterList.get(i).getSubTestPaperContent().size(); j++) {
                    mAdapterList.get(i).getSubTestPaperContent().get(j).setAnalysisVisible(true);
                }
            }
        }

        layoutManager = new SmoothScrollLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Acts only when the first visible page differs from the last one seen, so many
                // onScrolled calls during one swipe trigger a single icon update and media pause.
                if (currentRecyclerViewPosition != layoutManager.findFirstVisibleItemPosition()) {
                    currentRecyclerViewPosition = layoutManager.findFirstVisibleItemPosition();
                    updateToolBarMenuStatus();
                    dealMp(currentRecyclerViewPosition);
                }

                super.onScrolled(recyclerView, dx, dy);
            }
        });
        mAdapter = new TestAdapter(this, mAdapterList);
        mAdapter.setDefaultType(TestAdapter.TYPE.VIEW);
        recyclerView.setAdapter(mAdapter);
        // Sizing the view cache to the item count keeps every page's view cached instead of
        // sending off-screen pages to the recycled pool.
        recyclerView.setItemViewCacheSize(mAdapterList.size());
        PagerSnapHelper pagerSnapHelper = new PagerSnapHelper();
        // With one-page snapping, the first visible item after a swipe is the page on screen, and
        // the favourite and scroll logic both rely on this.
        pagerSnapHelper.attachToRecyclerView(recyclerView);
        // Opens on the page the caller selected. This scroll fires onScrolled, which sets the
        // favourite icon for that page.
        recyclerView.scrollToPosition(itemPosition);
    }

    /**
     * Sets the favourite icon from the collect flag of the page recorded by the scroll listener:
     * level 1 for collected, level 0 otherwise.
     */
    public void updateToolBarMenuStatus() {
        if (mAdapterList == null) {
            return;
        }

        if (mAdapterList.get(currentRecyclerViewPosition).isCollect()) {
            ivFav.setImageLevel(1);
        } else {
            ivFav.setImageLevel(0);
        }
    }

    /**
     * Negative indexes are ignored. For any real page change, all media players in the adapter are
     * paused so audio from the previous page stops.
     */
    private void dealMp(int index) {
        if (index < 0) {
            return;
        }
        pauseAllMediaPlayer();
    }

    @OnClick({R.id.iv_config, R.id.iv_fav})
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.iv_fav:
                dealFavClick();
                break;
            case R.id.iv_config:
                dealTextConfigClick();
                break;
        }
    }

    /**
     * Chooses delete or add from the current question's collect flag. The position is read once
     * and captured by the callbacks, so the reply updates the question that was on screen at the
     * tap.
     */
    public void dealFavClick() {
        if (this.mAdapterList == null || this.mAdapterList.isEmpty()) {
            return;
        }
        // Marked before the request is sent, so a failed or refused request still leads to a
        // refresh event on exit.
        if (!isNeedRefreshFavList) {
            isNeedRefreshFavList = true;
        }
        int currentTestPosition = layoutManager.findFirstVisibleItemPosition();
        if (mAdapterList.get(currentTestPosition).isCollect()) {
            //取消收藏
            getUserApi().delFavorite(SpUtils.getPrDeviceId(), "1", "", mAdapterList.get(currentTestPosition).getItemId()).subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<HttpResult<Object>>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            // Shows a loading popup that cannot be dismissed by touching outside,
                            // which keeps the user from tapping again while the request is in
                            // flight.
                            cancelFavDialog = new XPopup.Builder(ViewFavTestActivity.this).hasShadowBg(false)
                                    .dismissOnTouchOutside(false)
                                    .asLoading()
                                    .show();
                        }

                        @Override
                        public void onNext(HttpResult<Object> listHttpResult) {
                            if (cancelFavDialog != null && cancelFavDialog.isShow()) {
                                cancelFavDialog.dismiss();
                            }
                            // Only status 200 counts as success. The flag is cleared and the icon
                            // set to 0 without reloading, and any other status leaves the flag
                            // unchanged.
                            if (listHttpResult.getStatus() == 200) {
                                //只需改变收藏标志位
                                mAdapterList.get(currentTestPosition).setCollect(false);
                                ivFav.setImageLevel(0);
                                ToastUtils.showShort(ViewFavTestActivity.this, "取消收藏成功");

                            } else {
                                ToastUtils.showShort(ViewFavTestActivity.this, "暂无数据");
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            if (cancelFavDialog != null && cancelFavDialog.isShow()) {
                                cancelFavDialog.dismiss();
                            }
                            ToastUtils.showShort(ViewFavTestActivity.this, "请求失败");
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        } else {
            //收藏
            getUserApi().addFavorite(SpUtils.getPrDeviceId(), "1", "", mAdapterList.get(currentTestPosition).getItemId()).subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<HttpResult<Object>>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            // Same blocking loading popup as the delete path, kept in its own
                            // field so each path dismisses only its own popup.
                            favDialog = new XPopup.Builder(ViewFavTestActivity.this).hasShadowBg(false)
                                    .dismissOnTouchOutside(false)
                                    .asLoading()
                                    .show();
                        }

                        @Override
                        public void onNext(HttpResult<Object> listHttpResult) {
                            if (favDialog != null && favDialog.isShow()) {
                                favDialog.dismiss();
                            }
                            // On status 200 the question is marked collected and the icon set to
                            // level 1. Any other status shows a toast and leaves the flag as it
                            // was.
                            if (listHttpResult.getStatus() == 200) {
                                //只需改变收藏标志位
                                mAdapterList.get(currentTestPosition).setCollect(true);
                                ivFav.setImageLevel(1);
                                ToastUtils.showShort(ViewFavTestActivity.this, "收藏成功");

                            } else {
                                ToastUtils.showShort(ViewFavTestActivity.this, "暂无数据");
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            if (favDialog != null && favDialog.isShow()) {
                                favDialog.dismiss();
                            }
                            ToastUtils.showShort(ViewFavTestActivity.this, "请求失败");
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
    }

    /**
     * Opens a popup attached to the toolbar with three text sizes. A choice saves the size and
     * calls notifyDataSetChanged so every page rebinds with the new size.
     */
    public void dealTextConfigClick() {
        if (this.mAdapterList == null || this.mAdapterList.isEmpty()) {
            return;
        }
        new XPopup.Builder(this)
                .hasShadowBg(false)
                .atView(toolbar)
                .asCustom(new AttachPopupView(this) {
                    @Override
                    protected int getImplLayoutId() {
                        return R.layout.layout_more_config;
                    }

                    @Override
                    protected void onCreate() {
                        super.onCreate();
                        // Highlights the size that is saved now. A saved value other than 14, 16
                        // or 19 leaves every option unhighlighted.
                        if (SpUtils.getTextSize() == 14) {
                            ((TextView) findViewById(R.id.tv_size14)).setTextColor(getResources().getColor(R.color.colorBlue));
                        } else if (SpUtils.getTextSize() == 16) {
                            ((TextView) findViewById(R.id.tv_size16)).setTextColor(getResources().getColor(R.color.colorBlue));
                        } else if (SpUtils.getTextSize() == 19) {
                            ((TextView) findViewById(R.id.tv_size19)).setTextColor(getResources().getColor(R.color.colorBlue));
                        }

                        findViewById(R.id.tv_size14).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // When the adapter is null the size is not saved, but the popup
                                // still closes.
                                if (mAdapter != null) {
                                    SpUtils.setTextSize(14);
                                    mAdapter.notifyDataSetChanged();
                                }
                                dismiss();
                            }
                        });

                        findViewById(R.id.tv_size16).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (mAdapter != null) {
                                    SpUtils.setTextSize(16);
                                    mAdapter.notifyDataSetChanged();

                                }
                                dismiss();
                            }
                        });

                        findViewById(R.id.tv_size19).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (mAdapter != null) {
                                    SpUtils.setTextSize(19);
                                    mAdapter.notifyDataSetChanged();

                                }
                                dismiss();
                            }
                        });

                    }
                }).show();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's up arrow takes the same exit path as the back key, so both post the
            // refresh event when it is needed.
            case android.R.id.home:
                onToolBarAndMenuBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed() {
        // Does not call super. finish() inside onToolBarAndMenuBackPressed closes the activity
        // after the event has been posted.
        onToolBarAndMenuBackPressed();
    }

    public void onToolBarAndMenuBackPressed() {
        // Posts the event before finish(), and only after at least one favourite click, so the
        // list screen reloads only when favourites may have changed.
        if (isNeedRefreshFavList){
            EventBus.getDefault().post(new RefreshFavListEvent());
        }
        finish();
    }

    /**
     * Both branches return mAdapter's current value, which is null until initViewConfig builds the
     * adapter.
     */
    public TestAdapter getAdapter() {
        if (mAdapter != null) {
            return mAdapter;
        } else {
            return null;
        }
    }

    public void pauseAllMediaPlayer() {
        if (getAdapter() != null) {
            getAdapter().pauseAllMediaPlayer();
        }
    }

    /**
     * Pausing here stops playback when the screen goes to the background. Players are released
     * only in onDestroy.
     */
    @Override
    public void onPause() {
        super.onPause();
        pauseAllMediaPlayer();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (getAdapter() != null) {
            getAdapter().releaseAllMediaPlayer();
        }

    }

}
