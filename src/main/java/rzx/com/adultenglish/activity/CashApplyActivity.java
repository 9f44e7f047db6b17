/*
 * Fetches this device's withdrawal limits, shows the balance and the rules, checks a typed amount
 * as it changes, and submits a withdrawal. loadNetData calls getData, and on success the limit
 * bean goes to setDataToView. That method keeps the limits in final locals, which the text watcher
 * and the apply click handler share, so both run the same checks in the same order. A bad amount
 * on apply vibrates and shakes the tip instead of sending anything. A good amount goes to
 * performApply, and both requests wrap the network call in the loading popup from showDialog and
 * dismissDialog.
 */
package rzx.com.adultenglish.activity;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;

import rzx.com.adultenglish.R;
import rzx.com.adultenglish.base.BaseActivity;
import rzx.com.adultenglish.bean.CashApplyLimitInfoBean;
import rzx.com.adultenglish.bean.HttpResult;
import rzx.com.adultenglish.eventBus.RefreshBonusDetailEvent;
import rzx.com.adultenglish.utils.FormatUtils;
import rzx.com.adultenglish.utils.SpUtils;
import rzx.com.adultenglish.utils.StatusBarUtils;
import rzx.com.adultenglish.utils.ToastUtils;
import rzx.com.adultenglish.widget.CashInputFilter;

/**
 * 获利提现申请页
 */
public class CashApplyActivity extends BaseActivity {

    /**
     * The binding class fills these view fields. They are null before binding and again after
     * unbind.
     */
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.root)
    LinearLayout root;
    @BindView(R.id.tv_ke)
    TextView tvKe;
    @BindView(R.id.et_money)
    EditText etMoney;
    @BindView(R.id.tv_all_money2cash)
    TextView tvAllMoney2Cash; // 全部提现
    @BindView(R.id.tv_limit_tip)
    TextView tvLimitTip;
    @BindView(R.id.tv_apply)
    TextView tvApply;
    @BindView(R.id.tv_work_day)
    TextView tvWorkDay;
    /**
     * One loading popup shared by the limit request and the apply request.
     */
    private BasePopupView requestDialog;
    /**
     * Holds only the limit request's subscription, so onDestroy can dispose it and no callback
     * reaches views after the page closes.
     */
    private Disposable limitDisposable;

    @Override
    protected int initLayoutId() {
        return R.layout.activity_cash_apply;
    }

    @Override
    protected void initStatusBar() {
        StatusBarUtils.setStatusBar(this, true, true);
    }

    @Override
    protected void initViewConfig() {
        super.initViewConfig();

        // The toolbar must be installed as the action bar before getSupportActionBar can return
        // it. The null check skips the title setup if no action bar is available.
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (null != actionBar) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle("提现");
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_cash_apply, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The customer-service item opens KFActivity, and then still falls through to the
        // superclass like every other item.
        if (item.getItemId() == R.id.kf) {
            startActivity(new Intent(this, KFActivity.class));
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void loadNetData() {
        getData();
    }

    private void getData() {
        // Limits are looked up by the device id from SpUtils. Work runs on the io scheduler and
        // callbacks run on the main thread, so they can update views.
        getOneApi().bonusCashLimit(SpUtils.getPrDeviceId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResult<CashApplyLimitInfoBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        limitDisposable = d;
                        showDialog();
                    }

                    @Override
                    public void onNext(HttpResult<CashApplyLimitInfoBean> httpResult) {
                        dismissDialog();

                        // Only status 200 with a non-null result fills the page. root becomes
                        // visible only inside setDataToView, so the amount controls never appear
                        // without limits.
                        if (httpResult.getStatus() == 200 && null != httpResult.getResult()) {
                            setDataToView(httpResult.getResult());
                        } else {
                            ToastUtils.showShort(CashApplyActivity.this, "暂无数据");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The popup is dismissed on both the success and error paths, so a failed
                        // request never leaves the blocking loader on screen.
                        dismissDialog();
                        ToastUtils.showShort(CashApplyActivity.this, "请求失败");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * keMoney is the withdrawable balance, and the two single values are the per-withdrawal
     * bounds. They are final so the watcher and the click lambda below use this response's
     * numbers. Checks compare the raw doubles, while the priceFormat strings are only for display.
     */
    public void setDataToView(CashApplyLimitInfoBean cashApplyLimitInfoBean) {
        if(root.getVisibility() != View.VISIBLE){
            root.setVisibility(View.VISIBLE);
        }

        final double keMoney = cashApplyLimitInfoBean.getWithdrawMoney();
        String keMoneyStr = FormatUtils.priceFormat(keMoney);

        final double singleMinMoney = cashApplyLimitInfoBean.getMinWithdrawMoney();
        String singleMinMoneyStr = FormatUtils.priceFormat(singleMinMoney);

        final double singleMaxMoney = cashApplyLimitInfoBean.getMaxWithdrawMoney();
        String singleMaxMoneyStr = FormatUtils.priceFormat(singleMaxMoney);

        String maxTotalMoneyStr = FormatUtils.priceFormat(cashApplyLimitInfoBean.getMaxWithdrawTotalMoney());

        // The resource is a format string filled in this order: single minimum, single maximum,
        // times per day, maximum total. The same text comes back whenever the input is empty or
        // valid.
        final String limitTipStr = String.format(getResources().getString(R.string.cash_apply_limit),
                singleMinMoneyStr,
                singleMaxMoneyStr,
                cashApplyLimitInfoBean.getWithdrawTimesPerDay(),
                maxTotalMoneyStr);

        // 余额
        tvKe.setText(keMoneyStr);
        tvLimitTip.setText(limitTipStr);

        tvWorkDay.setText(cashApplyLimitInfoBean.getWithdrawDays()+"个工作日到账");

        // Setting this array replaces any filters already on the field. CashInputFilter limits
        // what can be typed before the watcher sees it.
        etMoney.setFilters(new InputFilter[]{new CashInputFilter()});

        etMoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @SuppressLint("SetTextI18n")
            @Override
            public void afterTextChanged(Editable s) {
                // Empty or blank input restores the grey rules text, greys the button and makes it
                // not clickable.
                if (TextUtils.isEmpty(s.toString().trim())) {
                    tvLimitTip.setText(limitTipStr);
                    tvLimitTip.setTextColor(getResources().getColor(R.color.colorGrayMiddle));
                    tvApply.setClickable(false);

                    tvApply.setBackground(getResources().getDrawable(R.drawable.bg_r100_gray));
                } else {
                    // A leading or trailing dot, such as ".5" or "5.", is caught before
                    // parseDouble runs. The button stays clickable and orange, so a tap runs the
                    // shake feedback instead of a request. After this, checks run in order (below
                    // minimum, above balance, above single maximum), and the first one that fails
                    // sets the message.
                    if(etMoney.getText().toString().trim().startsWith(".") || etMoney.getText().toString().trim().endsWith(".")){
                        tvLimitTip.setText("请输入合理有效的金额");
                        tvLimitTip.setTextColor(getResources().getColor(R.color.colorRed));
                        tvApply.setClickable(true);
                        tvApply.setBackground(getResources().getDrawable(R.drawable.bg_r100_orange));
                    }else{
                        // 单笔可提最小值
                        if(Double.parseDouble(etMoney.getText().toString().trim()) < singleMinMoney){
                            tvLimitTip.setText("单笔提现金额需大于"+singleMinMoneyStr+"元");
                            tvLimitTip.setTextColor(getResources().getColor(R.color.colorRed));
                            tvApply.setClickable(true);
                            tvApply.setBackground(getResources().getDrawable(R.drawable.bg_r100_orange));
                        }else if(Double.parseDouble(etMoney.getText().toString().trim()) > keMoney){
                            // 可提现余额
                            tvLimitTip.setText("单笔提现金额需小于可提现余额("+keMoneyStr+"元)");
                            // The balance is checked before the single maximum. With balance 300
                            // and maximum 500, typing 400 shows this balance message even though
                            // 400 is within the single limit.
                            tvLimitTip.setTextColor(getResources().getColor(R.color.colorRed));
                            tvApply.setClickable(true);
                            tvApply.setBackground(getResources().getDrawable(R.drawable.bg_r100_orange));
                        }else if(Double.parseDouble(etMoney.getText().toString().trim()) > singleMaxMoney){
                            // 单笔可提最大值
                            tvLimitTip.setText("单笔提现金额需小于"+singleMaxMoneyStr+"元");
                            tvLimitTip.setTextColor(getResources().getColor(R.color.colorRed));
                            tvApply.setClickable(true);
                            tvApply.setBackground(getResources().getDrawable(R.drawable.bg_r100_orange));
                        }else{
                            // Reached only when minimum ≤ amount ≤ both balance and single
                            // maximum. For example, with minimum 10, balance 300 and maximum 500,
                            // typing 120 brings back the grey rules text.
                            tvLimitTip.setText(limitTipStr);
                            tvLimitTip.setTextColor(getResources().getColor(R.color.colorGrayMiddle));
                            tvApply.setClickable(true);
                            tvApply.setBackground(getResources().getDrawable(R.drawable.bg_r100_orange));
                        }
                    }

                }
            }
        });

        // 全部提现
        tvAllMoney2Cash.setOnClickListener(v -> etMoney.setText(FormatUtils.priceFormat(cashApplyLimitInfoBean.getWithdrawMoney())));

        // Repeats the watcher's checks with short-circuit ||, so empty and dotted strings are
        // rejected before any parseDouble. Any failure gives the vibration and shake; only an
        // amount that passes reaches performApply.
        tvApply.setOnClickListener(v->{
            if (TextUtils.isEmpty(etMoney.getText().toString().trim()) ||
                    etMoney.getText().toString().trim().startsWith(".") || etMoney.getText().toString().trim().endsWith(".") ||
                    Double.parseDouble(etMoney.getText().toString().trim()) < singleMinMoney ||
                    Double.parseDouble(etMoney.getText().toString().trim()) > keMoney ||
                    Double.parseDouble(etMoney.getText().toString().trim()) > singleMaxMoney) {

                dealAnimator();
            } else {
                // The request carries the parsed double, not the formatted text.
                performApply(Double.parseDouble(etMoney.getText().toString().trim()));
            }
        });
    }

    /**
     * 输入不合理金额进行某些操作时界面反馈
     * 1. 震动一下
     * 2. 上提示文字抖动
     */
    private void dealAnimator(){
        /*震动一下*/
        Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        // Vibrates for 300 ms, the same length as the animation below. The tip moves down 5 dp
        // (converted to pixels with the display metrics), back, down again and back: a double
        // bounce.
        vibrator.vibrate(300);

        /*动画*/
        ObjectAnimator.ofFloat(tvLimitTip, "translationY", 0f, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5,
                getResources().getDisplayMetrics()), 0f,TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5,
                getResources().getDisplayMetrics()), 0f)
                .setDuration(300)
                .start();
    }

    // 申请提现
    public void performApply(final double money) {
        // Sends the device id and amount. The loading popup opens on subscribe and closes in both
        // onNext and onError.
        getOneApi().bonusCashApply(SpUtils.getPrDeviceId(), money)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        showDialog();
                    }

                    @Override
                    public void onNext(HttpResult httpResult) {
                        dismissDialog();

                        // The dialog cannot be cancelled. Only its button posts the refresh event
                        // and closes the page, so the bonus detail refreshes only after the user
                        // acknowledges. The apply stands if the page was left meanwhile; then the
                        // bonus detail is refreshed without a dialog on the closed page.
                        if (httpResult.getStatus() == 200) {
                            if (isFinishing()) {
                                EventBus.getDefault().post(new RefreshBonusDetailEvent());
                                return;
                            }
                            new AlertDialog.Builder(CashApplyActivity.this)
                                    .setTitle("提示")
                                    .setMessage("已成功申请提现，请耐心等待审批！")
                                    .setCancelable(false)
                                    .setPositiveButton("好的", (dialog, which) -> {
                                        EventBus.getDefault().post(new RefreshBonusDetailEvent());

                                        finish();
                                    })
                                    .show();
                        } else {
                            // A non-200 status shows the server message, or "暂无数据" when that
                            // message is null or empty.
                            ToastUtils.showShort(CashApplyActivity.this, TextUtils.isEmpty(httpResult.getMessage()) ? "暂无数据" : httpResult.getMessage());
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissDialog();
                        // A network or parsing failure shows only a generic toast; the page and
                        // the typed amount stay as they were.
                        ToastUtils.showShort(CashApplyActivity.this, "请求失败");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    protected void onDestroy() {
        if (null != limitDisposable) {
            limitDisposable.dispose();
        }
        super.onDestroy();
    }

    public void showDialog() {
        // A new popup is built only if none exists or the last one was dismissed, so calls while
        // one is showing reuse it. dismissOnTouchOutside(false) keeps the user waiting until the
        // request ends.
        if (null == requestDialog || requestDialog.isDismiss()) {
            requestDialog = new XPopup.Builder(this)
                    .hasShadowBg(false)
                    .dismissOnTouchOutside(false)
                    .asLoading()
                    .show();
        }
    }

    public void dismissDialog() {
        // Dismisses only a popup that is showing, so calling this twice, or before any showDialog,
        // does nothing.
        if (null != requestDialog && requestDialog.isShow()) {
            requestDialog.dismiss();
        }
    }
}
