/*
 * Draws a fixed bitmap as a button and, while pressed, overlays a background bitmap decoded from a
 * resource. Width comes from the normal bitmap plus a fixed pad; touch events only toggle the
 * pressed flag and request a redraw.
 */
package com.baidu.browser.framework.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;

import unnamed.BitmapLoader;
import unnamed.AppContextHolder;

/**
 * this button can display a bitmap according the button status.
 * or displays other ways.
 *
 */
public class BdBitmapButton extends View {

    /**
     * Fixed horizontal pad of 18 dp, rounded to pixels once from the density, added to the bitmap
     * width in onMeasure.
     */
    private static final int extraWidth = Math.round(18 * AppContextHolder.getDensity());
    private Bitmap normalBitmap;
    private Bitmap pressedBitmap;
    private int bitmapWidth;
    private int bitmapHeight;
    private boolean pressed = false;
    /**
     * -1 means no pressed background is drawn.
     */
    private int bgResId = -1;

    /**
     * @param context
     * @param normalBitmap  bitmap for the normal state
     * @param pressedBitmap bitmap for the pressed state
     */
    public BdBitmapButton(Context context, Bitmap normalBitmap, Bitmap pressedBitmap) {
        super(context);
        setClickable(true);

        this.normalBitmap = normalBitmap;
        this.pressedBitmap = pressedBitmap;
        if (null != this.normalBitmap) {
            this.bitmapWidth = this.normalBitmap.getWidth();
            this.bitmapHeight = this.normalBitmap.getHeight();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (null != normalBitmap) {
            // Subtraction binds before the shift, so x is a quarter of the spare width and y half
            // the spare height, e.g. width 60, bitmap 24: (60 - 24) >> 2 = 9.
            canvas.drawBitmap(normalBitmap, getMeasuredWidth() - normalBitmap.getWidth() >> 2, getMeasuredHeight()
                    - normalBitmap.getHeight() >> 1, null);
        }
        if (pressed && bgResId != -1) {
            // The background is decoded on each pressed draw and recycled right after, so no
            // bitmap is kept between frames.
            Bitmap bg = BitmapLoader.decodeResource(getResources(), bgResId);
            canvas.drawBitmap(bg, getMeasuredWidth() - bg.getWidth() >> 1, getMeasuredHeight() - bg.getHeight() >> 1,
                    null);
            BitmapLoader.recycle(bg);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int heightSpec = MeasureSpec.getSize(heightMeasureSpec);
        // With no normal bitmap, bitmapWidth stays 0 and the width is just the 18 dp pad.
        int widthSpec = bitmapWidth + extraWidth;
        setMeasuredDimension(widthSpec, MeasureSpec.makeMeasureSpec(heightSpec, MeasureSpec.EXACTLY));
    }

    /**
     * toggle the bitmap according the down & up action
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The returned value comes from the base class, which still handles clicks since the view
        // is clickable.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                pressed = true;

                invalidate();
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                pressed = false;

                invalidate();
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }

    public void setBgRes(int res) {
        bgResId = res;
    }
}
