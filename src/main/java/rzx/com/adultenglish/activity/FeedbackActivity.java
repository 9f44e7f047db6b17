/*
 * Feedback form with a text box and three type choices that posts the entry to the server. The
 * submit button runs submit(), which checks that text was entered and a type chosen, then maps the
 * checked button to "1", "2" or "3". It sends that with the stored device id through getOneApi().
 * A loading popup is opened when the request subscribes and closed when the result or an error
 * arrives. A status of 200 shows a thank-you toast and closes the screen; anything else leaves the
 * form filled in.
 */
package rzx.com.adultenglish.activity;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;

import butterknife.BindView;
import butterknife.OnClick;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import rzx.com.adultenglish.R;
import rzx.com.adultenglish.base.BaseActivity;
import rzx.com.adultenglish.bean.HttpResult;
import rzx.com.adultenglish.utils.SpUtils;
import rzx.com.adultenglish.utils.StatusBarUtils;
import rzx.com.adultenglish.utils.ToastUtils;

public class FeedbackActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.et_content)
    EditText etContent;
    @BindView(R.id.rb_1)
    RadioButton radioBtn1;
    @BindView(R.id.rb_2)
    RadioButton radioBtn2;
    @BindView(R.id.rb_3)
    RadioButton radioBtn3;

    /**
     * Loading popup created in onSubscribe; it stays null until the first submit, so both result
     * paths check it before dismissing.
     */
    BasePopupView dialog = null;

    @Override
    protected void initStatusBar() {
        StatusBarUtils.setStatusBar(this,true,true);
    }

    @Override
    protected int initLayoutId() {
        return R.layout.activity_feedback;
    }

    /**
     * Nothing is fetched when the screen opens; the only request in this class is the submit call.
     */
    @Override
    protected void loadNetData() {

    }

    @Override
    protected void initViewConfig() {
        super.initViewConfig();
        // The toolbar is installed as the action bar first, so getSupportActionBar returns it and
        // can show the up arrow and title.
        setSupportActionBar(toolbar);
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
            ab.setTitle("反馈");
        }
    }

    @OnClick({R.id.btn_submit})
    public void onClick(View view) {
        // Only btn_submit is bound in the OnClick annotation, so this switch has a single case.
        switch (view.getId()){
            case R.id.btn_submit:
                submit();
                break;
        }
    }

    private void submit() {
        // Empty text is checked before the type, so a blank form reports the missing content
        // first.
        if (TextUtils.isEmpty(etContent.getText().toString())){
            ToastUtils.showShort(this,"内容不能为空");
        }else if (!radioBtn1.isChecked() && !radioBtn2.isChecked()&&!radioBtn3.isChecked()){
            ToastUtils.showShort(this,"请选择反馈类型");
        }else {
            // Each later check overwrites the earlier one, so if more than one were checked rb_3
            // wins over rb_2 and rb_2 over rb_1; rb_2 alone gives "2".
            String feedbackType = null;
            if (radioBtn1.isChecked()){
                feedbackType = "1";
            }
            if (radioBtn2.isChecked()){
                feedbackType = "2";
            }
            if (radioBtn3.isChecked()){
                feedbackType = "3";
            }
            // The request runs on a new thread and its callbacks run on the main thread, so they
            // can touch the popup, toast and finish().
            getOneApi().postFeedback(SpUtils.getPrDeviceId(),feedbackType,etContent.getText().toString())
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<HttpResult<Object>>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            // The popup has no shadow and ignores outside touches, so it cannot be
                            // closed by tapping outside while the request runs.
                            dialog = new XPopup.Builder(FeedbackActivity.this)
                                    .hasShadowBg(false) // 去掉半透明背景
                                    .dismissOnTouchOutside(false) // 触摸外面消失失败
                                    .asLoading().show();
                        }

                        @Override
                        public void onNext(HttpResult<Object> value) {
                            if (dialog !=null && dialog.isShow()){
                                dialog.dismiss();
                            }
                            // Only status 200 counts as success; finish() closes the form after
                            // the thank-you toast, while any other status keeps the entered text.
                            if (value.getStatus() == 200){
                                ToastUtils.showShort(FeedbackActivity.this,"感谢您的反馈，对我们非常重要！");
                                finish();
                            }else {
                                ToastUtils.showShort(FeedbackActivity.this,"暂无数据");
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            if (dialog !=null && dialog.isShow()){
                                dialog.dismiss();
                            }
                            // A failed request keeps the form open, so the user can submit again.
                            ToastUtils.showShort(FeedbackActivity.this,"请求失败");
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
    }
}
