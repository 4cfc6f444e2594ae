/*
 * Stand-in for the web engine SDK, which is not to be had; it hands on to android.webkit.
 */
package com.baidu.webkit.sdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Picture;
import android.graphics.drawable.Drawable;
import android.net.http.SslCertificate;
import android.os.Message;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.baidu.webkit.sdk.internal.IWebViewBridge;

import java.io.File;

/**
 * A web view of the current engine. It is a frame holding the engine's concrete view, made by
 * BWebKitFactory (android.webkit.WebView under the system engine), as its only child, and hands
 * page work on to it. BWebKitFactory.init must have run first; before that there is no engine
 * and getWebView is null.
 */
public class BWebView extends FrameLayout {

    /** How savePageAsLocalFiles stores a page. */
    public enum BSaveAsType {
        /** The page with its resources. */
        SAVE_AS_HTML_FOLDER
    }

    /** What a web view is used for. */
    public enum BWebViewAction {
        /** Showing pages to the user. */
        NORMAL_ACTION
    }

    /**
     * Told each time the page's picture changes, for example once its first content is drawn.
     */
    public interface BPictureListener {
        void onNewPicture(BWebView view, Picture picture);
    }

    /**
     * Carries the web view that is to show a window a page opens (see
     * BWebChromeClient.onCreateWindow).
     */
    public class BWebViewTransport {
        private BWebView mWebview;

        public synchronized void setWebView(BWebView webview) {
            mWebview = webview;
        }

        public synchronized BWebView getWebView() {
            return mWebview;
        }
    }

    /** getScrollState: the scroll bars are hidden. */
    private static final int SCROLL_STATE_OFF = 0;
    /** getScrollState: the scroll bars are shown. */
    private static final int SCROLL_STATE_ON = 1;
    /** getScrollState: the scroll bars are fading out. */
    private static final int SCROLL_STATE_FADING = 2;

    /** getTouchMode: a finger is down on the page and has not moved. */
    private static final int TOUCH_INIT_MODE = 1;
    /** getTouchMode: a finger drags the page. */
    private static final int TOUCH_DRAG_MODE = 3;
    /** getTouchMode: no finger is on the page. */
    private static final int TOUCH_DONE_MODE = 7;

    private final IWebViewBridge mWebViewBridge;
    private BWebViewClient mWebViewClient;
    private BWebViewAction mWebViewAction = BWebViewAction.NORMAL_ACTION;
    private boolean mDestroyed;
    private long mLastScrollTime;
    private int mTouchMode = TOUCH_DONE_MODE;

    public BWebView(Context context) {
        super(context);
        mWebViewBridge = BWebKitFactory.createConcreteWebView(context, this);
        attachWebView();
    }

    public BWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mWebViewBridge = BWebKitFactory.createConcreteWebView(context, attrs, this);
        attachWebView();
    }

    public BWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mWebViewBridge = BWebKitFactory.createConcreteWebView(context, attrs, defStyle, this);
        attachWebView();
    }

    /**
     * Adds the engine's view as the only child, filling the frame. addViewInLayout is used because
     * subclasses may send addView on to the engine's view.
     */
    private void attachWebView() {
        if (mWebViewBridge != null) {
            addViewInLayout(mWebViewBridge.getView(), -1,
                    new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    /** The engine's view that shows the pages, or null when no engine was active. */
    public ViewGroup getWebView() {
        return mWebViewBridge == null ? null : mWebViewBridge.getView();
    }

    /** Lets the system engine send platform events (such as network changes) to web views. */
    public static void enablePlatformNotifications() {
        WebView.enablePlatformNotifications();
    }

    /**
     * Asks the engine to open a connection to url's server ahead of a likely visit. The system
     * engine manages its connections itself and takes no such hint, so nothing is done.
     */
    public static void preconnectUrl(String url, Context context) {
    }

    /**
     * Readies the engine for a drag of the host's fast-scroll thumb. The system engine needs no
     * preparing.
     */
    public static void prepareDrag() {
    }

    public BWebSettings getSettings() {
        return mWebViewBridge.getBWebSettings();
    }

    public void setWebViewClient(BWebViewClient client) {
        mWebViewClient = client;
        mWebViewBridge.setWebViewClient(client);
    }

    public BWebViewClient getWebViewClient() {
        return mWebViewClient;
    }

    public void setWebChromeClient(BWebChromeClient client) {
        mWebViewBridge.setWebChromeClient(client);
    }

    public void setDownloadListener(BDownloadListener listener) {
        mWebViewBridge.setDownloadListener(listener);
    }

    public void setPictureListener(BPictureListener listener) {
        mWebViewBridge.setPictureListener(listener);
    }

    /** Records what the view is used for; the system engine treats all views alike. */
    public void setWebViewAction(BWebViewAction action) {
        mWebViewAction = action;
    }

    public void loadUrl(String url) {
        mWebViewBridge.loadUrl(unnamed.ServerHosts.resolve(url));
    }

    public void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding,
            String historyUrl) {
        mWebViewBridge.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
    }

    public void reload() {
        mWebViewBridge.reload();
    }

    public void stopLoading() {
        mWebViewBridge.stopLoading();
    }

    public boolean canGoBack() {
        return mWebViewBridge.canGoBack();
    }

    public void goBack() {
        mWebViewBridge.goBack();
    }

    public boolean canGoForward() {
        return mWebViewBridge.canGoForward();
    }

    public void goForward() {
        mWebViewBridge.goForward();
    }

    /** Moves steps entries through the history: back when negative, forward when positive. */
    public void goBackOrForward(int steps) {
        mWebViewBridge.goBackOrForward(steps);
    }

    /** How far the current page has loaded, 0 to 100. */
    public int getProgress() {
        return mWebViewBridge.getProgress();
    }

    public String getUrl() {
        return mWebViewBridge.getUrl();
    }

    public String getTitle() {
        return mWebViewBridge.getTitle();
    }

    public BWebBackForwardList copyBackForwardList() {
        return mWebViewBridge.copyBWebBackForwardList();
    }

    public void clearHistory() {
        mWebViewBridge.clearHistory();
    }

    public void clearView() {
        mWebViewBridge.clearView();
    }

    /** Destroys the engine's view; the BWebView must not be used afterwards. */
    public void destroy() {
        mDestroyed = true;
        mWebViewBridge.destroy();
    }

    public boolean isDestroyed() {
        return mDestroyed;
    }

    public void onPause() {
        mWebViewBridge.onPause();
    }

    public void onResume() {
        mWebViewBridge.onResume();
    }

    public void resumeTimers() {
        mWebViewBridge.resumeTimers();
    }

    /** Pauses the layout, parsing and JavaScript timers of all web views until resumeTimers. */
    public void pauseTimers() {
        mWebViewBridge.pauseTimers();
    }

    /**
     * The host's own player reports the time of a video the page handed over to it. The system
     * engine plays a page's videos itself and hands none over, so there is nothing to tell.
     */
    public void mediaPlayerTimeChanged(float currentTime, float duration) {
    }

    /**
     * Whether the page may be zoomed (its viewport does not fix the scale): the system engine can
     * zoom it in or out from here.
     */
    public boolean isWapAllowScale() {
        return mWebViewBridge.canZoomIn() || mWebViewBridge.canZoomOut();
    }

    /**
     * Zooms the page by delta, a part of its current scale (0.1 zooms in by a tenth), while the
     * user drags a zoom control. The system engine zooms at once, within 0.01 to 100 times.
     */
    public void setPreviewZoomScale(float delta) {
        mWebViewBridge.zoomBy(Math.min(100f, Math.max(0.01f, 1f + delta)));
    }

    /**
     * The zoom drag is over and the page keeps the scale it reached; the system engine zoomed
     * during the drag already.
     */
    public void setEndScale() {
    }

    /** The scale the page is shown at now (1 for 100 percent). */
    public float getActualZoomScale() {
        return mWebViewBridge.getScale();
    }

    public void freeMemory() {
        mWebViewBridge.freeMemory();
    }

    public void addJavascriptInterface(Object object, String name) {
        mWebViewBridge.addJavascriptInterface(object, name);
    }

    public void removeJavascriptInterface(String name) {
        mWebViewBridge.removeJavascriptInterface(name);
    }

    /** True when the page declares itself made for mobile screens (it has a viewport). */
    public boolean isMobileSite() {
        return mWebViewBridge.isMobileSite();
    }

    public float getScale() {
        return mWebViewBridge.getScale();
    }

    /** The page's height in page pixels, before scaling. */
    public int getContentHeight() {
        return mWebViewBridge.getContentHeight();
    }

    public int findAll(String find) {
        return mWebViewBridge.findAll(find);
    }

    public void findNext(boolean forward) {
        mWebViewBridge.findNext(forward);
    }

    public void clearMatches() {
        mWebViewBridge.clearMatches();
    }

    /** Puts the URL, title and image source of the focused link into hrefMsg's data and sends it. */
    public void requestFocusNodeHref(Message hrefMsg) {
        mWebViewBridge.requestFocusNodeHref(hrefMsg);
    }

    public Picture capturePicture() {
        return mWebViewBridge.capturePicture();
    }

    /** The certificate of the page shown, or null for a page not loaded securely. */
    public SslCertificate getCertificate() {
        return mWebViewBridge.getCertificate();
    }

    public void setHttpAuthUsernamePassword(String host, String realm, String username,
            String password) {
        mWebViewBridge.setHttpAuthUsernamePassword(host, realm, username, password);
    }

    /** The stored user name and password for host and realm, or null. */
    public String[] getHttpAuthUsernamePassword(String host, String realm) {
        return mWebViewBridge.getHttpAuthUsernamePassword(host, realm);
    }

    /** Saves the page as a web archive; the callback gets the file's path, or null. */
    public void saveWebArchive(String basename, boolean autoname, BValueCallback<String> callback) {
        mWebViewBridge.saveWebArchive(basename, autoname, callback);
    }

    /**
     * Saves the page into saveDir under the name localfile. The system engine can only write a
     * page with its resources as one web archive file, which it does in the background; true
     * means the save was started.
     */
    public boolean savePageAsLocalFiles(String localfile, String saveDir, BSaveAsType type) {
        mWebViewBridge.saveWebArchive(new File(saveDir, localfile).getPath(), false, null);
        return true;
    }

    /**
     * The bitmap of the page as last drawn: the drawing cache of the engine's view, which the
     * caller turns on first (setDrawingCacheEnabled); null while it is off.
     */
    public Bitmap getCanvasCacheBmp() {
        return getWebView().getDrawingCache();
    }

    public boolean isSelectionMode() {
        return mWebViewBridge.isSelectionMode();
    }

    /** Ends the text selection; its text stays available from getSelectedText. */
    public void completeSelection() {
        mWebViewBridge.completeSelection();
    }

    /** Ends the text selection and drops its text. */
    public void exitSelectionMode() {
        mWebViewBridge.exitSelectionMode();
    }

    /** The selected text, or null when nothing was selected. */
    public String getSelectedText() {
        return mWebViewBridge.getSelectedText();
    }

    /**
     * Told by the engine's view when it scrolled, with its scroll position; the frame itself
     * does not scroll.
     */
    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        mLastScrollTime = SystemClock.uptimeMillis();
    }

    /**
     * Draws the vertical scroll bar of the engine's view, which hands its scroll bar drawing
     * here; subclasses learn from it where the bar is.
     */
    @Override
    public void onDrawVerticalScrollBar(Canvas canvas, Drawable scrollBar, int l, int t, int r,
            int b) {
        super.onDrawVerticalScrollBar(canvas, scrollBar, l, t, r, b);
    }

    /**
     * The state of the page's scroll bars, which show on scrolling and fade after the scroll-bar
     * delay: 1 shown, 2 fading, 0 hidden.
     */
    public int getScrollState() {
        long sinceScroll = SystemClock.uptimeMillis() - mLastScrollTime;
        long fadeStart = getWebView().getScrollBarDefaultDelayBeforeFade();
        if (sinceScroll < fadeStart) {
            return SCROLL_STATE_ON;
        } else if (sinceScroll < fadeStart + ViewConfiguration.getScrollBarFadeDuration()) {
            return SCROLL_STATE_FADING;
        }
        return SCROLL_STATE_OFF;
    }

    /**
     * The engine's handling of a touch on the page, which subclasses extend: it follows the
     * finger (see getTouchMode) and takes every touch, as an engine does.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            mTouchMode = TOUCH_INIT_MODE;
            break;
        case MotionEvent.ACTION_MOVE:
            mTouchMode = TOUCH_DRAG_MODE;
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            mTouchMode = TOUCH_DONE_MODE;
            break;
        default:
            break;
        }
        return true;
    }

    /** What the finger on the page does: 1 down, 3 dragging the page, 7 none on it. */
    public int getTouchMode() {
        return mTouchMode;
    }

    @Override
    public int computeHorizontalScrollRange() {
        return mWebViewBridge.computeHorizontalScrollRange();
    }

    @Override
    public int computeHorizontalScrollOffset() {
        return mWebViewBridge.computeHorizontalScrollOffset();
    }

    @Override
    public int computeHorizontalScrollExtent() {
        return mWebViewBridge.computeHorizontalScrollExtent();
    }

    @Override
    public int computeVerticalScrollRange() {
        return mWebViewBridge.computeVerticalScrollRange();
    }

    @Override
    public int computeVerticalScrollOffset() {
        return mWebViewBridge.computeVerticalScrollOffset();
    }

    @Override
    public int computeVerticalScrollExtent() {
        return mWebViewBridge.computeVerticalScrollExtent();
    }

    /** How far the page can scroll to the right. */
    public int computeMaxScrollX() {
        return Math.max(0, computeHorizontalScrollRange() - computeHorizontalScrollExtent());
    }

    /**
     * Redraws the area of the host's fast-scroll thumb, given in page coordinates; the host
     * paints the thumb over the page when this frame draws.
     */
    public void drawScrollThumb(int left, int top, int right, int bottom) {
        ViewGroup view = getWebView();
        invalidate(left - view.getScrollX(), top - view.getScrollY(),
                right - view.getScrollX(), bottom - view.getScrollY());
    }

    /**
     * Tells the engine that the host's fast-scroll thumb is being dragged, so that it can hold
     * back its own scrolling effects. The system engine has none to hold back.
     */
    public void startScrollDrag() {
    }

    /** Tells the engine that the thumb drag is over; see startScrollDrag. */
    public void stopScrollDrag() {
    }

    /** Readies the engine for a scroll the host is about to make; the system engine needs none. */
    public void prepareScroll() {
    }

    /**
     * Stops the engine's own scroll animation before the host scrolls the page. The system
     * engine offers no way to stop its fling from outside.
     */
    public void stopScroll() {
    }

    /**
     * Restyles the link to the preloaded next page in the page (0 plain, 1 preloaded, 2 clicked).
     * The system engine does not know which link was preloaded, so the page is left as it is.
     */
    public void changeWapPreloadUrlStyle(int style, String url) {
    }
}
