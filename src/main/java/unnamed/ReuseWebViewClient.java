/*
 * Temporary view client that, when a page finishes, restores the pool's resident client and sets
 * the pool's reuseFinish flag. It still runs the inherited finish handling.
 */
package unnamed;

import com.baidu.browser.webpool.BdWebPoolView;
import com.baidu.webkit.sdk.BWebView;

/**
 * 在onPageFinished的时候切换成常驻的WebViewClient
 */
public final class ReuseWebViewClient extends WebPoolCustomViewClient {

    final BdWebPoolView poolView;
    
    public ReuseWebViewClient(BdWebPoolView view) {
        super(view);
        poolView = view;
    }

    @Override
    public final void onPageFinished(BWebView webview, String s) {
        webview.setWebViewClient(poolView.mWebPoolCustomViewClient);
        // Set before super runs, so the inherited finish handling already sees reuseFinish as
        // true.
        poolView.reuseFinish = true;
        super.onPageFinished(webview, s);
    }
}
