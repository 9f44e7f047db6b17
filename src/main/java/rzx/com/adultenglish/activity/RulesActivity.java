/*
 * Fetches the rules text once through postMainRules and shows it in a WebView. initViewConfig sets
 * up the toolbar and the WebView, whose progress bar follows loading and hides at 100. loadNetData
 * then sends the request behind a loading popup. A 200 status with non-empty text is run through
 * HtmlUtil and loaded into the page. The request's Disposable is kept so onDestroy can cancel a
 * request that is still running.
 */
package rzx.com.adultenglish.activity;

import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import rzx.com.adultenglish.R;
import rzx.com.adultenglish.base.BaseActivity;
import rzx.com.adultenglish.bean.HttpResult;
import rzx.com.adultenglish.utils.HtmlUtil;
import rzx.com.adultenglish.utils.SpUtils;
import rzx.com.adultenglish.utils.StatusBarUtils;
import rzx.com.adultenglish.utils.ToastUtils;

/**
 * Rules of the app (how practice, points and membership work), as HTML from the server. Opened
 * with a scale-in animation and closed with the matching scale-out.
 */
public class RulesActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.pb)
    ProgressBar progressBar;
    @BindView(R.id.webView)
    WebView webView;

    /**
     * The explanation type asked of na/explain/getContent.
     */
    private static final String RULES_TYPE = "1";

    /**
     * Shown in onSubscribe and dismissed in onNext or onError.
     */
    private BasePopupView getRulesDialog = null;
    /**
     * Held only so onDestroy can dispose a request still in flight; disposing one that has already
     * ended does nothing.
     */
    private Disposable getRulesDisposable = null;

    @Override
    protected int initLayoutId() {
        return R.layout.activity_rules;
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
            ab.setTitle("规则说明");
        }
        // A plain WebViewClient keeps links opened from the page inside this WebView instead of
        // handing them to an outside browser.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                progressBar.setProgress(newProgress);
                // Hidden for good at 100; nothing in this class makes the bar visible again.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                }
            }
        });
        // JavaScript is enabled so that scripts inside the returned HTML run.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDefaultTextEncodingName("UTF-8");
        // TEXT_AUTOSIZING lets the WebView enlarge paragraph text for reading on narrow screens.
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
    }

    @Override
    protected void loadNetData() {
        super.loadNetData();
        // Subscribed on the io scheduler and delivered on the main thread, because onNext touches
        // the popup and the WebView.
        getOneApi().postMainRules(SpUtils.getPrDeviceId(), RULES_TYPE)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResult<String>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        getRulesDisposable = d;
                        getRulesDialog = new XPopup.Builder(RulesActivity.this)
                                .hasShadowBg(false)
                                .dismissOnTouchOutside(false)
                                .asLoading().show();
                    }

                    @Override
                    public void onNext(HttpResult<String> result) {
                        if (getRulesDialog != null && getRulesDialog.isShow()) {
                            getRulesDialog.dismiss();
                        }
                        // Both a 200 status and non-empty text are needed; a 200 reply with an
                        // empty body still shows 暂无数据.
                        if (result.getStatus() == 200 && !TextUtils.isEmpty(result.getResult())) {
                            // The text first goes through unescapeHtmlCharacterEntity and then
                            // getHtmlData; the null base URL gives the page no origin, so relative
                            // links and images in it cannot resolve.
                            webView.loadDataWithBaseURL(null, HtmlUtil.getHtmlData(HtmlUtil.unescapeHtmlCharacterEntity(result.getResult())), "text/html", "UTF-8", null);
                        } else {
                            ToastUtils.showShort(RulesActivity.this, "暂无数据");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (getRulesDialog != null && getRulesDialog.isShow()) {
                            getRulesDialog.dismiss();
                        }
                        ToastUtils.showShort(RulesActivity.this, "请求失败");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    protected void onDestroy() {
        // Disposed before super.onDestroy, so onNext and onError no longer run once the screen is
        // gone.
        if (getRulesDisposable != null && !getRulesDisposable.isDisposed()) getRulesDisposable.dispose();
        super.onDestroy();
    }

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish so scale_out replaces the default closing animation.
        overridePendingTransition(0, R.anim.scale_out);
    }
}
