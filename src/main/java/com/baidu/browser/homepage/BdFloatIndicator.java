/*
 * Draws a page indicator as a row of small rounded bars, one per count, with bar i starting at i
 * times (length plus interval). The selected bar is drawn 1.5 times taller in the selected colour.
 * A second index with a highlighted flag paints a shine colour with a glow. FloatIndicatorHandler
 * reaches the index, flag and hide handler through the static accessors. setSelected clears the
 * shine when the newly selected index equals that second index.
 */
package com.baidu.browser.homepage;

import com.baidu.browserhd.inter.R;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;

import com.baidu.browser.framework.ui.BdIndicator;

import unnamed.FloatIndicatorHandler;
import unnamed.NightModeManager;

public class BdFloatIndicator extends BdIndicator {

    /**
     * Starts at 0; the shown code only resets it, to -1, in setSelected.
     */
    private int selectedIndex2;

    protected int indicatorLength;

    protected int intervalLength;

    protected int indicatorHeight;

    private Handler hideHandler;

    private boolean highlighted;

    public BdFloatIndicator(final Context context) {
        this(context, null);
    }

    public BdFloatIndicator(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BdFloatIndicator(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);

        this.hideHandler = new FloatIndicatorHandler(this);

        // Dimensions are truncated to whole pixels.
        this.indicatorLength = (int)this.getResources().getDimension(R.dimen.bd_bottom_panel_indicator_length);
        this.intervalLength = (int)this.getResources().getDimension(R.dimen.bd_bottom_panel_indicator_interval);
        this.indicatorHeight = (int)this.getResources().getDimension(R.dimen.bd_bottom_panel_indicator_height);

        this.setClickable(true);
    }

    @Override
    public void setSelected(final int index) {
        super.setSelected(index);
        if(index == this.selectedIndex2) {            
            // Dropping queued messages with what 0 keeps a pending handler message from acting
            // after the shine is cleared.
            this.hideHandler.removeMessages(0);
            this.highlighted = false;
            this.selectedIndex2 = -1;
            this.postInvalidate();
        }
    }

    public void setShineIndex(final int index) {
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        DisplayMetrics dm = this.getResources().getDisplayMetrics();
        // paddingTop is the vertical centre line of every bar; at density 2 it is 8px.
        int paddingTop = (int) (4 * dm.density);

        Paint paint = new Paint();
        NightModeManager.getInstance();
        NightModeManager.isTabletMode();
        int markColor;
        int selectedColor;
        markColor = this.getResources().getColor(R.color.float_indicator_default);
        selectedColor = this.getResources().getColor(R.color.float_indicator_selected);

        RectF oval = null;
        int heightUnits = this.indicatorHeight;
        for (int i = 0; i < this.count; i++) {
            int lengthSum = i * (this.indicatorLength + this.intervalLength);
            int heightUnits2 = 0;
            if (i == this.selectedIndex) {
                // With a bar height of 4 the selected bar is 6 tall.
                heightUnits2 = (int) (heightUnits * 1.5);
                paint.setColor(selectedColor);
            } else {
                heightUnits2 = heightUnits;
                paint.setColor(markColor);
            }
            if (i == this.selectedIndex2 && this.highlighted) {
                paint.setColor(this.getResources().getColor(R.color.float_indicator_shine));
                // The glow radius reuses paddingTop.
                paint.setShadowLayer(paddingTop, 0, 0, this.getResources().getColor(R.color.float_indicator_shine_shadow));
            }
            // Bars are centred on paddingTop; with length 20, interval 10, height 6 and padding 8,
            // bar 2 spans x 60 to 80 and y 5 to 11.
            oval = new RectF(lengthSum, paddingTop - heightUnits2 / 2, lengthSum + this.indicatorLength, paddingTop + heightUnits2 / 2);
            canvas.drawRoundRect(oval, 1, 1, paint);
            // The shadow is cleared so the next bar does not inherit the glow.
            paint.setShadowLayer(0, 0, 0, 0);            
        }
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        DisplayMetrics dm = this.getResources().getDisplayMetrics();
        int paddingTop = (int) (4 * dm.density);
        int paddingBottom = paddingTop;
        // Height leaves paddingTop above and below the unscaled bar height.
        int h = this.indicatorHeight + paddingTop + paddingBottom;

        // The width from the spec is replaced just below, so the measured width ignores the
        // parent's limits.
        int w = MeasureSpec.getSize(widthMeasureSpec);
        int count = this.count;
        int spaceCount = count - 1;
        // The clamp keeps a count of 0 at width 0. With 3 bars of length 20 and interval 10 the
        // width is 80.
        spaceCount = (spaceCount < 0) ? 0 : spaceCount;
        w = count * this.indicatorLength + spaceCount * this.intervalLength;
        this.setMeasuredDimension(w, h);
    }

    public void setIndicatorHeight(final int indicatorHeight) {
        this.indicatorHeight = indicatorHeight;
    }

    public void setIndicatorLength(final int indicatorLength) {
        this.indicatorLength = indicatorLength;
    }

    public void setIntervalLength(final int intervalLength) {
        this.intervalLength = intervalLength;
    }
    
    /**
     * Accessors for the hide handler, which reads and toggles the shine state.
     */
    public static int getSelectedIndex(BdFloatIndicator bdx) {
        return bdx.selectedIndex2;
    }
    
    public static boolean setHighlighted(BdFloatIndicator bdx, boolean value) {
        bdx.highlighted = value;
        return bdx.highlighted;
    }
    
    public static boolean isHighlighted(BdFloatIndicator bdx) {
        return bdx.highlighted;
    }
    
    public static Handler getHideHandler(BdFloatIndicator bdx) {
        return bdx.hideHandler;
    }
}
