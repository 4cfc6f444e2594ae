/*
 * Chrome client for the detail web view that supplies the web view's inflated view as the video
 * loading progress view and runs a 30-second watchdog on page progress. Every progress update
 * cancels the pending LoadTimeoutRunnable and posts it again while progress is between 1 and 99,
 * so the timeout fires only if loading stalls there. The runnable reads webView and currentView
 * from this client.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.baidu.browser.video.detailnative.BdVideoDetailNativeWebView;
import com.baidu.webkit.sdk.BWebView;

public final class ProgressWebChromeClient extends JsBridgeChromeClient {
    BdVideoDetailNativeWebView webView = null;
    protected Handler handler = new Handler();
    BWebView currentView = null;
    private Runnable timeoutRunnable = new LoadTimeoutRunnable(this);

    public ProgressWebChromeClient(BdVideoDetailNativeWebView webView) {
        this.webView = webView;
    }

    @Override
    public final View getVideoLoadingProgressView() {
        if (webView != null) {
            return webView.getInflatedView();
        }
        return null;
    }

    @Override
    public final boolean onCreateWindow(BWebView webView, boolean isDialog, boolean isUserGesture, Message resultMsg) {
        return super.onCreateWindow(webView, isDialog, isUserGesture, resultMsg);
    }

    @Override
    public final void onProgressChanged(BWebView webView, int newProgress) {
        Logger.debug("current progress: " + newProgress);
        currentView = webView;
        handler.removeCallbacks(timeoutRunnable);
        // Example: progress 40 posts the timeout; a later 100 within 30 s removes it and posts
        // nothing, so no timeout fires.
        if (newProgress != 100 && newProgress > 0) {
            handler.postDelayed(timeoutRunnable, 30000);
        }
        super.onProgressChanged(webView, newProgress);
    }
}
