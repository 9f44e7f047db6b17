/*
 * Shows a course's detail screen: it reads a course id from the launching intent, fetches the
 * course, then fills a header, a lecturer row, tabbed pages and a bottom bar whose label and click
 * action depend on getIsBuy and the two prices. Buying runs as a chain: getPayIntegralInfo loads
 * point data, showPayInfoPop shows a bottom sheet for choosing points, and getPayInfo requests the
 * order, then either posts WXPaySuccessEvent itself or passes the signing fields to WXUtils.wxPay.
 * The activity is on the default EventBus from onCreate to onDestroy, and each pay-result event
 * calls loadNetData again, so the page is rebuilt from the server's current data. mCourseInfoBean
 * and mPayIntegralBean are set by network callbacks and read by later steps, so the pay steps
 * assume a course has already loaded.
 */
package rzx.com.adultenglish.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.flyco.tablayout.SlidingTabLayout;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.core.BottomPopupView;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rzx.com.adultenglish.R;
import rzx.com.adultenglish.adapter.CourseInfoVpAdapter;
import rzx.com.adultenglish.adapter.CourseListTeacherRvAdapter;
import rzx.com.adultenglish.base.BaseActivity;
import rzx.com.adultenglish.bean.CourseInfoBean;
import rzx.com.adultenglish.bean.HttpResult;
import rzx.com.adultenglish.bean.PayInfoBean;
import rzx.com.adultenglish.bean.PayIntegralBean;
import rzx.com.adultenglish.eventBus.WXPayFailEvent;
import rzx.com.adultenglish.eventBus.WXPaySuccessEvent;
import rzx.com.adultenglish.eventBus.WXPayUserCancelEvent;
import rzx.com.adultenglish.fragment.CourseCommentFragment;
import rzx.com.adultenglish.fragment.CourseInfoFragment;
import rzx.com.adultenglish.fragment.CourseQAFragment;
import rzx.com.adultenglish.utils.AnonyMousLoginUtil;
import rzx.com.adultenglish.utils.FormatUtils;
import rzx.com.adultenglish.utils.SpUtils;
import rzx.com.adultenglish.utils.StatusBarUtils;
import rzx.com.adultenglish.utils.ToastUtils;
import rzx.com.adultenglish.utils.WXUtils;

/**
 * 课程详情
 */

public class CourseInfoActivity extends BaseActivity {
    /**
     * Bundle key under which setDataToView hands the course content string to CourseInfoFragment.
     */
    public static final String KEY_COURSE_CONTENT = "key_course_content";
    /**
     * Extras key read in initViewConfig for the course id, and reused to pass that id on to the
     * comment and QA fragments and to CourseStudyActivity.
     */
    public static final String KEY_ID = "key_id";
    /**
     * Course id sent with each course-info request; it stays null when the intent carries no
     * non-empty id, and loadNetData then sends null as the id.
     */
    String mId = null;
    /**
     * Latest course from loadNetData, null until a response with status 200 and a result arrives;
     * setDataToView, getPayIntegralInfo, showPayInfoPop and getPayInfo all dereference it, so they
     * may run only after such a load.
     */
    private CourseInfoBean mCourseInfoBean = null;
    /**
     * Point-payment data stored by getPayIntegralInfo just before it opens the pay sheet;
     * showPayInfoPop reads it to decide whether the point option appears.
     */
    private PayIntegralBean mPayIntegralBean = null;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.root)
    LinearLayout root;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_date)
    TextView tvDate;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.tabLayout)
    SlidingTabLayout tabLayout;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    /**
     * Tab titles and tab fragments are parallel lists: titleList index i labels fragmentList index
     * i, so setDataToView clears and appends both together.
     */
    List<String> titleList = new ArrayList<>();
    private List<Fragment> fragmentList = new ArrayList<>();

    @BindView(R.id.layout_bottom_info)
    LinearLayout layoutBottomInfo;
    @BindView(R.id.price)
    TextView tvPrice;
    @BindView(R.id.discount_price)
    TextView tvDiscountPrice;
    @BindView(R.id.tv_pay)
    TextView tvToPay;

    @BindView(R.id.tv_protocol)
    TextView tvProtocol;
    @BindView(R.id.checkbox)
    AppCompatCheckBox protocolCheckBox;
    @BindView(R.id.layout_protocol)
    LinearLayout layout_protocol;

    /**
     * Loading popups for the three requests; each is created and shown in its request's
     * onSubscribe and dismissed in onNext or onError.
     */
    BasePopupView getCourseInfoDialog, getPayInfoDialog, getPayIntegralInfoDialog;

    /**
     * Kept so onDestroy can cancel a course-info request that is still running.
     */
    private Disposable getCourseInfoDisposable;

    @Override
    protected void initStatusBar() {
        StatusBarUtils.setStatusBar(this, true, true);
    }

    @Override
    protected int initLayoutId() {
        return R.layout.activity_course_info;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Registration here pairs with unregister in onDestroy; the three @Subscribe handlers
        // receive events only between the two calls.
        super.onCreate(savedInstanceState);
        //订阅EventBus
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //解除注册EventBus
        EventBus.getDefault().unregister(this);
        // Disposing stops the course-info observer from showing popups or touching views after the
        // activity is gone.
        if (getCourseInfoDisposable != null && !getCourseInfoDisposable.isDisposed()) {
            getCourseInfoDisposable.dispose();
        }
    }

    /**
     * 订阅接收WXPaySuccessEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAcceptWXPaySuccessEvent(WXPaySuccessEvent wxPaySuccessEvent) {
        // Reloads the course so the bottom bar is rebuilt from whatever purchase state the server
        // now returns.
        loadNetData();
    }

    /**
     * 订阅接收WXPayFailEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAcceptWXPayFailEvent(WXPayFailEvent wxPayFailEvent) {
        // Failure also reloads after the toast, so the bar shows the server's current state rather
        // than any leftover from before the attempt.
        ToastUtils.showShort(CourseInfoActivity.this, "支付失败");
        loadNetData();
    }

    /**
     * 订阅接收WXPayUserCancelEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAcceptWXPayUserCancelEvent(WXPayUserCancelEvent wxPayUserCancelEvent) {
        // Same as the failure path: a toast, then a full reload of the course.
        ToastUtils.showShort(CourseInfoActivity.this, "用户取消支付");
        loadNetData();
    }

    @Override
    protected void initViewConfig() {
        super.initViewConfig();
        //获取组件的数据
        if (getIntent() != null) {
            // getExtras may be null, hence the separate check; an empty id string is ignored,
            // which leaves mId null.
            if (getIntent().getExtras() != null) {
                if (!TextUtils.isEmpty(getIntent().getExtras().getString(KEY_ID))) {
                    mId = getIntent().getExtras().getString(KEY_ID);
                }
            }
        }

        // The toolbar must become the support action bar before getSupportActionBar returns the
        // bar that gets the up button and title.
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle("课程详情");
        }

        //初始化讲师列表
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        // Horizontal layout for the lecturer row; its adapter is attached only later in
        // setDataToView, once course data arrives.
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);
    }

    /**
     * 请求网络数据
     */
    @Override
    protected void loadNetData() {
        super.loadNetData();
        // Runs the request on a new thread and delivers results on the main thread, so every
        // callback below may touch views.
        getOneApi().postObtainCourseInfo(SpUtils.getPrDeviceId(), mId)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResult<CourseInfoBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Saves the disposable for onDestroy and shows a loading popup that a
                        // touch outside it does not close.
                        getCourseInfoDisposable = d;
                        getCourseInfoDialog = new XPopup.Builder(CourseInfoActivity.this)
                                .hasShadowBg(false)
                                .dismissOnTouchOutside(false)
                                .asLoading()
                                .show();
                    }

                    @Override
                    public void onNext(HttpResult<CourseInfoBean> value) {
                        // The response is applied only when this popup is still showing; it runs
                        // inside dismissWith, after the popup has closed. If the popup is already
                        // gone, the response is dropped.
                        if (getCourseInfoDialog != null && getCourseInfoDialog.isShow()) {
                            getCourseInfoDialog.dismissWith(() -> {
                                // Both status 200 and a non-null result are needed; any other
                                // reply only shows the no-data toast and leaves the previous page
                                // as it was.
                                if (value.getStatus() == 200 && value.getResult() != null) {
                                    mCourseInfoBean = value.getResult();
                                    setDataToView();
                                } else {
                                    ToastUtils.showShort(CourseInfoActivity.this,"暂无数据");
                                }
                            });
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On a network or parse error the popup is closed and a toast is shown;
                        // the page keeps whatever it showed before.
                        if (getCourseInfoDialog != null && getCourseInfoDialog.isShow()) {
                            getCourseInfoDialog.dismiss();
                        }
                        ToastUtils.showShort(CourseInfoActivity.this, "请求失败");
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * 页面刷新
     */
    private void setDataToView() {
        // The root view is made visible only here, after the first successful load.
        root.setVisibility(View.VISIBLE);
        // A null or empty course name is shown as an empty title.
        tvTitle.setText(!TextUtils.isEmpty(mCourseInfoBean.getCname()) ? mCourseInfoBean.getCname() : "");
        // Takes the first ten characters of each time and turns '-' into '.', so "yyyy-MM-dd…"
        // becomes "yyyy.MM.dd" and the two are joined with '-'; it expects each time string to
        // begin with a ten-character date. If either time is empty, the date line is cleared.
        if (!TextUtils.isEmpty(mCourseInfoBean.getStartTime()) && !TextUtils.isEmpty(mCourseInfoBean.getEndTime())) {
            tvDate.setText(mCourseInfoBean.getStartTime().substring(0, 10).replaceAll("-", "."
            ) + "-" + mCourseInfoBean.getEndTime().substring(0, 10).replaceAll("-", "."));
        } else {
            tvDate.setText("");
        }
        // A new lecturer adapter is created on every load, so a reload after a pay event replaces
        // the row.
        recyclerView.setAdapter(new CourseListTeacherRvAdapter(this, mCourseInfoBean.getLecturerList()));

        // Clearing both lists stops repeated loads (one after each pay event) from adding
        // duplicate tabs.
        if (!fragmentList.isEmpty()) {
            fragmentList.clear();
        }
        if (!titleList.isEmpty()) {
            titleList.clear();
        }
        //课程介绍-内容
        if (mCourseInfoBean != null) {
            // The intro tab is always the first page and carries the content string under
            // KEY_COURSE_CONTENT.
            titleList.add("课程介绍");
            Bundle introductionBundle = new Bundle();
            introductionBundle.putString(KEY_COURSE_CONTENT, mCourseInfoBean.getContent());
            CourseInfoFragment introductionFragment = (CourseInfoFragment) CourseInfoFragment.instantiate(CourseInfoActivity.this, CourseInfoFragment.class.getName(), introductionBundle);
            fragmentList.add(introductionFragment);
        }
        //课程评价
        if (mCourseInfoBean.getCommentList() != null) {
            // The comment tab is added only when getCommentList is non-null; the fragment gets
            // just the course id, not the list.
            titleList.add("评价");
            Bundle commentBundle = new Bundle();
            commentBundle.putString(KEY_ID, mId);
            CourseCommentFragment commentFragment = (CourseCommentFragment) CourseCommentFragment.instantiate(CourseInfoActivity.this, CourseCommentFragment.class.getName(), commentBundle);
            fragmentList.add(commentFragment);
        }
        //课程答疑
        if (mCourseInfoBean.getQaList() != null) {
            // The QA tab follows the same rule with getQaList, again passing only the course id.
            titleList.add("问答");
            Bundle qaBundle = new Bundle();
            qaBundle.putString(KEY_ID, mId);
            CourseQAFragment qaFragment = (CourseQAFragment) CourseQAFragment.instantiate(CourseInfoActivity.this, CourseQAFragment.class.getName(), qaBundle);
            fragmentList.add(qaFragment);
        }

        // The pager and the whole bottom bar are set up only when at least one tab exists; the
        // intro tab always exists at this point, so this branch runs.
        if (!fragmentList.isEmpty() && !titleList.isEmpty()) {
            viewPager.setAdapter(new CourseInfoVpAdapter(getSupportFragmentManager(), this, fragmentList, titleList));
            // Listeners are cleared first so repeated loads don't pile them up; the one added has
            // empty bodies.
            viewPager.clearOnPageChangeListeners();
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i1) {

                }

                @Override
                public void onPageSelected(int i) {

                }

                @Override
                public void onPageScrollStateChanged(int i) {

                }
            });
            // The tab strip is bound after the pager has its adapter, so it can read the page
            // titles.
            tabLayout.setViewPager(viewPager);
            // An offscreen limit equal to the page count keeps every tab's fragment alive, so
            // switching tabs does not recreate them.
            viewPager.setOffscreenPageLimit(fragmentList.size());
            // Pager and tab strip are both reset to the first tab on each load.
            viewPager.setCurrentItem(0);
            tabLayout.setCurrentTab(0);
            tabLayout.onPageSelected(0);

            // getIsBuy decides the bar: 0 and 2 lead to the pay flow and 1 opens
            // CourseStudyActivity; any other value leaves the bar and the click listeners as they
            // were.
            if (mCourseInfoBean.getIsBuy() == 0) {
                layoutBottomInfo.setVisibility(View.VISIBLE);
                //购买的价格
                if (mCourseInfoBean.getDiscountPrice() == null && mCourseInfoBean.getPrice() != null) {
                    // Price only: the struck-out original price view is INVISIBLE, keeping its
                    // space, and the full price goes in the discount view.
                    tvPrice.setVisibility(View.INVISIBLE);
                    tvDiscountPrice.setVisibility(View.VISIBLE);
                    tvDiscountPrice.setText("¥" + FormatUtils.priceFormat(mCourseInfoBean.getPrice()));
                } else if (mCourseInfoBean.getDiscountPrice() != null && mCourseInfoBean.getPrice() != null) {
                    // 判断 discountPrice数据类型 得数是否为0.0
                    if (0.0 == mCourseInfoBean.getDiscountPrice()) {
                        // Both prices with a discount of exactly 0.0: neither price is shown; the
                        // Double is unboxed for this comparison.
                        tvPrice.setVisibility(View.GONE);
                        tvDiscountPrice.setVisibility(View.GONE);
                    } else {
                        // Both prices with a nonzero discount: the original price is struck
                        // through next to the discount price.
                        tvPrice.setVisibility(View.VISIBLE);
                        tvDiscountPrice.setVisibility(View.VISIBLE);
                        tvPrice.setText("¥" + FormatUtils.priceFormat(mCourseInfoBean.getPrice()));
                        // setFlags replaces all paint flags, so only strike-through and anti-alias
                        // stay set.
                        tvPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                        tvDiscountPrice.setText("¥" + FormatUtils.priceFormat(mCourseInfoBean.getDiscountPrice()));
                    }
                } else {
                    // No price at all, or a discount without a price, hides both price views.
                    tvPrice.setVisibility(View.GONE);
                    tvDiscountPrice.setVisibility(View.GONE);
                }
                //协议：null 时隐藏协议
                if (mCourseInfoBean.getProtocol() != null) {
                    // In this branch the checkbox starts unchecked, so the pay click is blocked
                    // until the user ticks it.
                    layout_protocol.setVisibility(View.VISIBLE);
                    protocolCheckBox.setChecked(false);
                    // The protocol name is wrapped in 《》 and underlined through HTML, marking it
                    // as a link.
                    tvProtocol.setText(Html.fromHtml("<u>" + "《" + mCourseInfoBean.getProtocol().getName() + "》" + "</u>"));
                    tvProtocol.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Opens WebViewActivity with the protocol content under web_url and
                            // web_type type_html, reading getProtocol again at click time.
                            Intent intent = new Intent(CourseInfoActivity.this, WebViewActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("web_url", mCourseInfoBean.getProtocol().getContent());
                            bundle.putString("web_type", "type_html");
                            intent.putExtras(bundle);
                            startActivity(intent);
                        }
                    });
                } else {
                    layout_protocol.setVisibility(View.GONE);
                }
                // 判断 discountPrice数据类型 得数是否为0.0
                if (mCourseInfoBean.getPrice() != null && mCourseInfoBean.getDiscountPrice() != null
                        && 0.0 == mCourseInfoBean.getDiscountPrice()) {
                    // A zero discount with a price set changes the label to "进入课程" with a blue
                    // background, yet the click still goes through getPayIntegralInfo like any
                    // purchase.
                    tvToPay.setText("进入课程");
                    tvToPay.setBackground(getResources().getDrawable(R.drawable.bg_r100_blue));
                } else {
                    tvToPay.setText("立即购买");
                    tvToPay.setBackground(getResources().getDrawable(R.drawable.bg_r100_orange));
                }
                // This listener is set again on every load, so the latest one replaces the old.
                tvToPay.setOnClickListener(view -> {
                    // When dealAnonyMous returns true the click stops here; otherwise the protocol
                    // gate is checked before the pay chain starts.
                    if (AnonyMousLoginUtil.dealAnonyMous(CourseInfoActivity.this)) {
                        return;
                    }
                    //协议：null 时隐藏协议
                    if (mCourseInfoBean.getProtocol() == null || protocolCheckBox.isChecked()) {
                        //  支付接口
                        getPayIntegralInfo();
                    } else {
                        ToastUtils.showLong(CourseInfoActivity.this, "请先阅读并勾选协议");
                    }

                });
            } else if (mCourseInfoBean.getIsBuy() == 1) {
                // Already bought: the price block is INVISIBLE and keeps its space, the protocol
                // row is hidden, and the button opens the course.
                layoutBottomInfo.setVisibility(View.INVISIBLE);
                layout_protocol.setVisibility(View.GONE);
                tvToPay.setText("开始学习");
                tvToPay.setBackground(getResources().getDrawable(R.drawable.bg_r100_blue));
                // Passes the course id under KEY_ID to CourseStudyActivity, after the same
                // dealAnonyMous gate.
                tvToPay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (AnonyMousLoginUtil.dealAnonyMous(CourseInfoActivity.this)) {
                            return;
                        }
                        Bundle bundle = new Bundle();
                        bundle.putString(KEY_ID, mId);
                        Intent intent = new Intent(CourseInfoActivity.this, CourseStudyActivity.class);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                });
            } else if (mCourseInfoBean.getIsBuy() == 2) {
                // Case 2 uses the same price rules as case 0, except that a zero discount gets no
                // special case and is shown struck through like any other discount.
                layoutBottomInfo.setVisibility(View.VISIBLE);
                //购买的价格
                if (mCourseInfoBean.getDiscountPrice() == null && mCourseInfoBean.getPrice() != null) {
                    tvPrice.setVisibility(View.INVISIBLE);
                    tvDiscountPrice.setVisibility(View.VISIBLE);
                    tvDiscountPrice.setText("¥" + FormatUtils.priceFormat(mCourseInfoBean.getPrice()));
                } else if (mCourseInfoBean.getDiscountPrice() != null && mCourseInfoBean.getPrice() != null) {
                    tvPrice.setVisibility(View.VISIBLE);
                    tvDiscountPrice.setVisibility(View.VISIBLE);
                    tvPrice.setText("¥" + FormatUtils.priceFormat(mCourseInfoBean.getPrice()));
                    tvPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                    tvDiscountPrice.setText("¥" + FormatUtils.priceFormat(mCourseInfoBean.getDiscountPrice()));
                } else {
                    // Without a price both views become INVISIBLE here, not GONE as in case 0, so
                    // the bar keeps its height.
                    tvPrice.setVisibility(View.INVISIBLE);
                    tvDiscountPrice.setVisibility(View.INVISIBLE);
                }
                //协议：null 时隐藏协议
                if (mCourseInfoBean.getProtocol() != null) {
                    layout_protocol.setVisibility(View.VISIBLE);
                    // In this branch the protocol checkbox starts checked, so the pay click goes
                    // straight through unless the user unticks it.
                    protocolCheckBox.setChecked(true);
                    tvProtocol.setText(Html.fromHtml("<u>" + "《" + mCourseInfoBean.getProtocol().getName() + "》" + "</u>"));
                    tvProtocol.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(CourseInfoActivity.this, WebViewActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("web_url", mCourseInfoBean.getProtocol().getContent());
                            bundle.putString("web_type", "type_html");
                            intent.putExtras(bundle);
                            startActivity(intent);
                        }
                    });
                } else {
                    layout_protocol.setVisibility(View.GONE);
                }

                // The label is always "继续支付" in this branch; the click runs the same gate as case
                // 0, with a different toast when the protocol is unticked.
                tvToPay.setText("继续支付");
                tvToPay.setBackground(getResources().getDrawable(R.drawable.bg_r100_orange));
                tvToPay.setOnClickListener(view -> {
                    if (AnonyMousLoginUtil.dealAnonyMous(CourseInfoActivity.this)) {
                        return;
                    }
                    //协议：null 时隐藏协议
                    if (mCourseInfoBean.getProtocol() == null || protocolCheckBox.isChecked()) {
                        //  支付接口
                        getPayIntegralInfo();
                    } else {
                        ToastUtils.showLong(CourseInfoActivity.this, "请先阅读并勾选购买协议后再购买");
                    }
                });
            }
        }
    }

    /**
     * 获取支付信息，看是否可以选用积分
     */
    public void getPayIntegralInfo() {
        // Sends the id taken from the loaded course rather than mId; mCourseInfoBean must be
        // non-null here.
        getOneApi().obtainIntegralPayInfo(SpUtils.getPrDeviceId(), mCourseInfoBean.getId())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResult<PayIntegralBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // This loading popup carries a title, unlike the other two.
                        getPayIntegralInfoDialog = new XPopup.Builder(CourseInfoActivity.this)
                                .hasShadowBg(false)
                                .dismissOnTouchOutside(false)
                                .asLoading().setTitle("正在获取信息")
                                .show();
                    }

                    @Override
                    public void onNext(HttpResult<PayIntegralBean> value) {
                        // The point data is stored before the sheet opens, since showPayInfoPop
                        // reads the field rather than taking a parameter.
                        if (value.getStatus() == 200 && value.getResult() != null) {
                            mPayIntegralBean = value.getResult();
                            if (getPayIntegralInfoDialog != null && getPayIntegralInfoDialog.isShow()) {
                                // The pay sheet opens only after the loading popup has finished
                                // closing; if that popup is no longer showing, the sheet never
                                // opens.
                                getPayIntegralInfoDialog.dismissWith(() -> showPayInfoPop());
                            }
                        } else {
                            if (getPayIntegralInfoDialog != null && getPayIntegralInfoDialog.isShow()) {
                                getPayIntegralInfoDialog.dismiss();
                            }
                            // The server's message is shown when it is present; otherwise the
                            // no-data text.
                            ToastUtils.showShort(CourseInfoActivity.this, !TextUtils.isEmpty(value.getMessage()) ? value.getMessage() : "暂无数据");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (getPayIntegralInfoDialog != null && getPayIntegralInfoDialog.isShow()) {
                            // On error the popup is closed and a generic failure toast is shown;
                            // mPayIntegralBean keeps any earlier value.
                            getPayIntegralInfoDialog.dismiss();
                        }
                        ToastUtils.showShort(CourseInfoActivity.this, "请求失败");
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * 显示支付弹窗
     */
    public void showPayInfoPop() {
        // A new bottom sheet is built on each call; all view setup happens in its onCreate, which
        // reads the two beans as they are at that time.
        new XPopup.Builder(CourseInfoActivity.this)
                .asCustom(new BottomPopupView(this) {

                    @Override
                    protected int getImplLayoutId() {
                        return R.layout.layout_pay_info;
                    }

                    @Override
                    protected void onCreate() {
                        super.onCreate();
                        // Cancel only closes the sheet; no request is sent.
                        findViewById(R.id.tv_cancel).setOnClickListener(view -> dismiss());
                        ((TextView) findViewById(R.id.tv_title2)).setText(mCourseInfoBean.getCname());
                        // Sheet price rules: a zero discount hides the price and the pay-method
                        // row and shows "进入课程"; a nonzero discount or a lone price is shown on
                        // both the price view and the button.
                        if (mCourseInfoBean.getDiscountPrice() != null) {
                            // 判断 discountPrice数据类型 得数是否为0.0
                            if (0.0 == mCourseInfoBean.getDiscountPrice()) {
                                findViewById(R.id.tv_price2).setVisibility(View.GONE);
                                findViewById(R.id.layout_wxPay).setVisibility(View.GONE);
                                findViewById(R.id.tv_pay2).setBackground(getResources().getDrawable(R.drawable.bg_r100_blue));
                                ((TextView) findViewById(R.id.tv_pay2)).setText("进入课程");
                            } else {
                                findViewById(R.id.tv_price2).setVisibility(View.VISIBLE);
                                findViewById(R.id.layout_wxPay).setVisibility(View.VISIBLE);
                                ((TextView) findViewById(R.id.tv_price2)).setText("¥" + FormatUtils.priceFormat(mCourseInfoBean.getDiscountPrice()));
                                findViewById(R.id.tv_pay2).setBackground(getResources().getDrawable(R.drawable.bg_r100_orange));
                                ((TextView) findViewById(R.id.tv_pay2)).setText("¥" + FormatUtils.priceFormat(mCourseInfoBean.getDiscountPrice()) + " 立即购买");
                            }
                        } else if (mCourseInfoBean.getPrice() != null) {
                            findViewById(R.id.tv_price2).setVisibility(View.VISIBLE);
                            findViewById(R.id.layout_wxPay).setVisibility(View.VISIBLE);
                            ((TextView) findViewById(R.id.tv_price2)).setText("¥" + FormatUtils.priceFormat(mCourseInfoBean.getPrice()));
                            findViewById(R.id.tv_pay2).setBackground(getResources().getDrawable(R.drawable.bg_r100_orange));
                            ((TextView) findViewById(R.id.tv_pay2)).setText("¥" + FormatUtils.priceFormat(mCourseInfoBean.getPrice()) + " 立即购买");
                        } else {
                            // With neither price, the price view and pay-method row are hidden,
                            // and the button keeps its layout text and background.
                            findViewById(R.id.tv_price2).setVisibility(View.GONE);
                            findViewById(R.id.layout_wxPay).setVisibility(View.GONE);
                        }

                        //积分显示
                        if (mPayIntegralBean != null) {
                            // The point option appears only when getIsIntegral is 1 and
                            // getIntegral is nonzero. The detail text shows getIntegral,
                            // getUseIntegral and getUseIntegral divided by getDigit; for example,
                            // 500 and 100 give 5.
                            if (mPayIntegralBean.getIsIntegral() == 1 && mPayIntegralBean.getIntegral() != 0) {
                                findViewById(R.id.layout_jifen_pay).setVisibility(View.VISIBLE);
                                ((TextView) findViewById(R.id.tv_jifen_detail)).setText(String.format(getResources().getString(R.string.jifen_detail), mPayIntegralBean.getIntegral(), mPayIntegralBean.getUseIntegral(), FormatUtils.priceFormat(mPayIntegralBean.getUseIntegral() / mPayIntegralBean.getDigit())));
                                ((AppCompatCheckBox) findViewById(R.id.cb_jifen_pay)).setOnCheckedChangeListener((buttonView, isChecked) -> {
                                    // Ticking the box lowers the button price by getUseIntegral /
                                    // getDigit; with a discount price of 30 and the numbers above,
                                    // the label reads ¥25 before formatting. Unticking restores
                                    // the plain price. A zero discount keeps "进入课程" either way.
                                    if (isChecked) {
                                        if (mCourseInfoBean.getDiscountPrice() != null) {
                                            // 判断 discountPrice数据类型 得数是否为0.0
                                            if (0.0 == mCourseInfoBean.getDiscountPrice()) {
                                                findViewById(R.id.tv_pay2).setBackground(getResources().getDrawable(R.drawable.bg_r100_blue));
                                                ((TextView) findViewById(R.id.tv_pay2)).setText("进入课程");
                                            } else {
                                                // The point deduction is applied here only to the
                                                // label; the amount actually charged comes from the
                                                // server in getPayInfo.
                                                findViewById(R.id.tv_pay2).setBackground(getResources().getDrawable(R.drawable.bg_r100_orange));
                                                ((TextView) findViewById(R.id.tv_pay2)).setText("¥" + FormatUtils.priceFormat(mCourseInfoBean.getDiscountPrice() - mPayIntegralBean.getUseIntegral() / mPayIntegralBean.getDigit()) + " 立即购买");
                                            }
                                        } else if (mCourseInfoBean.getPrice() != null) {
                                            ((TextView) findViewById(R.id.tv_pay2)).setText("¥" + FormatUtils.priceFormat(mCourseInfoBean.getPrice() - mPayIntegralBean.getUseIntegral() / mPayIntegralBean.getDigit()) + " 立即购买");
                                        }
                                    } else {
                                        if (mCourseInfoBean.getDiscountPrice() != null) {
                                            // 判断 discountPrice数据类型 得数是否为0.0
                                            if (0.0 == mCourseInfoBean.getDiscountPrice()) {
                                                findViewById(R.id.tv_pay2).setBackground(getResources().getDrawable(R.drawable.bg_r100_blue));
                                                ((TextView) findViewById(R.id.tv_pay2)).setText("进入课程");
                                            } else {
                                                findViewById(R.id.tv_pay2).setBackground(getResources().getDrawable(R.drawable.bg_r100_orange));
                                                ((TextView) findViewById(R.id.tv_pay2)).setText("¥" + FormatUtils.priceFormat(mCourseInfoBean.getDiscountPrice()) + " 立即购买");
                                            }
                                        } else if (mCourseInfoBean.getPrice() != null) {
                                            ((TextView) findViewById(R.id.tv_pay2)).setText("¥" + FormatUtils.priceFormat(mCourseInfoBean.getPrice()) + " 立即购买");
                                        }
                                    }
                                });
                                ((AppCompatCheckBox) findViewById(R.id.cb_jifen_pay)).setChecked(false);

                                // The button sends getUseIntegral when the box is ticked and 0
                                // when it is not, then closes the sheet; getPayInfo shows its own
                                // loading popup.
                                findViewById(R.id.tv_pay2).setOnClickListener(v -> {
                                    if (((AppCompatCheckBox) findViewById(R.id.cb_jifen_pay)).isChecked()) {
                                        getPayInfo(mPayIntegralBean.getUseIntegral());
                                    } else {
                                        getPayInfo(0);
                                    }
                                    dismiss();
                                });
                            } else {
                                // Without the point option, the button always pays with 0 points.
                                findViewById(R.id.layout_jifen_pay).setVisibility(View.GONE);
                                findViewById(R.id.tv_pay2).setOnClickListener(v -> {
                                    getPayInfo(0);
                                    dismiss();
                                });
                            }
                        } else {
                            // When no point data is stored, the sheet behaves as if the option
                            // were unavailable.
                            findViewById(R.id.layout_jifen_pay).setVisibility(View.GONE);
                            findViewById(R.id.tv_pay2).setOnClickListener(v -> {
                                getPayInfo(0);
                                dismiss();
                            });
                        }

                    }
                }).show();
    }

    /**
     * 支付信息
     */
    private void getPayInfo(int useIntegral) {
        // Sends the course id, a fixed "1", the order id (or "" when it is null or empty) and the
        // chosen point count.
        getOneApi().obtainCoursePayInfo(SpUtils.getPrDeviceId(), mCourseInfoBean.getId(), "1", TextUtils.isEmpty(mCourseInfoBean.getOrderId()) ? "" : mCourseInfoBean.getOrderId(), useIntegral)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResult<PayInfoBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        getPayInfoDialog = new XPopup.Builder(CourseInfoActivity.this)
                                .hasShadowBg(false)
                                .dismissOnTouchOutside(false)
                                .asLoading()
                                .show();
                    }

                    @Override
                    public void onNext(HttpResult<PayInfoBean> value) {
                        // This popup is closed at once, unlike the course request, which waits for
                        // dismissWith.
                        if (getPayInfoDialog != null && getPayInfoDialog.isShow()) {
                            getPayInfoDialog.dismiss();
                        }
                        // Status 200 with a result either ends the flow at once or hands the
                        // result to wxPay, depending on the result's status string.
                        if (value.getStatus() == 200 && value.getResult() != null) {
                            //支付信息
                            if ("1".equals(value.getResult().getStatus())) {
                                // 发送WXPaySuccessEvent
                                EventBus.getDefault().post(new WXPaySuccessEvent());
                            } else {
                                // When the status string is "1", no pay call is made:
                                // WXPaySuccessEvent is posted, which reaches
                                // onAcceptWXPaySuccessEvent and reloads the course. Any other
                                // status opens payment here.
                                wxPay(value.getResult());
                            }
                        } else {
                            // Shows the server message when it has one, otherwise the no-data
                            // text.
                            ToastUtils.showShort(CourseInfoActivity.this, TextUtils.isEmpty(value.getMessage()) ? "暂无数据" : value.getMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed order request only closes the popup and shows a toast; no pay
                        // event is posted, so the page is not reloaded.
                        if (getPayInfoDialog != null && getPayInfoDialog.isShow()) {
                            getPayInfoDialog.dismiss();
                        }
                        ToastUtils.showShort(CourseInfoActivity.this, "请求失败");
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * 微信支付
     */
    private void wxPay(PayInfoBean payInfoBean) {
        // Forwards the PayInfoBean fields unchanged in this order; the pay result comes back later
        // as one of the three events handled above.
        WXUtils.wxPay(this, payInfoBean.getAppid(), payInfoBean.getPartnerid(), payInfoBean.getPrepayid(), payInfoBean.getPackageX(), payInfoBean.getNoncestr(), payInfoBean.getTimestamp(), payInfoBean.getPaySign());
    }

}
