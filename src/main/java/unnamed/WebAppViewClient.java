/*
 * Web view client for the intro view. Resource loads and page starts are ignored, while page
 * finish and URL overrides defer to the base client. A load error or an SSL error shows a message
 * through BrowserActivity.runQtSafely and stops the loading indicator if one exists.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;

import com.baidu.browser.homepage.BdWebAppContentIntroView;
import com.baidu.browser.inter.BrowserActivity;
import com.baidu.webkit.sdk.BSslError;
import com.baidu.webkit.sdk.BSslErrorHandler;
import com.baidu.webkit.sdk.BWebView;
import com.baidu.webkit.sdk.BWebViewClient;

public final class WebAppViewClient extends BWebViewClient {
    final BdWebAppContentIntroView webAppView;

    public WebAppViewClient(BdWebAppContentIntroView bdwebappcontentintroview) {
        super();
        webAppView = bdwebappcontentintroview;
    }

    @Override
    public final void onLoadResource(BWebView bwebview, String s) {
    }

    @Override
    public final void onPageFinished(BWebView bwebview, String s) {
        super.onPageFinished(bwebview, s);
    }

    @Override
    public final void onPageStarted(BWebView bwebview, String s, Bitmap bitmap) {
    }

    @Override
    public final void onReceivedError(BWebView bwebview, int i, String s, String s1) {
        String s2 = (new StringBuilder()).append(s1).append(", ").append(i).append(", ").append(s).toString();
        Context context = webAppView.getContext();
        // The user sees one fixed message, whatever the error code or URL.
        BrowserActivity.runQtSafely(context.getString(2131427427));
        if (BdWebAppContentIntroView.getLoadingView(webAppView) != null) {
            BdWebAppContentIntroView.getLoadingView(webAppView).setLoading(false);
        }
    }

    @Override
    public final void onReceivedSslError(BWebView bwebview, BSslErrorHandler bsslerrorhandler, BSslError bssllerror) {
        if (bsslerrorhandler != null) {
            // SSL errors are always cancelled, so the page does not load; a null handler is
            // skipped.
            bsslerrorhandler.cancel();
        }
        Context context = webAppView.getContext();
        BrowserActivity.runQtSafely(context.getString(2131427427));
        // Same indicator handling as for load errors, so loading is always switched off after a
        // failure.
        if (BdWebAppContentIntroView.getLoadingView(webAppView) != null) {
            BdWebAppContentIntroView.getLoadingView(webAppView).setLoading(false);
        }
    }

    @Override
    public final boolean shouldOverrideUrlLoading(BWebView bwebview, String s) {
        return super.shouldOverrideUrlLoading(bwebview, s);
    }
}
