/*
 * Argument bundle for message 17, which destroys a view and removes its history item from the
 * pool.
 */
package unnamed;

import com.baidu.browser.sailor.webkit.adapter.BdWebView;
import com.baidu.browser.webpool.BdWebPoolView;

public final class WebViewRemoveParams {
    public BdWebPoolView poolView;
    public boolean keepCurrentView;
    public int itemIndex;
    public BdWebView webView;
    
    /**
     * Defaults: no pool, no view, index -1, and the current view kept; message 17 does nothing
     * until poolView is set.
     */
    public WebViewRemoveParams(BdWebPoolView view) {
        owner = view;
        poolView = null;
        webView = null;
        itemIndex = -1;
        keepCurrentView = true;
    }

    final BdWebPoolView owner;
}
