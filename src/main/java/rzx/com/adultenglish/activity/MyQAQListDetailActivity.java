/*
 * Shows the detail of one question the user asked: the asker's avatar, name and date, the question
 * text, and the list of answers, with no reply input. initViewConfig reads the question id from
 * the intent extras, and loadNetData requests the detail with it. The observer passes the result
 * to setDataToView on the main thread. The single request subscription is kept so that onDestroy
 * can cancel it.
 */
package rzx.com.adultenglish.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;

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

import rzx.com.adultenglish.R;
import rzx.com.adultenglish.adapter.CourseQADetailRecyclerAdapter;
import rzx.com.adultenglish.base.BaseActivity;
import rzx.com.adultenglish.bean.HttpResult;
import rzx.com.adultenglish.bean.MyCommentQAListDetailBean;
import rzx.com.adultenglish.utils.SpUtils;
import rzx.com.adultenglish.utils.StatusBarUtils;
import rzx.com.adultenglish.utils.ToastUtils;
import rzx.com.adultenglish.widget.FitHeightRecyclerView;

/**
 * 我的提问详情
 */
public class MyQAQListDetailActivity extends BaseActivity {

    /**
     * Extra key for the question id, the same string as MyQAAListDetailActivity.KEY_QA_ID. A
     * missing key leaves mQAId null.
     */
    public static final String KEY_QA_ID = "key_qa_id";

    @BindView(R.id.toolbar)
    Toolbar mToolBar;
    @BindView(R.id.recyclerView)
    FitHeightRecyclerView recyclerView;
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

    private String mQAId = null;

    //请求数据的弹框
    BasePopupView getDataDialog = null;

    /**
     * Holds the detail request's subscription, which is set in onSubscribe. It is null until then,
     * so onDestroy checks it before disposing.
     */
    private Disposable mDisposable = null;

    @Override
    protected void initStatusBar() {
        StatusBarUtils.setStatusBar(this, true, true);
    }

    @Override
    protected int initLayoutId() {
        return R.layout.activity_my_qaq_list_detail;
    }

    @Override
    protected void initViewConfig() {
        super.initViewConfig();
        setSupportActionBar(mToolBar);
        ActionBar actionBar = getSupportActionBar();
        if (null != actionBar) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle("我的提问详情");
        }
        // getExtras returns null when nothing was put, so both checks are needed before reading.
        if (null != getIntent() && null != getIntent().getExtras()) {
            mQAId = getIntent().getExtras().getString(KEY_QA_ID);
        }
    }

    @Override
    protected void loadNetData() {
        super.loadNetData();
        // The request runs on a new thread and delivers on the main thread, so the callbacks can
        // set views directly.
        getOneApi().postCommentQADetail(SpUtils.getPrDeviceId(), mQAId)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResult<MyCommentQAListDetailBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposable = d;
                        // The loading popup cannot be closed by tapping outside; it is dismissed
                        // in onNext or onError.
                        getDataDialog = new XPopup.Builder(MyQAQListDetailActivity.this).hasShadowBg(false).dismissOnTouchOutside(false)
                                .asLoading().show();
                    }

                    @Override
                    public void onNext(HttpResult<MyCommentQAListDetailBean> result) {
                        if (getDataDialog != null && getDataDialog.isShow()) {
                            getDataDialog.dismiss();
                        }
                        // A non-200 status or a null body only shows a toast; the content area
                        // keeps its current visibility.
                        if (result.getStatus() == 200 && result.getResult() != null) {
                            setDataToView(result.getResult());
                        } else {
                            ToastUtils.showShort(MyQAQListDetailActivity.this, "请求失败");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure the popup is closed and a toast is shown. Then
                        // setDataToView(null) hides the content while keeping its space.
                        if (getDataDialog != null && getDataDialog.isShow()) {
                            getDataDialog.dismiss();
                        }
                        ToastUtils.showShort(MyQAQListDetailActivity.this, "请求失败");
                        //填写空数据
                        setDataToView(null);
                    }

                    @Override
                    public void onComplete() {

                    }

                });
    }

    @Override
    protected void onDestroy() {
        // Disposing stops the pending request so that no callback touches views after destruction.
        // The isDisposed check skips a subscription that has already ended.
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }
        super.onDestroy();
    }

    /**
     * A null record hides the root and returns. Otherwise the avatar falls back to the default
     * drawable when its URL is empty, and the date keeps the first ten characters of the creation
     * time, so a non-empty value needs at least ten. The content is URL-decoded as UTF-8.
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
            // Decoding turns percent escapes into characters and '+' into spaces, so 'a%2Bb+c'
            // becomes 'a+b c'. UTF-8 is always available, so the catch only prints a stack trace.
            question.setText(URLDecoder.decode(myCommentQAListDetailBean.getContent(), "utf-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        //共N条用户回答
        answerNum.setText("共" + (null == myCommentQAListDetailBean.getChildList() || myCommentQAListDetailBean.getChildList().isEmpty() ? 0 : myCommentQAListDetailBean.getChildList().size()) + "条用户回答");
        // With a null or empty child list the count reads 0, and with 5 answers it reads 共5条用户回答.
        // The vertical list has nested scrolling turned off and gets a fresh adapter over the
        // child list.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setNestedScrollingEnabled(false);
        CourseQADetailRecyclerAdapter adapter = new CourseQADetailRecyclerAdapter(this, myCommentQAListDetailBean.getChildList());
        recyclerView.setAdapter(adapter);
    }
}
