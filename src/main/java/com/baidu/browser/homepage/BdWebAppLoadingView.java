/*
 * Draws a bitmap that turns in steps while the loading flag is set. Each onDraw pass rotates the
 * canvas by the current angle, draws the image, advances the angle and posts the next redraw, so
 * the loop keeps going until the flag is cleared. Measuring falls back to the bitmap's size for
 * any side the parent does not fix exactly.
 */
package com.baidu.browser.homepage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.baidu.browser.core.ui.BdFrameLayout;

import unnamed.BitmapLoader;

public class BdWebAppLoadingView extends BdFrameLayout {

    private Bitmap bitmap;

    private int angle;

    private boolean loading;

    public BdWebAppLoadingView(Context context) {
        this(context, null);
    }

    public BdWebAppLoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BdWebAppLoadingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Loaded once at construction; onDraw reads its size without a check, so it must be
        // non-null whenever loading is true.
        bitmap = BitmapLoader.loadBitmap(context.getResources(), 2130838518);

        // A view group's onDraw is not called unless this flag is cleared.
        setWillNotDraw(false);
    }

    @Override
    public final void onRelease() {
        // Only sets the flag; the spinning starts on the next onDraw, which then keeps
        // rescheduling itself.
        loading = true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // When not loading, nothing is drawn and no further redraw is posted, which ends the loop.
        if (!loading) {
            return;
        }
        
        canvas.save();
        canvas.rotate(angle, (bitmap.getWidth() - 1.33f) / 2, bitmap.getHeight() / 2);
        canvas.drawBitmap(bitmap, 0, 0, null);
        canvas.restore();
        
        // Steps of 10 degrees every 80 ms give one full turn in 36 frames, about 2.9 seconds;
        // reaching 360 wraps to 0, so the angle stays within 0 to 350.
        angle += 10;
        if (angle >= 360) {
            angle = 0;
        }
        postInvalidateDelayed(80);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (bitmap != null) {
            int widthSize = MeasureSpec.getSize(widthMeasureSpec);
            int widthMode = MeasureSpec.getMode(widthMeasureSpec);
            int heightSize = MeasureSpec.getSize(heightMeasureSpec);
            int heightMode = MeasureSpec.getMode(heightMeasureSpec);
            setMeasuredDimension(MeasureSpec.EXACTLY == widthMode ? widthSize : bitmap.getWidth(),
                    MeasureSpec.EXACTLY == heightMode ? heightSize: bitmap.getHeight());
        }
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }
}
