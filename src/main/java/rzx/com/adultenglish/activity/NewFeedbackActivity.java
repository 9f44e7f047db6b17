/*
 * Builds a feedback form with a text box and three type choices, and posts it to the server.
 * submit first checks that content is non-empty and that one type is chosen, then sends the device
 * id, type code and text. A loading popup is shown during the request. On status 200 the screen
 * sends a RefreshFeedbackListEvent over EventBus and closes, and on any other status or an error
 * it shows a toast.
 */
package rzx.com.adultenglish.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;

import rzx.com.adultenglish.R;
import rzx.com.adultenglish.base.BaseActivity;
import rzx.com.adultenglish.bean.HttpResult;
import rzx.com.adultenglish.eventBus.RefreshFeedbackListEvent;
import rzx.com.adultenglish.utils.SpUtils;
import rzx.com.adultenglish.utils.StatusBarUtils;
import rzx.com.adultenglish.utils.ToastUtils;

public class NewFeedbackActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.rb_1)
    RadioButton radioBtn1;
    @BindView(R.id.rb_2)
    RadioButton radioBtn2;
    @BindView(R.id.rb_3)
    RadioButton radioBtn3;
    @BindView(R.id.et_content)
    EditText etContent;

    @Override
    protected int initLayoutId() {
        return R.layout.activity_new_feedback;
    }

    @Override
    protected void initStatusBar() {
        StatusBarUtils.setStatusBar(this, true, true);
    }

    @Override
    protected void initViewConfig() {
        super.initViewConfig();

        setSupportActionBar(toolbar);
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
            ab.setTitle("新建反馈");
        }
    }

    @Override
    protected void loadNetData() {

    }

    @OnClick({R.id.btn_submit})
    public void onClick(View view) {
        if (view.getId() == R.id.btn_submit) {
            submit();
        }
    }

    private void submit() {
        // Only a truly empty string is rejected; text made only of spaces passes this check.
        if (TextUtils.isEmpty(etContent.getText().toString())) {
            ToastUtils.showShort(this, "内容不能为空");
            return;
        }

        // Content is checked before the type, so an empty form reports the content error first.
        if (!radioBtn1.isChecked() && !radioBtn2.isChecked() && !radioBtn3.isChecked()) {
            ToastUtils.showShort(this, "请选择反馈类型");
            return;
        }

        // If more than one button were checked, the later checks would win: "3" over "2" over "1".
        String feedbackType = null;
        if (radioBtn1.isChecked()) {
            feedbackType = "1";
        }

        if (radioBtn2.isChecked()) {
            feedbackType = "2";
        }

        if (radioBtn3.isChecked()) {
            feedbackType = "3";
        }
        getOneApi()
                .postFeedback(SpUtils.getPrDeviceId(), feedbackType, etContent.getText().toString())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResult<Object>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // The popup is created fresh for each submit and kept in the field so that
                        // both onNext and onError can close it.
                        dialog = new XPopup.Builder(NewFeedbackActivity.this)
                                .hasShadowBg(false)
                                .dismissOnTouchOutside(false)
                                .asLoading().show();
                    }

                    @Override
                    public void onNext(HttpResult<Object> t) {
                        if (dialog != null && dialog.isShow()) dialog.dismiss();

                        if (t.getStatus() == 200) {
                            ToastUtils.showShort(NewFeedbackActivity.this, "感谢您的反馈，对我们非常重要！");
                            // Screens subscribed to this event are expected to reload their
                            // feedback list before this one finishes.
                            EventBus.getDefault().post(new RefreshFeedbackListEvent());
                            finish();
                        } else {
                            // Any status other than 200 keeps the screen open with the text intact
                            // so the user can retry.
                            ToastUtils.showShort(NewFeedbackActivity.this, "暂无数据");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (dialog != null && dialog.isShow()) dialog.dismiss();
                        ToastUtils.showShort(NewFeedbackActivity.this, "请求失败");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    BasePopupView dialog = null;
}
