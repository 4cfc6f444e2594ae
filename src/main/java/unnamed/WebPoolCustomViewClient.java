/*
 * Routes the engine callbacks of a BdWebPoolView's web views back into the pool. When a page
 * starts, finishes or updates history, it records the page in the pool's back/forward list and
 * steps WebErrorEngine.loadState through 0, 1 and 2 to choose the state view. It also drives
 * preloading through PreloadManager and shows the form-resubmission and SSL dialogs. In
 * shouldOverrideUrlLoading it sends non-web schemes to other apps, or loads the link in the pool,
 * possibly by going forward to a preloaded view. Most other callbacks only forward to
 * poolView.mWebPoolViewClient when it is set.
 */
package unnamed;

import com.baidu.browserhd.inter.R;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.MailTo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.browser.inter.BrowserActivity;
import com.baidu.browser.sailor.webkit.adapter.BdWebSettings;
import com.baidu.browser.sailor.webkit.adapter.BdWebView;
import com.baidu.browser.webpool.BdWebPoolCustomView;
import com.baidu.browser.webpool.BdWebPoolView;
import com.baidu.webkit.sdk.BHttpAuthHandler;
import com.baidu.webkit.sdk.BSslError;
import com.baidu.webkit.sdk.BSslErrorHandler;
import com.baidu.webkit.sdk.BWebView;

import java.net.URISyntaxException;
import java.util.List;
import java.util.Timer;

/**
 * Web view client of the web pool: keeps the pool's history, preloading and error pages in step with the pages.
 */
public class WebPoolCustomViewClient extends BaseWebViewClient {
    
    /**
     * Message of the resubmission dialog now showing. onFormResubmission sets it, and while it is
     * non-null any further resubmission request is declined at once with its own dontResend
     * message.
     */
    Message pendingDontResendMessage;
    /**
     * Resend message paired with pendingDontResendMessage, stored so the dialog listeners, which
     * are given this client, can reply to the engine.
     */
    Message pendingResendMessage;
    /**
     * The pool every callback reports to; its fields (history list, error engine, preload and
     * read-mode managers, client) are read and changed directly.
     */
    final BdWebPoolView    poolView;
    
    /**
     * Takes the pool whose web views will call back here; the pool must outlive this client, since
     * every callback dereferences it.
     */
    public WebPoolCustomViewClient(BdWebPoolView aPoolView) {
        super();
        poolView = aPoolView;
    }
    
    /**
     * Precondition: view must be a BdWebPoolCustomView, as the cast below throws otherwise.
     */
    @Override
    public void doUpdateVisitedHistory(BWebView view, String url,
            boolean isReload) {
        poolView.debugLog("[doUpdateVisitedHistory]Url:" + url
                + " isReload:" + isReload);
        BdWebPoolCustomView webpoolCustomView = (BdWebPoolCustomView) view;
        // Runs the view's JS client each time the engine reports a history update, before the
        // error engine is touched.
        webpoolCustomView.runWebJsClient();

        if (poolView.mWebErrorEngine != null) {
            WebErrorEngine errorEngine = poolView.mWebErrorEngine;
            if (url != null) {
                // State 1 records that the page reached history after onPageStarted set 0, so
                // onPageFinished later picks state view 4 instead of 20.
                errorEngine.loadState = 1;
            }
        }
    }

    @Override
    public void onBaiduSearchPVCollected(BWebView view) {
    }
    
    /**
     * The first layout of any view in the pool is reported as a layout change; the url is not
     * passed on.
     */
    @Override
    public void onFirstLayoutDid(BWebView view, String url) {
        if (poolView.mWebPoolViewClient != null) {
            poolView.mWebPoolViewClient.onLayoutChanged();
        }
    }
    
    @Override
    public void onFormResubmission(final BWebView view, final Message dontResend, final Message resend) {
        // A pool in the background never shows the dialog; answering dontResend tells the engine
        // not to repost the form.
        if (!poolView.isForeground()) {
            dontResend.sendToTarget();
            return;
        }
        // A non-null pending message means a dialog from an earlier call is still up.
        if (pendingDontResendMessage != null) {
            // Do not show another dialog over a previous one
            Log.w("BdWebPoolView",
                    "onFormResubmission should not be called again while dialog is still up");
            dontResend.sendToTarget();
            return;
        }
        
        // Both messages are stored before the dialog is shown, so whichever listener fires can
        // reply with the right one.
        pendingDontResendMessage = dontResend;
        pendingResendMessage = resend;
        new AlertDialog.Builder(poolView.mContext)
                .setTitle(R.string.browserFrameFormResubmitTitle)
                .setMessage(R.string.browserFrameFormResubmitMessage)
                .setPositiveButton(R.string.resubmitOk,
                        new ResendConfirmListener(this))
                .setNegativeButton(R.string.resubmitCancel,
                        new ResendCancelListener(this))
                .setOnCancelListener(new ResendDismissListener(this)).show();
        // The client hears about the dialog only after show() has been called.
        if (poolView.mWebPoolViewClient != null) {
            poolView.mWebPoolViewClient.onDialogShown();
        }
    }
    
    @Override
    public void onFullScreenMode(BWebView view, boolean aFullScreenMode, int aScrollDx, int aScrollDy) {
        // The flag is stored on the pool before the client is told, so a client reading the pool
        // sees the new mode; the scroll deltas are not used.
        poolView.mFullScreenMode = aFullScreenMode;
        if (poolView.mWebPoolViewClient != null) {
            poolView.mWebPoolViewClient.onFullscreenChanged(aFullScreenMode);
        }
    }
    
    @Override
    public void onHasVideo(BWebView view) {
        if (poolView.mWebPoolViewClient != null) {
            poolView.mWebPoolViewClient.onHasVideo();
        }
    }
    
    /**
     * Forwards the collected state and resource id as a menu state change.
     */
    @Override
    public void onMainActionsCollected(BWebView view, boolean isActionsCollected, int resId) {
        if (poolView.mWebPoolViewClient != null) {
            poolView.mWebPoolViewClient.onMenuStateChanged(isActionsCollected, resId);
        }
    }
    
    /**
     * Reports the pool itself, not the inner web view, as the scalable view.
     */
    @Override
    public void onPageCanBeScaled(BWebView view, boolean canScaling) {
        if (poolView.mWebPoolViewClient != null) {
            poolView.mWebPoolViewClient.onPageCanBeScaled(poolView, canScaling);
        }
    }
    
    /**
     * Bookkeeping runs in a fixed order: history entry, load-mode reset, state view, page
     * classification, preload handling, and read of the current item. Reload and back/forward
     * pages return before the client's onPageFinished2 and the reuse message. A null view does
     * nothing.
     */
    @Override
    public void onPageFinished(BWebView view, String url) {
        BdWebPoolView.debugWaitingOptLog("[onPageFinished] aView: " + view + ", aUrl: " + url);
        if (null != view) {
            boolean isMobileSite = false;
            // The pool's own checks of the current item's url and of the next item run first,
            // before the mask is hidden.
            poolView.checkCurItemUrl(view, url);

            //预加载
            poolView.checkNextItem();
            
            poolView.onHideMaskView();

            BdWebPoolCustomView webpoolCustomView = (BdWebPoolCustomView) view;

            // 将onPageFinish的页面添加到历史记录中
            try {
            // The engine's current index is the finished page's own slot, so it is recorded as the
            // native index. onPageStarted records current index plus one, because there the new
            // page is not yet in the engine's list.
            int wvIndex = view.copyBackForwardList().getCurrentIndex();
            poolView.addBackForwardItem(view, url, wvIndex, true, true);
            
            int index = poolView.mBackForwardList.currentIndex;
            boolean match = poolView.isContainUrl(index, url) ;
            boolean indexMatch = poolView.isInNativeIndex(view, index, wvIndex);
            String match2Log = match+", "+indexMatch;
            BdWebPoolView.debugWaitingOptLog("[onPageFinished] cur index: " + poolView.mBackForwardList.currentIndex);
            BdWebPoolView.debugWaitingOptLog("[onPageFinished] " + poolView.mBackForwardList);
            if(webpoolCustomView != null){
                // The view returns to LOAD_NORMAL when the pool's current entry matches this url
                // and its native index, or always after a reload; otherwise it keeps its mode,
                // such as LOAD_PRELOAD.
                if((match && indexMatch)|| webpoolCustomView.getLoadMode() == LoadType.LOAD_RELOAD) {
                    webpoolCustomView.setLoadMode(LoadType.LOAD_NORMAL);
                }
            }
            
            }catch(Exception e) {
                e.printStackTrace();
            }
            if (view != null && view instanceof BdWebView) {
                BdWebView webView = (BdWebView) view;
                if (null != poolView.mWebErrorEngine) {
                    WebErrorEngine errorEngine = poolView.mWebErrorEngine;
                    // loadState still 0 means no history update came after onPageStarted, giving
                    // view 20. For example, a start sets 0, doUpdateVisitedHistory sets 1, and the
                    // finish then picks view 4 and moves the state to 2.
                    int what = errorEngine.loadState == 0 ? 20 : 4;
                    errorEngine.loadState = 2;
                    errorEngine.showStateView(webView, WebErrorEngine.createStateView(webView, what));
                    // Clearing the error code after the state view is built means the next
                    // onReceivedError starts from a fresh value.
                    webView.setErrorCode(0);
                }
            }
            
            try {
                HistoryItem3 curItem = poolView.mBackForwardList.getCurrentItem();
                if (null != curItem ) {
                    // PAGE_MAGNITUDE in the item's extras is 0 until classified, then 2 for a
                    // mobile site and 1 otherwise. Each history item is classified once, by its
                    // first finished load, and any failure here is swallowed.
                    byte magnitude = curItem.getExtras().getByte("PAGE_MAGNITUDE", (byte) 0);
                    if (magnitude == 0) {
                        isMobileSite = ((BdWebPoolCustomView)view).isMobileSite();
                        String mobileSite2Log = "isMobileSite: " + isMobileSite;
                        if (isMobileSite) {
                            curItem.getExtras().putByte("PAGE_MAGNITUDE", (byte) 2);
                        } else {
                            curItem.getExtras().putByte("PAGE_MAGNITUDE", (byte) 1);
                        }
                    }
                }
            } catch(Exception e) {}
            // checkCurItem runs after classification, so it sees the stored magnitude.
            poolView.checkCurItem();
            // 预加载进入预加载队列
            if (null != poolView.mPreloadedViewMgr) {
                PreloadManager preMgr = poolView.mPreloadedViewMgr;
                if (null != webpoolCustomView && null != url) {
                    // Finding a history item means this view is a normal page in the list; null
                    // means it is a view created only for preloading.
                    HistoryItem3 info = preMgr.webPool
                            .getBackForwardItemForWebView(webpoolCustomView);
                    if (null != info) {
                        // historyAdded is set by onPreloadUrlFound once a candidate url is known.
                        // Then the page at settings.url is preloaded and mode 1 applied; otherwise
                        // the view is asked to look for a url, and the status becomes JS parsing.
                        if (preMgr.shouldPreload(info)) {
                            if (info.settings.historyAdded) {
                                String preUrl = info.settings.url;
                                if (null != preUrl) {
                                    PreloadManager.preloadForUrl(preMgr.webPool, webpoolCustomView, preUrl);
                                    PreloadManager.applyPreloadMode(info.settings, webpoolCustomView, 1);
                                }
                            } else {
                                webpoolCustomView.checkIfHavePreloadUrl();
                                info.settings.setPreloadStatus(PreloadStatus.PRELOAD_JS_PARSING);
                            }
                        } else {
                            // When preloading is not wanted, mode 2 is applied only to a finished
                            // preload that was not taken from cache.
                            if (info.settings.historyAdded && info
                                    .settings.isPreloadFinished()
                                    && !info.settings.fromCache) {
                                PreloadManager.applyPreloadMode(info.settings, webpoolCustomView, 2);
                            }
                        }
                    } else {
                        // A preload view that finished in preload mode marks its source item
                        // finished, but only from PRELOAD_STARTED, so a failed or already finished
                        // preload is not overwritten.
                        if (webpoolCustomView.getLoadMode() == LoadType.LOAD_PRELOAD){
                            // 预加载页面加载完毕
                            if (webpoolCustomView.isPreloadedView()) {
                                HistoryItem3 srcItem = webpoolCustomView.getPreloadedFromItem();
                                if (srcItem != null && srcItem.webView != null) {
                                    if (srcItem.settings.preloadStatus == PreloadStatus.PRELOAD_STARTED) {
                                        srcItem.settings.setPreloadStatus(PreloadStatus.PRELOAD_FINISHED);
                                        preMgr.onPreloadFinished(srcItem);
                                    }
                                }
                            }
                            // The view leaves preload mode and is detached if it still sits
                            // directly in the pool's container.
                            webpoolCustomView.setLoadMode(LoadType.LOAD_NORMAL);
                            if (webpoolCustomView.getParent() == preMgr.webPool) {
                                preMgr.webPool.removeView(webpoolCustomView);
                            }
                        }
                    }
                }
            }
            if (null != poolView.mBdReadModeMgr) {
                ReadModeManager readModeMgr = poolView.mBdReadModeMgr;
            }
            
            // Looks up the current history item again, because the preload steps above may have
            // changed the list.
            try {
                HistoryItem3 curItem = poolView.mBackForwardList.getCurrentItem();
                if (curItem != null) {
                    BdWebView curView = curItem.webView;
                    if (curView != null && (curView instanceof BdWebPoolCustomView)) {
                        BdWebPoolCustomView webPoolView = ( BdWebPoolCustomView)curView;
                        LoadType loadMode = webPoolView.getLoadMode();
                        String loadMode2Log = "loadMode: " + loadMode;
                        // 重新载入或前进后退的页面到此结束
                        if (loadMode == LoadType.LOAD_RELOAD || loadMode == LoadType.LOAD_BACKORFORWARD) {
                            return;
                        }
                        poolView.onDetectPoolUseCondition(curItem);
                    }
                }
            } catch(Exception e) {
                // A failure here is only logged, and the client is still told about the finish.
                Logger.warn(e.getMessage());
            }
    
            if (poolView.mWebPoolViewClient != null) {
                poolView.mWebPoolViewClient.onPageFinished2(poolView, url);
            }
            // With multi-view reuse on, message 15 is posted to the shared handler with this pool.
            // On Ice Cream Sandwich and later with the Zeus engine active, this happens only when
            // GL rendering is on; in every other case it is always posted.
            if (BdWebPoolView.mutilViewReuseFlag) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                    WebEngineState.getInstance();
                    if (WebEngineState.isZeusEngineActive()) {
                        BdWebSettings setting = poolView.getWebSettings();
                        if (setting != null && setting.getUseGLRendering()) {
                            BdWebPoolView.sPrivateHandler.obtainMessage(15, poolView).sendToTarget();
                        }
                    } else {
                        BdWebPoolView.sPrivateHandler.obtainMessage(15, poolView).sendToTarget();
                    }
                } else {
                    BdWebPoolView.sPrivateHandler.obtainMessage(15, poolView).sendToTarget();
                }
            }
        }
    }
    
    @Override
    public void onPageLoadTime(BWebView view, String url, long loadTime) {
        if (poolView.mWebPoolViewClient != null) {
            // Forwards the engine's load time for the url to the client.
            poolView.mWebPoolViewClient.logPageLoadTime(url, loadTime);
        }
    }
    
    /**
     * When the view's url equals this value, later SSL errors return with no dialog and no handler
     * call.
     */
    String sslIgnoredUrl = null;
    /**
     * Last SSL dialog shown. While it is showing, new SSL errors return at once and their handlers
     * get no answer.
     */
    AlertDialog sslErrorDialog;
    
    @Override
    public void onPageStarted(BWebView view, String url, Bitmap favicon) {
        // Records the page about to load, resets the state view and read mode, and tells the
        // client when the view is the pool's current one. Any exception is logged and the rest is
        // skipped.
        BdWebPoolView.debugWaitingOptLog("[onPageStarted] aView: " + view + ", aUrl: " + url);
        Logger.warn("view: "+ view);
        if (view != null) {
            try {
                // 将当前webview的页面添加到历史记录中
                if (view.copyBackForwardList() != null) {
                    // The starting page will take the slot after the engine's current one. With
                    // the engine at index 2, the pool item is recorded with native index 3.
                    int newIndex = view.copyBackForwardList().getCurrentIndex() + 1;
                    String newIndex2Log = "newNativeIndex: " + newIndex;
                    poolView.addBackForwardItem(view, url, newIndex, true, true);
                }
                if (poolView.mBackForwardList != null) {
                    BdWebPoolView.debugWaitingOptLog("[onPageStarted] cur index: " + poolView.mBackForwardList.currentIndex
                    + ", size: " + poolView.mBackForwardList.size());
                }
                if (view instanceof BdWebView) {
                    BdWebView webView = (BdWebView)view;
                    WebErrorEngine errorEngine = poolView.mWebErrorEngine;
                    // loadState 0 marks a load in progress; doUpdateVisitedHistory moves it to 1
                    // and onPageFinished moves it to 2.
                    errorEngine.loadState = 0;
                    errorEngine.showStateView(webView, WebErrorEngine.createStateView(webView, 1));
                    
                    ReadModeManager readModeMgr = poolView.mBdReadModeMgr;
                    if (null != url) {
                        HistoryItem3 curItem = readModeMgr.pool
                                .getBackForwardItemForWebView(webView);
                        if (null != curItem) {
                            // Read mode is reset only for the item that is current in the pool, so
                            // background or preload loads leave the visible page's read mode
                            // alone.
                            if (ReadModeManager.isCurrentItem(readModeMgr.pool, curItem)) {
                                    String started2Log = "onPageStarted called aUrl:" + url;
                                    ReadModeManager.setReadModeDetected(webView, false);
                                    ReadModeManager.setScrollY(webView, 0);
                            }
                        }
                    }
                }
                // Only starts in the pool's current view reach the client; starts in preload and
                // background views stay inside the pool.
                if (poolView.mWebPoolViewClient != null && poolView.mCurWebView != null && poolView.mCurWebView.equals(view)) {
                    poolView.mWebPoolViewClient.onPageStarted(poolView, url);
                }
            } catch (Exception e) {
                Logger.error("onPageStarted..." + e.getMessage());
            }
        }
    }
    
    @Override
    public void onPausePlugin() {
        if (poolView.mWebPoolViewClient != null) {
            // A plugin pause is reported to the client as a window pause; onResumePlugin mirrors
            // this.
            poolView.mWebPoolViewClient.onPauseWindow();
        }
    }
    
    @Override
    public void onPlayPlugin() {
        if (poolView.mWebPoolViewClient != null) {
            poolView.mWebPoolViewClient.onPlayPlugin();
        }
    }
    
    /**
     * Called when the page names a URL that might be preloaded.
     */
    @Override
    public void onPreloadUrlFound(BWebView view, String url) {
        // A url with a fragment, a null url, or a view that is not a BdWebPoolCustomView is
        // ignored.
        poolView.debugInfo("onPreloadUrlFound called aUrl:" + url);
        if (null != url && url.indexOf("#") == -1 && null != view && view instanceof BdWebPoolCustomView) {
            HistoryItem3 hisItem = null;
            BdWebPoolCustomView webpoolCustomView = (BdWebPoolCustomView) view;
            hisItem = poolView.getBackForwardItemForWebView(webpoolCustomView);
            poolView.debugInfo("hisItem: "+hisItem);
            // A view with a history item gets the found url stored on its item, which
            // onPageFinished uses to start the preload. Any other view records the url in the
            // preload entry keyed by the view's own url.
            if (hisItem != null) {
                    // 当前view是预加载view
                poolView.debugInfo("onPreloaUrlFound set is wap preload found");
                poolView.debugInfo("onPreloaUrlFound :"
                                + hisItem.settings.preloadStatus);
                // Once a preload is finished, its stored url, title and flag are kept, so a later
                // discovery cannot redirect it.
                if (!hisItem.settings.isPreloadFinished()) {
                    hisItem.settings.url = url;
                    // settings.title takes the view's current url.
                    hisItem.settings.title = webpoolCustomView.getUrl();
                    hisItem.settings.historyAdded = true;
                }
            } else {
                // 当前view不是预加载view
                poolView.debugInfo("onPreloaUrlFound info update into viewmanaer");
                PreloadEntry preEntry = poolView.mPreloadedViewMgr
                        .getPreloadEntry(webpoolCustomView.getUrl());
                if (null != preEntry) {
                    // The entry is marked preloaded with the found url only if the manager already
                    // has an entry for this page.
                    preEntry.preloaded = true;
                    preEntry.preloadUrl = url;
                }
            }
        }
    }
    
    @Override
    public void onReceivedError(BWebView view, int errorCode, String description,
                                String failingUrl) {
        // Every error is logged, and the client is notified at the end whatever the view type.
        poolView.debugLog("[onReceivedError]ErrorCode:"+errorCode+" Des:"+description);
        Logger.error("[onReceivedError]ErrorCode:"+errorCode+" Des:"+description);
        if (view instanceof BdWebView) {
            BdWebView webView = (BdWebView)view;
            try {
            	// 将errorcode记录在 webview中
            	webView.setErrorCode(errorCode);
                
                PreloadManager preloadManager = poolView.mPreloadedViewMgr;
                // A BdWebView that is not a BdWebPoolCustomView throws here; the error is printed,
                // and the code stays as set above.
                BdWebPoolCustomView webpoolCustomView = (BdWebPoolCustomView)webView;
                String logInfo = "notify preload error url: "+ failingUrl + " isPreloadVIew: "+ webpoolCustomView.isPreloadedView() ;
                // 发现预加载失败
                if (webpoolCustomView.isPreloadedView()) {
                    HistoryItem3 srcItem = webpoolCustomView.getPreloadedFromItem();
                    if (srcItem != null
                            && srcItem.webView != null) {
                        // Only an unfinished preload is marked failed, so an error after
                        // completion does not undo PRELOAD_FINISHED.
                        if (!srcItem.settings.isPreloadFinished()) {
                            srcItem.settings.setPreloadStatus(PreloadStatus.PRELOAD_FAILED);
                            // The item's progress value is passed to the reload task as its flag.
                            int useH5Flag = srcItem.settings.progress;
                            if (webpoolCustomView != null ) {
                                 Timer timer = new Timer();
                                 // Each failed preload gets its own Timer; the task runs first
                                 // after 1000 ms and then every 2000 ms.
                                 timer.schedule(new ErrorPageReloadTask(preloadManager, useH5Flag, srcItem, webpoolCustomView), 1000,  2000);
                            }
                        }
                     }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (poolView.mWebPoolViewClient != null) {
            try {
                // Client failures are printed so they cannot break the engine callback.
                poolView.mWebPoolViewClient.onErrorPageReceived();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    
    @Override
    public void onReceivedHttpAuthRequest(BWebView view, BHttpAuthHandler handler, String host, String realm) {
        if (poolView.mWebPoolViewClient != null) {
            // Passes the handler to the client untouched; answering it is the client's job.
            poolView.mWebPoolViewClient.onHttpAuthRequest(poolView, handler, host, realm);
        }
    }
    
    @Override
    public void onReceivedSslError(BWebView view, BSslErrorHandler handler, BSslError error) {
        this.poolView.debugLog("[onReceivedSslError]");
        // In the background the request is cancelled at once, with no dialog.
        if (!this.poolView.mIsForeground) {
            handler.cancel();
            return;
        }
        // Check if we are displaying a dialog already, or if we've just told
        // the user that they are browsing on an unverified connection
        String url = view.getUrl();
        // The order matters: a showing dialog or an ignored url returns with the handler
        // unanswered, while a null url cancels it.
        if ((sslErrorDialog != null) && sslErrorDialog.isShowing()) {
            return;
        } else if (url == null) {
            handler.cancel();
            return;
        } else if (sslIgnoredUrl != null && url.equals(sslIgnoredUrl)) {
            return;
        }
        // Builds one row per flagged error, ordered untrusted, mismatch, expired, not yet valid. A
        // certificate that is both expired and for another host shows two rows.
        LayoutInflater factory = LayoutInflater.from(this.poolView.getContext());
        View dialogView = factory.inflate(R.layout.dialog_sslerror, null);
        LinearLayout dialogContent = (LinearLayout) dialogView.findViewById(R.id.error_contents);
        // Add error strings appropriately
        if (error.hasError(3)) {
            LinearLayout ll = (LinearLayout) factory.inflate(
                    R.layout.ssl_error, null);
            TextView txtView = (TextView) ll.findViewById(R.id.error);
            txtView.setText(R.string.ssl_untrusted);
            dialogContent.addView(ll);
        }
        if (error.hasError(2)) {
            LinearLayout ll = (LinearLayout) factory.inflate(
                    R.layout.ssl_error, null);
            TextView txtView = (TextView) ll.findViewById(R.id.error);
            txtView.setText(R.string.ssl_mismatch);
            dialogContent.addView(ll);
        }
        if (error.hasError(1)) {
            LinearLayout ll = (LinearLayout) factory.inflate(
                    R.layout.ssl_error, null);
            TextView txtView = (TextView) ll.findViewById(R.id.error);
            txtView.setText(R.string.ssl_expired);
            dialogContent.addView(ll);
        }
        if (error.hasError(0)) {
            LinearLayout ll = (LinearLayout) factory.inflate(
                    R.layout.ssl_error, null);
            TextView txtView = (TextView) ll.findViewById(R.id.error);
            txtView.setText(R.string.ssl_not_yet_valid);
            dialogContent.addView(ll);
        }
        // Each button gets the handler, so the dialog answers the engine. Keeping the dialog stops
        // repeat errors from stacking dialogs.
        sslErrorDialog = new AlertDialog.Builder(this.poolView.getContext())
                .setTitle(R.string.untrusted_certification)
                .setIcon(android.R.drawable.ic_dialog_alert).setView(dialogView)
                .setPositiveButton(R.string.resubmitOk, new ProceedListener(this, handler,view))
                .setNeutralButton(R.string.view_certificate, new NeutralListener(this, handler, error))
                .setNegativeButton(R.string.resubmitCancel, new SslDialogCancelListener(this, handler))
                .setOnCancelListener(new DismissListener(this, handler))
                .show();
        // For a BdWebView, an error page listener on the error engine is told to hide the offline
        // page while the certificate dialog is up.
        if (view instanceof BdWebView){
        	WebErrorEngine mWebErrorEngine = this.poolView.mWebErrorEngine;
        	if(mWebErrorEngine.errorPageListener != null){
        		// 进去证书错误，隐藏断网页
        		mWebErrorEngine.errorPageListener.onHideErrorPage();
        	}
        }
    }
    
    @Override
    public void onResumePlugin() {
        if (poolView.mWebPoolViewClient != null) {
            poolView.mWebPoolViewClient.onResumeWindow();
        }
    }
    
    @Override
    public void onSubjectsCollected(BWebView view, boolean isSubjectsCollected, int resId) {
        if (poolView.mWebPoolViewClient != null) {
            // Forwards the subjects state as a scroll state change.
            poolView.mWebPoolViewClient.onScrollStateChanged(isSubjectsCollected, resId);
        }
    }
    
    @Override
    public boolean shouldOverrideUrlLoading(BWebView view, String aUrl) {
        // Order: the pool client may claim the url first, then known schemes go to other apps, and
        // http, https and file links, plus cases that fall through, reach the pool's navigation
        // logic. Returning true stops the view from loading the url itself.
        BdWebPoolView.debugWaitingOptLog("[shouldOverrideUrlLoading] aView: " + view + ", aUrl: " + aUrl);
        boolean ret = false;
        if (null != this.poolView.mWebPoolViewClient) {
            boolean isPreload = false;
            // Views loading preloads skip the client, so a preload cannot trigger the client's
            // handling.
            BdWebPoolCustomView webpoolCustomView = (BdWebPoolCustomView) view;
            if(null != webpoolCustomView) {
                if(webpoolCustomView.isPreloadedView()) {
                    isPreload = true;
                }
            }
            if(!isPreload) {
                ret = this.poolView.mWebPoolViewClient.shouldOverrideUrlLoading(this.poolView, aUrl);
                if (ret) {
                    return true;
                }
            }
        }
        // process wtai links now
        if (aUrl.startsWith("about:")) {
            // about: urls load in the view itself.
            return false;
        } else if (aUrl.startsWith("wtai://")) {
            // Everything after the first 13 characters goes to the dialer; a wtai url of 13 or
            // fewer characters falls through to the pool navigation logic below.
            if (aUrl.length() > 13) {

                String phoneNumber = aUrl.substring(13);
                this.poolView.startDialer(phoneNumber);
                return true;
            }
        } else if (aUrl.startsWith("tel:")) {
            // tel: urls are always consumed, even when no dialer can start.
            try {
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(aUrl));
                this.poolView.getContext().startActivity(intent);
                return true;
            } catch (Exception e) {
                e.printStackTrace();
                return true;
            }
        } else if (aUrl.startsWith("sms:")) {
            String number = null;
            String body = null;
            try {
                // The number is the text between "sms:" and any "?": "sms:123" gives "123". A body
                // is taken only if the parsed query starts with "body=". A parse failure still
                // opens the messager with whatever was set.
                int questionIndex = aUrl.indexOf("?");
                if (questionIndex == -1) {
                    number = aUrl.substring(4);
                } else {
                    number = aUrl.substring(4, questionIndex);
                    String q = Uri.parse(aUrl).getQuery();
                    if (q != null && q.startsWith("body=")) {
                        body = q.substring(5);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                // keep the number/message null.
            }
            this.poolView.startMessager(number, body);
            return true;
        } else if (aUrl.startsWith("mailto:")) {
            // start an intent to email application
            MailTo mailTo = MailTo.parse(aUrl);
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra("android.intent.extra.EMAIL",
                    new String[] { mailTo.getTo() });
            intent.putExtra(Intent.EXTRA_SUBJECT, mailTo.getSubject());
            intent.putExtra(Intent.EXTRA_CC, mailTo.getCc());
            intent.putExtra(Intent.EXTRA_TEXT, mailTo.getBody());
            this.poolView.getContext().startActivity(intent);
            return true;
        } else if (aUrl.startsWith("wandoujia:")) {
            // Returning false lets the web view try to load it.
            Logger.warn("wandoujia can not supported now.");
            return false;
        } else if (aUrl.startsWith("rtsp:")) {
            // rtsp streams go to an external viewer; a launch failure is logged, and the url is
            // still consumed.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(aUrl));
            try{
                this.poolView.getContext().startActivity(intent);
            } catch (Exception e){
                e.printStackTrace();
                Logger.error("Exception when start ACTION_VIEW..");
            }
            return true;
        } else if(handleExternalIntentUrl(aUrl)){
            return true;
            
        } else if (aUrl.startsWith("intent")) {
            try {
                // Clearing component and selector and adding BROWSABLE means only browsable
                // activities matching the intent can open it. The url is consumed even if parsing
                // or launching fails.
                Intent intent = Intent.parseUri(aUrl, 0);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setComponent(null);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                    intent.setSelector(null);
                }
                this.poolView.getContext().startActivity(intent);
                return true;
            } catch (Exception exception) {
                Logger.warn(exception.toString());
                return true;
            }
        } else if (aUrl.startsWith("market://details?id=" )) {
            // Because of the startsWith check, markIndex is always 0. With an Activity context the
            // store is opened and the pool steps back; otherwise control falls through to the pool
            // navigation logic.
            int markIndex = aUrl.indexOf("market://details?id=" );
            if (markIndex >= 0) {
                String marketUrl = aUrl.substring(markIndex +"market://details?id=" .length());
                if (marketUrl != null ) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(aUrl));
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    Context context = this.poolView.getContext();
                    if (context instanceof Activity) {
                        Activity activity = (Activity) context;
                        try {
                            this.poolView.startActivitySafely(activity, intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                            Logger.error("Exception when start ACTION_VIEW..");
                        }
                        String logInfo = aUrl + " is a market download link, directly go back.";
                        this.poolView.goBack();
                        return true;
                    }
                }
            }

        } else if (!aUrl.startsWith("http://")
                && !aUrl.startsWith("https://") && !aUrl.startsWith("file://")) {
            Intent intent;
            try {
                intent = Intent.parseUri(aUrl, Intent.URI_INTENT_SCHEME);
            } catch (URISyntaxException ex) {
            	Log.w("Browser", "Bad URI "  + aUrl + ": " + ex.getMessage());
                return false;
            }
            PackageManager pm = BrowserActivity.activeInstance.getPackageManager();
            ResolveInfo info = pm.resolveActivity(intent, 0);
            if (info == null) {
                String pacakge = intent.getPackage();
                if (pacakge != null) {
                    Uri uri = Uri.parse("market://search?q=pname:" + pacakge);
                    intent = new Intent(Intent.ACTION_VIEW, uri);
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    try {
                        BrowserActivity.activeInstance.startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Logger.error("Exception when start ACTION_VIEW..");
                    }
                    return true;
                }
                // No handler and no package: false lets the view try the url.
                return false;
            }
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.setComponent(null);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                intent.setSelector(null);
            }
            try {
                // startActivityIfNeeded returns false when the browser itself is the best handler,
                // and then the view loads the url.
                if (BrowserActivity.activeInstance.startActivityIfNeeded(intent, -1)) {
                    return true;
                }
            } catch (ActivityNotFoundException ex) {
                // ignore the error. If no application can handle the URL,
                // eg about:blank, assume the browser can handle it.
            }
            return false;
        }
        HistoryItem3 destItem;
        BdWebPoolCustomView customView = (BdWebPoolCustomView) view;
        // Click data holds the url and load flag from the view's last click; it is cleared before
        // returning, except on the early exits below.
        ClickData clickData = customView.getClickData();
        String clickUrl = clickData.url;
        boolean shouldLoad = clickData.shouldLoad;
        destItem = poolView.getBackForwardItemForWebView(customView);
        PreloadManager preloadManager = this.poolView.mPreloadedViewMgr;
        // True means the navigation is done by the pool's goForward rather than by loading the
        // url.
        boolean webpoolCustomView = false;
        // Preload reuse applies only if this view's history item expects this url or the clicked
        // one.
        if (destItem != null
                && (destItem.settings.url.equals(aUrl) || destItem.settings.url
                        .equals(clickUrl))) {
            if (destItem.settings.isPreloadFinished()) {
                // true 表示已经预加载完毕
                // take preloaded view manually
                HistoryItem3 nextItem = preloadManager.webPool
                        .getNextItem(destItem);
                // A finished preload is reused either by adopting the preloaded view, which also
                // marks it from cache with mode 0, or by going forward when the next item already
                // holds this url; otherwise the url is loaded normally.
                if (preloadManager.adoptPreloadedView()) {
                    destItem.settings.fromCache = true;
                    PreloadManager
                            .applyPreloadMode(destItem.settings, customView, 0);
                    webpoolCustomView = true;
                    
                } else if (null != nextItem && null != nextItem.url
                        && nextItem.url.equals(aUrl)) {
                    // prerender 跳转直接走forward
                    webpoolCustomView = true;
                } else {
                    webpoolCustomView = false;
                }
                
            } else { // 预加载还没有完毕，对于预加载的webview，做立即销毁。
                if (destItem != null) {
                    String url = destItem.settings.url;
                    if (url != null && url.length() > 0) {
                        // An unfinished preload for the clicked url is destroyed and the item
                        // marked from cache with mode 0, and then the url is loaded normally.
                        BdWebPoolCustomView preloadWebView = preloadManager.getPreloadedView(url);
                        // 销毁尚未预加载完毕，被点中的资源
                        if (preloadWebView != null) {
                            preloadManager.webPool.destoryWebView(preloadWebView, false);
                            destItem.settings.fromCache = true;
                            PreloadManager.applyPreloadMode(destItem.settings, customView, 0);
                        }
                    }
                }
                webpoolCustomView = false;
                
            }
        }
        boolean handled = false;
        if (webpoolCustomView) {
            this.poolView.goForward();
            handled = true;
        } else {

            // A click that already loaded the page consumes the url here without clearing the
            // click data.
            if (shouldLoad) {
                BdWebPoolView.debugWaitingOptLog("[onshouldoverride] has loaded when onclick event, not add anymore.");
                return true;
            }

            if (this.poolView.isValidUrl(clickUrl, aUrl)) {
                BdWebPoolView.debugWaitingOptLog("[onshouldoverride] mDelayClickCount: " + this.poolView.mDelayClickCount);
                BdWebPoolView.debugWaitingOptLog("[onshouldoverride] mForegroundWebView: " + this.poolView.mForegroundWebView + ", mCurWebView: " + this.poolView.mCurWebView);
                // Only the pool's foreground view may start a load; links from other views are
                // consumed and dropped.
                if (view != this.poolView.mForegroundWebView) {
                    BdWebPoolView.debugWaitingOptLog("[onshouldoverride] aView isnot foreground view, not load!");
                    return true;
                }
                // While the pool loads in the background, it steps back and counts a delayed
                // click; the url is loaded now only while that count stays at or below 0.
                if (this.poolView.isLoadingBackground()) {
                    this.poolView.goBack();
                    this.poolView.mDelayClickCount++;
                    BdWebPoolView.debugWaitingOptLog("[onshouldoverride] backgroud click, so mDelayClickCount ++ " + this.poolView.mDelayClickCount);
                } else {
                    BdWebPoolView.debugWaitingOptLog("[onshouldoverride] not loading background");
                }
                if (this.poolView.mDelayClickCount <= 0) {
                    // Click mode, page type and the referring url are merged into the pool's load
                    // extras before loadUrl, so they travel with this load.
                    Bundle bundle = new Bundle();
                    bundle.putByte("CLINK_MODE", (byte) 1);
                    bundle.putByte("PAGE_TYPE", (byte) 1);
                    bundle.putString("LOAD_REFER",
                            customView.getUrl());
                    this.poolView.getLoadExtra().putAll(bundle);
                    this.poolView.loadUrl(aUrl);
                    handled = true;
                }
            }

        }
        customView.setClickData(null);
        // Unhandled navigations clear the views after the current one, destroying them without
        // reuse or handing them to reuse, and then return false so the view loads the url itself.
        if (!handled) {
            if (!BdWebPoolView.mutilViewReuseFlag) {// 不复用
                this.poolView.destoryWebViewAfterCurrent();
            } else {
                this.poolView.handleWebViewsAfterCurrent();
            }
        }
        return handled;
    }
    
    @Override
    public boolean shouldShowSubject(BWebView view,
            String subjectData, String shareUrl, String jsFileName) {
        if (poolView.mWebPoolViewClient != null) {
            // Without a client, subjects are never shown.
            return poolView.mWebPoolViewClient.shouldShowSubject(poolView, subjectData, shareUrl, jsFileName);
        }
        return false;
    }
    
    /**
     * Returns true only when an activity was launched. A url matching no market prefix, a bad URI,
     * or a failed start gives false, and shouldOverrideUrlLoading then carries on with its other
     * checks.
     */
    private boolean handleExternalIntentUrl(String url) {
        boolean ret = false;
        if(url == null){
            return false;
        }
        boolean isMarketUrl = false;
        for (String marketUrl : BdWebPoolView.ARRAY_STR_MARKET_URLS) {
            if(url.startsWith(marketUrl)){
                isMarketUrl = true;
                break;
            }
        }
        if(isMarketUrl){
            Context context = this.poolView.getContext();
            
            Intent intent = null;
            try {
                intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                // If nothing resolves the intent, a market search for its package is opened; with
                // no package, nothing is started.
                if (context.getPackageManager().resolveActivity(intent, 0) == null) {
                    String packagename = intent.getPackage();
                    if (packagename != null) {
                        Uri uri = Uri.parse("market://search?q=pname:" + packagename);
                        intent = new Intent(Intent.ACTION_VIEW, uri);
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        context.startActivity(intent);
                        ret = true;
                    }
                } else {
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    // 涉及去处应用商店的url，使用应用商店引导用户
                    List<PackageInfo> packages = context.getPackageManager().getInstalledPackages(0);  
                    for (PackageInfo packageInfo : packages){  
                        if (packageInfo.packageName.equals("com.android.vending")){
                            intent.setPackage(packageInfo.packageName);
                            break;
                        }
                    }
                    
                    intent.setComponent(null);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                        intent.setSelector(null);
                    }
                    try {
                        // Starting needs an Activity context; with any other context ret stays
                        // false.
                        if (context instanceof Activity && ((Activity)context).startActivityIfNeeded(intent, -1)){
                            ret = true;
                        }
                    } catch (ActivityNotFoundException ex) {
                        Logger.error("", ex);
                    }
                }
            } catch (URISyntaxException ex) {
                Log.w("Browser", "Bad URI " + url + ": " + ex.getMessage());
            }
        }
        return ret;
    }
}
