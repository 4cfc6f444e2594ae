/*
 * Lays out the browser's main screen: a search box, a progress bar, a content container, a window
 * gallery and a notification bar, sized and placed by onMeasure and onLayout according to
 * titlebarType and layoutMode. The constructor stores the BrowserFrame singleton as the controller
 * and registers with the event center, but the child views are only found in onFinishInflate,
 * which must run before the first measure. setTitlebarType is the main state change: it stores the
 * type, shows or hides the search box, can slide it in or out between types 1 and 2, and requests
 * a layout. Event 1601 and bindCurrentTab choose between types 0 and 1 from the state of the
 * current tab and the address bar.
 */
package com.baidu.browser.framework.ui;

import com.baidu.browserhd.inter.R;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

import com.baidu.browser.core.ui.BdAbsButton;
import com.baidu.browser.core.ui.BdFrameLayoutView;
import com.baidu.browser.framework.BdAddressBarView;
import com.baidu.browser.framework.Toolbar;
import com.baidu.browser.framework.menu.BdWindowTab;
import com.baidu.browser.searchbox.BdSearchBoxProgressbar;
import com.baidu.browser.searchbox.BdSearchBoxView;

import unnamed.AddressBarHolder;
import unnamed.AppSettings;
import unnamed.BrowserFrame;
import unnamed.ButtonClickListener;
import unnamed.ConfigManager;
import unnamed.EventCenter;
import unnamed.EventListener;
import unnamed.GlobalConfig;
import unnamed.HomePageManager;
import unnamed.HostConfig;
import unnamed.SearchBoxCallback;
import unnamed.SearchType;
import unnamed.TabMenuManager;
import unnamed.TabPage;

public class BdMainView extends BdFrameLayoutView implements SearchBoxCallback, EventListener, ButtonClickListener {

    /**
     * Pixel height read from R.dimen.notificationbar_height in the constructor; the notification
     * bar is measured with exactly this height and laid out against the bottom of the content
     * area.
     */
    private int notificationbarHeight = 0;

    /**
     * The R.id.main_view child, found in onFinishInflate; it and the window gallery get the height
     * left below the search box and above the bottom offset.
     */
    private FrameLayout contentContainer;
    private BdViewAnimator viewAnimator;
    /**
     * Holds the value of BrowserFrame.instance at the moment this view is constructed; it is not
     * re-read afterwards.
     */
    private BrowserFrame mainController;
    private BdWindowGallery windowGallery;
    private BdSearchBoxProgressbar progressbar;
    private BdSearchBoxView searchBox;
    private BdNotificationbar notificationbar;
    private BdToolbarButton homeButton;
    private BdToolbarButton backButton;
    private BdToolbarButton forwardButton;
    private BdToolbarButton menuButton;
    /**
     * Tab stored by bindCurrentTab; event 1601 changes the title bar only while this tab equals
     * the controller's current tab.
     */
    private TabPage boundTab;
    private BdToolbarButton closeButton;
    
    /**
     * Returns the same debugMode flag that gates attachSearchBox, bindCurrentTab and the handling
     * of event 1601.
     */
    public static boolean isSearchBoxEnabled() {
        return AppSettings.getInstance().debugMode;
    }

    /**
     * Pixel height of the progress bar from R.dimen.progress_bar_height, used by both onMeasure
     * and onLayout.
     */
    private int progressbarHeight = 0;

    /**
     * Space kept free at the bottom of the screen, 0 after construction; onMeasure ignores it when
     * layoutMode is not 0.
     */
    private int bottomOffset = 0;

    /** Titlebar type. */
    private byte titlebarType = 0;

    /** Layout mode. */
    private byte layoutMode = 0;

    /**
     * Search box callback that switches the suggestion view back to the normal type.
     */
    @Override
    public final void onNormalMode() {
        applyViewType(SearchType.TYPE_NORMAL);
    }

    public final void setViewType(SearchType type) {
        applyViewType(type);
    }

    /**
     * The chain of checks reduces to a single case: the button equals closeButton and none of the
     * other four buttons. That case resets the controller's panels and clears
     * HostConfig.isEnabled; any other button does nothing here.
     */
    @Override
    public final void onButtonClick(BdAbsButton button) {
        if (!button.equals(homeButton) && !button.equals(backButton) && !button.equals(forwardButton)
                && !button.equals(menuButton) && button.equals(closeButton)) {
            mainController.resetPanels();
            HostConfig.isEnabled = false;
        }
    }

    @Override
    public final void onQuickLinkToggle() {
        // A toggle of the quick-link image re-runs the title bar check in resetTitlebar.
        resetTitlebar();
    }

    @Override
    public final void onRefresh() {
        refreshCache();
    }

    @Override
    public final void onSearchMode() {
        applyViewType(SearchType.TYPE_SEARCH);
    }

    /**
     * Releases need no handling; all click handling happens in onButtonClick.
     */
    @Override
    public final void onButtonRelease(BdAbsButton button) {}

    /**
     * Apply the view type to the browser settings.
     * 
     * @param type - the type to apply.
     */
    public final void applyViewType(final SearchType type) {
        // Without a controller the suggestion view is left alone and only event 1401 is posted.
        if (mainController != null) {
            mainController.getCurrentTab().getViewMode();
            if (mainController.getAddressBarController().isShowing()) {
                String currentUrl = mainController.getAddressBarController().currentUrl;
                if (currentUrl != null) {
                    currentUrl.equals("");
                }
            }
            ((BdAddressBarView) AddressBarHolder.getInstance().getAddressBarView(getContext())).hideSuggestView();
            BrowserFrame.instance.getWindowView().getSuggestView().setType(type);
        }
        // Posted whether or not a controller exists, so listeners get event 1401 on every call.
        EventCenter.getInstance().post(1401);
    }

    /**
     * attach search box to the mainview.
     */
    public final void attachSearchBox() {
        // Nothing happens unless debugMode is on.
        if(AppSettings.getInstance().debugMode){
            // A view can have only one parent, so a search box held by another group is removed
            // from it first. Index 1 places it just above child 0 in drawing order. A box already
            // attached to this view stays where it is.
            if (searchBox.getParent() != null) {
                if (!searchBox.getParent().equals(this)) {
                    ((ViewGroup) searchBox.getParent()).removeView(searchBox);
                    addView(searchBox, 1);
                }
            } else {
                addView(searchBox, 1);
            }
            requestLayout();
        }
    }

    /**
     * Show the search box.
     */
    public final void showSearchBox() {
        // setVisibility runs only when the box is not already visible, but it is redrawn and laid
        // out again on every call.
        if (searchBox.getVisibility() != VISIBLE) {
            searchBox.setVisibility(VISIBLE);
        }
        searchBox.postInvalidate();
        searchBox.requestLayout();
    }

    /**
     * Hide the search box.
     */
    public final void hideSearchBox() {
        // Uses GONE; resetTitlebar hides the box with INVISIBLE instead. The custom onMeasure
        // measures the box either way, so GONE does not give its height back to the content.
        if (searchBox.getVisibility() == VISIBLE) {
            searchBox.setVisibility(GONE);
        }
    }

    public BdMainView(final Context context) {
        this(context, null);
    }

    public BdMainView(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Reads the pixel sizes and stores the controller here. The child fields stay null until
     * onFinishInflate, so measure and layout depend on inflation having finished.
     */
    public BdMainView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);

        progressbarHeight = (int) context.getResources().getDimension(R.dimen.progress_bar_height);
        bottomOffset = 0;
        notificationbarHeight = (int) (context.getResources().getDimension(R.dimen.notificationbar_height));

        mainController = BrowserFrame.instance;

        // Subscribes this view to events 1601 and 1600; onEventRecieved acts only on 1601.
        EventCenter.getInstance().register(
                this,
                1601);
        EventCenter.getInstance().register(
                this,
                1600);
    }

    /**
     * Return the search box view.
     * 
     * @return the search box view.
     */
    public final BdSearchBoxView getSearchBox() {
        // Creates a box lazily when asked before onFinishInflate has run; a box made here is not
        // added to the view hierarchy.
        if (searchBox == null) {
            searchBox = new BdSearchBoxView(getContext());
        }
        return searchBox;
    }

    public final byte getTitlebarType() {
        return titlebarType;
    }

    /**
     * Delegates to the search box, so it needs the box to exist, which it does after
     * onFinishInflate or getSearchBox.
     */
    public final Toolbar getToolbar() {
        return searchBox.getToolbar();
    }

    @Override
    public void onEventRecieved(final int event) {
        // Event 1601 acts only when the current tab's view mode is not 0, the current tab is the
        // bound tab, the search box is not hidden globally and debugMode is on. It then picks type
        // 0 and restores the tab's title bar if the address bar is showing, and otherwise picks
        // type 1 and resets the title. Every other event is ignored.
        switch (event) {
        case 1601:
            if (mainController.getCurrentTab().getViewMode() != 0
                    && boundTab.equals(mainController.getCurrentTab())) {
                if (!GlobalConfig.searchBoxHidden && AppSettings.getInstance().debugMode) {
                    if (mainController.getAddressBarController() != null
                            && mainController.getAddressBarController().isShowing()) {
                        setTitlebarType((byte) 0);
                        mainController.getCurrentTab().restoreTitlebar();
                    } else {
                        setTitlebarType((byte) 1);
                        mainController.getCurrentTab().resetTitle();
                    }
                }
            }
            break;
        default:
            break;
        }
    }

    /**
     * The search box is created here rather than inflated and is appended last, so it draws above
     * the inflated children.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        contentContainer = (FrameLayout) findViewById(R.id.main_view);
        viewAnimator = (BdViewAnimator) findViewById(R.id.frame_animator);
        searchBox = new BdSearchBoxView(getContext());
        searchBox.setListener(this);
        addView(searchBox);
        progressbar = (BdSearchBoxProgressbar) findViewById(R.id.progressbar);
        windowGallery = (BdWindowGallery) findViewById(R.id.window_gallery);
        notificationbar = (BdNotificationbar) findViewById(R.id.notificationbar);
    }

    /**
     * Example for type 0 with width 800, height 1200, a 50 px search box, a 4 px progress bar,
     * bottomOffset 0 and a 48 px notification bar: search box 0–50, progress bar 50–54, content
     * and gallery 50–1200, notification bar 1152–1200. The progress bar covers the top 4 px of the
     * content.
     */
    @Override
    protected void onLayout(final boolean changed, final int left, final int top, final int right,
            final int bottom) {

        int width = getMeasuredWidth();
        int height = getMeasuredHeight();

        int searchBoxHeight = searchBox.getMeasuredHeight();
        int actionBarHeight = 0;

        // Type 2 places the progress bar at the top and starts the content at 0, so the search box
        // overlays the content. Type 1 re-lays neither the search box nor the progress bar, and
        // the content starts at 0.
        if (this.titlebarType == 0) {

            searchBox.layout(0, 0, width, searchBoxHeight);
            progressbar.layout(0, searchBoxHeight, width, progressbarHeight + searchBoxHeight);
            actionBarHeight = searchBoxHeight;
        } else if (this.titlebarType == 2) {

            searchBox.layout(0, 0, width, searchBoxHeight);
            if (searchBox.getVisibility() == View.VISIBLE) {
                progressbar.layout(0, 0, width, progressbarHeight + 0);
                searchBoxHeight = 0;
            } else {
                progressbar.layout(0, 0, width, progressbarHeight);
                searchBoxHeight = 0;
            }
            actionBarHeight = searchBoxHeight;
        }

        int realEndOffset = bottomOffset;

        contentContainer.layout(0, actionBarHeight, width, height - realEndOffset);
        windowGallery.layout(0, actionBarHeight, width, height - realEndOffset);
        // The notification bar is anchored to the bottom edge and overlaps the lower part of the
        // content area rather than shrinking it.
        notificationbar.layout(0, height - realEndOffset - notificationbarHeight, width, height
                - realEndOffset);
    }

    /**
     * The search box is given the status bar height from ConfigManager, plus
     * ConfigManager.extraHeight when autoUpdateEnabled is set. For any title bar type other than 0
     * it gets 0, and the content takes the freed space. Example: height 1200, box 50, bottomOffset
     * 0 gives content 1150 for type 0 and 1200 for type 1.
     */
    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        int searchBoxHeight = 0;
        if (AppSettings.getInstance().autoUpdateEnabled) {
            searchBoxHeight = ConfigManager.getInstance().getStatusBarHeight()
                    + ConfigManager.extraHeight;
        } else {
            searchBoxHeight = ConfigManager.getInstance().getStatusBarHeight();
        }

        int endOffset = bottomOffset;

        if (titlebarType != 0) {
            searchBoxHeight = 0;
        }

        if (layoutMode != 0) {
            endOffset = 0;
        }

        searchBox.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(searchBoxHeight, MeasureSpec.EXACTLY));
        progressbar.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(progressbarHeight, MeasureSpec.EXACTLY));

        int contentHeight = (height - searchBoxHeight - endOffset);
        contentContainer.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(contentHeight, MeasureSpec.EXACTLY));

        windowGallery.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(contentHeight, MeasureSpec.EXACTLY));

        notificationbar.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(notificationbarHeight, MeasureSpec.EXACTLY));

        // Takes the two spec sizes as they are, whatever the spec mode.
        this.setMeasuredDimension(width, height);
    }

    /**
     * Return the progress bar.
     * 
     * @return the progress bar.
     */
    public final BdSearchBoxProgressbar getProgressbar() {
        return progressbar;
    }

    /**
     * Reset the title bar.
     */
    public final void resetTitlebar() {
        // Shows the menu and refreshes the home folder. Then, for a tab whose view mode is not 0,
        // it switches to type 1 when this view's quick-link image is inactive but the tab's own
        // search box has an active one. The INVISIBLE set afterwards replaces the GONE that
        // setTitlebarType applies when the type changes.
        if (mainController != null) {
            mainController.showMenu();
            HomePageManager.getInstance().refreshFolder();
            if (mainController.getCurrentTab().getViewMode() != 0) {
                if (!searchBox.getQuickLinkImage().isActive()) {
                    if (mainController.getCurrentTab().getSearchBox().getQuickLinkImage().isActive()) {
                        setTitlebarType((byte) 1);
                        searchBox.setVisibility(View.INVISIBLE);
                    }
                }
            }
        }
    }

    /**
     * Refresh the home page folder.
     */
    public final void refreshCache() {
        // Refreshes the home page folder only when a controller exists.
        if (mainController != null) {
            HomePageManager.getInstance().refreshFolder();
        }
    }

    /**
     * Changes the type without animation.
     */
    public void setTitlebarType(final byte type) {
        setTitlebarType(type, false);
    }

    /**
     * An unchanged type is a no-op, with no animation and no layout request. With needAnim set, a
     * change from 1 to 2 slides the search box down into place, and a change from 2 to 1 slides it
     * up, each over 100 ms.
     */
    public void setTitlebarType(final byte type, final boolean needAnim) {
        if (titlebarType != type) {
            String msg = "titlebar type=" + type;
            if (type == 2 && titlebarType == 1 && needAnim) {
                TranslateAnimation aniShow;
                // The start offset depends on how far the current tab's web view is scrolled.
                int scrollY = BrowserFrame.instance.getCurrentTab().getExploreView().getCurWebView().getWebView().getScrollY();
                float fromY;
                if (scrollY == 0 || scrollY >= searchBox.getHeight()) {
                    fromY = -1f;
                } else {
                    // The offset is a fraction of the box height. Example: box height 60 and
                    // scrollY 30 give -0.5, so the slide starts half hidden. A scrollY of 0, or
                    // one at least 60, gives -1, which is fully above.
                    fromY = scrollY * -1f / searchBox.getHeight();
                }
                aniShow = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
                        0f, Animation.RELATIVE_TO_SELF, 0f,
                        Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, 0f);
                aniShow.setDuration(100);
                searchBox.startAnimation(aniShow);
            }
            if (type == 1 && titlebarType == 2 && needAnim) {
                TranslateAnimation aniHide;
                int scrollY = BrowserFrame.instance.getCurrentTab().getExploreView().getCurWebView().getWebView().getScrollY();
                float toY;
                if (scrollY == 0 || scrollY >= searchBox.getHeight()) {
                    toY = -1f;
                } else {
                    // Same fraction as the show animation, used here as the end point of the slide
                    // out.
                    toY = scrollY * -1f / searchBox.getHeight();
                }
                aniHide = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f,
                        Animation.RELATIVE_TO_SELF, 0f,
                        Animation.RELATIVE_TO_SELF, 0f,
                        Animation.RELATIVE_TO_SELF, toY);
                aniHide.setDuration(100);
                searchBox.startAnimation(aniHide);
            }
            // Stored before the visibility changes and the layout request, so the next onMeasure
            // and onLayout see the new type.
            titlebarType = type;
            if (type == 0) {
                // When autoUpdateEnabled is set, the window tab from TabMenuManager is detached
                // from its current parent and handed to the search box before the box is shown.
                if (AppSettings.getInstance().autoUpdateEnabled) {
                    BdWindowTab home = TabMenuManager.getInstance().getWindowTab();
                    if (home.getParent() != null) {
                        ((ViewGroup )home.getParent()).removeView(home);
                    }
                    if (home != null) {
                        searchBox.setWindowTab(home);
                    }
                }
                searchBox.setVisibility(View.VISIBLE);
            }
            // Type 1 removes the box with GONE; type 2 leaves its visibility unchanged.
            if (type == 1) {
                searchBox.setVisibility(View.GONE);
            }
            // Needed because onMeasure and onLayout compute heights from titlebarType; without it
            // the old layout stays in place.
            requestLayout();
        }
    }

    /**
     * Bind the current tab to this view.
     */
    public final void bindCurrentTab() {
        // The tab is recorded on every call. The box is attached and type 0 set only under the
        // same view-mode, hidden-flag and debugMode conditions used by event 1601.
        boundTab = mainController.getCurrentTab();
        if (mainController.getCurrentTab().getViewMode() != 0
                && !GlobalConfig.searchBoxHidden && AppSettings.getInstance().debugMode) {
            attachSearchBox();
            setTitlebarType((byte) 0);
        }
    }

    public void setToolbarType(byte type) {
    }
}
