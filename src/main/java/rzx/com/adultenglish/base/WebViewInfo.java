/*
 * Lets a WebView play video full screen: VideoImpl, called from BaseWebChromeClient, lays the
 * page's custom view over the activity's decor view in a black container, hides the WebView, sets
 * the window full screen and forces landscape, and the hide call undoes each of those steps.
 * Between show and hide the view, container, callback and prior orientation are kept in fields, so
 * a hide must follow a show on the same instance.
 */
package rzx.com.adultenglish.base;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;

/**
 * WebView 相关的辅助类
 */
public class WebViewInfo {

    /**
     * 网页视频全屏播放：WebChromeClient 请求全屏时，把视频画面铺满界面并横屏；退出全屏时恢复。
     */
    public static class VideoImpl {

        private final Activity mActivity;
        private final WebView mWebView;
        private View mCustomView;
        private FrameLayout mFullscreenContainer;
        private WebChromeClient.CustomViewCallback mCallback;
        /**
         * Orientation requested before full screen began, put back on hide.
         */
        private int mOriginalOrientation;

        public VideoImpl(Activity activity, WebView webView) {
            this.mActivity = activity;
            this.mWebView = webView;
        }

        public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
            // With no live activity the request is ended at once through its callback, and no
            // field is set.
            if (mActivity == null || mActivity.isFinishing()) {
                callback.onCustomViewHidden();
                return;
            }
            if (mCustomView != null) {
                // Already full screen: the new request is refused.
                callback.onCustomViewHidden();
                return;
            }
            mOriginalOrientation = mActivity.getRequestedOrientation();
            mCustomView = view;
            mCallback = callback;

            // The container goes straight onto the decor view so it lies over the activity's whole
            // content, not inside the page layout.
            FrameLayout decor = (FrameLayout) mActivity.getWindow().getDecorView();
            mFullscreenContainer = new FrameLayout(mActivity);
            mFullscreenContainer.setBackgroundColor(Color.BLACK);
            mFullscreenContainer.addView(view, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            decor.addView(mFullscreenContainer, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            mWebView.setVisibility(View.GONE);
            mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

        public void onHideCustomView() {
            // No full-screen view is showing, so a stray hide changes nothing.
            if (mCustomView == null) {
                return;
            }
            FrameLayout decor = (FrameLayout) mActivity.getWindow().getDecorView();
            decor.removeView(mFullscreenContainer);
            mFullscreenContainer.removeAllViews();
            mFullscreenContainer = null;
            mCustomView = null;

            mActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            // Restores whatever orientation was requested before, undoing the landscape lock set
            // on show.
            mActivity.setRequestedOrientation(mOriginalOrientation);
            mWebView.setVisibility(View.VISIBLE);
            if (mCallback != null) {
                mCallback.onCustomViewHidden();
                mCallback = null;
            }
        }
    }
}
