/*
 * One-shot chrome client that ignores progress until 100 and then puts the view's own chrome
 * client bridge back; the view must be a BdWebView for the cast.
 */
package unnamed;

import com.baidu.browser.explorer.BdExploreView;
import com.baidu.browser.sailor.webkit.adapter.BdWebView;
import com.baidu.webkit.sdk.BWebView;

public final class ProgressRestoreChromeClient extends JsBridgeChromeClient {
    final BdExploreView exploreView;

    public ProgressRestoreChromeClient(BdExploreView view) {
        exploreView = view;
    }

    @Override
    final public void onProgressChanged(BWebView view, int newProgress) {
        if (newProgress == 100) {
            view.setWebChromeClient(((BdWebView) view).getWebChromeClientBridge());
        }
    }
}
