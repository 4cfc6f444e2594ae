/*
 * Draws a splash screen with a light gray background, a logo scaled to the view height and
 * centered, a footer image with a text line beneath it, an optional top-right corner image and an
 * optional unzip tip line. init must run before the first draw, because it stores the callback
 * that onDraw notifies at the end of every pass and decodes the bitmaps. The logo comes from a
 * cached file when a path is given, otherwise from the bundled resource. The decode helpers catch
 * OutOfMemoryError and return null, and each drawing step skips a null bitmap. recycleBitmaps
 * releases the bitmaps so later draws show only the background and any tip text.
 */
package com.baidu.browser.splash;

import com.baidu.browserhd.inter.R;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import com.baidu.browser.inter.BdApplication;

import unnamed.SplashCacheLoader;

public class BdSplashView extends View {

    private Bitmap logoBitmap;

    private Bitmap cornerBitmap;

    private Bitmap footerBitmap;

    private SplashCacheLoader callback;

    private boolean cornerVisible;

    private Paint paint;

    /**
     * Whether the Zeus unzip tip is drawn.
     */
    private boolean showUnzipZeusTip;

    public BdSplashView(Context context) {
        this(context, null);
    }

    public BdSplashView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BdSplashView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Decodes a bitmap from a resource; an OutOfMemoryError is swallowed and null returned.
     */
    private static Bitmap decodeResourceSafely(Context context, int resId) {
        Bitmap bp = null;

        try {
            bp = BitmapFactory.decodeResource(context.getResources(),
                    resId);
        } catch (OutOfMemoryError e) {
            recycleBitmap(bp);
            System.gc();
        }

        return bp;
    }

    /**
     * Decodes the bundled splash image; an OutOfMemoryError is swallowed and null returned.
     */
    private static Bitmap decodeSplashBitmap(Context context, Options opts) {
        Bitmap bp = null;

        try {
            bp = BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.splash, opts);
        } catch (OutOfMemoryError e) {
            recycleBitmap(bp);
            bp = null;
            System.gc();
        }

        return bp;
    }

    /**
     * Safety wrapper for BitmapFactory.decodeFile().
     */
    private static Bitmap decodeFileSafely(String imagePath, Options opts) {
        Bitmap bp = null;

        try {
            bp = BitmapFactory.decodeFile(imagePath, opts);
        } catch (OutOfMemoryError e) {
            recycleBitmap(bp);
            bp = null;
            System.gc();
        }

        return bp;
    }

    /**
     * Recycles the bitmap on API level 10 and lower.
     */
    private static void recycleBitmap(Bitmap bitmap) {
        // Recycling is done only up to API level 10; on later versions the reference is simply
        // dropped and reclaiming is left to the garbage collector.
        if (bitmap != null && Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
            bitmap.recycle();
        }
    }

    /**
     * Recycles and drops all bitmaps.
     */
    public final void recycleBitmaps() {
        // Nulling each field after recycling makes onDraw skip that bitmap, so a recycled bitmap
        // is never drawn.
        recycleBitmap(logoBitmap);
        logoBitmap = null;

        recycleBitmap(cornerBitmap);
        cornerBitmap = null;

        recycleBitmap(footerBitmap);
        footerBitmap = null;
    }

    /**
     * Decodes the splash bitmaps.
     */
    @SuppressWarnings("deprecation") 
    public final void init(SplashCacheLoader callback,
            String splashLocalCachePath,
            boolean cornerVisibility) {
        this.callback = callback;

        Context context = getContext();

        // decode splash image
        BitmapFactory.Options opts = new Options();

        // For a cached file, the source is declared high density and the target is the device dpi,
        // so the decoder rescales it; for example, a 480 px high image becomes 640 px on a 320 dpi
        // screen. The bundled resource path passes plain Options.
        if (splashLocalCachePath != null) {
                opts.inDensity = DisplayMetrics.DENSITY_HIGH;
                opts.inTargetDensity = context.getResources().getDisplayMetrics().densityDpi;
            logoBitmap = decodeFileSafely(splashLocalCachePath, opts);
        } else {
            logoBitmap = decodeSplashBitmap(context, opts);
        }

        // decode corner image
        cornerBitmap = decodeResourceSafely(context, R.drawable.splash_corner);

        // decode footer image
        footerBitmap = decodeResourceSafely(context, R.drawable.splash_footer);

        this.cornerVisible = cornerVisibility;

        // Each init turns the tip off, so setShowUnzipZeusTip must be called after init for the
        // tip to appear.
        showUnzipZeusTip = false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The Paint is created once and reused; its color, text size and flags are set again
        // before each use.
        if (paint == null) {
            paint = new Paint();
        }

        Context context = getContext();

        DisplayMetrics dm = context.getResources().getDisplayMetrics();

        float density = dm.density;

        int viewW = getWidth();
        int viewH = getHeight();

        // fill background
        paint.setColor(0xFFF3F3F3);

        canvas.drawRect(new Rect(0, 0, viewW,viewH), paint);

        //draw logo 
        canvas.save();
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0,Paint.ANTI_ALIAS_FLAG|Paint.FILTER_BITMAP_FLAG));
        paint.setDither(true);
        if (logoBitmap != null) {
            int logoW = logoBitmap.getWidth();
            // The logo's drawn height is viewH / 1.7; for example, a 1200 px view and a 400 px
            // logo give a scale of about 1.765, a height of about 706 px and a top offset of 150
            // px.
            float scale = (float) viewH / 1.7f / logoBitmap.getHeight(); 
            Matrix matrix=new Matrix();
            matrix.postScale(scale, scale);   
            //center logo on screen
            float scaledLogoW = logoW * scale;
            // Halving the leftover width centers the scaled logo horizontally.
            int leftOffset = (int) (viewW - scaledLogoW) >> 1;
            canvas.translate(leftOffset, viewH / 8);
            canvas.drawBitmap(logoBitmap, matrix, paint); 
        }
        // Restoring the canvas undoes the logo translation, so the footer and corner are placed in
        // unshifted view coordinates.
        canvas.restore();

        // draw footer
        if (footerBitmap != null) {
            int footerW = footerBitmap.getWidth();
            int footerH = footerBitmap.getHeight();
            // The footer's bottom edge sits 50dp above the view bottom; for example, 1200 - 50 * 2
            // - 60 = 1040 for a density of 2 and a 60 px footer.
            int footertopY = (int) (viewH - 50  * density - footerH);
            canvas.drawBitmap(footerBitmap,
                    (viewW - footerW) >> 1, footertopY, null);

            paint.setColor(0xFF1966AD);
            paint.setAntiAlias(true);
            paint.setTextSize(12f * density);

            String s = BdApplication.getContext().getString(R.string.splash_footer_text);
            Rect bounds = new Rect();
            paint.getTextBounds(s, 0, s.length(), bounds);
            // The text is centered by its measured bounds, with its baseline placed twice the text
            // height below the footer's bottom edge.
            canvas.drawText(s,
                    (viewW - bounds.width()) >> 1,
                    footertopY + footerH
                            + (bounds.height() << 1),
                            paint);
        }

        // draw corner
        if (cornerVisible && cornerBitmap != null) {
            // Aligns the corner image with the view's top-right corner.
            int left = viewW - cornerBitmap.getWidth();
            int top = 0;

            canvas.drawBitmap(cornerBitmap, left, top, null);
        }
        if (showUnzipZeusTip) {
            paint.setAntiAlias(true);
            paint.setTextSize(12f * density);
            paint.setColor(0xFFADAFB5);
            String s = context.getString(R.string.zeus_unzip_tip_msg);
            // The tip is centered horizontally with its baseline 85dp above the view bottom.
            canvas.drawText(s, (viewW - (int) paint.measureText(s)) >> 1,
                    (int) (viewH - density * 85), paint);
        }
        // Runs on every draw, not just the first, and needs the callback stored by init.
        callback.notifyReady();
    }

    public void setShowUnzipZeusTip(boolean showUnzipZeusTip) {
        this.showUnzipZeusTip = showUnzipZeusTip;
    }

}
