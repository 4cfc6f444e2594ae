/*
 * Reacts to events from a pooled web view on behalf of one explore view. As pages start, commit
 * and finish, it updates the browser frame's toolbars, search box, progress bar and tab list. It
 * also shows an HTTP auth dialog, hands downloads to another activity and appends load times to a
 * log file. It keeps the window's keep-screen-on flag in step with BrowserConfig.keepScreenOn. A
 * full-screen mode for URLs that BdAboutManager.isCurrentLanguage accepts is tracked in
 * savedFullscreen and aboutPageActive, and updateAboutMode changes both as URLs arrive from load,
 * commit, override and back events.
 */
package unnamed;

import com.baidu.browserhd.inter.R;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import com.baidu.browser.explorer.BdExploreView;
import com.baidu.browser.explorer.subject;
import com.baidu.browser.framework.Toolbar;
import com.baidu.browser.framework.menu.BdWindowTab;
import com.baidu.browser.inter.BrowserActivity;
import com.baidu.browser.sailor.webkit.adapter.BdWebView;
import com.baidu.browser.searchbox.BdSearchBoxProgressbar;
import com.baidu.browser.settings.BdAboutManager;
import com.baidu.browser.webpool.BdWebPoolCustomView;
import com.baidu.browser.webpool.BdWebPoolView;
import com.baidu.webkit.sdk.BCookieSyncManager;
import com.baidu.webkit.sdk.BHttpAuthHandler;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.net.URLEncoder;

public class WebPoolCallback extends WebPoolViewListener {
    /**
     * This is the explore view the callback serves. Foreground checks, the mask, the tab and the
     * page-state flags all go through it.
     */
    private BdExploreView mView;

    public WebPoolCallback(BdExploreView exploreView) {
        mView = exploreView;
    }

    public boolean isFullscreenSupported() {
        return false;
    }

    @Override
    public final void onFullscreenChanged(boolean fullscreen) {
        BrowserFrame listener = BrowserActivity.getBrowserController();
        if (listener == null) {
            Logger.warn("FrameWindow is null.");

        } else {
            if (fullscreen) {
                listener.getSearchProgressBar().show();
                BrowserActivity.activeInstance
                        .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                listener.getFlashToolbar().enterFullScreen();
                // The config field records whether the window flag is already set, so the flag is
                // added only once. onPauseWindow and onPageFinished2 clear both together.
                if (!BrowserConfig.getInstance().keepScreenOn) {
                    BrowserActivity.activeInstance.getWindow().addFlags(
                            WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    BrowserConfig.getInstance().setKeepScreenOn(true);
                }
            } else {
                listener.getFlashToolbar().exitFullScreen();
            }
        }
    }

    @Override
    public final void onLayoutChanged() {
        if (BrowserActivity.getBrowserController() != null) {
            BrowserActivity.getBrowserController().getSearchProgressBar()
                    .show();
            if (BrowserActivity.getBrowserController().getToolbar() != null)
                BrowserActivity.getBrowserController().getToolbar().invalidateButtons();
        }
    }

    @Override
    public final void onScrollStateChanged(boolean start, int distance) {
        if (start && distance > 0) {
            if (BrowserActivity.canShowScrollTip()
                    && BrowserActivity.getBrowserController() != null
                    && BrowserActivity.getBrowserController().getCurrentTab() != null 
                    && BrowserActivity.getBrowserController().getCurrentTab().getViewMode() == 2) {
                BrowserActivity.runQtSafely(
                        BrowserActivity.activeInstance.getString(2131427894));
            }
        }
    }

    @Override
    public final void onMenuStateChanged(boolean start, int distance) {
        // On a positive-distance start, setShowPopMenu(true) runs whether or not the view is in
        // the foreground. For a foreground view in view mode 2, the pop layout is shown. Because
        // && evaluates left to right, tryAcquireResumeLock is called for any foreground tab before
        // the view mode is checked.
        if (start && distance > 0) {
            if (mView.isForeground()) {
                BrowserFrame frame = BrowserActivity.getBrowserController();
                if (frame != null
                        && frame.getCurrentTab() != null) {
                    if (BrowserActivity.tryAcquireResumeLock()
                            && frame.getCurrentTab().getViewMode() == 2) {
                        BrowserActivity.runQtSafely("点击提示气泡，即可快速操作");
                    }

                    if (frame.getCurrentTab().getViewMode() == 2) {
                        frame.getPopLayout().show();
                    }
                }
            }
            
            mView.setShowPopMenu(true);
        }
    }

    @Override
    public final void onWebViewCreated(BdWebView webView) {
        // A newly created view is detached from BrowserSettings here. onCustomViewReady attaches
        // the custom view later.
        webView.toString();
        BrowserSettings.getInstance().detachView(webView);
    }

    @Override
    public final boolean onDownloadRequested(BdWebPoolView webPoolView,
            String url, String contentDisposition, String mimetype) {
        webPoolView.stopLoading();
        webPoolView.pauseWebkitDraw();
        Intent intent = new Intent(BrowserActivity.activeInstance,
                subject.class);
        Bundle bundle = new Bundle();
        bundle.putString("Content", url);
        bundle.putString("Mimetype", contentDisposition);
        bundle.putString("Encoding", mimetype);
        String webUrl = webPoolView.getUrl();
        bundle.putString("url", webUrl);

        intent.putExtras(bundle);
        // The activity starts only when a controller exists, with the flag value 32768 passed to
        // startFrameActivity. The method still returns true when nothing was started.
        if (BrowserActivity.getBrowserController() != null) {
            BrowserActivity.getBrowserController();
            BrowserFrame.startFrameActivity(intent, 32768);
        }
        return true;
    }

    @Override
    public final void onHttpAuthRequest(BdWebPoolView webPoolView,
            BHttpAuthHandler handler, String host, String realm) {
        String[] userNamePassword = null;
        String userName = null;
        String password = null;
        final BHttpAuthHandler authHandler = handler;
        if (authHandler.useHttpAuthUsernamePassword()) {
            if (webPoolView != null) {
                userNamePassword = webPoolView.getHttpAuthUsernamePassword(host,
                        realm);
            }
            if (userNamePassword != null && userNamePassword.length == 2) {
                userName = userNamePassword[0];
                password = userNamePassword[1];
            }
        }
        if (userName != null && password != null) {
            authHandler.proceed(userName, password);
        } else {
            View passwordLayout = LayoutInflater.from(
                    BrowserActivity.activeInstance).inflate(
                    R.layout.accesspassworddialog, null);
            final EditText userEdit = (EditText) passwordLayout
                    .findViewById(R.id.usernameEdit);
            final EditText pwdEdit = (EditText) passwordLayout
                    .findViewById(R.id.passwordEdit);
            // These prefills run only when one half of the pair is null. For example, a saved
            // username with a null password fills just the username field.
            if (userName != null) {
                userEdit.setText(userName);
            }
            if (password != null) {
                pwdEdit.setText(password);
            }
            // Both listeners receive this dialog so each can dismiss it after answering the
            // handler.
            final Dialog dialog = new Dialog(BrowserActivity.activeInstance,
                    R.style.Theme_SelectTextDialog);
            dialog.setContentView(passwordLayout);
            Button ok = (Button) passwordLayout.findViewById(R.id.ok);
            Button cancel = (Button) passwordLayout.findViewById(R.id.cancel);
            ok.setOnClickListener(new AuthOkClickListener(this, userEdit, pwdEdit,
                    webPoolView, host, realm, authHandler, dialog));
            cancel.setOnClickListener(new AuthCancelClickListener(this, authHandler, dialog));
            dialog.show();
        }
    }

    @Override
    public final void onCustomViewReady(BdWebPoolCustomView customViewInterface) {
        if (AppSettings.getInstance().debugMode && !GlobalConfig.fullScreenMode) {
            BrowserStats stats = BrowserStats.getInstance();
            stats.handler.removeCallbacksAndMessages(null);
            BrowserFrame frame = BrowserFrame.instance;
            if (BrowserFrame.instance.getCurrentTab().getViewMode() != 0
                    && BrowserFrame.instance.getSearchBoxView().getVisibility() != View.VISIBLE) {
                if (BrowserFrame.instance.getMainView() != null) {
                    BrowserFrame.instance.getMainView().setTitlebarType((byte) 0);
                }
                BrowserFrame.instance.getSearchBoxView().setVisibility(
                        View.VISIBLE);
                BrowserFrame.instance.getCurrentTab().restoreTitlebar();
                stats.state = 2;
            }
        }
        customViewInterface.setScrollbarFadingEnabled(true);
        customViewInterface.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        BrowserSettings settings = BrowserSettings.getInstance();
        BrowserActivity.getBrowserController();
        settings.attachView(customViewInterface);
        final Context inContext = mView.getContext();
        BrowserSettings.getInstance().loadPreferences(
                PreferenceManager.getDefaultSharedPreferences(inContext));
    }

    @Override
    public final void onErrorPageReceived() {
        mView.setHasErrorPageReceived(true);
    }

    @Override
    public void onPageStarted(BdWebPoolView webPoolView,
            HistoryItem3 histiryItem) {
        // A visit is recorded only while footprintEnabled is false. onPageCommitted applies the
        // same rule.
        final String urlPattern = histiryItem.url;
        if (!BrowserConfig.getInstance().footprintEnabled) {
            RegularVisitController.getInstance().recordVisit(urlPattern,
                    histiryItem.getTitle());
        }
        super.onPageStarted(webPoolView, histiryItem);
    }

    @Override
    public final void onLoadResult(BdWebPoolView webPoolView, boolean success) {
        // The superclass runs first for both outcomes. A failure shows a message only when
        // LoadFailureNotifier.shouldNotify allows it.
        super.onLoadResult(webPoolView, success);
        if (!success) {
            LoadFailureNotifier.getInstance();
            if (LoadFailureNotifier.shouldNotify()) {
                BrowserActivity.runQtSafely(mView.getContext().getString(2131427452));
            }
        }
    }

    @Override
    public final void onEnterForeground() {
        // The window flag and the config field are set together, and only when the field says the
        // flag is off.
        if (!BrowserConfig.getInstance().keepScreenOn) {
            BrowserActivity.activeInstance.getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            BrowserConfig.getInstance().setKeepScreenOn(true);
        }
    }

    @Override
    public final void onResumeWindow() {
        if (!BrowserConfig.getInstance().keepScreenOn) {
            BrowserActivity.activeInstance.getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            BrowserConfig.getInstance().setKeepScreenOn(true);
        }

        // A pending dismiss request on BackKeyInterceptor is carried out once the window is back.
        if (BackKeyInterceptor.getInstance(mView.getContext()).dismissRequested) {
            BackKeyInterceptor.getInstance(mView.getContext()).dismissSearch();
        }
    }

    @Override
    public final void onPauseWindow() {
        // This undoes the resume step: the flag and the field are cleared only when the field says
        // the flag is set.
        if (BrowserConfig.getInstance().keepScreenOn) {
            BrowserActivity.activeInstance.getWindow().clearFlags(
                    WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            BrowserConfig.getInstance().setKeepScreenOn(false);
        }

        if (BackKeyInterceptor.getInstance(mView.getContext()).dismissRequested) {
            BackKeyInterceptor.getInstance(mView.getContext()).dismissSearch();
        }
    }

    @Override
    public final void onWindowBackgrounded() {
        // The exit message shows at most once per initialization, because the initialized flag set
        // by BrowserConfig.onInit is cleared right after. While flash is in full screen nothing
        // shows and the flag stays set for a later call.
        if (BrowserConfig.getInstance().initialized) {
            if (!BrowserSettings.getInstance().isFlashFullScreen()) {
                BrowserActivity.activeInstance.runQtSafelyOnce(mView.getContext().getString(R.string.exit_qt));
                BrowserConfig.getInstance().initialized = false;
            }
        }
    }

    @Override
    public final void onHideMask() {
        mView.hideMaskView();
    }

    @Override
    public final void onPageLoadStarted(BdWebPoolView webPoolView, String url) {
        long beginLoadTime;
        StringBuffer logSb = new StringBuffer();
        logSb.append("url: ").append(url);
        beginLoadTime = System.currentTimeMillis();
        String printLog = "Hercules Time Time" + String.valueOf(beginLoadTime);
        mView.setPageFinished(false);
        AppContext.getInstance().getCacheUpdateManager().launchUpdate(mView.getContext());
        AppContext.getInstance().getCacheUpdateManager().tryStartUpdate(mView.getContext());
        // indexOf returns -1 when this view's tab is not in the controller's list. In that case
        // the tab menu is left alone.
        int index = BrowserActivity.getBrowserController().getTabs().indexOf(mView.getTab());
        if (index != (-1)) {
            BdWindowTab webListWindow = TabMenuManager.getInstance()
                    .getWindowTab();
            mView.getTab();
            webListWindow.refreshTab(index);
        }
        BrowserActivity.activeInstance.keepScreenAwake(60000);
        boolean show = false;
        if (mView.isForeground()) {
            BrowserFrame frame = BrowserActivity.getBrowserController();
            if (frame != null) {
                // The full toolbar is hidden only for the exact about URL and shown for every
                // other URL.
                show = url.equals(BdAboutManager.getAboutUrl());
                if (!show){
                frame.getFullToolbar().show();
                } else
                    frame.getFullToolbar().hide();
                frame.getPopLayout().hide();
                frame.getPopLayout().collapse();
                // Except on a LOAD_RELOAD, the progress bar is hidden when no page load is in
                // progress and the video pop menu is turned off. A reload leaves both unchanged.
                if (mView != null &&  mView.getCurrentCustomView() != null &&
                        mView.getCurrentCustomView().getLoadMode() != LoadType.LOAD_RELOAD){
                if (!mView.inPageLoad()){
                    BdSearchBoxProgressbar bar =frame.getSearchProgressBar();
                    if (bar != null) {
                        bar.hide();
                    }
                }
                mView.setShowVideoPopMenu(false);
                }
                // The title bar shows the raw URL with type 1 when the tab is not in view mode 0
                // or its home page is shown. onPageFinished2 later writes titles with type 2.
                if (frame.getCurrentTab() != null 
                        && (frame.getCurrentTab().getViewMode() != 0 || frame.getCurrentTab().isHomeShown())){
                    if (frame.getSearchBoxView() != null)
                        frame.getSearchBoxView().setTitlebarValue(url, (byte) 1);
                    if (frame.getToolbar() != null)
                        frame.getToolbar().setVisibility(View.VISIBLE);
                }
            }
            // onPageFinished2 checks this together with mGoProgressChanged to decide whether the
            // load finished properly.
            mView.mGoPageStarted = true;

            mView.setShowPopMenu(false);

            BrowserFrame.instance.setDirty(true);
            BCookieSyncManager.createInstance(mView.getContext());
            BCookieSyncManager.getInstance().resetSync();
            mView.getTab().setCurrentUrl(url);
            mView.getTab().setCurrentTitle(null);
          
            if (frame.getCurrentTab().getViewMode() != 0) {
                if (frame.getToolbar() != null) {
                    frame.getToolbar().setVisibility(View.VISIBLE);
                }
            }
            mView.getContext();
            mView.pauseTimers();
            mView.resumeTimers();
        }
        // This is set for foreground and background views alike, and onPageFinished2 clears it.
        mView.setInPageLoad(true);
        if (webPoolView != null) {
            webPoolView.setPictureListener(mView.getPictureListener());
        }
        mView.postHideMaskView();
        // This runs last, so the about-page full-screen state follows this URL after the frame
        // updates above.
        updateAboutMode(url);
    }

    @Override
    public void onPageCommitted(BdWebPoolView webPoolView,
            HistoryItem3 histiryItem) {
        // A null URL is skipped here, whereas a missing back item in shouldOverrideBackNavigation
        // does pass null and undoes full screen.
        if (histiryItem.url != null) {
            updateAboutMode(histiryItem.url);
        }
        final String urlPattern = histiryItem.url;
        if (!BrowserConfig.getInstance().footprintEnabled) {
            RegularVisitController.getInstance().recordVisit(urlPattern,
                    histiryItem.getTitle());
        }
        super.onPageCommitted(webPoolView, histiryItem);
    }

    @Override
    public final void logPageLoadTime(String url, long timeCost) {
        LoadTimeConfig config = LoadTimeConfig.getInstance(mView.getContext());
        int networkType = config.loadCount;
        String spdy;
		String encodedUrl = ""; 
        boolean spdyEnable = BrowserSettings.getInstance().isImmersive();
        if (spdyEnable) {
            spdy ="1";
        } else {
            spdy ="0";
        }
        try {
        	encodedUrl = URLEncoder.encode(url, "UTF-8");
        } catch (Exception e) {
        }
        String recordUrl = String.format("nettype=%s&spdy=%s&load=%s&client=%s&url=%s",
                        networkType, spdy, timeCost, config.appDirName, encodedUrl);
        if (!config.reportEnabled) {
            return;
        }
        String storateState = Environment.getExternalStorageState();
        if (!storateState.equals(Environment.MEDIA_MOUNTED)) {
            return;
        }
        String path = Environment.getExternalStorageDirectory().getPath();
        path += config.logDirPath + config.logFileName;
        File file = new File(path);
        BufferedWriter bufWriter = null;
        try {
            // The file opens in append mode, so each call adds one line. An IOException is printed
            // and otherwise ignored.
            bufWriter = new BufferedWriter(new FileWriter(file, true));
            bufWriter.write(recordUrl + "\n");
            bufWriter.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public final boolean shouldOverrideBackNavigation(HistoryItem3 currentItem, HistoryItem3 backItem) {
        boolean mRet = false;
        if (currentItem != null) {
            if ((currentItem.url != null)
                && (BdAboutManager.isCurrentLanguage(currentItem.url))) {
                // Example: full screen off, then an about page is entered, so updateAboutMode
                // saves false and turns full screen on. Going back restores false here, and
                // updateAboutMode for a non-about back item sees aboutPageActive, hides the
                // overlay and disables full screen.
                GlobalConfig.fullScreenMode = savedFullscreen;
            }
        }

        if (backItem != null) {
            if (backItem.url != null) {
                updateAboutMode(backItem.url);
            }
        } else {
            if (backItem == null) {
                updateAboutMode(null);
            }
        }

        if ((currentItem != null)
            && (currentItem.url != null)
            && (BdAboutManager.isCurrentLanguage(currentItem.url))
            && (aboutPageActive == true)) {
            aboutPageActive = false;
        }

        // When a move is wanted but the view was invoked externally, neither branch below changes
        // state and true is returned.
        boolean doMoveTask = mView.shouldMoveTaskToBack(currentItem, backItem);
        if ((doMoveTask == true) && (mView.isInvokedByExternal() == false)) {
            mView.markMoveTaskToBack();
            // A successful move reverts the new-intent index and reports false. If the move fails,
            // the call reports true.
            if (BrowserActivity.activeInstance.moveTaskToBack(true)) {
                mView.revertNewIntentIndex();
                mRet =  false;
            } else {
                mRet =  true;
            }
        } else if (doMoveTask == false) {
            // With no task move wanted, the external-invocation mark is cleared so a later back
            // press is judged normally.
            mView.setIsInvokedByExternal(false);
            mRet =  true;
        } else {
            mRet =  true;
        }
        return mRet;
    }
    
    @Override
    public boolean shouldOverrideUrlLoading(BdWebPoolView webView, String url) {
        updateAboutMode(url);
        BrowserActivity.activeInstance.rebindCurrentTab();
        long beginOverrideTime = System.currentTimeMillis();
        String printLog = "Hercules Time Time" + String.valueOf(beginOverrideTime);

        if (BackKeyInterceptor.getInstance(mView.getContext()).dismissRequested) {
            BackKeyInterceptor.getInstance(mView.getContext()).dismissSearch();
        }
        
        return false;
    }
    
    /**
     * This is the global full-screen mode as it stood when an about URL was last seen. Back
     * navigation from an about page restores it.
     */
    private boolean savedFullscreen;
    /**
     * This is true only while this callback itself turned full screen on for an about URL. It
     * decides whether leaving that page undoes full screen.
     */
    private boolean aboutPageActive;
    
    /**
     * A null URL or a non-about URL undoes full screen only if this callback turned it on. An
     * about URL saves the current mode and switches full screen on only when it was off. For
     * example, if full screen is already on, savedFullscreen becomes true, aboutPageActive stays
     * false, and leaving later changes nothing here.
     */
    private void updateAboutMode(String url) {
        if (url == null) {
           if (aboutPageActive) {
               GlobalConfig.fullScreenMode = false;
               aboutPageActive = false;
               BrowserFrame.instance.hideOverlay();
               BrowserFrame.instance.disableFullScreen();
           }
        } else if (BdAboutManager.isCurrentLanguage(url)) {
            savedFullscreen = GlobalConfig.fullScreenMode;
            if (!GlobalConfig.fullScreenMode) {
                GlobalConfig.fullScreenMode = true;
                aboutPageActive = true;
                BrowserFrame.instance.enableFullScreen();
                BrowserFrame.instance.getFullToolbar().hide();
            } 
        } else if (aboutPageActive) {
            GlobalConfig.fullScreenMode = false;
            aboutPageActive = false;
            BrowserFrame.instance.hideOverlay();
            BrowserFrame.instance.disableFullScreen();
        }
    }

    /**
     * Called when the page has finished loading.
     * @param webPoolView
     * @param url
     */
    @Override
    public void onPageFinished2(BdWebPoolView webPoolView, final String url) {
        // The superclass runs first. Every later step shares one try block, so an exception is
        // printed and the remaining steps are skipped.
        super.onPageFinished2(webPoolView, url);
        try {
            mView.setInPageLoad(false);
            mView.hideMaskView();
            mView.setPageFinished(true);
            AppContext.getInstance().getCacheUpdateManager().launchUpdate(mView.getContext());
            AppContext.getInstance().getCacheUpdateManager().tryStartUpdate(mView.getContext());
            // This clears the keep-screen-on flag that onEnterForeground, onResumeWindow or
            // onFullscreenChanged set, but only when the config records it as set.
            if (BrowserConfig.getInstance().keepScreenOn) {
                BrowserActivity.activeInstance.getWindow().clearFlags(
                        WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                BrowserConfig.getInstance().setKeepScreenOn(false);
            }
            BrowserFrame frame = BrowserActivity.getBrowserController();
            
            if (mView.isForeground()) {
                if (BackKeyInterceptor.getInstance(mView.getContext()).dismissRequested) {
                    BackKeyInterceptor.getInstance(mView.getContext()).dismissSearch();
                }

                // When both start and progress were seen, the load is marked as properly finished,
                // and the two flags are not reset on this path. Otherwise, a URL starting with the
                // fixed news prefix that has no proper finish yet is reloaded once, and
                // mGoPageFinishRight stops a second reload. Both flags are then reset.
                if (mView.mGoPageStarted && mView.mGoProgressChanged) {
                    mView.mGoPageFinishRight = true;
                } 
                else {
                    if (!mView.mGoPageFinishRight &&
                            url.startsWith("http://m.baidu.com/news?pu=sz@1320_480#_")) { // 但是当加载的第一个页面没有加载到进度的问题是，就重刷一次
                        Logger.error("onPageFinished() reload()");
                        webPoolView.reload();

                        // 刷新页面只刷新一次进行标注
                        mView.mGoPageFinishRight = true;
                    }
                    mView.mGoPageStarted = false;
                    mView.mGoProgressChanged = false;
                }

                if (frame != null) {
                    if (frame.getToolbar() != null
                            && frame.getCurrentTab() != null) {
                        if (frame.getCurrentTab().getViewMode() != 0
                                || frame.getCurrentTab().isHomeShown()) {
                            frame.getToolbar().invalidateButtons();
                        }
                    }
                }

                // refresh back forward icon
                Toolbar toolBar = frame.getToolbar();
                if (toolBar != null && frame.getMainView() != null
                        && toolBar.getBackButton() != null
                        && toolBar.getForwardButton() != null) {

                    toolBar.getBackButton().postInvalidate();
                    toolBar.getForwardButton().postInvalidate();
                }

                // Title and URL bar are refreshed from the web view only for URLs matching
                // newsHashPattern or for file URLs other than the bundled sailor home page. A null
                // title falls back to the URL in both the frame's and this tab's search box.
                if ((frame != null)
                        && (url
                                .matches(ServerConfig.getInstance().newsHashPattern) || (url
                                .startsWith("file://") && !url.contains("file:///android_asset/webkit/html/sailor_home.html")))) {
                    if (frame != null) {
                        if (frame.getSearchBoxView() != null) {
                            frame.getSearchBoxView().setTitlebarValue(
                                    webPoolView.getTitle(), (byte) 2);
                            frame.getSearchBoxView().updateUrlBar(
                                    webPoolView.getUrl());
                        }

                        mView.getTab().getSearchBox()
                                .setTitlebarValue(webPoolView.getTitle(), (byte) 2);
                        mView.getTab().getSearchBox()
                                .updateUrlBar(webPoolView.getUrl());

                        if (webPoolView.getTitle() == null) {
                            if (frame.getSearchBoxView() != null) {
                                frame.getSearchBoxView().setTitlebarValue(url, (byte) 2);
                            }
                            mView.getTab().getSearchBox().setTitlebarValue(url, (byte) 2);
                        }
                    }
                    frame.getAddressBarController().setAddress(url);
                }
            } else {
                // A background view counts as loaded once it has content height or a title. That
                // sets HostConfig.isEnabled and refreshes the frame's tab list.
                if ((webPoolView.getContentHeight() > 0)
                        || (webPoolView.getTitle() != null)) {
                    HostConfig.isEnabled = true;
                    frame.refreshTabList();
                }
            }

            if (frame != null && !frame.isFullScreenActive()) {
                if (frame.getToolbar() != null)
                    frame.getToolbar().postInvalidate();
            }
            BrowserStats.getInstance().recordFrame(frame);
            // update current url
            if (BrowserFrame.instance.getCurrentTab().getViewMode() != 0) {
                boolean isBookmark = BookmarkManager.getInstance().hasUrl(url);
                if (!isBookmark) {
                    isBookmark = HomePageManager.getInstance().containsItem(url);
                }
                if (frame.getSearchBoxView() != null) {
                    frame.getSearchBoxView().getQuickLinkImage().setFocus(isBookmark);
                }
                frame.updateCurrentUrl(url);
                
            }
            // As in onPageLoadStarted, the tab menu icon is reset only when this view's tab is in
            // the list.
            int index = frame.getTabs().indexOf(mView.getTab());
            if (index != (-1)) {
                BdWindowTab webListWindow = TabMenuManager.getInstance()
                        .getWindowTab();
                webListWindow.setDefaultIcon(mView.getTab(), index);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
