/*
 * Bundles a click with the pool and view it belongs to, posted as message 5 to the handler.
 */
package unnamed;

import com.baidu.browser.webpool.BdWebPoolView;
import com.baidu.webkit.sdk.BWebView;

public final class ClickParams {
    public BdWebPoolView poolView;
    public ClickData clickData;
    public BWebView webView;
    
    /**
     * Only owner is set; the caller must fill poolView, clickData and webView before posting.
     */
    ClickParams(BdWebPoolView view) {
        owner = view;
        poolView = null;
        clickData = null;
        webView = null;
    }

    final BdWebPoolView owner;
}
