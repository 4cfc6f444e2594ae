/*
 * Adds reporting to an external BdIndicator on top of the pager: after each measure and each
 * scroll change it passes the current scrollX and the full width of all pages, which is the page
 * width times the child count. It keeps its own page and total widths because the parent's are
 * private. setIndicator can be called at any time, and nothing is reported while the indicator is
 * null.
 */
package com.baidu.browser.homepage;

import android.content.Context;
import android.view.View;

import com.baidu.browser.framework.ui.BdIndicator;

public class BdHomeIndicatorGallery extends BdHomeGallery {
    private int totalWidth;
    private int pageWidth;
    private BdIndicator indicator;

    public BdHomeIndicatorGallery(Context context) {
        super(context);
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        this.totalWidth = View.MeasureSpec.getSize(widthMeasureSpec) * getChildCount();
        this.pageWidth = View.MeasureSpec.getSize(widthMeasureSpec);
        if (this.indicator != null) {
            this.indicator.setOffset(getScrollX(), this.totalWidth);
        }
    }

    public void setIndicator(BdIndicator indicator) {
        this.indicator = indicator;
    }

    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        if (this.indicator != null) {
            this.indicator.setOffset(getScrollX(), this.totalWidth);
        }
    }
}
