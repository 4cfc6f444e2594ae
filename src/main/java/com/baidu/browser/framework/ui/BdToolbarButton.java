/*
 * Draws a toolbar button. When getAction() returns 0, it first paints a rounded highlight inset
 * from the edges, then draws the press image if one is set. In any other state it centers the
 * normal image. Bitmaps come from BitmapLoader, and one Paint is shared by all instances.
 */
package com.baidu.browser.framework.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.baidu.browser.core.ui.BdAbsButton;

import unnamed.BitmapLoader;
import unnamed.NightModeManager;

public class BdToolbarButton extends BdAbsButton {
    private Bitmap image;

    /**
     * Created by the first button constructed and reused by every later one; its color is set
     * again before each highlight is drawn.
     */
    public static Paint sharedPaint;

    private int position = -1;

    private Bitmap pressImage;

    public BdToolbarButton(Context context) {
        this(context, null);
    }

    public BdToolbarButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BdToolbarButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (sharedPaint == null) {
            sharedPaint = new Paint();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (getAction() == 0) {
            // Radius and inset come from dimension resources, so the highlight keeps the same
            // inset from every edge.
            int radius = (int) getResources().getDimension(2131361811);
            int inset = (int) getResources().getDimension(2131361812);
            RectF rect = new RectF(inset, inset,
                    getWidth() - inset, getHeight() - inset);
            NightModeManager.getInstance();
            NightModeManager.isTabletMode();
            sharedPaint.setColor(getResources().getColor(2131296265));
            canvas.drawRoundRect(rect, radius, radius, sharedPaint);
        }
        if (image != null) {
            int containerW = getWidth();
            int containerH = getHeight();
            int imgW = image.getWidth();
            int imgH = image.getHeight();
            Bitmap draw;
            if (getAction() == 0
                    && pressImage != null) {
                draw = pressImage;
            } else  {
                draw = image;
            }
            // Subtraction binds tighter than the shift, so this is (width - imageWidth) / 2. A 100
            // px wide button with a 40 px image draws at x = 30. An image larger than the button
            // gets a negative offset and extends past both edges.
            canvas.drawBitmap(draw, containerW - imgW >> 1,
                    containerH - imgH >> 1, null);
        }
    }

    public void setImageResource(int id) {
        // Redraws so the new image appears at once.
        image = BitmapLoader.loadBitmap(getContext(), id);
        invalidate();
    }

    public void setPosition(int pos) {
        position = pos;
    }

    public void setPressImageResource(int id) {
        // The press image is used only while getAction() returns 0.
        pressImage = BitmapLoader.loadBitmap(getContext(), id);
    }
}
