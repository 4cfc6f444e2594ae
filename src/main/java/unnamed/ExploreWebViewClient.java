/*
 * Web view client bound to an explore view that overrides nothing; the byte constructor only
 * delegates to the private one.
 */
package unnamed;

import com.baidu.browser.explorer.BdExploreView;
import com.baidu.webkit.sdk.BWebViewClient;

public final class ExploreWebViewClient extends BWebViewClient {
    final BdExploreView exploreView;

    private ExploreWebViewClient(BdExploreView view) {
        exploreView = view;
    }

    public ExploreWebViewClient(BdExploreView view, byte unused) {
        this(view);
    }
}
