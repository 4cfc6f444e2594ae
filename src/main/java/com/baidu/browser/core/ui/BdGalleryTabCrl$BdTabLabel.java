package com.baidu.browser.core.ui;

import com.baidu.browserhd.inter.R;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * A horizontal row of tab buttons, each getting an equal share of the width. Divider lines are
 * drawn between them.
 */
public class BdGalleryTabCrl$BdTabLabel extends BdLinearLayout {
    private Drawable background;
    final BdGalleryTabCrl owner;

    public BdGalleryTabCrl$BdTabLabel(BdGalleryTabCrl tabControl, Context context) {
        super(context, null, 0);
        this.owner = tabControl;
        setWillNotDraw(false);
        setOrientation(0);
    }

    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int sum = 0;
        int count = getChildCount();
        int top = (int) getResources().getDimension(R.dimen.bdfactorymarket_selector_tabbar_padding_paint_ver);
        Paint paint = new Paint();
        paint.setColor(getResources().getColor(R.color.bdfmgallerytab_split_color));
        // One divider is drawn at each boundary between adjacent tabs, so count tabs get count - 1
        // lines, starting at the first tab's right edge.
        for (int i = 1; i < count; i++) {
            sum = sum + getChildAt(i - 1).getMeasuredWidth();
            canvas.drawLine((float) sum, (float) (top + 1), (float) (sum + 1), (float) getHeight(), paint);
        }
    }

    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = 0;
        int count = getChildCount();
        if (count > 0) {
            int i = 0;
            while (i < count) {
                View view = getChildAt(i);
                int w = view.getMeasuredWidth();
                // Tabs are placed left to right at their measured widths, and every tab takes the
                // owner's tab height.
                view.layout(left, 0, left + w, this.owner.tabHeight);
                left += w;
                i++;
            }
        }
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = MeasureSpec.getSize(widthMeasureSpec);
        int count = getChildCount();
        if (count > 0) {
            // The width is split evenly. The remainder is dropped, e.g. 1000 / 3 gives 333 each
            // and leaves 1 pixel unused.
            int childWidth = w / count;
            int i = 0;
            while (i < count) {
                // The flag 1073741824 is MeasureSpec.EXACTLY, forcing each tab to exactly
                // childWidth by tabHeight.
                getChildAt(i).measure(MeasureSpec.makeMeasureSpec(childWidth, 1073741824), MeasureSpec.makeMeasureSpec(this.owner.tabHeight, 1073741824));
                i++;
            }
        }
        setMeasuredDimension(w, this.owner.tabHeight);
    }

    public void setBackgroundDrawable(Drawable background) {
        this.background = background;
    }

    public void setBackgroundResource(int resid) {
        this.background = getContext().getResources().getDrawable(resid);
    }

    public void setSelectedLabel(int newSelection) {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            BdTabButtonForAddToHomePanel element = (BdTabButtonForAddToHomePanel) getChildAt(i);
            if (i == newSelection) {
                // The tab at newSelection gets state 2 and every other tab gets state 0.
                element.setState(2);
            } else {
                element.setState(0);
            }
        }
    }
}
