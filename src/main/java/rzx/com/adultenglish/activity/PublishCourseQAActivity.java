/*
 * Lets the user post a question on one course. The course id comes from the launching intent. The
 * publish button checks the text and sends it through publishCommentOrReplyQA while a loading
 * popup covers the wait. On a 200 status it toasts, posts PublishQASuccessEvent on the default
 * EventBus and closes. Any other status, or an error, only dismisses the popup and shows a toast,
 * so the typed text stays in place for another try.
 */
package rzx.com.adultenglish.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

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
import rzx.com.adultenglish.bean.PublishBackBean;
import rzx.com.adultenglish.eventBus.PublishQASuccessEvent;
import rzx.com.adultenglish.utils.SpUtils;
import rzx.com.adultenglish.utils.StatusBarUtils;
import rzx.com.adultenglish.utils.ToastUtils;

/**
 * Asks a question on a course (extra "key_cid"). Success posts PublishQASuccessEvent so the
 * course's Q&A list reloads.
 */
public class PublishCourseQAActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.et_content)
    EditText etContent;

    public static final String KEY_CID = "key_cid";

    /**
     * Stays empty when the intent has no extras or no "key_cid"; publishQuestion still sends it,
     * so the request then carries an empty course id.
     */
    private String cid = "";
    /**
     * Created in onSubscribe of each request and dismissed by whichever of onNext or onError
     * arrives.
     */
    private BasePopupView publishDialog = null;

    @Override
    protected int initLayoutId() {
        return R.layout.activity_publish_course_qa;
    }

    @Override
    protected void initStatusBar() {
        StatusBarUtils.setStatusBar(this, true, true);
    }

    @Override
    protected void initViewConfig() {
        super.initViewConfig();
        if (getIntent() != null && getIntent().getExtras() != null) {
            cid = getIntent().getExtras().getString(KEY_CID, "");
        }
        setSupportActionBar(toolbar);
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
            ab.setTitle("我要提问");
        }
    }

    @OnClick({R.id.tv_publish})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_publish:
                // The text is trimmed before the check, so a text of only spaces counts as empty;
                // the same trimmed text is what gets sent.
                if (TextUtils.isEmpty(etContent.getText().toString().trim())) {
                    ToastUtils.showShort(this, "不能发布空问题...");
                    return;
                }
                publishQuestion(etContent.getText().toString().trim());
                break;
        }
    }

    /**
     * serviceType "2" is course Q&A and type "1" a new question (a reply is "2", "2" in
     * CourseQADetailActivity).
     */
    private void publishQuestion(String content) {
        // The call runs on a new thread and its results come back on the main thread, because
        // onNext shows toasts and finishes the activity.
        getOneApi().publishCommentOrReplyQA(SpUtils.getPrDeviceId(), "", "2", "1", cid, "", "", content, "")
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResult<PublishBackBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        publishDialog = new XPopup.Builder(PublishCourseQAActivity.this)
                                .hasShadowBg(false)
                                .dismissOnTouchOutside(false)
                                .asLoading().show();
                    }

                    @Override
                    public void onNext(HttpResult<PublishBackBean> httpResult) {
                        // Dismissed first, so the popup closes on both the success and the failure
                        // branch.
                        if (publishDialog != null && publishDialog.isShow()) publishDialog.dismiss();
                        if (httpResult.getStatus() == 200) {
                            ToastUtils.showShort(PublishCourseQAActivity.this, "提问成功");
                            // The event carries no data; listeners learn only that some question
                            // was posted, and it goes out before the screen closes.
                            EventBus.getDefault().post(new PublishQASuccessEvent());
                            finish();
                        } else {
                            // Falls back to the generic failure text when the server sends an
                            // empty message.
                            ToastUtils.showShort(PublishCourseQAActivity.this, TextUtils.isEmpty(httpResult.getMessage()) ? "请求失败" : httpResult.getMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (publishDialog != null && publishDialog.isShow()) publishDialog.dismiss();
                        ToastUtils.showShort(PublishCourseQAActivity.this, "请求失败");
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
}
