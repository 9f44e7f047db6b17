/*
 * Shows a list of favourited test items as horizontal, one-per-page cards, with every item's
 * analysis switched on. The user can change the text size and add or remove the favourite on the
 * card that is showing. initViewConfig reads the list and start position from the launching
 * intent, builds the pager, and registers a scroll listener that keeps the star icon in step
 * through updateToolBarMenuStatus. A tap on the star goes to delFavClick. It sends an add or
 * remove request for the first visible item and shows a loading popup until the reply arrives. On
 * status 200 it updates that item's collect flag and the icon. Leaving by the toolbar arrow or the
 * back key goes through onToolBarAndMenuBackPressed, which posts RefreshFavListEvent if the star
 * was ever tapped.
 */
package rzx.com.adultenglish.activity;

import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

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
import rzx.com.adultenglish.adapter.ViewFavTestAdapter;
import rzx.com.adultenglish.base.BaseActivity;
import rzx.com.adultenglish.bean.HttpResult;
import rzx.com.adultenglish.bean.TestPaperBean;
import rzx.com.adultenglish.eventBus.RefreshFavListEvent;
import rzx.com.adultenglish.utils.SpUtils;
import rzx.com.adultenglish.utils.StatusBarUtils;
import rzx.com.adultenglish.utils.ToastUtils;
import rzx.com.adultenglish.widget.SmoothScrollLayoutManager;

public class ViewFavActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerView;

    /**
     * Created in initViewConfig only when the list has items. The scroll listener and delFavClick
     * ask it for the first visible position, which with the PagerSnapHelper is the card on screen.
     */
    SmoothScrollLayoutManager layoutManager;
    @BindView(R.id.iv_config)
    ImageView ivConfig;
    @BindView(R.id.iv_fav)
    ImageView ivFav;
    ViewFavTestAdapter mAdapter = null;

    /**
     * The list comes from the intent extra "bean", and the same object is handed to the adapter.
     * setCollect changes made here are therefore seen by the adapter on its next bind.
     */
    List<TestPaperBean.ContentBean> mAdapterList = null;

    /**
     * Start page from the "position" extra. It stays -1 only when there are no extras, and in that
     * case the pager is never built. When extras exist but lack the key, getInt gives 0.
     */
    int itemPosition = -1;
    /**
     * Last first-visible position seen by the scroll listener. Starting at -1 makes the first
     * reported position count as a change, so the icon gets set.
     */
    int currentRecyclerViewPosition = -1;
    /**
     * These hold the loading popups for the add and remove requests. Each is created in
     * onSubscribe and cleared in onNext or onError.
     */
    BasePopupView favDialog = null;
    BasePopupView cancelFavDialog = null;

    @Override
    protected void initStatusBar() {
        StatusBarUtils.setStatusBar(this, true, true);
    }

    @Override
    protected int initLayoutId() {
        return R.layout.activity_view_fav;
    }

    @Override
    protected void initViewConfig() {
        // Making the toolbar the action bar is what sends the up-arrow press to
        // onOptionsItemSelected as android.R.id.home.
        setSupportActionBar(toolbar);
        final ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
            ab.setTitle("");
        }
        if (getIntent() != null && getIntent().getExtras() != null) {
            // Unchecked cast: the "bean" extra must be a serializable List of ContentBean, or this
            // throws ClassCastException.
            mAdapterList = (List<TestPaperBean.ContentBean>) getIntent().getExtras().getSerializable("bean");
            itemPosition = getIntent().getExtras().getInt("position");
        }
        if (mAdapterList != null && !mAdapterList.isEmpty()) {
            // Each item and each of its sub-items is marked analysis-visible before the adapter is
            // built, so the first bind already sees the flag.
            for (int i = 0; i < mAdapterList.size(); i++) {
                mAdapterList.get(i).setAnalysisVisible(true);
                if (mAdapterList.get(i).getSubTestPaperContent() != null && !mAdapterList.get(i).getSubTestPaperContent().isEmpty()) {
                    for (int j = 0; j < mAdapterList.get(i).getSubTestPaperContent().size(); j++) {
                        mAdapterList.get(i).getSubTestPaperContent().get(j).setAnalysisVisible(true);
                    }
                }
            }
            // A horizontal layout plus the PagerSnapHelper attached below makes each swipe settle
            // on exactly one card.
            layoutManager = new SmoothScrollLayoutManager(this);
            layoutManager.setOrientation(RecyclerView.HORIZONTAL);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    // Refreshes the icon only when the first visible index changes, not on every
                    // pixel of scrolling. RecyclerView also calls onScrolled with dx and dy of 0
                    // after a layout changes the visible range, which gives the icon its state
                    // once scrollToPosition has run.
                    if (currentRecyclerViewPosition != layoutManager.findFirstVisibleItemPosition()) {
                        currentRecyclerViewPosition = layoutManager.findFirstVisibleItemPosition();
                        Log.e("geetag", "onScrolled: " + currentRecyclerViewPosition);
                        updateToolBarMenuStatus();
                    }
                    super.onScrolled(recyclerView, dx, dy);
                }
            });
            mAdapter = new ViewFavTestAdapter(ViewFavActivity.this, mAdapterList);
            recyclerView.setAdapter(mAdapter);
            // Cache room for every card, so swiping back to an earlier card can reuse its view
            // instead of rebinding it.
            recyclerView.setItemViewCacheSize(mAdapterList.size());
            PagerSnapHelper snapHelper = new PagerSnapHelper();
            snapHelper.attachToRecyclerView(recyclerView);
            // Opens on the card that was tapped in the calling screen.
            recyclerView.scrollToPosition(itemPosition);

        }
    }

    /**
     * The star drawable is chosen by image level: 1 for a collected item, 0 otherwise. delFavClick
     * sets the same levels after a successful request. currentRecyclerViewPosition must be a valid
     * index into mAdapterList here.
     */
    public void updateToolBarMenuStatus() {
        if (mAdapterList != null) {
            if (mAdapterList.get(currentRecyclerViewPosition).isCollect()) {
                ivFav.setImageLevel(1);
            } else {
                ivFav.setImageLevel(0);
            }
        }
    }

    /**
     * The config button opens the text-size popup, and the star button toggles the favourite.
     */
    @OnClick({R.id.iv_config, R.id.iv_fav})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_config:
                // The popup is anchored under the toolbar, with no dimmed background.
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
                                // Size options are highlighted and wired only when there are items
                                // to show.
                                if (mAdapterList != null && !mAdapterList.isEmpty()) {
                                    // Highlights the stored size among 16, 19 and 22. Any other
                                    // stored value leaves no option highlighted.
                                    if (SpUtils.getTextSize() == 16) {
                                        ((TextView) findViewById(R.id.tv_size16)).setTextColor(getResources().getColor(R.color.colorBlue));
                                    } else if (SpUtils.getTextSize() == 19) {
                                        ((TextView) findViewById(R.id.tv_size19)).setTextColor(getResources().getColor(R.color.colorBlue));
                                    } else if (SpUtils.getTextSize() == 22) {
                                        ((TextView) findViewById(R.id.tv_size22)).setTextColor(getResources().getColor(R.color.colorBlue));
                                    }

                                    // Each option saves its size through SpUtils and calls
                                    // notifyDataSetChanged so the adapter rebinds the cards with
                                    // the new size. The popup closes even if there is no adapter.
                                    findViewById(R.id.tv_size16).setOnClickListener(new OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            if (mAdapter != null) {
                                                SpUtils.setTextSize(16);
                                                mAdapter.notifyDataSetChanged();

                                            }
                                            dismiss();
                                        }
                                    });

                                    findViewById(R.id.tv_size19).setOnClickListener(new OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            if (mAdapter != null) {
                                                SpUtils.setTextSize(19);
                                                mAdapter.notifyDataSetChanged();
                                            }
                                            dismiss();
                                        }
                                    });

                                    findViewById(R.id.tv_size22).setOnClickListener(new OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            if (mAdapter != null) {
                                                SpUtils.setTextSize(22);
                                                mAdapter.notifyDataSetChanged();
                                            }
                                            dismiss();
                                        }
                                    });
                                }
                            }
                        })
                        .show();
                break;
            case R.id.iv_fav:
                delFavClick();
                break;
            default:
                break;
        }
    }

    /**
     * Set on the first star tap and never cleared. It is set before the request result is known,
     * so a failed request still causes a refresh event on exit.
     */
    private boolean isNeedRefreshFavList = false;

    /**
     * Despite the name, this toggles the favourite. A collected card sends delFavorite, and any
     * other card sends addFavorite, both with the device id and the card's item id.
     */
    public void delFavClick() {
        if (!isNeedRefreshFavList) {
            isNeedRefreshFavList = true;
        }
        // Read once at click time and captured by the observers. The reply therefore updates the
        // card that was tapped even if the user swipes while the request is running.
        int currentTestPosition = layoutManager.findFirstVisibleItemPosition();
        if (mAdapterList != null && mAdapterList.get(currentTestPosition) != null) {
            if (mAdapterList.get(currentTestPosition).isCollect()) {
                //取消收藏
                getUserApi()
                        .delFavorite(SpUtils.getPrDeviceId(),
                                "1", "",
                                mAdapterList.get(currentTestPosition).getItemId())
                        .subscribeOn(Schedulers.newThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<HttpResult<Object>>() {
                            // The request runs on a new thread, and its callbacks come back on the
                            // main thread so the popup, icon and toast can be updated.
                            @Override
                            public void onSubscribe(Disposable d) {
                                // The popup is shown on subscribe, before the request runs, and
                                // only onNext or onError closes it.
                                cancelFavDialog = new XPopup.Builder(ViewFavActivity.this)
                                        .hasShadowBg(false)
                                        // 禁止点击空白处消失
                                        .dismissOnTouchOutside(false)
                                        .asLoading()
                                        .show();
                            }

                            @Override
                            public void onNext(HttpResult<Object> objectHttpResult) {
                                if (cancelFavDialog != null && cancelFavDialog.isShow()) {
                                    cancelFavDialog.dismiss();
                                    cancelFavDialog = null;
                                }
                                // Only status 200 changes the collect flag and the icon. Any other
                                // status, or an error, leaves them as they were and shows a
                                // failure toast.
                                if (objectHttpResult.getStatus() == 200) {
                                    mAdapterList.get(currentTestPosition).setCollect(false);
                                    ivFav.setImageLevel(0);
                                    ToastUtils.showShort(ViewFavActivity.this, "取消收藏成功");

                                } else {
                                    ToastUtils.showShort(ViewFavActivity.this, "请求失败");
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                if (cancelFavDialog != null && cancelFavDialog.isShow()) {
                                    cancelFavDialog.dismiss();
                                }
                                cancelFavDialog = null;
                                ToastUtils.showShort(ViewFavActivity.this, "请求失败");
                            }

                            @Override
                            public void onComplete() {

                            }
                        });
            } else {
                //收藏
                getUserApi()
                        .addFavorite(SpUtils.getPrDeviceId(),
                                "1", "",
                                mAdapterList.get(currentTestPosition).getItemId())
                        .subscribeOn(Schedulers.newThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<HttpResult<Object>>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                                // Same loading popup as the remove branch, kept in its own field
                                // so the two replies close their own popups.
                                favDialog = new XPopup.Builder(ViewFavActivity.this)
                                        .hasShadowBg(false)
                                        // 禁止点击空白处消失
                                        .dismissOnTouchOutside(false)
                                        .asLoading()
                                        .show();
                            }

                            @Override
                            public void onNext(HttpResult<Object> objectHttpResult) {
                                if (favDialog != null && favDialog.isShow()) {
                                    favDialog.dismiss();
                                    favDialog = null;
                                }
                                if (objectHttpResult.getStatus() == 200) {
                                    // Mirror of the remove branch: marks the card collected and
                                    // shows level 1 on the star.
                                    mAdapterList.get(currentTestPosition).setCollect(true);
                                    ivFav.setImageLevel(1);
                                    ToastUtils.showShort(ViewFavActivity.this, "收藏成功");

                                } else {
                                    ToastUtils.showShort(ViewFavActivity.this, "请求失败");
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                if (favDialog != null && favDialog.isShow()) {
                                    favDialog.dismiss();
                                }
                                favDialog = null;
                                ToastUtils.showShort(ViewFavActivity.this, "请求失败");
                            }

                            @Override
                            public void onComplete() {

                            }
                        });
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow is consumed here by returning true, and every other item is left to the
        // default handling.
        boolean id;
        switch (item.getItemId()) {
            case android.R.id.home:
                onToolBarAndMenuBackPressed();
                id = true;
                break;
            default:
                id = super.onOptionsItemSelected(item);
        }
        return id;
    }

    @Override
    public void onBackPressed() {
        // The system back key is routed to the same exit path as the toolbar arrow. That path
        // calls finish itself instead of the default back handling.
        onToolBarAndMenuBackPressed();
    }

    /**
     * 当点击toolbar左上角返回按钮和系统按键back时的返回处理
     */
    public void onToolBarAndMenuBackPressed() {
        // The event is posted before finish, so RefreshFavListEvent subscribers learn that
        // favourites may have changed while this screen was open.
        if (isNeedRefreshFavList) {
            EventBus.getDefault().post(new RefreshFavListEvent());
        }
        finish();
    }
}
