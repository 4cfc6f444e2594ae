/*
 * Draws a two-image switch that starts checked and flips its checked flag on a tap. loadBitmaps
 * decodes both images, records the unchecked image's size into static fields, and scales both
 * bitmaps by AppContextHolder.getScale(). onMeasure then sizes the view from those static
 * dimensions times the display density. onTouchEvent compares the down and up positions and calls
 * setChecked, which stores the flag and redraws.
 */
package com.baidu.browser.framework.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.baidu.global.util.ScreenUtil;

import unnamed.AppContextHolder;
import unnamed.ToggleListener;

public class BdToggleButton extends View {
    private boolean checked;

    private ToggleListener listener;

    private float downX;

    private float downY;

    private Bitmap checkedBitmap;

    private Bitmap uncheckedBitmap;

    /**
     * Static, so each loadBitmaps call overwrites the size used by every instance; onMeasure reads
     * it.
     */
    private static int toggleWidth = 80;

    private static int toggleHeight = 32;

    private boolean moved = false;

    public BdToggleButton(Context context) {
        this(context, null);
        loadBitmaps();
    }

    public BdToggleButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        loadBitmaps();
    }

    public BdToggleButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setClickable(true);
        this.checked = true;
        loadBitmaps();
    }

    Paint paint = new Paint();

    /**
     * The width and height are read before scaling, so they hold the decoded size. Both bitmaps
     * are then replaced by copies scaled with the same matrix, so the two states line up.
     */
    private void loadBitmaps() {
        checkedBitmap = BitmapFactory.decodeResource(getResources(),
                2130838370);
        uncheckedBitmap = BitmapFactory.decodeResource(getResources(),
                2130838369);
        toggleWidth = uncheckedBitmap.getWidth();
        toggleHeight = uncheckedBitmap.getHeight();
        Matrix matrixTemp = new Matrix();
        matrixTemp.postScale(AppContextHolder.getScale(), AppContextHolder.getScale());
        checkedBitmap = Bitmap.createBitmap(checkedBitmap, 0, 0,
                checkedBitmap.getWidth(), checkedBitmap.getHeight(),
                matrixTemp, true);
        uncheckedBitmap = Bitmap.createBitmap(uncheckedBitmap, 0, 0,
                uncheckedBitmap.getWidth(), uncheckedBitmap.getHeight(),
                matrixTemp, true);
    }

    public final boolean isChecked() {
        return this.checked;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A disabled switch is drawn at alpha 100 of 255, roughly 40% opaque.
        if (uncheckedBitmap != null && checkedBitmap != null) {
            if (isEnabled()) {
                paint.setAlpha(255);
            } else {
                paint.setAlpha(100);
            }
            // The chosen bitmap is drawn at the top-left corner and is not scaled to the view
            // bounds.
            canvas.drawBitmap(
                    this.checked ? checkedBitmap : uncheckedBitmap,
                    0, 0, paint);
        }
        super.onDraw(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Example: an unchecked image 80 wide on a density-2 display gives a measured width of
        // 160. The incoming measure specs are not consulted.
        int width = (int) (getResources().getDisplayMetrics().density
                * toggleWidth);
        int height = (int) (getResources().getDisplayMetrics().density
                * toggleHeight);
        setMeasuredDimension(width, height);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            // The down position is kept so ACTION_UP can measure how far the finger travelled.
            downX = event.getX();
            downY = event.getY();
            break;
        case MotionEvent.ACTION_UP:
            float upX = event.getX();
            float upY = event.getY();
            // Only a tap without noticeable movement toggles the state.
            if (Math.abs(downX - upX) < ScreenUtil.getScalePx(getContext(), 6.0F)
                    && Math.abs(downY - upY) < ScreenUtil.getScalePx(
                            getContext(), 6.0F) && isEnabled()) {
                // The distance on both axes must be under the scaled 6.0 threshold. If that came
                // to 9 px, a down at (10,10) and an up at (15,12) toggles, while an up at (20,10)
                // does not. A disabled view never toggles here.
                moved = false;
                setChecked(!this.checked);
                invalidate();
            }
            break;
        default:
            break;
        }
        // The superclass handling still runs for every event, so the view's standard clickable
        // behaviour is kept.
        return super.onTouchEvent(event);
    }

    /**
     * Redraws so the matching bitmap is shown. The old value is not compared, so setting the same
     * value still invalidates.
     */
    public void setChecked(boolean checked) {
        this.checked = checked;
        invalidate();

        if (listener != null) {
            ToggleListener current = listener;
            boolean state = this.checked;
        }
    }

    public void setListener(ToggleListener listener) {
        this.listener = listener;
    }

}
