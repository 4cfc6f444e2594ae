/*
 * Entry in a web pool's back/forward list that ties a url to a web view and a position in that
 * view's own history. Each entry also gets its own state objects and an extras bundle, made once
 * when the entry is created. getTitle reads the live title from a copy of the view's history and
 * stores it, so the last title read survives after webView is set to null. keepTitle makes that
 * read happen before the view is gone.
 */
package unnamed;

import android.os.Bundle;

import com.baidu.browser.sailor.webkit.adapter.BdWebView;
import com.baidu.webkit.sdk.BWebBackForwardList;
import com.baidu.webkit.sdk.BWebHistoryItem;

/**
 * One page in a web pool's back/forward list: the web view that shows it and the page's index in
 * that view's own history, with the page's read-mode state, preload state and load extras. The
 * view is null once it was destroyed; the page then reloads from url.
 */
public final class HistoryItem3 {
    public String url;
    public BdWebView webView;
    public int nativeIndex;
    public final ReadModeInfo snapshot = new ReadModeInfo();
    public final PreloadState settings = new PreloadState();
    /**
     * final and made along with the entry, so getExtras always returns the same Bundle, and
     * callers add to it in place.
     */
    private final Bundle extras = new Bundle();
    private String title;

    public HistoryItem3(BdWebView webView, String url, int nativeIndex) {
        this.webView = webView;
        this.url = url;
        this.nativeIndex = nativeIndex;
    }

    public final Bundle getExtras() {
        return extras;
    }

    /**
     * The title the web view keeps for this page, or the one kept when the view went away.
     */
    public final String getTitle() {
        if (webView != null) {
            try {
                BWebBackForwardList list = webView.copyBackForwardList();
                // The bounds check skips a stale index: with a list of size 3, nativeIndex 3 is
                // out of range and the stored title is returned.
                if (list != null && nativeIndex >= 0 && nativeIndex < list.getSize()) {
                    BWebHistoryItem item = list.getItemAtIndex(nativeIndex);
                    // A null title from the view never overwrites a title already stored.
                    if (item != null && item.getTitle() != null) {
                        title = item.getTitle();
                    }
                }
            } catch (Exception e) {
                // Any exception from the engine is logged, and the stored title is returned
                // instead.
                e.printStackTrace();
            }
        }
        return title;
    }

    /**
     * Keeps the current title before the web view is destroyed.
     */
    public final void keepTitle() {
        // The return value is dropped; the call is made for its side effect of storing the title.
        getTitle();
    }

    @Override
    public String toString() {
        // Prints the url, the view's own toString and the index.
        return "HistoryItem3[" + url + " @" + webView + ":" + nativeIndex + "]";
    }
}
