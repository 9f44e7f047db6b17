/*
 * Opens either a web address or a piece of HTML in a WebView, both passed in the intent.
 * initViewConfig reads the extras and configures the toolbar and the WebView. The WebView's client
 * moves the progress bar and, for addresses, copies page titles into the toolbar. loadNetData then
 * picks loadUrl or loadDataWithBaseURL by web_type. Back first steps through the WebView's
 * history, and onDestroy destroys the WebView before the activity goes.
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

import rzx.com.adultenglish.R;
import rzx.com.adultenglish.base.BaseActivity;
import rzx.com.adultenglish.utils.HtmlUtil;
import rzx.com.adultenglish.utils.StatusBarUtils;

/**
 * In-app browser. Extras: "web_url" and "web_type": "type_url" loads web_url as an address,
 * "type_html" shows web_url as HTML.
 */
public class WebViewActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.pb)
    ProgressBar progressBar;
    @BindView(R.id.webView)
    WebView webView;

    public static final String TYPE_URL = "type_url";
    public static final String TYPE_HTML = "type_html";

    /**
     * Null when the extras are missing; loadNetData then loads nothing and the page stays blank.
     */
    private String webUrl = null;
    /**
     * Any value other than "type_html", null included, is loaded as an address in loadNetData, but
     * the title copy needs exactly "type_url".
     */
    private String webType = null;
    /**
     * Kept as a field so onReceivedTitle, which is called later, can update the title.
     */
    ActionBar ab;

    @Override
    protected int initLayoutId() {
        return R.layout.activity_web_view;
    }

    @Override
    protected void initStatusBar() {
        StatusBarUtils.setStatusBar(this, true, true);
    }

    @Override
    protected void initViewConfig() {
        super.initViewConfig();
        if (getIntent() != null && getIntent().getExtras() != null) {
            webUrl = getIntent().getExtras().getString("web_url");
            webType = getIntent().getExtras().getString("web_type");
        }
        setSupportActionBar(toolbar);
        ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
            ab.setTitle("");
        }

        // Keeps link clicks inside this WebView, which also gives canGoBack a history to walk.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                progressBar.setProgress(newProgress);
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // A page title is shown only for an address; HTML content has none worth showing.
                if (ab != null && TYPE_URL.equals(webType) && !TextUtils.isEmpty(title)) {
                    ab.setTitle(title);
                }
            }
        });
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setDefaultTextEncodingName("UTF-8");
        // A wide viewport together with overview mode lays pages out at their own width and then
        // zooms out to fit the screen.
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
        webView.getSettings().setSupportZoom(true);// 支持缩放
        // Pinch zoom works through the built-in controls, while the on-screen zoom buttons stay
        // hidden.
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);
    }

    @Override
    protected void loadNetData() {
        super.loadNetData();
        if (TextUtils.isEmpty(webUrl)) {
            return;
        }
        if (TYPE_HTML.equals(webType)) {
            // The HTML is unescaped, wrapped by HtmlUtil.getHtmlData and loaded with no base URL,
            // so relative links in it cannot resolve.
            webView.loadDataWithBaseURL(null, HtmlUtil.getHtmlData(HtmlUtil.unescapeHtmlCharacterEntity(webUrl)), "text/html", "UTF-8", null);
        } else {
            // Trimmed so that spaces around the address do not become part of it.
            webView.loadUrl(webUrl.trim());
        }
    }

    @Override
    public void onBackPressed() {
        // Back walks the pages opened inside the browser before closing it.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            // destroy frees the WebView's resources; the view must not be used after this.
            webView.destroy();
        }
        super.onDestroy();
    }
}
