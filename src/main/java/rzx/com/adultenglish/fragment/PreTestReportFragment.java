/*
 * Loads a server-generated pre-test report and shows it in a WebView inside a pull-to-refresh
 * layout, with a no-data tip as the fallback. The lazy load in loadNetData only starts the refresh
 * animation. The refresh listener set in initViewConfig then calls getReport, so the first load
 * and every pull take the same path. getReport runs the request off the main thread and passes
 * each outcome to setDataToView, which picks the tip, a page address or HTML. The subscription is
 * kept in reportDisposable so that onDestroyView can cut it before the views are unbound.
 */
package rzx.com.adultenglish.fragment;

import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import rzx.com.adultenglish.R;
import rzx.com.adultenglish.base.LazyBaseFragment;
import rzx.com.adultenglish.bean.HttpResult;
import rzx.com.adultenglish.utils.HtmlUtil;
import rzx.com.adultenglish.utils.SpUtils;
import rzx.com.adultenglish.utils.ToastUtils;

/**
 * "先测报告" tab of AiTeachYouActivity. The host shows this tab only once the placement pre-test is
 * done; the report is then produced by the server (na/pretest/generateReport) and shown in a
 * WebView, like the ranking page of IntegralRankFragment. The result is a page address or the
 * report's HTML.
 */
public class PreTestReportFragment extends LazyBaseFragment {
    @BindView(R.id.webView)
    WebView webView;
    @BindView(R.id.pb)
    ProgressBar progressBar;
    @BindView(R.id.smartRefreshLayout)
    SmartRefreshLayout smartRefreshLayout;
    @BindView(R.id.tv_no_data)
    TextView noDataTip;
    /**
     * Set in onSubscribe of the latest request; each new request overwrites it, and onDestroyView
     * disposes whichever one is current.
     */
    private Disposable reportDisposable;

    @Override
    protected int initLayoutId() {
        return R.layout.fragment_pre_test_report;
    }

    @Override
    protected void initViewConfig() {
        super.initViewConfig();
        // JavaScript is switched on so the report page can run scripts. Wide viewport plus
        // overview mode opens a page wider than the screen zoomed out to fit its width.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.setWebViewClient(new WebViewClient() {

        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // The bar follows the load progress and is hidden at 100; setDataToView shows it
                // again before each load, so it reappears on every refresh.
                progressBar.setProgress(newProgress);
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                }
            }
        });
        // Each pull-to-refresh asks for the report again.
        smartRefreshLayout.setOnRefreshListener(refreshLayout -> getReport());
    }

    @Override
    protected void loadNetData() {
        // Does nothing while the layout is not bound; otherwise the refresh listener set in
        // initViewConfig fires and calls getReport.
        if (null != smartRefreshLayout)
            smartRefreshLayout.autoRefresh();
    }

    private void getReport() {
        // The device id from SpUtils identifies the user. The request runs on a new thread and the
        // callbacks run on the main thread, because they touch views.
        getUserApi().generateReport(SpUtils.getPrDeviceId())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResult<String>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        reportDisposable = d;
                    }

                    @Override
                    public void onNext(HttpResult<String> result) {
                        // onNext and onError both stop the refresh animation, so the spinner ends
                        // on every outcome.
                        if (smartRefreshLayout.isRefreshing())
                            smartRefreshLayout.finishRefresh();
                        // Only status 200 with a non-empty string counts as a report. Anything
                        // else shows the no-data tip and the server message, or 暂无数据 when the
                        // message is empty.
                        if (result.getStatus() == 200 && !TextUtils.isEmpty(result.getResult())) {
                            setDataToView(result.getResult());
                        } else {
                            setDataToView(null);
                            ToastUtils.showShort(getActivity(), TextUtils.isEmpty(result.getMessage()) ? "暂无数据" : result.getMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (smartRefreshLayout.isRefreshing())
                            smartRefreshLayout.finishRefresh();
                        setDataToView(null);
                        ToastUtils.showShort(getActivity(), "请求失败");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void onDestroyView() {
        // The views are unbound here; the lazy load runs again when the view is re-created.
        if (reportDisposable != null) {
            // Disposing keeps the callbacks from reaching views that are about to be unbound.
            reportDisposable.dispose();
        }
        super.onDestroyView();
    }

    /**
     * null shows the no-data tip. An http(s) address is loaded as a page, anything else as HTML.
     */
    private void setDataToView(String report) {
        if (report == null) {
            noDataTip.setVisibility(View.VISIBLE);
            webView.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            return;
        }
        noDataTip.setVisibility(View.GONE);
        webView.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        if (report.startsWith("http://") || report.startsWith("https://")) {
            webView.loadUrl(report);
        } else {
            // With a null base URL the WebView loads the HTML under about:blank; the text passes
            // through HtmlUtil.getHtmlData first.
            webView.loadDataWithBaseURL(null, HtmlUtil.getHtmlData(report), "text/html", "utf-8", null);
        }
    }
}
