/*
 * Screen for deleting the user's account: it sets up a toolbar with a title and back arrow, and
 * submitUnRegister sends the deletion request. The request runs on a new thread, and its result is
 * handled on the main thread. A loading popup opens on subscribe and closes on a result or an
 * error. On success, stored preferences are cleared, every tracked activity is finished and the
 * welcome screen starts; otherwise a toast shows the server's message or a default one.
 */
package rzx.com.adultenglish.activity;

import android.content.Intent;
import android.text.TextUtils;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import rzx.com.adultenglish.R;
import rzx.com.adultenglish.base.BaseActivity;
import rzx.com.adultenglish.bean.HttpResult;
import rzx.com.adultenglish.utils.ActivityUtils;
import rzx.com.adultenglish.utils.SpUtils;
import rzx.com.adultenglish.utils.StatusBarUtils;
import rzx.com.adultenglish.utils.ToastUtils;

public class UnRegisterActivity extends BaseActivity{

    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    /**
     * Created in onSubscribe and shared with onNext and onError, which close it.
     */
    BasePopupView submitRegisterDialog;
    /**
     * Sent as the second argument of the unregister request.
     */
    private String phoneNum = null;

    @Override
    protected int initLayoutId() {
        return R.layout.activity_unregister;
    }

    @Override
    protected void initStatusBar() {
        StatusBarUtils.setStatusBar(this, true, true);
    }

    @Override
    protected void initViewConfig() {
        setSupportActionBar(mToolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle("注销账户");
            actionBar.setDisplayHomeAsUpEnabled(true);
        }



    }

    /**
     * Call from the main thread: onSubscribe runs on the subscribing thread and shows the popup
     * there, while subscribeOn only moves the network work.
     */
    public void submitUnRegister() {


        getOneApi()
                .unRegisterUser(SpUtils.getPrDeviceId(),phoneNum)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResult<Boolean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // dismissOnTouchOutside(false) keeps the loading popup up until the
                        // request answers.
                        submitRegisterDialog = new XPopup.Builder(UnRegisterActivity.this)
                                .hasShadowBg(false)
                                .dismissOnTouchOutside(false)
                                .asLoading()
                                .show();

                    }

                    @Override
                    public void onNext(HttpResult<Boolean> booleanHttpResult) {
                        // The response is acted on only while the popup is still showing; if it is
                        // already dismissed, nothing below runs.
                        if (submitRegisterDialog != null && !submitRegisterDialog.isDismiss()) {
                            // dismissWith runs the lambda after the popup has closed, so
                            // navigation or the toast happen once it is gone.
                            submitRegisterDialog.dismissWith(() -> {
                                //如果注销成功
                                if (booleanHttpResult.getStatus() == 200&&booleanHttpResult.getResult()) {
                                    // Navigation happens only when clearSpData reports true; when
                                    // it returns false the screen stays as it is with no message.
                                    if(SpUtils.clearSpData()){
                                        // Everything tracked is finished first, so the welcome
                                        // screen is the only activity started afterwards.
                                        ActivityUtils.getInstance().finishAllActivity();
                                        startActivity(new Intent(UnRegisterActivity.this, WelcomeActivity.class));

                                    }
                                } else {
                                    // The default text is kept when the server message is null or
                                    // empty, since TextUtils.isEmpty covers both.
                                    String msg = "注销失败";
                                    if (!TextUtils.isEmpty(booleanHttpResult.getMessage())) {
                                        msg = booleanHttpResult.getMessage();
                                    }
                                    ToastUtils.showShort(UnRegisterActivity.this, msg);
                                }
                            });
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The popup is closed only if still showing, but the failure toast is
                        // shown either way.
                        if (submitRegisterDialog != null && !submitRegisterDialog.isDismiss()) {
                            submitRegisterDialog.dismiss();
                        }
                        ToastUtils.showShort(UnRegisterActivity.this, "注销失败");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

}
