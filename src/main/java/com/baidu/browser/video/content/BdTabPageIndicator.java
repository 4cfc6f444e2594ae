/*
 * A horizontally scrolling tab strip bound to a ViewPager. setViewPager installs this view as the
 * pager's page-change listener and builds one BdPageIndicatorItem per adapter page inside
 * tabContainer, each tagged with its page index and wired to the shared TabClickListener. Page
 * selections from the pager and setCurrentItem calls mark the matching tab selected and post a
 * ScrollToViewRunnable to bring it into view, while other pager events go on to the optional
 * pageChangeListener. setViewPager must run before setCurrentItem, setDayMode or setNightMode,
 * which all need the bound pager.
 */
package com.baidu.browser.video.content;

import com.baidu.browserhd.inter.R;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import unnamed.NightModeManager;
import unnamed.TabClickListener;
import unnamed.ScrollToViewRunnable;

public class BdTabPageIndicator extends HorizontalScrollView implements ViewPager.OnPageChangeListener {

    private static final CharSequence EMPTY_TITLE = "";
    private final LinearLayout tabContainer;
    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener pageChangeListener;
    private final TabClickListener tabClickListener = new TabClickListener(this);
    private int currentItem;
    /**
     * Pending scroll-to-selected-tab task, kept so it can be cancelled when replaced or on detach
     * and reposted on attach.
     */
    private Runnable scrollRunnable;

    public BdTabPageIndicator(Context context) {
        this(context, null);
    }

    public BdTabPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        tabContainer = new LinearLayout(context);
        // The scroll view holds only this LinearLayout; tabs go inside it at content width, so the
        // strip may be wider than the screen.
        addView(tabContainer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.FILL_PARENT));
    }

    public static ViewPager getViewPager(BdTabPageIndicator indicator) {
        return indicator.viewPager;
    }

    public static Runnable clearScrollRunnable(BdTabPageIndicator indicator) {
        indicator.scrollRunnable = null;
        return null;
    }

    public void setViewPager(ViewPager view) {
        // Rebinding the same pager does nothing; a different pager first has the old pager's
        // listener cleared so it stops driving this strip.
        if (viewPager == view) return;
        if (viewPager != null) {
            viewPager.setOnPageChangeListener(null);
        }
        final PagerAdapter adapter = view.getAdapter();
        if (adapter == null) {
            // A pager without an adapter is rejected because the tabs come from adapter.getCount()
            // and getPageTitle().
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }

        viewPager = view;
        view.setOnPageChangeListener(this);
        try {
            // Errors while building tabs are printed and swallowed, so the pager stays bound even
            // if the strip is incomplete.
            populateTabs();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void populateTabs() {
        // Both the scroll view and the container are emptied and the container re-added, so each
        // call rebuilds from scratch rather than appending.
        removeAllViews();
        tabContainer.removeAllViews();
        addView(tabContainer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.FILL_PARENT));
        final PagerAdapter adapter = viewPager.getAdapter();
        final TabClickListener listener = tabClickListener;
        int pagesCount = adapter.getCount();

        for (int i = 0; i < pagesCount; i++) {
            CharSequence title = adapter.getPageTitle(i);
            if (title == null) {
                title = EMPTY_TITLE;
            }
            // Each tab is a freshly inflated BdPageIndicatorItem, whose onFinishInflate finds the
            // text and icon children used below.
            final BdPageIndicatorItem tabView = (BdPageIndicatorItem) LayoutInflater.from(getContext()).inflate(2130903091, null);
            View innerTextView = (View) tabView.findViewById(R.id.video_tab_item_text);
            if (innerTextView != null) {
                innerTextView.setOnClickListener(listener);
                // The page index tag is how the one shared click listener tells which tab was
                // tapped.
                innerTextView.setTag(Integer.valueOf(i));
            }
            tabView.setTitle(title);
            NightModeManager.getInstance();
            // The theme is applied per tab at build time, which is why switching theme rebuilds
            // every tab.
            if (NightModeManager.isNightMode()) {
                tabView.setNightMode();
            } else {
                tabView.setDayMode();
            }
            tabContainer.addView(tabView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.FILL_PARENT));
        }
        // For example 5 pages with currentItem 7 gives 4.
        if (currentItem > pagesCount) {
            currentItem = pagesCount - 1;
        }

        // Reapplying the selection marks the right tab among the new views and re-syncs the pager.
        setCurrentItem(currentItem);
        requestLayout();

    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Reposts a pending scroll once attached, so a selection made before attachment still
        // brings its tab into view.
        if (scrollRunnable != null) {
            post(scrollRunnable);
        }
    };

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancels the pending scroll so it does not run against a detached view.
        if (scrollRunnable != null) {
            removeCallbacks(scrollRunnable);
        }
    };

    @Override
    public void onMeasure(int widthProfile, int heightProfile) {
        // An EXACTLY width fixes the strip's width; fillViewport then stretches the container to
        // that width when the tabs are narrower.
        final boolean lockedExpanded = View.MeasureSpec.getMode(widthProfile) == View.MeasureSpec.EXACTLY;
        setFillViewport(lockedExpanded);

        final int origWidth = getMeasuredWidth();
        super.onMeasure(widthProfile, heightProfile);
        final int newWidth = getMeasuredWidth();

        // When that fixed width changes, the selected tab is reselected so its scroll position is
        // worked out again.
        if (lockedExpanded && origWidth != newWidth) {
            setCurrentItem(currentItem);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (pageChangeListener != null) {
            pageChangeListener.onPageScrollStateChanged(state);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (pageChangeListener != null) {
            pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Updates the strip on swipes before the outside listener is told.
        setCurrentItem(position);
        if (pageChangeListener != null) {
            pageChangeListener.onPageSelected(position);
        }
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        // The indicator itself takes the pager's listener slot, so callers register here to still
        // receive page events.
        this.pageChangeListener = listener;
    }

    public void setDayMode() {
        setBackgroundResource(2130838091);
        // Tabs read their theme from NightModeManager, not from which of these two methods was
        // called; both need a bound pager.
        populateTabs();
    }

    public void setNightMode() {
        setBackgroundResource(2130838513);
        populateTabs();
    }

    public void setCurrentItem(int item) {
        if (viewPager == null) {
            throw new IllegalStateException("ViewPager has not been bound.");
        }
        currentItem = item;
        // Also moves the pager, so a call from code changes both the page and the highlighted tab.
        viewPager.setCurrentItem(item);
        final int tabCount = tabContainer.getChildCount();
        for (int i = 0; i < tabCount; i++) {
            final BdPageIndicatorItem child = (BdPageIndicatorItem) tabContainer.getChildAt(i);
            final boolean isSelected = (i == item);
            child.setSelected(isSelected);
            if (isSelected) {
                // Any earlier pending scroll is cancelled so only the latest selection scrolls; an
                // item outside 0 to tabCount-1 selects no tab and posts no scroll.
                final View selectedChild = tabContainer.getChildAt(item);
                if (scrollRunnable != null) {
                    removeCallbacks(scrollRunnable);
                }
                scrollRunnable = new ScrollToViewRunnable(this, selectedChild);
                post(scrollRunnable);
            }
        }
    }

    public void setViewPager(ViewPager view, int initialPosition) {
        setViewPager(view);
        // Binding must come first because setCurrentItem throws while no pager is bound.
        setCurrentItem(initialPosition);
    }
}
