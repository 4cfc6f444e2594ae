/*
 * Wraps a single child in a light-gray shadow frame whose margin is 10 density-independent pixels
 * on each side. onMeasure sizes this view to the child plus twice that margin. onLayout then
 * offsets the child by the margin. onDraw paints, beneath the child, a rounded rectangle inset by
 * half the margin and a plain rectangle inset by the full margin. Each pass recomputes the margin
 * from the display density instead of storing it, and only the first child is measured or placed.
 */
package com.baidu.browser.framework.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import unnamed.NightModeManager;

public class BdWindowDecorator extends ViewGroup {

    /**
     * Paint and rectangles are created once and refilled on every draw, so onDraw allocates
     * nothing.
     */
    private Paint paint;
    private RectF contentRect;
    private Rect clipRect;

    public BdWindowDecorator(final Context context) {
        super(context);
        paint = new Paint();
        paint.setAntiAlias(true);
        contentRect = new RectF();
        clipRect = new Rect();
        setWillNotDraw(false);
    }

    /* (non-Javadoc)
     * @see android.view.View#onDraw(android.graphics.Canvas)
     */
    @Override
    protected void onDraw(final Canvas canvas) {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // At density 2 the margin is 20px, the corner radius 8px and the rounded border sits 10px
        // inside the clip bounds.
        float shadowWidth = 10 * dm.density;
        float borderRadius = 4 * dm.density;
        float borderRectLeft = shadowWidth / 2;
        float borderRectRight = shadowWidth / 2;
        float borderRectTop = shadowWidth / 2;
        float borderRectBottom = shadowWidth / 2;

        // read the current canvas clip bounds
        canvas.getClipBounds(clipRect);

        // draw the rounded rectangle for the border
        contentRect.left = clipRect.left + borderRectLeft;
        contentRect.top = clipRect.top + borderRectTop;
        contentRect.right = clipRect.right - borderRectRight;
        contentRect.bottom = clipRect.bottom - borderRectBottom;
        
        NightModeManager.getInstance();
        NightModeManager.isTabletMode();
        // One colour serves both shapes, so the second fill reuses this paint unchanged.
        paint.setColor(0xFFDBDBDB);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawRoundRect(contentRect, borderRadius, borderRadius, paint);

        // fill the inner rectangle inset by the shadow width
        contentRect.left = clipRect.left + shadowWidth;
        contentRect.top = clipRect.top + shadowWidth;
        contentRect.right = clipRect.right - shadowWidth;
        contentRect.bottom = clipRect.bottom - shadowWidth;
        canvas.drawRect(contentRect, paint);

        super.onDraw(canvas);
    }

    @Override
    protected void onLayout(final boolean changed, final int l, final int t, final int r, final int b) {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // The float is truncated the same way as in onMeasure, so the child fits exactly in the
        // space measured for it; at density 1.5 both give 15px.
        int shadowWidth = (int) (10 * dm.density);

        if (getChildCount() > 0) {
            View child = getChildAt(0);
            // The child's right and bottom edges leave another margin of space, because onMeasure
            // added the margin twice.
            child.layout(shadowWidth, shadowWidth, shadowWidth + child.getMeasuredWidth(), shadowWidth + child.getMeasuredHeight());
        }
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int shadowWidth = (int) (10 * dm.density);

        int childWidth = 0;
        int childHeight = 0;
        // Shifting left by one doubles the margin to cover both sides, e.g. 20px becomes 40px.
        int w = shadowWidth << 1;
        int h = shadowWidth << 1;
        if (getChildCount() > 0) {
            View child = getChildAt(0);
            child.measure(widthMeasureSpec, heightMeasureSpec);
            childWidth = child.getMeasuredWidth();
            childHeight = child.getMeasuredHeight();
            w += childWidth;
            h += childHeight;
        }

        // The child is measured with the incoming specs; the shadow is added around it, so the
        // decorator itself can exceed the parent's limits.
        setMeasuredDimension(w, h);
    }

}
