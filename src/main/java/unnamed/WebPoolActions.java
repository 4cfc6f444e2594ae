/*
 * Holds the static actions that WebPoolMessageHandler runs for each message code. Navigation
 * actions forward to the pool. The click and preload actions check a params bundle before acting.
 * The four read-mode actions find the history item of a given view and update its snapshot. Each
 * read-mode action needs params and params.poolView to be non-null, because they are dereferenced
 * before any check.
 */
package unnamed;

import com.baidu.browser.sailor.webkit.adapter.BdWebView;
import com.baidu.browser.webpool.BdWebPoolCustomView;
import com.baidu.browser.webpool.BdWebPoolView;
import com.baidu.webkit.sdk.BWebView;

/**
 * BdWebPoolView显示模块的各种动作
 *
 */
public final class WebPoolActions {

    public static void goBack(BdWebPoolView self) {
        if (self != null) {
            self.goBack();
        }
    }

    public static void goForward(BdWebPoolView self) {
        if (self != null) {
            self.goForward();
        }
    }

    /**
     * Example: steps -1 calls goBack, 1 calls goForward, and any other value, including 0 and -3,
     * goes to goSteps.
     */
    public static void navigateSteps(BdWebPoolView self, int steps) {
        if (self != null) {
            if (steps == -1) {
                self.goBack();
            } else if (steps == 1) {
                self.goForward();
            } else {
                self.goSteps(steps);
            }
        }
    }

    public static void reload(BdWebPoolView self) {
        if (self != null) {
            self.reload();
        }
    }

    /**
     * Checks params, its click data and its view in that order, logging and stopping at the first
     * null.
     */
    public static void onClickEvent(ClickParams params) {
        if (params == null) {
            Logger.warn("data is null.");
            return;
        }

        final ClickData data = params.clickData;
        if (data == null) {
            Logger.warn("clickData is null.");
            return;
        }

        final BWebView webview = params.webView;
        if (webview == null) {
            Logger.warn("webview is null.");
            return;
        }

        final BdWebPoolView self = params.poolView;
        // The cast assumes every clicked view is a pool custom view; any other type throws
        // ClassCastException.
        BdWebPoolCustomView wpcv = (BdWebPoolCustomView) webview;
        // Click data is attached even when the load below is skipped.
        wpcv.setClickData(data);

        final boolean shouldLoad = data.shouldLoad;
        final String url = data.url;
        // Loads only with a pool, a true flag and a URL the pool accepts; with a null pool the
        // click is recorded but nothing loads.
        if (self != null && shouldLoad && self.isValidUrl(url, null)) {
            BdWebPoolView.debugWaitingOptLog("load when onclick event. " + url);
            self.loadUrl(url);
        }
    }

    public static void preloadWebView(PreloadParams params) {
        if (params == null || params.poolView == null || params.url == null || params.webView == null) {
            return;
        }

        BdWebPoolView self = params.poolView;
        String url = params.url;
        BWebView webview = params.webView;
        // Only BdWebView instances can be preloaded; other view types are ignored.
        if (self == null || !(webview instanceof BdWebView)) {
            return;
        }

        BdWebView bdwebview = (BdWebView) webview;
        self.getPreloadViewManager();
        PreloadManager.preloadForUrl(self, bdwebview, url);
    }

    /**
     * A detected value of exactly "yes" marks the item detected and shown with enabled false; any
     * other value, including null, marks it not detected and hidden with enabled true.
     */
    public static void onReadModeDetected(ReadModeParams params) {
        BdWebPoolView self = params.poolView;
        String aHasDetected = params.detectedValue;
        BdWebView webView = params.webView;

        ReadModeManager readModeMgr = self.getReadModeMgr();
        // With no history item for the view, nothing changes.
        HistoryItem3 item = self.getBackForwardItemForWebView(webView);
        if (item == null) {
            return;
        }

        ReadModeInfo info = item.snapshot;
        if (aHasDetected != null && aHasDetected.equals("yes")) {
            info.status = ReadModeStatus.READMODE_DETECTED;
            readModeMgr.onItemShown(self, webView, item);
            info.enabled = false;
        } else {
            info.status = ReadModeStatus.READMODE_NOT_DETECT;
            readModeMgr.onItemHidden(self, webView, item);
            info.enabled = true;
        }
    }

    /**
     * Reads the exception value from detectedValue. When it is non-null and the view and snapshot
     * exist, it marks the item not detected and hidden.
     */
    public static void onReadModeTagException(ReadModeParams params) {
        BdWebPoolView self = params.poolView;
        String aTagException = params.detectedValue;
        BdWebView webView = params.webView;

        ReadModeManager readModeMgr = self.getReadModeMgr();
        HistoryItem3 item = self.getBackForwardItemForWebView(webView);
        if (item == null) {
            return;
        }

        if (aTagException != null) {
            if (null == webView) {
                return;
            }

            ReadModeInfo info = item.snapshot;
            if (null == info) {
                return;
            }

            info.status = ReadModeStatus.READMODE_NOT_DETECT;
            readModeMgr.onItemHidden(self, webView, item);
        }
    }

    /**
     * Rotates the snapshot's title and url slots around a scroll-depth test, counts the slot being
     * replaced, and saves the new position. Example: depth 300 and scrollY 500 count the old
     * title, clear url if the page number is below startPos, then store the new value in title.
     */
    public static void onReadModeFinished(ReadModeParams params) {
        BdWebPoolView self = params.poolView;
        int aVisiblePageNum = params.visiblePageNum;
        int aVisibleScrollY = params.visibleScrollY;
        int aPageHeight = params.pageHeight;
        BdWebView webView = params.webView;
        boolean aNeedDetectScrollTop = params.needDetectScrollTop;
        boolean aNeedDetectScrollBottom = params.needDetectScrollBottom;
        String aWebUrl = params.tagException;

        ReadModeManager readModeMgr = self.getReadModeMgr();
        HistoryItem3 item = self.getBackForwardItemForWebView(webView);
        if (item == null) {
            return;
        }

        ReadModeInfo info = item.snapshot;
        // A null title takes the new value first, so that value is what gets counted below.
        if (info.title == null) {
            info.title = aWebUrl;
        }

        if (aVisibleScrollY >= info.depth) {
            if (info.title != null) {
                self.readModePvCount(info.title);
            }
            if (aVisiblePageNum < info.startPos) {
                info.url = null;
            }
            info.title = aWebUrl;
        } else {
            if (info.url != null) {
                self.readModePvCount(info.url);
            }
            if (aVisiblePageNum < info.startPos) {
                info.title = null;
            }
            info.url = aWebUrl;
        }

        // A height of 0 keeps the old position. Example: height 1000 gives endPos 800, and 999
        // gives 799 because the cast truncates.
        if (aPageHeight != 0) {
            info.endPos = (int) (aPageHeight * .8);
            info.depth = aVisibleScrollY;

            // depth and startPos are updated here, so the next call compares against this call's
            // values.
            ReadModeManager.setScrollY(webView, aVisibleScrollY);
            info.startPos = aVisiblePageNum;
        }
        info.failed = aNeedDetectScrollTop;
        info.finished = aNeedDetectScrollBottom;
        info.enabled = false;
    }

    /**
     * On "yes" it records the position and scrolls forward to the saved depth; otherwise it hides
     * the item, resets its snapshot and runs site detection again.
     */
    public static void onReadModeSignalViewHandler(ReadModeParams params) {
        BdWebPoolView self = params.poolView;
        int aVisiblePageNum = params.visiblePageNum;
        int aVisibleScrollY = params.visibleScrollY;
        int aPageHeight = params.pageHeight;
        boolean aNeedDetectScrollTop = params.needDetectScrollTop;
        boolean aNeedDetectScrollBottom = params.needDetectScrollBottom;
        String aHasDetected = params.detectedValue;
        BdWebView webView = params.webView;

        ReadModeManager readModeMgr = self.getReadModeMgr();
        HistoryItem3 item = self.getBackForwardItemForWebView(webView);
        if (item == null) {
            return;
        }

        if (aHasDetected != null && aHasDetected.equals("yes")) {
            ReadModeInfo info = item.snapshot;
            info.status = ReadModeStatus.READMODE_DETECTED;
            readModeMgr.onItemShown(self, webView, item);
            info.depth = aVisibleScrollY;
            info.startPos = aVisiblePageNum;
            info.endPos = aPageHeight;
            info.failed = aNeedDetectScrollTop;
            info.finished = aNeedDetectScrollBottom;
            info.enabled = false;

            int curScrollY = webView.getWebView().getScrollY();
            // Example: scale 1.5, depth 200, top 50 and height 600 give 300 + 50 + 600 = 950.
            int destScrollY = (int) (webView.getScale() * info.depth) + webView.getTop() + aPageHeight;

            // Scrolls only forward; a page already at or past the target stays put.
            if (curScrollY < destScrollY) {
                webView.prepareScroll();
                webView.scrollTo(webView.getWebView().getScrollX(), destScrollY);
            }
        } else {
            readModeMgr.onItemHidden(self, webView, item);
            // reset clears the snapshot before detectReadModeSite, so detection starts from
            // default values.
            item.snapshot.reset();

            if (webView != null && webView instanceof BdWebPoolCustomView) {
                BdWebPoolCustomView customView = (BdWebPoolCustomView) webView;
                ReadModeDetector.detectReadModeSite(item, customView);
            }
        }
    }
}
