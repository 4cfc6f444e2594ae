/*
 * Web view client for the native video detail page that drives its loading indicator. A page start
 * shows loading, an error code is remembered, and a page finish picks between two ways of ending
 * the load depending on whether an error was seen. SSL errors cancel the request before the base
 * class sees them.
 */
package unnamed;

import android.graphics.Bitmap;
import android.os.Build;

import com.baidu.browser.video.detailnative.BdVideoDetailNativeWebView;
import com.baidu.webkit.sdk.BSslError;
import com.baidu.webkit.sdk.BSslErrorHandler;
import com.baidu.webkit.sdk.BWebView;

public final class DetailWebViewClient2 extends BaseWebViewClient {
    /**
     * Last code reported to onReceivedError, where 0 means no error has been seen. Only
     * onReceivedError writes it.
     */
    private int errorCode = 0;
    private BdVideoDetailNativeWebView webView = null;

    public DetailWebViewClient2(BdVideoDetailNativeWebView webView) {
        this.webView = webView;
    }

    @Override
    public final void onPageFinished(BWebView webView, String str) {
        if (this.webView != null) {
            // With a recorded error, the web view's full finish handler runs; otherwise only
            // hideLoadingIfSysKernel is called.
            if (errorCode != 0) {
                this.webView.onPageFinished();
            } else {
                this.webView.hideLoadingIfSysKernel();
            }
        }
        super.onPageFinished(webView, str);
    }

    @Override
    public final void onPageStarted(BWebView bwebview, String s, Bitmap bitmap) {
        if (webView != null) {
            webView.showLoading();
        }
        super.onPageStarted(bwebview, s, bitmap);
    }

    @Override
    public final void onReceivedError(BWebView webView, int errorCode, String description, String failingUrl) {
        this.errorCode = errorCode;
        super.onReceivedError(webView, errorCode, description, failingUrl);
    }

    @Override
    public final void onReceivedSslError(BWebView webView, BSslErrorHandler sslErrorHandler, BSslError sslError) {
        // Cancelling first means the load does not go ahead over the failed certificate. The base
        // handler is only called on API level 8 and above.
        sslErrorHandler.cancel();
        if (android.os.Build.VERSION.SDK_INT >= 8) {
            super.onReceivedSslError(webView, sslErrorHandler, sslError);
        }
    }

    @Override
    public final boolean shouldOverrideUrlLoading(BWebView bwebview, String s) {
        return super.shouldOverrideUrlLoading(bwebview, s);
    }
}
