/*
 * Lets the user attach a WX account and a real name to this device and save both to the server. On
 * load, the saved record for the device id fills the shared wxAccountBean and the labels. Tapping
 * the bind row starts an external authorization through WXUtils. Its code comes back later as a
 * WXSendAouthCodeEvent on EventBus, and three chained requests turn it into the app id, openid,
 * unionid and nickname in the bean. Saving checks the bean, asks the user to confirm the name,
 * posts all fields and then sends RefreshBonusDetailEvent. The text watcher, both loaders and the
 * save step all read or write the same bean.
 */
package rzx.com.adultenglish.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.JsonObject;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;

import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.net.URLEncoder;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rzx.com.adultenglish.R;
import rzx.com.adultenglish.api.RetrofitClient;
import rzx.com.adultenglish.base.BaseActivity;
import rzx.com.adultenglish.bean.BindWxAccountBean;
import rzx.com.adultenglish.bean.HttpResult;
import rzx.com.adultenglish.bean.WxInfoBean;
import rzx.com.adultenglish.eventBus.RefreshBonusDetailEvent;
import rzx.com.adultenglish.eventBus.WXSendAouthCodeEvent;
import rzx.com.adultenglish.utils.SpUtils;
import rzx.com.adultenglish.utils.StatusBarUtils;
import rzx.com.adultenglish.utils.ToastUtils;
import rzx.com.adultenglish.utils.WXUtils;

public class BindWxAccountActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.et_real_name)
    EditText etRealName;
    @BindView(R.id.layout_bind_wx)
    LinearLayout layoutBindWx;
    @BindView(R.id.tv_bind_status)
    TextView tvBindStatus;
    @BindView(R.id.tv_save_info)
    TextView tvSaveInfo;

    //弹窗
    private BasePopupView requestDialog;

    /**
     * Account being assembled. The server detail fills all five fields, the text watcher fills
     * realName, and the authorization chain fills appid, openid, unionId and nickName.
     * bindWxAccount reads all five from here.
     */
    private BindWxAccountBean wxAccountBean = new BindWxAccountBean();

    /**
     * Holds the subscriptions of the detail load and the authorization chain, so onDestroy can
     * cancel them when the screen goes away.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    @Override
    protected int initLayoutId() {
        return R.layout.activity_bind_wx_account;
    }

    @Override
    protected void initStatusBar() {
        StatusBarUtils.setStatusBar(this, true, true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The authorization result arrives as an event after the external screen returns, so the
        // activity must be registered before the user can tap the bind row. onDestroy undoes this.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing first stops pending network callbacks from touching views or dialogs of a
        // destroyed screen.
        disposables.dispose();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread. getAccessToken2UserInfo then moves its own work onto io
     * schedulers.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveWXSendAouthCodeEvent(WXSendAouthCodeEvent event) {
        getAccessToken2UserInfo(event.getCode());
    }

    @Override
    protected void initViewConfig() {
        setSupportActionBar(toolbar);
        ActionBar bar = getSupportActionBar();
        if (bar != null) {
            bar.setDisplayHomeAsUpEnabled(true);
            bar.setTitle("绑定账户");
        }
        etRealName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Every edit copies the text into the bean, including an empty string. The save
                // checks and the confirmation dialog therefore always see the current field.
                wxAccountBean.setRealName(editable.toString());
            }
        });
    }

    @Override
    protected void loadNetData() {
        getWxAccountDetail();
    }

    /**
     * Fetches the saved account for this device id. A non-200 status, a null result or a network
     * error all fall back to the unbound display through setDataToView(null).
     */
    private void getWxAccountDetail() {
        getOneApi().wxAccountDetail(
                SpUtils.getPrDeviceId()
        ).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResult<BindWxAccountBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                        showDialog();
                    }

                    @Override
                    public void onNext(HttpResult<BindWxAccountBean> result) {
                        dismissDialog();
                        if (result.getStatus() == 200 && result.getResult() != null) {
                            setDataToView(result.getResult());
                        } else {
                            setDataToView(null);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissDialog();
                        setDataToView(null);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private void setDataToView(BindWxAccountBean resultBean) {
        // A record counts as bound only when all five fields are non-empty. For example, a record
        // with an openid but an empty realName shows as unbound, and none of its values are copied
        // into the bean.
        if (resultBean == null || TextUtils.isEmpty(resultBean.getAppid()) || TextUtils.isEmpty(resultBean.getOpenid()) || TextUtils.isEmpty(resultBean.getUnionId())
                || TextUtils.isEmpty(resultBean.getNickName()) || TextUtils.isEmpty(resultBean.getRealName())) {
            // The row stays clickable in both branches, so an unbound user can bind and a bound
            // user can rebind.
            layoutBindWx.setClickable(true);
            tvBindStatus.setText("未绑定");
            tvSaveInfo.setText("保存");
        } else {
            wxAccountBean.setAppid(resultBean.getAppid());
            wxAccountBean.setOpenid(resultBean.getOpenid());
            wxAccountBean.setUnionId(resultBean.getUnionId());
            wxAccountBean.setNickName(resultBean.getNickName());
            wxAccountBean.setRealName(resultBean.getRealName());
            // setText fires the text watcher, which writes the same name into the bean again.
            etRealName.setText(resultBean.getRealName());
            layoutBindWx.setClickable(true);
            tvBindStatus.setText("重新绑定");
            tvSaveInfo.setText("修改信息");
        }
    }

    @OnClick({R.id.layout_bind_wx, R.id.tv_save_info})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_bind_wx:
                // Only starts the authorization. The code comes back asynchronously through
                // onReceiveWXSendAouthCodeEvent.
                WXUtils.getWXUserOauth(this, "YOUR_WX_APP_ID");
                break;
            case R.id.tv_save_info:
                // The name is checked first, so an empty name shows its hint even when the account
                // fields are also missing.
                if (TextUtils.isEmpty(wxAccountBean.getRealName())) {
                    ToastUtils.showShort(this, "真实姓名会影响提现，请正确填写");
                    return;
                }
                if (TextUtils.isEmpty(wxAccountBean.getAppid())
                        || TextUtils.isEmpty(wxAccountBean.getOpenid())
                        || TextUtils.isEmpty(wxAccountBean.getUnionId())
                        || TextUtils.isEmpty(wxAccountBean.getNickName())) {
                    ToastUtils.showShort(this, "请绑定提现的微信账号");
                    return;
                }
                // Reached only when both checks pass. The positive button runs bindWxAccount, and
                // the negative button just closes the dialog so the name can be edited.
                new AlertDialog.Builder(this)
                        .setTitle("提示")
                        .setMessage("真实姓名【" + wxAccountBean.getRealName() +"】错误填写会影响提现，请您再次确认！")
                        .setPositiveButton("确定并保存", (dialog, which) -> bindWxAccount())
                        .setNegativeButton("修改", (dialog, which) -> {

                        }).show();
                break;
        }
    }


    /**
     * 通过code获取access_token等信息
     */
    private void getAccessToken2UserInfo(String wx_code) {
        // Runs three requests in order. The first fetches the app id and secret for the device,
        // the second exchanges the authorization code for a token, and the third exchanges the
        // token and openid for the user profile. Each concatMap starts only after the previous
        // step emits.
        RetrofitClient.getOneApi(this).bonusCashAppSecret(
                SpUtils.getPrDeviceId()
        ).subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .concatMap(new Function<HttpResult<WxInfoBean>, ObservableSource<JsonObject>>() {
                    @Override
                    public ObservableSource<JsonObject> apply(HttpResult<WxInfoBean> result) throws Exception {
                        // Only a 200 status with a non-empty app id and secret goes on to the code
                        // exchange. The app id is written into the bean here, on an io thread,
                        // before the profile arrives.
                        if (result.getStatus() == 200 && result.getResult() != null
                                && !TextUtils.isEmpty(result.getResult().getAppId()) && !TextUtils.isEmpty(result.getResult().getAppSecret())) {
                            String AppID = result.getResult().getAppId();
                            String AppSecret = result.getResult().getAppSecret();
                            wxAccountBean.setAppid(AppID);
                            return RetrofitClient.getWxApi(BindWxAccountActivity.this)
                                    .wxCode2Token(
                                            AppID,
                                            AppSecret,
                                            wx_code,
                                            "authorization_code");

                        }
                        return null;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .concatMap(new Function<JsonObject, ObservableSource<JsonObject>>() {
                    @Override
                    public ObservableSource<JsonObject> apply(JsonObject jsonObject) throws Exception {
                        // The token response must contain access_token and openid. Both are read
                        // as strings and passed to the profile request.
                        return RetrofitClient.getWxApi(BindWxAccountActivity.this)
                                .wxToken2UserInfo(
                                        jsonObject.get("access_token").getAsString(),
                                        jsonObject.get("openid").getAsString()
                                );
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<JsonObject>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                        showDialog();
                    }

                    @Override
                    public void onNext(JsonObject jsonObject) {
                        dismissDialog();
                        String openid = jsonObject.get("openid").getAsString();
                        // When unionid is missing or JSON null it becomes null, and the empty
                        // check below then treats the authorization as failed.
                        String unionid = jsonObject.has("unionid") && !jsonObject.get("unionid").isJsonNull() ? jsonObject.get("unionid").getAsString() : null;
                        String nickname = jsonObject.get("nickname").getAsString();
                        if (TextUtils.isEmpty(openid) || TextUtils.isEmpty(unionid) || TextUtils.isEmpty(nickname)) {
                            ToastUtils.showShort(BindWxAccountActivity.this, "授权失败请重试！");
                        } else {
                            // After a successful authorization the row stops accepting clicks, so
                            // the account cannot be re-authorized until the screen is reloaded.
                            layoutBindWx.setClickable(false);
                            tvBindStatus.setText("已绑定");
                            wxAccountBean.setOpenid(openid);
                            wxAccountBean.setUnionId(unionid);
                            // The nickname is stored URL-encoded, so the save request sends the
                            // encoded form. For example, "a b" becomes "a+b".
                            wxAccountBean.setNickName(URLEncoder.encode(nickname));
                            ToastUtils.showShort(BindWxAccountActivity.this, "授权成功！");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissDialog();
                        ToastUtils.showShort(BindWxAccountActivity.this, "授权失败请重试！");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 保存绑定的微信信息
     */
    private void bindWxAccount() {
        // Sends the device id and all five bean fields. A 200 status leads to the success dialog
        // or the refresh event; any other status shows a toast.
        getOneApi().bonusCashWxAccount(
                SpUtils.getPrDeviceId(),
                wxAccountBean.getAppid(),
                wxAccountBean.getOpenid(),
                wxAccountBean.getUnionId(),
                wxAccountBean.getNickName(),
                wxAccountBean.getRealName()
        ).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        showDialog();
                    }

                    @Override
                    public void onNext(HttpResult result) {
                        dismissDialog();
                        if (result.getStatus() == 200) {
                            // The account is saved even if the screen was left meanwhile; then
                            // only the bonus page is told, with no dialog on the closed screen.
                            if (isFinishing()) {
                                EventBus.getDefault().post(new RefreshBonusDetailEvent());
                                return;
                            }
                            // The dialog cannot be cancelled, so its button is the only way out.
                            // That button posts the refresh event and closes the screen.
                            new AlertDialog.Builder(BindWxAccountActivity.this)
                                    .setTitle("提示")
                                    .setMessage("成功绑定微信账户")
                                    .setCancelable(false)
                                    .setPositiveButton("好的", (dialog, which) -> {
                                        EventBus.getDefault().post(new RefreshBonusDetailEvent());
                                        BindWxAccountActivity.this.finish();
                                    }).show();
                        } else {
                            // Shows the server's message when it is non-empty, otherwise a generic
                            // failure text.
                            ToastUtils.showShort(BindWxAccountActivity.this, !TextUtils.isEmpty(result.getMessage()) ? result.getMessage() : "保存失败请重试！");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissDialog();
                        ToastUtils.showShort(BindWxAccountActivity.this, "保存失败请重试！");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 显示加载提示框
     */
    public void showDialog() {
        // A new loading popup is built only when none exists or the last one was dismissed, so
        // overlapping requests reuse a single popup.
        if (requestDialog == null || requestDialog.isDismiss()) {
            requestDialog = new XPopup.Builder(this)
                    .hasShadowBg(false)
                    .dismissOnTouchOutside(false)
                    .asLoading()
                    .show();
        }
    }

    /**
     * 隐藏加载提示框
     */
    public void dismissDialog() {
        // Does nothing when no popup was created or it is already hidden, so both onNext and
        // onError can call it unconditionally.
        if (requestDialog != null && requestDialog.isShow()) {
            requestDialog.dismiss();
        }
    }
}
