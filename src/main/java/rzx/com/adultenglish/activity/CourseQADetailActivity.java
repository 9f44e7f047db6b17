/*
 * Shows one course question and lets the user post an answer to it. The question and its course
 * are read from Intent extras under KEY_QALISTBEAN and KEY_COURSEBEAN. The screen shows the
 * asker's avatar, name and date, the URL-decoded question text, an answer count and the answer
 * list. The reply box is shown only when the course's getCanQa value is 1. Sending a reply shows a
 * loading popup while replyQuestion posts it. On success the screen posts a ReplyQAASuccessEvent
 * on the default EventBus and then closes.
 */
package rzx.com.adultenglish.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.greenrobot.eventbus.EventBus;

import rzx.com.adultenglish.R;
import rzx.com.adultenglish.adapter.CourseQADetailRecyclerAdapter;
import rzx.com.adultenglish.base.BaseActivity;
import rzx.com.adultenglish.bean.CourseInfoBean;
import rzx.com.adultenglish.bean.HttpResult;
import rzx.com.adultenglish.bean.PublishBackBean;
import rzx.com.adultenglish.eventBus.ReplyQAASuccessEvent;
import rzx.com.adultenglish.utils.SpUtils;
import rzx.com.adultenglish.utils.StatusBarUtils;
import rzx.com.adultenglish.utils.ToastUtils;
import rzx.com.adultenglish.widget.FitHeightRecyclerView;

public class CourseQADetailActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    Toolbar mToolBar;
    @BindView(R.id.icon)
    ImageView icon;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.date)
    TextView date;
    @BindView(R.id.question)
    TextView question;
    @BindView(R.id.answerNum)
    TextView answerNum;
    @BindView(R.id.recyclerView)
    FitHeightRecyclerView recyclerView;
    @BindView(R.id.layout_input)
    LinearLayout layoutInput;
    @BindView(R.id.et_input_answer)
    EditText etInputAnswer;
    @BindView(R.id.tv_reply)
    TextView tvReply;


    /**
     * Intent extra key for the Serializable question bean.
     */
    public static final String KEY_QALISTBEAN = "key_qalistbean";
    /**
     * Intent extra key for the Serializable course bean, which decides whether replying is
     * allowed.
     */
    public static final String KEY_COURSEBEAN = "key_coursebean";

    private CourseInfoBean mCourseInfoBean = null;
    private CourseInfoBean.QaListBean mQAListBean = null;

    @Override
    protected void initStatusBar() {
        StatusBarUtils.setStatusBar(this, true, true);
    }

    @Override
    protected int initLayoutId() {
        return R.layout.activity_course_qa_detail;
    }

    @Override
    protected void initViewConfig() {
        super.initViewConfig();
        setSupportActionBar(mToolBar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle("问答详情");
        }

        // With no extras the screen shows a toast and stays empty, and mQAListBean stays null.
        if (getIntent() == null || getIntent().getExtras() == null) {
            ToastUtils.showShort(this, "加载数据出错");
            return;
        }
        // Both extras are read as Serializable. The code below uses both beans without null
        // checks, so a caller must supply both.
        mQAListBean = (CourseInfoBean.QaListBean) getIntent().getExtras().getSerializable(KEY_QALISTBEAN);
        mCourseInfoBean = (CourseInfoBean) getIntent().getExtras().getSerializable(KEY_COURSEBEAN);

        // An empty avatar URL falls back to the default drawable, which also shows while loading;
        // the image is cropped to a circle.
        Glide.with(this).load(!TextUtils.isEmpty(mQAListBean.getAccount().getHeadPic()) ? (mQAListBean.getAccount().getHeadPic()) : (R.drawable.icon_default_headpic))
                .apply(RequestOptions
                        .circleCropTransform()
                        .placeholder(R.drawable.icon_default_headpic))
                .into(icon);
        name.setText(!TextUtils.isEmpty(mQAListBean.getAccount().getNickName()) ? (mQAListBean.getAccount().getNickName()) : (""));
        // Keeps only the first ten characters of the creation time, so a non-empty value must be
        // at least ten characters long.
        date.setText(!TextUtils.isEmpty(mQAListBean.getCreateDateTime()) ? mQAListBean.getCreateDateTime().substring(0, 10) : (""));


        try {
            // The question content is URL-encoded and is decoded as UTF-8 before display.
            question.setText(URLDecoder.decode(mQAListBean.getContent(), "utf-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Counts the child answers, treating a null or empty list as 0; for example, three answers
        // gives "共3条用户回答".
        answerNum.setText("共" + ((mQAListBean.getChildList() != null && !mQAListBean.getChildList().isEmpty()) ? (mQAListBean.getChildList().size()) : (0)) + "条用户回答");
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // Turns off this list's own nested scrolling, so the fit-height list does not scroll
        // separately from the rest of the page.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(new CourseQADetailRecyclerAdapter(this, mQAListBean.getChildList()));

        //刷新是否可回复状态
        if (mCourseInfoBean.getCanQa() == 1) {
            layoutInput.setVisibility(View.VISIBLE);
        } else {
            layoutInput.setVisibility(View.GONE);
        }
    }


    @OnClick({R.id.tv_reply})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_reply:
                // The trimmed text is checked, so a whitespace-only answer is rejected with a
                // toast and nothing is sent.
                if (TextUtils.isEmpty(etInputAnswer.getText().toString().trim())) {
                    ToastUtils.showShort(this, "不能发布空回复...");
                    return;
                }
                replyQuestion(etInputAnswer.getText().toString().trim());
                break;
        }
    }


    /**
     * Loading popup, created in onSubscribe and dismissed in onNext or onError before any other
     * handling.
     */
    BasePopupView publishDialog =null;

    /**
     * 回复问题
     *
     * @param comment 回复内容
     */
    private void replyQuestion(String comment) {
        // Sends the device id, this question's id and the comment; every other argument is a fixed
        // literal.
        getOneApi().publishCommentOrReplyQA(SpUtils.getPrDeviceId(), "", "2", "2", mQAListBean.getId(), "", "", comment, "")
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResult<PublishBackBean>>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        // Shown as soon as the request is subscribed; it cannot be dismissed by
                        // tapping outside, so it stays up until the reply comes back.
                        publishDialog = new XPopup.Builder(CourseQADetailActivity.this)
                                .hasShadowBg(false)
                                .dismissOnTouchOutside(false)
                                .asLoading().setTitle("正在回复...").show();
                    }

                    @Override
                    public void onNext(HttpResult<PublishBackBean> httpResult) {
                        //隐藏加载框
                        if (publishDialog != null&&publishDialog.isShow()) publishDialog.dismiss();
                        // On status 200 the screen shows a toast, posts the refresh event and
                        // closes. Any other status leaves it open with the typed answer still
                        // there.
                        if (httpResult.getStatus() == 200) {
                            ToastUtils.showShort(CourseQADetailActivity.this, "回复成功");
                            //发送刷新数据事件
                            EventBus.getDefault().post(new ReplyQAASuccessEvent());
                            //关闭页面
                            finish();
                        } else {
                            ToastUtils.showShort(CourseQADetailActivity.this, "暂无数据");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        //隐藏加载框
                        if (publishDialog != null&&publishDialog.isShow()) publishDialog.dismiss();
                        // On a network or parsing error the typed answer stays in the box, so the
                        // user can send it again.
                        ToastUtils.showShort(CourseQADetailActivity.this, "请求失败");
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }


}
