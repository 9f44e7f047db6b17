/*
 * Lists the user's course orders of one type and walks a tapped order through a payment flow. A
 * list load starts from pull-to-refresh or from autoRefresh in loadNetData, and its result either
 * fills the list or shows the no-data tip. Tapping an order first fetches its points-payment
 * settings behind a loading dialog. A bottom sheet then shows the price and, when allowed, a
 * points deduction. Confirming requests payment data, and the code either posts WXPaySuccessEvent
 * at once or hands the prepay fields to WeChat Pay. The fragment is registered on EventBus for its
 * whole life, so a published comment triggers a reload.
 */
package rzx.com.adultenglish.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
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

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rzx.com.adultenglish.R;
import rzx.com.adultenglish.activity.PublishCourseCommentActivity;
import rzx.com.adultenglish.adapter.MyCourseOrderListAdapter;
import rzx.com.adultenglish.base.MyOrderLazyBaseFragment;
import rzx.com.adultenglish.bean.HttpResult;
import rzx.com.adultenglish.bean.MyOrderListBean;
import rzx.com.adultenglish.bean.PayInfoBean;
import rzx.com.adultenglish.bean.PayIntegralBean;
import rzx.com.adultenglish.eventBus.PublishCommentSuccessEvent;
import rzx.com.adultenglish.eventBus.WXPaySuccessEvent;
import rzx.com.adultenglish.utils.FormatUtils;
import rzx.com.adultenglish.utils.SpUtils;
import rzx.com.adultenglish.utils.ToastUtils;
import rzx.com.adultenglish.utils.WXUtils;

public class MyCourseOrderListFragment extends MyOrderLazyBaseFragment {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.smartRefreshLayout)
    SmartRefreshLayout smartRefreshLayout;
    @BindView(R.id.tv_no_data)
    TextView tvNoDataTip;

    MyCourseOrderListAdapter mAdapter;

    /**
     * Stays null unless the "key_course_list_type" argument is non-empty; it is sent to the list
     * API as it stands.
     */
    private String type = null;
    /**
     * Backing list shared with the adapter; it is refilled in place so the adapter keeps the same
     * reference, and the click handlers index into it by position.
     */
    List<MyOrderListBean> mList = new ArrayList<>();
    /**
     * Holds the list-request subscriptions so they can be disposed together.
     */
    private final CompositeDisposable mDisposables = new CompositeDisposable();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here and unregistering in onDestroy keeps events arriving while the view is
        // destroyed and recreated.
        EventBus.getDefault().register(this);
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
    @Override
    public void onDestroyView() {
        // Disposes list requests still in flight, so their callbacks no longer reach views that
        // are being torn down.
        mDisposables.clear();
        super.onDestroyView();
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAcceptPublishCommentEvent(PublishCommentSuccessEvent event) {
        // Reloads only when the base class's isHaveData() is true.
        if (isHaveData()){
            loadNetData();
        }
    }

    @Override
    protected void initViewConfig() {
        super.initViewConfig();
        // An empty string is treated like a missing argument, leaving type null.
        if (getArguments()!=null&&!TextUtils.isEmpty(getArguments().getString("key_course_list_type"))){
            type = getArguments().getString("key_course_list_type");
        }
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        // Each pull, and each autoRefresh call, runs one list request.
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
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
        // autoRefresh starts the refresh animation and fires the listener above; with no bound
        // view the call does nothing.
        if (smartRefreshLayout!=null){
            smartRefreshLayout.autoRefresh();
        }
    }

    public void getListData() {
        // The request runs on a new thread and its results come back on the main thread, where the
        // views are touched.
        getOneApi().getObtainMyOrderList(SpUtils.getPrDeviceId(), type)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResult<List<MyOrderListBean>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposables.add(d);
                    }

                    @Override
                    public void onNext(HttpResult<List<MyOrderListBean>> httpResult) {
                        // The spinner is stopped on both success and error, so it never stays
                        // spinning.
                        if (smartRefreshLayout.isRefreshing()){
                            smartRefreshLayout.finishRefresh();
                        }
                        // A non-200 status, a null result and an empty list all lead to the
                        // no-data state; e.g. status 200 with [] shows the tip.
                        if (httpResult.getStatus()!=200
                                ||httpResult.getResult()==null||httpResult.getResult().isEmpty()){
                            setDataToRecyclerView(null);
                        }else {
                            setDataToRecyclerView(httpResult.getResult());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (smartRefreshLayout.isRefreshing()){
                            smartRefreshLayout.finishRefresh();
                        }
                        setDataToRecyclerView(null);
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    private void setDataToRecyclerView(List<MyOrderListBean> beanList) {
        // The null path hides the list and returns early, leaving mList and the adapter as they
        // were.
        if (beanList==null){
            tvNoDataTip.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            return;
        }else{
            tvNoDataTip.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
        // Clearing and then adding keeps the same list object, so notifyDataSetChanged on the
        // existing adapter sees the new rows.
        if (!mList.isEmpty()){
            mList.clear();
        }
        mList.addAll(beanList);
        // The adapter is created on the first non-empty load only; later loads just notify it.
        if (mAdapter==null){
            mAdapter=new MyCourseOrderListAdapter(getActivity(),mList);
            recyclerView.setAdapter(mAdapter);
        }else{
            mAdapter.notifyDataSetChanged();
        }
        // The listener is set again on every load; both callbacks read the order at the clicked
        // position in mList.
        mAdapter.setComponentListener(new MyCourseOrderListAdapter.ComponentListener() {
            @Override
            public void onItemClick(int position) {
                getPayIntegralInfo(mList.get(position));
            }

            @Override
            public void onPublishCommentClick(int position) {
                Intent intent=new Intent(getActivity(), PublishCourseCommentActivity.class);
                Bundle bundle=new Bundle();
                // The comment page gets the order serial number and the course id.
                bundle.putString("key_order_id",mList.get(position).getSerialNo());
                bundle.putString("key_cid",mList.get(position).getDto().getId());
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    //中转获取订单信息，判断是否开启积分支付
    public void getPayIntegralInfo(final MyOrderListBean aBean) {
        // A loading dialog is opened when the request subscribes; every outcome closes it, and
        // only success goes on to the payment sheet.
        getOneApi().obtainIntegralPayInfo(SpUtils.getPrDeviceId(),aBean.getDto().getId())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResult<PayIntegralBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        getPayIntegralInfoDialog = new XPopup.Builder(getActivity())
                                .hasShadowBg(false).dismissOnTouchOutside(false).asLoading().setTitle("正在获取订单信息").show();
                    }

                    @Override
                    public void onNext(HttpResult<PayIntegralBean> httpResult) {
                        if (httpResult.getStatus()!=200
                                ||httpResult.getResult()==null){
                            if (getPayIntegralInfoDialog != null && getPayIntegralInfoDialog.isShow()) {
                                getPayIntegralInfoDialog.dismiss();
                            }
                            // Shows the server message, or a fallback text when the message is
                            // empty.
                            ToastUtils.showShort(getActivity(),TextUtils.isEmpty(httpResult.getMessage())?"暂无数据":httpResult.getMessage());
                            return;
                        }
                        //启动支付弹窗
                        if (getPayIntegralInfoDialog != null && getPayIntegralInfoDialog.isShow()) {
                            // dismissWith opens the payment sheet only after the loading dialog
                            // has closed; if that dialog isn't showing, no sheet is opened.
                            getPayIntegralInfoDialog.dismissWith(() -> showPayInfoPop(aBean,httpResult.getResult()));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (getPayIntegralInfoDialog != null && getPayIntegralInfoDialog.isShow()) {
                            getPayIntegralInfoDialog.dismiss();
                        }
                        ToastUtils.showShort(getActivity(), "请求失败");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Each field holds the latest loading dialog so the matching callbacks can close it; a new
     * request replaces the reference.
     */
    BasePopupView getPayInfoDialog;
    BasePopupView getPayIntegralInfoDialog;
    public void showPayInfoPop(MyOrderListBean mBean,PayIntegralBean mPayIntegralBean) {
        // Builds the bottom payment sheet from the order price and the points settings.
        new XPopup.Builder(getActivity())
                .asCustom(new BottomPopupView(getActivity()) {
                    @Override
                    protected int getImplLayoutId() {
                        return R.layout.layout_pay_info;
                    }

                    @Override
                    protected void onCreate() {
                        super.onCreate();
                        // Cancel just closes the sheet; no request is made.
                        findViewById(R.id.tv_cancel).setOnClickListener(view -> dismiss());
                        ((TextView) findViewById(R.id.tv_title2)).setText(mBean.getDto().getCname());
                        ((TextView) findViewById(R.id.tv_price2)).setText("¥" + FormatUtils.priceFormat(mBean.getMoney()));
                        ((TextView) findViewById(R.id.tv_pay2)).setText("¥" + FormatUtils.priceFormat(mBean.getMoney()) + " 立即购买");
                        // The points option appears only when the points bean is non-null,
                        // isIntegral is 1 and integral is not 0; otherwise payment always sends 0
                        // points.
                        if (mPayIntegralBean != null && mPayIntegralBean.getIsIntegral() == 1 && mPayIntegralBean.getIntegral() != 0) {
                            // The detail text shows integral, useIntegral and their money value
                            // useIntegral / digit, e.g. 500 / 100 = 5.
                            findViewById(R.id.layout_jifen_pay).setVisibility(View.VISIBLE);
                            ((TextView) findViewById(R.id.tv_jifen_detail)).setText(String.format(getResources().getString(R.string.jifen_detail),
                                    mPayIntegralBean.getIntegral(), mPayIntegralBean.getUseIntegral(), FormatUtils.priceFormat(mPayIntegralBean.getUseIntegral() / mPayIntegralBean.getDigit())));
                            ((AppCompatCheckBox) findViewById(R.id.cb_jifen_pay)).setOnCheckedChangeListener((buttonView, isChecked) -> {
                                // Only changes the shown price: with money 30, useIntegral 500 and
                                // digit 100, checking shows "¥" + priceFormat(25) + " 立即购买";
                                // unchecking restores priceFormat(30).
                                if (isChecked) {
                                    ((TextView) findViewById(R.id.tv_pay2)).setText("¥" + FormatUtils.priceFormat(mBean.getMoney() - (mPayIntegralBean.getUseIntegral() / mPayIntegralBean.getDigit())) + " 立即购买");
                                } else {
                                    ((TextView) findViewById(R.id.tv_pay2)).setText("¥" + FormatUtils.priceFormat(mBean.getMoney()) + " 立即购买");
                                }
                            });
                            ((AppCompatCheckBox) findViewById(R.id.cb_jifen_pay)).setChecked(false);
                            // The checkbox is read at click time, so the last toggle decides
                            // whether useIntegral or 0 points is sent.
                            findViewById(R.id.tv_pay2).setOnClickListener(view -> {
                                //进行微信支付
                                if (((AppCompatCheckBox) findViewById(R.id.cb_jifen_pay)).isChecked()) {
                                    //开通了积分，并且勾选了积分
                                    getPayInfo(mBean,mPayIntegralBean.getUseIntegral());
                                } else {
                                    getPayInfo(mBean,0);
                                }
                                // The sheet closes right after the request starts; the request's
                                // own loading dialog takes over.
                                dismiss();
                            });
                        } else {
                            // Without points, the section is hidden and payment always sends 0
                            // points.
                            findViewById(R.id.layout_jifen_pay).setVisibility(View.GONE);
                            findViewById(R.id.tv_pay2).setOnClickListener(view -> {
                                //进行微信支付
                                getPayInfo(mBean,0);
                                dismiss();
                            });
                        }
                    }
                })
                .show();
    }

    private void getPayInfo(MyOrderListBean bean, int integralNumber) {
        // A missing serial number is sent as an empty string; the chosen points amount goes with
        // the request.
        getOneApi().obtainCoursePayInfo(SpUtils.getPrDeviceId(), bean.getDto().getId(), "1",
                TextUtils.isEmpty(bean.getSerialNo()) ? "" : bean.getSerialNo(),integralNumber)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResult<PayInfoBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        getPayInfoDialog = new XPopup.Builder(getActivity()).hasShadowBg(false).dismissOnTouchOutside(false).asLoading().show();
                    }

                    @Override
                    public void onNext(HttpResult<PayInfoBean> httpResult) {
                        // The loading dialog is closed before the result is checked, so it closes
                        // on every outcome.
                        if (getPayInfoDialog!=null&&getPayInfoDialog.isShow()){
                            getPayInfoDialog.dismiss();
                        }
                        if (httpResult.getStatus() == 200 && httpResult.getResult() != null) {
                            // Result status "1" posts WXPaySuccessEvent straight away and WeChat
                            // Pay isn't launched; any other status goes to wxPay.
                            if ("1".equals(httpResult.getResult().getStatus())) {
                                //发通知要支付成功
                                EventBus.getDefault().post(new WXPaySuccessEvent());
                            } else {
                                wxPay(httpResult.getResult());
                            }
                        } else {
                            // Same message fallback as the points-info request.
                            ToastUtils.showShort(getActivity(), TextUtils.isEmpty(httpResult.getMessage()) ? "暂无数据" : httpResult.getMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (getPayInfoDialog!=null&&getPayInfoDialog.isShow()){
                            getPayInfoDialog.dismiss();
                        }
                        ToastUtils.showShort(getActivity(), "请求失败");
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    private void wxPay(PayInfoBean resultBean) {
        // Passes the server's prepay fields unchanged to WXUtils.wxPay.
        WXUtils.wxPay(getActivity(), resultBean.getAppid(), resultBean.getPartnerid(), resultBean.getPrepayid(),
                resultBean.getPackageX(), resultBean.getNoncestr(), resultBean.getTimestamp(), resultBean.getPaySign());
    }

    @Override
    protected int initLayoutId() {
        return R.layout.fragment_my_order_list;
    }
}
