/*
 * Shows a membership center screen that fetches the user's own and purchasable memberships from
 * the server and lists them in an expandable list with two groups that stay expanded. loadNetData
 * starts a pull-to-refresh through autoRefresh, and the refresh listener calls getDataList. Its
 * result goes to setDataToExListView, which builds or updates the adapter and wires its buy, renew
 * and info callbacks. Buying opens a bottom sheet where the user picks WX payment or, when the
 * item allows it, integral exchange, which call BuyByWx or BuyByJifen. Outcomes arrive as EventBus
 * events, which are handled on the main thread with a toast and a list reload.
 */
package rzx.com.adultenglish.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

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

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rzx.com.adultenglish.R;
import rzx.com.adultenglish.adapter.VipCenterExpandableListViewAdapter;
import rzx.com.adultenglish.base.BaseActivity;
import rzx.com.adultenglish.bean.HttpResult;
import rzx.com.adultenglish.bean.PayInfoBean;
import rzx.com.adultenglish.bean.VipBean;
import rzx.com.adultenglish.bean.VipCenterBackBean;
import rzx.com.adultenglish.eventBus.WXPayFailEvent;
import rzx.com.adultenglish.eventBus.WXPaySuccessEvent;
import rzx.com.adultenglish.eventBus.WXPayUserCancelEvent;
import rzx.com.adultenglish.utils.FormatUtils;
import rzx.com.adultenglish.utils.SpUtils;
import rzx.com.adultenglish.utils.StatusBarUtils;
import rzx.com.adultenglish.utils.ToastUtils;
import rzx.com.adultenglish.utils.WXUtils;

public class VipCenterActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.expandableListView)
    ExpandableListView expandableListView;
    @BindView(R.id.smartRefreshLayout)
    SmartRefreshLayout smartRefreshLayout;
    @BindView(R.id.tv_no_data)
    TextView noDataTip;

    /**
     * Created on the first non-null load and reused after that, so the adapter keeps the same
     * instance; it stays null until setDataToExListView gets data.
     */
    VipCenterExpandableListViewAdapter mAdapter = null;
    /**
     * Held so the WX pay-info request's onNext and onError can close the loading popup opened in
     * onSubscribe.
     */
    private BasePopupView getPayInfoDialog = null;
    /**
     * Held so the integral exchange request's onNext and onError can close the loading popup
     * opened in onSubscribe.
     */
    private BasePopupView integralExchangeDialog = null;
    /**
     * Only the list request's subscription is tracked here and disposed in onDestroy; the two
     * purchase requests are not stored.
     */
    private Disposable getDataListDisposable = null;

    @Override
    protected int initLayoutId() {
        return R.layout.activity_vip_center;
    }

    @Override
    protected void initStatusBar() {
        StatusBarUtils.setStatusBar(this, true, true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration here is paired with the unregister in onDestroy, so the subscriber methods
        // below receive events only while the activity exists.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Disposing the pending list request stops its onNext or onError from touching views after
        // the activity is gone.
        if (getDataListDisposable != null && !getDataListDisposable.isDisposed()) getDataListDisposable.dispose();
    }

    /**
     * ThreadMode.MAIN runs the toast and refresh on the UI thread whatever thread posted the
     * event; each of the three handlers reloads, so the list is refetched after success, failure
     * or cancel alike.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAcceptWXPaySuccessEvent(WXPaySuccessEvent wxPaySuccessEvent) {
        ToastUtils.showShort(VipCenterActivity.this, "购买成功");
        loadNetData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAcceptWXPayFailEvent(WXPayFailEvent wxPayFailEvent) {
        ToastUtils.showShort(VipCenterActivity.this, "支付失败");
        loadNetData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAcceptWXPayUserCancelEvent(WXPayUserCancelEvent wxPayUserCancelEvent) {
        ToastUtils.showShort(VipCenterActivity.this, "用户取消支付");
        loadNetData();
    }

    @Override
    protected void initViewConfig() {
        super.initViewConfig();
        // The toolbar becomes the action bar so the menu inflated in onCreateOptionsMenu and the
        // up arrow appear on it.
        setSupportActionBar(toolbar);
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(true);
            supportActionBar.setTitle("会员中心");
        }
        // This listener is the only caller of getDataList in this class; loadNetData reaches it by
        // starting a refresh with autoRefresh.
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                getDataList();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_vip_center, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id_ = item.getItemId();
        // The menu item opens the same info page as the per-item info click in the adapter
        // listener.
        if (id_ == R.id.vip_info) {
            go2WebViewActivity();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void loadNetData() {
        super.loadNetData();
        // Guards against the refresh layout not being bound yet when loadNetData is called.
        if (smartRefreshLayout != null) {
            smartRefreshLayout.autoRefresh();
        }
    }

    /**
     * Posts the device id to the server on a new thread and handles the reply on the main thread.
     * Status 200 renders the result, any other status shows a toast and leaves the current list as
     * it is, and a network error switches to the empty view.
     */
    public void getDataList() {

        getOneApi()
                .postVipCenter(SpUtils.getPrDeviceId())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResult<VipCenterBackBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Kept so onDestroy can cancel the request if it is still running.
                        getDataListDisposable = d;
                    }

                    @Override
                    public void onNext(HttpResult<VipCenterBackBean> vipCenterBackBeanHttpResult) {
                        // The spinner is stopped first so it ends on both the success and the
                        // failure branch below.
                        if (smartRefreshLayout.isRefreshing()) {
                            smartRefreshLayout.finishRefresh();
                        }
                        if (vipCenterBackBeanHttpResult.getStatus() == 200) {
                            setDataToExListView(vipCenterBackBeanHttpResult.getResult());
                        } else {
                            ToastUtils.showShort(VipCenterActivity.this, "请求失败");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (smartRefreshLayout.isRefreshing()) {
                            smartRefreshLayout.finishRefresh();
                        }
                        // Passing null makes setDataToExListView hide the list and show the
                        // no-data tip.
                        setDataToExListView(null);
                        ToastUtils.showShort(VipCenterActivity.this, "请求失败");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Null input shows the empty tip and returns early. Otherwise it builds two groups in a fixed
     * order, index 0 for the user's memberships and index 1 for more memberships, and a parallel
     * childList so group i's children are childList.get(i). For example, groupPosition 1 with
     * childPosition 2 resolves to the third entry of getMore().
     */
    private void setDataToExListView(VipCenterBackBean vipCenterBackBean) {
        if (vipCenterBackBean == null) {
            expandableListView.setVisibility(View.GONE);
            noDataTip.setVisibility(View.VISIBLE);
            return;
        } else {
            expandableListView.setVisibility(View.VISIBLE);
            noDataTip.setVisibility(View.GONE);
        }
        List<VipCenterExpandableListViewAdapter.GroupBean> groupList = new ArrayList<>();
        if (!groupList.isEmpty()) {
            groupList.clear();
        }
        VipCenterExpandableListViewAdapter.GroupBean groupBean0 = new VipCenterExpandableListViewAdapter.GroupBean();
        groupBean0.setTitle("我的会员");
        VipCenterExpandableListViewAdapter.GroupBean groupBean1 = new VipCenterExpandableListViewAdapter.GroupBean();
        groupBean1.setTitle("更多会员");
        groupList.add(groupBean0);
        groupList.add(groupBean1);

        List<List<VipBean>> childList = new ArrayList<>();
        if (!childList.isEmpty()) {
            childList.clear();
        }
        List<VipBean> childVipBeanList0 = vipCenterBackBean.getMine();
        List<VipBean> childVipBeanList1 = vipCenterBackBean.getMore();
        // Children must be added in the same order as the groups, or clicks would resolve against
        // the wrong list.
        childList.add(childVipBeanList0);
        childList.add(childVipBeanList1);
        // The first load creates and attaches the adapter; later loads swap its data and notify,
        // so the listener set below stays on the adapter in use.
        if (mAdapter == null) {
            mAdapter = new VipCenterExpandableListViewAdapter(this, groupList, childList);
            expandableListView.setAdapter(mAdapter);
        } else {
            mAdapter.resetDataList(groupList, childList);
            mAdapter.notifyDataSetChanged();
        }
        //展开所有项
        for (int i = 0; i < groupList.size(); i++) {
            expandableListView.expandGroup(i);
        }

        expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Returning true consumes the click, so the default expand or collapse never
                // happens and both groups stay open.
                return true;
            }
        });
        // The callbacks look items up in the adapter's current data at click time, so positions
        // resolve against the latest loaded list.
        mAdapter.setVipBuyListener(new VipCenterExpandableListViewAdapter.VipBuyListener() {
            @Override
            public void onItemVipRenewalsClick(int groupPosition, int childPosition) {
                // Renewal opens a separate screen with the item's course id and a source tag
                // instead of the payment popup.
                Intent intent = new Intent(VipCenterActivity.this, BuyOrRenewalsVipActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("key_course_id", mAdapter.getChildListData().get(groupPosition).get(childPosition).getBelongCourse());
                bundle.putString("key_source_from", "from_vip_center_renewals");
                intent.putExtras(bundle);
                startActivity(intent);
            }

            @Override
            public void onItemVipBuyClick(int groupPosition, int childPosition) {
                showPayInfoPop(mAdapter.getChildListData().get(groupPosition).get(childPosition));
            }

            @Override
            public void onItemVipInfoClick(int groupPosition, int childPosition) {
                go2WebViewActivity();
            }
        });
    }

    /**
     * Builds a new bottom popup on each call, filled from the given item, and offers one or two
     * payment modes depending on its integral exchange flag.
     */
    public void showPayInfoPop(VipBean vipBean) {
        new XPopup.Builder(this)
                .asCustom(new BottomPopupView(VipCenterActivity.this) {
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
                        // The price suffix starts with the yuan unit. Periods 1, 3, 6 and 12 get a
                        // named card type, and any other period shows its month count, so a period
                        // of 2 yields the suffix followed by "2个月".
                        String text = "元/";
                        switch (vipBean.getPeriod()) {
                            case 1:
                                text += "月卡";
                                break;
                            case 3:
                                text += "季卡";
                                break;
                            case 6:
                                text += "半年卡";
                                break;
                            case 12:
                                text += "年卡";
                                break;
                            default:
                                text += vipBean.getPeriod() + "个月";
                                break;
                        }
                        ((TextView) findViewById(R.id.tv_price2)).setText(FormatUtils.priceFormat((vipBean.getAndroidDiscountPrice() != null ? vipBean.getAndroidDiscountPrice() : vipBean.getAndroidPrice()).doubleValue()) + text);

                        // Integral exchange is offered only when the flag equals 1; null or any
                        // other value falls to the WX-only branch.
                        if (vipBean.getIntegralExchange() != null && vipBean.getIntegralExchange() == 1) {
                            findViewById(R.id.rb_wxPay).setVisibility(View.VISIBLE);
                            ((RadioButton) findViewById(R.id.rb_wxPay)).setChecked(true);
                            findViewById(R.id.rb_jifen).setVisibility(View.VISIBLE);
                            ((RadioButton) findViewById(R.id.rb_jifen)).setText("积分兑换（" + vipBean.getIntegralValue() + "积分）");
                            ((TextView) findViewById(R.id.tv_pay2)).setText("立即购买");

                            ((RadioGroup) findViewById(R.id.rg_pay_mode)).setOnCheckedChangeListener((group, checkedId) -> {
                                if (checkedId == findViewById(R.id.rb_wxPay).getId()) {
                                    ((TextView) findViewById(R.id.tv_pay2)).setText("立即购买");
                                } else if (checkedId == findViewById(R.id.rb_jifen).getId()) {
                                    ((TextView) findViewById(R.id.tv_pay2)).setText("立即兑换");
                                }
                            });
                            // The checked radio is read at click time to pick the purchase path;
                            // the popup is dismissed afterwards whichever branch ran.
                            findViewById(R.id.tv_pay2).setOnClickListener(v -> {
                                if (((RadioGroup) findViewById(R.id.rg_pay_mode)).getCheckedRadioButtonId() == findViewById(R.id.rb_wxPay).getId()) {
                                    BuyByWx(vipBean);
                                } else if (((RadioGroup) findViewById(R.id.rg_pay_mode)).getCheckedRadioButtonId() == findViewById(R.id.rb_jifen).getId()) {
                                    BuyByJifen(vipBean);
                                }
                                dismiss();
                            });
                        } else {
                            findViewById(R.id.rb_wxPay).setVisibility(View.VISIBLE);
                            ((RadioButton) findViewById(R.id.rb_wxPay)).setChecked(true);
                            // Hiding the integral option leaves WX as the only selectable mode.
                            findViewById(R.id.rb_jifen).setVisibility(View.GONE);
                            ((TextView) findViewById(R.id.tv_pay2)).setText("立即购买");
                            findViewById(R.id.tv_pay2).setOnClickListener(v -> {
                                if (((RadioGroup) findViewById(R.id.rg_pay_mode)).getCheckedRadioButtonId() == findViewById(R.id.rb_wxPay).getId()) {
                                    BuyByWx(vipBean);
                                }
                                dismiss();
                            });
                        }
                    }
                }).show();
    }

    /**
     * Requests pay info for the item, sending "1" and the order id. A reply with status 200, a
     * result and result status "1" posts WXPaySuccessEvent directly without starting payment. Any
     * other result starts the WX payment with the returned fields, and a failed reply shows the
     * server message.
     */
    public void BuyByWx(VipBean vipBean) {
        getOneApi()
                .obtainVipPayInfo(SpUtils.getPrDeviceId(), vipBean.getId(),
                        "1", TextUtils.isEmpty(vipBean.getOrderId()) ? "" : vipBean.getOrderId())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResult<PayInfoBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // The loading popup has no shadow and cannot be dismissed by touching
                        // outside, so it blocks the screen until onNext or onError closes it.
                        getPayInfoDialog = new XPopup.Builder(VipCenterActivity.this).hasShadowBg(false).dismissOnTouchOutside(false).asLoading().show();
                    }

                    @Override
                    public void onNext(HttpResult<PayInfoBean> payInfoBeanHttpResult) {
                        if (getPayInfoDialog != null && getPayInfoDialog.isShow()) {
                            getPayInfoDialog.dismiss();
                        }
                        if (payInfoBeanHttpResult.getStatus() == 200 && payInfoBeanHttpResult.getResult() != null) {
                            if ("1".equals(payInfoBeanHttpResult.getResult().getStatus())) {
                                EventBus.getDefault().post(new WXPaySuccessEvent());
                            } else {
                                wxPay(payInfoBeanHttpResult.getResult());
                            }
                        } else {
                            // Uses the server message when present, else a fallback toast text.
                            ToastUtils.showShort(VipCenterActivity.this, (TextUtils.isEmpty(payInfoBeanHttpResult.getMessage()) ? "暂无数据" : payInfoBeanHttpResult.getMessage()));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (getPayInfoDialog != null && getPayInfoDialog.isShow()) {
                            getPayInfoDialog.dismiss();
                        }
                        ToastUtils.showShort(VipCenterActivity.this, "请求失败");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Passes the returned payment fields to WXUtils.wxPay; nothing comes back here, and this
     * activity reacts to outcomes only in its EventBus handlers.
     */
    private void wxPay(PayInfoBean payInfoBean) {
        WXUtils.wxPay(this, payInfoBean.getAppid(), payInfoBean.getPartnerid(), payInfoBean.getPrepayid()
                , payInfoBean.getPackageX(), payInfoBean.getNoncestr(), payInfoBean.getTimestamp(), payInfoBean.getPaySign());
    }

    /**
     * Asks the server to exchange integral for the item, passing the order id as is, unlike
     * BuyByWx. Status 200 with a true result counts as success; false shows the server message or
     * a fallback.
     */
    public void BuyByJifen(VipBean vipBean) {
        getOneApi()
                .integralExchangeVip(SpUtils.getPrDeviceId(), vipBean.getId(), vipBean.getOrderId(), "1")
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResult<Boolean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        integralExchangeDialog = new XPopup.Builder(VipCenterActivity.this).hasShadowBg(false).dismissOnTouchOutside(false).asLoading().show();
                    }

                    @Override
                    public void onNext(HttpResult<Boolean> booleanHttpResult) {
                        if (integralExchangeDialog != null && integralExchangeDialog.isShow()) {
                            integralExchangeDialog.dismiss();
                        }
                        if (booleanHttpResult.getStatus() == 200) {
                            if (booleanHttpResult.getResult()) {
                                // Reusing WXPaySuccessEvent sends an integral exchange through the
                                // same success toast and list reload as a WX payment.
                                EventBus.getDefault().post(new WXPaySuccessEvent());
                            } else {
                                ToastUtils.showShort(VipCenterActivity.this, (!TextUtils.isEmpty(booleanHttpResult.getMessage()) ? booleanHttpResult.getMessage() : "兑换失败"));
                            }
                        } else {
                            // A non-200 status shows a generic no-data toast and ignores the
                            // server message.
                            ToastUtils.showShort(VipCenterActivity.this, "暂无数据");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (integralExchangeDialog != null && integralExchangeDialog.isShow()) {
                            integralExchangeDialog.dismiss();
                        }
                        ToastUtils.showShort(VipCenterActivity.this, "请求失败");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Opens the membership info page in WebViewActivity, telling it through the "type_url" type
     * that the extra is a URL to load; both the menu item and the per-item info click use it.
     */
    private void go2WebViewActivity() {
        Intent intent = new Intent(VipCenterActivity.this, WebViewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("web_url", "http://www.app.example/img/vip.html");
        bundle.putString("web_type", "type_url");
        intent.putExtras(bundle);
        startActivity(intent);
    }
}
