/*
 * Image button that, beyond what BdAbsButton draws, paints a separate pressed background beneath
 * its content while the recorded touch action is a press. The pressed drawable is loaded from a
 * resource, passed to updateMinSize when set and to centerDrawable after every measure.
 */
package com.baidu.browser.core.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class BdImageButton extends BdAbsButton {
    private Drawable pressedBackground;

    public BdImageButton(Context context) {
        super(context);
    }

    public BdImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BdImageButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    protected void onDraw(Canvas canvas) {
        // Drawn before super.onDraw so the button content is painted over it; the canvas is
        // shifted by the padding and restored to its prior save count.
        if (this.pressedBackground != null && this.action == MotionEvent.ACTION_DOWN) {
            Drawable background = this.pressedBackground;
            if (background != null) {
                int restoreCount = canvas.getSaveCount();
                canvas.save();
                canvas.translate((float) getPaddingLeft(), (float) getPaddingTop());
                background.draw(canvas);
                canvas.restoreToCount(restoreCount);
            }
        }
        super.onDraw(canvas);
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        centerDrawable(this.pressedBackground);
    }

    /**
     * The image is stored as the resource for state 0.
     */
    public void setImageResource(int imageResId) {
        setStateResource(0, imageResId);
    }

    public void setPressedBackgroundResource(int resid) {
        this.pressedBackground = getContext().getResources().getDrawable(resid);
        if (this.pressedBackground != null) {
            updateMinSize(this.pressedBackground);
        }
    }

    /**
     * Action 0 is the same value as MotionEvent.ACTION_DOWN, which onDraw tests.
     */
    public void setPressedResource(int resid) {
        setActionResource(0, resid);
    }
}
