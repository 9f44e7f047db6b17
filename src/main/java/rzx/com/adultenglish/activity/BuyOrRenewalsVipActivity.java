/*
 * Shows the membership plans for one course and lets the user buy a plan by WX payment or, where a
 * plan allows it, exchange points for it. initViewConfig reads the course id from the launch
 * extras and wires pull-to-refresh. loadNetData triggers a refresh, and the refresh calls
 * getVipListData, which passes the result to setDataToView. A buy click opens showPayInfoPop,
 * which hands off to BuyByWx or BuyByJifen. The outcome comes back as a success, fail or cancel
 * EventBus event. Every handler reloads the list, and success also closes the screen after a
 * dialog. The activity is registered with EventBus in onCreate and unregistered in onDestroy.
 */
package rzx.com.adultenglish.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.core.BottomPopupView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rzx.com.adultenglish.R;
import rzx.com.adultenglish.adapter.BuyOrRenewalsVipRvListAdapter;
import rzx.com.adultenglish.base.BaseActivity;
import rzx.com.adultenglish.bean.HttpResult;
import rzx.com.adultenglish.bean.PayInfoBean;
import rzx.com.adultenglish.bean.VipBean;
import rzx.com.adultenglish.eventBus.WXPayFailEvent;
import rzx.com.adultenglish.eventBus.WXPaySuccessEvent;
import rzx.com.adultenglish.eventBus.WXPayUserCancelEvent;
import rzx.com.adultenglish.utils.FormatUtils;
import rzx.com.adultenglish.utils.SpUtils;
import rzx.com.adultenglish.utils.StatusBarUtils;
import rzx.com.adultenglish.utils.ToastUtils;
import rzx.com.adultenglish.utils.WXUtils;

public class BuyOrRenewalsVipActivity extends BaseActivity {

    public static final String FROM_VIDEO_ANALYSIS = "from_video_analysis";
    public static final String FROM_VIP_CENTER_RENEWALS = "from_vip_center_renewals";

    //启动Activity时，传递的Extras key值
    public static final String KEY_SOURSE_FROM = "key_source_from";
    /**
     * Extra key for the course id that scopes the plan-list request. If the extra is missing,
     * courseId stays null and is sent to the API as null.
     */
    public static final String KEY_COURSE_ID = "key_course_id";


    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.smartRefreshLayout)
    SmartRefreshLayout smartRefreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.tv_no_data)
    TextView noDataTip;

    /**
     * Created on the first non-empty plan list and reused afterwards, so later loads only swap its
     * data.
     */
    private BuyOrRenewalsVipRvListAdapter mAdapter = null;
    private String courseId = null;//课程Id
    private String sourseFrom = null;//入口标记

    /**
     * Each loading popup is kept in a field so that the matching onNext or onError can dismiss it.
     */
    private BasePopupView getPayInfoDialog = null;
    private BasePopupView integralExchangeDialog = null;
    /**
     * Holds only the latest plan-list subscription, because each refresh overwrites it. onDestroy
     * disposes it so that a late response does not reach this activity's views.
     */
    private Disposable vipListDisposable = null;

    @Override
    protected int initLayoutId() {
        return R.layout.activity_buy_vip;
    }

    @Override
    protected void initStatusBar() {
        StatusBarUtils.setStatusBar(this, true, true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // This registration is balanced by the unregister in onDestroy. The three @Subscribe
        // methods below are what make this object a valid EventBus subscriber.
        super.onCreate(savedInstanceState);
        //注册EventBus订阅对象
        EventBus.getDefault().register(this);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here stops pay events posted after destruction from reaching a finished
        // activity.
        EventBus.getDefault().unregister(this);
        if (vipListDisposable != null) {
            vipListDisposable.dispose();
        }
    }

    /**
     * Delivered on the main thread. It is reached both by a completed WX payment and by the local
     * posts in BuyByWx (order already paid) and BuyByJifen (exchange succeeded). The list is
     * reloaded first, then a non-cancelable dialog is shown whose only button finishes the
     * activity.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAcceptWXPaySuccessEvent(WXPaySuccessEvent wxPaySuccessEvent) {
        loadNetData();
        new AlertDialog.Builder(this).setTitle("提示").setMessage("购买成功").setCancelable(false).setNegativeButton("好的", (dialog, which) -> finish()).show();

    }


    /**
     * A failed payment only shows a toast and reloads the list, so the shown plans reflect the
     * server's current state.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAcceptWXPayFailEvent(WXPayFailEvent wxPayFailEvent) {
        ToastUtils.showShort(this, "支付失败");
        loadNetData();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAcceptWXPayUserCancelEvent(WXPayUserCancelEvent wxPayUserCancelEvent) {
        ToastUtils.showShort(this, "用户取消支付");
        loadNetData();
    }


    @Override
    protected void initViewConfig() {
        super.initViewConfig();

        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle("会员购买/续费");
        }
        // Both a manual pull and autoRefresh from loadNetData land here, so every load goes
        // through one fetch path.
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                getVipListData();
            }
        });

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        // Extras are optional; without them both sourseFrom and courseId remain null.
        if (getIntent() != null && getIntent().getExtras() != null) {
            sourseFrom = getIntent().getExtras().getString(KEY_SOURSE_FROM);
            courseId = getIntent().getExtras().getString(KEY_COURSE_ID);
        }
    }

    @Override
    protected void loadNetData() {
        super.loadNetData();
        // autoRefresh shows the refresh header and fires the OnRefreshListener, which starts
        // getVipListData. The null check covers calls made before the views are bound.
        if (smartRefreshLayout != null) {
            smartRefreshLayout.autoRefresh();
        }
    }

    /**
     * Runs the request on a new thread and delivers the result on the main thread. A body status
     * of 200 sends the list to setDataToView, and any other status or an error shows a toast.
     * Either way the refresh header is stopped.
     */
    private void getVipListData() {
        getOneApi()
                .getVipListByCourseId(SpUtils.getPrDeviceId(), courseId)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResult<List<VipBean>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        vipListDisposable = d;
                    }

                    @Override
                    public void onNext(HttpResult<List<VipBean>> vipBeanHttpResult) {
                        // The header is stopped before the status is checked, so the spinner ends
                        // even when the server reports a failure.
                        if (smartRefreshLayout.isRefreshing()) {
                            smartRefreshLayout.finishRefresh();
                        }
                        // Success is judged by the status field inside the response body. A null
                        // result list is still passed on, and setDataToView treats it as empty.
                        if (vipBeanHttpResult.getStatus() == 200) {
                            setDataToView(vipBeanHttpResult.getResult());
                        } else {
                            ToastUtils.showShort(BuyOrRenewalsVipActivity.this, "请求失败");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (smartRefreshLayout.isRefreshing()) {
                            smartRefreshLayout.finishRefresh();
                        }
                        ToastUtils.showShort(BuyOrRenewalsVipActivity.this, "请求失败");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * A null or empty list hides the RecyclerView and shows the no-data tip. The adapter keeps its
     * old data in that case, but it is no longer visible.
     */
    private void setDataToView(List<VipBean> dataList) {
        if (dataList == null || dataList.isEmpty()) {
            recyclerView.setVisibility(View.GONE);
            noDataTip.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            noDataTip.setVisibility(View.GONE);
            // The first non-empty load attaches a new adapter. Later loads replace its list and
            // redraw every row with notifyDataSetChanged.
            if (mAdapter == null) {
                mAdapter = new BuyOrRenewalsVipRvListAdapter(this, dataList);
                recyclerView.setAdapter(mAdapter);
            } else {
                mAdapter.resetDataList(dataList);
                mAdapter.notifyDataSetChanged();
            }
            // The listener is set again on every non-empty load. It reads the clicked item from
            // the adapter's current list at click time, so a position always maps to the latest
            // data.
            mAdapter.setVipBuyListener(new BuyOrRenewalsVipRvListAdapter.VipBuyListener() {
                @Override
                public void onBuyClick(int position) {
                    showPayInfoPop(mAdapter.getDataList().get(position));
                }

                @Override
                public void onVipInfoClick(int position) {
                    go2WebViewActivity();
                }
            });
        }
    }

    /**
     * Opens a bottom sheet that shows the plan name, its price per period and the payment choices.
     * Tapping the pay button starts the chosen purchase and closes the sheet.
     */
    public void showPayInfoPop(VipBean vipBean) {
        new XPopup.Builder(this).asCustom(new BottomPopupView(this) {
            @Override
            protected int getImplLayoutId() {
                return R.layout.layout_pay_info2;
            }

            @Override
            protected void onCreate() {
                super.onCreate();

                findViewById(R.id.tv_cancel).setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                });
                ((TextView) findViewById(R.id.tv_title2)).setText(vipBean.getName());
                // The price line shows the Android discount price when it is not null, otherwise
                // the Android price, formatted by FormatUtils and followed by "元/" and this period
                // label.
                String period;
                // Periods 1, 3, 6 and 12 get named card labels. Any other value falls back to the
                // month count, so a period of 24 reads "24个月".
                switch (vipBean.getPeriod()) {
                    case 1:
                        period = "月卡";
                        break;
                    case 3:
                        period = "季卡";
                        break;
                    case 6:
                        period = "半年卡";
                        break;
                    case 12:
                        period = "年卡";
                        break;
                    default:
                        period = vipBean.getPeriod() + "个月";
                        break;
                }

                ((TextView) findViewById(R.id.tv_price2))
                        .setText(FormatUtils.priceFormat((vipBean.getAndroidDiscountPrice() != null ? vipBean.getAndroidDiscountPrice() : vipBean.getAndroidPrice())) + "元/" + period);
                // getIntegralExchange is an Integer, so it is null-checked before the comparison.
                // Only a value of 1 shows the points option; null or any other value leaves WX
                // payment as the only choice.
                if (vipBean.getIntegralExchange() != null && vipBean.getIntegralExchange() == 1) {
                    //可以积分兑换,可使用两种方式支付
                    findViewById(R.id.rb_wxPay).setVisibility(View.VISIBLE);
                    ((RadioButton) findViewById(R.id.rb_wxPay)).setChecked(true);
                    findViewById(R.id.rb_jifen).setVisibility(View.VISIBLE);
                    ((RadioButton) findViewById(R.id.rb_jifen)).setText("积分兑换（" + vipBean.getIntegralValue() + "积分）");
                    ((TextView) findViewById(R.id.tv_pay2)).setText("立即购买");
                    ((RadioGroup) findViewById(R.id.rg_pay_mode)).setOnCheckedChangeListener((group, checkedId) -> {
                        // The pay button text follows the selected radio button: a buy label for
                        // WX payment and an exchange label for points.
                        if (checkedId == findViewById(R.id.rb_wxPay).getId()) {
                            ((TextView) findViewById(R.id.tv_pay2)).setText("立即购买");
                        } else if (checkedId == findViewById(R.id.rb_jifen).getId()) {
                            ((TextView) findViewById(R.id.tv_pay2)).setText("立即兑换");
                        }
                    });

                    // Dispatches on whichever radio button is checked when the button is tapped.
                    // The sheet is dismissed after dispatch in every case, even if neither option
                    // is checked and nothing is sent.
                    findViewById(R.id.tv_pay2).setOnClickListener(v -> {
                        if (((RadioGroup) findViewById(R.id.rg_pay_mode)).getCheckedRadioButtonId() == findViewById(R.id.rb_wxPay).getId()) {
                            //选中微信支付
                            BuyByWx(vipBean);
                        } else if (((RadioGroup) findViewById(R.id.rg_pay_mode)).getCheckedRadioButtonId() == findViewById(R.id.rb_jifen).getId()) {
                            //选中积分兑换
                            BuyByJifen(vipBean);
                        }
                        dismiss();
                    });
                } else {
                    //不可以积分兑换，仅微信支付
                    findViewById(R.id.rb_wxPay).setVisibility(View.VISIBLE);
                    ((RadioButton) findViewById(R.id.rb_wxPay)).setChecked(true);
                    // With the points option hidden, WX payment is the only checkable choice, and
                    // it was checked just above.
                    findViewById(R.id.rb_jifen).setVisibility(View.GONE);
                    ((TextView) findViewById(R.id.tv_pay2)).setText("立即购买");
                    // Only the WX branch can fire here; the sheet is dismissed afterwards either
                    // way.
                    findViewById(R.id.tv_pay2).setOnClickListener(v -> {
                        if (((RadioGroup) findViewById(R.id.rg_pay_mode)).getCheckedRadioButtonId() == findViewById(R.id.rb_wxPay).getId()) {
                            //选中微信支付
                            BuyByWx(vipBean);
                        }
                        dismiss();
                    });
                }


            }
        }).show();

    }

    /**
     * Asks the server for payment parameters using the plan id, the fixed value "1" and the plan's
     * order id, or an empty string when there is none. A loading popup covers the request.
     */
    public void BuyByWx(VipBean vipBean) {

        getOneApi()
                .obtainVipPayInfo(SpUtils.getPrDeviceId(), vipBean.getId(), "1",
                        TextUtils.isEmpty(vipBean.getOrderId()) ? "" : vipBean.getOrderId())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResult<PayInfoBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // The loading popup ignores outside touches and stays up until onNext or
                        // onError dismisses it.
                        getPayInfoDialog = new XPopup.Builder(BuyOrRenewalsVipActivity.this).hasShadowBg(false).dismissOnTouchOutside(false).asLoading().show();
                    }

                    @Override
                    public void onNext(HttpResult<PayInfoBean> payInfoBeanHttpResult) {
                        if (getPayInfoDialog != null && getPayInfoDialog.isShow()) {
                            getPayInfoDialog.dismiss();
                        }
                        // Both a 200 status and a non-null result are required. Otherwise the
                        // toast shows the server message, or a fallback text when the message is
                        // empty.
                        if (payInfoBeanHttpResult.getStatus() == 200 && payInfoBeanHttpResult.getResult() != null) {
                            // A result status of "1" is treated as already paid. Posting the
                            // success event routes it through onAcceptWXPaySuccessEvent, just like
                            // a completed payment.
                            if ("1".equals(payInfoBeanHttpResult.getResult().getStatus())) {
                                //该订单已经支付完成，按支付成功处理
                                EventBus.getDefault().post(new WXPaySuccessEvent());
                            } else {
                                //待支付的订单，拉起支付流程
                                wxPay(payInfoBeanHttpResult.getResult());
                            }
                        } else {

                            ToastUtils.showShort(BuyOrRenewalsVipActivity.this, TextUtils.isEmpty(payInfoBeanHttpResult.getMessage()) ? "暂无数据" : payInfoBeanHttpResult.getMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (getPayInfoDialog != null && getPayInfoDialog.isShow()) {
                            getPayInfoDialog.dismiss();
                        }
                        ToastUtils.showShort(BuyOrRenewalsVipActivity.this, "请求失败");
                    }

                    @Override
                    public void onComplete() {
                    }
                });

    }

    /**
     * Forwards the server-signed fields unchanged to WXUtils.wxPay. The activity then waits for
     * one of the three WX pay events to learn the outcome.
     */
    private void wxPay(PayInfoBean payInfoBean) {
        WXUtils.wxPay(this, payInfoBean.getAppid(), payInfoBean.getPartnerid(),
                payInfoBean.getPrepayid(), payInfoBean.getPackageX(),
                payInfoBean.getNoncestr(), payInfoBean.getTimestamp(),
                payInfoBean.getPaySign());
    }

    /**
     * Requests a points exchange for the plan, passing its order id as it is and the fixed value
     * "1". A loading popup covers the request, as in BuyByWx.
     */
    public void BuyByJifen(VipBean vipBean) {
        getOneApi()
                .integralExchangeVip(SpUtils.getPrDeviceId(), vipBean.getId(), vipBean.getOrderId(), "1")
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResult<Boolean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        integralExchangeDialog = new XPopup.Builder(BuyOrRenewalsVipActivity.this).hasShadowBg(false).dismissOnTouchOutside(false).asLoading().show();
                    }

                    @Override
                    public void onNext(HttpResult<Boolean> booleanHttpResult) {
                        if (integralExchangeDialog != null && integralExchangeDialog.isShow()) {
                            integralExchangeDialog.dismiss();
                        }
                        // With a 200 status, a true result posts the success event and a false
                        // result shows the server message or a fallback. Any other status shows a
                        // generic toast.
                        if (booleanHttpResult.getStatus() == 200) {
                            if (booleanHttpResult.getResult()) {
                                //兑换成功，按支付成功处理
                                EventBus.getDefault().post(new WXPaySuccessEvent());
                            } else {
                                //兑换失败
                                ToastUtils.showShort(BuyOrRenewalsVipActivity.this, !TextUtils.isEmpty(booleanHttpResult.getMessage()) ? booleanHttpResult.getMessage() : "兑换失败");
                            }
                        } else {
                            //请求失败
                            ToastUtils.showShort(BuyOrRenewalsVipActivity.this, "暂无数据");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (integralExchangeDialog != null && integralExchangeDialog.isShow()) {
                            integralExchangeDialog.dismiss();
                        }
                        ToastUtils.showShort(BuyOrRenewalsVipActivity.this, "请求失败");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * vip信息点击跳转
     */
    private void go2WebViewActivity() {
        // Extras are passed in a Bundle under the literal keys web_url and web_type, holding a
        // fixed page address and the type value type_url.
        Intent intent = new Intent(this, WebViewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("web_url", "http://www.english-app.example/img/vip.html"); //加载页面的url
        bundle.putString("web_type", "type_url"); //加载页面的类型
        intent.putExtras(bundle);
        startActivity(intent);
    }
}
