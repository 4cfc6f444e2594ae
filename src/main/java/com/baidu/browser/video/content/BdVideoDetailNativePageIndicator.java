/*
 * Shows one tab per page of a bound ViewPager in a horizontal scrolling row and keeps the selected
 * tab and the pager's current page in step. setViewPager makes this view the pager's page-change
 * listener and builds the tabs from the adapter's page titles. Swipes arrive through
 * onPageSelected, and both paths end in setCurrentItem, which moves the pager, marks the matching
 * tab and posts a TabScrollTask to scroll it into view. The pending scroll task is shared with the
 * window attach and detach callbacks, which re-post or cancel it. Page-change events are also
 * passed on to an optional outside listener.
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

import unnamed.PageIndicatorClickListener;
import unnamed.TabScrollTask;

public class BdVideoDetailNativePageIndicator extends HorizontalScrollView implements ViewPager.OnPageChangeListener {


    /**
     * 空标签.
     */
    private static final CharSequence emptyTitle = "";

    /**
     * 选项卡容器.
     */
    private final LinearLayout tabContainer;

    /**
     * 事件监听.
     */
    private ViewPager.OnPageChangeListener pageChangeListener;

    /**
     * 视图页面.
     */
    private ViewPager viewPager;

    /**
     * 当前索引.
     */
    private int currentIndex;

    /**
     * 滚动任务.
     */
    private Runnable scrollTask;

    /**
     * 单击事件监听.
     */
    private final View.OnClickListener tabClickListener = new PageIndicatorClickListener(this);

    public BdVideoDetailNativePageIndicator(Context context) {

        // Passes null attributes so both constructors share one setup path.
        this(context, null);
    }

    public BdVideoDetailNativePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);

        // 禁用滚动条
        this.setHorizontalScrollBarEnabled(false);

        // 添加容器布局
        tabContainer = new LinearLayout(context);
        // The container's width wraps its tabs, so the row can grow wider than this view and
        // scroll horizontally.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        this.addView(tabContainer, params);
    }


    /**
     * Static accessor that lets other classes reach the bound pager; it returns null until
     * setViewPager has run.
     */
    public static ViewPager getViewPager(BdVideoDetailNativePageIndicator tabPageIndicator) {
        return tabPageIndicator.viewPager;
    }

    /**
     * Rebuilds every tab from scratch, so it needs a pager that is already bound and has an
     * adapter.
     */
    private void populateTabs() {
        tabContainer.removeAllViews();
        PagerAdapter adapter = viewPager.getAdapter();
        int count = adapter.getCount();
        // 添加标签文字
        for (int i = 0; i < count; ++i) {
            // A page with no title still gets a tab, showing the empty label.
            CharSequence title = adapter.getPageTitle(i);
            if (title == null) {
                title = emptyTitle;
            }

            // 解析布局添加到HScrollView中
            LayoutInflater inflater = LayoutInflater.from(getContext());
            // The inflated root is cast straight to BdPageIndicatorItem, so the layout's root must
            // be that class.
            BdPageIndicatorItem tabItem = (BdPageIndicatorItem) inflater.inflate(2130903088, null);
            View clickableView = tabItem.findViewById(R.id.bd_video_page_indicator_item_title);
            if (clickableView != null) {
                clickableView.setOnClickListener(tabClickListener);
                // All tabs share one click listener, and the tag holding position i is the only
                // per-tab value attached to the clicked view.
                clickableView.setTag(i);
            }
            tabItem.setTitle(title);
            // Weight 1 splits any spare width evenly among the tabs when fillViewport stretches
            // the container (see onMeasure).
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.MATCH_PARENT, 1);
            tabContainer.addView(tabItem, params);
        }

        // 在视图发生变化时可能会不存在当前页的情况
        if (currentIndex > count) {
            currentIndex = count - 1;
        }
        // Reapplies the selection to the freshly built tabs and syncs the pager again.
        setCurrentItem(currentIndex);
        requestLayout();
    }

    /**
     * 清除滚动任务.
     */
    public static Runnable clearScrollTask(BdVideoDetailNativePageIndicator tabPageIndicator) {
        // Drops the reference without removing any posted callback; the return value is always
        // null.
        tabPageIndicator.scrollTask = null;
        return null;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Re-posts a scroll that was cancelled on detach, so a selection made while detached still
        // scrolls once the view is shown.
        if (scrollTask != null) {
            post(scrollTask);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (scrollTask != null) {
            // Cancels the pending scroll so it does not run while the view is off the window.
            removeCallbacks(scrollTask);
        }
    }


    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // An exact width turns fillViewport on, so a short row of tabs is stretched to fill the
        // view.
        final boolean lockedExpanded = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY;

        setFillViewport(lockedExpanded);
        final int oldWidth = getMeasuredWidth();
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        final int newWidth = getMeasuredWidth();
        // A changed width moves the tab positions, so the current tab is selected again to re-run
        // the scroll.
        if (lockedExpanded && oldWidth != newWidth && viewPager != null) {
            // 重新定位到当前标签
            setCurrentItem(currentIndex);
        }
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

        // Scroll-state events are only forwarded; the tabs do not react to them.
        if (pageChangeListener != null) {
            pageChangeListener.onPageScrollStateChanged(arg0);
        }
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

        if (pageChangeListener != null) {
            pageChangeListener.onPageScrolled(arg0, arg1, arg2);
        }
    }

    @Override
    public void onPageSelected(int arg0) {
        // The tabs are updated before the outside listener is told, so that listener already sees
        // the new selection.
        setCurrentItem(arg0);

        if (pageChangeListener != null) {
            pageChangeListener.onPageSelected(arg0);
        }
    }

    /**
     * 设置当前页.
     */
    @SuppressWarnings("unused")
    public void setCurrentItem(int index) {

        // 同步视图页面的当前页
        if (viewPager == null) {
            // With no pager bound, the exception is only printed and the method carries on.
            try {
                throw new IllegalStateException("ViewPager has not been bound.");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        currentIndex = index;
        // When the pager's page changes it calls onPageSelected, which re-enters this method with
        // the same index; by then the pager is already at that page.
        viewPager.setCurrentItem(index);

        int tabCount = tabContainer.getChildCount();
        for (int i = 0; i < tabCount; i++) {
            BdPageIndicatorItem child = (BdPageIndicatorItem) tabContainer.getChildAt(i);
            // Exactly one tab is marked when index is in range. An out-of-range index marks none
            // and posts no scroll.
            final boolean isSelected = (i == index);
            child.setSelected(isSelected);
            if (isSelected) {
                // 滚动到选中的选项卡
                View tabContainer = this.tabContainer.getChildAt(index);
                if (scrollTask != null) {
                    // Only the latest selection's scroll may run, so an earlier pending one is
                    // dropped first.
                    removeCallbacks(scrollTask);
                }
                scrollTask = new TabScrollTask(this, tabContainer);
                post(scrollTask);
            }
        }
    }

    /**
     * 设置为白天模式.
     */
    @SuppressWarnings("unused")
    public void setDayMode() {
        // Day mode and night mode store no flag here; both only rebuild the tabs.
        populateTabs();
    }

    /**
     * 设置为夜间模式.
     */
    @SuppressWarnings("unused")
    public void setNightMode() {
        populateTabs();
    }

    /**
     * 页面切换监听.
     */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        pageChangeListener = listener;
    }

    /**
     * 绑定视图页面.
     */
    public void setViewPager(ViewPager view) {
        // 绑定的页面发生变化时才处理
        if (this.viewPager != view) {
            // The old pager is unhooked so its page changes no longer drive this indicator.
            if (this.viewPager != null) {
                this.viewPager.setOnPageChangeListener(null);
            }
            final PagerAdapter adapter = view.getAdapter();
            // A missing adapter is only logged, and binding continues.
            if (adapter == null) {
                try {
                    throw new IllegalStateException("ViewPager does not have adapter instance.");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            this.viewPager = view;
            // This replaces any listener already on the pager; other code should use this class's
            // setOnPageChangeListener to get page events.
            view.setOnPageChangeListener(this);
            populateTabs();
        }
    }

    /**
     * 绑定视图页面.
     */
    public void setViewPager(ViewPager view, int initialPosition) {
        // If the same pager is bound again, the tabs are not rebuilt, but the page still moves to
        // initialPosition.
        setViewPager(view);
        setCurrentItem(initialPosition);
    }

}
