/*
 * Shows a toolbar over the page in full-screen mode, hiding the browser's own chrome and bringing
 * it back on exit, and handles the toolbar's three buttons through the SessionListener and
 * HomeListener callbacks. enterFullScreen and exitFullScreen work on the BrowserFrame passed to
 * setFrameWindow, which must be set before either is called, and on the window of
 * BrowserActivity.activeInstance. The two methods form a pair: enterFullScreen makes this toolbar
 * visible, and exitFullScreen does its work only while it is visible. wasSmallViewVisible carries
 * across from entry to exit whether the frame's turn-screen view was hidden and needs showing
 * again.
 */
package com.baidu.browser.flashplayer;

import android.content.Context;
import android.util.AttributeSet;

import com.baidu.browser.homepage.BdWebAppContentToolbar;
import com.baidu.browser.inter.BrowserActivity;

import unnamed.BrowserConfig;
import unnamed.BrowserFrame;
import unnamed.GlobalConfig;
import unnamed.HomeListener;
import unnamed.SessionListener;
import unnamed.ShareManager;
import unnamed.UrlUtil;

public class BdFlashToolbar extends BdWebAppContentToolbar implements HomeListener, SessionListener {
    /**
     * Height in pixels is 40 scaled by GlobalConfig.zoomScale and truncated, so a zoomScale of 1.5
     * gives 60.
     */
    public static final int toolbarHeight = (int) (GlobalConfig.zoomScale * 40.0f);
    private BrowserFrame frameWindow;
    /**
     * Set only in enterFullScreen and never cleared here, so once it is set, every later exit
     * shows the turn-screen view again.
     */
    private boolean wasSmallViewVisible;

    public BdFlashToolbar(Context context) {
        this(context, null);
    }

    public BdFlashToolbar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BdFlashToolbar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOrientation(1);
    }

    public final void enterFullScreen() {
        // If the frame's own full-screen mode is already active, only its full toolbar is made
        // invisible (4). Otherwise the search box and main toolbar are removed from layout (gone,
        // 8), and the activity window gets the fullscreen (1024) and layout-no-limits (512) flags.
        if (this.frameWindow.isFullScreenActive()) {
            this.frameWindow.getFullToolbar().setVisibility(4);
        } else {
            if (this.frameWindow.getSearchBoxView() != null) {
                this.frameWindow.getSearchBoxView().setVisibility(8);
            }
            if (this.frameWindow.getToolbar() != null) {
                this.frameWindow.getToolbar().setVisibility(8);
            }
            BrowserActivity.activeInstance.getWindow().addFlags(1024);
            BrowserActivity.activeInstance.getWindow().addFlags(512);
        }
        // The turn-screen view is hidden only if it is currently visible (0), and that is recorded
        // so exitFullScreen can restore it.
        if (this.frameWindow.getTurnScreenView() != null && this.frameWindow.getTurnScreenView().getVisibility() == 0) {
            this.frameWindow.getTurnScreenView().setVisibility(4);
            this.wasSmallViewVisible = true;
        }
        // Becoming visible is the last step, and exitFullScreen checks this visibility to decide
        // whether there is anything to undo.
        setVisibility(0);
    }

    public final void exitFullScreen() {
        // Does nothing when the toolbar is not showing, so a repeated call, or a call before
        // enterFullScreen, has no effect.
        if (getVisibility() == 0) {
            // Undoes whichever branch enterFullScreen took: it shows the frame's full toolbar
            // again, or it clears both window flags, shows the search box and main toolbar, and
            // hides the home view.
            if (this.frameWindow.isFullScreenActive()) {
                this.frameWindow.getFullToolbar().setVisibility(0);
            } else {
                BrowserActivity.activeInstance.getWindow().clearFlags(1024);
                BrowserActivity.activeInstance.getWindow().clearFlags(512);
                if (this.frameWindow.getSearchBoxView() != null) {
                    this.frameWindow.getSearchBoxView().setVisibility(0);
                }
                if (this.frameWindow.getToolbar() != null) {
                    this.frameWindow.getToolbar().setVisibility(0);
                }
                this.frameWindow.hideHomeView();
            }
            if (this.wasSmallViewVisible && this.frameWindow.getTurnScreenView() != null) {
                this.frameWindow.getTurnScreenView().setVisibility(0);
            }
            setVisibility(8);
            // Once the toolbar is gone, the current tab's web view, if there is one, is told to
            // leave its full-screen mode.
            if (this.frameWindow.getCurrentTab() != null && this.frameWindow.getCurrentTab().getWebView() != null) {
                this.frameWindow.getCurrentTab().getWebView().exitFullScreenMode();
            }
            // If the config says to keep the screen on, the keep-screen-on flag (128) is cleared
            // and the setting is switched off, so leaving full screen also ends that state.
            if (BrowserConfig.getInstance().keepScreenOn) {
                BrowserActivity.activeInstance.getWindow().clearFlags(128);
                BrowserConfig.getInstance().setKeepScreenOn(false);
            }
            UrlUtil.restoreActivityState(BrowserActivity.activeInstance);
        }
    }

    public final boolean isToolbarShowing() {
        return getVisibility() == 0;
    }

    /** The left button (SessionListener.pause): the intro of the page shown. */
    @Override
    public final void pause() {
        String title = "";
        // The title stays empty when there is no current tab or web view.
        if (this.frameWindow.getCurrentTab() != null && this.frameWindow.getCurrentTab().getWebView() != null) {
            title = this.frameWindow.getCurrentTab().getWebView().getTitle();
        }
        this.frameWindow.showIntro(title);
    }

    /** The right button (SessionListener.resume): full screen ends. */
    @Override
    public final void resume() {
        exitFullScreen();
    }

    /** The middle button (SessionListener.release): the page is shared. */
    @Override
    public final void release() {
        String title = "";
        String url = "";
        // Title and url both stay empty when there is no current tab or web view, and ShareManager
        // is still initialised with them.
        if (this.frameWindow.getCurrentTab() != null && this.frameWindow.getCurrentTab().getWebView() != null) {
            title = this.frameWindow.getCurrentTab().getWebView().getTitle();
            url = this.frameWindow.getCurrentTab().getWebView().getUrl();
        }
        ShareManager.getInstance().init(BrowserActivity.activeInstance, title, url, null, 0);
    }

    /** HomeListener.refresh (the intro view's refresh button): the home view makes way. */
    @Override
    public final void refresh() {
        this.frameWindow.hideHomeView();
    }

    public void setFrameWindow(BrowserFrame frameWindow) {
        this.frameWindow = frameWindow;
    }
}
