/*
 * Argument bundle for read-mode messages 101, 102, 104 and 105, read by the WebPoolActions
 * read-mode methods.
 */
package unnamed;

import com.baidu.browser.sailor.webkit.adapter.BdWebView;
import com.baidu.browser.webpool.BdWebPoolView;

public final class ReadModeParams {
    public BdWebPoolView poolView;
    public String tagException;
    public boolean needDetectScrollBottom;
    public boolean needDetectScrollTop;
    public int pageHeight;
    public int visibleScrollY;
    public int visiblePageNum;
    public String detectedValue;
    public BdWebView webView;

    /**
     * poolView starts null, yet every read-mode method dereferences it, so the caller must set it
     * before posting.
     */
    ReadModeParams(BdWebPoolView view) {
        owner = view;
        poolView = null;
        webView = null;
        detectedValue = null;
        visiblePageNum = 0;
        visibleScrollY = 0;
        pageHeight = 0;
        needDetectScrollTop = false;
        needDetectScrollBottom = false;
        // Zero, false and null defaults; onReadModeFinished writes tagException into the item's
        // title or url slot, so null clears it.
        tagException = null;
    }

    final BdWebPoolView owner;
}
