/*
 * A subclass of the underline indicator that always draws the mark as a horizontal band under the
 * current tab, ignoring orientation and scroll offset. It checks the page against a count supplied
 * through setCount instead of the ViewPager adapter, and its setCurrentItem only stores the page
 * and redraws without touching any ViewPager.
 */
package com.baidu.browser.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

public class BdLandUnderlinePageIndicator extends UnderlinePageIndicator {

    //
    // construct
    //

    public BdLandUnderlinePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BdLandUnderlinePageIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    //
    // declare
    //

    private int pageCount = 0;

    //
    // override
    //

    @Override
    protected void onDraw(Canvas canvas) {

        // A page past the last one snaps back to the last page and skips this frame; the redraw
        // requested by setCurrentItem draws it. A count of zero, the value until setCount is
        // called, turns this check off.
        if (currentPage >= pageCount && pageCount != 0) {
            setCurrentItem(pageCount - 1);
            return;
        }

        int scrollX = 0;
        if (tabContainer != null) {
            scrollX = ((View) tabContainer).getScrollX();
        }
        int paddingLeft = getPaddingLeft();

        float left = 0;
        float right = 0;
        if (tabArray != null) {

            int width = 0;
            // Summing the widths of tabs 0 through currentPage gives the band's right edge. For
            // example, tabs 100, 80 and 120 wide with currentPage 1 give width 180, so right is
            // 180 + paddingLeft - scrollX and left is 80 less. tabArray must hold at least
            // currentPage + 1 TextViews.
            for (int i=0; i<=currentPage; i++) {
                width = width + ((TextView)tabArray.get(i)).getWidth();
            }
            int itemWidth = ((TextView)tabArray.get(currentPage)).getWidth();

            right = width + paddingLeft - scrollX;
            left = right - itemWidth;
        }
        float top = getPaddingTop();
        float bottom = getHeight() - getPaddingBottom();

        String msg = "left " + left + ", top " + top;

        canvas.drawRect(left, top, right, bottom, paint);
    }

    @Override
    public void setCurrentItem(int currentItem) {
        // Unlike the parent version, this needs no bound ViewPager and does not move one.
        currentPage = currentItem;
        invalidate();
    }

    //
    // interface
    //

    public void setCount(int count) {
        // Only stored; no redraw is requested.
        pageCount = count;
    }
}
