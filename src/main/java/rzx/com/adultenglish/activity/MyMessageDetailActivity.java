/*
 * Shows one message. It reads the message id and read status from the launching intent, fetches
 * the detail for the stored device id, and renders the title in the toolbar and the HTML body in a
 * WebView. A loading popup is opened when the request is subscribed and closed on success or
 * error. If the status passed in was 0, setDataToView also calls updateMessageStatus, whose
 * successful reply posts a RefreshMessageCountEvent on the default EventBus. Depending on the
 * message's mainParam, a card below the body is shown and set to open a course page or the VIP
 * centre.
 */
package rzx.com.adultenglish.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import butterknife.BindView;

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
import rzx.com.adultenglish.bean.MyMessageDetailBean;
import rzx.com.adultenglish.eventBus.RefreshMessageCountEvent;
import rzx.com.adultenglish.utils.HtmlUtil;
import rzx.com.adultenglish.utils.SpUtils;
import rzx.com.adultenglish.utils.StatusBarUtils;
import rzx.com.adultenglish.utils.ToastUtils;

public class MyMessageDetailActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.pb)
    ProgressBar progressBar;
    @BindView(R.id.webView)
    WebView webView;
    @BindView(R.id.layout_2_detail)
    CardView layout2Detail;

    ActionBar ab;
    /**
     * Stays null if the intent carries no extras, and is then sent to the server as is.
     */
    String messageId=null;
    /**
     * Stays -1 when there are no extras, so no status update is made; if extras exist without this
     * key, getInt returns 0.
     */
    int messageStatus=-1;
    /**
     * Extra keys the list screen uses to pass the message id and the message's status.
     */
    public static final String KEY_MESSAGE_ID="key_message_id";
    public static final String KEY_MESSAGE_STATUS="key_message_status";

    private BasePopupView getMessageDetailDialog;
    /**
     * Kept so onDestroy can dispose the detail request if it is still running.
     */
    private Disposable messageDetailDisposable;

    @Override
    protected int initLayoutId() {
        return R.layout.activity_my_message_detail;
    }

    @Override
    protected void initStatusBar() {
        StatusBarUtils.setStatusBar(this,true,true);
    }

    @Override
    protected void initViewConfig() {
        super.initViewConfig();

        if(getIntent()!=null&&getIntent().getExtras()!=null){
            messageId=getIntent().getExtras().getString(KEY_MESSAGE_ID);
            messageStatus=getIntent().getExtras().getInt(KEY_MESSAGE_STATUS);
        }
        setSupportActionBar(toolbar);
        ab=getSupportActionBar();
        if(ab!=null){
            ab.setDisplayHomeAsUpEnabled(true);
            // Blank until setDataToView puts the message title here.
            ab.setTitle("");
        }

        //webview配置

        webView.setWebViewClient(new WebViewClient(){
        });


        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                progressBar.setProgress(newProgress);
                // The bar is hidden once the page reports full progress and is not shown again for
                // later loads.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                }


            }
            @Override
            public void onReceivedTitle(WebView view, String title) {

            }
        });

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDefaultTextEncodingName("UTF-8");

        // A wide viewport with overview mode fits the page to the screen width, and text
        // autosizing adjusts the font size on top of that.
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);

        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);

        webView.getSettings().setSupportZoom(true);// 支持缩放
        webView.getSettings().setBuiltInZoomControls(true);
        // Pinch zoom stays on while the on-screen zoom buttons are hidden.
        webView.getSettings().setDisplayZoomControls(false);


    }

    @Override
    protected void loadNetData() {
        super.loadNetData();
        getMessageDetail();
    }

    @Override
    protected void onDestroy() {
        if (messageDetailDisposable != null) {
            messageDetailDisposable.dispose();
        }
        super.onDestroy();
    }


    private void getMessageDetail(){
        getOneApi().getMessageDetail(SpUtils.getPrDeviceId(),messageId)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())

                .subscribe(new Observer<HttpResult<MyMessageDetailBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        messageDetailDisposable=d;
                        // The popup is opened when the request starts and cannot be closed by
                        // touching outside, so it stays until onNext or onError dismisses it.
                        getMessageDetailDialog=new XPopup.Builder(MyMessageDetailActivity.this)
                                .hasShadowBg(false)
                                .dismissOnTouchOutside(false)
                                .asLoading()
                                .show();

                    }

                    @Override
                    public void onNext(HttpResult<MyMessageDetailBean> result) {

                        if(getMessageDetailDialog!=null&&getMessageDetailDialog.isShow()){
                            getMessageDetailDialog.dismiss();
                        }

                        if(result.getStatus()==200&&result.getResult()!=null){
                            setDataToView(result.getResult());
                        }else {
                            // Falls back to a fixed text when the server sends no message.
                            ToastUtils.showShort(MyMessageDetailActivity.this,!TextUtils.isEmpty(result.getMessage())?result.getMessage():"暂无数据");
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        // An error only closes the popup; the screen keeps its blank title and
                        // empty body.
                        if(getMessageDetailDialog!=null&&getMessageDetailDialog.isShow()){
                            getMessageDetailDialog.dismiss();
                        }

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private void setDataToView(MyMessageDetailBean messageDetail){

        // Only a message that was unread when opened is reported, so opening one already read
        // makes no update call.
        if(messageStatus==0){  //如果是未读消息，则调更改接口

            updateMessageStatus(messageDetail.getId());

        }



        ab.setTitle(messageDetail.getTitle());

        // The content is unescaped from HTML entities, wrapped by HtmlUtil, then loaded as UTF-8
        // HTML with no base URL.
        webView.loadDataWithBaseURL(null, HtmlUtil.getHtmlData(HtmlUtil.unescapeHtmlCharacterEntity(messageDetail.getContent())), "text/html", "UTF-8", null);

        if(!TextUtils.isEmpty(messageDetail.getMainParam())){   //显示布局，并判断paramValue
            layout2Detail.setVisibility(View.VISIBLE);
            // course also needs a non-empty paramValue, passed as the course id under key_id,
            // while vip needs none. Any other non-empty mainParam, or course without a value,
            // leaves the card visible with no click action and shows an error toast.
            if("course".equals(messageDetail.getMainParam())&&!TextUtils.isEmpty(messageDetail.getParamValue())){
                layout2Detail.setOnClickListener(v -> {
                    //开启课程详情
                    Bundle bundle=new Bundle();
                    bundle.putString("key_id",messageDetail.getParamValue());
                    Intent intent=new Intent(MyMessageDetailActivity.this, CourseInfoActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);



                });
            }else if("vip".equals(messageDetail.getMainParam())){
                layout2Detail.setOnClickListener(v -> {
                    //开启会员中心
                    startActivity(new Intent(MyMessageDetailActivity.this,VipCenterActivity.class));

                });
            }else {
                ToastUtils.showShort(this,"参数错误");
            }

        }else {
            layout2Detail.setVisibility(View.GONE);
        }


    }

    /**
     * Its result is not kept or checked beyond this: errors are ignored, and only a status 200
     * reply posts the count-refresh event to any subscriber.
     */
    private void updateMessageStatus(String id){
        getOneApi().updateMessageStatus(SpUtils.getPrDeviceId(),id)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())

                .subscribe(new Observer<HttpResult<Object>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(HttpResult<Object> result) {

                        if(result.getStatus()==200){
                            EventBus.getDefault().post(new RefreshMessageCountEvent());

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
}
