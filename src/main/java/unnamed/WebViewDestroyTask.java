/*
 * Runnable posted by ProgressDestroyChromeClient that destroys one web view on the main handler's
 * thread.
 */
package unnamed;

import com.baidu.webkit.sdk.BWebView;

final class WebViewDestroyTask implements Runnable {

    final ProgressDestroyChromeClient owner;
    final BWebView webView;

    WebViewDestroyTask(ProgressDestroyChromeClient owner, BWebView webView) {
        this.owner = owner;
        this.webView = webView;
    }

    @Override
    public final void run() {
        try {
            // Any exception from destroy is printed and swallowed, so the handler thread keeps
            // running.
            webView.destroy();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
