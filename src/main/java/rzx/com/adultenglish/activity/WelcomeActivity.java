/*
 * Decides on launch whether the privacy prompt is needed, then whether the device still needs an
 * id, and finally hands over to MainActivity. loadNetData reads the stored consent flag and,
 * without it, shows a dialog that must be answered first. go2Next then checks the stored device
 * id: with one, MainActivity opens at once; without one, an anonymous registration runs on an IO
 * thread. Its reply is handled on the main thread and stores the id, the anonymous flag and a
 * login id before MainActivity opens.
 */
package rzx.com.adultenglish.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import rzx.com.adultenglish.R;
import rzx.com.adultenglish.base.BaseActivity;
import rzx.com.adultenglish.base.BaseApplication;
import rzx.com.adultenglish.bean.HttpResult;
import rzx.com.adultenglish.bean.RegisterBackBean;
import rzx.com.adultenglish.utils.SpUtils;
import rzx.com.adultenglish.utils.StatusBarUtils;
import rzx.com.adultenglish.utils.ToastUtils;

/**
 * Launcher. Asks once for the privacy consent (SpUtils flag "1", read by BaseApplication before
 * starting push), signs a device that has no id yet in anonymously, then opens MainActivity.
 */
public class WelcomeActivity extends BaseActivity {

    @BindView(R.id.root)
    RelativeLayout root;

    @Override
    protected void initStatusBar() {
        StatusBarUtils.setStatusBar(this, false, false);
    }

    @Override
    protected int initLayoutId() {
        return R.layout.activity_welcome;
    }

    @Override
    protected void loadNetData() {
        super.loadNetData();
        // Only the exact string "1" counts as consent; any other stored value, or none, shows the
        // dialog.
        if ("1".equals(SpUtils.getFlagIsAcceptPrivac())) {
            go2Next();
        } else {
            showPrivacyDialog();
        }
    }

    /**
     * Accepting stores the flag, sets push up as a start after consent does, and goes on;
     * refusing closes the app.
     */
    private void showPrivacyDialog() {
        // The dialog is not cancelable, so the back key and outside taps do nothing and one of the
        // two buttons must be pressed.
        new AlertDialog.Builder(this)
                .setTitle(R.string.screens_privacy_title)
                .setMessage(R.string.screens_privacy_message)
                .setCancelable(false)
                .setPositiveButton("同意", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The flag is written before push starts and navigation runs, so the next
                        // launch skips the dialog.
                        SpUtils.setFlagIsAcceptPrivac("1");
                        ((BaseApplication) getApplication()).initPushSDK();
                        go2Next();
                    }
                })
                .setNegativeButton("不同意", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                })
                .show();
    }

    private void go2Next() {
        // A non-empty stored device id skips the registration request entirely.
        if (TextUtils.isEmpty(SpUtils.getPrDeviceId())) {
            anonyMousRegister();
        } else {
            go2MainActivity();
        }
    }

    /**
     * First start: the server creates an anonymous account for this device and returns its id,
     * stored as LoginActivity stores a signed-in device, but flagged anonymous.
     */
    private void anonyMousRegister() {
        getOneApi().postAnonyMousRegisterWithoutImei(SpUtils.getPrDeviceId(), SpUtils.getDeviceBrand(), "android",
                SpUtils.getDeviceModel())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResult<RegisterBackBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(HttpResult<RegisterBackBean> result) {
                        // Success needs all three: status 200, a result, and a non-empty id.
                        // Otherwise the server message, or a fallback text, is toasted and the
                        // screen stays as it is, with no retry.
                        if (result.getStatus() == 200 && result.getResult() != null
                                && !TextUtils.isEmpty(result.getResult().getImei())) {
                            SpUtils.setPrDeviceId(result.getResult().getImei());
                            SpUtils.setAnonyMousBoolean(true);
                            // Same rule as LoginActivity: the largest of the comma-separated ids.
                            String tempId = "";
                            if (!TextUtils.isEmpty(result.getResult().getLoginInfo())) {
                                // The -1 limit keeps empty pieces, so "12,,30," yields four
                                // entries; empty ones are never chosen once tempId is set, and the
                                // result is "30". The comparison is numeric: for "9,10" the result
                                // is "10", where a string comparison would keep "9".
                                String[] ids = result.getResult().getLoginInfo().split(",", -1);
                                for (int i = 0; i < ids.length; i++) {
                                    if (TextUtils.isEmpty(tempId)) {
                                        tempId = ids[i];
                                    } else if (!TextUtils.isEmpty(ids[i]) && Long.valueOf(tempId) < Long.valueOf(ids[i])) {
                                        tempId = ids[i];
                                    }
                                }
                            }
                            // All three values are stored before MainActivity starts.
                            SpUtils.setLoginId(tempId);
                            go2MainActivity();
                        } else {
                            ToastUtils.showShort(WelcomeActivity.this, TextUtils.isEmpty(result.getMessage()) ? "暂无数据" : result.getMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A network or parsing failure only shows a toast; the user stays on this
                        // screen.
                        ToastUtils.showShort(WelcomeActivity.this, "请求失败");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private void go2MainActivity() {
        // finish() removes this screen from the back stack, so Back from MainActivity does not
        // return to it.
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
