/*
 * Width and height are swapped in sizing and measuring so the base SeekBar lays its track along
 * the view's height, and the canvas is turned before the base draws. Touches skip the base
 * handling: onTouchEvent turns the finger's height into progress itself.
 */
package com.baidu.browser.framework.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

/**
 * A seek bar standing upright, its minimum at the bottom: the players' volume and brightness
 * bars. It is a SeekBar drawn turned a quarter left, and a touch sets the progress from how high
 * the finger is.
 */
public class BdVerticalSeekBar extends SeekBar {

    public BdVerticalSeekBar(Context context) {
        super(context);
    }

    public BdVerticalSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BdVerticalSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(h, w, oldh, oldw);
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        // Measured with the specs swapped, then the result swapped back to the upright size.
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        canvas.rotate(-90);
        // A point the base draws at (x, y) lands at (y, height − x), so the start of the track
        // sits at the bottom.
        canvas.translate(-getHeight(), 0);
        super.onDraw(canvas);
    }

    @Override
    public synchronized void setProgress(int progress) {
        super.setProgress(progress);
        // The drawing is turned, so the thumb is placed again for the new value.
        onSizeChanged(getWidth(), getHeight(), 0, 0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                int height = getHeight() - getPaddingTop() - getPaddingBottom();
                if (height > 0) {
                    float fromBottom = getHeight() - getPaddingBottom() - event.getY();
                    // Example: 200 px high with no padding and max 100, a touch at y 50 is 150
                    // from the bottom and gives progress 75. Touches past either end are clamped
                    // to 0 or max, and a view with no height yet is skipped so nothing divides by
                    // zero.
                    int progress = (int) (getMax() * fromBottom / height);
                    setProgress(Math.max(0, Math.min(getMax(), progress)));
                }
                break;
            default:
                break;
        }
        // True for every action while enabled, so the bar keeps the whole gesture; a disabled bar
        // returns false and the touch goes on to others.
        return true;
    }
}
