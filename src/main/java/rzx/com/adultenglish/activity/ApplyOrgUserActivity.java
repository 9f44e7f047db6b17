/*
 * Fetches this device's organization-user application status from the server and shows either an
 * application form or a status panel with past records, and lets the user submit a new
 * application. loadNetData runs queryApplyStatus, whose result goes to setDataToView; that method
 * picks which layouts to show from isInApply and hands the record list to
 * setDataToLayout2RecyclerView. Tapping apply checks the phone and reason, then performApply posts
 * them; after the success dialog is confirmed, the layouts are hidden and the status is loaded
 * again. Both requests share one loading popup through showDialog and dismissDialog. Only the
 * status query's subscription is kept in disposables, which onDestroy disposes.
 */
package rzx.com.adultenglish.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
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

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.net.URLEncoder;
import java.util.List;

import rzx.com.adultenglish.R;
import rzx.com.adultenglish.adapter.OrgApplyRecordAdapter;
import rzx.com.adultenglish.base.BaseActivity;
import rzx.com.adultenglish.bean.ApplyOrgUserDetailBean;
import rzx.com.adultenglish.bean.HttpResult;
import rzx.com.adultenglish.utils.FormatUtils;
import rzx.com.adultenglish.utils.MobileUtils;
import rzx.com.adultenglish.utils.SpUtils;
import rzx.com.adultenglish.utils.StatusBarUtils;
import rzx.com.adultenglish.utils.ToastUtils;
import rzx.com.adultenglish.widget.FitHeightRecyclerView;

public class ApplyOrgUserActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.root)
    LinearLayout root;
    @BindView(R.id.layout1)
    LinearLayout layout1;
    @BindView(R.id.et_mobile_num)
    EditText etMobileNum;
    @BindView(R.id.et_apply_content)
    EditText etApplyContent;
    @BindView(R.id.layout2)
    LinearLayout layout2;
    @BindView(R.id.layout_ljwwx)
    LinearLayout layoutLjwwx;
    @BindView(R.id.tv_apply_status)
    TextView tvApplyStatus;
    @BindView(R.id.recyclerView)
    FitHeightRecyclerView recyclerView;
    @BindView(R.id.tv_no_data)
    TextView tvNoDataTip;

    /**
     * The single loading popup shared by both requests; showDialog replaces it only when it is
     * null or already dismissed, so overlapping requests do not stack popups.
     */
    private BasePopupView requestDialog;
    /**
     * Holds the status query's subscription so onDestroy can stop its callbacks from reaching
     * views after the screen is gone.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    @Override
    protected int initLayoutId() {
        return R.layout.activity_apply_org_user;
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
            actionBar.setTitle("申请机构用户");
        }

    }

    @Override
    protected void loadNetData() {
        // Also called from the success dialog's button, so the status panel is refreshed after an
        // application is accepted.
        queryApplyStatus();
    }

    @Override
    protected void onDestroy() {
        // Disposed before super.onDestroy so a status response still in flight is not delivered to
        // a destroyed activity.
        disposables.dispose();
        super.onDestroy();
    }


    @OnClick({R.id.tv_apply})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_apply:
                // The trimmed number must be non-empty, exactly 11 characters and accepted by
                // MobileUtils.isMobileNum2; a 10-character entry fails on length and isMobileNum2
                // is never called, thanks to short-circuit evaluation.
                if (!TextUtils.isEmpty(etMobileNum.getText().toString().trim()) && etMobileNum.getText().toString().trim().length() == 11
                && MobileUtils.isMobileNum2(etMobileNum.getText().toString().trim())) {
                    if (TextUtils.isEmpty(etApplyContent.getText().toString().trim())) {
                        ToastUtils.showShort(this, "申请理由不能为空");
                    } else {
                        // The one-argument URLEncoder.encode uses the platform default charset and
                        // turns spaces into '+'; only the reason is encoded, the phone is passed
                        // as trimmed text.
                        String content = URLEncoder.encode(etApplyContent.getText().toString().trim());
                        performApply(etMobileNum.getText().toString().trim(), content);
                    }
                } else {
                    ToastUtils.showShort(this, "请输入正确的手机号");
                }
                break;
            default:
                break;

        }
    }

    /**
     * Sends the application for this device ID on the io scheduler and handles the reply on the
     * main thread. It shows the loading popup when subscribed and dismisses it on any reply or
     * error.
     */
    private void performApply(String phone, String reason) {
        getOneApi()
                .applyOrgMember(SpUtils.getPrDeviceId(), phone, reason)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // onSubscribe runs on the thread that calls subscribe, here the click
                        // handler's main thread, so the popup can be shown directly.
                        showDialog();
                    }

                    @Override
                    public void onNext(HttpResult httpResult) {
                        dismissDialog();
                        // On success the dialog cannot be cancelled, so the page is only refreshed
                        // after "OK" is tapped. A screen left meanwhile gets no dialog.
                        if (httpResult.getStatus() == 200) {
                            if (isFinishing()) {
                                return;
                            }
                            new AlertDialog.Builder(ApplyOrgUserActivity.this)
                                    .setTitle("提示")
                                    .setMessage("申请成功，请耐心等待审核结果！")
                                    .setCancelable(false)
                                    .setPositiveButton("好的", (dialog, which) -> {
                                        // All three containers are hidden before the reload so the
                                        // old form is not visible; setDataToView makes root
                                        // visible again once the new status arrives.
                                        root.setVisibility(View.GONE);
                                        layout1.setVisibility(View.GONE);
                                        layout2.setVisibility(View.GONE);
                                        loadNetData();
                                    })
                                    .show();
                        } else {
                            // Any status other than 200 shows the server's message, or a fixed
                            // no-data text when that message is empty.
                            ToastUtils.showShort(ApplyOrgUserActivity.this, !TextUtils.isEmpty(httpResult.getMessage()) ? httpResult.getMessage() : "暂无数据");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissDialog();
                        // Network and parsing failures end here with a generic failure toast; the
                        // form keeps its input so the user can retry.
                        ToastUtils.showShort(ApplyOrgUserActivity.this, "请求失败");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
    
    /**
     * Loads the application detail for this device ID. Only a 200 status with a non-null result
     * updates the views; otherwise a toast is shown and the current views stay as they are.
     */
    private void queryApplyStatus() {
        getOneApi()
                .orgMemberDetail(SpUtils.getPrDeviceId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResult<ApplyOrgUserDetailBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                        showDialog();
                    }

                    @Override
                    public void onNext(HttpResult<ApplyOrgUserDetailBean> httpResult) {
                        dismissDialog();
                        // The null check keeps setDataToView from being called without a bean.
                        if (httpResult.getStatus() == 200 && httpResult.getResult() != null) {
                            setDataToView(httpResult.getResult());
                        } else {
                            ToastUtils.showShort(ApplyOrgUserActivity.this, "暂无数据");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissDialog();
                        ToastUtils.showShort(ApplyOrgUserActivity.this, "请求失败");
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    /**
     * Maps isInApply to visibility: 0 shows the form, 1 shows the pending status built from the
     * current record, 2 shows the success text and layoutLjwwx, and any other value hides both
     * panels. The record list is filled in every case.
     */
    private void setDataToView(ApplyOrgUserDetailBean bean) {
        // Re-shows root, which the success dialog's button hides before reloading.
        if (root.getVisibility() != View.VISIBLE) {
            root.setVisibility(View.VISIBLE);
        }
        if (bean.getIsInApply() == 0) {
            layout1.setVisibility(View.VISIBLE);
            layout2.setVisibility(View.GONE);
        } else if (bean.getIsInApply() == 1) {
            layout1.setVisibility(View.GONE);
            layout2.setVisibility(View.VISIBLE);
            // Fills the two placeholders of org_mem_apply_limit with the phone and the formatted
            // creation time, using an empty string for either one that is missing. This branch
            // expects currentRecord to be present.
            tvApplyStatus.setText(String.format(getResources().getString(R.string.org_mem_apply_limit),
                    !TextUtils.isEmpty(bean.getCurrentRecord().getPhone()) ? bean.getCurrentRecord().getPhone() : "",
                    bean.getCurrentRecord().getCreateTime() != null ? FormatUtils.dateFormat(bean.getCurrentRecord().getCreateTime()) : ""));
        } else if (bean.getIsInApply() == 2) {      // 2已是机构用户或者已成功申请
            layout1.setVisibility(View.GONE);
            layout2.setVisibility(View.VISIBLE);
            tvApplyStatus.setText("恭喜，您已成功申请为机构用户！");
            layoutLjwwx.setVisibility(View.VISIBLE);
        } else {
            layout1.setVisibility(View.GONE);
            layout2.setVisibility(View.GONE);
        }
        setDataToLayout2RecyclerView(bean.getRecordList());
    }

    private void setDataToLayout2RecyclerView(List<ApplyOrgUserDetailBean.RecordListBean> list) {
        // A null or empty list shows the no-data tip in place of the list.
        if (list == null || list.isEmpty()) {
            recyclerView.setVisibility(View.GONE);
            tvNoDataTip.setVisibility(View.VISIBLE);
            return;
        }
        recyclerView.setVisibility(View.VISIBLE);
        tvNoDataTip.setVisibility(View.GONE);
        recyclerView.setNestedScrollingEnabled(false);
        // A new layout manager and adapter are built on every call, so a reload fully replaces the
        // records shown before.
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(new OrgApplyRecordAdapter(this, list));
    }

    /**
     * Builds a loading popup with no shadow that cannot be dismissed by touching outside it; while
     * one is still showing, the call does nothing.
     */
    public void showDialog() {
        if (requestDialog == null || requestDialog.isDismiss()) {
            requestDialog = new XPopup.Builder(this)
                    .hasShadowBg(false)
                    .dismissOnTouchOutside(false)
                    .asLoading()
                    .show();
        }
    }

    public void dismissDialog() {
        // Dismisses only a popup that is showing, so calling this twice or before any request is
        // harmless.
        if (requestDialog != null && requestDialog.isShow()) {
            requestDialog.dismiss();
        }
    }
}
