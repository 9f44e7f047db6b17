/*
 * Second step of password reset. It reads the phone number passed in the arguments and checks that
 * the two password fields are filled, at least six trimmed characters long and equal. It then
 * posts the trimmed password together with the phone number. A 200 response finishes the activity,
 * 503 opens a dialog whose button also finishes it, and other statuses show a toast.
 */
package rzx.com.adultenglish.activity.forget;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.OnClick;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import rzx.com.adultenglish.R;
import rzx.com.adultenglish.base.BaseFragment;
import rzx.com.adultenglish.bean.HttpResult;
import rzx.com.adultenglish.bean.SetPasswordBackBean;
import rzx.com.adultenglish.utils.SpUtils;
import rzx.com.adultenglish.utils.ToastUtils;

public class Forget2Fragment extends BaseFragment {

    @BindView(R.id.et_psw1)
    EditText etPsw1;
    @BindView(R.id.et_psw2)
    EditText etPsw2;

    BasePopupView setPasswordDialog = null;
    /**
     * Stays null when the arguments are missing or hold an empty string. In that case the button
     * click returns without sending anything.
     */
    private String phoneNum = null;

    @Override
    protected void initViewConfig() {
        super.initViewConfig();
        if (getArguments() != null) {
            if (!TextUtils.isEmpty(getArguments().getString(ForgetActivity.TAG_PHONENUM))) {
                phoneNum = getArguments().getString(ForgetActivity.TAG_PHONENUM);
            }
        }
    }

    @Override
    protected int initLayoutId() {
        return R.layout.fragment_register2;
    }

    @Override
    protected void loadNetData() {

    }

    @OnClick({R.id.btn_register})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_register:
                // Emptiness is tested on the trimmed first field but the untrimmed second field,
                // so a second field holding only spaces passes here. It then fails the length
                // check below, which trims both.
                if (TextUtils.isEmpty(etPsw1.getText().toString().trim()) || TextUtils.isEmpty(etPsw2.getText().toString())) {
                    ToastUtils.showShort(getActivity(), "密码不能为空");
                    return;
                }
                // Both trimmed values must reach 6 characters, e.g. "12345 " trims to 5 and is
                // rejected.
                if ((etPsw1.getText().toString().trim().length() < 6) || (etPsw2.getText().toString().trim().length() < 6)) {
                    ToastUtils.showShort(getActivity(), "请输入6-16位密码");
                    return;
                }
                // The comparison uses trimmed text, so "abc123" and "abc123 " count as equal.
                if (etPsw1.getText().toString().trim() != null && !etPsw1.getText().toString().trim().equals(etPsw2.getText().toString().trim())) {
                    ToastUtils.showShort(getActivity(), "两次输入的密码不一致");
                } else if (etPsw1.getText().toString().trim() != null && etPsw1.getText().toString().trim().equals(etPsw2.getText().toString().trim())) {
                    if (TextUtils.isEmpty(phoneNum)) {
                        return;
                    }
                    setPassword();
                }
                break;
        }
    }

    public void setPassword() {
        // Sends the trimmed first password, so surrounding spaces never reach the server.
        getOneApi().postSetPassword(SpUtils.getPrDeviceId(), phoneNum, etPsw1.getText().toString().trim(), "")
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResult<SetPasswordBackBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // The subscription is not kept anywhere, so its callbacks can arrive after
                        // the fragment has left its activity.
                        setPasswordDialog = new XPopup.Builder(getActivity()).hasShadowBg(false)
                                .dismissOnTouchOutside(false)
                                .asLoading().show();
                    }

                    @Override
                    public void onNext(HttpResult<SetPasswordBackBean> setPasswordBackBeanHttpResult) {
                        // Returns early when the fragment is no longer attached, which prevents
                        // using a null activity for the popup or the toast.
                        if (getActivity() == null) return;
                        if (setPasswordDialog != null && setPasswordDialog.isShow()) {
                            setPasswordDialog.dismiss();
                        }
                        // Both the success branch and the 503 dialog's button end by finishing the
                        // hosting activity, which also removes step one.
                        if (setPasswordBackBeanHttpResult.getStatus() == 200) {
                            ToastUtils.showShort(getActivity(), "重置成功！");
                            getActivity().finish();
                        } else if (setPasswordBackBeanHttpResult.getStatus() == 503) {
                            new AlertDialog.Builder(getActivity()).setTitle("提示")
                                    .setMessage(TextUtils.isEmpty(setPasswordBackBeanHttpResult.getMessage()) ? "未注册用户" : setPasswordBackBeanHttpResult.getMessage()).setCancelable(false)
                                    .setPositiveButton("去注册", (dialog, which) -> {
                                        getActivity().finish();
                                    }).show();
                        } else {
                            ToastUtils.showShort(getActivity(), "暂无数据");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (getActivity() == null) return;
                        if (setPasswordDialog != null && setPasswordDialog.isShow()) {
                            setPasswordDialog.dismiss();
                        }
                        ToastUtils.showShort(getActivity(), "请求失败");
                    }

                    @Override
                    public void onComplete() {


                    }
                });
    }
}
