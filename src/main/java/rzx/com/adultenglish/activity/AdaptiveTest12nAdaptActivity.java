/*
 * Shows one adaptive practice set, passed in the launching Intent as a PaperPraxisBean, in a
 * two-page ViewPager: a question page (AdaptiveTestAdaptFragment) and an answer-sheet page
 * (AdaptiveSheetAdaptFragment). The question fragment reports its scroll position back through a
 * listener. That position drives the toolbar favourite icon and the add/remove favourite requests.
 * A task bar shows the first item's knowledge point and a done/total count, and each opens another
 * screen. go2NewActivity chains two requests for the next recommendation and its progress, starts
 * a screen chosen by the reply, and then finishes this one.
 */
package rzx.com.adultenglish.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import anet.channel.util.StringUtils;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.AttachPopupView;
import com.lxj.xpopup.core.BasePopupView;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import rzx.com.adultenglish.R;
import rzx.com.adultenglish.adapter.TestVpAdapter;
import rzx.com.adultenglish.base.BaseActivity;
import rzx.com.adultenglish.base.BaseFragment;
import rzx.com.adultenglish.bean.HttpResult;
import rzx.com.adultenglish.bean.PaperPraxisAdaptBean;
import rzx.com.adultenglish.bean.PaperPraxisBean;
import rzx.com.adultenglish.fragment.AdaptiveSheetAdaptFragment;
import rzx.com.adultenglish.fragment.AdaptiveTestAdaptFragment;
import rzx.com.adultenglish.listener.TestFragmentRvScrollListener;
import rzx.com.adultenglish.utils.SpUtils;
import rzx.com.adultenglish.utils.StatusBarUtils;
import rzx.com.adultenglish.utils.ToastUtils;

public class AdaptiveTest12nAdaptActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.viewpager)
    ViewPager viewPager;
    /**
     * Favourite icon. Its image level is 1 when the current item is collected and 0 otherwise, and
     * both updateToolBarMenuStatus and delFavClick set it.
     */
    @BindView(R.id.iv_fav)
    ImageView ivFav;
    @BindView(R.id.iv_config)
    ImageView ivConfig;
    @BindView(R.id.iv_sheet)
    ImageView ivSheet;
    /**
     * setDataToTaskTabInfo makes this bar visible once the bean has at least one item.
     */
    @BindView(R.id.ll_task_bar)
    LinearLayout ll_taskBar;

    /**
     * Practice set read from the extra flag_adaptive_praxis_bean. It stays null when the Intent
     * has no extras or lacks that key. In that case setDataToView, setDataToTaskTabInfo,
     * updateToolBarMenuStatus, delFavClick and dealTextConfigClick all return early.
     */
    private PaperPraxisBean mPaperPraxisBean = null;

    /**
     * Created in setDataToView together with sheetFragment. Both stay null when the bean is null
     * or empty, so getTestFragment and getSheetFragment can return null.
     */
    AdaptiveTestAdaptFragment testFragment;
    AdaptiveSheetAdaptFragment sheetFragment;
    /**
     * Page order matters: index 0 is the question fragment and index 1 the answer sheet.
     * updateToolBarMenuStatus, onPageSelected and the sheet icon all rely on those indices.
     */
    private List<BaseFragment> baseFragmentList;

    private int previousRecyclerViewPosition = -1;
    /**
     * Positions reported by the question fragment's scroll listener, both starting at -1 until the
     * first report. latestRecyclerViewPosition indexes the bean's content list to pick the item
     * whose favourite state is shown and toggled.
     */
    private int latestRecyclerViewPosition = -1;

    /**
     * Loading popups shown while a favourite or unfavourite request is in flight. Each request
     * builds a new popup in onSubscribe and replaces the previous reference.
     */
    BasePopupView favDialog;
    BasePopupView cancelFavDialog;

    /**
     * Knowledge-point id of the first item, sent as key_know_id when the knowledge-point text is
     * tapped. It stays null until setDataToTaskTabInfo runs with a non-empty bean.
     */
    private String mStudyknowId = null;

    /**
     * Task-bar views looked up by hand in findViewbyIds rather than through BindView. tv_knowPoint
     * and tv_donepraxisnum still receive clicks through the OnClick annotation on onClick.
     */
    LinearLayout ll_knowPoint, ll_donepraxisnum;
    TextView tv_knowPoint, tv_donepraxisnum;

    /**
     * Loading popup shared by both requests of the recommendation chain. The first request shows
     * it, and whichever callback ends the chain dismisses it.
     */
    private BasePopupView obtainAdaptivePraxisDialog;

    /**
     * Holds the Disposables of both recommendation requests, added in their onSubscribe callbacks,
     * so that onDestroy can cancel them together.
     */
    private final CompositeDisposable adaptivePraxisDisposables = new CompositeDisposable();

    /**
     * Dismisses the recommendation popup and drops the reference, so the next onSubscribe builds a
     * fresh popup. When the popup is null or already hidden, nothing changes and the reference is
     * kept.
     */
    private void dismissObtainAdaptivePraxisDialog() {
        if (obtainAdaptivePraxisDialog != null && obtainAdaptivePraxisDialog.isShow()) {
            obtainAdaptivePraxisDialog.dismiss();
            obtainAdaptivePraxisDialog = null;
        }
    }

    public TextView getTv_donepraxisnum() {
        return tv_donepraxisnum;
    }

    public void setTv_donepraxisnum(TextView tv_donepraxisnum) {
        this.tv_donepraxisnum = tv_donepraxisnum;
    }

    @Override
    protected void initStatusBar() {
        StatusBarUtils.setStatusBar(this, true, true);
    }

    @Override
    protected int initLayoutId() {
        return R.layout.activity_adaptive_test_adapt12n;
    }

    /**
     * findViewbyIds must run first, because the done/total text below is written into
     * tv_donepraxisnum and setDataToTaskTabInfo writes to tv_knowPoint.
     */
    @Override
    protected void initViewConfig() {
        findViewbyIds();
        // Without extras the bean stays null, the pager never gets an adapter, and the task bar is
        // left untouched.
        if (getIntent().getExtras() != null) {
            Bundle bundle = getIntent().getExtras();
            mPaperPraxisBean = (PaperPraxisBean) bundle.getSerializable("flag_adaptive_praxis_bean");
            // Bundle.getInt falls back to 0 for a missing key, so a launch without the counts
            // shows 0/0.
            int donePraxisNum = bundle.getInt("flag_done_praxis_num");
            int totalPraxisNum = bundle.getInt("flag_total_praxis_num");
            // Example: done 3 and total 20 render as "3/20" followed by the Chinese suffix for
            // questions.
            tv_donepraxisnum.setText(donePraxisNum + "/" + totalPraxisNum + "道题");
            setDataToView();
        }
        // Called outside the extras check because it returns early on its own when the bean is
        // null or empty.
        setDataToTaskTabInfo();
        setSupportActionBar(toolbar);
        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // The up arrow is routed by onOptionsItemSelected to onToolBarAndMenuBackPressed,
            // which finishes the activity.
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle("个性化学习");
        }
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                updateToolBarMenuStatus();
                if (position == 1) {
                    getTestFragment().pauseAllMediaPlayer();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Plain findViewById lookups for the task-bar views. They must be filled before initViewConfig
     * sets the done/total text.
     */
    private void findViewbyIds() {
        ll_knowPoint = (LinearLayout) findViewById(R.id.ll_know_point);
        ll_donepraxisnum = (LinearLayout) findViewById(R.id.ll_donepraxisnum);
        tv_knowPoint = (TextView) findViewById(R.id.tv_know_point);
        tv_donepraxisnum = (TextView) findViewById(R.id.tv_donepraxisnum);
    }

    /**
     * On the question page (index 0), shows the favourite, config and sheet icons and sets the
     * favourite level from the current item. On the answer sheet it sets all three to GONE.
     * Visibility is written only when it differs from the wanted state. The scroll listener and
     * onPageSelected both call this, so the icon follows the visible item and page.
     */
    public void updateToolBarMenuStatus() {
        if (mPaperPraxisBean == null) {
            return;
        }
        if (viewPager.getCurrentItem() == 0) {
            if (ivFav.getVisibility() != View.VISIBLE) {
                ivFav.setVisibility(View.VISIBLE);
            }
            if (ivSheet.getVisibility() != View.VISIBLE) {
                ivSheet.setVisibility(View.VISIBLE);
            }
            if (ivConfig.getVisibility() != View.VISIBLE) {
                ivConfig.setVisibility(View.VISIBLE);
            }
            // The item is the one at latestRecyclerViewPosition, the last position the question
            // fragment reported.
            if (mPaperPraxisBean.getContent().get(latestRecyclerViewPosition).isCollect()) {
                ivFav.setImageLevel(1);
            } else {
                ivFav.setImageLevel(0);
            }
        } else {
            if (ivFav.getVisibility() != View.GONE) {
                ivFav.setVisibility(View.GONE);
            }
            if (ivSheet.getVisibility() != View.GONE) {
                ivSheet.setVisibility(View.GONE);
            }
            if (ivConfig.getVisibility() != View.GONE) {
                ivConfig.setVisibility(View.GONE);
            }
        }
    }

    /**
     * One handler for the five bound views, chosen by view id.
     */
    @OnClick({R.id.iv_fav, R.id.iv_config, R.id.iv_sheet, R.id.tv_know_point, R.id.tv_donepraxisnum})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_fav:
                delFavClick();
                break;
            case R.id.iv_config:
                dealTextConfigClick();
                break;
            case R.id.iv_sheet:
                // The sheet icon acts only while the question page is showing and then moves to
                // the answer sheet. updateToolBarMenuStatus hides the icon on page 1.
                if (viewPager == null || viewPager.getCurrentItem() != 0) {
                    return;
                }
                if (viewPager.getCurrentItem() == 0) {
                    viewPager.setCurrentItem(1);
                } else if (viewPager.getCurrentItem() == 1) {
                    viewPager.setCurrentItem(0);
                }
                break;
            case R.id.tv_know_point:
                // Opens the knowledge-point detail screen with the first item's knowledge id. The
                // id is null if setDataToTaskTabInfo returned early.
                Intent intent = new Intent(AdaptiveTest12nAdaptActivity.this, KnowStudyDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("key_know_id", mStudyknowId);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.tv_donepraxisnum:
                // Opens TestAdaptActivity with a fixed type string and a fixed title, the latter
                // meaning personalised recommendation history.
                Intent intent1 = new Intent(AdaptiveTest12nAdaptActivity.this, TestAdaptActivity.class);
                Bundle bundle1 = new Bundle();
                bundle1.putString("type", "gexinghua");
                bundle1.putString("title", "个性化推荐历史记录");
                intent1.putExtras(bundle1);
                startActivity(intent1);
                break;
            default:
                break;
        }
    }

    /**
     * 收藏、取消收藏
     */
    public void delFavClick() {
        // Returns quietly when there is no bean, no content, or a null item at the current
        // position. Otherwise the item's collect flag chooses between delFavorite and addFavorite.
        if (mPaperPraxisBean == null || mPaperPraxisBean.getContent() == null || mPaperPraxisBean.getContent().isEmpty() || mPaperPraxisBean.getContent().get(latestRecyclerViewPosition) == null) {
            return;
        }
        if (mPaperPraxisBean.getContent().get(latestRecyclerViewPosition).isCollect()) {
            // Runs the request on a new thread and delivers results on the main thread, because
            // the callbacks change views and show toasts. The fixed arguments "1" and "" are
            // passed to the API unchanged alongside the device id and item id.
            getUserApi().delFavorite(SpUtils.getPrDeviceId(), "1", "", mPaperPraxisBean.getContent().get(latestRecyclerViewPosition).getItemId())
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<HttpResult<Object>>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            // A loading popup that ignores outside touches appears as soon as the
                            // request is subscribed. onNext and onError dismiss it.
                            cancelFavDialog = new XPopup.Builder(AdaptiveTest12nAdaptActivity.this)
                                    .hasShadowBg(false)
                                    .dismissOnTouchOutside(false)
                                    .asLoading()
                                    .show();
                        }

                        @Override
                        public void onNext(HttpResult<Object> value) {
                            if (cancelFavDialog != null && cancelFavDialog.isShow()) {
                                cancelFavDialog.dismiss();
                            }
                            // Only status 200 changes state. The item's collect flag becomes false
                            // and the icon drops to level 0, so updateToolBarMenuStatus shows the
                            // same state when the user scrolls back. Any other status only shows a
                            // request-failed toast.
                            if (value.getStatus() == 200) {
                                mPaperPraxisBean.getContent().get(latestRecyclerViewPosition).setCollect(false);
                                ivFav.setImageLevel(0);
                                ToastUtils.showShort(AdaptiveTest12nAdaptActivity.this, "取消收藏成功");
                            } else {
                                ToastUtils.showShort(AdaptiveTest12nAdaptActivity.this, "请求失败");
                            }
                        }

                        // Network or parsing failures land here. The item's flag and the icon are
                        // left as they were.
                        @Override
                        public void onError(Throwable e) {
                            if (cancelFavDialog != null && cancelFavDialog.isShow()) {
                                cancelFavDialog.dismiss();
                            }
                            ToastUtils.showShort(AdaptiveTest12nAdaptActivity.this, "请求失败");
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        } else {
            // Mirror of the removal branch using addFavorite, with favDialog as its loading popup.
            getUserApi().addFavorite(SpUtils.getPrDeviceId(), "1", "", mPaperPraxisBean.getContent().get(latestRecyclerViewPosition).getItemId())
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<HttpResult<Object>>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            favDialog = new XPopup.Builder(AdaptiveTest12nAdaptActivity.this)
                                    .hasShadowBg(false)
                                    .dismissOnTouchOutside(false)
                                    .asLoading()
                                    .show();
                        }

                        @Override
                        public void onNext(HttpResult<Object> value) {
                            if (favDialog != null && favDialog.isShow()) {
                                favDialog.dismiss();
                            }
                            // On status 200 the item's flag becomes true and the icon moves to
                            // level 1, the state updateToolBarMenuStatus shows for collected
                            // items.
                            if (value.getStatus() == 200) {
                                mPaperPraxisBean.getContent().get(latestRecyclerViewPosition).setCollect(true);
                                ivFav.setImageLevel(1);
                                ToastUtils.showShort(AdaptiveTest12nAdaptActivity.this, "收藏成功");
                            } else {
                                ToastUtils.showShort(AdaptiveTest12nAdaptActivity.this, "请求失败");
                            }

                        }

                        @Override
                        public void onError(Throwable e) {
                            // Same failure handling as removal: close the popup, toast, and keep
                            // the previous favourite state.
                            if (favDialog != null && favDialog.isShow()) {
                                favDialog.dismiss();
                            }
                            ToastUtils.showShort(AdaptiveTest12nAdaptActivity.this, "请求失败");
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
    }

    /**
     * Shows a popup anchored under the toolbar with three text sizes: 14, 16 and 19. The stored
     * size is highlighted blue. Picking a size saves it to SpUtils and calls notifyDataSetChanged
     * on the question fragment's adapter so its rows rebind at the new size. The popup closes
     * whether or not the size was applied. Returns at once when the bean has no content.
     */
    public void dealTextConfigClick() {
        if (mPaperPraxisBean == null || mPaperPraxisBean.getContent() == null || mPaperPraxisBean.getContent().isEmpty()) {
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
                        // Example: a stored size of 16 colours only tv_size16. A stored size
                        // outside 14, 16 and 19 highlights none.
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
                                // The size is saved only when the question fragment and its
                                // adapter exist, so the stored preference never changes without
                                // the list being refreshed.
                                if (getTestFragment() != null && getTestFragment().getAdapter() != null) {
                                    SpUtils.setTextSize(14);
                                    getTestFragment().getAdapter().notifyDataSetChanged();
                                }
                                dismiss();
                            }
                        });
                        findViewById(R.id.tv_size16).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (getTestFragment() != null && getTestFragment().getAdapter() != null) {
                                    SpUtils.setTextSize(16);
                                    getTestFragment().getAdapter().notifyDataSetChanged();
                                }
                                dismiss();
                            }
                        });
                        findViewById(R.id.tv_size19).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (getTestFragment() != null && getTestFragment().getAdapter() != null) {
                                    SpUtils.setTextSize(19);
                                    getTestFragment().getAdapter().notifyDataSetChanged();
                                }
                                dismiss();
                            }
                        });
                    }
                }).show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up arrow and the system back button share onToolBarAndMenuBackPressed, which
        // finishes the activity.
        if (item.getItemId() == android.R.id.home) {
            onToolBarAndMenuBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Does not call super, so back handling goes entirely through onToolBarAndMenuBackPressed.
        onToolBarAndMenuBackPressed();
    }

    public void onToolBarAndMenuBackPressed() {
        finish();
    }

    /**
     * Nothing is loaded here because the practice set arrives in the Intent. The next
     * recommendation is fetched only through go2NewActivity.
     */
    @Override
    protected void loadNetData() {

    }

    /**
     * Builds both pages when the bean has content. The fragments are created without arguments.
     * The question fragment's scroll listener feeds item positions back into this activity.
     */
    private void setDataToView() {
        if (mPaperPraxisBean == null || mPaperPraxisBean.getContent() == null || mPaperPraxisBean.getContent().isEmpty()) {
            return;
        }
        testFragment = (AdaptiveTestAdaptFragment) AdaptiveTestAdaptFragment.instantiate(this, AdaptiveTestAdaptFragment.class.getName(), null);
        // Each position change stores both positions and refreshes the toolbar, so the favourite
        // icon matches the item now in view.
        testFragment.setTestFragmentRvScrollListener(new TestFragmentRvScrollListener() {
            @Override
            public void onTestPositionChange(int previousPosition, int latestPosition) {
                previousRecyclerViewPosition = previousPosition;
                latestRecyclerViewPosition = latestPosition;
                updateToolBarMenuStatus();
            }
        });
        sheetFragment = (AdaptiveSheetAdaptFragment) AdaptiveSheetAdaptFragment.instantiate(this, AdaptiveSheetAdaptFragment.class.getName(), null);
        baseFragmentList = new ArrayList<>();
        baseFragmentList.add(testFragment);
        baseFragmentList.add(sheetFragment);
        TestVpAdapter testVpAdapter = new TestVpAdapter(this, getSupportFragmentManager(), baseFragmentList);
        viewPager.setAdapter(testVpAdapter);
        // An offscreen limit equal to the page count (2) keeps both fragments alive, so switching
        // pages does not destroy and rebuild either one.
        viewPager.setOffscreenPageLimit(baseFragmentList.size());
    }

    /**
     * Returns the practice set read from the Intent, or null when it was absent.
     */
    public PaperPraxisBean getTestPagerBean() {
        return mPaperPraxisBean;
    }

    /**
     * Both branches return the field itself, so this yields null only when the view is not bound.
     */
    public ViewPager getViewPager() {
        if (viewPager != null) {
            return viewPager;
        } else {
            return null;
        }
    }

    /**
     * Null until setDataToView has built the fragments, which it skips for a missing or empty
     * bean. Callers such as the text-size buttons check for that.
     */
    public AdaptiveTestAdaptFragment getTestFragment() {
        if (testFragment != null) {
            return testFragment;
        } else {
            return null;
        }
    }

    /**
     * Null under the same conditions as getTestFragment.
     */
    public AdaptiveSheetAdaptFragment getSheetFragment() {
        if (sheetFragment != null) {
            return sheetFragment;
        } else {
            return null;
        }
    }

    /**
     * Uses only the first item. Its knowledge id is stored in mStudyknowId, the bar is made
     * visible, and the knowledge name is shown underlined. An empty or null name leaves the text
     * blank.
     */
    private void setDataToTaskTabInfo() {
        if (mPaperPraxisBean == null || mPaperPraxisBean.getContent() == null || mPaperPraxisBean.getContent().isEmpty()) {
            return;
        }
        mStudyknowId = mPaperPraxisBean.getContent().get(0).getKnowId();
        ll_taskBar.setVisibility(View.VISIBLE);
        // The name is wrapped in a u tag and passed through Html.fromHtml, so any markup inside
        // the name is rendered rather than shown literally.
        tv_knowPoint.setText(TextUtils.isEmpty(mPaperPraxisBean.getContent().get(0).getKnowName()) ? "" : Html.fromHtml("<u>" + mPaperPraxisBean.getContent().get(0).getKnowName() + "</u>"));
    }

    /**
     * 获取自适应推荐练习
     */
    private void obtainAdaptivePraxis() {
        // Runs two requests in order. getDktPraxis fetches the next recommendation. Only when it
        // returns status 200 with a result does getDktProgress fetch the done and total counts.
        // The progress reply closes the loading popup, and the recommendation's type field picks
        // the next screen: type 1 parses a practice set, and type 2 parses a knowledge-analysis
        // list. This activity then finishes; when the round is flagged as finished, it finishes
        // only after the user presses the dialog button.
        getUserApi().getDktPraxis(SpUtils.getPrDeviceId())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResult<JSONObject>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // The disposable is tracked first so onDestroy can cancel the request. A
                        // new popup is built only if none is showing, so a repeated call reuses
                        // the visible one.
                        adaptivePraxisDisposables.add(d);
                        if (obtainAdaptivePraxisDialog == null || !obtainAdaptivePraxisDialog.isShow()) {
                            obtainAdaptivePraxisDialog = new XPopup.Builder(AdaptiveTest12nAdaptActivity.this)
                                    .hasShadowBg(false)
                                    .dismissOnTouchOutside(false)
                                    .asLoading()
                                    .show();
                        }
                    }

                    @Override
                    public void onNext(HttpResult<JSONObject> value) {
                        // A non-200 status or a null result ends the chain with a no-data toast
                        // and closes the popup.
                        if (value.getStatus() == 200 && value.getResult() != null) {
                            // The progress request is nested in onNext so it starts only after the
                            // recommendation arrives, and its callback can still read that
                            // recommendation as value.
                            getUserApi().getDktProgress(SpUtils.getPrDeviceId())
                                    .subscribeOn(Schedulers.newThread())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new Observer<HttpResult<JSONObject>>() {
                                        @Override
                                        public void onNext(HttpResult<JSONObject> result) {
                                            // Closed before the status check, so the popup goes
                                            // away even when the progress reply is unusable.
                                            if (obtainAdaptivePraxisDialog != null && obtainAdaptivePraxisDialog.isShow()) {
                                                obtainAdaptivePraxisDialog.dismiss();
                                                obtainAdaptivePraxisDialog = null;
                                            }
                                            if (result.getStatus() == 200 && result.getResult() != null) {
                                                JSONObject result1 = result.getResult();
                                                // These counts are forwarded to the next screen
                                                // under the same extra keys that initViewConfig
                                                // reads.
                                                Integer donePraxis = result1.getInteger("donePraxis");
                                                Integer totalPraxis = result1.getInteger("totalPraxis");

                                                JSONObject body = value.getResult();
                                                Integer type = body.getInteger("type");
                                                // When finished equals 1, a dialog says this round
                                                // is complete and the fetched content belongs to a
                                                // new round. Navigation then waits for its confirm
                                                // button. Any other value, including a missing one,
                                                // routes at once.
                                                Integer finish = body.getInteger("finished");
                                                if (finish != null && finish == 1) {
                                                    new AlertDialog.Builder(AdaptiveTest12nAdaptActivity.this)
                                                            .setTitle("提示")
                                                            .setMessage("本轮练习完成，获取的推荐内容是新轮次的内容！")
                                                            .setPositiveButton("确定", (dialog, which) -> {
                                                                // Same routing as the non-finished branch, deferred
                                                                // to the dialog button.
                                                                if (type == 1) {
                                                                    PaperPraxisBean praxis = JSONObject.parseObject(body.getJSONObject("body").toJSONString(), PaperPraxisBean.class);
                                                                    // The first item's itemType, parsed as an integer,
                                                                    // picks the screen. 2, 3 and 10 reopen this activity
                                                                    // with the new set. 5 and 9 open
                                                                    // AdaptiveTestWritingAdaptActivity. 1, 4 and 8 open
                                                                    // AdaptiveTest121AdaptActivity. Any other value
                                                                    // starts nothing. Example: itemType "8" starts
                                                                    // AdaptiveTest121AdaptActivity.
                                                                    switch (Integer.parseInt(praxis.getContent().get(0).getItemType())) {
                                                                        case 2:
                                                                        case 3:
                                                                        case 10:
                                                                            Intent intent = new Intent(AdaptiveTest12nAdaptActivity.this, AdaptiveTest12nAdaptActivity.class);
                                                                            // Each launch adds FLAG_ACTIVITY_NEW_TASK and passes
                                                                            // the same three extra keys: the parsed set, the
                                                                            // done count and the total count.
                                                                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                                            Bundle bundle = new Bundle();
                                                                            bundle.putSerializable("flag_adaptive_praxis_bean", praxis);
                                                                            bundle.putInt("flag_done_praxis_num", donePraxis);
                                                                            bundle.putInt("flag_total_praxis_num", totalPraxis);
                                                                            intent.putExtras(bundle);
                                                                            startActivity(intent);
                                                                            break;
                                                                        case 5:
                                                                        case 9:
                                                                            Intent intent2 = new Intent(AdaptiveTest12nAdaptActivity.this, AdaptiveTestWritingAdaptActivity.class);
                                                                            intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                                            Bundle bundle2 = new Bundle();
                                                                            bundle2.putSerializable("flag_adaptive_praxis_bean", praxis);
                                                                            bundle2.putInt("flag_done_praxis_num", donePraxis);
                                                                            bundle2.putInt("flag_total_praxis_num", totalPraxis);
                                                                            intent2.putExtras(bundle2);
                                                                            startActivity(intent2);
                                                                            break;
                                                                        case 1:
                                                                        case 4:
                                                                        case 8:
                                                                            Intent intent3 = new Intent(AdaptiveTest12nAdaptActivity.this, AdaptiveTest121AdaptActivity.class);
                                                                            intent3.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                                            Bundle bundle3 = new Bundle();
                                                                            bundle3.putSerializable("flag_adaptive_praxis_bean", praxis);
                                                                            bundle3.putInt("flag_done_praxis_num", donePraxis);
                                                                            bundle3.putInt("flag_total_praxis_num", totalPraxis);
                                                                            intent3.putExtras(bundle3);
                                                                            startActivity(intent3);
                                                                            break;
                                                                        default:
                                                                            break;
                                                                    }
                                                                } else if (type == 2) {
                                                                    // Type 2 passes the body array as a list of
                                                                    // knowledge analyses. The first entry's know id and
                                                                    // know name are added too, each replaced by an empty
                                                                    // string when the list is empty or the value is
                                                                    // blank.
                                                                    Intent intent2 = new Intent(AdaptiveTest12nAdaptActivity.this, AdaptiveTestAnalysisAdaptActivity.class);
                                                                    intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                                    Bundle bundle2 = new Bundle();
                                                                    List<PaperPraxisAdaptBean.ContentBean.KnowAnalysisBean> knowAnalysis = JSON.parseArray(body.getJSONArray("body").toJSONString(), PaperPraxisAdaptBean.ContentBean.KnowAnalysisBean.class);
                                                                    // putSerializable needs a Serializable type, so the
                                                                    // list is passed as an ArrayList.
                                                                    bundle2.putSerializable("flag_adaptive_praxis_bean", (ArrayList<PaperPraxisAdaptBean.ContentBean.KnowAnalysisBean>) knowAnalysis);
                                                                    bundle2.putInt("flag_done_praxis_num", donePraxis);
                                                                    bundle2.putInt("flag_total_praxis_num", totalPraxis);
                                                                    if (knowAnalysis != null && knowAnalysis.size() > 0 && StringUtils.isNotBlank(knowAnalysis.get(0).getTkKnowId())) {
                                                                        bundle2.putString("flag_know_id", knowAnalysis.get(0).getTkKnowId());
                                                                    } else {
                                                                        bundle2.putString("flag_know_id", "");
                                                                    }
                                                                    if (knowAnalysis != null && knowAnalysis.size() > 0 && StringUtils.isNotBlank(knowAnalysis.get(0).getKnowName())) {
                                                                        bundle2.putString("flag_know_name", knowAnalysis.get(0).getKnowName());
                                                                    } else {
                                                                        bundle2.putString("flag_know_name", "");
                                                                    }
                                                                    intent2.putExtras(bundle2);
                                                                    startActivity(intent2);
                                                                }
                                                                // Runs after any branch, including a type that
                                                                // matched neither 1 nor 2, so this screen always
                                                                // closes once the button is pressed.
                                                                AdaptiveTest12nAdaptActivity.this.finish();
                                                            })
                                                            .show();
                                                } else {
                                                    // Without the finished flag, the same type and
                                                    // itemType routing runs immediately with no dialog.
                                                    if (type == 1) {
                                                        PaperPraxisBean praxis = JSONObject.parseObject(body.getJSONObject("body").toJSONString(), PaperPraxisBean.class);
                                                        switch (Integer.parseInt(praxis.getContent().get(0).getItemType())) {
                                                            case 2:
                                                            case 3:
                                                            case 10:
                                                                Intent intent = new Intent(AdaptiveTest12nAdaptActivity.this, AdaptiveTest12nAdaptActivity.class);
                                                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                                Bundle bundle = new Bundle();
                                                                bundle.putSerializable("flag_adaptive_praxis_bean", praxis);
                                                                bundle.putInt("flag_done_praxis_num", donePraxis);
                                                                bundle.putInt("flag_total_praxis_num", totalPraxis);
                                                                intent.putExtras(bundle);
                                                                startActivity(intent);
                                                                break;
                                                            case 5:
                                                            case 9:
                                                                Intent intent2 = new Intent(AdaptiveTest12nAdaptActivity.this, AdaptiveTestWritingAdaptActivity.class);
                                                                intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                                Bundle bundle2 = new Bundle();
                                                                bundle2.putSerializable("flag_adaptive_praxis_bean", praxis);
                                                                bundle2.putInt("flag_done_praxis_num", donePraxis);
                                                                bundle2.putInt("flag_total_praxis_num", totalPraxis);
                                                                intent2.putExtras(bundle2);
                                                                startActivity(intent2);
                                                                break;
                                                            case 1:
                                                            case 4:
                                                            case 8:
                                                                Intent intent3 = new Intent(AdaptiveTest12nAdaptActivity.this, AdaptiveTest121AdaptActivity.class);
                                                                intent3.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                                Bundle bundle3 = new Bundle();
                                                                bundle3.putSerializable("flag_adaptive_praxis_bean", praxis);
                                                                bundle3.putInt("flag_done_praxis_num", donePraxis);
                                                                bundle3.putInt("flag_total_praxis_num", totalPraxis);
                                                                intent3.putExtras(bundle3);
                                                                startActivity(intent3);
                                                                break;
                                                            default:
                                                                break;
                                                        }
                                                    } else if (type == 2) {
                                                        Intent intent2 = new Intent(AdaptiveTest12nAdaptActivity.this, AdaptiveTestAnalysisAdaptActivity.class);
                                                        intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                        Bundle bundle2 = new Bundle();
                                                        List<PaperPraxisAdaptBean.ContentBean.KnowAnalysisBean> knowAnalysis = JSON.parseArray(body.getJSONArray("body").toJSONString(), PaperPraxisAdaptBean.ContentBean.KnowAnalysisBean.class);
                                                        bundle2.putSerializable("flag_adaptive_praxis_bean", (ArrayList<PaperPraxisAdaptBean.ContentBean.KnowAnalysisBean>) knowAnalysis);
                                                        bundle2.putInt("flag_done_praxis_num", donePraxis);
                                                        bundle2.putInt("flag_total_praxis_num", totalPraxis);
                                                        // Example: an empty list, or a first entry with a
                                                        // blank tkKnowId, sends flag_know_id as an empty
                                                        // string rather than leaving the key out.
                                                        if (knowAnalysis != null && knowAnalysis.size() > 0 && StringUtils.isNotBlank(knowAnalysis.get(0).getTkKnowId())) {
                                                            bundle2.putString("flag_know_id", knowAnalysis.get(0).getTkKnowId());
                                                        } else {
                                                            bundle2.putString("flag_know_id", "");
                                                        }
                                                        if (knowAnalysis != null && knowAnalysis.size() > 0 && StringUtils.isNotBlank(knowAnalysis.get(0).getKnowName())) {
                                                            bundle2.putString("flag_know_name", knowAnalysis.get(0).getKnowName());
                                                        } else {
                                                            bundle2.putString("flag_know_name", "");
                                                        }
                                                        intent2.putExtras(bundle2);
                                                        startActivity(intent2);
                                                    }
                                                    // Finishes straight after routing, whether or not a
                                                    // screen was started for the returned type.
                                                    AdaptiveTest12nAdaptActivity.this.finish();
                                                }
                                            }
                                        }

                                        // Tracked in the same CompositeDisposable, so onDestroy
                                        // cancels the progress request as well.
                                        @Override
                                        public void onSubscribe(Disposable d) {
                                            adaptivePraxisDisposables.add(d);
                                        }

                                        @Override
                                        public void onError(Throwable e) {
                                            // A failed progress request closes the shared popup
                                            // and shows a request-failed toast. No navigation
                                            // happens and this screen stays open.
                                            dismissObtainAdaptivePraxisDialog();
                                            ToastUtils.showShort(AdaptiveTest12nAdaptActivity.this, "请求失败");
                                        }

                                        @Override
                                        public void onComplete() {

                                        }
                                    });
                        } else {
                            // Reached when the recommendation reply is not status 200 or carries
                            // no result.
                            dismissObtainAdaptivePraxisDialog();
                            ToastUtils.showShort(AdaptiveTest12nAdaptActivity.this, "暂无数据");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed recommendation request closes the popup, shows a toast, and
                        // never starts the progress request.
                        dismissObtainAdaptivePraxisDialog();
                        ToastUtils.showShort(AdaptiveTest12nAdaptActivity.this, "请求失败");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Public entry point for fetching the next recommendation. It delegates to
     * obtainAdaptivePraxis, which is not called from anywhere else in this class.
     */
    public void go2NewActivity() {
        obtainAdaptivePraxis();
    }

    @Override
    protected void onDestroy() {
        // clear disposes every tracked recommendation request, so none of their callbacks starts
        // an activity or changes views after destruction. It runs before super.onDestroy.
        adaptivePraxisDisposables.clear();
        super.onDestroy();
    }
}
