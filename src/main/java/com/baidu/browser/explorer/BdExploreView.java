/*
 * Extends the web pool with what a browser tab needs from its page. The constructor wires the
 * tab's frame callback, download listener and picture listener into the pool and lays a mask view
 * over it. Most methods forward to the web view in front (mForegroundWebView) and return a neutral
 * value when there is none; others only keep per-tab flags. The mask covers a load started while
 * no view is in front, and it goes on request or three seconds after postHideMaskView. A window a
 * page opens becomes either a new pooled web view or a BdSubWebView that the tab detaches on
 * close.
 */
package com.baidu.browser.explorer;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Picture;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.baidu.browser.sailor.webkit.adapter.BdWebView;
import com.baidu.browser.webpool.BdWebPoolCustomView;
import com.baidu.browser.webpool.BdWebPoolMaskView;
import com.baidu.browser.webpool.BdWebPoolView;
import com.baidu.browserhd.inter.R;
import com.baidu.webkit.sdk.BValueCallback;
import com.baidu.webkit.sdk.BWebView;

import unnamed.CloseWindowClient;
import unnamed.CustomAlertDialog;
import unnamed.DownloadConfirmListener;
import unnamed.ExploreDownloadListener;
import unnamed.ExploreViewWebCallback;
import unnamed.ExploreWebViewClient;
import unnamed.FallbackDownloadListener;
import unnamed.FileFormatter;
import unnamed.HistoryItem3;
import unnamed.LoadType;
import unnamed.OpenExternalUrlListener;
import unnamed.PictureReadyListener;
import unnamed.TabPage;
import unnamed.VideoPlayerManager;
import unnamed.WebSelector;

/**
 * The web content of one tab: a web pool wired to its tab, the frame's callbacks
 * (ExploreViewWebCallback), downloads and the first-picture listener, plus the tab's page state
 * (progress, load flags, mode) and an optional sub window for pages that open a dialog window.
 */
public class BdExploreView extends BdWebPoolView {

    public TabPage mTab;
    public BdSubWebView mSubWebView;

    /**
     * Public flags about the current load that other classes read and write directly; only
     * isPageFinished also has a setter here.
     */
    public boolean isPageFinished = false;
    public boolean mGoPageStarted = false;
    public boolean mGoProgressChanged = false;
    public boolean mGoPageFinishRight = false;

    private final PictureReadyListener mPageReadyListener;
    private final BdWebPoolMaskView mMaskView;
    /**
     * One runnable instance is reused, so removeCallbacks can cancel any pending hide before a new
     * one is posted or the mask is shown again.
     */
    private final Runnable mHideMaskRunnable = new Runnable() {
        @Override
        public void run() {
            hideMaskView();
        }
    };

    private boolean mInPageLoad = false;
    private int mCurProgress = 0;
    private int mCurMode = 1;
    private boolean mHasErrorPageReceived = false;
    private boolean mShowPopMenu = false;
    private boolean mShowVideoPopMenu = false;
    private long mLastVisitTime;
    private boolean mInvokedByExternal = false;
    private int mMoveTaskIndex = -1;
    /**
     * Cached selection helper. getWebSelector rebuilds it when the view it was made for is no
     * longer the one in front.
     */
    private WebSelector mWebSelector;

    public BdExploreView(Context context, TabPage tab) {
        super(context);
        mTab = tab;
        // The frame callback and download listener live in the pool's fields. freeProcess sets
        // them to null, and from then on the methods here that use the callback skip it.
        mWebPoolChromeClient = new ExploreViewWebCallback(this);
        mDownloadListener = new ExploreDownloadListener(this);
        mPageReadyListener = new PictureReadyListener(this);
        mMaskView = new BdWebPoolMaskView(context);
        // The mask stays among the pool's children for the life of the view; showMaskView brings
        // it to the front again each time it is shown.
        addView(mMaskView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT));
    }

    public final TabPage getTab() {
        return mTab;
    }

    public final PictureReadyListener getPictureListener() {
        return mPageReadyListener;
    }

    // ------------------------------------------------------------------ loading

    /**
     * The first page of the tab is covered by the mask until it has drawn.
     */
    @Override
    public void loadUrl(String url) {
        // The mask appears only while no web view is in front yet, and never for javascript: URLs,
        // which run script in the current page instead of loading one.
        if (url != null && !url.startsWith("javascript:") && mForegroundWebView == null) {
            showMaskView();
        }
        super.loadUrl(url);
        // The frame callback hears of the start right after the load is issued. It is not told
        // after freeProcess has cleared it, or for javascript: URLs.
        if (mWebPoolChromeClient != null && url != null && !url.startsWith("javascript:")) {
            mWebPoolChromeClient.onPageStarted(this, url);
        }
    }

    public final LoadType getLoadMode() {
        // With no current web view, the tab reports a normal load.
        return mCurWebView != null ? mCurWebView.getLoadMode() : LoadType.LOAD_NORMAL;
    }

    public final boolean inPageLoad() {
        return mInPageLoad;
    }

    public final void setInPageLoad(boolean inPageLoad) {
        mInPageLoad = inPageLoad;
    }

    public final void setPageFinished(boolean finished) {
        isPageFinished = finished;
    }

    public final int getCurProgress() {
        return mCurProgress;
    }

    public final void setCurProgress(int progress) {
        mCurProgress = progress;
    }

    public final int getCurMode() {
        return mCurMode;
    }

    public final void setCurMode(int mode) {
        mCurMode = mode;
    }

    public final void setHasErrorPageReceived(boolean received) {
        mHasErrorPageReceived = received;
    }

    public final void setShowPopMenu(boolean show) {
        mShowPopMenu = show;
    }

    public final void setShowVideoPopMenu(boolean show) {
        mShowVideoPopMenu = show;
    }

    public final void setLastVisitTime(long time) {
        mLastVisitTime = time;
    }

    public final boolean isNativeElementFullScreen() {
        return mNativeElementFullScreen;
    }

    /**
     * Leaves the full screen a page element (video, plugin) entered, as the flash toolbar's exit
     * button asks.
     */
    public final void exitFullScreenMode() {
        mFullScreenMode = false;
        hideCustomView();
    }

    // ------------------------------------------------------------------ mask

    private void showMaskView() {
        // A pending delayed hide is cancelled first; otherwise it would take down the mask shown
        // for the new load.
        removeCallbacks(mHideMaskRunnable);
        mMaskView.setVisibility(View.VISIBLE);
        bringChildToFront(mMaskView);
    }

    public final void hideMaskView() {
        removeCallbacks(mHideMaskRunnable);
        if (mMaskView.getVisibility() != View.GONE) {
            mMaskView.setVisibility(View.GONE);
        }
    }

    /**
     * The mask goes at the latest three seconds after a page started, drawn or not.
     */
    public final void postHideMaskView() {
        // Posting again restarts the three-second wait: calls at 1 s and at 2 s hide the mask at 5
        // s.
        removeCallbacks(mHideMaskRunnable);
        postDelayed(mHideMaskRunnable, 3000);
    }

    public final void onHomeAnimationEnd() {
        hideMaskView();
        requestLayout();
    }

    // ------------------------------------------------------------------ tab state

    /**
     * Back from the first page of a tab that was opened on a page (not on the home page) returns
     * to the app that opened it.
     */
    public final boolean shouldMoveTaskToBack(HistoryItem3 currentItem, HistoryItem3 backItem) {
        // Only a missing back item and a tab not opened on its home page give true; currentItem is
        // not consulted.
        return backItem == null && mTab != null && !mTab.getHomeOnStart();
    }

    public final boolean isInvokedByExternal() {
        return mInvokedByExternal;
    }

    public final void setIsInvokedByExternal(boolean external) {
        mInvokedByExternal = external;
    }

    public final void markMoveTaskToBack() {
        // Stores the back-forward index current when the task was sent back. revertNewIntentIndex
        // resets it to -1, meaning none.
        mMoveTaskIndex = mBackForwardList.currentIndex;
    }

    public final void revertNewIntentIndex() {
        mMoveTaskIndex = -1;
    }

    /**
     * Back to the tab's home page: loading stops and the tab shows its home view.
     */
    public final void goHomeMode() {
        // The page stops before the tab switches to view mode 0, and the magnifier is forced
        // hidden on the way.
        stopLoading();
        hideMagnifer();
        if (mTab != null) {
            mTab.setViewMode((byte) 0);
        }
    }

    public final void hideMagnifer() {
        // The flag keeps the magnifier hidden. The frame callback, if still set, also releases its
        // cached drawing.
        mForceHideMagnifier = true;
        if (mWebPoolChromeClient != null) {
            mWebPoolChromeClient.releaseCachedDrawing(this);
        }
    }

    /**
     * A tab that leaves the screen ends selection and magnifier on its page.
     */
    public final void tabSwitchToWebkitMode(BdWebView webView) {
        if (webView != null) {
            webView.clearActionMenus();
            // Selection mode is left only when it is on. Action menus are cleared in any case, and
            // a null web view skips both steps.
            if (webView.isSelectingText()) {
                webView.setSelectingTextMode(false);
            }
        }
        hideMagnifer();
    }

    /**
     * Visibility 0 hides the page from the engine (a tab in the background), any other value
     * shows it.
     */
    public final void pageVisibilityChange(int visibility, boolean force) {
        if (mForegroundWebView != null) {
            mForegroundWebView.setWebViewVisible(visibility != 0);
        }
    }

    public final void requestPoolFocus() {
        if (mForegroundWebView != null) {
            mForegroundWebView.requestFocus();
        } else {
            requestFocus();
        }
    }

    public final void resumeAudio() {
        // The page in front gets its timers and resume call back only while the tab is in the
        // foreground (mIsForeground).
        if (mForegroundWebView != null && mIsForeground) {
            mForegroundWebView.resumeTimers();
            mForegroundWebView.onResume();
        }
    }

    /** Lets the pages' JavaScript timers run again (after a video the host played). */
    public final void resumeTimers() {
        if (mForegroundWebView != null) {
            mForegroundWebView.resumeTimers();
        }
    }

    public final void pauseTimers() {
        if (mForegroundWebView != null) {
            mForegroundWebView.pauseTimers();
        }
    }

    /**
     * The host's video player tells the page in front how far the video it took over has played.
     */
    public final void mediaPlayerTimeChanged(float currentTime, float duration) {
        if (mForegroundWebView != null) {
            mForegroundWebView.mediaPlayerTimeChanged(currentTime, duration);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The frame callback is told after the pool itself has resumed.
        if (mWebPoolChromeClient != null) {
            mWebPoolChromeClient.onWebViewResume();
        }
    }

    public final void setEmbeddedTitleBar(View titleBar) {
        // Stored on the pool, and given now to the page in front if there is one.
        setTitlebarView(titleBar);
        if (mForegroundWebView != null) {
            mForegroundWebView.setEmbeddedTitleBar(titleBar);
        }
    }

    /**
     * Forgets the frame callbacks and the sub window once the tab is closed.
     */
    public final void freeProcess() {
        if (mSubWebView != null) {
            // The sub view is destroyed first, and its destroy override clears mSubWebView. The
            // pending mask hide is cancelled so it does not run for a closed tab.
            mSubWebView.destroy();
        }
        removeCallbacks(mHideMaskRunnable);
        mWebPoolChromeClient = null;
        mDownloadListener = null;
        mPictureListener = null;
    }

    // ------------------------------------------------------------------ page access

    public final float getScale() {
        return mForegroundWebView != null ? mForegroundWebView.getScale() : 1.0f;
    }

    public final int getCurScrollX() {
        // -1 from either scroll getter means there is no web view to read, which differs from a
        // page at the top (0).
        if (mForegroundWebView == null || mForegroundWebView.getWebView() == null) {
            return -1;
        }
        return mForegroundWebView.getWebView().getScrollX();
    }

    public final int getCurScrollY() {
        if (mForegroundWebView == null || mForegroundWebView.getWebView() == null) {
            return -1;
        }
        return mForegroundWebView.getWebView().getScrollY();
    }

    /**
     * Tells the page in front whether a network is up (info is null without one), so its
     * navigator.onLine and online/offline events follow the device.
     */
    public final void onReceiveConnectivityAction(NetworkInfo info) {
        // Only a view that is an android.webkit.WebView is told. A null info counts as no network.
        if (mForegroundWebView != null && mForegroundWebView.getWebView() instanceof WebView) {
            ((WebView) mForegroundWebView.getWebView()).setNetworkAvailable(info != null);
        }
    }

    /** The address of the page in front, or the current page's when none is in front yet. */
    public final String getCurUrl() {
        return mForegroundWebView != null ? mForegroundWebView.getUrl() : getUrl();
    }

    /** Whether the page in front may be zoomed (its viewport does not fix the scale). */
    public final boolean isWapAllowScale() {
        return mForegroundWebView != null && mForegroundWebView.isWapAllowScale();
    }

    /**
     * A zoom drag (full-screen slide bar, quick-menu zoom pager) moved by delta, a part of the
     * current scale; setEndScale ends it.
     */
    public final void setPreviewZoomScale(float delta) {
        if (mForegroundWebView != null) {
            mForegroundWebView.setPreviewZoomScale(delta);
        }
    }

    public final void setEndScale() {
        if (mForegroundWebView != null) {
            mForegroundWebView.setEndScale();
        }
    }

    /** The scale the page in front is shown at (1 for 100 percent). */
    public final float getActualZoomScale() {
        return mForegroundWebView != null ? mForegroundWebView.getActualZoomScale() : 1.0f;
    }

    /** The quick actions (PopLayout's rows) the engine found in the page in front. */
    public final int getActionNodesCount() {
        return mForegroundWebView != null ? mForegroundWebView.getActionNodesCount() : 0;
    }

    public final String getActionNodeText(int index) {
        return mForegroundWebView != null ? mForegroundWebView.getActionNodeTextAt(index) : null;
    }

    public final void onClickActionNode(int index) {
        if (mForegroundWebView != null) {
            mForegroundWebView.clickActionNode(index);
        }
    }

    public final Picture capturePicture() {
        return mForegroundWebView != null ? mForegroundWebView.capturePicture() : null;
    }

    /**
     * The text selection of the shown page, with the text selected now.
     */
    public final WebSelector getWebSelector() {
        View view = mForegroundWebView != null ? mForegroundWebView : this;
        // A new selector is made when none exists or the cached one belongs to another view. With
        // no page in front it is made for this pool, and its selected text is then left as it was.
        if (mWebSelector == null || mWebSelector.selectionView != view) {
            mWebSelector = new WebSelector(view);
        }
        if (mForegroundWebView != null) {
            mWebSelector.selectedText = mForegroundWebView.getSelectedText();
        }
        return mWebSelector;
    }

    public final void emulateShiftHeldOnLink() {
        if (mForegroundWebView != null) {
            mForegroundWebView.setShiftPressed(true);
        }
    }

    /**
     * Saves the current page as a web archive; callback gets the file path, or null.
     */
    public final void saveWebArchive(String fileName, boolean autoName, BValueCallback callback) {
        // With no current web view the callback is answered with null at once, so the caller still
        // gets an answer.
        if (mCurWebView == null) {
            callback.onReceiveValue(null);
            return;
        }
        mCurWebView.saveWebArchive(fileName, autoName, callback);
    }

    public final void saveWebarchivexmlFormatWebpage(String fileName, BValueCallback callback) {
        // The same save with autoName false.
        saveWebArchive(fileName, false, callback);
    }

    /**
     * Video downloads play at once instead of being downloaded; a type that another app shows is
     * offered to that app, or to be downloaded. False when the download is to start as it is.
     */
    public final boolean openVideoOnDownloadStart(String url, String userAgent,
            String contentDisposition, String mimeType, long contentLength) {
        if (url == null || mimeType == null) {
            return false;
        }
        // Any video type, such as video/mp4, goes to the host's player, and the download is
        // reported as handled.
        if (mimeType.startsWith("video/")) {
            VideoPlayerManager.getInstance().play(url);
            return true;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.parse(url), mimeType);
        PackageManager packages = mContext.getPackageManager();
        // Finds the activity that would open this URL with this type by default.
        ResolveInfo app = packages.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
        // No app, or only this app itself, means the download starts as usual (false).
        if (app == null || app.activityInfo.packageName.equals(mContext.getPackageName())) {
            return false;
        }
        CustomAlertDialog dialog = new CustomAlertDialog(mContext);
        dialog.setTitle(app.loadLabel(packages));
        dialog.setMessage(FileFormatter.guessFileName(url, contentDisposition, mimeType));
        // The positive button opens the URL in that app; the negative button starts the download
        // with the request details passed in here.
        dialog.setPositiveButton(R.string.menu_open, new OpenExternalUrlListener(this, url, mimeType));
        dialog.setNegativeButton(R.string.downloads_ok, new DownloadConfirmListener(this, url, userAgent,
                contentDisposition, mimeType, contentLength));
        dialog.applyParams();
        dialog.show();
        // True now, because the dialog's buttons decide what happens later.
        return true;
    }

    // ------------------------------------------------------------------ windows

    /**
     * A page opened a new window in this tab: a new web view takes it and becomes the current
     * page.
     */
    public final boolean setWebViewToTarget(Message resultMsg) {
        // Only a message carrying the engine's web view transport can be answered; for anything
        // else no new view is made.
        if (resultMsg == null || !(resultMsg.obj instanceof BWebView.BWebViewTransport)) {
            return false;
        }
        BdWebPoolCustomView view = genNewWebView(null, false).view;
        view.setLoadMode(LoadType.LOAD_NORMAL);
        // The new view goes in front only if no view was in front, and counts as foreground only
        // if the tab is. It always becomes the current view.
        addWebView(view, mForegroundWebView == null, mIsForeground);
        if (mForegroundWebView == null) {
            mForegroundWebView = view;
        }
        mCurWebView = view;
        ((BWebView.BWebViewTransport) resultMsg.obj).setWebView(view);
        // The message is sent only after the transport holds the new view, because sending it is
        // how the engine learns where the window's page goes.
        resultMsg.sendToTarget();
        return true;
    }

    public final void setSubWebview(BdSubWebView subWebView) {
        mSubWebView = subWebView;
    }

    /**
     * The web view of a dialog window a page opened; it lives in the tab's sub window above the
     * page.
     */
    public class BdSubWebView extends BdWebView {

        public BdSubWebView(Context context, int style) {
            super(context);
            // Each sub view gets its own client, chrome client and download listener, all bound to
            // the enclosing tab view and each given (byte) 0.
            setWebViewClient(new ExploreWebViewClient(BdExploreView.this, (byte) 0));
            setWebChromeClient(new CloseWindowClient(BdExploreView.this, (byte) 0));
            setDownloadListener(new FallbackDownloadListener(BdExploreView.this, (byte) 0));
        }

        /**
         * Closes the sub window this view sits in.
         */
        public final void close() {
            // Walks three parents up from this view to the group that holds the sub window. If a
            // link in that chain or the tab is missing, the view is only destroyed.
            View layout = (View) getParent();
            View container = layout != null ? (View) layout.getParent() : null;
            ViewGroup group = container != null ? (ViewGroup) container.getParent() : null;
            if (group != null && mTab != null) {
                mTab.detachSubWebView(group);
            } else {
                destroy();
            }
        }

        @Override
        public void destroy() {
            // Clears the tab's reference only when it points at this view, so destroying an older
            // sub view does not forget a newer one.
            if (mSubWebView == this) {
                mSubWebView = null;
            }
            super.destroy();
        }
    }
}
