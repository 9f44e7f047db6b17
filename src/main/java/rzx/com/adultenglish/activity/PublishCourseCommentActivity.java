/*
 * Collects a score and text for a bought course and sends them as a review. initViewConfig reads
 * the order and course ids from the extras. The publish click checks the input before calling
 * publishComment. The reply closes the loading popup; success shows a toast, posts the event and
 * finishes, and failure shows a toast and keeps the screen open for another try.
 */
package rzx.com.adultenglish.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;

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
import rzx.com.adultenglish.eventBus.PublishCommentSuccessEvent;
import rzx.com.adultenglish.utils.SpUtils;
import rzx.com.adultenglish.utils.StatusBarUtils;
import rzx.com.adultenglish.utils.ToastUtils;

/**
 * Review of a bought course: a score of 1 to 5 and a text. Extras "key_order_id" (the order) and
 * "key_cid" (the course). Success posts PublishCommentSuccessEvent so the lists reload.
 */
public class PublishCourseCommentActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.rating_bar)
    RatingBar ratingBar;
    @BindView(R.id.et_content)
    EditText etContent;

    /**
     * Keys callers use to put the order and course ids into the extras.
     */
    public static final String KEY_ORDER_ID = "key_order_id";
    public static final String KEY_CID = "key_cid";

    /**
     * Both fields stay empty strings when the extras are missing, and are sent as they are.
     */
    private String orderId = "";
    private String cid = "";
    /**
     * Opened when the request subscribes and closed by its reply or error.
     */
    private BasePopupView publishDialog = null;

    @Override
    protected int initLayoutId() {
        return R.layout.activity_publish_course_comment;
    }

    @Override
    protected void initStatusBar() {
        StatusBarUtils.setStatusBar(this, true, true);
    }

    @Override
    protected void initViewConfig() {
        super.initViewConfig();
        if (getIntent() != null && getIntent().getExtras() != null) {
            orderId = getIntent().getExtras().getString(KEY_ORDER_ID, "");
            cid = getIntent().getExtras().getString(KEY_CID, "");
        }
        setSupportActionBar(toolbar);
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
            ab.setTitle("发表评价");
        }
    }

    @OnClick({R.id.tv_publish})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_publish:
                // Text is trimmed, so whitespace alone counts as empty and is rejected.
                if (TextUtils.isEmpty(etContent.getText().toString().trim())) {
                    ToastUtils.showShort(this, "不能发布空评价...");
                    return;
                }
                // A rating below 1, the untouched value 0 for example, is refused before any
                // request is made.
                if (ratingBar.getRating() < 1) {
                    ToastUtils.showShort(this, "请给课程评分");
                    return;
                }
                // The cast drops any fraction: a rating of 3.5 is sent as "3".
                publishComment(String.valueOf((int) ratingBar.getRating()), etContent.getText().toString().trim());
                break;
        }
    }

    /**
     * serviceType "1" is a course review and type "1" a new post (a reply to a question is "2",
     * "2" in CourseQADetailActivity).
     */
    private void publishComment(String score, String content) {
        // Work runs on a new thread and replies come back on the main thread; the trimmed text and
        // the whole-number score go in with the ids read at start.
        getOneApi().publishCommentOrReplyQA(SpUtils.getPrDeviceId(), orderId, "1", "1", cid, "", score, content, "")
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResult<PublishBackBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        publishDialog = new XPopup.Builder(PublishCourseCommentActivity.this)
                                .hasShadowBg(false)
                                .dismissOnTouchOutside(false)
                                .asLoading().show();
                    }

                    @Override
                    public void onNext(HttpResult<PublishBackBean> httpResult) {
                        // The popup closes first so the toast and the finish happen without it.
                        if (publishDialog != null && publishDialog.isShow()) publishDialog.dismiss();
                        // Only status 200 counts as success; any other status shows the server's
                        // message, or a generic one when that is empty.
                        if (httpResult.getStatus() == 200) {
                            ToastUtils.showShort(PublishCourseCommentActivity.this, "评价成功");
                            EventBus.getDefault().post(new PublishCommentSuccessEvent());
                            finish();
                        } else {
                            ToastUtils.showShort(PublishCourseCommentActivity.this, TextUtils.isEmpty(httpResult.getMessage()) ? "请求失败" : httpResult.getMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Network or parse failures show a generic toast and keep the screen and
                        // its input for a retry.
                        if (publishDialog != null && publishDialog.isShow()) publishDialog.dismiss();
                        ToastUtils.showShort(PublishCourseCommentActivity.this, "请求失败");
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
}
