/*
 * Abstract base for a web pool's page-event listener that declares no abstract method. It can only
 * be used through a subclass, which overrides just the callbacks it needs and inherits the empty
 * or fixed answers for the rest.
 */
package unnamed;

import com.baidu.browser.sailor.webkit.adapter.BdWebView;
import com.baidu.browser.webpool.BdWebPoolCustomView;
import com.baidu.browser.webpool.BdWebPoolView;
import com.baidu.webkit.sdk.BHttpAuthHandler;

/**
 * Listener of one web pool's page events (mWebPoolViewClient). Every callback has a default, so a
 * listener overrides only what it needs: nothing happens, no URL is overridden, back navigation
 * goes on and HTTP authentication is refused.
 */
public abstract class WebPoolViewListener {

    public void onWebViewInit(BdWebPoolView view) {
    }

    public void onWebViewCreated(BdWebView webView) {
    }

    public void onCustomViewReady(BdWebPoolCustomView customView) {
    }

    public void onAddHistoryExtras(HistoryItem3 item) {
    }

    /**
     * Back on the first page; true when the listener handled it.
     */
    public boolean handleBackOnFirstPage() {
        // The default of false reports that the listener did not handle Back on the first page.
        return false;
    }

    /**
     * Asked before going from currentItem back to backItem (null on the first page); false stops
     * the navigation.
     */
    public boolean shouldOverrideBackNavigation(HistoryItem3 currentItem, HistoryItem3 backItem) {
        // The default of true lets every back move go ahead, including from the first page, where
        // backItem is null.
        return true;
    }

    public boolean shouldOverrideUrlLoading(BdWebPoolView view, String url) {
        // The default of false means the listener takes over no URL.
        return false;
    }

    public void onPageLoadStarted(BdWebPoolView view, String url) {
    }

    public void onPageStarted(BdWebPoolView view, String url) {
    }

    public void onPageStarted(BdWebPoolView view, HistoryItem3 item) {
    }

    public void onPageCommitted(BdWebPoolView view, HistoryItem3 item) {
    }

    public void onPageFinished(BdWebPoolView view, HistoryItem3 item) {
    }

    public void onPageFinished2(BdWebPoolView view, String url) {
    }

    public void onLoadResult(BdWebPoolView view, boolean success) {
    }

    public void logPageLoadTime(String url, long timeCost) {
    }

    public void onErrorPageReceived() {
    }

    public void onHideMask() {
    }

    public void onLayoutChanged() {
    }

    public void onFullscreenChanged(boolean fullscreen) {
    }

    public void onScrollStateChanged(boolean start, int distance) {
    }

    public void onMenuStateChanged(boolean start, int distance) {
    }

    public void onPageCanBeScaled(BdWebPoolView view, boolean canScale) {
    }

    public void onHasVideo() {
    }

    public void onDialogShown() {
    }

    public boolean shouldShowSubject(BdWebPoolView view, String subjectData, String shareUrl,
            String jsFileName) {
        // The default of false declines to show the subject for any data.
        return false;
    }

    public boolean onDownloadRequested(BdWebPoolView view, String url, String contentDisposition,
            String mimetype) {
        // The default of false means the listener does not handle the download.
        return false;
    }

    public void onHttpAuthRequest(BdWebPoolView view, BHttpAuthHandler handler, String host,
            String realm) {
        // Cancelling on the handler means the page gets no credentials. A subclass that wants to
        // answer must override this without calling super.
        handler.cancel();
    }

    public void onEnterForeground() {
    }

    public void onResumeWindow() {
    }

    public void onPauseWindow() {
    }

    public void onPlayPlugin() {
    }

    public void onWindowBackgrounded() {
    }
}
