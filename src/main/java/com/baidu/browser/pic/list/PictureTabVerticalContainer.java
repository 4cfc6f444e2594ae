/*
 * Vertically scrolling tab column: a ScrollView holding a root LinearLayout that wraps a vertical
 * LinearLayout of PictureTab children. A click is mapped to its child index, passed to the
 * listener, and then the tab is selected here as well. setSelectedTab unmarks every tab, marks the
 * chosen one and scrolls just enough to bring it inside the view's measured height. Tab edges come
 * from summing the laid-out heights of the children before the tab.
 */
package com.baidu.browser.pic.list;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.List;

import unnamed.OnTabClickListener;
import unnamed.PictureTabView;

public class PictureTabVerticalContainer extends ScrollView
        implements View.OnClickListener, PictureTabView {
    private OnTabClickListener tabClickListener = null;
    private LinearLayout rootLayout = null;
    private LinearLayout tabLayout = null;
    private List tabs = new ArrayList();
    private int tabCount = 0;

    public PictureTabVerticalContainer(final Context context) {
        super(context);
        initLayout();
    }

    public PictureTabVerticalContainer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initLayout();
    }

    public PictureTabVerticalContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout();
    }

    /**
     * Bottom edge of a tab as the sum of heights from child 0 through tabIndex; an out-of-range
     * index gives 0. With three 70-pixel tabs, tab 2 ends at 210 and starts at 140.
     */
    private int getTabEnd(int tabIndex) {
        int nBefore = 0;
        int nCount = tabLayout.getChildCount();
        if (tabIndex < 0 || tabIndex >= nCount) {
            return nBefore;
        }
        for (int nIndex = 0; nIndex <= tabIndex; ++nIndex) {
            if (nIndex < nCount) {
                nBefore += tabLayout.getChildAt(nIndex).getHeight();
            }
        }
        return nBefore;
    }

    /**
     * Top edge of a tab as the sum of heights before it; an out-of-range index gives 0.
     */
    private int getTabStart(int tabIndex) {
        int nBefore = 0;
        int nCount = tabLayout.getChildCount();
        if (tabIndex < 0 || tabIndex >= nCount) {
            return nBefore;
        }
        for (int nIndex = 0; nIndex < tabIndex; ++nIndex) {
            nBefore += tabLayout.getChildAt(nIndex).getHeight();
        }
        return nBefore;
    }

    @Override
    public final void addTab(PictureTab tab) {
        tab.setOnClickListener(this);
        tabLayout.addView(tab);
    }

    /**
     * A ScrollView takes a single child, so the tab column is wrapped in rootLayout.
     */
    private void initLayout() {
        rootLayout = new LinearLayout(getContext());
        rootLayout.setOrientation(LinearLayout.VERTICAL);

        tabLayout = new LinearLayout(getContext());
        tabLayout.setOrientation(LinearLayout.VERTICAL);

        rootLayout.addView(tabLayout);

        addView(rootLayout);
    }

    @Override
    public void onClick(View v) {
        // An unmatched view falls back to index 0. Unlike the horizontal strip, the tab is
        // selected here even when a listener exists, and afterwards its pressed flag is cleared
        // because PictureTab.setPressed only stores a flag.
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
        }
        setSelectedTab(index, true);
        ((PictureTab) tabLayout.getChildAt(index)).setPressed(false);
    }

    @Override
    public void setOnTabClickListener(OnTabClickListener tabClickListener) {
        this.tabClickListener = tabClickListener;
    }

    @Override
    public void setSelectedTab(int index, boolean smoothScroll) {

        // Out-of-range indexes are ignored; every tab is unmarked before the chosen one is marked,
        // so no stale selection survives.
        int nCount = tabLayout.getChildCount();
        if (index < 0 || index >= nCount) {
            return;
        }

        for (int ix = 0; ix < tabLayout.getChildCount(); ix++) {
            ((PictureTab) tabLayout.getChildAt(ix)).setSelected(false);
        }
        ((PictureTab) tabLayout.getChildAt(index)).setSelected(true);

        int offsetMin = getScrollY();
        // Example: scrollY 0 and height 300 give a bottom limit of 300; a tab ending at 350
        // scrolls down by 50. With scrollY 200, a tab starting at 140 scrolls up by 60.
        int offsetMax = getMeasuredHeight() + offsetMin;
        if (offsetMax < getTabEnd(index)) {
            int gap = getTabEnd(index) - offsetMax;
            if (smoothScroll) {
                smoothScrollBy(0, gap);
            } else {
                scrollBy(0, gap);
            }
        } else if (offsetMin > getTabStart(index)) {
            int gap = offsetMin - getTabStart(index);
            if (smoothScroll) {
                smoothScrollBy(0, -gap);
            } else {
                scrollBy(0, -gap);
            }
        }
    }

    public void setTabCount(int tabCount) {
        this.tabCount = tabCount;
    }
}
