/*
 * Shows the points ranking web page in a WebView with pull-to-refresh. Each refresh reloads the
 * page with the device id as a query parameter, and the progress bar follows the load until it
 * reaches 100, which also ends the refresh. loadNetData starts the first load by triggering a
 * refresh.
 */
package rzx.com.adultenglish.fragment;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import rzx.com.adultenglish.R;
import rzx.com.adultenglish.base.LazyBaseFragment;
import rzx.com.adultenglish.utils.SpUtils;

public class IntegralRankFragment extends LazyBaseFragment {
    @BindView(R.id.webView)
    WebView webView;
    @BindView(R.id.pb)
    ProgressBar progressBar;
    @BindView(R.id.smartRefreshLayout)
    SmartRefreshLayout smartRefreshLayout;


    @Override
    protected int initLayoutId() {
        return R.layout.fragment_integral_rank;
    }

    @Override
    protected void initViewConfig() {
        super.initViewConfig();
        // JavaScript is turned on, and the wide viewport with overview mode fits the page to the
        // screen width.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        //支持缩放
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);
        // Setting any WebViewClient keeps clicked links loading inside this WebView instead of
        // handing them to another app.
        webView.setWebViewClient(new WebViewClient() {

        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                progressBar.setProgress(newProgress);
                // Only a complete load hides the bar and ends the refresh animation; the
                // isRefreshing check skips the finish call when no refresh is running.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                    if (null != smartRefreshLayout && smartRefreshLayout.isRefreshing())
                        smartRefreshLayout.finishRefresh();
                }
            }
        });
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // The bar is shown again because the previous load hid it at 100.
                progressBar.setVisibility(View.VISIBLE);
                // The device id is appended as the imei parameter, so the page identifies this
                // device.
                webView.loadUrl("http://adenglish.edu-app.example/oenglish/page/integranking" + "?imei=" + SpUtils.getPrDeviceId());
            }
        });
    }

    @Override
    protected void loadNetData() {
        // autoRefresh shows the refresh animation and calls onRefresh, which starts the page load;
        // it is skipped while the view is not bound.
        if (null != smartRefreshLayout)
            smartRefreshLayout.autoRefresh();
    }
}
