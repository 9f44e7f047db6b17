/*
 * Shows a knowledge-point explanation in a WebView. initViewConfig reads the extras, sets the
 * title and configures the WebView, and loadNetData then uses the saved type and url fields to
 * choose what to load. A WebChromeClient feeds page progress into the progress bar, and onDestroy
 * destroys the WebView.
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
 * Explanation of a knowledge point. Extras: "res_title" (may be absent), "res_type" and "web_url":
 * for type "2" web_url is the address of a document, for type "6" it is the picture-text HTML.
 */
public class HtmlAnalysisActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.pb)
    ProgressBar progressBar;
    @BindView(R.id.webView)
    WebView webView;

    private String resTitle = null;
    private String resType = null;
    private String webUrl = null;

    @Override
    protected int initLayoutId() {
        return R.layout.activity_html_analysis;
    }

    @Override
    protected void initStatusBar() {
        StatusBarUtils.setStatusBar(this, true, true);
    }

    @Override
    protected void initViewConfig() {
        super.initViewConfig();
        if (getIntent() != null && getIntent().getExtras() != null) {
            resTitle = getIntent().getExtras().getString("res_title");
            resType = getIntent().getExtras().getString("res_type");
            webUrl = getIntent().getExtras().getString("web_url");
        }
        setSupportActionBar(toolbar);
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
            ab.setTitle(TextUtils.isEmpty(resTitle) ? "知识点讲解" : resTitle);
        }

        // A plain WebViewClient makes links open inside this WebView instead of being handed to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                progressBar.setProgress(newProgress);
                // Once hidden at 100 the bar is never shown again, even if a link loads a new
                // page.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                }
            }
        });
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDefaultTextEncodingName("UTF-8");
        // Wide viewport with overview mode fits the page to the screen width; zoom stays available
        // through pinch, with the on-screen buttons hidden.
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
        webView.getSettings().setSupportZoom(true);// 支持缩放
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);
    }

    @Override
    protected void loadNetData() {
        super.loadNetData();
        // With no url nothing is loaded, and the page stays blank under a progress bar that never
        // finishes.
        if (TextUtils.isEmpty(webUrl)) {
            return;
        }
        // Type "6" holds escaped HTML: it is unescaped, wrapped by HtmlUtil.getHtmlData and loaded
        // with no base URL. Every other type, null included, treats the text as an address.
        if ("6".equals(resType)) {
            webView.loadDataWithBaseURL(null, HtmlUtil.getHtmlData(HtmlUtil.unescapeHtmlCharacterEntity(webUrl)), "text/html", "UTF-8", null);
        } else {
            // Trimmed because surrounding whitespace in the stored address would break the load.
            webView.loadUrl(webUrl.trim());
        }
    }

    @Override
    protected void onDestroy() {
        // Destroying the WebView releases its page and resources together with the screen.
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }
}
