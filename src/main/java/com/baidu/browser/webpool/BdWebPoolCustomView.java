/*
 * A pooled web view that carries per-page state set by its callers: history count, click data,
 * load mode, preload markers, backup clients and video data. It forwards JavaScript actions to an
 * engine that setWebJsClient creates on first use. Touch events first go to the shared
 * scroll-thumb helper and then to an attached pool view, or to the superclass when none is
 * attached. On API levels below 14 it tracks scrolling and touch state across draw passes and
 * touch events. In read mode it draws its own scroll bars, keeps the view from scrolling above the
 * read-mode page start, and fires JavaScript callbacks or reports when the view nears the page top
 * or bottom.
 */
package com.baidu.browser.webpool;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.baidu.browser.sailor.feature.readmode.BdReadModeScroller;
import com.baidu.browser.sailor.webkit.adapter.BdWebView;
import com.baidu.browser.sailor.webkit.jsengine.BdWebJsEngine;

import unnamed.BaseWebViewClient;
import unnamed.ClickData;
import unnamed.HistoryItem3;
import unnamed.LoadType;
import unnamed.StatisticsUtil;
import unnamed.ReadModeInfo;
import unnamed.ReadModeManager;
import unnamed.ScrollThumbHelper;
import unnamed.ViewState;
import unnamed.WebJsClient;
import unnamed.WebPoolCustomViewClient;

public class BdWebPoolCustomView extends BdWebView {

    /**
     * Created by setWebJsClient and dropped by releaseWebJsClient; every run or preload method
     * below does nothing while it is null.
     */
    private BdWebJsEngine jsEngine;
    private boolean mIsGoingToDelete = false;
    private int mHistoryCount;
    private ClickData mClickData;
    private String mLastUrl;
    private String mGateOriUrl;
    private int mLastIndex;
    private float mLastScale;
    private int mMaxScrollX;
    private LoadType mLoadMode = LoadType.LOAD_NORMAL;
    private boolean mPreloadedView = false;
    private HistoryItem3 mPreloadedFromItem = null;
    private boolean mIgnoreDraw = false;
    private BaseWebViewClient mBackupWebViewClient = null;
    private String mVideoPlayData;
    private int mVideoPlayType;
    private int mFromVideoCenter;

    /**
     * Both edge flags are refreshed only on ACTION_DOWN in onTouchEvent, so during a gesture they
     * describe where the gesture began.
     */
    private boolean mAtLeftEdge;
    private boolean mAtRightEdge;
    /**
     * These four fields are updated only in drawChild on API levels below 14; mScrollDelta is
     * never reset, so after the first scroll it stays nonzero.
     */
    private int mScrollDelta = 0;
    private boolean mScrollDetected = false;
    private boolean mScrolling = false;
    private int mLastScrollY = 0;
    private boolean mTouchDown = false;

    /**
     * Only ACTION_DOWN and ACTION_UP change the flag; move and cancel events leave it as it was,
     * and on API 14 and above it stays false.
     */
    private void recordTouchState(MotionEvent event) {
        if (isOldSdk()) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                mTouchDown = true;
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                mTouchDown = false;
            }
        }
    }

    public final boolean isWebViewIsReady() {
        return mWebViewIsReady;
    }

    public final HistoryItem3 getPreloadedFromItem() {
        return mPreloadedFromItem;
    }

    public final int getHistoryCount() {
        return mHistoryCount;
    }

    /**
     * Never returns null: if no data was set, or null was set, a fresh ClickData is created and
     * kept for later calls.
     */
    public final ClickData getClickData() {
        if (mClickData == null) {
            mClickData = new ClickData();
        }
        return mClickData;
    }

    public final LoadType getLoadMode() {
        return mLoadMode;
    }

    /**
     * Returns null until setWebJsClient has created the engine; otherwise the engine's client is
     * cast to WebJsClient.
     */
    public final WebJsClient getWebJsClient() {
        if (jsEngine == null) {
            return null;
        } else {
            return (WebJsClient)jsEngine.getWebJsClient();
        }
    }

    public final void runWebJsClient() {
        if (jsEngine != null) {
            jsEngine.runWebJsClientJavaScript();
        }
    }

    public final void runReadModeAutoLoadPage() {
        if (jsEngine != null) {
            jsEngine.runReadModeAutoLoadPageJS();
        }
    }

    public final void checkIfHavePreloadUrl() {
        Log.d("Preload", "[checkIfHavePreloadUrl] run check preload js");
        if(jsEngine != null) {
            jsEngine.runWebJsClientPreloadJavaScript();
        }
    }

    public final void runReadModeReLoad() {
        if (jsEngine != null) {
            jsEngine.runReadModeReLoadJS();
        }
    }

    public final void runReadModeExit() {
        if (jsEngine != null) {
            jsEngine.runReadModeExitJS();
        }
    }

    public final boolean isPreloadedView() {
        return mPreloadedView;
    }

    /**
     * Clears the client and drops the engine, so later JavaScript calls do nothing until
     * setWebJsClient runs again; the engine is used directly here, so setWebJsClient must have run
     * first.
     */
    public final void releaseWebJsClient() {
        jsEngine.setWebJsClient(null);
        jsEngine = null;
    }

    public final String getVideoPlayData() {
        return mVideoPlayData;
    }

    public BdWebPoolCustomView(Context context) {
        super(context);
    }

    @Override
    public String toString() {
        // Identifies the instance by its hash code in hex, for example in log output.
        return Integer.toHexString(hashCode());
    }

    public void setIsGoingToDelete(boolean flag) {
        mIsGoingToDelete = flag;
    }

    public void setHistoryCount(int count) {
        mHistoryCount = count;
    }

    public void setClickData(ClickData data) {
        mClickData = data;
    }

    public void setLastUrl(String url) {
        mLastUrl = url;
    }

    public void setLastIndex(int index) {
        mLastIndex = index;
    }

    public void setLoadMode(LoadType mode) {
        mLoadMode = mode;
    }

    public void setPreloadedView(boolean flag) {
        mPreloadedView = flag;
    }

    public void setPreloadedFromItem(HistoryItem3 item) {
        mPreloadedFromItem = item;
    }

    public void setBackupWebViewClient(BaseWebViewClient client) {
        mBackupWebViewClient = client;
    }

    public final BaseWebViewClient getBackupWebViewClient() {
        return mBackupWebViewClient;
    }

    private WebPoolCustomViewClient mBackupCustomViewClient = null;
    private boolean mWebViewIsReady = false;
    private boolean mWebViewHasNewPic = false;
    private BdWebPoolView mPoolView = null;

    public final WebPoolCustomViewClient getBackupWebPoolCustomViewClient() {
        return mBackupCustomViewClient;
    }

    public void setBackupWebPoolCustomViewClient(WebPoolCustomViewClient client) {
        mBackupCustomViewClient = client;
    }

    public void setVideoPlayType(int type) {
        mVideoPlayType = type;
    }

    public void setVideoPlayData(String data) {
        mVideoPlayData = data;
    }

    /**
     * The first call creates an engine bound to this view and later calls reuse it; passing null
     * clears the client but keeps the engine.
     */
    public void setWebJsClient(WebJsClient client) {
        if (jsEngine == null) {
            jsEngine = new BdWebJsEngine(this);
        }
        jsEngine.setWebJsClient(client);
    }

    public void setIgnoreDraw(boolean flag) {
        mIgnoreDraw = flag;
    }

    public void setWebViewHasNewPic(boolean flag) {
        mWebViewHasNewPic = flag;
    }

    public void setWebViewIsReady(boolean flag) {
        mWebViewIsReady = flag;
    }

    public void setGateOriUrl(String url) {
        mGateOriUrl = url;
    }

    public void setFromVideoCenter(int fromVideoCenterData) {
        mFromVideoCenter = fromVideoCenterData;
    }

    public final boolean isScrolling() {
        return mScrolling;
    }

    public final boolean isTouchDown() {
        return mTouchDown;
    }

    /**
     * A set mIgnoreDraw skips exactly one draw pass, including the thumb, and then clears itself,
     * so the next pass draws normally.
     */
    @Override
    public void draw(Canvas canvas) {
        if (mIgnoreDraw) {
            mIgnoreDraw = false;
            return;
        } else {
            super.draw(canvas);
        }
        ScrollThumbHelper.getInstance(getContext()).drawThumb(canvas, this);
    }

    @Override
    public boolean drawChild(Canvas canvas, View child, long drawingTime) {
        StatisticsUtil.refresh();
        if (StatisticsUtil.isConnected()) {
            int curX = getWebView().getScrollX();
            int curY = getWebView().getScrollY();
            if (isOldSdk()) {
                if (mLastScrollY == curY) {
                    if (mScrollDetected) {
                        mScrollDetected = false;
                        mScrolling = false;
                    } else if (mScrollDelta != 0) {
                        mScrollDetected = true;
                    }
                } else {
                    mScrollDelta = curY - mLastScrollY;
                    mScrollDetected = false;
                    mScrolling = true;
                }
                mLastScrollY = curY;
            }
        }
        return super.drawChild(canvas, child, drawingTime);
    }

    @Override
    public boolean awakenScrollBars(int startDelay, boolean invalidate) {
        // Adds 1500 to the requested delay, so the scroll bars stay visible longer before fading.
        return super.awakenScrollBars(startDelay + 1500, invalidate);
    }

    @Override
    public void onDrawVerticalScrollBar(Canvas canvas, Drawable scrollBar, int l, int t, int r, int b) {
        super.onDrawVerticalScrollBar(canvas, scrollBar, l, t, r, b);
        // Each vertical bar draw passes the current bar bounds to the thumb helper, which uses
        // them to draw the thumb and hit-test touches on it.
        ScrollThumbHelper.getInstance(getContext()).initBounds(getContext(), l, t, r, b);
    }

    private static boolean isOldSdk() {
        return Build.VERSION.SDK_INT < 14;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // If the thumb helper claims the event, interception happens at once and the pool view is
        // never consulted.
        boolean res = ScrollThumbHelper.getInstance(getContext()).handleTouchDown(event, this);
        if (res) {
            return true;
        }
        res = mPoolView != null ? mPoolView.onInterceptTouchEvent(event) : super.onInterceptTouchEvent(event);
        return res;
    }

    /**
     * Performs the same thumb check as onInterceptTouchEvent but then calls the superclass
     * directly, so a pool view can call it without passing through its own onInterceptTouchEvent
     * again.
     */
    public final boolean handleInterceptTouch(MotionEvent event) {
        boolean res = false;
        res = ScrollThumbHelper.getInstance(getContext()).handleTouchDown(event, this);
        if (res == true) {
            return true;
        } else {
            StatisticsUtil.refresh();
            boolean isConnected = StatisticsUtil.isConnected();

            if (isConnected) {
                recordTouchState(event);
            }

            res = super.onInterceptTouchEvent(event);
        }
        return res;
    }

    /**
     * The thumb helper gets first claim. Otherwise the touch state is recorded when connected, and
     * the superclass handles the event. An exception from the superclass is logged and the result
     * stays false.
     */
    public final boolean handleTouchEvent(MotionEvent event) {
        boolean ret = false;
        ret = ScrollThumbHelper.getInstance(getContext()).onTouch( event, this);
        if (ret == true) {
            return true;
        }
        StatisticsUtil.refresh();
        boolean isConnected = StatisticsUtil.isConnected();
        if (isConnected) {
            recordTouchState(event);
        }
        try {
            ret = super.onTouchEvent(event);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    public final void onPreloadClicked(String url) {
        if (jsEngine != null) {
            jsEngine.runPreloadClickedJS(url);
        }
    }


    public final void onPreloadFinished(String url) {
        if (jsEngine != null) {
            jsEngine.runPreloadFinishJS(url);
        }
    }

    public final void runJavaScript(String args) {
        if (jsEngine != null) {
            jsEngine.runJavaScriptMethod(args);
        }
    }

    public final void runJavaScriptWithParams(String method, String[] params) {
        if (jsEngine != null) {
            jsEngine.runJavaScriptMethodWithParams(method, params);
        }
    }

    public final boolean isAtLeftEdge() {
        return mAtLeftEdge;
    }

    public final boolean isAtRightEdge() {
        return mAtRightEdge;
    }

    @Override
    protected void onLayout(boolean arg0, int arg1, int arg2, int arg3, int arg4) {
        super.onLayout(arg0, arg1, arg2, arg3, arg4);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean res = false;
        try {
            // The max horizontal scroll is recomputed only when the scale differs from the last
            // down, because mLastScale starts at 0.0 so the first down computes it. For example,
            // with max 300 and scrollX 300 the right-edge flag becomes true.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                if (mLastScale != getScale()) {
                    mLastScale = getScale();
                    mMaxScrollX = computeMaxScrollX();
                }

                mAtLeftEdge = getWebView().getScrollX() <= 0;
                mAtRightEdge = (mMaxScrollX - getWebView().getScrollX()) <= 0;
            }

            // Exceptions from the pool view or superclass are logged and the method returns false.
            res = mPoolView != null ? mPoolView.onTouchEvent(event) : super.onTouchEvent(event);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        ScrollThumbHelper.getInstance(getContext()).onViewScrolled(this);

        // The read-mode logic below needs an attached pool view with a manager, enabled flags, a
        // current history item and a detected snapshot; any missing condition ends here.
        if (mPoolView == null || mPoolView.getReadModeMgr() == null) {
            return;
        }

        final ReadModeManager mgr = mPoolView.getReadModeMgr();

        if (!readModeFlags.enabled) {
            return;
        }
        
        HistoryItem3 history = mgr.pool.getCurItem();
        if (history == null) {
            return;
        }
        
        ReadModeInfo readModeInfo = history.snapshot;
        if (readModeInfo.isDetected()) {
            boolean xChanged = oldl != l;
            boolean yChanged = oldt != t;
            float scale = getScale();
            // Read-mode page start in view pixels. For example, depth 500 at scale 2 with top 0
            // gives 1000.
            int pageStart = (int)(readModeInfo.depth * scale) + this.getTop();
            scrollBars:
            if (this != null) {
                // Offset and range are measured from pageStart so the bar spans only the read-mode
                // part. For example, height 800, extent 800, range 5000 and offset 2600 with
                // pageStart 1000 give range 4000, thumb height 800*800/4000 = 160, and thumbY
                // 1600*640/3200 = 320.
                if (yChanged && mgr.topScroller != null) {
                    int height = getHeight();
                    int thickness = BdReadModeScroller.getBarWidth();
                    int visibleScrollY = computeVerticalScrollOffset();
                    visibleScrollY -= pageStart;
                    int realScrollHeight = computeVerticalScrollExtent();
                    int realScrollOffset = computeVerticalScrollRange();
                    realScrollOffset -= pageStart;
                    int thumbHeight = Math.round((float)height * (float)realScrollHeight / (float)realScrollOffset);
                    int thumbY = Math.round((float)visibleScrollY * (float)(height - thumbHeight) / (float)(realScrollOffset - realScrollHeight));
                    // Gives the thumb a minimum length of twice the bar width, then pulls it back
                    // so its end stays inside the view.
                    int minHeight = 2 * thickness;
                    thumbHeight = thumbHeight >= minHeight ? thumbHeight : minHeight;
                    if (thumbY + thumbHeight > height) {
                        thumbY = height - thumbHeight;
                    }
                    // without a usable vertical range neither scroll bar is updated
                    if (realScrollHeight <= 0 || realScrollOffset <= realScrollHeight) {
                        break scrollBars;
                    }
                    mgr.topScroller.setScrollerBarBounds(BdReadModeScroller.getStartOffset(), thumbY, BdReadModeScroller.getEndOffset(), thumbY + thumbHeight);
                    mgr.topScroller.invalidate();
                    // Each scroll redraws the bar and schedules it to hide after a delay of 600.
                    mgr.topScroller.scheduleHide(600);
                }
                // The same math as the vertical bar but without a page-start offset; the bar is
                // left unchanged unless the range exceeds a positive extent.
                if (xChanged && mgr.bottomScroller != null) {
                    int width = getWidth();
                    int thickness = BdReadModeScroller.getBarWidth();
                    int visibleScrollX = computeHorizontalScrollOffset();
                    int realScrollWidth = computeHorizontalScrollExtent();
                    int realScrollOffset = computeHorizontalScrollRange();
                    int thumbWidth = Math.round((float)width * (float)realScrollWidth / (float)realScrollOffset);
                    int thumbX = Math.round((float)visibleScrollX * (float)(width - thumbWidth) / (float)(realScrollOffset - realScrollWidth));
                    int minWidth = 2 * thickness;
                    thumbWidth = thumbWidth >= minWidth ? thumbWidth : minWidth;
                    if (thumbX + thumbWidth > width) {
                        thumbX = width - thumbWidth;
                    }
                    if(realScrollWidth > 0 && realScrollOffset > realScrollWidth) {
                        mgr.bottomScroller.setScrollerBarBounds(thumbX, BdReadModeScroller.getStartOffset(), thumbX + thumbWidth, BdReadModeScroller.getEndOffset());
                        mgr.bottomScroller.invalidate();
                        mgr.bottomScroller.scheduleHide(600);
                    }
                }
            }
            
            // The rest of the logic reacts to vertical scrolling only.
            if (!yChanged) {
                return;
            }
            int pageHeight = (int)(getContentHeight() * scale);
            int curScrollY = getWebView().getScrollY();
            // Scrolling above the read-mode page start stops the fling and snaps back to
            // pageStart, but only when pageStart lies inside the scaled content height.
            if (curScrollY < pageStart && pageStart > 0) {
                if (pageStart < pageHeight) {
                	stopScroll();
                    scrollTo(getWebView().getScrollX(), pageStart);
                }
            } else {
                // This local shadows the field of the same name; once readModeInfo.enabled is set
                // by a trigger below, later scrolls skip detection.
                boolean mScrollDetected = readModeInfo.enabled;
                if (!mScrollDetected) {
                    int tempY = getWebView().getScrollY();
                    int screenHeight = getHeight();
                    boolean scrollToBottom = readModeInfo.finished;
                    boolean scrollToTop = readModeInfo.failed;
                    // Threshold is endPos capped at three screen heights, then scaled. For
                    // example, endPos 3000 with an 800 screen caps to 2400, which at scale 1.5
                    // gives 3600; nothing fires unless the page height reaches it.
                    int realPageHeight = readModeInfo.endPos;
                    if (realPageHeight > screenHeight * 3) {
                        realPageHeight = screenHeight * 3;
                    }
                    int threshold = (int)((float)realPageHeight * scale);
                    if (pageHeight >= threshold) {
                        // With finished set, getting within threshold of the page end runs the
                        // bottom JavaScript, marks enabled and returns, so the top check is
                        // skipped. Without it, getting within 20 of the end only reports a view.
                        if (scrollToBottom) {
                            if (tempY + screenHeight >= pageHeight - threshold) {
                                String infoBottom = " scroll2bottom true mScrollDetected :" + mScrollDetected;
                                if (jsEngine != null) {
                                    jsEngine.runReadModeScrollToBottomDetectedJS();
                                }
                                readModeInfo.enabled = true;
                                return;
                            }
                        } else if (tempY + screenHeight >= pageHeight - 20) {
                            mgr.reportReadModePv(readModeInfo, true);
                        }

                        // With failed set, getting within 20 of pageStart runs the remove-pages
                        // JavaScript and marks enabled. Within threshold the top JavaScript runs
                        // without marking, so it can fire again on later scrolls. Without failed,
                        // getting within 20 of the top reports a view.
                        if (scrollToTop) {
                            if (tempY < pageStart + 20) {
                                if (jsEngine != null) {
                                    jsEngine.runReadModeCanRemovePagesJS();
                                }
                                readModeInfo.enabled = true;
                            } else if (tempY < pageStart + threshold) {
                                String infoTop = "runReadModeScrollToTopDetectedJS curScrollY:" + tempY + " pageHeight:" + realPageHeight + " visibleScrollY:" + pageStart;
                                if (jsEngine != null) {
                                    jsEngine.runReadModeScrollToTopDetectedJS();
                                }
                            }
                        } else if (tempY < 20) {
                            mgr.reportReadModePv(readModeInfo, false);
                        }
                    }
                }
            }
        }
    }

    /**
     * Once attached, touch interception, touch handling and read-mode scrolling all go through
     * this pool view and its manager.
     */
    public final void setWebPoolCustomView(BdWebPoolView poolView) {
        mPoolView = poolView;
    }

    /**
     * Only this object's enabled flag gates the read-mode handling in onScrollChanged; the getter
     * returns the live instance, so callers change it in place.
     */
    private ViewState readModeFlags = new ViewState();
    
    public final ViewState getReadModeFlags() {
        return readModeFlags;
    }
}
