/*
 * Central controller of the browser window. The constructor makes the frame the static instance
 * and an observer of the web engine state. start launches the startup task, whose first step calls
 * loadContentWindow; that step inflates the window, wires its toolbars, menus and address bar
 * controller, and creates the first tab. After that, toolbars, menus and pages call back into the
 * frame to load URLs, switch and close tabs in the shared list, move pages into the animator
 * container, and toggle full screen and panels. Much of the state lives in shared singletons, and
 * most methods use windowView, animator and currentTab without null checks.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.baidu.browser.framework.BdWindowView;
import com.baidu.browser.framework.ui.BdMainView;
import com.baidu.browser.framework.ui.BdViewAnimatorGesture;
import com.baidu.browser.homepage.BdHomePageView;
import com.baidu.browser.inter.BrowserActivity;
import com.baidu.browserhd.inter.R;

import java.util.ArrayList;
import java.util.List;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import com.baidu.browser.core.ui.BdPopMenuLayout;
import com.baidu.browser.downloads.BdDownloadToastLikeView;
import com.baidu.browser.downloads.BdDownloadUIView;
import com.baidu.browser.explorer.BdExploreView;
import com.baidu.browser.favorite.BdBookmarkHistoryView;
import com.baidu.browser.flashplayer.BdFlashToolbar;
import com.baidu.browser.framework.BdFloatView;
import com.baidu.browser.framework.ClearFocusMenu;
import com.baidu.browser.framework.FullToolbar;
import com.baidu.browser.framework.PopLayout;
import com.baidu.browser.framework.Toolbar;
import com.baidu.browser.framework.menu.BdWindowTab;
import com.baidu.browser.inter.BdApplication;
import com.baidu.browser.quickmenu.QuickMenu;
import com.baidu.browser.quickmenu.QuickMenuLayout;
import com.baidu.browser.searchbox.BdSearchBoxProgressbar;
import com.baidu.browser.searchbox.BdSearchBoxView;
import com.baidu.browser.settings.BdAboutManager;
import com.baidu.browser.settings.BrowserPreferenceActivity;
import com.baidu.global.util.StringUtil;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * The browser's controller behind the main window: it builds the window (loadContentWindow), runs
 * the startup (StartupTask), holds the tabs and answers the toolbars, menus and pages. One
 * instance per BrowserActivity, reachable as BrowserFrame.instance.
 */
public final class BrowserFrame implements HomeForwardListener, java.util.Observer {

    /**
     * Set by each new frame's constructor; static code such as startBrowser reaches the latest
     * frame through it, and it is null until a frame is built.
     */
    public static BrowserFrame instance;

    /**
     * Kept as the activity for the window, its handlers and its dialogs; the same object also
     * serves as viewStub and context.
     */
    final BrowserActivity activity;
    /** The activity, as the context the startup and the home page build their views with. */
    public final Context viewStub;
    /**
     * getAppContext derives the application context from this field.
     */
    public final Context context;
    /**
     * These window views stay null until loadContentWindow runs.
     */
    public BdWindowView windowView;
    public BdViewAnimatorGesture animator;
    /**
     * The tab on screen, set by loadContentWindow and switchToTab. Many methods dereference it
     * without a null check.
     */
    public TabPage currentTab;
    /**
     * Not assigned anywhere in this class; hideHomeView, addHomeView2 and addNewTab use it, so it
     * must be set from outside before they run.
     */
    public BdHomePageView homePageView;
    public FloatViewController floatViewController;
    public View contentGroup;
    /**
     * The list order is the tab strip's order: addNewTab inserts by index, and closeTabInternal
     * picks the neighbour from it. TabListManager is built with this same list, and getTabs
     * returns it without copying.
     */
    private final List<TabPage> tabs = new ArrayList<TabPage>();

    public BrowserFrame(BrowserActivity activity) {
        this.activity = activity;
        this.viewStub = activity;
        this.context = activity;
        // The float controller and its launch-prompt listener exist before any view is built.
        this.floatViewController = new FloatViewController(activity);
        this.floatViewController.listener = new LaunchPromptListener(this);
        instance = this;
        // From here on, update runs for every state change the engine manager announces to its
        // observers.
        WebEngineState.getInstance().addObserver(this);
    }

    /**
     * The engine manager's news (WebEngineState.notifyState): when a kernel install ends (4 installed,
     * 5 installed as the alternate, 6 failed and removed), the restart that loads the engine is
     * offered on the main thread.
     */
    @Override
    public final void update(java.util.Observable engine, Object state) {
        // The state must be an android.os.Message, or the cast throws ClassCastException. Codes
        // other than 4, 5 and 6 are ignored.
        int what = ((android.os.Message) state).what;
        if (what == 4) {
            // Posting, rather than calling directly, means the dialog is created on the main
            // thread whatever thread sent the notification.
            activity.getMainHandler().post(new ZeusRestartDialogRunnable(this));
        } else if (what == 5) {
            activity.getMainHandler().post(new ZeusRestartDialogRetryRunnable(this));
        } else if (what == 6) {
            activity.getMainHandler().post(new ZeusRestartWithCleanupRunnable(this));
        }
    }

    /** Runs the startup; its first step calls loadContentWindow. */
    public final void start() {
        // The task runs asynchronously, so start returns before the window exists. Code that runs
        // right after it must not rely on windowView.
        new StartupTask(this, viewStub).execute();
        // Where the video player core can be downloaded, asked at most once a day.
        CyberPlayerInstaller.checkAndUpdateCore();
    }

    /** Inflates the main window and makes the first tab. */
    public final void loadContentWindow() {
        // The homepage store answers its queries on the thread that makes it: the main thread,
        // before the startup's background step reads the speed dial through it.
        HomepageDao.getInstance();
        // Inflated without a parent, then made the activity's whole content.
        windowView = (BdWindowView) LayoutInflater.from(viewStub).inflate(R.layout.browser_window, null);
        activity.setContentView(windowView);
        contentGroup = windowView.findViewById(R.id.main_view);
        animator = (BdViewAnimatorGesture) windowView.findViewById(R.id.frame_animator);
        // Called after the animator lookup and before the first tab, in the order wireWindow
        // needs.
        wireWindow();
        // The first tab is created with false as its second argument, whereas addNewTab passes the
        // footprint setting. This tab also skips the tab limit check and gets no home page view
        // here.
        currentTab = new TabPage(viewStub, false);
        currentTab.setController(this);
        tabs.add(currentTab);
        // The main view is bound only after currentTab holds the new tab and the tab is in the
        // list.
        windowView.getMainView().bindCurrentTab();
        // setForeground is called only here; later tabs come forward through switchToTab and
        // activateTab.
        currentTab.setForeground(true);
    }

    public final BdWindowView getWindowView() {
        return windowView;
    }

    public final BdMainView getMainView() {
        return windowView.getMainView();
    }

    public final BdViewAnimatorGesture getAnimator() {
        return animator;
    }

    public final TabPage getCurrentTab() {
        return currentTab;
    }

    public final List<TabPage> getTabs() {
        return tabs;
    }

    public final Context getAppContext() {
        return context.getApplicationContext();
    }

    /** The end of startup: the activity's handler finishes it (message 514). */
    public final void preconnectUrls() {
        // Sending the message, instead of calling directly, makes the handler run it after the
        // work already queued on its thread.
        activity.getHandler().sendEmptyMessage(514);
    }

    /** The home button: the current tab shows its home page. */
    @Override
    public final void goHome() {
        // The tab is laid out again before the address is cleared, so the address bar shows no URL
        // on the home page.
        currentTab.goHome();
        showTab(currentTab);
        updateCurrentUrl(null);
    }

    /** The forward button: back to the page behind the home page, or the tab's next page. */
    @Override
    public final void goForward() {
        // View mode 0 is the home page, as isHomeTab reads it.
        if (currentTab.getViewMode() == 0) {
            restoreTab();
        } else {
            currentTab.goForward();
        }
    }

    /** The main menu (a full-screen pop-up) while the frame holds one; handleMenuClick builds it. */
    public BrowserMenuPopup popupMenu;
    /** The address bar controller: search engine, search state and the address of the page. */
    private SearchManager addressBarController;
    private FullToolbar fullToolbar;
    private BdFlashToolbar flashToolbar;
    private ClearFocusMenu clearFocusMenu;
    /** The window's pop-menu layer; the long-press menu shows its menus in it too. */
    private BdPopMenuLayout popMenuLayout;
    private PopLayout popLayout;
    private View screenshotMenuLayout;
    private BdBookmarkHistoryView bookmarkPanel;
    /** The tab list with the switch panel state of a tab switch. */
    TabListManager tabListManager;

    /**
     * Joins the inflated window's views to the frame and to each other, and builds the address bar
     * controller and the tab gesture handling. loadContentWindow calls it once the animator is
     * found and before the first tab is made (TabPage attaches its search box to the controller).
     */
    final void wireWindow() {
        fullToolbar = (FullToolbar) windowView.findViewById(R.id.full_tool_bar);
        fullToolbar.setFrame(this);
        flashToolbar = (BdFlashToolbar) windowView.findViewById(R.id.flash_toolbar);
        flashToolbar.setFrameWindow(this);
        flashToolbar.setEventListener(flashToolbar);
        popLayout = (PopLayout) windowView.findViewById(R.id.action_pop_layout);
        popLayout.setFrameWindow(this);
        popMenuLayout = (BdPopMenuLayout) windowView.findViewById(R.id.popmenuLayout);
        clearFocusMenu = (ClearFocusMenu) windowView.findViewById(R.id.clearMenu);
        clearFocusMenu.setFrame(this);
        clearFocusMenu.setFullToolbar(fullToolbar);
        clearFocusMenu.setPopMenuLayout(popMenuLayout);
        screenshotMenuLayout = windowView.findViewById(R.id.screenshot_pop_menu);
        bookmarkPanel = (BdBookmarkHistoryView) windowView.findViewById(R.id.bookmark_history_view);
        ((BdFloatView) windowView.findViewById(R.id.float_view)).setBookmarkHistoryView(bookmarkPanel);

        addressBarController = new SearchManager(viewStub, this, (byte) 0);
        // getSearchBoxView needs windowView, which loadContentWindow set before calling this
        // method.
        addressBarController.attachSearchBox(getSearchBoxView());

        // TabListManager receives the frame's own list, so tabs added or removed later are visible
        // through it.
        tabListManager = new TabListManager(this, tabs);
        // Two-finger gestures on the page container go to the tab-switch listener.
        animator.setDoubleFingerGestureListener(new TabSwitchGestureListener(this, viewStub));
    }

    /** The window's search box (the title bar of the main view). */
    public final BdSearchBoxView getSearchBoxView() {
        // Null before the window is inflated; callers such as getToolbar pass that null on.
        return windowView != null ? windowView.getMainView().getSearchBox() : null;
    }

    /** The toolbar inside the window's search box. */
    public final Toolbar getToolbar() {
        BdSearchBoxView searchBox = getSearchBoxView();
        return searchBox != null ? searchBox.getToolbar() : null;
    }

    /** The page-load progress bar under the search box. */
    public final BdSearchBoxProgressbar getSearchProgressBar() {
        return windowView != null ? windowView.getMainView().getProgressbar() : null;
    }

    public final FullToolbar getFullToolbar() {
        return fullToolbar;
    }

    public final BdFlashToolbar getFlashToolbar() {
        return flashToolbar;
    }

    /**
     * The page-turn buttons over pages ("turn_screen"); this window builds none, so the flash
     * toolbar finds nothing to hide under a full-screen video.
     */
    public final View getTurnScreenView() {
        return null;
    }

    /** The long-press and text-selection menu over the page. */
    public final ClearFocusMenu getClearFocusMenu() {
        return clearFocusMenu;
    }

    public final BdPopMenuLayout getPopMenuLayout() {
        return popMenuLayout;
    }

    /** The pop-up listing the current tab's action nodes. */
    public final PopLayout getPopLayout() {
        return popLayout;
    }

    /** The screenshot panel (ScreenshotPopMenu) with the preview and its size label. */
    public final View getScreenshotMenuLayout() {
        return screenshotMenuLayout;
    }

    /** The bookmark / history / offline panel that the float layer shows. */
    public final BdBookmarkHistoryView getBookmarkPanel() {
        return bookmarkPanel;
    }

    public final FloatViewController getFloatViewController() {
        return floatViewController;
    }

    /** The window tab strip of the tab menu. */
    public final BdWindowTab getTabMenu() {
        return TabMenuManager.getInstance().getWindowTab();
    }

    /** The content container of the main view, which holds the pages. */
    public final View getContentGroup() {
        return contentGroup;
    }

    public final SearchManager getAddressBarController() {
        return addressBarController;
    }

    /** At most this many tabs are open at once (TabsSwitchPanel stops its create gesture there too). */
    private static final int MAX_TABS = 20;

    // ------------------------------------------------------------------ loading

    /** Loads url in the current tab and shows its page. */
    public final void loadUrl(String url) {
        // The false flag tells TabPage.loadUrl that this is not a background load; addNewTab
        // passes true for tabs loading behind the current one.
        currentTab.loadUrl(url, false);
    }

    /**
     * Opens a bookmark or history entry in the current tab: a bare file path is opened as a file
     * URL, and the entry's title stands as the tab's title until the page sends its own.
     */
    public final void loadUrlOrFile(String url, String title) {
        if (url.startsWith("/")) {
            url = "file://" + url;
        }
        loadUrl(url);
        if (title != null) {
            currentTab.setCurrentTitle(title);
        }
    }

    /**
     * Loads url for a caller outside the page (a dialog's link, another activity that closes
     * next); the page is put back as the window's content once the frame's window is in front.
     */
    public final void postLoadUrl(String url) {
        loadUrl(url);
        activity.getMainHandler().post(new LoadUrlRunnable(this));
    }

    /** Reloads the current tab (url is its page's address) and puts its page back as content. */
    public final void reloadUrl(String url) {
        // A null url keeps the tab's current address, and only the refresh happens.
        if (url != null) {
            currentTab.setCurrentUrl(url);
        }
        currentTab.refreshPage();
        activity.getMainHandler().post(new ReloadPageRunnable(this));
    }

    /** Text typed in the address bar: an address is opened, anything else is searched for. */
    public final void loadSearchUrl(String text) {
        // Surrounding spaces are trimmed before the URL test, so " a.com " is treated as an
        // address. A null text throws.
        String input = text.trim();
        if (UrlUtil.isUrl(input)) {
            loadUrl(StringUtil.addSchemeIfNeed(input));
        } else {
            search(input);
        }
    }

    /** Searches for query with the chosen search engine, in the current tab. */
    public final void search(String query) {
        String encoded = query;
        try {
            // The query is encoded as UTF-8, so "a b" becomes "a+b". Every Java platform supports
            // UTF-8, so the catch only keeps the raw query as a fallback.
            encoded = URLEncoder.encode(query, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // The address bar controller turns the encoded query into the chosen engine's search URL.
        loadUrl(getAddressBarController().resolveUrl(encoded));
    }

    /** Stops the current tab while it loads; otherwise reloads it (the toolbar's stop/refresh). */
    public final void stopCurrentTab() {
        if (currentTab.isInPageLoad()) {
            currentTab.stopLoading();
        } else {
            currentTab.refreshPage();
        }
    }

    public final void stopAllTabs() {
        for (TabPage tab : tabs) {
            tab.stopLoading();
        }
    }

    /**
     * The current tab shows url now (null on the home page): the address bar keeps it and the
     * toolbar redraws its back and forward buttons.
     */
    public final void updateCurrentUrl(String url) {
        // Each part is skipped when it does not exist yet, so this can run before or while the
        // window is built.
        if (getAddressBarController() != null) {
            getAddressBarController().setAddress(url);
        }
        if (getToolbar() != null) {
            getToolbar().invalidateButtons();
        }
    }

    // ------------------------------------------------------------------ back and forward

    /** Back is possible within the tab's history, or from its first page to its home page. */
    public final boolean canGoBack() {
        return currentTab.canGoBack();
    }

    /**
     * On the home page forward returns to the page behind it; on a page it follows the history
     * or a preloaded next page.
     */
    public final boolean canGoForward() {
        BdExploreView exploreView = currentTab.getExploreView();
        if (currentTab.getViewMode() == 0) {
            // On the home page, forward is possible only while the tab's page still has an address
            // to return to, which is what restoreTab needs.
            return exploreView.getUrl() != null;
        }
        return currentTab.canGoForward() || exploreView.canGoPreloaded();
    }

    /**
     * Back from the first page of a normal tab shows its home page; every other back is the
     * tab's own (history, stop loading, leaving a special tab).
     */
    public final void goBack() {
        TabPage tab = currentTab;
        // All four conditions must hold for the home page: a page is shown, back would not just
        // stop a load, the tab is a normal one, and the page is the first in its history. For
        // example, a tab that opened one link from its home page returns to the home page, while a
        // tab on its second page steps back in history.
        if (tab.getViewMode() != 0 && !tab.isStopLoadingOnBack() && !tab.isNonNormalType()
                && tab.getExploreView().isFirstPage()) {
            tab.goHome();
            showTab(tab);
            updateCurrentUrl(null);
        } else {
            tab.handleBack();
        }
    }

    /** Forward from the home page: the tab's page comes back. */
    public final void restoreTab() {
        BdExploreView exploreView = currentTab.getExploreView();
        // With no address, as in a tab that never left its home page, nothing happens; this
        // matches canGoForward.
        if (exploreView.getUrl() != null) {
            showContentView(exploreView);
            updateCurrentUrl(currentTab.getCurrentUrl());
        }
    }

    // ------------------------------------------------------------------ the page container

    /**
     * Makes view the page shown in animator. Pages loading in the background stay attached
     * (invisible); the other shown page goes.
     */
    public final void setContentView(BdViewAnimatorGesture animator, BdExploreView view) {
        showPage(animator, view);
    }

    /**
     * A tab's page is to be seen (a load, a back step, a closed sub window): the tab leaves its
     * home page, and the page is shown if the tab is the current one.
     */
    public final void showContentView(BdExploreView view) {
        TabPage tab = view.getTab();
        // Only a tab on its home page takes the load's view mode; a tab already showing a page
        // keeps its mode. 2 is the fallback when the load stored none.
        if (tab.getViewMode() == 0) {
            // the view mode the load asked for (TabPage.loadUrl: 3, a refresh: 2)
            tab.setViewMode(view.getLoadExtra().getByte("LOAD_VIEW_MODE", (byte) 2));
        }
        // A background tab changes mode, but its page is not put into the container; switchToTab
        // shows it later.
        if (tab == currentTab) {
            showPage(animator, view);
        }
    }

    /** Lays the window out again: the current tab's page or home page, with its sub window on top. */
    public final void refreshWindow() {
        showTab(currentTab);
    }

    /** A full-screen flash video covers the window: the home page is hidden. */
    public final void hideHomeView() {
        // homePageView must be set. The view is hidden, not removed, so making it visible again
        // brings it back.
        homePageView.setVisibility(View.GONE);
    }

    /** After startup the home page gets its main grid (message 263). */
    public final void addHomeView2() {
        homePageView.addHomeMainView();
        // The global flag records that the main grid has been added, for code elsewhere to check.
        GlobalConfig.homeViewAdded = true;
    }

    private void showPage(ViewGroup container, View page) {
        // Walks from the last child down, so removing an index does not shift the children still
        // to be visited.
        for (int i = container.getChildCount() - 1; i >= 0; i--) {
            View child = container.getChildAt(i);
            // Only visible home pages and explore views are removed. Invisible pages loading in
            // the background stay, and other kinds of view such as panels are left alone.
            if (child != page && child.getVisibility() == View.VISIBLE
                    && (child == homePageView || child instanceof BdExploreView)) {
                container.removeViewAt(i);
            }
        }
        // A page still held by another container is detached first, because a View can have only
        // one parent and addView would throw.
        if (page.getParent() != container) {
            if (page.getParent() != null) {
                ((ViewGroup) page.getParent()).removeView(page);
            }
            container.addView(page);
        }
        // Made visible last, so a page that was kept invisible while loading in the background
        // becomes visible only when it is shown.
        page.setVisibility(View.VISIBLE);
    }

    /** Everything shown in the animator (page, panel, sub window) makes way for tab's view. */
    private void showTab(TabPage tab) {
        for (int i = animator.getChildCount() - 1; i >= 0; i--) {
            // Unlike showPage, every visible child goes whatever its type, such as panels and the
            // previous tab's sub window; invisible background pages remain.
            if (animator.getChildAt(i).getVisibility() == View.VISIBLE) {
                animator.removeViewAt(i);
            }
        }
        showPage(animator, tab.getActiveView());
        // The sub window is attached after the page, so it lies on top of it.
        tab.attachSubWebView(animator);
    }

    // ------------------------------------------------------------------ tabs

    /**
     * Makes a tab (incognito when footprints are off), after the current tab or at the end; a
     * foreground tab becomes the current one, url (may be null) is loaded in it. Null when no
     * more tabs may be opened.
     */
    public final TabPage addNewTab(boolean foreground, String url, boolean afterCurrent) {
        // The check shows the limit toast itself, so callers only see null.
        if (!canOpenMoreTabs(true)) {
            return null;
        }
        // The footprint setting is read when the tab is made, so toggling it later does not change
        // tabs that are already open.
        TabPage tab = new TabPage(viewStub, BrowserConfig.getInstance().footprintEnabled);
        tab.setController(this);
        tab.setHomePageView(homePageView);
        tab.setCreatedTime(System.currentTimeMillis());
        tab.setUserAgent(WebConfig.getInstance().userAgent);
        // Index example: with tabs [A, B, C] and B current, afterCurrent inserts at 2 to give [A,
        // B, new, C]; otherwise the tab goes in at 3, the end. If currentTab is not in the list,
        // indexOf gives -1 and the tab goes in at 0.
        tabs.add(afterCurrent ? tabs.indexOf(currentTab) + 1 : tabs.size(), tab);
        if (foreground) {
            switchToTab(tab);
        }
        if (url != null) {
            // The second argument is true for a background tab, which loads without becoming
            // current.
            tab.loadUrl(url, !foreground);
            if (!foreground) {
                // a background load does not go through showContentView
                tab.setViewMode((byte) 3);
            }
        }
        // Runs for background tabs too, so the strip lists the new tab even though it was not
        // switched to.
        refreshTabList();
        return tab;
    }

    /** The tab strip's add button and the quick menu: a new tab on the home page, at the end. */
    public final void newTab() {
        // The strip is marked before addNewTab adds the tab and refreshes the strip.
        BdWindowTab.setPendingAnimation(TabMenuManager.getInstance().getWindowTab(), true);
        addNewTab(true, null, false);
    }

    /** A link opened in a new tab next to the current one, which it replaces on screen. */
    public final TabPage openNewTab(String url) {
        return addNewTab(true, url, true);
    }

    /** A link opened in a new tab next to the current one, loading behind it. */
    public final void openInBackground(String url) {
        addNewTab(false, url, true);
    }

    /** A page opened a window: a new tab showing its (still empty) page takes it. */
    public final TabPage openBlankTab() {
        TabPage tab = addNewTab(true, null, true);
        if (tab != null) {
            // showContentView takes the tab out of home mode (with the load's view mode, or 2) and
            // puts its empty page on screen, since the new tab is current.
            showContentView(tab.getExploreView());
        }
        return tab;
    }

    /** The tab strip shows the tabs again, the current one selected. */
    public final void refreshTabList() {
        TabMenuManager.getInstance().setTabs(tabs);
    }

    /** The layout changed under the tabs: the strip is built again and the pages laid out. */
    public final void layoutTabs() {
        refreshTabList();
        animator.requestLayout();
    }

    public final boolean canOpenMoreTabs(boolean showToast) {
        // For example, with 20 tabs open, 20 < 20 is false, so a 21st tab is refused.
        boolean canOpen = tabs.size() < MAX_TABS;
        if (!canOpen && showToast) {
            // The toast text is the tab_limit string formatted with the limit.
            BrowserActivity.runQtSafely(viewStub.getString(R.string.tab_limit, MAX_TABS));
        }
        return canOpen;
    }

    public final int getCurrentTabIndex() {
        // Returns -1 when currentTab is not in the list.
        return tabs.indexOf(currentTab);
    }

    /** Whether the tab at index shows its home page (false for an index outside the list). */
    public final boolean isTabHome(int index) {
        return index >= 0 && index < tabs.size() && tabs.get(index).getViewMode() == 0;
    }

    /** Whether the current tab shows its home page. */
    public final boolean isHomeTab() {
        return currentTab.getViewMode() == 0;
    }

    /** The old current tab goes to the background, tab comes to the front. */
    public final void switchToTab(TabPage tab) {
        // Selecting the current tab again skips deactivation, but the tab is still laid out again
        // and reactivated.
        if (tab != currentTab) {
            currentTab.deactivateTab();
            currentTab = tab;
        }
        showTab(tab);
        tab.activateTab();
        // Only a home page clears the address here.
        if (tab.getViewMode() == 0) {
            updateCurrentUrl(null);
        }
        refreshTabList();
    }

    public final void switchToTabAt(int index) {
        switchToTab(tabs.get(index));
    }

    /** Takes a tab that is not the current one out of the list and frees it. */
    public final void removeTab(TabPage tab) {
        // The list entry goes first; closeTab sends the current tab to closeTabInternal instead,
        // so currentTab does not end up pointing at a destroyed tab.
        tabs.remove(tab);
        View page = tab.getExploreView();
        // The page is detached from whatever container holds it before the tab is destroyed.
        if (page.getParent() != null) {
            ((ViewGroup) page.getParent()).removeView(page);
        }
        tab.destroy();
    }

    /** Closes tab; the last tab is not closed but cleared back to its home page. */
    public final void closeTab(TabPage tab) {
        if (tab == currentTab) {
            // With true, the current tab is closed, or cleared if it is the only one.
            closeTabInternal(true);
        } else {
            removeTab(tab);
        }
    }

    /** The tab strip's close button. */
    public final void closeTabAt(int index) {
        closeTab(tabs.get(index));
        // The strip is refreshed after either path, even though closeTabInternal may already have
        // done so.
        refreshTabList();
    }

    /**
     * With close set the current tab is closed and its neighbour (the next, else the previous)
     * shown; the only tab is cleared instead. Without it the current tab is put back on its home
     * page (TabPage.clearTab).
     */
    public final void closeTabInternal(boolean close) {
        if (close && tabs.size() > 1) {
            TabPage tab = currentTab;
            int index = tabs.indexOf(tab);
            // Neighbour example: closing index 2 of 5 shows index 3; closing the last one, index 4
            // of 5, shows index 3.
            switchToTab(tabs.get(index + 1 < tabs.size() ? index + 1 : index - 1));
            // Removed only after the switch, so currentTab never refers to the removed tab.
            removeTab(tab);
            refreshTabList();
        } else if (close) {
            currentTab.clearTab();
        } else {
            // Going home without closing drops the address and title, so the tab reads as a fresh
            // one.
            currentTab.goHome();
            currentTab.setCurrentUrl(null);
            currentTab.setCurrentTitle(null);
            showTab(currentTab);
            updateCurrentUrl(null);
            refreshTabList();
        }
    }

    /** A page asked to close its window: the user confirms closing the current tab. */
    public final void closeCurrentTab() {
        CustomAlertDialog dialog = new CustomAlertDialog(viewStub);
        dialog.setTitle(R.string.menu_close_tab);
        dialog.setPositiveButton(R.string.common_ok, new DialogConfirmListener(this));
        dialog.setNegativeButton(R.string.common_cancel, new EmptyDialogClickListener(this));
        dialog.applyParams();
        dialog.show();
    }

    /** The close gesture ended on the only tab: the switch panel leaves the page container. */
    public final void closeTabSwitch() {
        // Every child goes, visible or not, background pages included.
        animator.removeAllViews();
    }

    /**
     * Keeps the open tabs' addresses (not incognito tabs, not tabs on their home page) and which
     * one is current.
     */
    public final void saveState() {
        JSONArray urls = new JSONArray();
        int current = 0;
        for (TabPage tab : tabs) {
            // Home-page tabs count as having no address, even when their page still holds one.
            String url = tab.getViewMode() != 0 ? tab.getExploreView().getUrl() : null;
            if (url != null && !tab.isPrivateMode()) {
                if (tab == currentTab) {
                    // current is an index into the saved list, not into tabs. For example, tabs
                    // [home, a.com, private b.com, c.com] with c.com current save [a.com, c.com]
                    // and current 1. If the current tab is not saved, current stays 0.
                    current = urls.length();
                }
                urls.put(url);
            }
        }
        BrowserConfig config = BrowserConfig.getInstance();
        // The writes are bracketed by initBrowserPrefs and saveAndRelease, as at every other
        // BrowserConfig write in this class.
        config.initBrowserPrefs();
        config.writeString("tab_urls", urls.toString());
        config.writeInt("tab_current", current);
        config.saveAndRelease();
    }

    // ------------------------------------------------------------------ bookmarks and activities

    /** The quick menu's "add bookmark": the current page (url) is added unless already there. */
    public final void addToHistory(String url) {
        if (BookmarkManager.getInstance().hasUrl(url)) {
            BrowserActivity.runQtSafely(viewStub.getString(R.string.already_has));
        } else {
            String title = currentTab.getExploreView().getTitle();
            // An empty or missing page title falls back to the URL as the bookmark's title.
            BookmarkManager.getInstance().addBookmarkAsync(TextUtils.isEmpty(title) ? url : title, url);
            BrowserActivity.runQtSafely(viewStub.getString(R.string.add_success));
        }
    }

    /** url is a bookmark now: the address bar's quick-link icon lights up. */
    public final void notifyBookmarkAdded(String url) {
        // Before the window exists there is no search box, and nothing happens.
        if (getSearchBoxView() != null) {
            getSearchBoxView().getQuickLinkImage().setFocus(true);
        }
    }

    public static void launchIntent(Intent intent) {
        // Both static helpers use BrowserActivity.activeInstance, not this frame's activity, so it
        // must be set.
        BrowserActivity.activeInstance.startActivity(intent);
    }

    public static void startFrameActivity(Intent intent, int requestCode) {
        BrowserActivity.activeInstance.startActivityForResult(intent, requestCode);
    }

    /** The main menu's offline item: the current page is saved for offline reading. */
    public static void startBrowser() {
        BrowserFrame frame = instance;
        // Reads the static instance, so it acts on the latest frame. With no address, as on a tab
        // that never left its home page, nothing is saved.
        String url = frame.currentTab.getExploreView().getUrl();
        if (url != null) {
            // A new manager is made on each call, unlike showDownloadPrompt, which keeps one in
            // offlinePageManager.
            OfflinePageManager manager = new OfflinePageManager(frame);
            manager.saveArchive(url, new UserPromptCallbackImpl(frame, manager));
        }
    }

    /** A page load is under way (setDirty): progress goes to the search progress bar meanwhile. */
    private boolean pageDirty;
    /** A download was started since the main menu was last opened: the menu button shows a mark. */
    private boolean downloadMarked;
    /** A slide zoom of the page is being previewed; lastPreviewOffset is the last drag offset. */
    private boolean zoomPreviewing;
    /**
     * Pixel offset from the previous updatePreviewZoom call; prepareZoomPreview resets it to 0 so
     * each drag is measured from its start.
     */
    private int lastPreviewOffset;
    /** The URL and the forward state the toolbar's back and forward buttons last reported. */
    private String bookmarkStateUrl;
    /**
     * Starts false, so a first updateHistoryState with no forward history does nothing.
     */
    private boolean historyStateForward;
    /**
     * Made on the first showDownloadPrompt and reused after that.
     */
    private OfflinePageManager offlinePageManager;

    // ---------------------------------------------------------------- startup

    /**
     * Startup stage 3 when the home page is not shown. After the engine restart (BdReopenT5Activity
     * marks "zeus_need_load_first"), the page the user was on is opened again and the mark cleared.
     */
    public final void cleanupZeus() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(viewStub);
        // Without the mark nothing happens, so a normal launch skips the reload.
        if (!prefs.getBoolean("zeus_need_load_first", false)) {
            return;
        }
        // The mark is cleared before the load, so the page is not reopened on the next launch even
        // if this load fails.
        WebEngineState.clearNeedLoadFirst(viewStub);
        // A missing entry reads as empty and is skipped by the length test.
        String url = prefs.getString("LattestVisitedUrl", "");
        if (url.length() > 0) {
            loadUrl(url);
        }
    }

    /**
     * End of startup stage 2: the saved settings are applied to the window (browser settings,
     * full screen, orientation lock, brightness) and the quick menu shows their state.
     */
    public final void refreshFrame() {
        BrowserSettings.getInstance().applyDefaults(viewStub);
        // Full screen is entered only when the setting is on and the window is not already in it,
        // so a repeated call does not apply it twice.
        if (GlobalConfig.fullScreen && !GlobalConfig.fullScreenMode) {
            enableFullScreen();
        }
        AppSettings settings = AppSettings.getInstance();
        settings.initBrowserPrefs();
        settings.launchCount = settings.readInt("current_orinetation_type", 0);
        settings.saveAndRelease();
        UrlUtil.restoreActivityState(activity);
        updateBrightness();
        // The quick menu may be absent, and is refreshed only when present.
        if (windowView.getQuickMenu() != null) {
            windowView.getQuickMenu().refresh();
        }
    }

    /**
     * Starts the statistics for this launch: the records left from earlier launches are sent to
     * the report address.
     */
    public static void reportFirstLaunch() {
        // The active activity is passed as the context, not this frame's activity.
        StatisticsManager.getInstance().init(BrowserActivity.activeInstance,
                ServerConfig.getInstance().reportInfoUrl);
    }

    /**
     * Reads the browser's page settings (text size, JavaScript, user agent...) from the
     * preferences; runs on the startup thread.
     */
    public static BrowserSettings getFontSettings() {
        BrowserSettings settings = BrowserSettings.getInstance();
        // The default preferences are read through the application context, so no activity is
        // needed on the startup thread.
        settings.loadPreferences(PreferenceManager.getDefaultSharedPreferences(BdApplication.getContext()));
        return settings;
    }

    /**
     * Decodes, on the startup thread, the shared bitmaps the bookmark and history lists draw, so
     * the first opening of the panel does not decode them on the UI thread.
     */
    public final void loadResourceOnThread() {
        Resources res = viewStub.getResources();
        // Both bitmaps go into BitmapLoader's shared cache, so later loadFromResources calls for
        // these ids get them without decoding.
        BitmapLoader.loadFromResources(res, R.drawable.pubhead_ckb_fill);
        BitmapLoader.loadFromResources(res, R.drawable.pubhead_ckb_empty);
    }

    /**
     * After the inner version changed, the icons of the "more products" list (the about page
     * opened from the menu) are removed so the new version fetches its own.
     */
    public final void deleteBigIconResForMenuIfnessary() {
        // Removes the folder itself as well as its contents; a missing folder is skipped.
        deleteFiles(new File(ConfigManager2.getRootDir() + "/more_products"));
    }

    /**
     * How many icons of the "more products" list are stored (the about page asks for it).
     */
    public final int getMenuIconCount() {
        // list() returns null when the folder is missing or unreadable, and that counts as 0.
        String[] icons = new File(ConfigManager2.getRootDir() + "/more_products").list();
        return icons != null ? icons.length : 0;
    }

    /**
     * After an upgrade from an outside version, the menu icons an older version kept in the files
     * directory are removed.
     */
    public static void deleteBigIconResOldForMenuIfnessary() {
        deleteFiles(new File(ConfigManager2.getDataDir() + "/more_products"));
    }

    private static void deleteFiles(File file) {
        if (!file.exists()) {
            return;
        }
        // listFiles is null for a plain file, so files are deleted directly and folders after
        // their children, because File.delete cannot remove a folder that is not empty.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFiles(child);
            }
        }
        // Delete results are ignored; an entry that cannot be removed stays without notice.
        file.delete();
    }

    // ---------------------------------------------------------------- full screen and toolbars

    /** The full-screen setting ("full_screen"), which toggleFullScreen turns on and off. */
    public final boolean isFullScreen() {
        return GlobalConfig.fullScreen;
    }

    /** Whether the window is in full screen now (the setting, or an about page). */
    public final boolean isFullScreenActive() {
        return GlobalConfig.fullScreenMode;
    }

    /** Turns the full-screen setting over, stores it and applies it to the window. */
    public final void toggleFullScreen() {
        // The flag is flipped first, then stored, then applied, so enable and disable already see
        // the new setting.
        GlobalConfig.fullScreen = !GlobalConfig.fullScreen;
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(viewStub).edit();
        editor.putBoolean("full_screen", GlobalConfig.fullScreen);
        // commit writes synchronously on the calling thread before the window changes.
        editor.commit();
        if (GlobalConfig.fullScreen) {
            enableFullScreen();
        } else {
            disableFullScreen();
        }
        if (windowView.getQuickMenu() != null) {
            windowView.getQuickMenu().refresh();
        }
    }

    /**
     * The search box with the toolbar goes away and the full-screen layer with its exit button
     * comes up; the status bar goes too unless "full_screen_with_notifybar" keeps it.
     */
    public final void enableFullScreen() {
        GlobalConfig.fullScreenMode = true;
        // With the notify-bar setting on, only the title bar is hidden and the system status bar
        // stays.
        if (!AppSettings.getInstance().fullScreenWithNotifyBar) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        // Type 1 is the title bar hidden in full screen. showToolbar uses 2 for a title bar over
        // the page, and disableFullScreen uses 0 for its normal place.
        getMainView().setTitlebarType((byte) 1);
        FullToolbar fullToolbar = getFullToolbar();
        if (fullToolbar != null) {
            fullToolbar.setVisibility(View.VISIBLE);
            fullToolbar.showToolButton();
        }
    }

    /** Undoes enableFullScreen. */
    public final void disableFullScreen() {
        GlobalConfig.fullScreenMode = false;
        // The flag is cleared unconditionally, which also covers the case where enableFullScreen
        // left the status bar in place.
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        FullToolbar fullToolbar = getFullToolbar();
        if (fullToolbar != null) {
            fullToolbar.clearMessages();
            fullToolbar.hideToolButton();
            fullToolbar.setVisibility(View.GONE);
        }
        BdMainView mainView = getMainView();
        mainView.setTitlebarType((byte) 0);
        mainView.showSearchBox();
    }

    /** The exit button of the full-screen layer: full screen is left, and the setting turned off. */
    public final void exitFullScreen() {
        // When full screen came from the setting, toggling turns the setting off and stores that.
        // Otherwise, as with the about page's full screen, only the window leaves full screen.
        if (GlobalConfig.fullScreen) {
            toggleFullScreen();
        } else {
            disableFullScreen();
        }
    }

    /**
     * Brings the search box with the toolbar back: over the page while in full screen, in its
     * place otherwise.
     */
    public final void showToolbar() {
        BdMainView mainView = getMainView();
        // onPage is false on the home page, and also before the first tab exists.
        boolean onPage = currentTab != null && currentTab.getViewMode() != 0;
        // In full screen, type 2 lays the title bar over the page; out of it, 0 puts it back in
        // its place.
        mainView.setTitlebarType(GlobalConfig.fullScreenMode ? (byte) 2 : (byte) 0, onPage);
        mainView.showSearchBox();
    }

    /** Before a tab-switch gesture: in full screen the toolbar comes over the page. */
    public final void showToolbarPopup() {
        if (GlobalConfig.fullScreenMode) {
            showToolbar();
        }
    }

    /** Ends a slide-zoom preview of the page (the full-screen slide bar was reset). */
    public final void hideOverlay() {
        // Only a running preview is ended, so repeated calls do nothing.
        if (zoomPreviewing) {
            zoomPreviewing = false;
            getCurrentTab().getWebView().setEndScale();
        }
    }

    /** The toolbar drew for the first time: the window is on screen; the launch time is noted. */
    public final void onFirstDraw() {
        // Milliseconds since BdApplication.startTime, kept globally and logged.
        GlobalConfig.elapsedTime = System.currentTimeMillis() - BdApplication.startTime;
        Logger.warn("first draw after " + GlobalConfig.elapsedTime + " ms");
    }

    /** A touch starts on the full-screen layer: the exit button does not hide meanwhile. */
    public final void onToolbarTouchDown() {
        getFullToolbar().clearMessages();
    }

    /** The touch on the full-screen layer ended: the exit button's hide countdown starts again. */
    public final void onToolbarTouchUp() {
        getFullToolbar().scheduleAutoHide();
    }

    /** A toolbar button was used: the title bar stays until the next finished page. */
    public final void onToolbarTouchEnd() {
        BrowserStats.getInstance().record(this);
    }

    /** A touch on the page ended in full screen: a toolbar shown over the page goes away. */
    public final void onPageTouchUp() {
        // Only a title bar laid over the page (type 2) is hidden; a title bar that is already
        // hidden or in its normal place is left alone.
        if (GlobalConfig.fullScreenMode && getMainView().getTitlebarType() == 2) {
            getMainView().setTitlebarType((byte) 1, true);
        }
    }

    /** The slide bar of the full-screen layer starts a zoom preview; later calls go on with it. */
    public final void prepareSlideZoom() {
        prepareZoomPreview();
    }

    /** A zoom preview starts (slide bar or quick-menu zoom pager); later calls go on with it. */
    public final void prepareZoomPreview() {
        // A call while a preview runs keeps lastPreviewOffset, so the zoom goes on from the drag's
        // last point.
        if (!zoomPreviewing) {
            zoomPreviewing = true;
            lastPreviewOffset = 0;
        }
    }

    /**
     * The slide bar moved to offset pixels from where the drag began; the page preview zooms by
     * the part of the window width moved since the last call.
     */
    public final void updatePreviewZoom(int offset) {
        // The float cast makes the division fractional. For example, in a window 800 px wide,
        // offsets 0, then 200, then 300 give deltas of 0, 0.25 and 0.125.
        float delta = (float) (offset - lastPreviewOffset) / windowView.getWidth();
        lastPreviewOffset = offset;
        getCurrentTab().getWebView().setPreviewZoomScale(delta);
    }

    /** After a tab switch: the title bar as the new current tab and the full-screen state want it. */
    public final void updateTitlebar() {
        getMainView().bindCurrentTab();
        resetViewMode();
    }

    /** Before a tab switch: the title bar lies over the content, which gets the whole window. */
    public final void updateTitlebarFullScreen() {
        getMainView().setTitlebarType((byte) 2);
    }

    /** The search box changed visibility: the window lays itself out again. */
    public final void requestLayoutWindow() {
        if (windowView != null) {
            windowView.requestLayout();
        }
    }

    /** Closes the panels over the pages: float panels, the main menu, pop menus and the search panel. */
    public final void resetPanels() {
        // The float layer may not exist yet; only an existing one is cleared.
        if (FloatViewHolder.getInstance().floatView != null) {
            FloatViewHolder.getInstance().floatView.removeAllViews();
        }
        dismissPopupMenu();
        if (getPopMenuLayout() != null && getPopMenuLayout().isPopMenuShowing()) {
            getPopMenuLayout().dismissPopMenu();
        }
        if (getAddressBarController() != null) {
            getAddressBarController().dismissSearch();
        }
    }

    /** The title bar goes back to the page's layout: hidden in full screen, in place otherwise. */
    public final void resetViewMode() {
        BdMainView mainView = getMainView();
        if (GlobalConfig.fullScreenMode) {
            // In full screen the title bar is hidden. The second argument tells whether a page,
            // rather than the home page, is shown.
            mainView.setTitlebarType((byte) 1, currentTab != null && currentTab.getViewMode() != 0);
        } else {
            mainView.setTitlebarType((byte) 0);
            mainView.showSearchBox();
        }
    }

    /** The toolbar's side (home) button stays when the other controls hide while a page is shown. */
    public final boolean isSideButtonPinned() {
        return currentTab != null && currentTab.getViewMode() != 0;
    }

    /** Whether the menu button shows the mark of a download started since the menu was opened. */
    public final boolean isUrlPrefixEnabled() {
        return downloadMarked;
    }

    /** Whether a page load is under way (setDirty). */
    public final boolean isEditing() {
        return pageDirty;
    }

    /** A page load started (true) or finished (false). */
    public final void setDirty(boolean dirty) {
        pageDirty = dirty;
    }

    /** Marks (true) or clears the download mark of the menu button; callable from any thread. */
    public final void setPressed(boolean marked) {
        // The flag is set before the redraw, so the menu button reads the new value.
        // postInvalidate is the form of invalidate that may be called off the main thread, which
        // is why any thread may call this.
        downloadMarked = marked;
        Toolbar toolbar = getToolbar();
        if (toolbar != null) {
            toolbar.getMenuButton().postInvalidate();
        }
    }

    // ---------------------------------------------------------------- menus and pop-ups

    /**
     * The menu button and the MENU key: an open main menu closes, otherwise it opens. The key
     * passes fromKey and animated (the menu then fades out); the first two flags are false from
     * both callers and change nothing here.
     */
    public final void handleMenuClick(boolean flag1, boolean flag2, boolean fromKey, boolean animated) {
        if (popupMenu != null && popupMenu.isShowing()) {
            // With animated, the fade-out starts before hideMenu, which also clears the menu
            // button's selected state.
            if (animated) {
                popupMenu.dismissAnimated(AnimationUtils.loadAnimation(viewStub, android.R.anim.fade_out));
            }
            hideMenu();
        } else {
            showMenu();
        }
    }

    /**
     * Opens the main menu over the window. A touch outside its items, a cancelled touch or the
     * MENU key closes it again.
     */
    public final void showMenu() {
        // An open menu is kept, so a second call does not stack another one on top.
        if (popupMenu != null && popupMenu.isShowing()) {
            return;
        }
        View menuView = LayoutInflater.from(viewStub).inflate(R.layout.browser_menu, null);
        menuView.setOnTouchListener(new OutsideTouchListener(this));
        menuView.setFocusableInTouchMode(true);
        menuView.setOnKeyListener(new MenuKeyListener(this));
        // The pop-up is built again on each opening, with the status bar height kept in
        // AppContextHolder.
        popupMenu = new BrowserMenuPopup(viewStub, menuView, AppContextHolder.getInstance().statusBarHeight);
        popupMenu.setTouchInterceptor(new TouchCancelListener(this));
        popupMenu.showAtLocation(windowView, Gravity.BOTTOM, 0, 0);
        // The view was made focusable in touch mode and is requested to take focus once it is
        // shown, so key events such as MENU reach MenuKeyListener.
        menuView.requestFocus();
        if (getToolbar() != null) {
            getToolbar().setMenuButtonSelect(true);
        }
        setPressed(false);
    }

    /** Closes the main menu. */
    public final void hideMenu() {
        dismissPopupMenu();
    }

    public final void dismissPopupMenu() {
        // The menu button's selected state is cleared even when no menu was showing.
        if (popupMenu != null && popupMenu.isShowing()) {
            popupMenu.dismiss();
        }
        if (getToolbar() != null) {
            getToolbar().setMenuButtonSelect(false);
        }
    }

    /** A page was opened from the bookmark / history / offline panel: the panel closes. */
    public final void dismissPopupView() {
        FloatViewHolder.getInstance().hideView(getBookmarkPanel());
    }

    /** Hides the screenshot panel. */
    public final void dismissScreenshotMenu() {
        View screenshotMenu = getScreenshotMenuLayout();
        if (screenshotMenu != null) {
            screenshotMenu.setVisibility(View.GONE);
            // Turning the drawing cache off lets the view drop its cached bitmap while the panel
            // is hidden.
            screenshotMenu.setDrawingCacheEnabled(false);
        }
    }

    /** Shows a full-size view (the download path chooser) over the window. */
    public final void pushView(View view) {
        // Added last, so it lies over every other child of the window view.
        windowView.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** Takes a view shown by pushView off the window. */
    public final void popView(View view) {
        windowView.removeView(view);
    }

    /**
     * Takes the download toast off the window. The toast ends itself while it draws, so it is
     * hidden at once and removed after the draw.
     */
    public final void removePopView(final BdDownloadToastLikeView view) {
        view.setVisibility(View.GONE);
        // The removal waits for a later pass of the view's message queue, so the child list does
        // not change while the window draws.
        windowView.post(new Runnable() {
            @Override
            public void run() {
                windowView.removeView(view);
            }
        });
    }

    /** Offers the page for offline reading (quick menu "read later"): it is saved as an archive. */
    public final void showDownloadPrompt(String url) {
        if (offlinePageManager == null) {
            offlinePageManager = new OfflinePageManager(this);
        }
        offlinePageManager.saveArchive(url, new UserPromptCallbackImpl(this, offlinePageManager));
    }

    /** Shows the "downloading" toast bar over the window; it removes itself when it ends. */
    public final void showDownloadToast(Context context, String label) {
        BdDownloadToastLikeView toast = new BdDownloadToastLikeView(context, label);
        // The callback gets this toast, so it can remove this very view when the toast ends.
        toast.setCallBack(new DownloadToastRunnable(this, toast));
        windowView.addView(toast);
        toast.show();
    }

    /**
     * Opens the download manager over the window; the pages are hidden until it closes
     * (ShowViewRunnable). When it is open already, its list is refreshed.
     */
    public final void showDownloadView() {
        DownloadDaemon daemon = DownloadDaemon.getInstance();
        // Only one download view exists at a time: the daemon holds it, and a second call
        // refreshes it.
        if (daemon.getDownloadView() != null) {
            daemon.getDownloadView().refreshMainView();
            return;
        }
        BdDownloadUIView downloadView = new BdDownloadUIView(viewStub, windowView, new ShowViewRunnable(this));
        daemon.setDownloadView(downloadView);
        windowView.addView(downloadView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // INVISIBLE keeps the pages laid out but not drawn, so showing them again needs no new
        // layout.
        contentGroup.setVisibility(View.INVISIBLE);
    }

    /** A package was installed (the Flash player): an open download list shows it. */
    public final void refreshDownloadView() {
        BdDownloadUIView downloadView = DownloadDaemon.getInstance().getDownloadView();
        // With the manager closed there is nothing to refresh.
        if (downloadView != null) {
            downloadView.refreshMainView();
        }
    }

    /** The download toast was tapped: the download manager opens. */
    public final void onToastTapped() {
        showDownloadView();
    }

    /** The search box's close button: the search panel closes and a toolbar over the page goes. */
    public final void onSearchBoxClosed() {
        if (getAddressBarController() != null) {
            getAddressBarController().dismissSearch();
        }
        // Only in full screen is the title bar sent back to its hidden state.
        if (GlobalConfig.fullScreenMode) {
            resetViewMode();
        }
    }

    /**
     * The "intro" button of the full-screen video toolbar: full screen ends and the title of what
     * plays is searched for.
     */
    public final void showIntro(String title) {
        if (getFlashToolbar() != null) {
            // The player's full screen ends first; a null or empty title then searches for
            // nothing.
            getFlashToolbar().exitFullScreen();
        }
        if (title != null && title.length() > 0) {
            search(title);
        }
    }

    // ---------------------------------------------------------------- settings-side actions

    /** The main menu's user agent entry: default, desktop or iPad (stored as "webkit_ua" 1..3). */
    public final void showUserAgentDialog() {
        // Stored as a string, "1" by default. For example, "2" selects list position 1; a value
        // that cannot be parsed keeps position 0.
        String current = PreferenceManager.getDefaultSharedPreferences(viewStub).getString("webkit_ua", "1");
        int selected = 0;
        try {
            selected = Integer.valueOf(current).intValue() - 1;
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        CustomAlertDialog dialog = new CustomAlertDialog(activity);
        dialog.setTitle(activity.getString(R.string.browser_setting_user_agent_pref_title));
        dialog.setSingleChoiceItems(activity.getResources().getStringArray(R.array.ua_labels), selected,
                new UserAgentClickListener(this, current));
        dialog.setNegativeButton(activity.getString(R.string.popup_button_cancel), null);
        dialog.applyParams();
        dialog.show();
    }

    /**
     * Gives every tab the user agent (null for the default one) and reloads the page shown, which
     * then goes out under it.
     */
    public final void setUserAgentString(String userAgent) {
        // Stored before the tabs are updated, so tabs made later by addNewTab get this agent too.
        WebConfig.getInstance().userAgent = userAgent;
        for (TabPage tab : getTabs()) {
            tab.setUserAgent(userAgent);
        }
        // A tab on its home page is not reloaded.
        if (currentTab != null && currentTab.getViewMode() != 0) {
            currentTab.refreshPage();
        }
    }

    /** Turns incognito ("footprint": no history is kept) on or off and stores it. */
    public final void toggleFootprint() {
        BrowserConfig config = BrowserConfig.getInstance();
        // Only new tabs read the flag, in addNewTab; open tabs keep the mode they were made with.
        config.footprintEnabled = !config.footprintEnabled;
        config.initBrowserPrefs();
        config.writeBoolean("footprint", config.footprintEnabled);
        config.saveAndRelease();
        if (windowView.getQuickMenu() != null) {
            windowView.getQuickMenu().refresh();
        }
    }

    /**
     * The main menu's quick-menu entry shows or hides the floating quick menu and stores it
     * ("quick_menu"). While the quick menu's item settings are open (the save button), they are
     * closed instead.
     */
    public final void toggleQuickMenu() {
        QuickMenu quickMenu = windowView.getQuickMenu();
        // The cast expects the quick menu to sit directly in a QuickMenuLayout.
        QuickMenuLayout layout = (QuickMenuLayout) quickMenu.getParent();
        if (layout.getChildCount() > 1) {
            layout.toggleSettingView();
            return;
        }
        layout.toggleMenu();
        BrowserConfig config = BrowserConfig.getInstance();
        // The stored value is read back from the menu's visibility after the toggle, so it matches
        // what is shown.
        config.quickMenuEnabled = quickMenu.getVisibility() == View.VISIBLE;
        config.initBrowserPrefs();
        config.writeBoolean("quick_menu", config.quickMenuEnabled);
        config.saveAndRelease();
    }

    /**
     * The brightness dialog over the given activity (the settings), or over the browser for null
     * (quick menu). The slider changes the brightness at once; OK stores it, cancel restores the
     * stored one.
     */
    public final void showBrightnessDialog(Activity owner) {
        // With null, the browser activity hosts the dialog, and its preferences are the ones
        // edited.
        Activity host = owner != null ? owner : activity;
        BrightnessDialog dialog = new BrightnessDialog(host);
        // The editor is made before the dialog shows and is handed to the OK listener.
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(host).edit();
        dialog.setPositiveButton(R.string.dialog_ok, new BrightnessDialogListener(this, dialog, editor));
        dialog.setNegativeButton(R.string.dialog_cancel, new ClearWarningListener(this));
        dialog.setOnCancelListener(new CancelWarningListener(this));
        dialog.applyParams();
        dialog.show();
    }

    /** Applies the stored brightness (or the system's, with auto-fit on) to the browser window. */
    public static void updateBrightness() {
        Activity target = BrowserActivity.activeInstance;
        // With no active activity, nothing is applied.
        if (target == null) {
            return;
        }
        if (AppSettings.getInstance().loadBrightnessAutoFit()) {
            // -1.0 is passed when auto-fit is on; otherwise the stored brightness is read and
            // applied again.
            BrightnessUtil.setBrightness(target, -1.0F);
        } else {
            BrightnessUtil.setBrightness(target, BrightnessUtil.getBrightness(target));
        }
    }

    /**
     * Opens the bookmark (1), history (2) or offline reading (3) tab of the panel on the float
     * layer. All three lists are loaded, so a tab reached by a tap or a swipe shows its current one.
     */
    public final void showBookmarkHistory(int index) {
        BdFloatView floatView = FloatViewHolder.getInstance().floatView;
        BdBookmarkHistoryView panel = getBookmarkPanel();
        if (floatView == null || panel == null) {
            return;
        }
        // The tab is chosen before the lists are reloaded and the layer shown.
        panel.selectTab(index);
        panel.getBookmarkList().reloadRoot();
        panel.getBookmarkList().refreshView();
        panel.getHistoryList().reload();
        panel.getHistoryList().refreashView();
        panel.getOfflineReader().reloadItems();
        floatView.showBookmarkHistoryView();
    }

    /** The settings' "about" entry: the about page opens in the browser. */
    public final void showAboutDialog(BrowserPreferenceActivity preferenceActivity) {
        // The preference activity argument is not used; the page opens in the browser.
        loadUrl(BdAboutManager.getAboutUrl());
    }

    /** The settings' rate entry: the rate prompt (float priority 32) comes up in the browser. */
    public final void ratePrompt(BrowserPreferenceActivity preferenceActivity) {
        // Bit 32 is added to the pending prompts, and the controller is asked to show at once.
        floatViewController.addPriority((short) 32);
        floatViewController.show(true, null);
    }

    /**
     * The current tab is about to close: when it shows the about page, the full screen the about
     * page put on (not the user's setting) ends with it.
     */
    public final void refreshAboutState() {
        String url = currentTab != null ? currentTab.getCurrentUrl() : null;
        // Only full screen the user did not choose is undone: with the setting on, closing the
        // about page leaves full screen as it is.
        if (url != null && BdAboutManager.isCurrentLanguage(url) && GlobalConfig.fullScreenMode
                && !GlobalConfig.fullScreen) {
            disableFullScreen();
        }
    }

    /**
     * Checks for an update of the given kind (2: asked for by the user, from the settings or the
     * about page); silent is the checker's silent flag.
     */
    public final void startSpeechOrPicker(int type, boolean silent) {
        // A new checker is made on each call, and type is passed through unchanged.
        UpdateChecker checker = new UpdateChecker(activity, type);
        checker.setSilent(silent);
        checker.execute();
    }

    /**
     * Fetches the engine package (ServerConfig.updateTypeUrl) as a "zeus" plugin download, or goes
     * on with one that was paused; BdT5CallBack offers the install when it ends. byUser tells the
     * user the download started.
     */
    public final void updateZeus(boolean download, boolean byUser) {
        String url = ServerConfig.getInstance().updateTypeUrl;
        // With no package address set, nothing happens, not even the toast.
        if (url == null || url.length() == 0) {
            return;
        }
        DownloadTaskStore store = DownloadTaskStore.getInstance();
        // Slot 0 holds the engine package. An existing task is resumed when it can be and is not
        // started a second time; a new one starts only when download is set.
        if (store.hasTask(0)) {
            if (store.canResume(0)) {
                store.resume(0);
            }
        } else if (download) {
            // The file name is the part after the last slash: "a/b/core.apk" gives "core.apk", and
            // a url with no slash is used whole, because lastIndexOf gives -1 and the substring
            // starts at 0.
            store.start(0, url, url.substring(url.lastIndexOf('/') + 1));
        } else {
            // Nothing stored and no download asked for: return before the toast.
            return;
        }
        if (byUser) {
            BrowserActivity.runQtSafely(viewStub.getString(R.string.download_started));
        }
    }

    /**
     * Before the engine restart is offered: the menus and panels over the pages are closed and
     * the window drawn again.
     */
    public final void refreshDisplay() {
        resetPanels();
        dismissScreenshotMenu();
        windowView.invalidate();
    }

    /** Sets (on) or clears a launch prompt bit (see FloatViewController) still to be shown. */
    public final void updateState(int flag, boolean on) {
        if (on) {
            floatViewController.addPriority((short) flag);
        } else {
            // Clears the bit. For example, priority 0x30 with flag 32 (0x20) leaves 0x10. The
            // short cast keeps only the low 16 bits of the result.
            floatViewController.priority = (short) (floatViewController.priority & ~flag);
        }
    }

    /**
     * The back button drew: the search box's bookmark (quick link) mark follows the page shown,
     * when it changed.
     */
    public final void updateBookmarkState() {
        String url = currentTab != null ? currentTab.getCurrentUrl() : null;
        // The URL is compared with the last one seen, so the quick-link icon updates only when the
        // page changes; a null URL returns without changing the remembered one.
        if (url == null || url.equals(bookmarkStateUrl)) {
            return;
        }
        bookmarkStateUrl = url;
        getSearchBoxView().updateQuickLinkFocus();
    }

    /**
     * The forward button drew: when the page's forward history changed, the quick menu is brought
     * in line.
     */
    public final void updateHistoryState() {
        // canGoForward needs currentTab. Only a change in its answer refreshes the quick menu.
        boolean forward = canGoForward();
        if (forward == historyStateForward) {
            return;
        }
        historyStateForward = forward;
        if (windowView.getQuickMenu() != null) {
            windowView.getQuickMenu().refresh();
        }
    }

    /**
     * Captures the window into the shared screenshot state (ShareState): the picture as PNG bytes,
     * the thumbnail, and the file it will be saved to. False when storage is missing or memory ran
     * out.
     */
    public final boolean takeScreenshot() {
        // Fails early, with a toast, when external storage is not mounted.
        if (!FileFormatter.isStorageMounted()) {
            BrowserActivity.runQtSafely(viewStub.getString(R.string.sdcard_no_exist));
            return false;
        }
        int width = windowView.getWidth();
        int height = windowView.getHeight();
        // A window that has not been laid out has zero size, and createBitmap would throw for it,
        // so false is returned instead.
        if (width == 0 || height == 0) {
            return false;
        }
        try {
            // RGB_565 takes two bytes per pixel, half of ARGB_8888; for example, 800 x 1280 needs
            // about 2 MB.
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
            windowView.draw(new Canvas(bitmap));
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            // Compressed in memory only; nothing reaches a file until saveScreenshot.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, buffer);
            // The name carries the capture time in milliseconds, so successive captures get
            // different names.
            String path = Environment.getExternalStorageDirectory().getPath() + FileConstants.BASE_DIR
                    + "screenshot/screenshot_" + System.currentTimeMillis() + ".png";
            ShareState state = ShareState.getInstance();
            state.buffer = buffer;
            // The bitmap itself is kept as the thumbnail and is not recycled here.
            state.thumbnail = bitmap;
            state.imagePath = path;
            state.imageUrl = path;
            return true;
        } catch (OutOfMemoryError e) {
            // The ShareState fields are set only after the capture succeeded, so running out of
            // memory leaves them as they were. The error is logged, a collection is requested, and
            // false is returned.
            Logger.error(e.getMessage());
            System.gc();
            return false;
        }
    }

    /**
     * Writes a screenshot to path. With notify the user is told where it went and the gallery
     * learns of it.
     */
    public final boolean saveScreenshot(ByteArrayOutputStream buffer, String path, boolean notify) {
        if (buffer == null || path == null) {
            return false;
        }
        File file = new File(path);
        // Missing folders are made first; if that fails, opening the file throws and the save
        // reports false.
        if (file.getParentFile() != null && !file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        FileOutputStream out = null;
        boolean saved = false;
        try {
            out = new FileOutputStream(file);
            // writeTo copies the whole buffer in one call.
            buffer.writeTo(out);
            saved = true;
        } catch (IOException e) {
            Logger.error(e.getMessage());
        } finally {
            // The stream is closed whether or not the write succeeded; a failed close is only
            // logged, and saved keeps its value.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    Logger.error(e.getMessage());
                }
            }
        }
        // Without notify, the caller gets only the return value, with no toast and no media scan.
        if (notify) {
            if (saved) {
                DownloadDaemon.scanMediaFile(path);
                BrowserActivity.runQtSafely(viewStub.getString(R.string.download_info_path) + path);
            } else {
                BrowserActivity.runQtSafely(viewStub.getString(R.string.period_save_failed));
            }
        }
        return saved;
    }

    /** The main menu's screenshot entry: the page is captured and the screenshot panel shown. */
    public final void saveScreenshotAction() {
        getClearFocusMenu().doScreenshot();
    }
}
