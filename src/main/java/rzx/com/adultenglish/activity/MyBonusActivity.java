/*
 * Shows the user's bonus earnings. A request keyed by the stored device id fills three formatted
 * amounts, a record list and the WeChat-binding actions, and a second request fetches cash-out
 * rules into a popup. Both requests share one loading popup through showDialog and dismissDialog,
 * and both add their subscriptions to one CompositeDisposable that onDestroy clears. loadNetData
 * starts the earnings request, and it runs again whenever a RefreshBonusDetailEvent is posted on
 * EventBus, which onCreate subscribes to. The toolbar menu leads to the cash-apply record screen
 * and a help web page.
 */
package rzx.com.adultenglish.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.core.CenterPopupView;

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
import rzx.com.adultenglish.adapter.BonusRecordAdapter;
import rzx.com.adultenglish.base.BaseActivity;
import rzx.com.adultenglish.bean.BonusDetailBean;
import rzx.com.adultenglish.bean.HttpResult;
import rzx.com.adultenglish.eventBus.RefreshBonusDetailEvent;
import rzx.com.adultenglish.utils.FormatUtils;
import rzx.com.adultenglish.utils.SpUtils;
import rzx.com.adultenglish.utils.StatusBarUtils;
import rzx.com.adultenglish.utils.ToastUtils;
import rzx.com.adultenglish.widget.FitHeightRecyclerView;

public class MyBonusActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.root)
    LinearLayout root;
    @BindView(R.id.tv_bind_wx)
    TextView tvBindWx;
    @BindView(R.id.tv_tixian)
    TextView tvTixian;
    @BindView(R.id.tv_ke)
    TextView tvKe;
    @BindView(R.id.tv_dai)
    TextView tvDai;
    @BindView(R.id.tv_lishi)
    TextView tvLishi;
    @BindView(R.id.recyclerView)
    FitHeightRecyclerView recyclerView;
    @BindView(R.id.tv_no_data)
    TextView tvNoDataTip;

    /**
     * Current loading popup. It is kept so showDialog can avoid stacking a second one and
     * dismissDialog can close it.
     */
    private BasePopupView requestDialog;
    /**
     * Holds every request subscription made here. Clearing it in onDestroy disposes requests still
     * in flight, so their callbacks no longer run on a finished screen.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    @Override
    protected int initLayoutId() {
        return R.layout.activity_my_bonus;
    }

    @Override
    protected void initStatusBar() {
        StatusBarUtils.setOnlyStatusTextColor(this, true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lets onRefreshBonusDetailEvent receive posts; it is undone in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        disposables.clear();
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread because loadNetData leads to the loading popup and
     * setDataToView, which both touch views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshBonusDetailEvent(RefreshBonusDetailEvent event) {
        loadNetData();
    }

    @Override
    protected void initViewConfig() {
        super.initViewConfig();
        setSupportActionBar(toolbar);
        ActionBar bar = getSupportActionBar();
        if (bar != null) {
            bar.setDisplayHomeAsUpEnabled(true);
            bar.setTitle("我的收益");
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_my_bonus, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Both handled items still reach the superclass call afterwards, so the menu framework
        // sees its return value.
        switch (item.getItemId()) {
            case R.id.record: {
                startActivity(new Intent(MyBonusActivity.this, CashApplyRecordActivity.class));
                break;
            }
            case R.id.explain: {
                // The help page is passed as two string extras: the address under web_url and the
                // marker type_url under web_type.
                Intent intent = new Intent(MyBonusActivity.this, WebViewActivity.class);
                Bundle bundle2 = new Bundle();
                bundle2.putString("web_url", "http://www.bonus-help.example/xwenglish/img/cashhelp.html");
                bundle2.putString("web_type", "type_url");
                intent.putExtras(bundle2);
                startActivity(intent);
                break;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void loadNetData() {
        getBonusInfo();
    }

    /**
     * Only the rules layout is bound here, and the id check turns any other view into a no-op.
     */
    @OnClick(R.id.layout_bonus_rules)
    public void onClick(View view) {
        if (view.getId() == R.id.layout_bonus_rules) {
            getBonusRules();
        }
    }

    private void getBonusInfo() {
        // The call runs on an IO thread and results arrive on the main thread, since every
        // callback touches views or toasts.
        getOneApi().bonusDetail(SpUtils.getPrDeviceId()).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResult<BonusDetailBean>>() {
                    // Runs before the request starts, so the loading popup appears at once. The
                    // disposable joins the shared set that onDestroy clears.
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                        showDialog();
                    }

                    @Override
                    public void onNext(HttpResult<BonusDetailBean> value) {
                        // The popup is closed before the status check, so it goes away for both
                        // the data and the no-data outcomes.
                        dismissDialog();
                        // Only status 200 with a non-null result fills the views. Anything else
                        // leaves the previous values on screen and shows a no-data toast.
                        if (value.getStatus() == 200 && value.getResult() != null) {
                            setDataToView(value.getResult());
                        } else {
                            ToastUtils.showShort(MyBonusActivity.this, "暂无数据");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissDialog();
                        ToastUtils.showShort(MyBonusActivity.this, "请求失败");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Can run on each refresh because every call sets the texts, click listeners and list adapter
     * anew.
     */
    private void setDataToView(BonusDetailBean bean) {
        // The root layout is made visible when the first result is filled in; later calls find it
        // visible and skip the set.
        if (root.getVisibility() != View.VISIBLE) {
            root.setVisibility(View.VISIBLE);
        }
        // A flag of 0 means no WeChat account is bound, and withdraw only shows a notice dialog. A
        // flag of 1 routes withdraw to CashApplyActivity. Any other value keeps whatever listeners
        // were set before.
        if (bean.getBindCashWXID() == 0) {//未绑定
            tvBindWx.setText("绑定微信提现账户");
            tvBindWx.setOnClickListener(view -> {
                startActivity(new Intent(MyBonusActivity.this, BindWxAccountActivity.class));
            });
            tvTixian.setOnClickListener(view -> {
                new AlertDialog.Builder(this)
                        .setTitle("提示")
                        .setMessage("如有提现需要请先绑定微信账户")
                        .setPositiveButton("好的", (dialog, which) -> {

                        }).show();
            });
        } else if (bean.getBindCashWXID() == 1) {//已绑定
            tvBindWx.setText("修改微信提现账户");
            tvBindWx.setOnClickListener(view -> {
                startActivity(new Intent(MyBonusActivity.this, BindWxAccountActivity.class));
            });
            tvTixian.setOnClickListener(view -> {
                startActivity(new Intent(MyBonusActivity.this, CashApplyActivity.class));
            });
        }

        // The cashable, pending and total historical amounts are each formatted by
        // FormatUtils.priceFormat.
        tvKe.setText(FormatUtils.priceFormat(bean.getMoneyToCash()));
        tvDai.setText(FormatUtils.priceFormat(bean.getIncomeToEffect()));
        tvLishi.setText(FormatUtils.priceFormat(bean.getTotalHistoryIncome()));

        // A null or empty record list hides the list and shows the no-data tip instead.
        if (bean.getIncomeRecordList() != null && !bean.getIncomeRecordList().isEmpty()) {
            recyclerView.setVisibility(View.VISIBLE);
            tvNoDataTip.setVisibility(View.GONE);

            List<BonusDetailBean.IncomeRecordListBean> dataList = new ArrayList<>();
            if (!dataList.isEmpty()) {
                dataList.clear();
            }
            // An empty record is put at position 0 ahead of the server records, so the adapter
            // gets one more item than the server sent. For example, 3 records become a 4-item list
            // whose first item carries no data.
            dataList.add(0, new BonusDetailBean.IncomeRecordListBean());
            dataList.addAll(bean.getIncomeRecordList());

            // A layout manager and a new adapter are installed on every call. Nested scrolling is
            // disabled so the list does not take part in its parent's nested scrolling.
            recyclerView.setLayoutManager(new LinearLayoutManager(MyBonusActivity.this, LinearLayoutManager.VERTICAL, false));
            recyclerView.setNestedScrollingEnabled(false);
            recyclerView.setAdapter(new BonusRecordAdapter(MyBonusActivity.this, dataList));
        } else {
            recyclerView.setVisibility(View.GONE);
            tvNoDataTip.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Fetches the cash-out rules text and shows it in a centered popup over a shadow. It shares
     * the loading popup and the disposable set with getBonusInfo.
     */
    private void getBonusRules() {
        getOneApi().bonusCashRule(SpUtils.getPrDeviceId()).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResult<String>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                        showDialog();
                    }

                    @Override
                    public void onNext(HttpResult<String> value) {
                        dismissDialog();
                        if (value.getStatus() == 200 && value.getResult() != null) {
                            new XPopup.Builder(MyBonusActivity.this)
                                    .hasShadowBg(true)
                                    .asCustom(new CenterPopupView(MyBonusActivity.this) {
                                        @Override
                                        protected int getImplLayoutId() {
                                            return R.layout.layout_know_study_detail;
                                        }

                                        // Runs once the popup's content view exists, so the title,
                                        // text and close button can be found in the reused detail
                                        // layout.
                                        @Override
                                        protected void onCreate() {
                                            super.onCreate();
                                            TextView name = findViewById(R.id.name);
                                            name.setText("提现规则");

                                            TextView content = findViewById(R.id.content);
                                            // The result is parsed as HTML and turned back into a
                                            // plain string, so tags and styling are dropped; an
                                            // empty result shows empty text.
                                            content.setText(!TextUtils.isEmpty(value.getResult()) ? Html.fromHtml(value.getResult()).toString() : "");

                                            View close = findViewById(R.id.close);
                                            close.setOnClickListener(view -> dismiss());
                                        }
                                    }).show();
                        } else {
                            ToastUtils.showShort(MyBonusActivity.this, "暂无数据");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissDialog();
                        ToastUtils.showShort(MyBonusActivity.this, "请求失败");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    public void showDialog() {
        // A new loading popup is built only when none exists or the last one was dismissed, so
        // overlapping requests share one popup.
        if (requestDialog == null || requestDialog.isDismiss()) {
            requestDialog = new XPopup.Builder(MyBonusActivity.this)
                    .hasShadowBg(false)//隐藏阴影背景
                    .dismissOnTouchOutside(false)//点击外部不关闭
                    .asLoading()
                    .show();
        }
    }

    /**
     * Closes the loading popup only while one is showing, so calls after it has closed do nothing.
     */
    public void dismissDialog() {
        if (requestDialog != null && requestDialog.isShow()) {
            requestDialog.dismiss();
        }
    }
}
