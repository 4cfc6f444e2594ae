/*
 * Shows a horizontally scrolling row of tabs, one per page of a bound ViewPager, and keeps the
 * highlighted tab in step with the pager. setViewPager makes this view the pager's page-change
 * listener and builds the tabs from the adapter's titles. Page selections then flow into
 * setCurrentItem, which marks the matching tab and posts a task that scrolls it into view. Every
 * pager callback is also passed on to an optional outside listener. A pager must be bound before
 * tabs are built or an item is selected.
 */
package com.baidu.browser.video.detailnative;

import com.baidu.browserhd.inter.R;
import android.content.Context;
import android.content.res.Configuration;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.baidu.browser.video.content.BdPageIndicatorItem;

import unnamed.PageIndicatorClickListener;
import unnamed.ScrollToViewRunnable;
import unnamed.NightModeManager;

public class BdVideoDetailNativePageIndicator extends HorizontalScrollView implements ViewPager.OnPageChangeListener {
    
    /**
     * Used as the title when the adapter returns null for a page.
     */
    private static final CharSequence EMPTY_TITLE = "";
    
    /**
     * One listener shared by every tab's button; each button carries its page index as its tag,
     * set in refreshItems.
     */
    private final View.OnClickListener itemClickListener = new PageIndicatorClickListener(this);
    
    /**
     * The scroll view's only child; it holds one tab per page.
     */
    private final LinearLayout itemContainer;

    /**
     * Index last passed to setCurrentItem; it is applied again after the tabs are rebuilt or the
     * width changes.
     */
    private int currentItem;

    /**
     * Receives each pager callback after this view handles it, because setViewPager installs this
     * view as the pager's listener.
     */
    private ViewPager.OnPageChangeListener pageChangeListener;

    /**
     * Pending task that scrolls the selected tab into view; the field is kept so the task can be
     * cancelled or posted again across detach and attach.
     */
    private Runnable scrollRunnable;

    private ViewPager viewPager;
    
    public BdVideoDetailNativePageIndicator(Context context) {
        this(context, null);
    }

    public BdVideoDetailNativePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        // The scroll view holds a single child, so tabs go into this row rather than into the
        // scroll view itself.
        itemContainer = new LinearLayout(context);
        addView(itemContainer, new ViewGroup.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
    }

    // Static accessors for helper classes outside this class.
    public static ViewPager getViewPager(BdVideoDetailNativePageIndicator indicator) {
        return indicator.viewPager;
    }

    public static Runnable clearScrollRunnable(BdVideoDetailNativePageIndicator indicator) {
        indicator.scrollRunnable = null;
        return null;
    }

    /**
     * Rebuilds all tabs from the bound pager's adapter, so setViewPager must have run first. Each
     * tab gets its title, its index as the click tag, and day or night styling from the global
     * night-mode flag.
     */
    private void refreshItems() {
        itemContainer.removeAllViews();
        PagerAdapter adapter = viewPager.getAdapter();
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            CharSequence title = adapter.getPageTitle(i);
            if (title == null) {
                title = EMPTY_TITLE;
            }
            
            BdPageIndicatorItem item = (BdPageIndicatorItem) LayoutInflater.from(getContext()).inflate(
                    R.layout.bd_detailnative_page_indicator_item, null);
            View clickView = item.findViewById(R.id.page_indicator_item_btn);
            if (clickView != null) {
                clickView.setOnClickListener(this.itemClickListener);
                clickView.setTag(Integer.valueOf(i));
            }
            item.setTitle(title);
            NightModeManager.getInstance();
            if (NightModeManager.isNightMode()) {
                item.setNightMode();
            } else {
                item.setDayMode(2131296593);
            }
            // A zero width with weight 1 makes the tabs share the row equally; with four pages,
            // each tab takes a quarter of the row width.
            itemContainer.addView(item, new LinearLayout.LayoutParams(0, LayoutParams.FILL_PARENT, 1.0f));
        }
        if (this.currentItem > count) {
            // If we had an active view index which is out of bounds, reset it to the last item.
            this.currentItem = count - 1;
        }
        // Now lets ensure that we notify the views that the count has changed.
        setCurrentItem(this.currentItem);
        requestLayout();
    }

    /**
     * Posts again a scroll that was cancelled on detach, so the selected tab is scrolled into view
     * once the view is attached again.
     */
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (this.scrollRunnable != null) {
            post(this.scrollRunnable);
        }
    }

    /**
     * Rebuilds the tabs before passing the change on, so they are inflated again for the new
     * configuration.
     */
    protected void onConfigurationChanged(Configuration newConfig) {
        refreshItems();
        super.onConfigurationChanged(newConfig);
    }

    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (this.scrollRunnable != null) {
            removeCallbacks(this.scrollRunnable);
        }
    }

    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Viewport filling is turned on only for one width measure mode, compared by its raw
        // value.
        boolean fillViewport = MeasureSpec.getMode(widthMeasureSpec) == 1073741824;
        setFillViewport(fillViewport);
        // Now lets super the measurement.
        int beforeWidth = getMeasuredWidth();
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int afterWidth = getMeasuredWidth();
        // A changed width moves the tabs, so the selected one is scrolled into view again.
        if (fillViewport && beforeWidth != afterWidth) {
            setCurrentItem(this.currentItem);
        }
    }

    public void onPageScrollStateChanged(int state) {
        if (this.pageChangeListener != null) {
            this.pageChangeListener.onPageScrollStateChanged(state);
        }
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (this.pageChangeListener != null) {
            this.pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    /**
     * Updates the highlight before forwarding, so an outside listener already sees the tab
     * selected.
     */
    public void onPageSelected(int position) {
        setCurrentItem(position);
        if (this.pageChangeListener != null) {
            this.pageChangeListener.onPageSelected(position);
        }
    }

    /**
     * Throws IllegalStateException when no pager is bound. Selects the page on the pager,
     * highlights the tab whose position equals item and clears the others. An index with no
     * matching tab leaves every tab unselected and posts no scroll.
     */
    public void setCurrentItem(int item) {
        if (this.viewPager == null) {
            throw new IllegalStateException("ViewPager has not been bound.");
        }
        this.currentItem = item;
        this.viewPager.setCurrentItem(item);
        int tabCount = itemContainer.getChildCount();
        for (int i = 0; i < tabCount; i++) {
            BdPageIndicatorItem child = (BdPageIndicatorItem) itemContainer.getChildAt(i);
            boolean isSelected = i == item;
            child.setSelected(isSelected);
            if (isSelected) {
                View selectedChild = itemContainer.getChildAt(item);
                // Cancels any earlier scroll task, so only the scroll for the latest selection
                // runs.
                if (this.scrollRunnable != null) {
                    removeCallbacks(this.scrollRunnable);
                }
                this.scrollRunnable = new ScrollToViewRunnable(this, selectedChild);
                post(this.scrollRunnable);
            }
        }
    }
    
    /**
     * Sets the background and rebuilds every tab so each one picks up the current night-mode
     * state.
     */
    public void setDayMode() {
        setBackgroundResource(R.drawable.video_detail_pageindicator_bg);
        refreshItems();
    }

    public void setNightMode() {
        setBackgroundResource(R.drawable.video_detail_pageindicator_bg_night);
        refreshItems();
    }
    
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.pageChangeListener = listener;
    }

    /**
     * Binding the same pager again does nothing. The old pager loses its listener, and the new
     * pager must have an adapter or IllegalStateException is thrown. The tabs are then rebuilt
     * from that adapter.
     */
    public void setViewPager(ViewPager view) {
        if (this.viewPager == view) {
            return;
        }
        if (this.viewPager != null) {
            this.viewPager.setOnPageChangeListener(null);
        }
        if (view.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        this.viewPager = view;
        view.setOnPageChangeListener(this);
        refreshItems();
    }

    /**
     * Binds first, because setCurrentItem throws when no pager is bound, then selects the start
     * page.
     */
    public void setViewPager(ViewPager view, int initialPosition) {
        setViewPager(view);
        setCurrentItem(initialPosition);
    }
}
