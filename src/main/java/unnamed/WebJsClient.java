/*
 * Turns calls from a page's script bridge into messages on the pool's shared static handler, so
 * the work runs on that handler's thread rather than the caller's. Plain navigation sends only a
 * what code with the pool as obj: 1 back, 2 forward, 3 go by arg1 steps, 4 reload. Link clicks,
 * preload URLs and read-mode results first fill a params object with the pool and the calling view
 * and send it as obj. The what codes 5, 7 and 101 to 105 are the only link between this class and
 * the handler's switch, so both sides must agree on them.
 */
package unnamed;

import com.baidu.browser.webpool.BdWebPoolCustomView;
import com.baidu.browser.webpool.BdWebPoolView;

/**
 * Receives the calls a page's JS client makes through the FLYFLOW-JSI bridge and turns them into
 * requests of the web pool, which its handler runs on the main thread: history moves, link clicks,
 * preload URLs and read-mode results.
 */
public class WebJsClient {
    final BdWebPoolView poolView;

    public WebJsClient(BdWebPoolView poolView) {
        this.poolView = poolView;
    }

    public void onGoBack(BdWebPoolCustomView view) {
        BdWebPoolView.sPrivateHandler.obtainMessage(1, poolView).sendToTarget();
    }

    public void onGoForward(BdWebPoolCustomView view) {
        BdWebPoolView.sPrivateHandler.obtainMessage(2, poolView).sendToTarget();
    }

    public void onGo(BdWebPoolCustomView view, int steps) {
        // steps travels in arg1; arg2 is an unused 0.
        BdWebPoolView.sPrivateHandler.obtainMessage(3, steps, 0, poolView).sendToTarget();
    }

    public void onReload(BdWebPoolCustomView view) {
        BdWebPoolView.sPrivateHandler.obtainMessage(4, poolView).sendToTarget();
    }

    /**
     * A link was tapped; param is "url" or "url|load", where load asks the pool to open the link
     * itself.
     */
    public void onClick(BdWebPoolCustomView view, String param) {
        if (param == null) {
            return;
        }
        ClickData data = new ClickData();
        // Using lastIndexOf keeps a '|' inside the URL as part of the URL. For example,
        // "a.com/x|y|load" gives url "a.com/x|y" with shouldLoad true, while "a.com/x|y" keeps the
        // whole string as url with shouldLoad false.
        int sep = param.lastIndexOf('|');
        if (sep >= 0 && "load".equals(param.substring(sep + 1))) {
            data.url = param.substring(0, sep);
            data.shouldLoad = true;
        } else {
            data.url = param;
            data.shouldLoad = false;
        }
        // A single object carries everything the handler receives for this click: the pool, the
        // parsed click and the view it came from.
        ClickParams params = new ClickParams(poolView);
        params.poolView = poolView;
        params.clickData = data;
        params.webView = view;
        BdWebPoolView.sPrivateHandler.obtainMessage(5, params).sendToTarget();
    }

    /**
     * The page's preload parser found the URL of the next page.
     */
    public void onPreloadParserFinished(BdWebPoolCustomView view, String url) {
        // Null or empty URLs are dropped, and no message is sent.
        if (url == null || url.length() == 0) {
            return;
        }
        PreloadParams params = new PreloadParams(poolView);
        params.poolView = poolView;
        params.url = url;
        params.webView = view;
        BdWebPoolView.sPrivateHandler.obtainMessage(7, params).sendToTarget();
    }

    /**
     * The detected value is passed on unchanged under code 101. Tag exceptions use the same field
     * under code 105, so only the what code tells the two apart.
     */
    public void onReadModeDetected(BdWebPoolCustomView view, String detected) {
        ReadModeParams params = newReadModeParams(view);
        params.detectedValue = detected;
        BdWebPoolView.sPrivateHandler.obtainMessage(101, params).sendToTarget();
    }

    public void onReadModeTagException(BdWebPoolCustomView view, String exception) {
        ReadModeParams params = newReadModeParams(view);
        params.detectedValue = exception;
        BdWebPoolView.sPrivateHandler.obtainMessage(105, params).sendToTarget();
    }

    /**
     * Code 104 carries the detected value plus the visible page number, scroll offset, page height
     * and which edges still need detection.
     */
    public void onReadModeSingleViewDetected(BdWebPoolCustomView view, String detected,
            int visiblePageNum, int visibleScrollY, int pageHeight, boolean needDetectScrollTop,
            boolean needDetectScrollBottom) {
        ReadModeParams params = newReadModeParams(view);
        params.detectedValue = detected;
        params.visiblePageNum = visiblePageNum;
        params.visibleScrollY = visibleScrollY;
        params.pageHeight = pageHeight;
        params.needDetectScrollTop = needDetectScrollTop;
        params.needDetectScrollBottom = needDetectScrollBottom;
        BdWebPoolView.sPrivateHandler.obtainMessage(104, params).sendToTarget();
    }

    /**
     * A read-mode page was appended; webUrl is the URL of the page now in view.
     */
    public void onReadModeFinished(BdWebPoolCustomView view, String webUrl, int visiblePageNum,
            int visibleScrollY, int pageHeight, boolean needDetectScrollTop,
            boolean needDetectScrollBottom) {
        ReadModeParams params = newReadModeParams(view);
        // For code 102 the URL of the page in view is placed in tagException, not detectedValue,
        // so whoever handles 102 finds it there.
        params.tagException = webUrl;
        params.visiblePageNum = visiblePageNum;
        params.visibleScrollY = visibleScrollY;
        params.pageHeight = pageHeight;
        params.needDetectScrollTop = needDetectScrollTop;
        params.needDetectScrollBottom = needDetectScrollBottom;
        BdWebPoolView.sPrivateHandler.obtainMessage(102, params).sendToTarget();
    }

    /**
     * Common setup for every read-mode message: each one carries the pool and the calling view.
     */
    private ReadModeParams newReadModeParams(BdWebPoolCustomView view) {
        ReadModeParams params = new ReadModeParams(poolView);
        params.poolView = poolView;
        params.webView = view;
        return params;
    }
}
