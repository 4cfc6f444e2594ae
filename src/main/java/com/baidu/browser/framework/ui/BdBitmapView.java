/*
 * Draws one bitmap at the view's top-left corner and sizes the view to match it, or to the
 * parent's offered size when there is none.
 */
package com.baidu.browser.framework.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

/**
 * view for drawing a bitmap on canvas.
 */
public class BdBitmapView extends View {

    private Bitmap bitmap = null;

    public BdBitmapView(Context context) {
        super(context);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Recycled bitmaps are skipped, leaving the view blank rather than drawing freed pixels.
        if ((null != bitmap) && !bitmap.isRecycled()) {
            canvas.drawBitmap(bitmap, 0, 0, null);
        }
        super.onDraw(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Bitmap size wins over any constraint from the parent.
        if (null != bitmap) {
            setMeasuredDimension(bitmap.getWidth(), bitmap.getHeight());
        } else {
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
        }
    }

    /**
     * set the bitmap will be drawn at canvas.
     *
     * @param bitmap
     */
    public void setBitmap(Bitmap bitmap) {
        // Stores the reference only; the new size and image take effect on the next measure and
        // draw pass.
        this.bitmap = bitmap;
    }
}
