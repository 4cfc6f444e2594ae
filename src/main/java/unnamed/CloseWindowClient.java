/*
 * Handles a page's request to close its window by attaching this explore view's tab to the active
 * browser activity's controller, not by closing anything; the byte constructor only delegates.
 */
package unnamed;

import com.baidu.browser.explorer.BdExploreView;
import com.baidu.browser.inter.BrowserActivity;
import com.baidu.webkit.sdk.BWebView;

public final class CloseWindowClient extends JsBridgeChromeClient  {
    final BdExploreView exploreView;

    private CloseWindowClient(BdExploreView view) {
        exploreView = view;
    }

    public CloseWindowClient(BdExploreView view, byte unused) {
        this(view);
    }

    @Override
    final public void onCloseWindow(BWebView window) {
        BrowserActivity.activeInstance.attachToController(exploreView.mTab);
    }
}
