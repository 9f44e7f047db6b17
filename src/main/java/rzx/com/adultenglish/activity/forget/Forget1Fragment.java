/*
 * First step of password reset. A valid phone number is checked with the server; when reset is
 * allowed, an SMS code is requested and the send button counts down for 60 seconds. The code the
 * server returns is kept in `mSmsCode`. The next button compares the typed code with it and hands
 * the trimmed phone number to `ForgetActivity.go2Register2`. Every subscription goes into one
 * `CompositeDisposable`, and `onDestroy` clears it and cancels the timer.
 */
package rzx.com.adultenglish.activity.forget;

import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatEditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;

import rzx.com.adultenglish.R;
import rzx.com.adultenglish.base.BaseFragment;
import rzx.com.adultenglish.bean.HttpResult;
import rzx.com.adultenglish.eventBus.ChangeLoginWayEvent;
import rzx.com.adultenglish.utils.MobileUtils;
import rzx.com.adultenglish.utils.SpUtils;
import rzx.com.adultenglish.utils.ToastUtils;

public class Forget1Fragment extends BaseFragment {

    @BindView(R.id.btn_send_sms)
    Button btnSendSms;
    /**
     * Created lazily on the first allowed check and reused afterwards; calling `start` again
     * restarts the 60-second countdown from the top.
     */
    ATimer timer = null;
    @BindView(R.id.et_login_name)
    AppCompatEditText etLoginName;
    @BindView(R.id.et_login_sms)
    AppCompatEditText etLoginSms;
    /**
     * Stays null until a send succeeds. Until then no typed code can equal it, so the next button
     * only shows the wrong-code toast.
     */
    private String mSmsCode = null;
    BasePopupView checkCanResetPasswordDialog = null;
    /**
     * Holds both request subscriptions so `onDestroy` can stop their callbacks from reaching a
     * destroyed view.
     */
    private final CompositeDisposable mDisposables = new CompositeDisposable();

    @Override
    protected int initLayoutId() {
        return R.layout.fragment_register1;
    }

    @Override
    protected void loadNetData() {

    }

    @OnClick({R.id.btn_send_sms,R.id.btn_next})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_send_sms:
                // The phone text is checked untrimmed. It must be exactly 11 characters and pass
                // `MobileUtils.isMobileNum2`, so a leading space makes a 10-digit number fail the
                // length rule.
                if (TextUtils.isEmpty(etLoginName.getText().toString())
                        || etLoginName.getText().toString().length() != 11
                        || !MobileUtils.isMobileNum2(etLoginName.getText().toString())) {
                    ToastUtils.showShort(getActivity(), "请输入正确的手机号");
                    return;
                }
                //发送验证码

                checkIsCanResetPassword();

                break;
            case R.id.btn_next:
                if (TextUtils.isEmpty(etLoginSms.getText().toString().trim())) {
                    ToastUtils.showShort(getActivity(), "请输入验证码");
                    return;
                }
                // The typed code is trimmed before comparison, so "123456 " matches a stored
                // "123456".
                if (!etLoginSms.getText().toString().trim().equals(mSmsCode)) {
                    ToastUtils.showShort(getActivity(), "验证码不正确");
                } else {
                    ((ForgetActivity) getActivity()).go2Register2(etLoginName.getText().toString().trim());
                }
                break;
        }
    }

    public void sendSmsCode() {
        // The request runs on a new thread and results come back on the main thread, where the
        // toasts and the write to `mSmsCode` happen.
        getOneApi().postSmsCode(SpUtils.getPrDeviceId(), etLoginName.getText().toString())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResult<String>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposables.add(d);
                    }

                    @Override
                    public void onNext(HttpResult<String> stringHttpResult) {
                        // Success needs status 200 and a non-null result. Status 403 with a
                        // message shows that message as a long toast. Anything else, including 403
                        // with an empty message, gets the generic failure toast.
                        if (stringHttpResult.getStatus() == 200 && stringHttpResult.getResult() != null) {
                            mSmsCode = stringHttpResult.getResult();
                            ToastUtils.showShort(getActivity(), "验证码已发送");
                        } else if (stringHttpResult.getStatus() == 403 && !TextUtils.isEmpty(stringHttpResult.getMessage())) {
                            ToastUtils.showLong(getActivity(), stringHttpResult.getMessage());
                        } else {
                            ToastUtils.showShort(getActivity(), "请求失败");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.showShort(getActivity(), "请求失败");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Countdown for the send button. The button stays unclickable with a grey label during ticks,
     * and a white label is restored when the countdown finishes.
     */
    class ATimer extends CountDownTimer {

        /**
         * @param millisInFuture    总时长
         * @param countDownInterval 间隔
         */
        public ATimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {

            btnSendSms.setClickable(false);
            // Integer division drops the fraction, e.g. 45,300 ms left gives 45 and the label
            // "45s重新发送".
            btnSendSms.setText(millisUntilFinished / 1000 + "s重新发送");
            btnSendSms.setTextColor(getResources().getColor(android.R.color.darker_gray));
        }

        @Override
        public void onFinish() {
            btnSendSms.setClickable(true);
            btnSendSms.setText("发送验证码");
            btnSendSms.setTextColor(getResources().getColor(android.R.color.white));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The timer is cancelled here, otherwise its callbacks would keep touching the button
        // after the fragment is gone.
        if (timer != null) {
            timer.cancel();
        }
        mDisposables.clear();
    }

    /**
     * A non-dismissable loading popup appears on subscribe and is dismissed in `onNext` or
     * `onError`. Only the result value is inspected, not the status. True sends the code, focuses
     * the code field and starts the timer. False opens a non-cancelable dialog. Null shows a
     * no-data toast.
     */
    public void checkIsCanResetPassword() {
        getOneApi().postCanResetPassWord(SpUtils.getPrDeviceId(), etLoginName.getText().toString())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResult<Boolean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposables.add(d);
                        checkCanResetPasswordDialog = new XPopup.Builder(getActivity()).hasShadowBg(false)
                                .dismissOnTouchOutside(false)
                                .asLoading().setTitle("正在查验...").show();
                    }

                    @Override
                    public void onNext(HttpResult<Boolean> booleanHttpResult) {
                        if (checkCanResetPasswordDialog != null && checkCanResetPasswordDialog.isShow()) {
                            checkCanResetPasswordDialog.dismiss();
                        }
                        if (booleanHttpResult.getResult() != null) {
                            if (booleanHttpResult.getResult()) {
                                sendSmsCode();
                                etLoginSms.requestFocus();
                                if (timer == null) {
                                    // 1000 * 60 = 60,000 ms in total, ticking every 1,000 ms.
                                    timer = new ATimer(1000 * 60, 1000);
                                }
                                timer.start();
                            } else {
                                // Uses the server message when there is one, otherwise a fixed
                                // text; the only button leads out of the reset flow.
                                new AlertDialog.Builder(getActivity()).setTitle("提示")
                                        .setMessage(TextUtils.isEmpty(booleanHttpResult.getMessage()) ? "该手机号尚未注册，请使用验证码登录！" : booleanHttpResult.getMessage())
                                        .setCancelable(false)
                                        .setNegativeButton("好的", (dialog, which) -> {
                                            // The event is posted before the activity finishes, so
                                            // subscribers hear of it while this screen closes.
                                            EventBus.getDefault().post(new ChangeLoginWayEvent());
                                            getActivity().finish();
                                        }).show();
                            }
                        } else {
                            ToastUtils.showShort(getActivity(), "暂无数据");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                        if (checkCanResetPasswordDialog != null && checkCanResetPasswordDialog.isShow()) {
                            checkCanResetPasswordDialog.dismiss();
                        }
                        ToastUtils.showShort(getActivity(), "请求失败");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
