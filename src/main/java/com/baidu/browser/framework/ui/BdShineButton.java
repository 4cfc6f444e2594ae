/*
 * A view that draws one of two bitmaps centred in its bounds: the pressed bitmap from ACTION_DOWN
 * until ACTION_UP or ACTION_CANCEL, and the normal one otherwise. The bitmaps are loaded from
 * resource ids through the two setters, and every touch is passed on to View, so click listeners
 * still work.
 */
package com.baidu.browser.framework.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import unnamed.BitmapLoader;

public class BdShineButton extends View {

    /**
     * Set by ACTION_DOWN and cleared by ACTION_UP or ACTION_CANCEL; it selects which bitmap onDraw
     * uses.
     */
    private boolean pressed = false;

    private Bitmap normalBitmap;
    private Bitmap pressBitmap;

    public BdShineButton(final Context context) {
        this(context, null);
    }

    public BdShineButton(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BdShineButton(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        // If the bitmap for the current state is null, nothing is drawn; the other bitmap is not
        // used instead.
        if (pressed) {
            if (pressBitmap != null) {
                // Centring offset. Example: a 100 px view with a 60 px bitmap gives 20. A bitmap
                // larger than the view gives a negative offset and is clipped evenly on both
                // sides.
                int left = (getWidth() - pressBitmap.getWidth()) >> 1;
                int top = (getHeight() - pressBitmap.getHeight()) >> 1;
                canvas.drawBitmap(pressBitmap, left, top, null);
            }
        } else {
            if (normalBitmap != null) {
                int left = (getWidth() - normalBitmap.getWidth()) >> 1;
                int top = (getHeight() - normalBitmap.getHeight()) >> 1;
                canvas.drawBitmap(normalBitmap, left, top, null);
            }
        }
        super.onDraw(canvas);
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                pressed = true;
                invalidate();
                break;
            case MotionEvent.ACTION_CANCEL:
                pressed = false;
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                pressed = false;
                invalidate();
                break;
            default:
                break;
        }
        // Returns View's result, so the button behaves like a normal clickable view.
        return super.onTouchEvent(event);
    }

    /**
     * Neither setter invalidates, so a new bitmap appears on the next redraw.
     */
    public void setNormalResource(final int resId) {
        normalBitmap = BitmapLoader.decodeResource(getResources(), resId);
    }

    public void setPressResource(final int resId) {
        pressBitmap = BitmapLoader.decodeResource(getResources(), resId);
    }
}
