/*
 * Lists the user's VIP orders in a pull-to-refresh list and lets them pay for a chosen order. A
 * pull-down, or refreshData or loadNetData starting an auto refresh, fetches the order list for
 * the type argument. The result either fills the adapter or shows the empty tip. Tapping a row
 * opens a bottom sheet offering WeChat payment, plus a points exchange when the order's VIP entry
 * allows it. Either path asks the server for payment data or an exchange, and success is announced
 * by posting WXPaySuccessEvent on EventBus.
 */
package rzx.com.adultenglish.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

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
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import rzx.com.adultenglish.R;
import rzx.com.adultenglish.adapter.MyVipOrderListAdapter;
import rzx.com.adultenglish.base.MyOrderLazyBaseFragment;
import rzx.com.adultenglish.bean.HttpResult;
import rzx.com.adultenglish.bean.MyOrderListBean;
import rzx.com.adultenglish.bean.PayInfoBean;
import rzx.com.adultenglish.eventBus.WXPaySuccessEvent;
import rzx.com.adultenglish.listener.RvListener;
import rzx.com.adultenglish.utils.FormatUtils;
import rzx.com.adultenglish.utils.SpUtils;
import rzx.com.adultenglish.utils.ToastUtils;
import rzx.com.adultenglish.utils.WXUtils;

public class MyVipOrderListFragment extends MyOrderLazyBaseFragment {

    @BindView(R.id.smartRefreshLayout)
    SmartRefreshLayout smartRefreshLayout;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.tv_no_data)
    TextView tvNoDataTip;


    /**
     * Created on the first non-empty result and reused afterwards, so later loads only swap its
     * data list.
     */
    MyVipOrderListAdapter mAdapter;

    /**
     * Order-list filter taken from the fragment arguments; stays null when the argument is missing
     * or empty, and is sent to the list request as is.
     */
    private String type = null;
    /**
     * Loading popups are kept in fields so the request callbacks can dismiss them; each new
     * request replaces the previous reference.
     */
    BasePopupView getPayInfoDialog = null;
    BasePopupView integralExchangeDialog = null;
    /**
     * Only the list request's subscription is added here; the payment and exchange requests are
     * not tracked.
     */
    private final CompositeDisposable mDisposables = new CompositeDisposable();

    @Override
    protected void initViewConfig() {
        super.initViewConfig();
        // Fragments created without arguments, or with an empty type, keep type as null.
        if (getArguments() != null && !TextUtils.isEmpty(getArguments().getString("key_course_list_type"))){
            type = getArguments().getString("key_course_list_type");
        }
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(manager);

        // Both a manual pull and autoRefresh in loadNetData go through this listener, so
        // getListData is the single entry for loading the list.
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                getListData();
            }
        });
    }

    @Override
    public void refreshData() {
        loadNetData();
    }

    @Override
    protected void loadNetData() {
        // The bound layout can be null when this is called before the views are bound, so the
        // refresh is skipped then.
        if (smartRefreshLayout != null) {
            smartRefreshLayout.autoRefresh();
        }
    }

    @Override
    public void onDestroyView() {
        // clear() disposes a pending list request so its callbacks do not touch views that are
        // gone, while leaving the container usable if the view is created again.
        mDisposables.clear();
        super.onDestroyView();
    }
    @Override
    protected int initLayoutId() {
        return R.layout.fragment_my_order_list;
    }

    public void getListData(){
        // The request runs on a new thread, and results are delivered on the main thread because
        // every callback updates views.
        getOneApi().getObtainMyOrderList(SpUtils.getPrDeviceId(),type).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<HttpResult<List<MyOrderListBean>>>() {
            @Override
            public void onSubscribe(Disposable d) {
                mDisposables.add(d);
            }

            @Override
            public void onNext(HttpResult<List<MyOrderListBean>> listHttpResult) {
                // The refresh spinner is stopped in both onNext and onError, so a pull never stays
                // stuck.
                if (smartRefreshLayout.isRefreshing()){
                    smartRefreshLayout.finishRefresh();
                }
                // Only status 200 with a non-empty list shows the list. Any other status, or a
                // null or empty result, shows the no-data tip and hides the list, though the
                // adapter keeps its old rows.
                if (listHttpResult.getStatus() == 200 && listHttpResult.getResult() != null && !listHttpResult.getResult().isEmpty()){
                    tvNoDataTip.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                    setDataToRecyclerView(listHttpResult.getResult());
                } else {
                    tvNoDataTip.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(Throwable e) {
                if (smartRefreshLayout.isRefreshing()){
                    smartRefreshLayout.finishRefresh();
                }
                // A failed request only shows a toast; the list or tip stays as the last
                // successful load left it.
                ToastUtils.showShort(getActivity(),"请求失败");
            }

            @Override
            public void onComplete() {

            }


        });
    }

    /**
     * Builds the adapter on first use, otherwise resets its list and redraws everything with
     * notifyDataSetChanged.
     */
    private void setDataToRecyclerView(List<MyOrderListBean> beans){
        if (mAdapter == null) {
            mAdapter = new MyVipOrderListAdapter(getActivity(), beans);
            recyclerView.setAdapter(mAdapter);
        } else {
            mAdapter.resetDataList(beans);
            mAdapter.notifyDataSetChanged();
        }
        // The click listener is set again on every load and reads the adapter's current list at
        // click time, so a position always maps to the latest data.
        mAdapter.setRvListener(new RvListener() {
            @Override
            public void onRvItemClick(int position) {
                showPayInfoPop(mAdapter.getDataList().get(position));
            }
        });
    }

    /**
     * Builds a bottom sheet for one order: its name, price per period, and the payment choices
     * allowed by its VIP entry.
     */
    public void showPayInfoPop(MyOrderListBean aBean){
        new XPopup.Builder(getActivity()).asCustom(new BottomPopupView(getActivity()) {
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
                ((TextView)findViewById(R.id.tv_title2)).setText(aBean.getVipDto().getName());

                // Turns a period in months into a card label. For example, 12 gives the year-card
                // label and 3 the quarter label. A value with no case, such as 24, becomes "24"
                // followed by the months suffix.
                String period;
                switch (aBean.getVipDto().getPeriod()) {
                    case 12:
                        period = "年卡";
                        break;
                    case 6:
                        period = "半年卡";
                        break;
                    case 3:
                        period = "季卡";
                        break;
                    case 1:
                        period = "月卡";
                        break;
                    default:
                        period = aBean.getVipDto().getPeriod() + "个月";
                        break;
                }
                ((TextView)findViewById(R.id.tv_price2)).setText(FormatUtils.priceFormat(aBean.getMoney()) + "元/"+period);

                // The flag is a boxed Integer, so it is checked for null before the comparison;
                // only the value 1 enables the points option.
                if (aBean.getVipDto().getIntegralExchange() != null && aBean.getVipDto().getIntegralExchange() == 1){
                    findViewById(R.id.rb_wxPay).setVisibility(View.VISIBLE);
                    ((RadioButton)findViewById(R.id.rb_wxPay)).setChecked(true);
                    findViewById(R.id.rb_jifen).setVisibility(View.VISIBLE);
                    ((RadioButton)findViewById(R.id.rb_jifen)).setText("积分兑换（"+aBean.getVipDto().getIntegralValue()+"积分）");
                    ((TextView)findViewById(R.id.tv_pay2)).setText("立即购买");

                    ((RadioGroup)findViewById(R.id.rg_pay_mode)).setOnCheckedChangeListener((group, checkedId) -> {
                        // Keeps the button label in step with the choice: the purchase text for
                        // WeChat, the exchange text for points.
                        if (checkedId == findViewById(R.id.rb_wxPay).getId()){
                            ((TextView)findViewById(R.id.tv_pay2)).setText("立即购买");
                        } else if (checkedId == findViewById(R.id.rb_jifen).getId()){
                            ((TextView)findViewById(R.id.tv_pay2)).setText("立即兑换");
                        }
                    });
                    // The button runs the purchase for whichever option is checked, then always
                    // closes the sheet, even if nothing matched.
                    findViewById(R.id.tv_pay2).setOnClickListener(v -> {
                        if(((RadioGroup)findViewById(R.id.rg_pay_mode)).getCheckedRadioButtonId() == findViewById(R.id.rb_wxPay).getId()){
                            BuyByWx(aBean);
                        } else if (((RadioGroup)findViewById(R.id.rg_pay_mode)).getCheckedRadioButtonId() == findViewById(R.id.rb_jifen).getId()){
                            BuyByJifen(aBean);
                        }
                        dismiss();
                    });
                } else {
                    // Without points exchange, WeChat is the only visible and preselected option,
                    // and the sheet's button only buys through it.
                    findViewById(R.id.rb_wxPay).setVisibility(View.VISIBLE);
                    ((RadioButton)findViewById(R.id.rb_wxPay)).setChecked(true);
                    findViewById(R.id.rb_jifen).setVisibility(View.GONE);
                    ((TextView)findViewById(R.id.tv_pay2)).setText("立即购买");
                    findViewById(R.id.tv_pay2).setOnClickListener(v -> {
                        if(((RadioGroup)findViewById(R.id.rg_pay_mode)).getCheckedRadioButtonId() == findViewById(R.id.rb_wxPay).getId()){
                            BuyByWx(aBean);
                        }
                        dismiss();
                    });
                }
            }
        }).show();
    }


    /**
     * 发起支付
     */
    public void BuyByWx(MyOrderListBean bean){
        // Requests payment data for this order's VIP item, with the literal "1" and the order's
        // serial number. A missing or empty serial number is sent as an empty string.
        getOneApi().obtainVipPayInfo(SpUtils.getPrDeviceId(),bean.getVipDto().getId(),"1",TextUtils.isEmpty(bean.getSerialNo())?"":bean.getSerialNo()).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<HttpResult<PayInfoBean>>() {
            @Override
            public void onSubscribe(Disposable d) {
                // onSubscribe runs as the subscription starts, before the request completes. The
                // loading popup cannot be closed by touching outside, so it stays until a callback
                // dismisses it.
                getPayInfoDialog = new XPopup.Builder(getActivity()).hasShadowBg(false).dismissOnTouchOutside(false).asLoading().show();
            }

            @Override
            public void onNext(HttpResult<PayInfoBean> payInfoBeanHttpResult) {
                if (getPayInfoDialog!= null && getPayInfoDialog.isShow()){
                    getPayInfoDialog.dismiss();
                }
                if (payInfoBeanHttpResult.getStatus() == 200 && payInfoBeanHttpResult.getResult() != null){
                    // A result status of "1" skips WeChat and posts the success event straight
                    // away; any other status hands the payment fields to wxPay.
                    if("1".equals(payInfoBeanHttpResult.getResult().getStatus())){
                        EventBus.getDefault().post(new WXPaySuccessEvent());
                    } else {
                        wxPay(payInfoBeanHttpResult.getResult());
                    }
                } else {
                    // Shows the server's message, or a no-data fallback text when the message is
                    // empty.
                    ToastUtils.showShort(getActivity(), TextUtils.isEmpty(payInfoBeanHttpResult.getMessage())?"暂无数据":payInfoBeanHttpResult.getMessage());
                }
            }

            @Override
            public void onError(Throwable e) {
                if (getPayInfoDialog!= null && getPayInfoDialog.isShow()){
                    getPayInfoDialog.dismiss();
                }
                ToastUtils.showShort(getActivity(), "请求失败");
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Passes the server-supplied payment fields unchanged to WXUtils.wxPay, in the order that
     * method takes them.
     */
    private void wxPay(PayInfoBean bean){
        WXUtils.wxPay(getActivity(),bean.getAppid(),bean.getPartnerid(),bean.getPrepayid(),bean.getPackageX(),bean.getNoncestr(),bean.getTimestamp(),bean.getPaySign());
    }

    /**
     * 积分兑换
     */
    public void BuyByJifen(MyOrderListBean bean) {
        // Asks the server to exchange points for this order's VIP item, passing the serial number
        // directly rather than replacing an empty value as BuyByWx does.
        getOneApi().integralExchangeVip(SpUtils.getPrDeviceId(),bean.getVipDto().getId(),bean.getSerialNo(),"1").subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<HttpResult<Boolean>>() {
            @Override
            public void onSubscribe(Disposable d) {
                integralExchangeDialog = new XPopup.Builder(getActivity()).hasShadowBg(false).dismissOnTouchOutside(false).asLoading().show();
            }

            @Override
            public void onNext(HttpResult<Boolean> booleanHttpResult) {
                if (integralExchangeDialog!= null && integralExchangeDialog.isShow()){
                    integralExchangeDialog.dismiss();
                }
                if (booleanHttpResult.getStatus() == 200){
                    // A true result means the exchange went through and posts the same success
                    // event as a WeChat payment. False shows the server's message, or a generic
                    // exchange-failed text.
                    if (booleanHttpResult.getResult()){
                        EventBus.getDefault().post(new WXPaySuccessEvent());
                    } else {
                        ToastUtils.showShort(getActivity(), !TextUtils.isEmpty(booleanHttpResult.getMessage())?booleanHttpResult.getMessage():"兑换失败");
                    }
                } else {
                    // Any non-200 status shows a fixed no-data toast and ignores the server
                    // message.
                    ToastUtils.showShort(getActivity(), "暂无数据");
                }
            }

            @Override
            public void onError(Throwable e) {
                if (integralExchangeDialog!= null && integralExchangeDialog.isShow()){
                    integralExchangeDialog.dismiss();
                }
                ToastUtils.showShort(getActivity(), "请求失败");
            }

            @Override
            public void onComplete() {

            }
        });
    }
}
