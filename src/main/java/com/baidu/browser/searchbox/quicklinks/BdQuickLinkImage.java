/*
 * Draws one shared star bitmap centred in the view: fully opaque when focus is set, at 40 percent
 * alpha otherwise. The bitmap is decoded once into a static field from the application's
 * resources, so every instance draws the same picture. setFocus redraws only when the value really
 * changes, and getFocus and isActive both report it.
 */
package com.baidu.browser.searchbox.quicklinks;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import com.baidu.browser.inter.BdApplication;
import com.baidu.browserhd.inter.R;

import unnamed.BrowserFrame;

/**
 * The star at the left of the search box. It is focused (drawn solid) when the page shown is
 * bookmarked or on the home grid, and dimmed otherwise; a tap is handled by the search box.
 */
public class BdQuickLinkImage extends View {
    /**
     * Static and never released; every instance shares it.
     */
    private static Bitmap starBitmap;
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private boolean focus;
    private BrowserFrame frame;

    public BdQuickLinkImage(Context context) {
        super(context);
        prepareResources();
    }

    /**
     * Loads the star picture shared by every search box, once.
     */
    public static void prepareResources() {
        if (starBitmap == null) {
            // Uses the application's resources rather than a view's context, so the shared bitmap
            // depends on no single screen.
            starBitmap = BitmapFactory.decodeResource(BdApplication.getInstance().getResources(),
                    R.drawable.quicklink_star);
        }
    }

    public void setFrameWindow(BrowserFrame frame) {
        this.frame = frame;
    }

    public void setFocus(boolean focus) {
        if (this.focus != focus) {
            this.focus = focus;
            invalidate();
        }
    }

    public boolean getFocus() {
        return focus;
    }

    /**
     * Same as getFocus: whether the star is lit.
     */
    public boolean isActive() {
        return focus;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // If decoding produced nothing, the view stays blank.
        if (starBitmap == null) {
            return;
        }
        // 102 of 255 is 40 percent opacity.
        paint.setAlpha(focus ? 255 : 102);
        float left = (getWidth() - starBitmap.getWidth()) / 2f;
        float top = (getHeight() - starBitmap.getHeight()) / 2f;
        canvas.drawBitmap(starBitmap, left, top, paint);
    }
}
