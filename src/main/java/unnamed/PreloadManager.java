/*
 * Coordinates page preloading for a web view pool. It decides whether the current page qualifies
 * for preloading, asks the pool to preload the next URL, and restyles links or fires callbacks on
 * a custom view as a preload moves on. It also swaps a finished preloaded view into the
 * back-forward list. The preloadMap, keyed by URL with PreloadEntry values, is the state shared by
 * getPreloadedView, getPreloadEntry and adoptPreloadedView, and adoptPreloadedView removes an
 * entry once its view is adopted. Progress is tracked as PreloadStatus values on each history
 * item's settings.
 */
package unnamed;

import android.net.Uri;
import android.view.View;

import com.baidu.browser.sailor.webkit.adapter.BdWebSettings;
import com.baidu.browser.sailor.webkit.adapter.BdWebView;
import com.baidu.browser.webpool.BdWebPoolCustomView;
import com.baidu.browser.webpool.BdWebPoolView;
import com.baidu.webkit.sdk.BWebSettings;
import com.baidu.webkit.sdk.BWebView;

import java.util.HashMap;
import java.util.Map;

public final class PreloadManager {

    public BdWebPoolView webPool;

    /**
     * Raw map from URL strings to PreloadEntry objects; readers cast the values back to
     * PreloadEntry.
     */
    public Map preloadMap = new HashMap();

    public PreloadManager(BdWebPoolView view) {
        this.webPool = view;
    }

    /**
     * Preloads aUrl only when it has the same host as the view's current URL. Otherwise the item
     * is marked as not needing a preload; for a pool custom view it is also flagged fromCache and
     * run through mode 0, so the link is shown as clicked or restyled.
     */
    public static void preloadForUrl(BdWebPoolView view, BdWebView aWebView, String aUrl) {
        HistoryItem3 caItem = view.getBackForwardItemForWebView(aWebView);
        if (caItem != null) {
            boolean sameWebsite = false;
            final String lastUrl = aWebView.getUrl();
            // A null or empty URL on either side leaves sameWebsite false. Equal URLs also stay
            // false, because the hosts are compared only when the URLs differ. Example: two URLs
            // with host a.com and paths /x and /y count as the same website.
            if (lastUrl != null && lastUrl.length() > 0 && aUrl != null && aUrl.length() > 0) {
                boolean equals = lastUrl.equals(aUrl);
                if (!equals) {
                    Uri lastUri = Uri.parse(lastUrl);
                    Uri currUri = Uri.parse(aUrl);
                    if (lastUri != null && currUri != null) {
                        final String lastHost = lastUri.getHost();
                        final String currHost = currUri.getHost();
                        // getHost() can return null for a URL without an authority, such as
                        // "about:blank", and then the hosts count as different.
                        if (lastHost != null && lastHost.equals(currHost)) {
                            sameWebsite = true;
                        } else {
                            sameWebsite = false;
                        }
                    }
                }
            } else {
                sameWebsite = false;
            }

            if (!sameWebsite) {
                caItem.settings.setPreloadStatus(PreloadStatus.PRELOAD_NO_NEED);
                if (aUrl != null && aWebView instanceof BdWebPoolCustomView) {
                    final BdWebPoolCustomView webView = (BdWebPoolCustomView) aWebView;
                    caItem.settings.fromCache = true;
                    applyPreloadMode(caItem.settings, webView, 0);
                }
            } else {
                // On the same-host path the item's url becomes the target and its title is set to
                // the view's current URL before the pool starts the preload.
                caItem.settings.url = aUrl;
                caItem.settings.title = aWebView.getUrl();
                view.preloadUrl(aUrl);
            }
        }
    }

    /**
     * Maps a preload stage to a view update. Modes 0 (clicked or cached) and 2 (finished) restyle
     * the link, with style 2 or 1, when history was added, and otherwise fire the view's click or
     * finished callback. Mode 1 only restyles, with style 0, when history was added. Any other
     * mode does nothing.
     */
    public static void applyPreloadMode(PreloadState aSettings, BdWebPoolCustomView view, int aMode) {
        switch (aMode) {
        case 0:
            // Mode 0 acts only when the preload finished or the page comes from cache; otherwise
            // the view is left unchanged.
            if (aSettings.finished || aSettings.fromCache) {
                if (aSettings.historyAdded) {
                    view.changeWapPreloadUrlStyle(2, aSettings.url);
                } else {
                    view.onPreloadClicked(aSettings.url);
                }
            }
            break;
        case 1:
            if (aSettings.historyAdded) {
                view.changeWapPreloadUrlStyle(0, aSettings.url);
            }
            break;
        case 2:
            if (aSettings.isPreloadFinished()) {
                if (aSettings.historyAdded) {
                    view.changeWapPreloadUrlStyle(1, aSettings.url);
                } else {
                    view.onPreloadFinished(aSettings.url);
                }
            }
            break;
        default:
            break;
        }
    }

    /**
     * Looks the URL up twice and returns null when no entry exists for it.
     */
    public final BdWebPoolCustomView getPreloadedView(String url) {
        return preloadMap.get(url) != null ? ((PreloadEntry) preloadMap.get(url)).view : null;
    }

    /**
     * Runs when a preloaded view becomes the shown one. It counts a page view, makes the view
     * visible, returns it to normal action and clears its preloaded flag. If the new item still
     * qualifies, it then chains the next preload.
     */
    public final void showPreloadedView(BdWebPoolView view, BdWebPoolCustomView aNewWebView) {
        final HistoryItem3 newItem = view.getBackForwardItemForWebView(aNewWebView);
        if (newItem != null) {
            String message = " aNewWebView isPreloadedView: " + aNewWebView.isPreloadedView();
            if (aNewWebView.isPreloadedView()) {
                view.preloadPvCount(aNewWebView.getUrl());

                StatisticsUtil.getInstance();
                // Under this statistics switch the web view is forced visible only when GL
                // rendering is off.
                if (StatisticsUtil.shouldForceWebViewVisible()) {
                    BWebSettings settings = aNewWebView.getSettings();
                    if (null != settings && !settings.getUseGLRendering()) {
                        aNewWebView.setWebViewVisible(true);
                    }

                }
                if (aNewWebView.getVisibility() != View.VISIBLE) {
                    aNewWebView.setVisibility(View.VISIBLE);
                }

                aNewWebView.setWebViewAction(BWebView.BWebViewAction.NORMAL_ACTION);
                // The flag is cleared here, so a later call for the same view skips this whole
                // branch.
                aNewWebView.setPreloadedView(false);
                if (shouldPreload(newItem)) {
                    // With history already added, the stored url is preloaded directly; otherwise
                    // the view checks its own page for a preload URL.
                    if (newItem.settings.historyAdded) {
                        if (newItem.settings != null) {
                            view.preloadUrl(newItem.settings.url);
                        }
                    } else {
                        aNewWebView.checkIfHavePreloadUrl();
                    }
                }
            }
        }
    }

    /**
     * Applies the finished style only when the user is neither touching nor scrolling the current
     * view and the item is in PRELOAD_FINISHED. The status then advances to
     * PRELOAD_FINISHED_CHANGED_COLOR, so the style is applied once. During a gesture the status is
     * left unchanged, so a later call can try again.
     */
    public final void onPreloadFinished(HistoryItem3 aFinishItem) {
        final BdWebPoolCustomView webView = webPool.getCurrentCustomView();
        boolean isPreload = false;
        if (webView != null && !webView.isTouchDown() && !webView.isScrolling()) {
            if (aFinishItem != null) {
                if (aFinishItem.settings.preloadStatus == PreloadStatus.PRELOAD_FINISHED) {
                    isPreload = true;
                }
            }
        }
        if (isPreload) {
            // The view is found by its index in the pool; if it is missing, the style change is
            // skipped but the status still advances.
            int i = webPool.getWebViewIndex(aFinishItem.webView);
            BdWebPoolCustomView cv = webPool.getWebViewByPos(i);
            if (cv != null) {
                applyPreloadMode(aFinishItem.settings, cv, 2);
            }
            aFinishItem.settings.setPreloadStatus(PreloadStatus.PRELOAD_FINISHED_CHANGED_COLOR);
        }
    }

    /**
     * Returns true when the current item's finished preload has a stored view. That view is
     * inserted into the back-forward list at its own current history index and added to the pool.
     * It then gets back the preload url and historyAdded flag from its entry, and its map entry is
     * removed.
     */
    public final boolean adoptPreloadedView() {
        // check current item has preloaded view or not.
        boolean adopted = false;
        HistoryItem3 curItem = webPool.getCurItem();
        if (curItem != null && curItem.settings.isPreloadFinished()) {
            final String preloadUrl = curItem.settings.url;
            BdWebPoolCustomView preloadedView = getPreloadedView(preloadUrl);
            if (preloadedView != null) {
                final int index = preloadedView.copyBackForwardList().getCurrentIndex();
                webPool.addPreloadViewToBackForward(preloadedView, index);
                webPool.addWebViewToPool(preloadedView);
                // after attaching the preloaded view to the back forward list,
                // restore its preload info from the entry.
                HistoryItem3 hi = webPool.getBackForwardItemForWebView(preloadedView);
                PreloadEntry pe = getPreloadEntry(preloadUrl);
                if (hi != null) {
                    if (pe != null) {
                        if (pe.preloaded) {
                            hi.settings.historyAdded = true;
                            hi.settings.url = pe.preloadUrl;
                        }
                    }
                }
                // Removal comes after the entry has been read; a null or empty key is left in the
                // map.
                if (preloadUrl != null && preloadUrl.length() > 0)
                    preloadMap.remove(preloadUrl);
                adopted = true; // current item has preloaded view.
            }
        }
        return adopted;
    }

    public final PreloadEntry getPreloadEntry(String url) {
        return (PreloadEntry) preloadMap.get(url);
    }

    /**
     * Returns true only for the pool's current item, when preload is enabled for the page and its
     * status is NONE or FAILED, so an item already started or finished is not preloaded again.
     */
    public final boolean shouldPreload(HistoryItem3 aItem) {
        boolean should = false;
        HistoryItem3 curItem = webPool.getCurItem();
        if (curItem == aItem) {
            BdWebView webView = curItem.webView;
            if (webView != null) {
                // On a mobile site with read mode enabled, preload is refused unless history was
                // already added.
                if (webView.isMobileSite() && ReadModeManager.isReadModeEnabled(webView)) {
                    if (!aItem.settings.historyAdded)
                        return false;
                }
                boolean enabled = false;
                // check to see if current web page allow preload.
                final BdWebSettings settings = webView.getWebSettings();
                // Null settings leave enabled false, which refuses preload; ALL_ON allows any
                // page, while WAP_ON allows only mobile sites.
                if (settings != null) {
                    if (settings.getPreloadState() == ReadModeSetting.ALL_ON) {
                        enabled = true;
                    } else if (settings.getPreloadState() == ReadModeSetting.WAP_ON
                            && webView.isMobileSite()) {
                        enabled = true;
                    } else {
                        enabled = false;
                    }
                }
                if (!enabled)
                    return false;

                // A non-mobile home page is refused: an empty URL, or a path that is null or "/"
                // with no query or an empty one. A "/" path with query q=1 passes, and so does
                // path /a.
                if (!webView.isMobileSite()) {
                    boolean homePage = false;
                    String url = webView.getUrl();
                    if (url != null && url.length() > 0) {
                        Uri uri = Uri.parse(url);
                        if (uri != null) {
                            if (uri.getPath() == null
                                    || (uri.getPath() != null && uri.getPath().equals("/"))) {
                                if (uri.getQuery() == null
                                        || (uri.getQuery() != null && uri.getQuery().length() <= 0)) {
                                    homePage = true;
                                } else {
                                    homePage = false;
                                }
                            } else {
                                homePage = false;
                            }
                        }
                    } else {
                        homePage = true;
                    }
                    if (homePage)
                        return false;
                }
            }

            // A null webView on the current item skips all the checks above and goes straight to
            // this status test.
            final PreloadStatus status = aItem.settings.preloadStatus;
            if (status == PreloadStatus.PRELOAD_NONE || status == PreloadStatus.PRELOAD_FAILED) {
                should = true;
            }
        }
        return should;
    }
}
