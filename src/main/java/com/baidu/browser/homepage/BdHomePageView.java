/*
 * Builds the browser home screen: a BdHomeGallery holding a vertical BdHomeMiddlePage and, except
 * in Spanish and Russian, a navigation FrameLayout, with a top LinearLayout stacked above the
 * gallery. As the gallery's listener, requests 0 and 1 lazily attach the main grid view or the
 * pull-to-refresh container, and index changes update currentPage and NaviHotsiteManager's tab
 * index. The start page is read from preferences and limited to 0..2; the gallery scrolls to it on
 * its next measure. Other methods forward scrolling, locking and paging to the child views, and
 * show overlays or the addition dialog.
 */
package com.baidu.browser.homepage;

import com.baidu.browserhd.inter.R;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.baidu.browser.core.ui.BdFrameLayoutView;
import com.baidu.browser.framework.BdIntroductionView;
import com.baidu.browser.framework.ui.BdUserProtocolView;
import com.baidu.browser.homepage.mainpage.HomeMainView;
import com.baidu.browser.homepage.rightpage.PullToRefreshRightView;
import com.baidu.browser.homepage.urlexplorer.BdHomeAdditionView;
import com.baidu.browser.pic.list.PullToRefreshViewContainer;
import com.selretro.library.views.StaggeredLoadingView;

import unnamed.AppLifecycle;
import unnamed.BrowserFrame;
import unnamed.DismissDialogCallback;
import unnamed.EventCenter;
import unnamed.FloatViewHolder;
import unnamed.FolderCounter;
import unnamed.HomePageManager;
import unnamed.ListItemView;
import unnamed.LocaleUtils;
import unnamed.NaviHotsiteManager;
import unnamed.NightModeManager;
import unnamed.RegularVisitController;
import unnamed.ScrollStateListener;
import unnamed.SearchType;
import unnamed.StatisticsManager;

public class BdHomePageView extends BdFrameLayoutView implements ListItemView,
        ScrollStateListener{
    private Paint paint;
    private FrameLayout naviPage;
    private PullToRefreshViewContainer refreshContainer;
    private PullToRefreshRightView rightView;
    private BdHomeMiddlePage middlePage;
    private BdHomeGallery gallery;
    public boolean interceptTouch = false;
    private int currentPage = 0;
    private BdUserProtocolView userProtocolView;
    private BdIntroductionView introductionView;

    public BdHomePageView(Context context) {
        this(context, null);
    }

    public BdHomePageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BdHomePageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        int page;
        setWillNotDraw(false);
        RegularVisitController.getInstance().getLayout();
        this.gallery = new BdHomeGallery(getContext());
        addView(this.gallery);
        this.middlePage = new BdHomeMiddlePage(getContext());
        // Added first, so the middle page is gallery page 0 and naviPage, when present, is page 1.
        this.gallery.addView(this.middlePage);
        LinearLayout topLayout = new LinearLayout(getContext());
        topLayout.setOrientation(LinearLayout.VERTICAL);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -2);
        params.gravity = 48;
        addView(topLayout, params);
        String language = LocaleUtils.getCurrentLanguage();
        System.out.println(language + "~~~~~~~~~~~~~");
        // For these languages the gallery gets one page and no indicator, and naviPage stays null
        // unless setmNaviPage supplies one, so showNaviRefresh does nothing.
        if (language.equals("es") || language.equals("ru")) {
            this.gallery.setSkipDrawIndicator(true);
        } else {
            this.naviPage = new FrameLayout(getContext());
            this.gallery.addView(this.naviPage);
        }
        FolderCounter counter = FolderCounter.getInstance();
        counter.initBrowserPrefs();
        int lastHomePage = counter.readInt("last_home_page_screen", 0);
        // A stored value outside 0..2, such as 5 or -1, falls back to page 0.
        if (lastHomePage > 2 || lastHomePage < 0) {
            page = 0;
        } else {
            page = lastHomePage;
        }
        counter.saveAndRelease();
        this.gallery.setGalleryChangeListener(this);
        // The gallery only stores this index here; the scroll to it happens in the gallery's
        // onMeasure.
        this.gallery.setCurrentPage(page);
        this.currentPage = page;
        NightModeManager.getInstance();
        NightModeManager.isTabletMode();
        setBackgroundResource(2131296289);
        setDrawingCacheEnabled(true);
        this.paint = new Paint();
        this.paint.setDither(true);
        this.paint.setFilterBitmap(true);
    }

    public static void openSearch() {
        BrowserFrame.instance.getWindowView().getMainView().setViewType(SearchType.TYPE_SEARCH);
    }

    public final BdHomeGallery getGallery() {
        return this.gallery;
    }

    /**
     * Called by the gallery once it starts animating to a different page; this sends event 1402
     * and records the index here and in NaviHotsiteManager.
     */
    @Override
    public final void onIndexChanged(int index) {
        EventCenter.getInstance().sendEvent(1402);
        this.currentPage = index;
        NaviHotsiteManager.getInstance().tabIndex = index;
    }

    @Override
    public final boolean dispatchKey(int keyCode, KeyEvent event) {
        return super.dispatchKey(keyCode, event);
    }

    public static void noop() {
    }

    /**
     * The argument is either a page index from the gallery's scrollToPage, before clamping, or a
     * pixel drag step from its onTouchEvent. Only 0 and 1 act: 0 attaches the main grid and 1 the
     * refresh container. Both calls do nothing when the view is already attached.
     */
    @Override
    public final void onScrollStateChanged(int page) {
        int currentPage = this.currentPage;
        switch (page) {
            case 0:
                addHomeMainView();
                return;
            case 1:
                showNaviRefresh();
                return;
            default:
                return;
        }
    }

    /**
     * Smoothly scrolls the middle page by a relative amount: at y 200, a dy of 50 scrolls to 250.
     */
    public final void scrollMiddlePage(int dy) {
        int curY = getMiddleScrollY();
        if (this.middlePage != null) {
            this.middlePage.smoothScrollTo(0, curY + dy);
        }
    }

    public final int getMiddleScrollX() {
        if (this.middlePage == null) {
            return 0;
        }
        return this.middlePage.getScrollX();
    }

    public final int getMiddleScrollY() {
        if (this.middlePage == null) {
            return 0;
        }
        return this.middlePage.getScrollY();
    }

    /**
     * The grid view comes from HomePageManager's shared gridData and is added only while it has no
     * parent, because a view can belong to just one parent.
     */
    public final void addHomeMainView() {
        if (this.middlePage != null) {
            HomeMainView view = (HomeMainView) HomePageManager.getInstance().gridData.getView(getContext());
            if (view.getParent() == null) {
                this.middlePage.addView(view);
            }
        }
    }

    /**
     * Invalidates the view tree before the base preparation, then reapplies the background.
     */
    @Override
    public final void onPrepare() {
        AppLifecycle.invalidateTree(this);
        super.onPrepare();
        NightModeManager.getInstance();
        NightModeManager.isTabletMode();
        setBackgroundResource(2131296289);
    }

    /**
     * Inflates the container once and caches it along with its right view, whose loading view is
     * wired here. After that, the container is only reattached when it has been detached.
     */
    public final void showNaviRefresh() {
        if (this.naviPage != null) {
            if (this.refreshContainer == null) {
                this.refreshContainer = (PullToRefreshViewContainer) LayoutInflater.from(getContext()).inflate(
                    2130903122, null);
                this.rightView = (PullToRefreshRightView) this.refreshContainer.findViewById(R.id.bd_home_pull_to_refresh_view);
                this.rightView.setLoadingView(getContext(), (StaggeredLoadingView) this.refreshContainer.findViewById(R.id.loading_view));
            }
            if (this.refreshContainer.getParent() == null) {
                this.naviPage.addView(this.refreshContainer);
            }
        }
    }

    public final void requestMiddleScroll() {
        if (this.middlePage != null) {
            this.middlePage.requestScroll();
        }
    }

    public final void lockGalleryTouch() {
        if (this.gallery != null) {
            this.gallery.lockTouch();
        }
    }

    protected void onFinishInflate() {
        setBackgroundResource(2131296289);
        setDrawingCacheEnabled(true);
    }

    /**
     * When interceptTouch is true this view claims every gesture, so the gallery and the pages
     * inside it stop receiving touches.
     */
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return this.interceptTouch;
    }

    public final void showIntroduction() {
        if (this.introductionView == null) {
            this.introductionView = new BdIntroductionView(getContext());
        }
        FloatViewHolder.getInstance().showGuideView(this.introductionView);
    }

    public final void showUserProtocol() {
        if (this.userProtocolView == null) {
            this.userProtocolView = new BdUserProtocolView(getContext());
        }
        FloatViewHolder.getInstance().showView(this.userProtocolView);
    }

    /**
     * Sends statistic "120101", then reuses the shared addition view. It first empties any parent
     * that still holds the view, since a view can have only one parent. A new Dialog is made on
     * every call and gets a DismissDialogCallback holding it as the view's click listener.
     */
    public final void showAdditionDialog() {
        StatisticsManager.getInstance().sendStatistics("120101", new String[0]);
        BdHomeAdditionView additionView = (BdHomeAdditionView) HomePageManager.getInstance().extraViews.getView(getContext());
        additionView.onRelease();
        if (additionView.getParent() != null) {
            ((ViewGroup) additionView.getParent()).removeAllViews();
        }
        Dialog dialog = new Dialog(getContext(), 2131558443);
        dialog.setContentView(additionView);
        dialog.show();
        additionView.setClickLisener(new DismissDialogCallback(this, dialog));
    }

    public final boolean isUserProtocolShown() {
        return FloatViewHolder.getInstance().isShowing(this.userProtocolView);
    }

    public void setCanScroll(boolean canScroll) {
        // middlePage is created in the constructor, so it is never null here.
        this.middlePage.setCanScroll(canScroll);
    }

    public void setmNaviPage(FrameLayout mNaviPage) {
        this.naviPage = mNaviPage;
    }

    public final int getCurrentPage() {
        return this.currentPage;
    }

    public final void scrollGalleryToFirst() {
        if (this.gallery != null) {
            this.gallery.scrollToPage(0);
        }
    }

    /**
     * Asks for index 2; the gallery clamps it to its last child, so on a two-page gallery this
     * lands on page 1.
     */
    public final void scrollGalleryToLast() {
        if (this.gallery != null) {
            this.gallery.scrollToPage(2);
        }
    }
}
