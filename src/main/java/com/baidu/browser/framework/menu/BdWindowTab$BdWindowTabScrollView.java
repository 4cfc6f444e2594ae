package com.baidu.browser.framework.menu;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.view.View;
import android.widget.HorizontalScrollView;

import unnamed.ConfigManager;

/**
 * Horizontal scroller holding one BdTabScrollContent. It consumes window.scrollX during layout.
 */
public class BdWindowTab$BdWindowTabScrollView extends HorizontalScrollView {
    private BdWindowTab$BdTabScrollContent content;

    final BdWindowTab window;

    public BdWindowTab$BdWindowTabScrollView(BdWindowTab window, Context context) {
        super(context);
        this.window = window;
        setWillNotDraw(false);
        // setOverScrollMode exists from API 9.
        if (Build.VERSION.SDK_INT >= 9) {
            setOverScrollMode(View.OVER_SCROLL_NEVER);
        }
        setHorizontalScrollBarEnabled(false);
        if (Build.VERSION.SDK_INT >= 11) {
            BdWindowTab.enableSoftwareLayer(this);
        }

        content = new BdWindowTab$BdTabScrollContent(window, getContext());
        addView(content);
    }

    public final void populateTabs() {
        content.populateTabs();
    }

    public final void refreshTab(int index) {
        content.refreshTab(index);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {

        int bottomTabHeight = getMeasuredHeight() - content.getMeasuredHeight();

        // The content is laid out half a separator width wider than measured, e.g. an 18 px
        // separator adds 9 px to the scroll range.
        content.layout(0, bottomTabHeight, content.getMeasuredWidth() + (window.separatorWidth >> 1), bottomTabHeight + content.getMeasuredHeight());

        // scrollX is used once: above 0 scrolls with animation, 0 jumps, and -1 leaves the
        // position alone.
        if (window.scrollX > 0) {
            smoothScrollTo(window.scrollX, 0);
            window.scrollX = -1;
        } else if (window.scrollX == 0) {
            scrollTo(window.scrollX, 0);
            window.scrollX = -1;
        }

        if (window.hasDeleteItem) {
            window.hasDeleteItem = false;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int tabMaxHeight = ConfigManager.tabBarHeight;

        // The content ignores this spec and sizes itself from its tab count.
        content.measure(0, 0);
        // Height is fixed to ConfigManager.tabBarHeight.
        this.setMeasuredDimension(width, tabMaxHeight);
    }

    public void setDefaultIcon(int index) {
        content.setDefaultIcon(index);
    }

    public void setIcon(Bitmap b, int index) {
        content.setIcon(b, index);
    }

    public void setTitle(String title, int index) {
        content.setTitle(title, index);
    }
}
