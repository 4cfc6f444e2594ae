/*
 * Shows one pull-to-refresh staggered page per card from the PictureController's sorted list, with
 * a tab strip and an underline indicator kept in step with the ViewPager. onCreate fixes the
 * orientation policy, sets the controller's check type to 2 and calls initContent, which inflates
 * the layout, loads the cards, clamps and records the current index, builds tabs and buttons, then
 * builds the pager. Tab clicks go through showPage to the pager, and page changes land in
 * onPageSelected, which records the card in the controller, moves tab and indicator and loads the
 * page's local data. A selection change or a configuration change rebuilds the whole screen from
 * the controller's current list. onDestroy saves the stored pictures and resets the controller's
 * check counters.
 */
package com.baidu.browser.pic.list;

import com.baidu.browserhd.inter.R;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.browser.bbm.util.BdActivity;
import com.baidu.browser.indicator.UnderlinePageIndicator;
import com.selretro.library.views.StaggeredLoadingView;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppSettings;
import unnamed.CardItem;
import unnamed.ContainerPagerAdapter;
import unnamed.ImageSelectDialog;
import unnamed.OnTabClickListener;
import unnamed.PicListMenuClickListener;
import unnamed.PicListSelectTabRunnable;
import unnamed.PictureController;
import unnamed.PictureTabView;
import unnamed.SelectionCallback;

public class PicListActivity extends BdActivity implements ViewPager.OnPageChangeListener, View.OnClickListener,
        OnTabClickListener, SelectionCallback {
    /**
     * pictureList holds CardItem objects; pageViews holds one PullToRefreshViewContainer per card
     * and tabs one PictureTab per card, both in the same order as pictureList.
     */
    private ViewPager pager;
    private PictureTabView tabContainer;
    private ImageView cancelAddView, actionButton, cancelSelView, retryButton;
    private UnderlinePageIndicator pageIndicator;
    private ContainerPagerAdapter pagerAdapter;
    private ArrayList tabs;
    private List pictureList;
    private List pageViews;

    /**
     * Position of the shown card in pictureList; setCurrentPicture only stores in-range values,
     * and it stays 0 when the list is empty.
     */
    private int currentIndex = 0;

    /**
     * Static accessors let other classes read or replace private state of a given activity
     * instance.
     */
    public static int getCurrentIndex(PicListActivity obj) {
        return obj.currentIndex;
    }

    /**
     * Key of the current card, used by onSelectionChanged to find the same card again after the
     * list is reloaded.
     */
    private String currentUrl;
    private PictureController pictureManager = null;

    public static ImageSelectDialog getLoadingDialog(PicListActivity obj) {
        return obj.mLoadingDialog;
    }

    public static ImageSelectDialog setLoadingDialog(PicListActivity obj, ImageSelectDialog dialog) {
        obj.mLoadingDialog = dialog;
        return obj.mLoadingDialog;
    }

    private ImageSelectDialog mLoadingDialog;
    /**
     * Delay in milliseconds before PicListSelectTabRunnable runs after the views are built.
     */
    private long startDelay = 500;
    private boolean dataLoaded = false;
    private TextView selectionCancel;

    public static PictureTabView getTabContainer(PicListActivity obj) {
        return obj.tabContainer;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getExtras() must not be null here; a missing "curr_page" gives 0, and any out-of-range
        // value is later clamped to 0 by setCurrentPicture.
        int requestViewIndex = getIntent().getExtras().getInt("curr_page");
        // When launchCount is 0 the screen may rotate freely; otherwise the activity is locked to
        // whichever orientation it starts in.
        if (AppSettings.getInstance().launchCount == 0) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        } else {
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
        // Check type 2 is set again in onRestart when the activity comes back to the foreground.
        pictureManager = PictureController.getInstance();
        pictureManager.setCheckType(2);
        initContent(requestViewIndex);
    }

    private void initContent(int requestViewIndex) {
        // Order matters: the layout must be inflated before initViews and initPager look up views,
        // the cards must be loaded before the index is clamped against them, and initViews must
        // run before initPager, which hands tabs and tabContainer to the indicator.
        setContentView(R.layout.share_shike_picture_activity);
        loadPictures();
        setCurrentPicture(requestViewIndex);
        initViews();
        initPager();
    }

    private void initPager() {
        pageViews = new ArrayList();
        // Inflates one container per card with a null parent; the pager adapter adds it to the
        // ViewPager later.
        for (int i = 0; i < pictureList.size(); i++) {
            LayoutInflater _mInflater = LayoutInflater.from(getApplicationContext());
            PullToRefreshViewContainer container = (PullToRefreshViewContainer)
                    _mInflater.inflate(R.layout.pull_to_refresh_container, null);
            PullToRefreshStageredView refreshView =
                    (PullToRefreshStageredView) container.findViewById(R.id.pull_to_refresh_view);
            StaggeredLoadingView loadingView =
                    (StaggeredLoadingView) container.findViewById(R.id.spinner);
            // Each staggered view is bound to this activity, its card's key and the spinner inside
            // the same container.
            refreshView.initView(this, ((CardItem) pictureList.get(i)).key, loadingView);
            pageViews.add(container);
        }
        pager = (ViewPager) this.findViewById(R.id.pager);
        this.getApplicationContext();
        pagerAdapter = new ContainerPagerAdapter(pageViews);
        pager.setAdapter(pagerAdapter);
        pager.setOnPageChangeListener(this);
        pageIndicator = (UnderlinePageIndicator) this.findViewById(R.id.indicator);
        pageIndicator.setFades(false);
        pageIndicator.setViewPager(pager);
        pageIndicator.setOnPageChangeListener(this);
        // The indicator gets the same tab list and tab container that initViews filled, so it can
        // follow the tabs.
        pageIndicator.setTabArray(tabs);
        pageIndicator.setTabContainer(tabContainer);
        // With zero pages there is nothing to show, so the activity closes.
        if (pageViews.size() == 0) {
            this.finish();
            return;
        }
        // Keeps currentIndex inside the page range before the page is fetched below.
        if (currentIndex < 0 || currentIndex >= pageViews.size()) {
            currentIndex = 0;
        }
        // setCurrentItem to the item the pager already shows (index 0 on a new adapter) does not
        // fire onPageSelected, so the current page's local data is loaded directly below.
        showPage(currentIndex);
        PullToRefreshViewContainer freshpage =
                (PullToRefreshViewContainer) pageViews.get(currentIndex);
        freshpage.loadLocalData();
    }

    /**
     * Hooks the three close controls and the retry button to onClick, then adds one tab per card
     * to the tab container.
     */
    private void initViews() {
        cancelAddView = (ImageView) this.findViewById(R.id.cancel_view_horizontal);
        cancelAddView.setOnClickListener(this);
        cancelSelView = (ImageView) this.findViewById(R.id.selection_exit);
        cancelSelView.setOnClickListener(this);
        selectionCancel = (TextView) this.findViewById(R.id.selection_cancel);
        selectionCancel.setOnClickListener(this);
        retryButton = (ImageView) this.findViewById(R.id.selection_retry);
        retryButton.setOnClickListener(this);

        tabContainer = (PictureTabView) this.findViewById(R.id.indicatorLayout2);
        tabContainer.setOnTabClickListener(this);
        tabs = new ArrayList();
        for (int i = 0; i < pictureList.size(); i++) {
            // The tab index equals the card's position, so the index a tab click reports is a
            // valid pager position.
            PictureTab tab = new PictureTab(this.getApplicationContext());
            tab.setTitle(((CardItem) pictureList.get(i)).name);
            tab.setIndex(i);
            tabContainer.addTab(tab);
            tabs.add(tab);
        }
        actionButton = (ImageView) this.findViewById(R.id.action_button);
        actionButton.setOnClickListener(new PicListMenuClickListener(this));
        actionButton.setBackgroundResource(R.drawable.action_button_selector);

        // The Handler is created on the thread running initViews, so the runnable is posted to
        // that thread's queue.
        new Handler().postDelayed(new PicListSelectTabRunnable(PicListActivity.this), startDelay);
    }

    private void loadPictures() {
        // The list may come back null or empty; setCurrentPicture and the callers check for that.
        pictureList = pictureManager.getSortedCards();
    }

    /**
     * Clamps an out-of-range index to 0 (with 3 cards, a request for 5 gives 0), then stores index
     * and key locally and in the controller. A null or empty list leaves currentIndex and
     * currentUrl unchanged.
     */
    private void setCurrentPicture(int requestViewIndex) {
        if (pictureList == null) {
            return;
        }
        if (pictureList.size() == 0) {
            return;
        }
        if (requestViewIndex < 0 || requestViewIndex >= pictureList.size()) {
            requestViewIndex = 0;
        }

        currentIndex = requestViewIndex;
        currentUrl = ((CardItem) pictureList.get(currentIndex)).key;
        pictureManager.setLastRequest(currentIndex, currentUrl);
    }

    private void showPage(int index) {
        pager.setCurrentItem(index);
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    /**
     * Records the new card, moves the tab highlight without animation, moves the indicator and
     * loads the page's local data; a position outside pageViews falls back to page 0.
     */
    @Override
    public void onPageSelected(int currentIndex2) {
        String tag = " onPageSelected  position = " + currentIndex2;
        setCurrentPicture(currentIndex2);
        tabContainer.setSelectedTab(currentIndex2, false);
        pageIndicator.setCurrentItem(currentIndex2);
        if (currentIndex2 >= 0 && currentIndex2 < pageViews.size()) {
            PullToRefreshViewContainer freshpage =
                    (PullToRefreshViewContainer) pageViews.get(currentIndex2);
            freshpage.loadLocalData();
        } else {
            PullToRefreshViewContainer freshpage = (PullToRefreshViewContainer) pageViews.get(0);
            freshpage.loadLocalData();
        }
    }

    /**
     * A tab click only moves the pager; onPageSelected then does the rest of the bookkeeping.
     */
    @Override
    public void onTabClick(int position) {
        showPage(position);
    }

    /**
     * Rebuilds the screen after the card list changed and picks the page to reopen: the last card
     * when islast is true, else the card whose key equals the previous currentUrl, else the first
     * card. With keys a, b, c and previous key b the index is 1; if b has been removed it is 0.
     */
    @Override
    public void onSelectionChanged(boolean islast) {
        dataLoaded = true;

        // Captured first, because setCurrentPicture below overwrites currentUrl.
        String lastUrl = currentUrl;
        // A fresh setContentView discards the old tabs and pages, so initViews and initPager build
        // them again for the new list.
        setContentView(R.layout.share_shike_picture_activity);
        loadPictures();
        if (pictureList == null || pictureList.size() == 0) {
            this.finish();
            return;
        }
        // 恢复ViewPager的状态
        int newIndex = 0;
        if (islast) {
            newIndex = pictureList.size() - 1;
        } else {
            boolean isMoved = true;
            int _pageIndex = -1;
            for (int j = 0; j < pictureList.size(); j++) {
                CardItem addpic = (CardItem) pictureList.get(j);
                if (!addpic.key.equals(lastUrl)) {
                    continue;
                }
                _pageIndex = j;
                isMoved = false;
                break;
            }
            if (isMoved) {
                newIndex = 0;
            } else {
                newIndex = _pageIndex;
            }
        }
        setCurrentPicture(newIndex);
        initViews();
        initPager();
    }

    /**
     * Any of the three close controls finishes the activity; retry refreshes only the current
     * page, and other views are ignored.
     */
    @Override
    public void onClick(View v) {
        if (v == null) {
            return;
        }

        if (v.equals(cancelAddView) || v.equals(selectionCancel) || v.equals(cancelSelView)) {
            this.finish();
        } else if (v.equals(retryButton)) {
            if (currentIndex >= 0 && currentIndex < pageViews.size()) {
                ((PullToRefreshViewContainer) pageViews.get(currentIndex)).refreshOnResume();
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Rebuilds everything at the current index, because PictureTab chooses its size and text
        // position from the orientation when its title is set.
        initContent(currentIndex);

        // A dialog that is still showing has its window resized to the new configuration.
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.applyWindowSize();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        pictureManager.setCheckType(2);
    }

    @Override
    protected void onDestroy() {
        // The controller's pictures are saved and its check counters reset before the reference is
        // dropped; super.onDestroy runs last.
        pictureManager.saveStorePics();
        pictureManager.resetCheckTimes();
        pictureManager = null;
        super.onDestroy();
    }
}
