/*
 * One-shot web view client: when a page finishes loading, it puts the explore view's
 * mWebPoolCustomViewClient back on the view, so later events go there.
 */
package unnamed;

import com.baidu.browser.explorer.BdExploreView;
import com.baidu.webkit.sdk.BWebView;
import com.baidu.webkit.sdk.BWebViewClient;

public final class PageFinishedRestoreClient extends BWebViewClient {
    final BdExploreView exploreView;

    public PageFinishedRestoreClient(BdExploreView view) {
        exploreView = view;
    }

    @Override
    final public void onPageFinished(BWebView view, String url) {
        view.setWebViewClient(exploreView.mWebPoolCustomViewClient);
    }
}
