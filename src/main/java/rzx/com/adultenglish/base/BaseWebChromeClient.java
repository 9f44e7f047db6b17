/*
 * Forwards the page's full-screen requests to a VideoImpl when one was given, and otherwise to
 * WebChromeClient's own handling; show and hide reach the same object, so the view and callback it
 * saves stay paired.
 */
package rzx.com.adultenglish.base;

import android.view.View;
import android.webkit.WebChromeClient;

/**
 * WebChromeClient that hands the page's full-screen video requests to WebViewInfo.VideoImpl.
 */
public class BaseWebChromeClient extends WebChromeClient {

    /**
     * Null makes both overrides fall back to the default WebChromeClient behaviour.
     */
    private final WebViewInfo.VideoImpl mVideo;

    public BaseWebChromeClient(WebViewInfo.VideoImpl video) {
        this.mVideo = video;
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        if (mVideo != null) {
            mVideo.onShowCustomView(view, callback);
        } else {
            super.onShowCustomView(view, callback);
        }
    }

    @Override
    public void onHideCustomView() {
        if (mVideo != null) {
            mVideo.onHideCustomView();
        } else {
            super.onHideCustomView();
        }
    }
}
