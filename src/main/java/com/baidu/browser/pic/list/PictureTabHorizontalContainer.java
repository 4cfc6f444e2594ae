/*
 * Horizontally scrolling tab strip: a white horizontal LinearLayout of PictureTab children inside
 * a HorizontalScrollView. A tab click is mapped to its child index and passed to the listener, or
 * selected here when no listener is set. setSelectedTab marks the tab and scrolls just enough to
 * bring it inside the visible width, taken as the screen width minus the cardlist_auxiliary
 * dimension. Tab edges come from summing the laid-out widths of the children before the tab.
 */
package com.baidu.browser.pic.list;

import com.baidu.browserhd.inter.R;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.baidu.global.util.ScreenUtil;

import unnamed.OnTabClickListener;
import unnamed.PictureTabView;

public class PictureTabHorizontalContainer extends HorizontalScrollView
        implements View.OnClickListener, PictureTabView {
    private OnTabClickListener tabClickListener = null;
    private LinearLayout rootLayout = null;
    private LinearLayout tabLayout = null;
    private int tabCount = 0;

    /**
     * selectedTab is the only tab unmarked on the next selection; both start at 0.
     */
    private int previousTab = 0;

    private int selectedTab = 0;

    public PictureTabHorizontalContainer(final Context context) {
        super(context);
        initLayout();
    }

    public PictureTabHorizontalContainer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initLayout();
    }

    public PictureTabHorizontalContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout();
    }

    /**
     * Right edge of a tab as the sum of widths from child 0 through tabIndex; an out-of-range
     * index gives 0. With widths 100, 120 and 90, tab 1 ends at 220 and starts at 100. Widths are
     * 0 until layout has run.
     */
    private int getTabEnd(int tabIndex) {
        int nBefore = 0;
        int nCount = tabLayout.getChildCount();
        if (tabIndex < 0 || tabIndex >= nCount) {
            return nBefore;
        }
        for (int nIndex = 0; nIndex <= tabIndex; ++nIndex) {
            if (nIndex < nCount) {
                nBefore += tabLayout.getChildAt(nIndex).getWidth();
            }
        }
        return nBefore;
    }

    /**
     * Left edge of a tab as the sum of widths before it; an out-of-range index gives 0.
     */
    private int getTabStart(int tabIndex) {
        int nBefore = 0;
        int nCount = tabLayout.getChildCount();
        if (tabIndex < 0 || tabIndex >= nCount) {
            return nBefore;
        }
        for (int nIndex = 0; nIndex < tabIndex; ++nIndex) {
            nBefore += tabLayout.getChildAt(nIndex).getWidth();
        }
        return nBefore;
    }

    @Override
    public final void addTab(PictureTab tab) {
        tab.setOnClickListener(this);
        tabLayout.addView(tab);
    }

    public final void addTab(PictureTab tab, ViewGroup.LayoutParams params) {
        tab.setOnClickListener(this);
        tabLayout.addView(tab, params);
    }

    /**
     * The tab row is wrap_content wide, so it can grow past the view's width and be scrolled.
     */
    private void initLayout() {
        FrameLayout.LayoutParams scrollParams = new FrameLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        tabLayout = new LinearLayout(getContext());
        tabLayout.setBackgroundColor(Color.WHITE);
        tabLayout.setOrientation(LinearLayout.HORIZONTAL);

        addView(tabLayout, scrollParams);
    }

    @Override
    public void onClick(View v) {
        // A view that is not one of the tabs ends the loop at tabCount and falls back to index 0.
        // With a listener the listener decides the selection; the activity does so by moving the
        // pager, which calls setSelectedTab back.
        int tabCount = tabLayout.getChildCount();

        int index = 0;
        PictureTab tab = null;
        for (; index < tabCount; index++) {
            tab = (PictureTab) tabLayout.getChildAt(index);
            if (tab.equals(v)) {
                break;
            }
        }
        if (index >= tabCount) {
            index = 0;
        }

        if (tabClickListener != null) {
            tabClickListener.onTabClick(index);
        } else {
            setSelectedTab(index, true);
        }

    }

    @Override
    public void setOnTabClickListener(OnTabClickListener tabClickListener) {
        this.tabClickListener = tabClickListener;
    }

    @Override
    public void setSelectedTab(int index, boolean smoothScroll) {
        // Out-of-range indexes are ignored, and only the previously selected tab is unmarked
        // before the new one is marked.
        int nCount = tabLayout.getChildCount();
        if (index < 0 || index >= nCount) {
            return;
        }
        previousTab = selectedTab;
        selectedTab = index;
        ((PictureTab) tabLayout.getChildAt(previousTab)).setSelected(false);
        ((PictureTab) tabLayout.getChildAt(index)).setSelected(true);

        int offsetMin = getScrollX();
        // Example: scrollX 0, screen 1080 and auxiliary 80 give a right limit of 1000; a tab
        // ending at 1150 scrolls right by 150. With scrollX 300, a tab starting at 200 scrolls
        // left by 100.
        int offsetMax = ScreenUtil.getScreenWidth(this.getContext()) + offsetMin
                - this.getContext().getResources().getDimensionPixelSize(R.dimen.cardlist_auxiliary);
        if (offsetMax < getTabEnd(index)) {
            int gap = getTabEnd(index) - offsetMax;
            if (smoothScroll) {
                smoothScrollBy(gap, 0);
            } else {
                scrollBy(gap, 0);
            }
        } else if (offsetMin > getTabStart(index)) {
            int gap = offsetMin - getTabStart(index);
            if (smoothScroll) {
                smoothScrollBy(-gap, 0);
            } else {
                scrollBy(-gap, 0);
            }
        }
    }

    public void setTabCount(int tabCount) {
        this.tabCount = tabCount;
    }
}
