/*
 * Carries a pool, URL and view for message 7; preloadWebView ignores it unless all three are set.
 */
package unnamed;

import com.baidu.browser.webpool.BdWebPoolView;
import com.baidu.webkit.sdk.BWebView;

public final class PreloadParams {
    public BdWebPoolView poolView;
    public String url;
    public BWebView webView;
    
    /**
     * Only owner is set; poolView, url and webView start null and must be filled by the caller.
     */
    PreloadParams(BdWebPoolView view) {
        owner = view;
        poolView = null;
        webView = null;
        url = null;
    }

    final BdWebPoolView owner;
}
