/*
 * Shows one feedback entry, with its type, content and replies, for the id passed in the launching
 * intent, and marks the entry read on the server if it is still unread. loadNetData runs
 * getFeedbackDetail, which shows a loading popup while the request runs and passes the reply to
 * setDataToView on the main thread. setDataToView fills the views and, for an unread entry, calls
 * setReadStatus. When setReadStatus succeeds, it posts RefreshFeedbackListEvent so that a
 * registered MyFeedbackActivity reloads its list. The detail request's Disposable is kept for
 * onDestroy, and requestDialog is shared by showDialog and hideDialog.
 */
package rzx.com.adultenglish.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;

import rzx.com.adultenglish.R;
import rzx.com.adultenglish.adapter.FeedbackReplyListAdapter;
import rzx.com.adultenglish.base.BaseActivity;
import rzx.com.adultenglish.bean.FeedbackDetailBean;
import rzx.com.adultenglish.bean.HttpResult;
import rzx.com.adultenglish.eventBus.RefreshFeedbackListEvent;
import rzx.com.adultenglish.utils.SpUtils;
import rzx.com.adultenglish.utils.StatusBarUtils;
import rzx.com.adultenglish.utils.ToastUtils;
import rzx.com.adultenglish.widget.FitHeightRecyclerView;

/**
 * 我的反馈详情页
 */
public class MyFeedbackDetailActivity extends BaseActivity {

    /**
     * Intent extra key for the feedback id. MyFeedbackActivity writes it and initViewConfig reads
     * it.
     */
    public static final String KEY_FEEDBACKID = "key_feedbackid";

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.root)
    LinearLayout root;
    @BindView(R.id.tv_feedback_type)
    TextView tvFeedbackType;
    @BindView(R.id.tv_feedback_content)
    TextView tvFeedbackContent;
    @BindView(R.id.recyclerView)
    FitHeightRecyclerView recyclerView;
    @BindView(R.id.tv_no_data)
    TextView tvNoDataTip;

    /**
     * Both the detail request and the mark-read request send this value.
     */
    private String feedbackId = "";
    /**
     * The loading popup currently or last shown. showDialog and hideDialog check its state before
     * acting.
     */
    private BasePopupView requestDialog = null;
    /**
     * Only the detail request is stored for cancellation.
     */
    private Disposable detailDisposable = null;

    @Override
    protected void initStatusBar() {
        StatusBarUtils.setStatusBar(this, true, true);
    }

    @Override
    protected int initLayoutId() {
        return R.layout.activity_my_feedback_detail;
    }

    @Override
    protected void initViewConfig() {
        super.initViewConfig();
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle("反馈详情");
        }

        if (getIntent() != null) {
            // Whatever this reads is what both requests send as the feedback id.
            feedbackId = getIntent().getExtras().getString(KEY_FEEDBACKID);
        }
    }

    @Override
    protected void loadNetData() {
        // Only the detail is fetched here. The mark-read request follows from setDataToView once
        // the entry is known to be unread.
        getFeedbackDetail();
    }

    @Override
    protected void onDestroy() {
        // Cancels the detail request if it is still running, so its callbacks do not touch the
        // destroyed views.
        if (detailDisposable != null) {
            detailDisposable.dispose();
        }
        super.onDestroy();
    }

    private void getFeedbackDetail() {
        // Sends the device id and feedback id on the IO scheduler and delivers the reply on the
        // main thread.
        getOneApi().getFeedbackContent(SpUtils.getPrDeviceId(), feedbackId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResult<FeedbackDetailBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Keeps the handle for onDestroy and shows the loading popup while the
                        // request runs.
                        detailDisposable = d;
                        showDialog();
                    }

                    @Override
                    public void onNext(HttpResult<FeedbackDetailBean> feedbackDetailBeanHttpResult) {
                        hideDialog();
                        // Only status 200 with a body fills the views. Otherwise a toast appears
                        // and the views stay as they were.
                        if (feedbackDetailBeanHttpResult.getStatus() == 200 && feedbackDetailBeanHttpResult.getResult() != null) {
                            setDataToView(feedbackDetailBeanHttpResult.getResult());
                        } else {
                            ToastUtils.showShort(MyFeedbackDetailActivity.this, "暂无数据");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The popup is also closed on failure, so a failed request does not leave
                        // it open.
                        hideDialog();
                        ToastUtils.showShort(MyFeedbackDetailActivity.this, "请求失败");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private void setDataToView(FeedbackDetailBean bean) {
        // Reveals the content container, if it is hidden, once there is data to show.
        if (root.getVisibility() != View.VISIBLE) {
            root.setVisibility(View.VISIBLE);
        }

        // Type codes 1, 2 and 3 map to fixed labels. Any other code, for example 0 or 4, leaves
        // the label blank.
        if (bean.getFeedType() == 1) {
            tvFeedbackType.setText("功能吐槽");
        } else if (bean.getFeedType() == 2) {
            tvFeedbackType.setText("系统故障");
        } else if (bean.getFeedType() == 3) {
            tvFeedbackType.setText("内容意见");
        } else {
            tvFeedbackType.setText("");
        }
        // Null or empty content shows as blank text.
        tvFeedbackContent.setText(TextUtils.isEmpty(bean.getContent()) ? "" : bean.getContent());

        // With no replies, the tip is shown. Otherwise a new adapter is built over this entry's
        // reply list.
        if (bean.getReplyList() == null || bean.getReplyList().isEmpty()) {
            recyclerView.setVisibility(View.GONE);
            tvNoDataTip.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            tvNoDataTip.setVisibility(View.GONE);
            recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
            recyclerView.setAdapter(new FeedbackReplyListAdapter(this, bean.getReplyList()));
        }

        // Status is boxed, so null is checked before comparing. A null status, or any value other
        // than 0, skips the mark-read call.
        if (bean.getStatus() != null && bean.getStatus() == 0) {
            //未读
            setReadStatus();
        }
    }

    private void setReadStatus() {
        // The subscription is not kept and errors are ignored, so a failed update leaves the entry
        // unread with no message.
        getOneApi().updateFeedbackStatus(SpUtils.getPrDeviceId(), feedbackId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(HttpResult httpResult) {
                        // Only a 200 reply posts the event that reloads MyFeedbackActivity's list.
                        if (httpResult.getStatus() == 200) {
                            EventBus.getDefault().post(new RefreshFeedbackListEvent());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private void showDialog() {
        // A new popup is built only when none is showing, so repeated calls do not stack popups.
        // It has no shadow and ignores touches outside it.
        if (requestDialog == null || !requestDialog.isShow()) {
            requestDialog = new XPopup.Builder(this)
                    .hasShadowBg(false)
                    .dismissOnTouchOutside(false)
                    .asLoading()
                    .show();
        }
    }

    private void hideDialog() {
        // Acts only on a popup that is showing; when nothing is showing, the call does nothing.
        if (requestDialog != null && requestDialog.isShow()) {
            requestDialog.dismiss();
        }
    }
}
