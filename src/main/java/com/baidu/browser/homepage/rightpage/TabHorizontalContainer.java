/*
 * A horizontal LinearLayout that holds PictureTab children and tracks which one is selected.
 * addTab makes this container the click handler of each tab, so a tap arrives in onClick. onClick
 * finds the tab's child index and either passes that index to the registered OnTabClickListener
 * or, when none is set, selects it directly. setSelectedTab moves the old selection into
 * previousTab before storing the new one, then unselects the previous child and selects the new
 * one.
 */
package com.baidu.browser.homepage.rightpage;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.baidu.browser.pic.list.PictureTab;
import com.baidu.global.util.ScreenUtil;

import unnamed.OnTabClickListener;
import unnamed.PictureTabView;

/**
 * 水平的tab
 * @see LinearLayout
 */
public class TabHorizontalContainer extends LinearLayout implements PictureTabView, View.OnClickListener {
    /**
     * tab click listener.
     */
    private OnTabClickListener tabClickListener = null;
    /**
     * tab的个数.
     */
    private int tabCount = 0;
    /**
     * 上一个被选中tab.
     */
    private int previousTab = 0;
    /**
     * 当前被选中的tab.
     */
    private int selectedTab = 0;

    /**
     * 构造函数.
     * @param context 上下文
     */
    public TabHorizontalContainer(final Context context) {
        super(context);
    }

    /**
     * 构造函数.
     * @param context 上下文
     * @param attrs 属性
     */
    public TabHorizontalContainer(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 构造函数.
     * @param context 上下文
     * @param attrs 属性
     * @param defStyle 样式
     */
    public TabHorizontalContainer(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public final void addTab(final PictureTab tab) {
        // Routing every added tab's clicks here is what lets onClick map a tab back to its child
        // index.
        tab.setOnClickListener(this);
        addView(tab);
    }

    @Override
    public void onClick(final View v) {
        // Stays 0 when the clicked view is not found among the children, so such a click is
        // treated as the first tab.
        int selidx = 0;
        for (int i = 0; i < getChildCount(); i++) {
            // Every child is cast to PictureTab, so only PictureTab views may be added to this
            // container.
            PictureTab tab = (PictureTab) getChildAt(i);
            if (tab.equals(v)) {
                selidx = i;
                break;
            }
        }

        // With a listener set, the listener decides what to do with the index; the container does
        // not change its own selection.
        if (tabClickListener != null) {
            tabClickListener.onTabClick(selidx);
        } else {
            setSelectedTab(selidx, true);
        }

        PictureTab temp = (PictureTab) getChildAt(selidx);
        temp.setPressed(false);
    }

    @Override
    public void setOnTabClickListener(final OnTabClickListener l) {
        tabClickListener = l;
    }

    /**
     * 选中指定位置的tab.
     * @param index int
     * @param animate boolean
     */
    @Override
    public void setSelectedTab(final int index, final boolean animate) {
        // Both fields change before the range check. For example, with tab 2 selected,
        // setSelectedTab(0, true) sets previousTab to 2 and selectedTab to 0, then unselects child
        // 2 and selects child 0.
        previousTab = selectedTab;
        selectedTab = index;

        // An index outside the children updates only the two fields and touches no child view.
        if (index >= 0 && index < getChildCount()) {
            PictureTab tab = (PictureTab) getChildAt(previousTab);
            tab.setSelected(false);

            PictureTab selectedtab = (PictureTab) getChildAt(index);
            selectedtab.setSelected(true);

            // 这些值目前没有被使用
            getScrollX();
            ScreenUtil.getScreenWidth(getContext());
            getContext().getResources().getDimensionPixelSize(2131362013);
        }
    }

    /**
     * 设置个数.
     * @param count int
     */
    public void setTabCount(final int count) {
        tabCount = count;
    }
}
