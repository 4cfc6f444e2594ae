/*
 * Draws a stack of one-pixel horizontal lines from the top edge, one per entry of the colour array
 * passed to setColor, which also asks for a new measure and a redraw. The view is as tall as there
 * are colours unless the parent fixes the height exactly, and it always takes the full width the
 * parent offers.
 */
package com.baidu.browser.core.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A rule of one-pixel horizontal lines stacked from the top, one line per colour given to
 * setColor (for example a dark line over a light one for an etched divider).
 */
public class BdLineCtrl extends View {

    /**
     * Starts empty, so before setColor the view measures zero pixels high and draws nothing.
     * setColor stores the caller's array itself, and the array must not be null because onMeasure
     * and onDraw read its length.
     */
    private int[] colors = new int[0];

    private final Paint paint = new Paint();

    public BdLineCtrl(Context context) {
        this(context, null);
    }

    public BdLineCtrl(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BdLineCtrl(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setColor(int[] colors) {
        this.colors = colors;
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = colors.length;
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
            height = MeasureSpec.getSize(heightMeasureSpec);
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        for (int i = 0; i < colors.length; i++) {
            paint.setColor(colors[i]);
            // Line i fills the pixel row from y = i to i + 1, so three colours paint rows 0, 1 and
            // 2. Rows below a fixed, smaller height are clipped.
            canvas.drawRect(0, i, width, i + 1, paint);
        }
    }
}
