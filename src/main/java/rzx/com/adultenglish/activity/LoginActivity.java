/*
 * Runs a phone-number login screen that offers password login and SMS-code login, swapping between
 * two panels with a sliding animation. currentLoginWay records which panel is showing and picks
 * the branch the login button takes. It is set to password mode in the initial post and otherwise
 * changes only when a slide ends. Password login sends the password and, on success, stores the
 * returned device id, clears the anonymous flag, saves the largest id from loginInfo, posts
 * LoginSuccessEvent and finishes. SMS login first compares the typed code with the one kept from
 * sendSmsCode, then registers by phone and asks whether a password must be set; if one must,
 * SettingPasswordActivity's result feeds setPassword, which marks the user as new and runs SMS
 * login again. Each request runs on a new thread and delivers its result on the main thread.
 */
package rzx.com.adultenglish.activity;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.Toolbar;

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
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rzx.com.adultenglish.R;
import rzx.com.adultenglish.activity.forget.ForgetActivity;
import rzx.com.adultenglish.activity.forget.SettingPasswordActivity;
import rzx.com.adultenglish.base.BaseActivity;
import rzx.com.adultenglish.bean.HttpResult;
import rzx.com.adultenglish.bean.LoginBackBean;
import rzx.com.adultenglish.bean.SetPasswordBackBean;
import rzx.com.adultenglish.eventBus.ChangeLoginWayEvent;
import rzx.com.adultenglish.eventBus.LoginSuccessEvent;
import rzx.com.adultenglish.eventBus.NewRegisterUserEvent;
import rzx.com.adultenglish.utils.MobileUtils;
import rzx.com.adultenglish.utils.SpUtils;
import rzx.com.adultenglish.utils.StatusBarUtils;
import rzx.com.adultenglish.utils.ToastUtils;

public class LoginActivity extends BaseActivity {

    /**
     * These are the values held by currentLoginWay. The initial post in initViewConfig writes the
     * literal 1, which equals PASSWORDLOGIN.
     */
    private final int PASSWORDLOGIN = 1,SMSLOGIN = 2;

    /**
     * Starts at 0, which matches neither constant, until the post in initViewConfig runs. Until
     * then the login button checks the phone number but runs neither login branch, and
     * tv_changeLoginWay takes its else branch.
     */
    private int currentLoginWay;

    /**
     * Request code passed to startActivityForResult for SettingPasswordActivity and matched again
     * in onActivityResult.
     */
    public static final int REQUEST_CODE = 71;

    @BindView(R.id.btn_send_sms)
    Button btnSendSms;

    @BindView(R.id.et_login_name)
    AppCompatEditText etLoginName;
    @BindView(R.id.et_login_password)
    AppCompatEditText etLoginPassword;
    @BindView(R.id.et_login_sms)
    AppCompatEditText etLoginSms;

    @BindView(R.id.tv_changeLoginWay)
    TextView tvChangeLoginWay;
    @BindView(R.id.tv_forget_password)
    TextView tvForgetPassword;

    @BindView(R.id.layout_password)
    LinearLayout layoutPassword;
    @BindView(R.id.layout_sms)
    LinearLayout layoutSms;

    @BindView(R.id.btn_register)
    Button btnRegister;

    @BindView(R.id.toolbar)
    Toolbar toolbar;


    /**
     * Countdown for the send-SMS button. It is created on the first send and reused by later
     * sends; onDestroy cancels it so its callbacks stop touching the button.
     */
    ATimer timer = null;
    /**
     * Stays null until a send succeeds. String.equals(null) is false, so an SMS login attempted
     * before then always fails the code check.
     */
    private String mSmsCode = null; // 服务端返回的验证码
    /**
     * Set by setPassword once the server accepts a new password, so the next completed SMS login
     * also posts NewRegisterUserEvent. Nothing in this activity sets it back to false.
     */
    private boolean isNewRegister = false;
    /**
     * Collects the subscriptions of the login, registration, need-password and send-code requests.
     * clear() in onDestroy disposes them so their callbacks no longer show dialogs or toasts.
     */
    private final CompositeDisposable mDisposables = new CompositeDisposable();



    @Override
    protected int initLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void initStatusBar(){
        // 透明状态栏，字体显示黑色
        StatusBarUtils.setStatusBar(this,true,true);
    }

    @Override
    protected void loadNetData() {


    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pairs with unregister in onDestroy. While registered, a ChangeLoginWayEvent posted
        // elsewhere can switch the login panel.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Disposing pending requests here keeps onNext and onError from running after the activity
        // is destroyed.
        mDisposables.clear();
        if (timer != null){
            timer.cancel();
        }
    }

    /**
     * Simulates a tap on the switch label, so the event runs the same animation branch a user tap
     * would. It does nothing while the view field is null.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangeLoginWayEvent(ChangeLoginWayEvent event){
        if (tvChangeLoginWay != null){
            tvChangeLoginWay.performClick();
        }
    }

    @Override
    protected void initViewConfig(){
        super.initViewConfig();

        // The toolbar becomes the action bar, so the up arrow and the title are set on it.
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle("登录");
        }

        // post defers this block until after the view is laid out, so layoutSms.getWidth() returns
        // the measured width rather than 0. The SMS panel is then parked one width to the right
        // and hidden, while the password panel stays where it is.
        layoutSms.post(new Runnable() {
            @Override
            public void run() {

                // Writes the literal 1, the value of PASSWORDLOGIN, so the screen starts in
                // password mode with the forget-password link visible.
                currentLoginWay = 1;
                tvForgetPassword.setVisibility(View.VISIBLE);
                tvChangeLoginWay.setText("短信验证码登录");
                layoutSms.setTranslationX(layoutSms.getWidth());
                layoutSms.setVisibility(View.INVISIBLE);
            }
        });
    }

    /**
     * One handler serves all five clickable views and dispatches on the view id.
     */
    @OnClick({R.id.btn_send_sms,R.id.btn_login, R.id.tv_changeLoginWay, R.id.tv_forget_password, R.id.btn_register})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_send_sms:
                // The phone number must be non-empty, exactly 11 characters and pass
                // MobileUtils.isMobileNum2. This text is not trimmed, so a number with a trailing
                // space is 12 characters and is rejected here.
                if (TextUtils.isEmpty(etLoginName.getText().toString())
                        || etLoginName.getText().toString().length() != 11
                        || !MobileUtils.isMobileNum2(etLoginName.getText().toString())){
                    ToastUtils.showShort(this,"请输入正确的手机号");
                    return;
                }

                // The request is asynchronous, so the countdown below starts at once whether or
                // not the send succeeds.
                sendSmsCode();
                etLoginSms.requestFocus();

                // 60 * 1000 ms with 1000 ms ticks gives a 60-second lockout. The button is
                // unclickable during ticks, so start() is normally called again only after
                // onFinish.
                if (timer == null){
                    timer = new ATimer(60 * 1000,1000);
                }
                timer.start();

                break;
            case R.id.btn_login:

                // Applies the same phone rules as sending, but to trimmed text. The trimmed number
                // is also what the SMS and need-password requests send.
                if (TextUtils.isEmpty(etLoginName.getText().toString().trim())
                    ||    etLoginName.getText().toString().trim().length() != 11
                    ||    !MobileUtils.isMobileNum2(etLoginName.getText().toString().trim())){
                    ToastUtils.showShort(this,"请输入正确的手机号");
                    return;
                }

                // 判断是登录部分
                if (currentLoginWay == PASSWORDLOGIN){
                    // On the password path only non-emptiness is checked here. loginWithPassword
                    // then decides by the server's status among success, an unregistered user and
                    // a wrong password.
                    if (TextUtils.isEmpty(etLoginPassword.getText().toString().trim())){
                        ToastUtils.showShort(this,"请输入密码");
                        return;
                    }

                    loginWithPassword(etLoginName.getText().toString().trim(),etLoginPassword.getText().toString().trim());

                }else if (currentLoginWay == SMSLOGIN){
                    // On the SMS path the typed code must equal mSmsCode, the code returned by the
                    // last successful send, before any request is made.
                    if (TextUtils.isEmpty(etLoginSms.getText().toString().trim())){
                        ToastUtils.showShort(this,"请输入验证码");
                        return;
                    }
                    if (!etLoginSms.getText().toString().trim().equals(mSmsCode)){
                        ToastUtils.showShort(this,"验证码不正确");
                        return;
                    }

                    loginWithSms();
                }
                break;
            case R.id.tv_forget_password:
                startActivity(new Intent(LoginActivity.this, ForgetActivity.class));
                break;

            case R.id.btn_register:
                // 替换显示
                if (currentLoginWay == PASSWORDLOGIN){
                    // When the password panel is showing, the register button runs the same slide
                    // to SMS as the switch label. In any other mode it only hides itself.
                    AnimatorSet animatorSet = new AnimatorSet();
                    // Both panels move together: the password panel goes from 0 to minus its width
                    // and the SMS panel from that width to 0. For a 1000 px panel that is 0→-1000
                    // and 1000→0, so the two slide as one strip.
                    animatorSet.playTogether(
                            ObjectAnimator.ofFloat(layoutPassword,"translationX",0,-layoutPassword.getWidth()),
                            ObjectAnimator.ofFloat(layoutSms,"translationX",layoutPassword.getWidth(),0)
                    );
                    animatorSet.addListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                            // The switch label is unclickable while sliding, so a second tap
                            // cannot start the opposite animation part-way through. The SMS panel
                            // is made visible at the start so it can be seen sliding in.
                            tvChangeLoginWay.setClickable(false);
                            layoutSms.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // currentLoginWay changes only when the slide ends, so a login tap
                            // during the 350 ms still takes the password branch.
                            currentLoginWay = SMSLOGIN;
                            tvChangeLoginWay.setClickable(true);
                            tvChangeLoginWay.setText("密码登录");
                            tvForgetPassword.setVisibility(View.GONE);
                            // INVISIBLE hides the panel but, unlike GONE, keeps its place in the
                            // layout.
                            layoutPassword.setVisibility(View.INVISIBLE);
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {

                        }
                    });
                    animatorSet.setDuration(350).start();
                }

                // Hidden whichever branch ran. Nothing in this activity makes the button visible
                // again.
                btnRegister.setVisibility(View.GONE);


                break;
            case R.id.tv_changeLoginWay:
                // From password mode this slides to SMS, exactly like the register button. From
                // SMS mode, or from the initial 0 before the post runs, it slides back to
                // password.
                if (currentLoginWay == PASSWORDLOGIN){
                    AnimatorSet animatorSet = new AnimatorSet();
                    animatorSet.playTogether(
                            ObjectAnimator.ofFloat(layoutPassword,"translationX",0,-layoutPassword.getWidth()),
                            ObjectAnimator.ofFloat(layoutSms,"translationX",layoutPassword.getWidth(),0)
                    );
                    animatorSet.addListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                            tvChangeLoginWay.setClickable(false);
                            layoutSms.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            currentLoginWay = SMSLOGIN;
                            tvChangeLoginWay.setClickable(true);
                            tvChangeLoginWay.setText("密码登录");
                            tvForgetPassword.setVisibility(View.GONE);
                            layoutPassword.setVisibility(View.INVISIBLE);
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {

                        }
                    });
                    animatorSet.setDuration(350).start();
                }else {
                    // This is the reverse slide: the password panel returns from minus its width
                    // to 0 and the SMS panel leaves from 0 to plus the width, for example -1000→0
                    // and 0→1000 for a 1000 px panel.
                    AnimatorSet animatorSet = new AnimatorSet();
                    animatorSet.playTogether(
                            ObjectAnimator.ofFloat(layoutPassword,"translationX",-layoutPassword.getWidth(),0),
                            ObjectAnimator.ofFloat(layoutSms,"translationX",0,layoutPassword.getWidth())
                    );
                    animatorSet.addListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                            tvChangeLoginWay.setClickable(false);
                            // The password panel is shown before it slides in. At the end the SMS
                            // panel is hidden and the forget-password link returns, since that
                            // link is visible only in password mode.
                            layoutPassword.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // Restores PASSWORDLOGIN and the label that offers SMS login,
                            // mirroring the end of the forward slide.
                            currentLoginWay = PASSWORDLOGIN;
                            tvChangeLoginWay.setClickable(true);
                            tvChangeLoginWay.setText("短信验证码登录");
                            tvForgetPassword.setVisibility(View.VISIBLE);
                            layoutSms.setVisibility(View.INVISIBLE);
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {

                        }
                    });
                    animatorSet.setDuration(350).start();
                }

                break;
            default:
                break;
        }
    }


    /** 这个参数是密码登录时候的所用的参数**/
    BasePopupView loginWithPasswordDialog = null;
    /**
     * Posts the device id, phone and password. A loading popup shows from subscription until
     * onNext or onError dismisses it.
     */
    public void loginWithPassword(String loginName, String password){
        // subscribeOn a new thread keeps the network call off the UI thread, and observeOn
        // mainThread delivers results on the thread where views may be touched.
        getOneApi().postLoginWithPassword(SpUtils.getPrDeviceId(),loginName,password)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResult<LoginBackBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposables.add(d);
                        // dismissOnTouchOutside(false) keeps the loading popup up until the
                        // response arrives.
                        loginWithPasswordDialog = new XPopup.Builder(LoginActivity.this)
                                .hasShadowBg(false)
                                .dismissOnTouchOutside(false)
                                .asLoading().show();
                    }

                    @Override
                    public void onNext(HttpResult<LoginBackBean> value) {
                        if (loginWithPasswordDialog != null && loginWithPasswordDialog.isShow()){
                            loginWithPasswordDialog.dismiss();
                        }

                        // Status 200 with a result counts as a login only if an imei is present.
                        // With an empty imei nothing is shown and the screen stays open.
                        if (value.getStatus() == 200 && value.getResult() != null){
                            if (!TextUtils.isEmpty(value.getResult().getImei())){
                                // 登录成功，设置信息
                                SpUtils.setPrDeviceId(value.getResult().getImei());
                                // 此处登录不是匿名
                                SpUtils.setAnonyMousBoolean(false);

                                // 设置登录id
                                String tempId = "";
                                // loginInfo is a comma-separated list of ids, and the loop keeps
                                // the one with the largest long value. For example, "12,305,47"
                                // gives 12, then 305 because 12 < 305, then stays at 305, so "305"
                                // is saved. Every piece after the first non-empty one must parse
                                // as a long.
                                String[] ids = value.getResult().getLoginInfo().split(",",-1);
                                for (int i =0;i<ids.length;i++){
                                    if (TextUtils.isEmpty(tempId)){
                                        tempId = ids[i];
                                    }else {
                                        if (Long.valueOf(tempId) < Long.valueOf(ids[i])){
                                            tempId = ids[i];
                                        }
                                    }
                                }

                                SpUtils.setLoginId(tempId);

                                // 设置完成后，再触发事件
                                EventBus.getDefault().post(new LoginSuccessEvent());

                                // finish() closes the login screen only on this success path;
                                // every other outcome keeps it open.
                                finish();
                            }

                        }else if (value.getStatus() == 503){
                            // 没有注册过，需要使用验证码登录
                            new AlertDialog.Builder(LoginActivity.this)
                                    .setTitle("提示")
                                    .setMessage(TextUtils.isEmpty(value.getMessage())?"您是未注册用户，请使用验证码登录！":value.getMessage())
                                    .setCancelable(false)
                                    .setPositiveButton("使用验证码登录", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // The dialog's button taps the switch label. Because
                                            // this runs in password mode, the normal slide takes
                                            // the user to the SMS panel.
                                            tvChangeLoginWay.performClick();
                                        }
                                    })
                                    .show();
                        }else if (value.getStatus() == 400){
                            // Status 400 shows the server's message, or a wrong-password default
                            // when the message is empty.
                            ToastUtils.showShort(LoginActivity.this,TextUtils.isEmpty(value.getMessage())?"密码错误":value.getMessage());
                        }else {
                            // Any other status lands here, including 200 with a null result.
                            ToastUtils.showShort(LoginActivity.this,"暂无数据");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A transport or parsing failure dismisses the popup and shows a generic
                        // toast; the screen stays open.
                        if (loginWithPasswordDialog != null && loginWithPasswordDialog.isShow()){
                            loginWithPasswordDialog.dismiss();
                        }
                        ToastUtils.showShort(LoginActivity.this,"请求失败");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    // 这个参数是验证码登录时候的所用的参数
    BasePopupView loginWithSmsDialog = null;
    /**
     * Called after the SMS code check and again by setPassword. It posts the device id, brand,
     * model, "android" and the trimmed phone to the registration endpoint. On status 200 it hands
     * the result to booleanNeedSetPassword rather than logging in directly.
     */
    public void loginWithSms(){
        getOneApi().postRegisterWithImei4MultiTK(SpUtils.getPrDeviceId(), SpUtils.getDeviceBrand(), "android",
                SpUtils.getDeviceModel(), etLoginName.getText().toString().trim())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResult<LoginBackBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposables.add(d);
                        loginWithSmsDialog = new XPopup.Builder(LoginActivity.this)
                                .hasShadowBg(false)
                                .dismissOnTouchOutside(false)
                                .asLoading().show();
                    }

                    @Override
                    public void onNext(HttpResult<LoginBackBean> value) {
                        if (loginWithSmsDialog != null && loginWithSmsDialog.isShow()){
                            loginWithSmsDialog.dismiss();
                        }
                        if (value.getStatus() == 200 && value.getResult() != null){
                            // 1、获取到imei，2、根据imei和phone查询是否需要重新设置密码和学校
                            booleanNeedSetPassword(value.getResult());
                        }else {
                            ToastUtils.showShort(LoginActivity.this,"暂无数据");
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (loginWithSmsDialog != null && loginWithSmsDialog.isShow()){
                            loginWithSmsDialog.dismiss();
                        }
                        ToastUtils.showShort(LoginActivity.this,"请求失败");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }





    /**
     * This is the second step of SMS login: it asks the server, by device id and phone, whether
     * the account must still set a password. A true answer opens SettingPasswordActivity for a
     * result. A false answer completes login from the LoginBackBean received by loginWithSms,
     * storing the same values as password login.
     */
    public void booleanNeedSetPassword(LoginBackBean loginBackBean){
        getOneApi().booleanNeedSetPassword(SpUtils.getPrDeviceId(),etLoginName.getText().toString().trim())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResult<Boolean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposables.add(d);
                    }

                    @Override
                    public void onNext(HttpResult<Boolean> value) {
                        if (value.getStatus() == 200 && value.getResult() != null){
                            // getResult() is a Boolean that was checked for null just above, so
                            // unboxing it here cannot throw.
                            if (value.getResult()){
                                // 提示用户自行设置一个密码和学校
                                new AlertDialog.Builder(LoginActivity.this)
                                        .setTitle("提示")
                                        .setMessage("设置密码和学校")
                                        .setCancelable(false)
                                        .setPositiveButton("立即设置", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                // The result comes back through onActivityResult
                                                // with REQUEST_CODE. The dialog is not cancelable,
                                                // so this button is the only way past it.
                                                startActivityForResult(new Intent(LoginActivity.this, SettingPasswordActivity.class),REQUEST_CODE);
                                            }
                                        })
                                        .show();

                            }else {
                                // Stores the device id, anonymous flag and largest login id as the
                                // password path does, but takes them from the registration result
                                // rather than from this Boolean response.
                                if (!TextUtils.isEmpty(loginBackBean.getImei())){
                                    // 登录成功，设置信息
                                    SpUtils.setPrDeviceId(loginBackBean.getImei());
                                    // 此处登录不是匿名
                                    SpUtils.setAnonyMousBoolean(false);

                                    // 设置登录id
                                    String tempId = "";
                                    // Uses the same largest-id selection as in loginWithPassword;
                                    // for example, "8,21" keeps "21".
                                    String[] ids = loginBackBean.getLoginInfo().split(",",-1);
                                    for (int i =0;i<ids.length;i++){
                                        if (TextUtils.isEmpty(tempId)){
                                            tempId = ids[i];
                                        }else {
                                            if (Long.valueOf(tempId) < Long.valueOf(ids[i])){
                                                tempId = ids[i];
                                            }
                                        }
                                    }

                                    SpUtils.setLoginId(tempId);

                                    // 设置完成后，再触发事件
                                    EventBus.getDefault().post(new LoginSuccessEvent());

                                    // 新注册的用户额外发送新用户事件
                                    if (isNewRegister){
                                        // isNewRegister is true only when this login follows a
                                        // successful setPassword, so a returning SMS user gets
                                        // only LoginSuccessEvent.
                                        EventBus.getDefault().post(new NewRegisterUserEvent());
                                    }

                                    finish();
                                }

                            }

                        }else {
                            // Reached on a non-200 status or a null Boolean.
                            ToastUtils.showShort(LoginActivity.this,"请求失败");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.showShort(LoginActivity.this,"请求失败");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    /**
     * Sends the untrimmed phone text, which the caller has already validated. On status 200 it
     * keeps the returned code in mSmsCode for the login check, and a later successful send
     * overwrites it.
     */
    public void sendSmsCode(){
        getOneApi().postSmsCode(SpUtils.getPrDeviceId(),etLoginName.getText().toString())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResult<String>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposables.add(d);
                    }

                    @Override
                    public void onNext(HttpResult<String> value) {
                        if (value.getStatus() == 200 && value.getResult() != null){
                            mSmsCode = value.getResult();
                            ToastUtils.showShort(LoginActivity.this,"验证码已发送");
                        }else if (value.getStatus() == 403 && !TextUtils.isEmpty(value.getMessage())){
                            // Status 403 with a message shows that message as a long toast. A 403
                            // with an empty message falls through to the generic toast.
                            ToastUtils.showLong(LoginActivity.this,value.getMessage());
                        }else {
                            ToastUtils.showShort(LoginActivity.this,"请求失败");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.showShort(LoginActivity.this,"请求失败");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Handles only REQUEST_CODE results with RESULT_OK. A null or empty password makes no request
     * and leaves the user on this screen, while schoolName may be null and is passed on as it is.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            case REQUEST_CODE:
                if (resultCode == RESULT_OK){
                    Bundle bundle = data.getExtras();
                    if (bundle != null){
                        String password = bundle.getString("tag_password");
                        String schoolName = bundle.getString("tag_school_name_str");
                        if (!TextUtils.isEmpty(bundle.getString("tag_password"))){
                            setPassword(password,schoolName);
                        }
                    }
                }
                break;
        }
    }

    BasePopupView setPasswordDialog = null;
    /**
     * Sends the new password and school along with the device id and phone. On status 200 it marks
     * the user as new and calls loginWithSms again, which repeats the registration and the
     * need-password check.
     */
    public void setPassword(String password,String schoolName){
        getOneApi().postSetPassword(SpUtils.getPrDeviceId(),etLoginName.getText().toString().trim(),password,schoolName)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResult<SetPasswordBackBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        setPasswordDialog = new XPopup.Builder(LoginActivity.this)
                                .hasShadowBg(false)
                                .dismissOnTouchOutside(false)
                                .asLoading().show();
                    }

                    @Override
                    public void onNext(HttpResult<SetPasswordBackBean> value) {
                        if (setPasswordDialog != null && setPasswordDialog.isShow()){
                            setPasswordDialog.dismiss();
                        }

                        if (value.getStatus() == 200 ){
                            // 设置成功，进行登录获取imei
                            if (!isNewRegister){
                                isNewRegister = true;
                            }

                            loginWithSms();
                        }else {
                            ToastUtils.showShort(LoginActivity.this,"暂无数据");
                        }


                    }

                    @Override
                    public void onError(Throwable e) {
                        if (setPasswordDialog != null && setPasswordDialog.isShow()){
                            setPasswordDialog.dismiss();
                        }
                        ToastUtils.showShort(LoginActivity.this,"请求失败");
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }




    /**
     * Countdown that locks the send-SMS button while it runs. Each tick disables the button and
     * shows the seconds left; the finish restores the label, white text and clickability.
     */
    class ATimer extends CountDownTimer {
        /**
         * @param millisInFuture    The number of millis in the future from the call
         *                          to {@link #start()} until the countdown is done and {@link #onFinish()}
         *                          is called.
         * @param countDownInterval The interval along the way to receive
         *                          {@link #onTick(long)} callbacks.
         */
        public ATimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {

            btnSendSms.setClickable(false);
            // Integer division truncates, so 59,400 ms left shows as "59".
            btnSendSms.setText(millisUntilFinished / 1000 + "s重新发送");
            // Gray text marks the waiting state; onFinish switches it back to white.
            btnSendSms.setTextColor(getResources().getColor(android.R.color.darker_gray));


        }

        @Override
        public void onFinish() {
            // The button becomes clickable again only here, after the full 60 seconds, whether or
            // not the send request succeeded.
            btnSendSms.setClickable(true);
            btnSendSms.setText("发送验证码");
            btnSendSms.setTextColor(getResources().getColor(android.R.color.white));
        }
    }

}
