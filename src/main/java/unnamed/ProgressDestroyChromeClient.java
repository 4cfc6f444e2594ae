/*
 * Chrome client that destroys a web view once its load progress reaches 100. It posts a
 * WebViewDestroyTask to the active activity's main handler instead of destroying the view inside
 * the callback.
 */
package unnamed;

import com.baidu.browser.inter.BrowserActivity;
import com.baidu.browser.webpool.BdWebPoolView;
import com.baidu.webkit.sdk.BWebView;

/**
 * 销毁WebView的Helper类
 */
public final class ProgressDestroyChromeClient extends JsBridgeChromeClient {

    final BdWebPoolView poolView;

    public ProgressDestroyChromeClient(BdWebPoolView view) {
        poolView = view;
    }

    @Override
    public final void onProgressChanged(BWebView webview, int i) {
        // Only exactly 100 triggers; other values and repeats below it do nothing.
        if (i == 100) {
            BrowserActivity.activeInstance.getMainHandler().post(new WebViewDestroyTask(this, webview));
        }
    }
}
