/*
 * Connects web-engine callbacks for one explore view to the browser frame: load progress, titles
 * and icons, storage quotas, magnifier snapshots, context menus, new-window and file-chooser
 * requests, and foreground, background and full-screen changes. Many methods look up the frame
 * through BrowserActivity.getBrowserController() or BrowserFrame.instance and return early when it
 * is null. The only state held here is lastProgress, which throttles progress-bar redraws across
 * successive onLoadProgressChanged calls. Both quota callbacks read the shared AppCacheManager,
 * and updateDatabaseQuota also raises its usedQuota, so every grant it makes shrinks what later
 * app-cache and database requests can get.
 */
package unnamed;

import android.content.Intent;
import android.database.DatabaseUtils;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Build;
import android.os.Message;
import android.view.View;

import com.baidu.browser.explorer.BdExploreView;
import com.baidu.browser.framework.Magnifier;
import com.baidu.browser.inter.BdApplication;
import com.baidu.browser.inter.BrowserActivity;
import com.baidu.browser.settings.BdAboutManager;
import com.baidu.browser.webpool.BdWebPoolView;
import com.baidu.webkit.sdk.BCookieSyncManager;
import com.baidu.webkit.sdk.BGeolocationPermissions;
import com.baidu.webkit.sdk.BValueCallback;
import com.baidu.webkit.sdk.BWebStorage;

public final class ExploreViewWebCallback extends ExploreWebCallback {
    /**
     * Progress value at the last redraw. 0 means nothing has been drawn yet for the current load,
     * and it is reset to 0 whenever a load reports 100 or more.
     */
    private int lastProgress = 0;
    private BdExploreView exploreView;

    public ExploreViewWebCallback(BdExploreView view) {
        exploreView = view;
    }

    @Override
    public final void refreshToolbar() {
        final BrowserFrame browCtrl = BrowserActivity.getBrowserController();
        if (browCtrl != null && browCtrl.getToolbar() != null) {
            browCtrl.getToolbar().invalidateButtons();
        }
    }

    /**
     * Remaining budget is maxQuota minus totalUsedQuota minus the usedQuota already handed to
     * databases. Example: maxQuota 10 MB, totalUsed 4 MB and usedQuota 5 MB leave 1 MB, so a
     * current quota of 2 MB grows to min(1 MB, 1 MB) + 2 MB = 3 MB.
     */
    @Override
    public final void updateAppCacheQuota(long quota, long estimatedQuota, long totalUsedQuota, BWebStorage.BQuotaUpdater quotaUpdater) {
        AppCacheManager appCacheManager = BrowserActivity.activeInstance.getCacheManager();
        long leftQutoa = appCacheManager.maxQuota - totalUsedQuota - appCacheManager.usedQuota;
        if (leftQutoa <= 0) {
            // With no budget left, the current quota is handed back unchanged, and the manager is
            // told about the overflow only if the cache already holds data.
            if (totalUsedQuota > 0) {
                appCacheManager.handleQuotaExceeded();
            }
            quotaUpdater.updateQuota(quota);
        } else {
            if (0 == quota) {
                // A first request (quota 0) is granted whole or not at all. For example, 300 KB
                // left and 500 KB asked gives 0, while an exact fit is still granted.
                estimatedQuota = leftQutoa < estimatedQuota ? 0 : estimatedQuota;
            } else {
                // grow by at most 1 MB
                estimatedQuota = Math.min(1048576L, leftQutoa) + quota;
            }
            quotaUpdater.updateQuota(estimatedQuota);
        }
    }

    /**
     * Each accepted request is charged estimatedQuota plus the 512 KB reserve, and refusals set
     * the quota to 0. Example: maxQuota 10 MB, current 1 MB and usedQuota 2 MB leave 7 MB, which
     * covers 1 MB + 512 KB, so usedQuota becomes 3.5 MB.
     */
    @Override
    public final void updateDatabaseQuota(long estimatedQuota, long currentDatabaseQuota, BWebStorage.BQuotaUpdater quotaUpdater) {
        AppCacheManager appCacheManager = BrowserActivity.activeInstance.getCacheManager();
        long leftQutoa = appCacheManager.maxQuota - currentDatabaseQuota - appCacheManager.usedQuota;
        // reserve an extra 512 KB
        if (leftQutoa < estimatedQuota + 524288L) {
            if (currentDatabaseQuota > 0) {
                appCacheManager.handleQuotaExceeded();
            }
            quotaUpdater.updateQuota(0);
        } else {
            // usedQuota only grows in this class, and the updater receives the running total
            // across all granted requests, not just this one.
            appCacheManager.usedQuota += estimatedQuota + 524288L;
            quotaUpdater.updateQuota(appCacheManager.usedQuota);
        }
    }

    /**
     * Acts only while the magnifier is showing: it drops the view's drawing cache, hides the
     * magnifier, and then asks for a GC so the bitmap memory can be reclaimed.
     */
    @Override
    public final void releaseCachedDrawing(BdWebPoolView window) {
        final BrowserFrame browCtrl = BrowserActivity.getBrowserController();
        if (browCtrl != null && browCtrl.getClearFocusMenu() != null) {
            if (browCtrl.getClearFocusMenu().isMagnifierShowing()) {
                window.destroyDrawingCache();
                browCtrl.getClearFocusMenu().dismissMagnifier();
                System.gc();
            }
        }
    }

    /**
     * Runs on each progress report from the engine. It updates the view's load flag, decides
     * through lastProgress whether a redraw is due, and then drives the search box, progress bar,
     * mask and toolbar for the foreground view.
     */
    @Override
    public final void onLoadProgressChanged(BdWebPoolView view, int newProgress) {
        // 如果100则进度条隐藏
        if (100 == newProgress) {
            // Clearing the in-page-load flag comes before throttling and frame checks, so a load
            // reaching 100 is recorded even for a background view or when the frame is gone.
            this.exploreView.setInPageLoad(false);
        }

        // 控制刷新进度条的频率
        boolean needRefreshProgress = true;
        // A redraw is due on completion, on the first value under 30, above 85, on a jump of more
        // than 20, on a value that stalls or goes backwards, or while lastProgress is under 20.
        // Example: with lastProgress 25, a report of 40 is skipped (a gain of 15), while 50
        // redraws and sets lastProgress to 50.
        if (newProgress >= 100) {
            lastProgress = 0;
        } else if (newProgress < 30 && lastProgress == 0) {
            lastProgress = newProgress;
        } else if (newProgress > 85) {
            lastProgress = newProgress;
        } else if (newProgress - lastProgress > 20) {
            lastProgress = newProgress;
        } else if (newProgress - lastProgress <= 0 || lastProgress < 20) {
            lastProgress = newProgress;
        } else {
            needRefreshProgress = false;
        }

        if (needRefreshProgress) {
            final BrowserFrame frameWindow = BrowserActivity.getBrowserController();
            // Full UI work needs a live frame and a foreground view. Otherwise, while editing,
            // only the view's stored progress is raised, in the else branch at the end.
            if (frameWindow != null && exploreView.isForeground()) {
                exploreView.mGoProgressChanged = true;
                // When not editing and the page has no usable title, the search boxes show the URL
                // with no title. The URL falls back to the tab's current URL, and view mode 0
                // shows nothing.
                if (!BrowserFrame.instance.isEditing()) {
                    BrowserFrame.instance.setDirty(true);
                    String title = exploreView.getTitle();
                    if (title == null || title.trim().length() == 0) {
                        String url = view.getUrl();
                        if (url == null) {
                            url = frameWindow.getCurrentTab().getCurrentUrl();
                        }
                        if (frameWindow.getCurrentTab().getViewMode() != 0) {
                            if (frameWindow.getSearchBoxView() != null) {
                                frameWindow.getSearchBoxView().setUrlAndTitle(url, null);
                            }
                            exploreView.getTab().getSearchBox().setUrlAndTitle(url, null);
                        }
                    }
                }

                if (BrowserFrame.instance.isEditing()) {
                    frameWindow.getSearchProgressBar().setProgressAndShowIfNecessary(newProgress);
                    String progressMessage = "newProgress: " + newProgress;

                    int curProgress = frameWindow.getSearchProgressBar().getProgress();
                    // The stored progress never moves backwards: the larger of the bar's value and
                    // the new value is kept, so a bar at 60 with a new value of 40 keeps 60.
                    exploreView.setCurProgress(curProgress > newProgress ? curProgress : newProgress);
                }

                // Above 85 the mask is hidden early only when isZeusEngineActive is false. When it
                // is true, the mask waits for the 100 branch below.
                if (newProgress > 85) {
                    if (!WebEngineState.isZeusEngineActive()) {
                        exploreView.hideMaskView();
                    }
                }

                if (newProgress == 100 && BrowserFrame.instance.isEditing()) {
                    try {
                        // View mode 0 without stop-on-back skips only the toolbar refresh; the
                        // dirty reset, mask, play button and cookie sync still run. Any exception
                        // here is printed and swallowed.
                        if (frameWindow.getCurrentTab().getViewMode() == 0 &&
                                !frameWindow.getCurrentTab().isStopLoadingOnBack()) {
                            // 首页不需要重置
                        } else if (frameWindow.getToolbar() != null) {
                            frameWindow.getToolbar().invalidateButtons();
                        }
                        BrowserFrame.instance.setDirty(false);
                        if (WebEngineState.isZeusEngineActive()) {
                            exploreView.hideMaskView();
                        }
                        if (frameWindow.getToolbar() != null) {
                            if (frameWindow.getToolbar().getPlayButton() != null) {
                                frameWindow.getToolbar().getPlayButton().postInvalidate();
                            }
                        }
                        BCookieSyncManager.getInstance().sync();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else if (BrowserFrame.instance.isEditing()) {
                int curProgress = exploreView.getCurProgress();
                exploreView.setCurProgress(curProgress > newProgress ? curProgress : newProgress);
                String progressMessage = "newProgress: " + newProgress;
            }
        }
    }

    /**
     * Builds a magnifier-sized RGB_565 bitmap on a white background and draws the view's canvas
     * cache offset so that (webX, webY) lands at the bitmap's centre. The clamped box only rejects
     * points whose window has no area inside the cache.
     */
    @Override
    public final void updateMagnifierBitmap(BdWebPoolView window, int globX, int globY, int webX,
                                     int webY) {
        final BrowserFrame browCtrl = BrowserActivity.getBrowserController();
        if (browCtrl != null && browCtrl.getClearFocusMenu() != null) {
            final int width = Magnifier.magnifierWidth / 2;
            final int height = Magnifier.magnifierHeight / 2;
            Bitmap bmp = null;
            Bitmap sourceBmp = window.getCanvasCacheBmp();
            if (null != sourceBmp) {
                int left = webX - width;
                int right = webX + width;
                int top = webY - height;
                int bottom = webY + height;
                left = left < 0 ? 0 : left;
                right = right > sourceBmp.getWidth() ? sourceBmp.getWidth() : right;
                bottom = bottom > sourceBmp.getHeight() ? sourceBmp.getHeight() : bottom;
                try {
                    top = top < 0 ? 0 : top;
                    int boxWidth = right - left;
                    int boxHeight = Magnifier.magnifierHeight;
                    if (top + boxHeight > sourceBmp.getHeight()) {
                        boxHeight = sourceBmp.getHeight() - top;
                    }
                    // For example, a webX at least half the magnifier width past the cache's right
                    // edge gives left at or beyond right, so boxWidth is 0 or less and
                    // showMagnifier receives null.
                    if (boxWidth > 0 && boxHeight > 0) {
                        bmp = Bitmap.createBitmap(Magnifier.magnifierWidth,
                                Magnifier.magnifierHeight, Bitmap.Config.RGB_565);
                        Canvas cnv = new Canvas(bmp);
                        cnv.drawColor(Color.WHITE);
                        cnv.drawBitmap(sourceBmp, Magnifier.magnifierWidth / 2 - webX,
                                Magnifier.magnifierHeight / 2 - webY,
                                null);
                    }
                } catch (OutOfMemoryError e) {
                    // On any failure, the partial bitmap is recycled only on API level 10 and
                    // below and is then dropped. showMagnifier is still called, with null.
                    if (bmp != null) {
                        if (Build.VERSION.SDK_INT <= 10) {
                            bmp.recycle();
                        }
                        bmp = null;
                    }
                    System.gc();
                } catch (Exception e) {
                    if (bmp != null) {
                        if (Build.VERSION.SDK_INT <= 10) {
                            bmp.recycle();
                        }
                        bmp = null;
                    }
                    System.gc();
                }
                browCtrl.getClearFocusMenu().showMagnifier(globX, globY, bmp);
            }
            // The canvas cache is destroyed after every call, so the next update works from a
            // newly produced cache.
            window.destroyCanvasCacheBmp();
        }
    }

    @Override
    public final void onElementTapped(BdWebPoolView view, int x, int y, int type, int selectStart,
                                     String text) {
        if (SelectionOverlay.getCurrent() != null) {
            // The arguments go to the overlay as type, x, selectStart, y, an order that differs
            // from this method's parameter order.
            SelectionOverlay.getCurrent().setSelectionBounds(type, x, selectStart, y);
        }
        final BrowserFrame browCtrl = BrowserActivity.getBrowserController();
        if (browCtrl != null && browCtrl.getClearFocusMenu() != null) {
            browCtrl.getClearFocusMenu().showAt(view.getHeight(), x, y, text);
        }
    }

    /**
     * Chooses a context menu from the bridge command id. The menu first gets the tapped view's
     * current web view when the sender is a BdExploreView.
     */
    @Override
    public final void onJsBridgeCommand(BdWebPoolView view, int id, String json1, String json2) {
        String logMessage = id + ", " + json1 + ", " + json2;
        final BrowserFrame browCtrl = BrowserActivity.getBrowserController();
        if (null == browCtrl) {
            Logger.warn("FrameWindow is null.");
            return;
        }
        if (view instanceof BdExploreView) {
            BdExploreView exploreView = (BdExploreView) view;
            browCtrl.getClearFocusMenu().setWebView(exploreView.getCurWebView());
        }
        // Ids 0 and 10 open the page menu, 5 the image menu, 7 the link menu and 8 the image-link
        // menu, each after a statistics call. Any other id shows no menu, but the slide bar is
        // still reset.
        if (id != 0 && id != 10) {
            if (id == 5) {
                StatisticsManager.getInstance().recordUrl(json1);
                browCtrl.getClearFocusMenu().showImageMenu(json1);
            } else if (id == 7) {
                StatisticsManager.getInstance().sendStatistics("020201", new String[]{json1});
                browCtrl.getClearFocusMenu().showLinkMenu(json1, json2);
            } else if (id == 8) {
                StatisticsManager.getInstance().recordUrl(json1);
                browCtrl.getClearFocusMenu().showImageLinkMenu(json1, json2);
            }
        } else {
            StatisticsManager.getInstance().sendStatistics("020203", new String[0]);
            browCtrl.getClearFocusMenu().showPageMenu();
        }

        browCtrl.getFullToolbar().resetSlideBar();
    }

    /**
     * Pushes a new page icon to the window-tab menu after the base class has handled it.
     */
    @Override
    public final void onPageIconReceived(BdWebPoolView webview, Bitmap icon) {
        super.onPageIconReceived(webview, icon);
        final BrowserFrame browCtrl = BrowserActivity.getBrowserController();
        if (null == browCtrl) {
            return;
        }
        // The icon goes to the tab menu only while this view's tab is still in the frame's tab
        // list, since indexOf gives -1 otherwise.
        int index = browCtrl.getTabs().indexOf(exploreView.getTab());
        if (index != -1) {
            TabMenuManager.getInstance().getWindowTab().setIconAtWindow(icon, exploreView.getTab(),
                    index);
        }
    }

    /**
     * Updates the search box, the tab's title, URL and visit time, the tab menu, and history, then
     * broadcasts action.WEB_TITLE_RECEIVED.
     */
    @Override
    public final void onPageTitleReceived(BdWebPoolView view, String title) {
        String logMessage = "url= " + view.getUrl() + ", title=" + title;
        // Everything runs inside one try, so the first exception skips every remaining step,
        // including the broadcast, and is only printed.
        try {
            super.onPageTitleReceived(view, title);
            final BrowserFrame browCtrl = BrowserActivity.getBrowserController();
            if (exploreView.isForeground()) {
                if (title != null && title.length() > 0 && browCtrl != null
                        && (browCtrl.getCurrentTab().getViewMode() != 0
                                || exploreView.getTab().isStopLoadingOnBack())) {
                    if (browCtrl.getAddressBarController().isShowing()
                            && browCtrl.getSearchBoxView() != null) {
                        browCtrl.getSearchBoxView().setUrlAndTitle(view.getUrl(), title);
                    }
                }
            }

            exploreView.getTab().setCurrentTitle(title);
            int index = browCtrl.getTabs().indexOf(exploreView.getTab());
            if (index != -1) {
                TabMenuManager.getInstance().getWindowTab().setTitleAtWindow(title, exploreView.getTab(), index);
            }

            if (null != view.getUrl()) {
                DatabaseUtils.sqlEscapeString(view.getUrl());
            }
            String settingsMessage = " BdExplorerSettings.getInstance()"
                + ".isNoFootprint() = " + BrowserConfig.getInstance().footprintEnabled;
            // 判断是否是无痕浏览模式
            if (!BrowserConfig.getInstance().footprintEnabled
                    && null != view.getUrl()
                    && !view.getUrl().equals(BdAboutManager.getAboutUrl())) {
                // History skips null URLs and the about page URL, and, like the visit record
                // below, is written only when footprintEnabled is false.
                HistoryManager.getInstance().insert(title, view.getUrl());
            }
            // Visits are recorded only when footprintEnabled is off.
            if (!BrowserConfig.getInstance().footprintEnabled) {
                RegularVisitController.getInstance().recordVisit(view.getUrl(), title);
            }
            exploreView.getTab().setCurrentUrl(view.getUrl());
            exploreView.getTab().setLastVisitTime(System.currentTimeMillis());
            Intent loadIntent = new Intent();
            loadIntent.setAction("action.WEB_TITLE_RECEIVED");
            // The broadcast is sent after the tab's URL and visit time have been set.
            BdApplication.context.sendBroadcast(loadIntent);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public final void onFileChooserRequest(BValueCallback uploadMsg) {
        BrowserActivity.activeInstance.openFileChooser(uploadMsg);
    }

    @Override
    public final void onFileChooserRequestWithType(BValueCallback filePathCallback,
                                  String acceptType) {
        BrowserActivity.activeInstance.openFileChooserWithAccept(filePathCallback, acceptType);
    }

    @Override
    public final void onFileChooserRequestWithTypeAndCapture(BValueCallback uploadMsg,
                                            String acceptType, String capture) {
        BrowserActivity.activeInstance.openFileChooserWithCapture(uploadMsg, acceptType, capture);
    }

    @Override
    public final void onUrlLoadStarted(String url) {
        final BrowserFrame browCtrl = BrowserActivity.getBrowserController();
        if (browCtrl != null) {
            browCtrl.updateCurrentUrl(url);
        }
    }

    /**
     * A background view never invokes the callback. A foreground view answers with the global
     * geolocation setting and false as the third argument.
     */
    @Override
    public final void onGeolocationPermissionPrompt(String origin, BGeolocationPermissions.BCallback callback) {
        if (exploreView.isForeground()) {
            final BrowserSettings settings = BrowserSettings.getInstance();
            callback.invoke(origin, settings.isGeoAllowed(), false);
        }
    }

    /**
     * Frame stats are refreshed unless skipFrameStats is set, whatever inForeground is, and they
     * are always marked as foreground here.
     */
    @Override
    public final void onForegroundChanged(boolean inForeground) {
        super.onForegroundChanged(inForeground);
        if (!GlobalConfig.skipFrameStats) {
            BrowserStats.getInstance().inForeground = true;
            BrowserStats.getInstance().update(BrowserFrame.instance);
            BrowserFrame.instance.getCurrentTab().restoreTitlebar();
        }

        // Leaving the foreground turns animator drawing back on, but only for a
        // go-back-or-forward-single view. onBackgroundChanged turns it off.
        if (inForeground && BrowserFrame.instance.getMainView() != null) {
            BrowserFrame.instance.getMainView().setToolbarType((byte) 0);
            BrowserFrame.instance.getMainView().getToolbar().setVisibility(View.VISIBLE);
        } else {
            if (exploreView != null) {
                if (exploreView.isGoBackOrForSingle()) {
                    if (BrowserFrame.instance.getAnimator() != null) {
                        BrowserFrame.instance.getAnimator().setWillNotDraw(false);
                    }
                }
            }
        }
    }

    /**
     * Only user-gesture requests are honoured. A non-dialog request goes into a new blank tab, and
     * a dialog request goes into a sub web view of the current tab after the requesting view is
     * hidden.
     */
    @Override
    public final boolean onCreateWindowRequest(BdWebPoolView view, boolean isDialog,
                                               boolean userGesture, Message resultMsg) {
        boolean ret = false;
        String logMessage = isDialog + ", " + userGesture;
        final BrowserFrame browCtrl = BrowserActivity.getBrowserController();
        if (null == browCtrl) {
            Logger.warn("FrameWindow is null.");
            return ret;
        }
        final TabPage tab = browCtrl.getCurrentTab();
        // False is returned when there is no gesture or no new tab could be opened; otherwise the
        // result of wiring the new web view into resultMsg is returned.
        if (!isDialog && userGesture) {
            // 创建非对话框类型windows
            TabPage tabNew = browCtrl.openBlankTab();
            if (null != tabNew) {
                ret = tabNew.setWebViewToTarget(resultMsg);
            }
        } else if (isDialog && userGesture) {
            // 创建对话框windows
            view.setWebViewVisible(false);
            ret = tab.openSubWebView(isDialog, resultMsg);
        }

        return ret;
    }

    @Override
    public final Bitmap getMainPageBitmap() {
        return BrowserActivity.activeInstance.getDefaultBitmap();
    }

    /**
     * Produces the same snapshot as updateMagnifierBitmap, but first points the clear-focus menu
     * at the view's current web view. It returns before touching the cache when the frame or menu
     * is missing.
     */
    @Override
    public final void updateMagnifierBitmapFromView(BdWebPoolView window, int globX, int globY,
                                              int webX, int webY) {
        final BrowserFrame browCtrl = BrowserActivity.getBrowserController();
        if (null == browCtrl || null == browCtrl.getClearFocusMenu()) {
            return;
        }
        if(window instanceof BdExploreView) {
            BdExploreView exploreView = (BdExploreView) window;
            browCtrl.getClearFocusMenu().setWebView(exploreView.getCurWebView());
        }
        final int width = Magnifier.magnifierWidth / 2;
        final int height = Magnifier.magnifierHeight / 2;
        Bitmap bmp = null;
        Bitmap sourceBmp = window.getCanvasCacheBmp();
        if (null != sourceBmp) {
            int left = webX - width;
            int right = webX + width;
            int top = webY - height;
            int bottom = webY + height;
            left = left < 0 ? 0 : left;
            right = right > sourceBmp.getWidth() ? sourceBmp.getWidth() : right;
            bottom = bottom > sourceBmp.getHeight() ? sourceBmp.getHeight() : bottom;
            try {
                top = top < 0 ? 0 : top;
                int boxWidth = right - left;
                int boxHeight = Magnifier.magnifierHeight;
                if (top + boxHeight > sourceBmp.getHeight()) {
                    boxHeight = sourceBmp.getHeight() - top;
                }
                if (boxWidth > 0 && boxHeight > 0) {
                    bmp = Bitmap.createBitmap(Magnifier.magnifierWidth,
                            Magnifier.magnifierHeight, Bitmap.Config.RGB_565);
                    Canvas cnv = new Canvas(bmp);
                    cnv.drawColor(Color.WHITE);
                    cnv.drawBitmap(sourceBmp, Magnifier.magnifierWidth / 2 - webX,
                            Magnifier.magnifierHeight / 2 - webY,
                            null);
                }
            } catch (OutOfMemoryError e) {
                if (bmp != null) {
                    if (Build.VERSION.SDK_INT <= 10) {
                        bmp.recycle();
                    }
                    bmp = null;
                }
                System.gc();
            } catch (Exception e) {
                if (bmp != null) {
                    if (Build.VERSION.SDK_INT <= 10) {
                        bmp.recycle();
                    }
                    bmp = null;
                }
                System.gc();
            }
            browCtrl.getClearFocusMenu().showMagnifier(globX, globY, bmp);
        }
        window.destroyCanvasCacheBmp();
    }

    @Override
    public final void onPageStarted(BdWebPoolView view, String url) {
        super.onPageStarted(view, url);
        BrowserFrame.instance.setDirty(true);
    }

    /**
     * Marks stats as background and sets willNotDraw on the animator, which onForegroundChanged
     * can undo.
     */
    @Override
    public final void onBackgroundChanged(boolean inBackground) {
        super.onBackgroundChanged(inBackground);
        if (!GlobalConfig.skipFrameStats) {
            BrowserStats.getInstance().inForeground = false;
            BrowserStats.getInstance().update(BrowserFrame.instance);
        }

        if (null != BrowserFrame.instance.getAnimator()) {
            BrowserFrame.instance.getAnimator().setWillNotDraw(true);
        }
    }

    @Override
    public final View getContentView() {
        return BrowserActivity.activeInstance.getInflatedView();
    }

    /**
     * Back closes the whole current tab, not just one history step.
     */
    @Override
    public final void onBackKeyPressed() {
        BrowserFrame frameWindow = BrowserActivity.getBrowserController();
        if (null != frameWindow) {
            frameWindow.closeCurrentTab();
        }
    }

    @Override
    public final void onWebViewResume() {
        if (exploreView.isForeground()) {
            exploreView.getContext();
            exploreView.resumeTimers();
        }
    }

    /**
     * Pause and resume each toggle full screen only when the frame is not already in the target
     * state, so repeated calls change nothing.
     */
    @Override
    public final void onPauseFrame() {
        if (BrowserFrame.instance != null && BrowserFrame.instance.isFullScreen()) {
            BrowserFrame.instance.toggleFullScreen();
        }
    }

    @Override
    public final void onResumeFrame() {
        if (BrowserFrame.instance != null && !BrowserFrame.instance.isFullScreen()) {
            BrowserFrame.instance.toggleFullScreen();
        }
    }

    /**
     * True only when both the native element and the frame are full screen; a null frame gives
     * false.
     */
    @Override
    public final boolean isNativeFullScreen() {
        if (exploreView.isNativeElementFullScreen() && BrowserFrame.instance != null) {
            return BrowserFrame.instance.isFullScreen();
        }
        return false;
    }
}
