/*
 * Shows one question the user has answered, with the asker, the date, the question text and the
 * list of answers, and lets the user post a reply. initViewConfig reads the question id and the
 * answer id from the launching intent's extras. loadNetData fetches the detail by the question id,
 * and its observer fills the header and the list through setDataToView on the main thread. Tapping
 * reply checks the input and calls replyQuestion, which posts the text. On a 200 status it
 * broadcasts a success event and closes the page. The loading popups are kept in fields so that
 * each callback can dismiss them.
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
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.greenrobot.eventbus.EventBus;

import rzx.com.adultenglish.R;
import rzx.com.adultenglish.adapter.CourseQADetailRecyclerAdapter;
import rzx.com.adultenglish.base.BaseActivity;
import rzx.com.adultenglish.bean.HttpResult;
import rzx.com.adultenglish.bean.MyCommentQAListDetailBean;
import rzx.com.adultenglish.bean.PublishBackBean;
import rzx.com.adultenglish.eventBus.ReplyQAASuccessEvent;
import rzx.com.adultenglish.utils.SpUtils;
import rzx.com.adultenglish.utils.StatusBarUtils;
import rzx.com.adultenglish.utils.ToastUtils;
import rzx.com.adultenglish.widget.FitHeightRecyclerView;

/**
 * 我来回答的问题详情
 */
public class MyQAAListDetailActivity extends BaseActivity {

    /**
     * Extra keys the launcher uses to pass the question id and the answered item's id. Both are
     * read as strings in initViewConfig, and a missing key leaves the matching field null.
     */
    public static final String KEY_QA_ID = "key_qa_id";
    public static final String KEY_QAA_ID = "key_qaa_id";

    @BindView(R.id.toolbar)
    Toolbar mToolBar;
    @BindView(R.id.recyclerView)
    FitHeightRecyclerView recyclerView;
    @BindView(R.id.et_input_answer)
    EditText etInputAnswer;
    @BindView(R.id.tv_reply)
    TextView tvReply;
    @BindView(R.id.layout_input)
    LinearLayout layoutInput;
    @BindView(R.id.root)
    LinearLayout root;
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

    /**
     * These stay null unless the intent carries extras. The detail request and the reply both send
     * these values as they are.
     */
    private String mQAId = null;
    private String mQAAId = null;

    //请求数据的弹框
    BasePopupView getDataDialog = null;
    //发布回复的弹框
    BasePopupView publishDialog = null;
    //页面请求的订阅，销毁时取消
    private final CompositeDisposable mDisposables = new CompositeDisposable();

    @Override
    protected void onDestroy() {
        // Disposing the container cancels any pending detail request, so its callbacks no longer
        // touch views or show toasts after the activity is gone. Any disposable added afterwards
        // is disposed at once.
        mDisposables.dispose();
        super.onDestroy();
    }

    @Override
    protected void initStatusBar() {
        StatusBarUtils.setStatusBar(this, true, true);
    }

    @Override
    protected int initLayoutId() {
        return R.layout.activity_my_qaa_list_detail;
    }

    @Override
    protected void initViewConfig() {
        super.initViewConfig();
        setSupportActionBar(mToolBar);
        ActionBar actionBar = getSupportActionBar();
        if (null != actionBar) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle("我来回答详情");
        }
        // Both the intent and its extras are checked because getExtras returns null when no extras
        // were put. In that case the ids stay null.
        if (null != getIntent() && null != getIntent().getExtras()) {
            mQAId = getIntent().getExtras().getString(KEY_QA_ID);
            mQAAId = getIntent().getExtras().getString(KEY_QAA_ID);
        }
    }

    @Override
    protected void loadNetData() {
        super.loadNetData();
        // The request runs on a new thread and its results arrive on the main thread, so the
        // callbacks below can change views directly. It sends mQAId as read in initViewConfig; if
        // that had not run yet, the id would be null.
        getOneApi().postCommentQADetail(SpUtils.getPrDeviceId(), mQAId)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResult<MyCommentQAListDetailBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Registering the disposable here lets onDestroy cancel the request. The
                        // loading popup has no shadow and cannot be closed by tapping outside, so
                        // it stays up until onNext or onError dismisses it.
                        mDisposables.add(d);
                        getDataDialog = new XPopup.Builder(MyQAAListDetailActivity.this).hasShadowBg(false).dismissOnTouchOutside(false)
                                .asLoading().show();
                    }

                    @Override
                    public void onNext(HttpResult<MyCommentQAListDetailBean> result) {
                        if (getDataDialog != null && getDataDialog.isShow()) {
                            getDataDialog.dismiss();
                        }
                        // Only a 200 status with a non-null body fills the page. Any other status
                        // leaves the views as they are and just shows a failure toast.
                        if (result.getStatus() == 200 && result.getResult() != null) {
                            setDataToView(result.getResult());
                        } else {
                            ToastUtils.showShort(MyQAAListDetailActivity.this, "请求失败");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On a network or parsing failure the popup is closed and a toast is
                        // shown. Then setDataToView(null) makes the content area invisible while
                        // keeping its space.
                        if (getDataDialog != null && getDataDialog.isShow()) {
                            getDataDialog.dismiss();
                        }
                        ToastUtils.showShort(MyQAAListDetailActivity.this, "请求失败");
                        //填写空数据
                        setDataToView(null);
                    }

                    @Override
                    public void onComplete() {

                    }

                });
    }

    /**
     * Binds one detail record to the header and the answer list. A null record makes the root
     * invisible and returns; otherwise the root is shown again before the fields are set. An empty
     * avatar URL loads the default drawable, cropped to a circle. The date keeps the first ten
     * characters of the creation time, so a non-empty value needs at least ten; an empty value
     * shows blank.
     */
    private void setDataToView(MyCommentQAListDetailBean myCommentQAListDetailBean) {
        if (null == myCommentQAListDetailBean) {
            root.setVisibility(View.INVISIBLE);
            return;
        } else {
            root.setVisibility(View.VISIBLE);
        }
        //头像
        Glide.with(this).load(TextUtils.isEmpty(myCommentQAListDetailBean.getAccount().getHeadPic()) ? R.drawable.icon_default_headpic : myCommentQAListDetailBean.getAccount().getHeadPic())
                .apply(RequestOptions.circleCropTransform().placeholder(R.drawable.icon_default_headpic))
                .into(icon);
        //xxxxxx用户昵称
        name.setText(TextUtils.isEmpty(myCommentQAListDetailBean.getAccount().getNickName()) ? "" : myCommentQAListDetailBean.getAccount().getNickName());
        //时间
        date.setText(TextUtils.isEmpty(myCommentQAListDetailBean.getCreateDateTime()) ? "" : myCommentQAListDetailBean.getCreateDateTime().substring(0, 10));
        //具体问题内容
        try {
            // URLDecoder turns percent escapes back into characters and '+' into spaces, so a
            // stored 'how%20are+you' shows as 'how are you'. UTF-8 is always supported, so the
            // catch only prints a stack trace.
            question.setText(URLDecoder.decode(myCommentQAListDetailBean.getContent(), "utf-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        //共N条用户回答
        answerNum.setText("共" + (null == myCommentQAListDetailBean.getChildList() || myCommentQAListDetailBean.getChildList().isEmpty() ? 0 : myCommentQAListDetailBean.getChildList().size()) + "条用户回答");
        // The count above treats a null or empty child list as 0, and 3 answers show 共3条用户回答. The
        // list is laid out vertically with its own nested scrolling turned off. A new adapter is
        // built over the child list each time data is bound.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setNestedScrollingEnabled(false);
        CourseQADetailRecyclerAdapter adapter = new CourseQADetailRecyclerAdapter(this, myCommentQAListDetailBean.getChildList());
        recyclerView.setAdapter(adapter);
    }

    /**
     * Only the reply button is wired here. The input is trimmed first, so whitespace-only text
     * counts as empty and is rejected with a toast; otherwise the trimmed text is sent.
     */
    @OnClick({R.id.tv_reply,})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_reply:
                if (TextUtils.isEmpty(etInputAnswer.getText().toString().trim())) {
                    ToastUtils.showShort(this, "不能发布空回复...");
                } else {
                    replyQuestion(etInputAnswer.getText().toString().trim());
                }
                break;
        }
    }

    /**
     * Posts the reply for mQAId and mQAAId with the given text; the other arguments are fixed
     * literals. While the request runs, the popup shows a 正在回复 title and cannot be closed by
     * tapping outside.
     */
    private void replyQuestion(String content) {
        getOneApi().publishCommentOrReplyQA(SpUtils.getPrDeviceId(), "", "2", "2", mQAId, mQAAId, "", content, "")
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResult<PublishBackBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        publishDialog = new XPopup.Builder(MyQAAListDetailActivity.this).hasShadowBg(false).dismissOnTouchOutside(false)
                                .asLoading()
                                .setTitle("正在回复...")
                                .show();
                    }

                    @Override
                    public void onNext(HttpResult<PublishBackBean> result) {
                        if (publishDialog != null && publishDialog.isShow()) {
                            publishDialog.dismiss();
                        }
                        // On a 200 status a toast confirms the reply, a ReplyQAASuccessEvent goes
                        // to the default EventBus for any registered subscribers, and finish
                        // closes the page. Any other status keeps the page and the typed text so
                        // the user can try again.
                        if (result.getStatus() == 200) {
                            //回复成功，关闭页面
                            ToastUtils.showShort(MyQAAListDetailActivity.this, "回复成功");
                            //发送回复成功事件
                            EventBus.getDefault().post(new ReplyQAASuccessEvent());
                            finish();
                        } else {
                            ToastUtils.showShort(MyQAAListDetailActivity.this, "请求失败");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed request only closes the popup and shows a toast, so the page
                        // and its input stay as they were.
                        if (publishDialog != null && publishDialog.isShow()) {
                            publishDialog.dismiss();
                        }
                        ToastUtils.showShort(MyQAAListDetailActivity.this, "请求失败");
                    }

                    @Override
                    public void onComplete() {

                    }

                });
    }
}
