/*
 * Chrome client for an intro web view that drives its loading indicator. Each progress update
 * redraws the indicator through postInvalidate, which may be called off the UI thread, and at 100
 * loading is switched off first.
 */
package unnamed;

import com.baidu.browser.homepage.BdWebAppContentIntroView;
import com.baidu.webkit.sdk.BWebChromeClient;
import com.baidu.webkit.sdk.BWebView;

public final class WebAppChromeClient extends BWebChromeClient {
    final BdWebAppContentIntroView webAppView;

    public WebAppChromeClient(BdWebAppContentIntroView bdwebappcontentintroview) {
        super();
        webAppView = bdwebappcontentintroview;
    }

    @Override
    public final void onProgressChanged(BWebView bwebview, int i) {
        String progress = (new StringBuilder("loading: ")).append(i).append(", url: ").append(bwebview.getUrl()).toString();
        // Progress is ignored when no loading view is attached.
        if (BdWebAppContentIntroView.getLoadingView(webAppView) != null) {
            if (i == 100) {
                BdWebAppContentIntroView.getLoadingView(webAppView).setLoading(false);
            }
            BdWebAppContentIntroView.getLoadingView(webAppView).postInvalidate();
        }
    }
}
