/*
 * Shows a swipeable screen of video categories, where each record in the sorted list from the
 * shared StoreVideoManager becomes both a tab and a pull-to-refresh page in a ViewPager. onCreate
 * works out a starting index from the intent extras, then initLayout runs selectCategory,
 * initViews and initPages in that order, because the pages and indicator are handed the tabs and
 * tab container that initViews creates. Tab clicks and page swipes both go through selectCategory,
 * which keeps currentIndex and currentCategoryUrl in step with the manager's source. Configuration
 * changes and selection callbacks rebuild the whole layout from the same list.
 */
package com.baidu.browser.video.list;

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
import com.baidu.browser.pic.list.PictureTab;
import com.baidu.browser.pic.list.PullToRefreshViewContainer;
import com.selretro.library.views.StaggeredLoadingView;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppSettings;
import unnamed.ContainerPagerAdapter;
import unnamed.OnTabClickListener;
import unnamed.PictureTabView;
import unnamed.SelectTabRunnable;
import unnamed.SelectionCallback;
import unnamed.VideoRecord;
import unnamed.StoreVideoManager;

public class BdVideoListActivity extends BdActivity implements ViewPager.OnPageChangeListener, View.OnClickListener, OnTabClickListener, SelectionCallback {
    /**
     * Sorted VideoRecord list from the manager; its order fixes the positions of tabs, pages and
     * indices, so tab i, page i and category i all refer to the same record.
     */
    private List categories;
    private List pageViews;
    private PictureTabView tabContainer;
    private ImageView backButton;
    private ImageView closeButton;
    private ImageView refreshButton;
    private String currentCategoryUrl;
    private ArrayList tabs;
    private ViewPager viewPager;
    private ContainerPagerAdapter pagerAdapter;
    private UnderlinePageIndicator tabIndicator;
    private TextView titleView;

    private StoreVideoManager dataManager = null;
    /**
     * Position of the selected category, reused by every rebuild; selectCategory and initPages
     * clamp it to 0 when it falls outside the list.
     */
    private int currentIndex = 0;
    /**
     * Milliseconds that initViews waits before posting SelectTabRunnable.
     */
    private long delayMillis = 500;
    private boolean loaded = false;

    public static int getCurrentIndex(BdVideoListActivity activity) {
        return activity.currentIndex;
    }

    /**
     * Builds one inflated page per category, binding its PullToRefreshVideoView to that record's
     * id, then attaches the pages to the pager and indicator; initViews must run first because
     * tabs and tabContainer are passed to the indicator here.
     */
    private void initPages() {
        this.pageViews = new ArrayList();
        int i = 0;
        while (i < this.categories.size()) {
            PullToRefreshViewContainer report = (PullToRefreshViewContainer) LayoutInflater.from(getApplicationContext()).inflate(com.baidu.browser.video.R.layout.picturelist_layout, null);
            PullToRefreshVideoView videoView = (PullToRefreshVideoView) report.findViewById(com.baidu.browser.video.R.id.video_list_pull);
            StaggeredLoadingView staggeredLoadingView = (StaggeredLoadingView) report.findViewById(com.baidu.browser.video.R.id.loading_bar);
            VideoRecord videoItem = (VideoRecord) this.categories.get(i);
            videoView.setup(this, videoItem.id, staggeredLoadingView);
            this.pageViews.add(report);
            i += 1;
        }
        this.viewPager = (ViewPager) findViewById(com.baidu.browser.video.R.id.pager);
        getApplicationContext();
        this.pagerAdapter = new ContainerPagerAdapter(this.pageViews);
        this.viewPager.setAdapter(this.pagerAdapter);
        // The activity listens on both the pager and the indicator, so page changes from either
        // reach onPageSelected.
        this.viewPager.setOnPageChangeListener(this);
        this.tabIndicator = (UnderlinePageIndicator) findViewById(com.baidu.browser.video.R.id.indicator);
        this.tabIndicator.setFades(false);
        this.tabIndicator.setViewPager(this.viewPager);
        this.tabIndicator.setOnPageChangeListener(this);
        this.tabIndicator.setTabArray(this.tabs);
        this.tabIndicator.setTabContainer(this.tabContainer);
        // currentIndex can be stale after the playlist changes, so it is clamped to 0 before
        // indexing pageViews. An empty playlist leaves no page to show, so the screen closes.
        if (this.pageViews.isEmpty()) {
            finish();
            return;
        }
        if (this.currentIndex < 0 || this.currentIndex >= this.pageViews.size()) {
            this.currentIndex = 0;
        }
        // Only the page being shown is asked to load here; other pages load when onPageSelected
        // reaches them.
        setCurrentPage(this.currentIndex);
        PullToRefreshViewContainer currViewContainer = (PullToRefreshViewContainer) this.pageViews.get(this.currentIndex);
        currViewContainer.loadLocalData();
    }

    public static PictureTabView getTabContainer(BdVideoListActivity a) {
        return a.tabContainer;
    }

    /**
     * Wires the header buttons and adds one PictureTab per category, each tagged with its list
     * index so onTabClick receives the matching pager position.
     */
    private void initViews() {
        this.backButton = (ImageView) findViewById(com.baidu.browser.video.R.id.picturelist_back);
        this.backButton.setOnClickListener(this);
        this.closeButton = (ImageView) findViewById(com.baidu.browser.video.R.id.picturelist_close);
        this.closeButton.setOnClickListener(this);
        this.titleView = (TextView) findViewById(com.baidu.browser.video.R.id.picturelist_title);
        this.titleView.setOnClickListener(this);
        this.refreshButton = (ImageView) findViewById(com.baidu.browser.video.R.id.picturelist_replay);
        this.refreshButton.setOnClickListener(this);
        this.tabContainer = (PictureTabView) findViewById(com.baidu.browser.video.R.id.tab_container);
        this.tabContainer.setOnTabClickListener(this);
        this.tabs = new ArrayList();
        int i = 0;
        while (i < this.categories.size()) {
            PictureTab pictureTab = new PictureTab(getApplicationContext());
            pictureTab.setTitle(((VideoRecord) this.categories.get(i)).name);
            pictureTab.setIndex(i);
            this.tabContainer.addTab(pictureTab);
            this.tabs.add(pictureTab);
            i += 1;
        }
        // Tab selection is deferred by delayMillis rather than done inline after the tabs are
        // added.
        new Handler().postDelayed(new SelectTabRunnable(this), this.delayMillis);
    }

    /**
     * Clamps an out-of-range idx to 0 (idx 5 with 3 categories selects category 0) and pushes the
     * position and record id to the manager; a null or empty list leaves all state unchanged.
     */
    private void selectCategory(int idx) {
        if (this.categories != null && this.categories.size() != 0) {
            if (idx < 0 || idx >= this.categories.size()) {
                idx = 0;
            }
            this.currentIndex = idx;
            this.currentCategoryUrl = ((VideoRecord) this.categories.get(idx)).id;
            this.dataManager.setSource(idx, this.currentCategoryUrl);
        }
    }

    /**
     * setContentView must come first so initViews and initPages find freshly inflated views, and
     * selectCategory must run before initPages so currentIndex is already clamped.
     */
    private void initLayout(int index) {
        setContentView(com.baidu.browser.video.R.layout.picturelist_main);
        selectCategory(index);
        initViews();
        initPages();
    }

    private void setCurrentPage(int index) {
        this.viewPager.setCurrentItem(index);
    }

    @Override
    public final void onTabClick(int index) {
        setCurrentPage(index);
    }

    @Override
    public final void onSelectionChanged(boolean slctSingle) {
        int index = 0;
        this.loaded = true;
        // Captured before selectCategory overwrites currentCategoryUrl further down.
        String value = this.currentCategoryUrl;
        setContentView(com.baidu.browser.video.R.layout.picturelist_main);
        if (this.categories == null || this.categories.size() == 0) {
            finish();
            return;
        }
        if (slctSingle) {
            index = this.categories.size() - 1;
        } else {
            boolean flag = false;
            int i = 0;
            while (i < this.categories.size()) {
                if (((VideoRecord) this.categories.get(i)).id.equals(value)) {
                    flag = true;
                    break;
                }
                i++;
            }
            // Without this check a scan that finds nothing would leave i equal to size, past the
            // end of the list.
            if (flag) {
                index = i;
            }
        }
        selectCategory(index);
        initViews();
        initPages();
    }

    @Override
    public void onClick(View v) {
        if (v != null) {
            // Back, title and close all leave the screen; refresh acts only when currentIndex
            // points at an existing page.
            if (v.equals(this.backButton) || v.equals(this.titleView) || v.equals(this.closeButton)) {
                finish();
                return;
            }
            if (v.equals(this.refreshButton) && this.currentIndex >= 0 && this.currentIndex < this.pageViews.size()) {
                ((PullToRefreshViewContainer) this.pageViews.get(this.currentIndex)).refreshOnResume();
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The whole layout is rebuilt and currentIndex is passed back in, so the same category
        // stays selected across a rotation.
        initLayout(this.currentIndex);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.dataManager = StoreVideoManager.getInstance();
        // Manager state is reset before the sorted list is read.
        this.dataManager.resetState();
        this.categories = this.dataManager.getSortedVideos();
        Bundle extras = getIntent().getExtras();
        int index;
        // An explicit "curr_page" position wins; otherwise the "category" extra is matched against
        // record ids, and an id that is not found gives -1, which becomes 0.
        if (extras.containsKey("curr_page")) {
            index = extras.getInt("curr_page");
        } else {
            String category = extras.getString("category");
            ArrayList urls = new ArrayList<>();
            for (VideoRecord videoItem : (List<VideoRecord>) this.categories) {
                urls.add(videoItem.id);
            }
            index = urls.indexOf(category);
            if (index == -1) {
                index = 0;
            }
        }
        // 0 lets the sensor decide, otherwise the current orientation is locked
        if (AppSettings.getInstance().launchCount == 0) {
            setRequestedOrientation(-1);
        } else if (getResources().getConfiguration().orientation == 2) {
            setRequestedOrientation(0);
        } else {
            setRequestedOrientation(1);
        }
        initLayout(index);
    }

    @Override
    protected void onDestroy() {
        // The manager is a shared singleton, so its data is saved and its timestamps cleared
        // before this activity drops its reference.
        this.dataManager.saveToFile();
        this.dataManager.clearTimestamps();
        this.dataManager = null;
        super.onDestroy();
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int index) {
        String msg = " onPageSelected  position = " + index;
        selectCategory(index);
        this.tabContainer.setSelectedTab(index, false);
        this.tabIndicator.setCurrentItem(index);
        if (index < 0 || index >= this.pageViews.size()) {
            ((PullToRefreshViewContainer) this.pageViews.get(0)).loadLocalData();
            return;
        }
        PullToRefreshViewContainer currViewContainer = (PullToRefreshViewContainer) this.pageViews.get(index);
        currViewContainer.loadLocalData();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Mirrors the reset in onCreate, so returning to this screen starts from reset manager
        // state.
        this.dataManager.resetState();
    }
}
