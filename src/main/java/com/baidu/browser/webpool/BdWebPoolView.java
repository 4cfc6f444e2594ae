/*
 * Manages one tab's web content as a pool of web views stacked in a single FrameLayout. One
 * BackForwardList spans the pool, and each item points at a view and at an index in that view's
 * native history. loadUrl starts a page in a fresh or temp view behind the shown one;
 * addBackForwardItem records it; switchWebViewDelay, startSwitchWebView and finishSwitchWebView
 * bring it forward once it can draw, so mCurWebView and mForegroundWebView may differ in between.
 * goToItem either steps a live view's native history or reloads the item in a new view, and
 * onDetectPoolUseCondition caps the number of live views. Delayed work goes through the shared
 * sPrivateHandler as numbered messages whose object is this pool.
 */
package com.baidu.browser.webpool;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;

import com.baidu.browser.sailor.webkit.adapter.BdWebSettings;
import com.baidu.browser.sailor.webkit.adapter.BdWebView;
import com.baidu.browserhd.inter.R;
import com.baidu.webkit.sdk.BDownloadListener;
import com.baidu.webkit.sdk.BSslError;
import com.baidu.webkit.sdk.BSslErrorHandler;
import com.baidu.webkit.sdk.BWebBackForwardList;
import com.baidu.webkit.sdk.BWebChromeClient;
import com.baidu.webkit.sdk.BWebView;

import unnamed.CustomViewParams;
import unnamed.CustomWebChromeClient;
import unnamed.Event;
import unnamed.ExploreWebCallback;
import unnamed.HistoryItem3;
import unnamed.LoadType;
import unnamed.PageInfoCancelListener;
import unnamed.PageInfoCertificateListener;
import unnamed.PageInfoDismissListener;
import unnamed.PageInfoShowListener;
import unnamed.PoolAnimationListener;
import unnamed.PoolWebChromeClient;
import unnamed.PreloadEntry;
import unnamed.PreloadManager;
import unnamed.PreloadStatus;
import unnamed.ReadModeManager;
import unnamed.SslCertificateCancelListener;
import unnamed.SslCertificateOkListener;
import unnamed.SslErrorCancelListener;
import unnamed.SslErrorOkListener;
import unnamed.StatisticsManager;
import unnamed.SwipeNavigationGesture;
import unnamed.TempReadyParams;
import unnamed.TempWebViewPool;
import unnamed.WebErrorEngine;
import unnamed.WebJsClient;
import unnamed.WebPoolCustomViewClient;
import unnamed.WebPoolMessageHandler;
import unnamed.WebPoolViewListener;
import unnamed.WebViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * The web area of one tab: a pool of BdWebPoolCustomView web views stacked in this frame. A URL
 * loaded through the pool gets a web view of its own, so going back to an earlier page only brings
 * its view to the front. The pool keeps its own back/forward list over all views, preloads next
 * pages, drives read mode and answers SSL and page-info dialogs.
 */
public class BdWebPoolView extends FrameLayout {

    private static final String TAG = "BdWebPoolView";

    /**
     * Handler of every asynchronous pool request (back, forward, clicks, preloads, switches).
     */
    public static final WebPoolMessageHandler sPrivateHandler = new WebPoolMessageHandler();

    /**
     * When set, a web view that is still loading stays INVISIBLE until it has drawn a picture.
     */
    public static boolean INVISIBLE_CURWEBVIEW = false;

    /**
     * When set, web views after the current item are recycled into the temp pool instead of
     * being destroyed.
     */
    public static boolean mutilViewReuseFlag = false;

    /**
     * URL prefixes of app-store pages, opened in the store app instead of the web view.
     */
    public static final String[] ARRAY_STR_MARKET_URLS = new String[] {
        "market://", "https://play.google.com/store/apps/", "http://play.google.com/store/apps/",
        "https://market.android.com/", "http://market.android.com/"
    };

    /**
     * At most this many web views keep their pages; views of older items are destroyed and their
     * items reload in a new view when visited again.
     */
    private static final int MAX_WEBVIEW_COUNT = 3;

    /**
     * Loads of this address are never recorded by addBackForwardItem. A current view showing it is
     * reused by loadUrl when no current item exists yet.
     */
    private static final String BLANK_PAGE = "file:///android_asset/webkit/html/sailor_home.html";

    /**
     * Off by default, which makes every debug method below a no-op.
     */
    private static boolean sDebug = false;

    public Context mContext;
    /**
     * One list for all views of the pool; its currentIndex is -1 while it is empty.
     */
    public final BackForwardList mBackForwardList = new BackForwardList();

    /**
     * The web view of the current item, and the web view shown at the front. They differ while a
     * new page loads behind the page still on screen.
     */
    public BdWebPoolCustomView mCurWebView;
    public BdWebPoolCustomView mForegroundWebView;

    /**
     * May be null; every call to it in this class is null-checked.
     */
    public WebPoolViewListener mWebPoolViewClient;
    public ExploreWebCallback mWebPoolChromeClient;
    public WebPoolCustomViewClient mWebPoolCustomViewClient;
    public PoolWebChromeClient mWebPoolCustomChromeClient;
    public PreloadManager mPreloadedViewMgr;
    public ReadModeManager mBdReadModeMgr;
    public WebErrorEngine mWebErrorEngine;

    /**
     * Whether this tab is shown. Focus requests, onResume and onPause of views, and the switch
     * animation all depend on it.
     */
    public boolean mIsForeground = false;
    public boolean mFullScreenMode = false;
    public boolean mNativeElementFullScreen = false;
    public boolean mForceHideMagnifier = false;
    /**
     * Reset to 0 at the start of every loadUrl.
     */
    public int mDelayClickCount = 0;
    public boolean reuseFinish = false;

    /**
     * Set by the dialog methods below to the dialog each of them last showed.
     */
    public AlertDialog mPageInfoDialog;
    public AlertDialog mSSLCertificateDialog;
    public AlertDialog mSSLCertificateOnErrorDialog;
    /**
     * The handler and error of the latest showSSLCertificateOnError call, kept alongside the
     * dialog.
     */
    public BSslErrorHandler mSSLCertificateOnErrorHandler;
    public BSslError mSSLCertificateOnErrorError;

    /**
     * Given only to views made by genNewWebView while it is non-null.
     */
    protected BDownloadListener mDownloadListener;
    /**
     * Applied to the current view, and to each view that becomes current in loadUrl or goToItem.
     */
    protected BWebView.BPictureListener mPictureListener;

    /**
     * Live views of the pool. preloadUrl takes its view out again, so a preload is not counted,
     * paused or recorded until addWebViewToPool puts it in.
     */
    private final List<BdWebPoolCustomView> mWebViewList = new ArrayList<BdWebPoolCustomView>();
    private final TempWebViewPool mTempWebViewPool;
    private final SwipeNavigationGesture mSwipeGesture;
    private final WebJsClient mWebJsClient;
    private VelocityTracker mVelocityTracker;
    /**
     * Extras for the next recorded item: addBackForwardItem copies them into the new item and then
     * clears them.
     */
    private Bundle mLoadExtra = new Bundle();
    /**
     * When non-null, applied to views on creation, on load and by setUserAgent.
     */
    private String mUserAgent;
    private View mTitlebarView;

    /**
     * The pair of a running switch, set by startSwitchWebView and cleared by finishSwitchWebView.
     */
    private BdWebPoolCustomView mOldWebView;
    private BdWebPoolCustomView mNewWebView;
    /**
     * While true, onInterceptTouchEvent and onTouchEvent consume every touch.
     */
    private boolean mAnimating = false;
    /**
     * True when the last goToItem moved exactly one step. Together with a gesture it allows the
     * fade in startSwitchWebView.
     */
    private boolean mGoBackOrForSingle = false;
    private boolean mGestureGoBackOrForward = false;
    private boolean mReadModeCanDrawScrollBar = true;
    /**
     * Built lazily by getCanvasCacheBmp; null until a snapshot succeeds and again after
     * destroyCanvasCacheBmp.
     */
    private Bitmap mCanvasCacheBmp;

    /**
     * Non-null while a full-screen element is shown; a second showCustomView is refused until
     * hideCustomView runs.
     */
    private View mCustomView;
    private FrameLayout mCustomViewContainer;
    private BWebChromeClient.BCustomViewCallback mCustomViewCallback;
    /**
     * Orientation saved by showCustomView and restored by hideCustomView.
     */
    private int mOriginalOrientation;

    /**
     * Every helper is given this pool. No web view exists yet; the first one comes from loadUrl,
     * goToItem or genNewWebView.
     */
    public BdWebPoolView(Context context) {
        super(context);
        mContext = context;
        mWebPoolCustomViewClient = new WebPoolCustomViewClient(this);
        mWebPoolCustomChromeClient = new PoolWebChromeClient(this);
        mPreloadedViewMgr = new PreloadManager(this);
        mBdReadModeMgr = new ReadModeManager(this);
        mWebErrorEngine = new WebErrorEngine(this);
        mTempWebViewPool = new TempWebViewPool(this);
        mSwipeGesture = new SwipeNavigationGesture(this);
        mWebJsClient = new WebJsClient(this);
    }

    // ------------------------------------------------------------------ logging

    public static void debugWaitingOptLog(String msg) {
        if (sDebug) {
            Log.d(TAG, "[waiting] " + msg);
        }
    }

    /**
     * Static so that callers without the instance method can log. The prefix is the pool's
     * toString, its identity hash in hex.
     */
    public static void debugLog(BdWebPoolView view, String msg) {
        if (sDebug) {
            Log.d(TAG, view + " " + msg);
        }
    }

    public final void debugLog(String msg) {
        debugLog(this, msg);
    }

    public final void debugInfo(String msg) {
        if (sDebug) {
            Log.i(TAG, msg);
        }
    }

    // ------------------------------------------------------------------ clients

    /**
     * Sets the listener of page events; it learns at once that the pool is ready.
     */
    public void setWebViewClient(WebPoolViewListener listener) {
        mWebPoolViewClient = listener;
        // The listener is told of the init at once, before any web view may exist.
        if (listener != null) {
            listener.onWebViewInit(this);
        }
    }

    public final WebPoolCustomViewClient getCustomViewClient() {
        return mWebPoolCustomViewClient;
    }

    public final PreloadManager getPreloadViewManager() {
        return mPreloadedViewMgr;
    }

    public final ReadModeManager getReadModeMgr() {
        return mBdReadModeMgr;
    }

    public final BackForwardList getBackForwardList() {
        return mBackForwardList;
    }

    public final Bundle getLoadExtra() {
        return mLoadExtra;
    }

    public void setPictureListener(BWebView.BPictureListener listener) {
        mPictureListener = listener;
        // Only the current view gets the listener now; other views get it when they become
        // current.
        if (mCurWebView != null) {
            mCurWebView.setPictureListener(listener);
        }
    }

    // ------------------------------------------------------------------ web views

    /**
     * Creates a pooled web view with the pool's clients and listeners. It joins the pool's list of
     * views; attach makes it a (hidden) child of this frame at once. A non-null URL starts loading.
     */
    public final WebViewHolder genNewWebView(String url, boolean attach) {
        // The view is told its pool first, then given the shared view client and JS client and a
        // chrome client of its own.
        BdWebPoolCustomView view = new BdWebPoolCustomView(mContext);
        view.setWebPoolCustomView(this);
        view.setWebViewClient(mWebPoolCustomViewClient);
        CustomWebChromeClient chromeClient = new CustomWebChromeClient(this, view);
        // The chrome client is registered twice: as the bridge, which addTempWebViewToPool reads
        // to restore it after a temp use, and as the active client.
        view.setWebChromeClientBridge(chromeClient);
        view.setWebChromeClient(chromeClient);
        view.setWebJsClient(mWebJsClient);
        if (mDownloadListener != null) {
            view.setDownloadListener(mDownloadListener);
        }
        if (mUserAgent != null) {
            view.getSettings().setUserAgentString(mUserAgent);
        }
        view.hideZoomControls();
        // The view is listed before it is attached or loads, so it counts from the start;
        // preloadUrl removes it again at once.
        mWebViewList.add(view);
        if (mWebPoolViewClient != null) {
            mWebPoolViewClient.onWebViewCreated(view);
            mWebPoolViewClient.onCustomViewReady(view);
        }
        // With attach false the caller places the view; addWebView would add it hidden at the
        // back.
        if (attach) {
            addWebView(view, false, false);
        }
        if (url != null) {
            view.loadUrl(url);
        }
        // The view is returned wrapped in a holder; callers read holder.view.
        WebViewHolder holder = new WebViewHolder();
        holder.view = view;
        return holder;
    }

    /**
     * Makes view a child of this frame if it is not one yet. A view brought to the front is shown
     * above the others; otherwise it goes behind them, hidden.
     */
    public final void addWebView(BdWebPoolCustomView view, boolean toFront, boolean requestFocus) {
        if (view == null) {
            return;
        }
        // A view still held by another parent is detached first, because Android's addView throws
        // for a child that already has a parent.
        if (view.getParent() != this) {
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            // A front view is appended on top. A background view goes in at index 0, under all
            // others, so it never covers the shown page.
            if (toFront) {
                addView(view, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                        LayoutParams.MATCH_PARENT));
            } else {
                addView(view, 0, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                        LayoutParams.MATCH_PARENT));
            }
        }
        // Visibility and order are applied even when the view already was a child, so this also
        // serves just to reorder.
        if (toFront) {
            view.setVisibility(View.VISIBLE);
            bringChildToFront(view);
            if (requestFocus) {
                view.requestFocus();
            }
        } else if (view != mForegroundWebView) {
            view.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * A ready temp view joins the pool and gets the pool's clients back.
     */
    public final void addTempWebViewToPool(BdWebPoolCustomView view) {
        // The contains check keeps duplicates out when a view is added again.
        if (!mWebViewList.contains(view)) {
            mWebViewList.add(view);
        }
        // A temp view may have run under other clients. The pool's clients, no picture listener
        // and normal load mode are restored, so it behaves like a view from genNewWebView.
        view.setWebViewClient(mWebPoolCustomViewClient);
        view.setWebChromeClient(view.getWebChromeClientBridge());
        view.setPictureListener(null);
        view.setLoadMode(LoadType.LOAD_NORMAL);
    }

    /**
     * A finished preloaded view joins the pool behind the shown view.
     */
    public final void addWebViewToPool(BdWebPoolCustomView view) {
        if (!mWebViewList.contains(view)) {
            mWebViewList.add(view);
        }
        // LOAD_NORMAL makes addBackForwardItem record the view's later pages; while in
        // LOAD_PRELOAD they were ignored.
        view.setLoadMode(LoadType.LOAD_NORMAL);
        addWebView(view, false, false);
    }

    public final void removeWebViewListItem(BdWebPoolCustomView view) {
        mWebViewList.remove(view);
    }

    /**
     * Drops the history items of a view that leaves the pool for reuse.
     */
    public final void removeTempWebViewInfo(BdWebPoolCustomView view) {
        // The walk runs backwards so that removing an index never shifts items still to be
        // checked.
        for (int i = mBackForwardList.size() - 1; i >= 0; i--) {
            if (mBackForwardList.getItemAtIndex(i).webView == view) {
                mBackForwardList.remove(i);
            }
        }
    }

    public final BdWebPoolCustomView getWebViewByPos(int pos) {
        // Out-of-range positions give null rather than throwing.
        if (pos < 0 || pos >= mWebViewList.size()) {
            return null;
        }
        return mWebViewList.get(pos);
    }

    public final int getWebViewIndex(BdWebView view) {
        return mWebViewList.indexOf(view);
    }

    public final int getCurWebViewIndex() {
        // -1 when there is no current view or it has left the list.
        return mWebViewList.indexOf(mCurWebView);
    }

    /**
     * Takes a view out of the pool and destroys it. With removeItems its history items go too;
     * otherwise they stay and reload in a new view when visited.
     */
    public final void destoryWebView(BdWebView view, boolean removeItems) {
        if (view == null) {
            return;
        }
        // The view leaves the list first, whatever happens in the teardown below.
        mWebViewList.remove(view);
        for (int i = mBackForwardList.size() - 1; i >= 0; i--) {
            HistoryItem3 item = mBackForwardList.getItemAtIndex(i);
            if (item.webView == view) {
                // With removeItems false the items stay. keepTitle is called on each item and its
                // view reference is dropped, so goToItem later reloads item.url in a new view.
                // Example: capping the view of item 0 in a five-item list keeps item 0, and going
                // back to it reloads it.
                if (removeItems) {
                    mBackForwardList.remove(i);
                } else {
                    item.keepTitle();
                    item.webView = null;
                }
            }
        }
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        // Clearing these references stops later calls from reaching a destroyed view. The pool
        // then has no current or shown view until a caller sets one.
        if (view == mForegroundWebView) {
            mForegroundWebView = null;
        }
        if (view == mCurWebView) {
            mCurWebView = null;
        }
        // Teardown runs in a try block; an exception from the engine is printed, and the view,
        // already out of the list and layout, is left as it is.
        try {
            view.stopLoading();
            view.setWebViewClient(null);
            view.setWebChromeClient(null);
            view.setPictureListener(null);
            // Only pooled views carry a JS client to release.
            if (view instanceof BdWebPoolCustomView
                    && ((BdWebPoolCustomView) view).getWebJsClient() != null) {
                ((BdWebPoolCustomView) view).releaseWebJsClient();
            }
            view.destroy();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void removeItem(int index) {
        // Indexes outside the list are ignored.
        if (index >= 0 && index < mBackForwardList.size()) {
            mBackForwardList.remove(index);
        }
    }

    /**
     * Forward history ends at the current item when a new page starts: views used only by later
     * items are destroyed and the items removed.
     */
    public final void destoryWebViewAfterCurrent() {
        List<BdWebView> stale = removeItemsAfterCurrent();
        for (BdWebView view : stale) {
            destoryWebView(view, true);
        }
    }

    /**
     * As destoryWebViewAfterCurrent, but views go back to the temp pool when it has room.
     */
    public final void handleWebViewsAfterCurrent() {
        List<BdWebView> stale = removeItemsAfterCurrent();
        for (BdWebView view : stale) {
            // Views that are not pooled, or that the temp pool refuses (recycleView returns
            // false), are destroyed together with their items.
            if (!(view instanceof BdWebPoolCustomView)
                    || !mTempWebViewPool.recycleView((BdWebPoolCustomView) view)) {
                destoryWebView(view, true);
            }
        }
    }

    /**
     * Removes every item after currentIndex and returns the views that only those items used,
     * never the current or shown view and without duplicates. Example: items A, B, C, A with
     * current index 1 remove index 3 (view A) and index 2 (view C). A is then dropped from the
     * result because item 0 still uses it, so only C is returned.
     */
    private List<BdWebView> removeItemsAfterCurrent() {
        List<BdWebView> stale = new ArrayList<BdWebView>();
        int cur = mBackForwardList.currentIndex;
        // Removing from the end leaves currentIndex unchanged, since BackForwardList.remove only
        // adjusts it for lower indexes or when it falls off the end.
        for (int i = mBackForwardList.size() - 1; i > cur; i--) {
            HistoryItem3 item = mBackForwardList.remove(i);
            if (item.webView != null && item.webView != mCurWebView
                    && item.webView != mForegroundWebView && !stale.contains(item.webView)) {
                stale.add(item.webView);
            }
        }
        // a view still used by an earlier item stays
        for (int i = 0; i <= cur && i < mBackForwardList.size(); i++) {
            stale.remove(mBackForwardList.getItemAtIndex(i).webView);
        }
        return stale;
    }

    /**
     * Called after a normal page load: keeps at most MAX_WEBVIEW_COUNT views alive, dropping the
     * views of the items farthest from the current one.
     */
    public final void onDetectPoolUseCondition(HistoryItem3 curItem) {
        // Each pass destroys one view: the one whose nearest item is farthest from currentIndex.
        // Views with no item get Integer.MAX_VALUE and go first. Example: at current index 4, with
        // views nearest at 0 and 3 and one view without items, the itemless view goes first, then
        // the one at 0.
        while (mWebViewList.size() > MAX_WEBVIEW_COUNT) {
            BdWebPoolCustomView farthest = null;
            int farthestDistance = -1;
            int cur = mBackForwardList.currentIndex;
            for (BdWebPoolCustomView view : mWebViewList) {
                // The current, shown and preloaded views are never chosen.
                if (view == mCurWebView || view == mForegroundWebView || view.isPreloadedView()) {
                    continue;
                }
                int distance = Integer.MAX_VALUE;
                for (int i = 0; i < mBackForwardList.size(); i++) {
                    if (mBackForwardList.getItemAtIndex(i).webView == view) {
                        distance = Math.min(distance, Math.abs(i - cur));
                    }
                }
                if (distance > farthestDistance) {
                    farthestDistance = distance;
                    farthest = view;
                }
            }
            // When every remaining view is exempt the loop stops, so the count can stay above
            // MAX_WEBVIEW_COUNT.
            if (farthest == null) {
                break;
            }
            // Passing false keeps the items, so their pages reload in a new view when visited.
            destoryWebView(farthest, false);
        }
    }

    // ------------------------------------------------------------------ temp views

    /**
     * Makes the temp views usable again after a page finished; false when there are none.
     */
    public final boolean resetTempWebView() {
        boolean reset = false;
        // The loop iterates over a copy because each view is removed from dirtyViews inside it.
        for (Object o : new ArrayList<Object>(mTempWebViewPool.dirtyViews)) {
            BdWebPoolCustomView view = (BdWebPoolCustomView) o;
            mTempWebViewPool.dirtyViews.remove(view);
            // Each view is marked not ready. A view that addTempView accepts gets message 20 with
            // a TempReadyParams 500 ms later; a rejected view is destroyed.
            view.setWebViewIsReady(false);
            if (mTempWebViewPool.addTempView(view, false)) {
                TempReadyParams params = new TempReadyParams(view);
                sPrivateHandler.sendMessageDelayed(sPrivateHandler.obtainMessage(20, params), 500);
                reset = true;
            } else {
                view.destroy();
            }
        }
        return reset;
    }

    public final void fillTempWebViewWhenIdle() {
        mTempWebViewPool.fillIdleView();
    }

    public final void addJavascriptInterface(Object object, String name) {
        // Only views that exist now receive the object: live views here and temp views through the
        // pool.
        for (BdWebPoolCustomView view : mWebViewList) {
            view.addJavascriptInterface(object, name);
        }
        mTempWebViewPool.addJavascriptInterfaceToAll(object, name);
    }

    // ------------------------------------------------------------------ back/forward list

    /**
     * Records that view shows url at nativeIndex of its own history. An existing item for that
     * place is updated; a new page of the current view becomes the new current item and ends
     * forward history. Back/forward and reload loads only update, and preloaded views stay out
     * until they are adopted.
     */
    public final void addBackForwardItem(BWebView aView, String url, int nativeIndex,
            boolean notify, boolean moveToCurrent) {
        // Only pooled views with a URL are recorded; BLANK_PAGE and views outside mWebViewList are
        // skipped too.
        if (!(aView instanceof BdWebPoolCustomView) || url == null) {
            return;
        }
        BdWebPoolCustomView view = (BdWebPoolCustomView) aView;
        if (BLANK_PAGE.equals(url) || !mWebViewList.contains(view)) {
            return;
        }
        LoadType mode = view.getLoadMode();
        if (mode == LoadType.LOAD_PRELOAD) {
            return;
        }
        // while a view moves in its own history its native index is not yet settled
        boolean moving = mode == LoadType.LOAD_RELOAD || mode == LoadType.LOAD_BACKORFORWARD;
        // An item matching both the view and nativeIndex means the place is known. During a reload
        // or history move nothing changes. If the item is at or before the current item, or the
        // view is not current, only its URL is refreshed. Only a later item of the current view
        // falls through and is replaced.
        for (int i = 0; i < mBackForwardList.size(); i++) {
            HistoryItem3 item = mBackForwardList.getItemAtIndex(i);
            if (item.webView == view && item.nativeIndex == nativeIndex) {
                if (moving) {
                    return;
                }
                if (i <= mBackForwardList.currentIndex || view != mCurWebView) {
                    item.url = url;
                    return;
                }
                // a new page of the current view replaces this later page
                break;
            }
        }
        // Reloads, history moves and background views never add items.
        if (moving || view != mCurWebView) {
            return;
        }
        // a new page drops the same view's forward pages and every later item
        HistoryItem3 cur = mBackForwardList.getCurrentItem();
        // mutilViewReuseFlag chooses between recycling the dropped views into the temp pool and
        // destroying them.
        if (!mutilViewReuseFlag) {
            destoryWebViewAfterCurrent();
        } else {
            handleWebViewsAfterCurrent();
        }
        HistoryItem3 item = new HistoryItem3(view, url, nativeIndex);
        // Pending extras go to this item only and are then cleared, so they never reach a later
        // one.
        if (!mLoadExtra.isEmpty()) {
            item.getExtras().putAll(mLoadExtra);
            mLoadExtra.clear();
        }
        mBackForwardList.add(item);
        // Without moveToCurrent the item is appended but currentIndex stays, which leaves the new
        // item as a forward item.
        if (moveToCurrent) {
            setCurrentIndex(mBackForwardList.size() - 1);
        }
        if (notify && mWebPoolViewClient != null) {
            mWebPoolViewClient.onAddHistoryExtras(item);
            mWebPoolViewClient.onPageStarted(this, item);
        }
        // The count grows only when the previous current item was in this same view. Example: with
        // the current item on view V, a new page on V raises V's count by one, while a page in a
        // fresh view does not.
        if (cur != null && cur.webView == view) {
            view.setHistoryCount(view.getHistoryCount() + 1);
        }
    }

    /**
     * Adds a finished preloaded view as the item after the current one.
     */
    public final void addPreloadViewToBackForward(BdWebPoolCustomView view, int nativeIndex) {
        int cur = mBackForwardList.currentIndex;
        // Forward items are dropped. Their views are destroyed unless a view is the preloaded one,
        // the current one, or still used by a remaining item.
        for (int i = mBackForwardList.size() - 1; i > cur; i--) {
            HistoryItem3 removed = mBackForwardList.remove(i);
            if (removed.webView != null && removed.webView != view
                    && removed.webView != mCurWebView && !isViewUsedByItems(removed.webView)) {
                destoryWebView(removed.webView, true);
            }
        }
        // The URL comes from the view itself, and no extras from mLoadExtra are copied.
        // currentIndex does not move, so goForward reaches this item.
        HistoryItem3 item = new HistoryItem3(view, view.getUrl(), nativeIndex);
        mBackForwardList.add(item);
        if (mWebPoolViewClient != null) {
            mWebPoolViewClient.onAddHistoryExtras(item);
        }
    }

    /**
     * A linear scan; true when any item, current or not, references the view.
     */
    private boolean isViewUsedByItems(BdWebView view) {
        for (int i = 0; i < mBackForwardList.size(); i++) {
            if (mBackForwardList.getItemAtIndex(i).webView == view) {
                return true;
            }
        }
        return false;
    }

    public final HistoryItem3 getCurItem() {
        return mBackForwardList.getCurrentItem();
    }

    public final HistoryItem3 getNextItem(HistoryItem3 item) {
        // Null both for an unknown item and for the last item, since getItemAtIndex guards the
        // range.
        int index = mBackForwardList.indexOf(item);
        if (index < 0) {
            return null;
        }
        return mBackForwardList.getItemAtIndex(index + 1);
    }

    /**
     * The item of the page view shows now, or null when view is not in the list.
     */
    public final HistoryItem3 getBackForwardItemForWebView(BdWebView view) {
        if (view == null) {
            return null;
        }
        // Stays -1 when the native list cannot be read; then no item matches exactly and the
        // view's last item is returned.
        int nativeIndex = -1;
        try {
            BWebBackForwardList list = view.copyBackForwardList();
            if (list != null) {
                nativeIndex = list.getCurrentIndex();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // When no item matches the native index, the view's last item in list order is returned.
        HistoryItem3 last = null;
        for (int i = 0; i < mBackForwardList.size(); i++) {
            HistoryItem3 item = mBackForwardList.getItemAtIndex(i);
            if (item.webView == view) {
                if (item.nativeIndex == nativeIndex) {
                    return item;
                }
                last = item;
            }
        }
        return last;
    }

    public final boolean isContainUrl(int index, String url) {
        // An index outside the list, or an item without a URL, yields false.
        HistoryItem3 item = mBackForwardList.getItemAtIndex(index);
        return item != null && item.url != null && item.url.equals(url);
    }

    public final boolean isInNativeIndex(BWebView view, int index, int nativeIndex) {
        // True only when the item at index belongs to this view and records this native index.
        HistoryItem3 item = mBackForwardList.getItemAtIndex(index);
        return item != null && item.webView == view && item.nativeIndex == nativeIndex;
    }

    /**
     * A redirect of the current page updates the current item's URL.
     */
    public final void checkCurItemUrl(BWebView view, String url) {
        HistoryItem3 item = mBackForwardList.getCurrentItem();
        // Only the current item changes, and only while the view's native current index equals
        // item.nativeIndex, so a URL change on another native entry of the same view leaves it
        // alone.
        if (item != null && item.webView == view && url != null && !url.equals(item.url)) {
            try {
                if (view.copyBackForwardList().getCurrentIndex() == item.nativeIndex) {
                    item.url = url;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Tells the listener that the current item's page finished, and how the load went.
     */
    public final void checkCurItem() {
        HistoryItem3 item = mBackForwardList.getCurrentItem();
        if (item == null || item.webView == null) {
            return;
        }
        if (mWebPoolViewClient != null) {
            mWebPoolViewClient.onPageFinished(this, item);
            // The load counts as successful when the view's error list code is 0.
            mWebPoolViewClient.onLoadResult(this, item.webView.getErrorListCode() == 0);
        }
    }

    /**
     * Starts the preload of the next page once the current page allows it.
     */
    public final void checkNextItem() {
        HistoryItem3 item = mBackForwardList.getCurrentItem();
        if (item == null) {
            return;
        }
        HistoryItem3 next = getNextItem(item);
        // A preload of item.settings.url starts only at the end of history, when the item's
        // history was added and PreloadManager allows it. Otherwise a finished preload posts
        // message 8 with this pool.
        if (next == null && item.settings.historyAdded && mPreloadedViewMgr.shouldPreload(item)) {
            preloadUrl(item.settings.url);
        } else if (item.settings.preloadStatus == PreloadStatus.PRELOAD_FINISHED) {
            sPrivateHandler.obtainMessage(8, this).sendToTarget();
        }
    }

    /**
     * Shows that the item's preload is ready (the forward button changes color) and marks it
     * so.
     */
    public final void setItemPreloadFinishColorChanged(HistoryItem3 item) {
        if (item == null || !item.settings.isPreloadFinished()) {
            return;
        }
        if (item.webView instanceof BdWebPoolCustomView) {
            // applyPreloadMode with 2 is called only for pooled views; the status change and
            // toolbar refresh happen either way.
            PreloadManager.applyPreloadMode(item.settings, (BdWebPoolCustomView) item.webView, 2);
        }
        item.settings.setPreloadStatus(PreloadStatus.PRELOAD_FINISHED_CHANGED_COLOR);
        if (mWebPoolChromeClient != null) {
            mWebPoolChromeClient.refreshToolbar();
        }
    }

    private void setCurrentIndex(int index) {
        // Every change made here sends read mode event 1003 with the new index, and setting the
        // same index sends nothing. BackForwardList.remove changes currentIndex without this
        // event.
        if (mBackForwardList.currentIndex == index) {
            return;
        }
        mBackForwardList.currentIndex = index;
        Bundle data = new Bundle();
        data.putInt("ON_BACKFORWARD_INDEX_CHANGED", index);
        mBdReadModeMgr.onEvent(new Event(1003, data));
    }

    // ------------------------------------------------------------------ loading

    public static boolean isValidUrl(String url, String other) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        if (other != null && !url.equals(other)) {
            return false;
        }
        return url.startsWith("http://") || url.startsWith("https://")
                || url.startsWith("file://");
    }

    /**
     * Loads url in a web view of its own. The page on screen stays until the new one has drawn.
     */
    public void loadUrl(String url) {
        if (url == null) {
            return;
        }
        mDelayClickCount = 0;
        // javascript: URLs run in the current view and create no view or item; with no current
        // view they are dropped.
        if (url.startsWith("javascript:")) {
            if (mCurWebView != null) {
                mCurWebView.loadUrl(url);
            }
            return;
        }
        BdWebPoolCustomView view;
        // The current view is reused only while it shows nothing or BLANK_PAGE and no current item
        // exists, as on the first load after clear.
        if (mCurWebView != null && (mCurWebView.getUrl() == null
                || BLANK_PAGE.equals(mCurWebView.getUrl()))
                && mBackForwardList.getCurrentItem() == null) {
            view = mCurWebView;
        } else {
            // Otherwise forward history is cut first, so the new page's item ends up last.
            if (!mutilViewReuseFlag) {
                destoryWebViewAfterCurrent();
            } else {
                handleWebViewsAfterCurrent();
            }
            if (mCurWebView != null && mCurWebView != mForegroundWebView
                    && !isViewUsedByItems(mCurWebView)) {
                // a page still loading behind the shown one is replaced
                destoryWebView(mCurWebView, true);
            }
            // A ready temp view is preferred; a fresh, unattached view is made only when the temp
            // pool has none.
            view = mTempWebViewPool.takeReadyView();
            if (view == null) {
                view = genNewWebView(null, false).view;
            }
        }
        view.setLoadMode(LoadType.LOAD_NORMAL);
        if (mUserAgent != null) {
            view.getSettings().setUserAgentString(mUserAgent);
        }
        // With nothing shown, the view goes to the front at once. Otherwise it loads hidden at the
        // back, current but not shown, which isLoadingBackground reports until
        // finishSwitchWebView.
        if (mForegroundWebView == null) {
            addWebView(view, true, mIsForeground);
            mForegroundWebView = view;
        } else {
            addWebView(view, false, false);
        }
        mCurWebView = view;
        if (mPictureListener != null) {
            view.setPictureListener(mPictureListener);
        }
        if (mWebPoolViewClient != null) {
            mWebPoolViewClient.onPageLoadStarted(this, url);
        }
        // Loading starts last, after the view is current, so addBackForwardItem finds view ==
        // mCurWebView and records the page.
        view.loadUrl(url);
    }

    /**
     * Loads url in a hidden view so that going forward to it is instant.
     */
    public final void preloadUrl(String url) {
        // Empty URLs and URLs already in preloadMap start nothing.
        if (url == null || url.length() == 0 || mPreloadedViewMgr.getPreloadedView(url) != null) {
            return;
        }
        HistoryItem3 item = mBackForwardList.getCurrentItem();
        BdWebPoolCustomView view = genNewWebView(null, false).view;
        // Taken out of mWebViewList right after creation, so it is not counted, paused or recorded
        // until addWebViewToPool.
        mWebViewList.remove(view);
        view.setLoadMode(LoadType.LOAD_PRELOAD);
        view.setPreloadedView(true);
        view.setPreloadedFromItem(item);
        // Attached hidden at the back so it can lay out and load.
        addWebView(view, false, false);
        PreloadEntry entry = new PreloadEntry(view);
        entry.preloadUrl = url;
        mPreloadedViewMgr.preloadMap.put(url, entry);
        // The current item remembers the URL and PRELOAD_STARTED; checkNextItem and canGoPreloaded
        // read these later.
        if (item != null) {
            item.settings.url = url;
            item.settings.setPreloadStatus(PreloadStatus.PRELOAD_STARTED);
        }
        view.loadUrl(url);
    }

    public final boolean canGoPreloaded() {
        HistoryItem3 item = mBackForwardList.getCurrentItem();
        // Needs a finished preload on the current item and a view for its URL still in preloadMap.
        return item != null && item.settings.isPreloadFinished()
                && mPreloadedViewMgr.getPreloadedView(item.settings.url) != null;
    }

    public final boolean goPreloadForward() {
        if (!canGoPreloaded()) {
            return false;
        }
        HistoryItem3 item = mBackForwardList.getCurrentItem();
        // fromCache is set only after a successful adoption; goForward then moves to the item
        // after the current one.
        if (mPreloadedViewMgr.adoptPreloadedView()) {
            item.settings.fromCache = true;
            return goForward();
        }
        return false;
    }

    public final void preloadPvCount(String url) {
        // Sends the URL under a fixed statistics key; readModePvCount below does the same under
        // another key.
        StatisticsManager.getInstance().sendStatistics("060101", url);
    }

    public final void readModePvCount(String url) {
        StatisticsManager.getInstance().sendStatistics("060102", url);
    }

    public void reload() {
        if (mCurWebView != null) {
            mCurWebView.setLoadMode(LoadType.LOAD_RELOAD);
            HistoryItem3 item = mBackForwardList.getCurrentItem();
            // When the current item has lost its view, for example to onDetectPoolUseCondition, it
            // reloads in a new view through goToItem.
            if (item != null && item.webView == null) {
                goToItem(mBackForwardList.currentIndex);
            } else {
                mCurWebView.reload();
            }
        } else {
            // Without a current view the current item, if any, is reloaded through goToItem.
            HistoryItem3 item = mBackForwardList.getCurrentItem();
            if (item != null) {
                goToItem(mBackForwardList.currentIndex);
            }
        }
    }

    public void stopLoading() {
        if (mCurWebView != null) {
            mCurWebView.stopLoading();
        }
    }

    public final boolean isLoadingBackground() {
        // True while a new page loads in a view other than the shown one.
        return mCurWebView != null && mForegroundWebView != null && mCurWebView != mForegroundWebView;
    }

    // ------------------------------------------------------------------ navigation

    public boolean canGoBack() {
        // Back is possible during a background load even at index 0, because goBack then drops
        // that load.
        return mBackForwardList.currentIndex > 0 || isLoadingBackground();
    }

    public boolean canGoForward() {
        return mBackForwardList.currentIndex < mBackForwardList.size() - 1;
    }

    public boolean isFirstPage() {
        // The first page only while nothing loads behind the shown view.
        return mBackForwardList.currentIndex <= 0 && !isLoadingBackground();
    }

    /**
     * Goes to the previous item. On the first page the listener may handle back itself.
     */
    public boolean goBack() {
        if (isLoadingBackground() && !isViewUsedByItems(mCurWebView)) {
            // the page loading behind the shown one is dropped
            BdWebPoolCustomView loading = mCurWebView;
            // mCurWebView moves off the loading view before it is destroyed, so destoryWebView
            // does not null the current view.
            mCurWebView = mForegroundWebView;
            destoryWebView(loading, true);
            return true;
        }
        int index = mBackForwardList.currentIndex;
        // On the first item, back is left to the listener; without a listener it returns false.
        if (index <= 0) {
            return mWebPoolViewClient != null && mWebPoolViewClient.handleBackOnFirstPage();
        }
        HistoryItem3 cur = mBackForwardList.getItemAtIndex(index);
        HistoryItem3 back = mBackForwardList.getItemAtIndex(index - 1);
        // The listener can veto the step: false from shouldOverrideBackNavigation cancels it.
        if (mWebPoolViewClient != null && !mWebPoolViewClient.shouldOverrideBackNavigation(cur, back)) {
            return false;
        }
        return goToItem(index - 1);
    }

    public boolean goForward() {
        int index = mBackForwardList.currentIndex;
        // At the last item there is nothing ahead and nothing moves.
        if (index >= mBackForwardList.size() - 1) {
            return false;
        }
        return goToItem(index + 1);
    }

    public final boolean goSteps(int steps) {
        int index = mBackForwardList.currentIndex + steps;
        // A step count of 0, or a target outside the list, returns false without moving.
        if (steps == 0 || index < 0 || index >= mBackForwardList.size()) {
            return false;
        }
        return goToItem(index);
    }

    /**
     * Shows the page of the item at index: in its own view when that is alive (moving the view's
     * native history to the item), else reloaded in a new view.
     */
    private boolean goToItem(int index) {
        HistoryItem3 item = mBackForwardList.getItemAtIndex(index);
        if (item == null) {
            return false;
        }
        int oldIndex = mBackForwardList.currentIndex;
        // Only a single-step move may fade in startSwitchWebView; a jump never animates.
        mGoBackOrForSingle = Math.abs(index - oldIndex) == 1;
        BdWebPoolCustomView from = mForegroundWebView;
        BdWebPoolCustomView target;
        // A dead or released view: the item is bound to a temp or new view at native index 0 in
        // LOAD_BACKORFORWARD_BY_NEW_WEBVIEW mode, and its URL reloads.
        if (item.webView == null || !mWebViewList.contains(item.webView)) {
            target = mTempWebViewPool.takeReadyView();
            if (target == null) {
                target = genNewWebView(null, false).view;
            }
            target.setLoadMode(LoadType.LOAD_BACKORFORWARD_BY_NEW_WEBVIEW);
            item.webView = target;
            item.nativeIndex = 0;
            addWebView(target, false, false);
            mCurWebView = target;
            // currentIndex changes before loadUrl, so the first callbacks find the item current.
            setCurrentIndex(index);
            target.loadUrl(item.url);
        } else {
            target = (BdWebPoolCustomView) item.webView;
            int steps = 0;
            try {
                // The step count is the distance in the view's own history. Example: item at
                // native index 1 and the view at 3 give -2, so goBackOrForward(-2). If the native
                // list cannot be read the count stays 0 and the view is not moved.
                steps = item.nativeIndex - target.copyBackForwardList().getCurrentIndex();
            } catch (Exception e) {
                e.printStackTrace();
            }
            mCurWebView = target;
            setCurrentIndex(index);
            if (steps != 0) {
                target.setLoadMode(LoadType.LOAD_BACKORFORWARD);
                target.goBackOrForward(steps);
            }
        }
        if (mPictureListener != null) {
            target.setPictureListener(mPictureListener);
        }
        // A new view waits until it can draw, through switchWebViewDelay, while a live view
        // switches at once. When the view is already shown nothing switches and the single-step
        // flag is cleared.
        if (from != target) {
            if (target.getLoadMode() == LoadType.LOAD_BACKORFORWARD_BY_NEW_WEBVIEW) {
                switchWebViewDelay(from, target);
            } else {
                startSwitchWebView(from, target);
            }
        } else {
            mGoBackOrForSingle = false;
        }
        // Read mode is restored for the target, and the listener learns of the committed item,
        // whatever path was taken.
        mBdReadModeMgr.restoreReadMode(this, target);
        if (mWebPoolViewClient != null) {
            mWebPoolViewClient.onPageCommitted(this, item);
        }
        return true;
    }

    // ------------------------------------------------------------------ switching views

    public final BdWebPoolCustomView getOldWebView() {
        return mOldWebView;
    }

    public final BdWebPoolCustomView getNewWebView() {
        return mNewWebView;
    }

    public final void setAnimating(boolean animating) {
        mAnimating = animating;
    }

    public final boolean isAnimating() {
        return mAnimating;
    }

    public final void setGoBackOrForSingle(boolean single) {
        mGoBackOrForSingle = single;
    }

    public final boolean isGoBackOrForSingle() {
        return mGoBackOrForSingle;
    }

    public final void setGestureGoBackOrForward(boolean gesture) {
        mGestureGoBackOrForward = gesture;
    }

    /**
     * Brings to, the current view, to the front once it has content to show; until then the
     * shown page stays and the switch is tried again shortly.
     */
    public final void switchWebViewDelay(BdWebPoolCustomView from, BdWebPoolCustomView to) {
        // Ignored unless to is still current and differs from from, so a retry that arrives after
        // the user moved on does nothing.
        if (to == null || to != mCurWebView || to == from) {
            return;
        }
        // The switch happens when to is ready, fully loaded or nothing is shown. Otherwise one
        // message 12 for this pool retries after 300 ms, and a pending one is never doubled.
        if (to.isWebViewIsReady() || to.getProgress() >= 100 || from == null) {
            sPrivateHandler.removeMessages(12, this);
            startSwitchWebView(from, to);
        } else if (!sPrivateHandler.hasMessages(12, this)) {
            sPrivateHandler.sendMessageDelayed(sPrivateHandler.obtainMessage(12, this), 300);
        }
    }

    private void startSwitchWebView(BdWebPoolCustomView from, BdWebPoolCustomView to) {
        if (to == null) {
            return;
        }
        mOldWebView = from;
        mNewWebView = to;
        // The fade runs only for a gesture-driven single step on a shown tab with a page to cover;
        // otherwise the switch finishes at once without animation.
        if (from != null && mGestureGoBackOrForward && mGoBackOrForSingle && mIsForeground) {
            mAnimating = true;
            if (mWebPoolChromeClient != null) {
                mWebPoolChromeClient.setAnimating(true);
            }
            // The new view goes on top and fades in from alpha 0 to 1 over 200 ms while mAnimating
            // blocks touches.
            addWebView(to, true, false);
            Animation animation = new AlphaAnimation(0.0f, 1.0f);
            animation.setDuration(200);
            animation.setAnimationListener(new PoolAnimationListener(this));
            to.startAnimation(animation);
        } else {
            finishSwitchWebView(from, to, false);
        }
    }

    /**
     * Ends a switch: to is shown and focused, from hides behind it.
     */
    public final void finishSwitchWebView(BdWebPoolCustomView from, BdWebPoolCustomView to,
            boolean animated) {
        if (to == null) {
            return;
        }
        // Focus is requested only on a shown tab.
        addWebView(to, true, mIsForeground);
        mForegroundWebView = to;
        if (from != null && from != to) {
            if (from.getParent() == this) {
                from.setVisibility(View.INVISIBLE);
            }
            // The old view is paused only on a shown tab, matching the onResume of the new one
            // below.
            if (mIsForeground) {
                from.onPause();
            }
            // the hidden view leaves the layout once the switch has settled
            from.setIsGoingToDelete(true);
            sPrivateHandler.sendMessageDelayed(
                    sPrivateHandler.obtainMessage(13, new CustomViewParams(this, from)), 500);
        }
        if (mIsForeground) {
            to.onResume();
        }
        to.setWebViewVisible(true);
        mBdReadModeMgr.updateReadModeView(this, to);
        // A preloaded view coming to the front posts message 19 for this pool.
        if (to.isPreloadedView() && mPreloadedViewMgr != null) {
            sPrivateHandler.obtainMessage(19, this).sendToTarget();
        }
        // Clearing the pair means no switch is in progress for getOldWebView and getNewWebView.
        mOldWebView = null;
        mNewWebView = null;
        onHideMaskView();
    }

    public final BdWebPoolCustomView getCurrentCustomView() {
        return mCurWebView;
    }

    public final void setCurrentCustomView(BdWebPoolCustomView view) {
        // Only the reference changes; the layout, list and history are not updated.
        mCurWebView = view;
    }

    // ------------------------------------------------------------------ state

    public final BdWebView getCurWebView() {
        return mCurWebView;
    }

    public final String getUrl() {
        // Falls back to the current item's URL when there is no current view or it has no URL yet.
        if (mCurWebView != null && mCurWebView.getUrl() != null) {
            return mCurWebView.getUrl();
        }
        HistoryItem3 item = mBackForwardList.getCurrentItem();
        return item != null ? item.url : null;
    }

    public final String getTitle() {
        // Unlike getUrl, a current view with a null title returns null rather than the item's
        // title.
        if (mCurWebView != null) {
            return mCurWebView.getTitle();
        }
        HistoryItem3 item = mBackForwardList.getCurrentItem();
        return item != null ? item.getTitle() : null;
    }

    public final int getContentHeight() {
        return mCurWebView != null ? mCurWebView.getContentHeight() : 0;
    }

    public final BdWebSettings getWebSettings() {
        // Falls back to the shown view, and gives null when the pool has no view.
        if (mCurWebView != null) {
            return mCurWebView.getWebSettings();
        }
        if (mForegroundWebView != null) {
            return mForegroundWebView.getWebSettings();
        }
        return null;
    }

    public final String getUserAgent() {
        // The pool-wide agent wins; otherwise the current view's own setting is returned.
        if (mUserAgent != null) {
            return mUserAgent;
        }
        return mCurWebView != null ? mCurWebView.getSettings().getUserAgentString() : null;
    }

    public final void setUserAgent(String ua) {
        // Applied to live views now; views made or loaded later get it in genNewWebView and
        // loadUrl.
        mUserAgent = ua;
        for (BdWebPoolCustomView view : mWebViewList) {
            view.getSettings().setUserAgentString(ua);
        }
    }

    public final boolean isForeground() {
        return mIsForeground;
    }

    public void setForeground(boolean foreground) {
        // Going to the background does nothing here. Only becoming foreground resumes the shown
        // view and tells the listener.
        if (mIsForeground == foreground) {
            return;
        }
        mIsForeground = foreground;
        if (foreground) {
            if (mForegroundWebView != null) {
                mForegroundWebView.onResume();
            }
            if (mWebPoolViewClient != null) {
                mWebPoolViewClient.onEnterForeground();
            }
        }
    }

    public final void setWebViewVisible(boolean visible) {
        if (mForegroundWebView != null) {
            mForegroundWebView.setWebViewVisible(visible);
        }
    }

    public final void pauseWebkitDraw() {
        if (mCurWebView != null) {
            mCurWebView.pauseDrawing();
        }
    }

    public final void setTitlebarView(View view) {
        mTitlebarView = view;
    }

    public final View getTitlebarView() {
        return mTitlebarView;
    }

    public final String[] getHttpAuthUsernamePassword(String host, String realm) {
        // The shown view is used when no current view exists; with neither, the result is null.
        BdWebPoolCustomView view = mCurWebView != null ? mCurWebView : mForegroundWebView;
        return view != null ? view.getHttpAuthUsernamePassword(host, realm) : null;
    }

    public final void setHttpAuthUsernamePassword(String host, String realm, String username,
            String password) {
        BdWebPoolCustomView view = mCurWebView != null ? mCurWebView : mForegroundWebView;
        if (view != null) {
            view.setHttpAuthUsernamePassword(host, realm, username, password);
        }
    }

    public final void onHideMaskView() {
        if (mWebPoolViewClient != null) {
            mWebPoolViewClient.onHideMask();
        }
    }

    public final void removeVideoCopyRight() {
        if (mForegroundWebView != null) {
            mForegroundWebView.runJavaScript("removeVideoCopyRight");
        }
    }

    // ------------------------------------------------------------------ read mode

    public final boolean isCurrentViewDetectedReadMode() {
        HistoryItem3 item = mBackForwardList.getCurrentItem();
        // Read mode counts as detected only when the current item's snapshot says so; no item
        // gives false.
        return item != null && item.snapshot.isDetected();
    }

    public final int getCurrentReadModeVisibleScrollY() {
        return mForegroundWebView != null ? mForegroundWebView.getReadModeFlags().position : 0;
    }

    public final int getReadModeVerticalScrollerState() {
        return mBdReadModeMgr.topScroller != null ? mBdReadModeMgr.topScroller.getState() : 0;
    }

    public final void setReadModeCanDrawScrollBar(boolean canDraw) {
        mReadModeCanDrawScrollBar = canDraw;
        mBdReadModeMgr.setScrollerVisible(canDraw);
    }

    // ------------------------------------------------------------------ touch

    public final boolean isPageAtFarLeft() {
        return mForegroundWebView != null && mForegroundWebView.isAtLeftEdge();
    }

    public final boolean isPageAtFarRight() {
        return mForegroundWebView != null && mForegroundWebView.isAtRightEdge();
    }

    public final int getTouchMode() {
        // Returns 7 when no view is shown.
        return mForegroundWebView != null ? mForegroundWebView.currentTouchMode() : 7;
    }

    public final boolean isSelectionWordMode() {
        return mForegroundWebView != null && mForegroundWebView.isSelectingText();
    }

    private void trackSwipe(MotionEvent event) {
        // One VelocityTracker serves the pool's lifetime. It is cleared on each ACTION_DOWN so
        // velocities start with the new gesture, then shared with the swipe detector.
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            mVelocityTracker.clear();
        }
        mVelocityTracker.addMovement(event);
        mSwipeGesture.velocityTracker = mVelocityTracker;
        mSwipeGesture.handleSwipe(event);
    }

    /**
     * Every touch passes the swipe detector first; the shown web view then decides.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // During a switch animation every touch is consumed, so neither view reacts.
        if (mAnimating) {
            return true;
        }
        trackSwipe(event);
        // The swipe detector only observes. Interception is decided by the shown view, and is
        // false when none is shown.
        return mForegroundWebView != null && mForegroundWebView.handleInterceptTouch(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mAnimating) {
            return true;
        }
        trackSwipe(event);
        return mForegroundWebView != null && mForegroundWebView.handleTouchEvent(event);
    }

    // ------------------------------------------------------------------ drawing cache

    /**
     * A snapshot of the shown page, used by the magnifier.
     */
    public final Bitmap getCanvasCacheBmp() {
        // Built once and reused until destroyCanvasCacheBmp. It needs a shown view with nonzero
        // size; otherwise the result is null.
        if (mCanvasCacheBmp == null && mForegroundWebView != null
                && mForegroundWebView.getWidth() > 0 && mForegroundWebView.getHeight() > 0) {
            try {
                // RGB_565 takes 2 bytes per pixel, so a 1080 by 1920 view needs about 4 MB. The
                // white fill underlays the page's transparent parts.
                mCanvasCacheBmp = Bitmap.createBitmap(mForegroundWebView.getWidth(),
                        mForegroundWebView.getHeight(), Bitmap.Config.RGB_565);
                Canvas canvas = new Canvas(mCanvasCacheBmp);
                canvas.drawColor(Color.WHITE);
                mForegroundWebView.draw(canvas);
            } catch (OutOfMemoryError e) {
                mCanvasCacheBmp = null;
                System.gc();
            }
        }
        return mCanvasCacheBmp;
    }

    public final void destroyCanvasCacheBmp() {
        mCanvasCacheBmp = null;
    }

    // ------------------------------------------------------------------ custom (full screen) view

    /**
     * Shows a page's full-screen element (HTML5 video) over the whole window.
     */
    public final void showCustomView(View view, int requestedOrientation,
            BWebChromeClient.BCustomViewCallback callback) {
        // Only one custom view at a time. A second request, or a context that is not an Activity,
        // is declined at once through its callback.
        if (mCustomView != null) {
            callback.onCustomViewHidden();
            return;
        }
        if (!(mContext instanceof Activity)) {
            callback.onCustomViewHidden();
            return;
        }
        Activity activity = (Activity) mContext;
        // The orientation is saved before the requested one is applied, so hideCustomView can
        // restore it.
        mOriginalOrientation = activity.getRequestedOrientation();
        // The container goes into the window's decor view, so it covers the whole window, this
        // pool included.
        FrameLayout decor = (FrameLayout) activity.getWindow().getDecorView();
        mCustomViewContainer = new FrameLayout(mContext);
        mCustomViewContainer.setBackgroundColor(Color.BLACK);
        mCustomViewContainer.addView(view, new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        decor.addView(mCustomViewContainer, new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mCustomView = view;
        mCustomViewCallback = callback;
        activity.setRequestedOrientation(requestedOrientation);
        if (mWebPoolViewClient != null) {
            mWebPoolViewClient.onFullscreenChanged(true);
        }
    }

    public final void hideCustomView() {
        if (mCustomView == null) {
            return;
        }
        // The container is detached from the decor, the element is taken out of it, and both
        // references are cleared.
        if (mCustomViewContainer.getParent() != null) {
            ((ViewGroup) mCustomViewContainer.getParent()).removeView(mCustomViewContainer);
        }
        mCustomViewContainer.removeView(mCustomView);
        mCustomView = null;
        mCustomViewContainer = null;
        if (mContext instanceof Activity) {
            ((Activity) mContext).setRequestedOrientation(mOriginalOrientation);
        }
        // The fields are cleared before the callback runs, so a hideCustomView from inside it
        // returns at the first check.
        BWebChromeClient.BCustomViewCallback callback = mCustomViewCallback;
        mCustomViewCallback = null;
        if (callback != null) {
            callback.onCustomViewHidden();
        }
        if (mWebPoolViewClient != null) {
            mWebPoolViewClient.onFullscreenChanged(false);
        }
    }

    // ------------------------------------------------------------------ dialogs

    /**
     * Shows title and address of the current page; reached from an SSL warning, it can go back to
     * that warning.
     */
    public final void showPageInfo(boolean fromSslError) {
        if (mCurWebView == null) {
            return;
        }
        String title = mCurWebView.getTitle();
        String url = mCurWebView.getUrl();
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext)
                .setTitle(TextUtils.isEmpty(title) ? url : title)
                .setMessage(url)
                .setPositiveButton(R.string.ok, new PageInfoDismissListener(this, fromSslError))
                .setOnCancelListener(new PageInfoCancelListener(this, fromSslError));
        // The certificate button appears when the dialog was reached from an SSL error or the page
        // has a certificate.
        if (fromSslError || mCurWebView.getCertificate() != null) {
            builder.setNeutralButton(R.string.view_certificate,
                    new PageInfoCertificateListener(this, fromSslError));
        }
        mPageInfoDialog = builder.show();
    }

    /**
     * Shows the certificate of the current page.
     */
    public final void showSSLCertificate() {
        if (mCurWebView == null || mCurWebView.getCertificate() == null) {
            return;
        }
        // The message is String.valueOf of the page's certificate.
        mSSLCertificateDialog = new AlertDialog.Builder(mContext)
                .setTitle(R.string.view_certificate)
                .setMessage(String.valueOf(mCurWebView.getCertificate()))
                .setPositiveButton(R.string.ok, new SslCertificateOkListener(this))
                .setOnCancelListener(new SslCertificateCancelListener(this))
                .show();
    }

    /**
     * Shows what is wrong with the certificate of a page that failed its SSL check; OK or cancel
     * hand the decision back to the page's client.
     */
    public final void showSSLCertificateOnError(BSslErrorHandler handler, BSslError error) {
        if (handler == null || error == null) {
            return;
        }
        mSSLCertificateOnErrorHandler = handler;
        mSSLCertificateOnErrorError = error;
        StringBuilder message = new StringBuilder();
        // errors and texts are parallel arrays: each code that error.hasError reports adds the
        // text at the same position, in this order, one per line.
        int[] errors = new int[] {3, 2, 1, 0};
        int[] texts = new int[] {R.string.ssl_untrusted, R.string.ssl_mismatch,
            R.string.ssl_expired, R.string.ssl_not_yet_valid};
        for (int i = 0; i < errors.length; i++) {
            if (error.hasError(errors[i])) {
                if (message.length() > 0) {
                    message.append('\n');
                }
                message.append(mContext.getString(texts[i]));
            }
        }
        // The handler and error go to the OK and cancel listeners; the neutral button opens page
        // info.
        mSSLCertificateOnErrorDialog = new AlertDialog.Builder(mContext)
                .setTitle(R.string.untrusted_certification)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setMessage(message.toString())
                .setPositiveButton(R.string.ok, new SslErrorOkListener(this, handler, error))
                .setNeutralButton(R.string.vd_detail_description_title, new PageInfoShowListener(this))
                .setOnCancelListener(new SslErrorCancelListener(this, handler, error))
                .show();
    }

    // ------------------------------------------------------------------ external apps

    public final void startDialer(String number) {
        // When no dialer app can be found, the exception is only printed.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number));
        try {
            mContext.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    public final void startMessager(String number, String body) {
        // A null number gives an empty recipient; the body goes as sms_body only when present.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"
                + (number != null ? number : "")));
        if (body != null) {
            intent.putExtra("sms_body", body);
        }
        try {
            mContext.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    public static void startActivitySafely(Activity activity, Intent intent) {
        // Both a missing activity and a missing permission are only printed, so the caller never
        // sees a throw.
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }

    // ------------------------------------------------------------------ life cycle

    public void onPause() {
        // Pauses the views in mWebViewList; preloaded and temp views are not in it and are not
        // reached.
        for (BdWebPoolCustomView view : mWebViewList) {
            view.onPause();
        }
    }

    public void onResume() {
        // Only the shown view resumes; another view resumes when finishSwitchWebView brings it
        // forward on a shown tab.
        if (mForegroundWebView != null) {
            mForegroundWebView.onResume();
        }
    }

    public void freeMemory() {
        for (BdWebPoolCustomView view : mWebViewList) {
            view.freeMemory();
        }
        destroyCanvasCacheBmp();
    }

    /**
     * Destroys every view and forgets the history; with clearTemp the idle temp views go too.
     */
    public void clear(boolean clearTemp) {
        // A pending delayed switch, message 12 for this pool, is dropped first, so no retry
        // reaches a destroyed view.
        sPrivateHandler.removeMessages(12, this);
        hideCustomView();
        // Iterates over a copy because destoryWebView removes from mWebViewList.
        for (BdWebPoolCustomView view : new ArrayList<BdWebPoolCustomView>(mWebViewList)) {
            destoryWebView(view, true);
        }
        // Preloaded views are outside mWebViewList, so they are destroyed from preloadMap.
        for (Object entry : mPreloadedViewMgr.preloadMap.values()) {
            BdWebPoolCustomView view = ((PreloadEntry) entry).view;
            if (view != null) {
                destoryWebView(view, true);
            }
        }
        mPreloadedViewMgr.preloadMap.clear();
        if (clearTemp) {
            // Temp views are destroyed only with clearTemp; otherwise the temp pool keeps them for
            // later loads.
            for (Object o : mTempWebViewPool.tempViews) {
                destoryWebView((BdWebPoolCustomView) o, true);
            }
            mTempWebViewPool.tempViews.clear();
            for (Object o : mTempWebViewPool.dirtyViews) {
                destoryWebView((BdWebPoolCustomView) o, true);
            }
            mTempWebViewPool.dirtyViews.clear();
        }
        // History, both view references and pending extras are reset, leaving the pool as a new
        // one with no views.
        mBackForwardList.clear();
        mCurWebView = null;
        mForegroundWebView = null;
        mLoadExtra.clear();
        if (mWebErrorEngine.errorPageListener != null) {
            mWebErrorEngine.errorPageListener.onHideErrorPage();
        }
    }

    @Override
    public String toString() {
        return "BdWebPoolView@" + Integer.toHexString(hashCode());
    }

    /**
     * The pool's back/forward list: items over all pooled views, and the index of the current one.
     */
    public static final class BackForwardList {
        /**
         * -1 means no current item, and getCurrentItem then returns null.
         */
        public int currentIndex = -1;
        private final ArrayList<HistoryItem3> items = new ArrayList<HistoryItem3>();

        public int size() {
            return items.size();
        }

        public HistoryItem3 getItemAtIndex(int index) {
            // Indexes outside the list give null rather than throwing.
            if (index < 0 || index >= items.size()) {
                return null;
            }
            return items.get(index);
        }

        public HistoryItem3 getCurrentItem() {
            return getItemAtIndex(currentIndex);
        }

        public int indexOf(HistoryItem3 item) {
            return items.indexOf(item);
        }

        /**
         * add and remove are package-private, while currentIndex is public and written directly by
         * the pool.
         */
        void add(HistoryItem3 item) {
            items.add(item);
        }

        /**
         * Keeps currentIndex on the same item where it can. Example: with 5 items and current 3,
         * remove(1) gives 2 and remove(4) leaves 3; with 4 items and current 3, remove(3) clamps
         * to 2.
         */
        HistoryItem3 remove(int index) {
            HistoryItem3 item = items.remove(index);
            // Removing the current item from the middle leaves the index on the item that moved
            // into its place.
            if (currentIndex >= items.size()) {
                currentIndex = items.size() - 1;
            } else if (index < currentIndex) {
                currentIndex--;
            }
            return item;
        }

        void clear() {
            items.clear();
            currentIndex = -1;
        }

        @Override
        public String toString() {
            // Debug text: the current index, then each index with its URL.
            StringBuilder sb = new StringBuilder("BackForwardList[" + currentIndex + "]");
            for (int i = 0; i < items.size(); i++) {
                sb.append(' ').append(i).append(':').append(items.get(i).url);
            }
            return sb.toString();
        }
    }
}
