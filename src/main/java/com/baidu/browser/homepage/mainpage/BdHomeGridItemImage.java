/*
 * Draws one home-grid tile. setImage builds a cached tile bitmap at the fixed grid-item size, and
 * onDraw copies that bitmap to the canvas. The tile comes from the supplied bitmap or the default
 * one, or, in web mode with no bitmap, from the bound item's domain text. Both the measured size
 * and the drawing are multiplied by viewScale, so setViewScale requests a new layout. For item
 * data of type 2, onDraw also paints a shadowed domain label, and it adds a translucent overlay
 * while the view is pressed. The text fallback reads the item data, so setHomeGridItemData must
 * come before a web-mode setImage with no bitmap.
 */
package com.baidu.browser.homepage.mainpage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.baidu.browser.core.ui.BdView;
import com.baidu.global.util.ScreenUtil;
import com.baidu.global.util.StringUtil;

import unnamed.NightModeManager;
import unnamed.BitmapLoader;
import unnamed.AppContextHolder;
import unnamed.UrlUtil;
import unnamed.HomeGridItemData;
import unnamed.IconHelper;

public class BdHomeGridItemImage extends BdView {
    /**
     * Offset scaled by the app scale; it raises web icons and fallback text. At scale 2.0 it is 20
     * px.
     */
    public static final float margin = AppContextHolder.getScale() * 10.0f;
    /**
     * Static, so every constructor overwrites the one value that all instances share.
     */
    private static float textSize;
    /**
     * Shared by all instances; each constructor turns on its anti-aliasing again.
     */
    private static Paint sharedPaint = new Paint();
    /**
     * Tile composed by setImage and drawn at the origin by onDraw; it stays null until the first
     * setImage.
     */
    private Bitmap drawnBitmap;
    private HomeGridItemData gridItemData;
    private boolean isWeb;
    private Paint strokePaint;
    private boolean scaledUp = false;
    private boolean folderOpen = false;
    /**
     * Multiplies both the measured size and the canvas, so drawing code can keep using unscaled
     * item coordinates.
     */
    private float viewScale = 1.0f;
    /**
     * Holds input only during setImage; it is recycled and cleared at the end, so only drawnBitmap
     * persists.
     */
    private Bitmap sourceBitmap = null;
    private Paint textPaint = new Paint();

    public BdHomeGridItemImage(Context context) {
        this(context, null);
    }

    public BdHomeGridItemImage(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BdHomeGridItemImage(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.isWeb = false;
        this.textPaint.setAntiAlias(true);
        this.strokePaint = new Paint();
        this.strokePaint.setAntiAlias(true);
        this.strokePaint.setColor(-1862336512);
        this.strokePaint.setStyle(Paint.Style.STROKE);
        this.strokePaint.setStrokeWidth(ScreenUtil.getScalePx(getContext(), 10.0f));
        sharedPaint.setAntiAlias(true);
        textSize = getResources().getDimension(2131361883);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The item size times the scale, truncated: a 100×120 item at 1.08 measures 108×129 (129.6
        // truncated).
        setMeasuredDimension((int) (BdHomeGridItem.itemWidth * this.viewScale), (int) (BdHomeGridItem.itemHeight * this.viewScale));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Scaling here lets the unscaled tile and label fill the enlarged measured size.
        if (this.viewScale != 1.0f) {
            canvas.scale(this.viewScale, this.viewScale);
        }
        // True only when the scale is exactly the float 1.08f.
        this.scaledUp = this.viewScale == 1.08f;
        if (this.drawnBitmap != null) {
            try {
                canvas.drawBitmap(this.drawnBitmap, 0.0f, 0.0f, null);
            } catch (NullPointerException ex) {
                ex.printStackTrace();
            }
        }
        // Reset clears the size and color left on this paint by setImage's text fallback.
        this.textPaint.reset();
        if (this.gridItemData != null && this.gridItemData.getType() == 2) {
            this.textPaint.setTextSize(getResources().getDimension(2131361881));
            String domain = StringUtil.getDomain(this.gridItemData.getTitle());
            float textWidth = this.textPaint.measureText(domain);
            // Centers the domain within baseWidth, or left-aligns it when it is wider. With
            // baseWidth 100 and text 60 wide, left is 20.
            float left = (float) ((double) (textWidth > BdHomeGridItem.baseWidth ? 0.0f : (BdHomeGridItem.baseWidth - textWidth) / 2.0f));
            // Baseline sits labelGap above the item bottom, then moves down by textOffset.
            float top = (BdHomeGridItem.itemHeight - ((float) ((double) BdHomeGridItem.labelGap))) + ((float) ((double) BdHomeGridItem.textOffset));
            float shadowDistance = getResources().getDimension(2131361885);
            float dy = getResources().getDimension(2131361886);
            this.textPaint.setColor(NightModeManager.getCachedColor(getContext(), 2131296380));
            // The shadow copy is drawn first, shifted by shadowDistance and dy, so the themed text
            // drawn next lands on top of it.
            canvas.drawText(domain, left + shadowDistance, top + dy, this.textPaint);
            this.textPaint.setColor(IconHelper.getThemeColor(getContext()));
            canvas.drawText(domain, left, top, this.textPaint);
        }
        if (isPressed()) {
            this.textPaint.setColor(973078528);
            canvas.save();
            // The rect uses unscaled item bounds; after the earlier canvas scale it covers the
            // whole scaled view.
            canvas.drawRect(new RectF(0.0f, 0.0f, BdHomeGridItem.itemWidth, BdHomeGridItem.itemHeight), this.textPaint);
            canvas.restore();
        }
        NightModeManager.getInstance();
        NightModeManager.isTabletMode();
        NightModeManager.getInstance();
        NightModeManager.isTabletMode();
    }

    public void setImageResource(int resId) {
        setImageResource(resId, false);
    }

    public void setIconResource(int resId) {
    }

    public void setImage(Bitmap bmp) {
        setImage(bmp, false);
    }

    /**
     * Picks a source bitmap, fits it to the tile, then composes it or the fallback text into a
     * fresh drawnBitmap.
     */
    public void setImage(Bitmap bmp, boolean isWeb) {
        this.sourceBitmap = bmp;
        this.isWeb = isWeb;
        // Web icons are scaled to a height of 0.7 × labelHeight, keeping the aspect ratio. With
        // labelHeight 100 and a 40×20 source, the target is 70 high and 140 wide.
        if (this.isWeb) {
            if (this.sourceBitmap != null) {
                float imgTopMargin = 0.7f * BdHomeGridItem.labelHeight;
                this.sourceBitmap = UrlUtil.scaleBitmap(this.sourceBitmap, imgTopMargin, imgTopMargin / this.sourceBitmap.getHeight() * this.sourceBitmap.getWidth());
            }
        } else {
            // Non-web tiles never go without a bitmap: null is replaced by the default drawable.
            if (this.sourceBitmap == null) {
                this.sourceBitmap = BitmapLoader.loadBitmap(getContext(), 2130837738);
            }
            int sourceWidth = this.sourceBitmap.getWidth();
            int sourceHeight = this.sourceBitmap.getHeight();
            // Rescales only when either dimension differs from the item size.
            if (!(sourceWidth == BdHomeGridItem.itemWidth && sourceHeight == BdHomeGridItem.itemHeight)) {
                this.sourceBitmap = UrlUtil.scaleBitmap(this.sourceBitmap, BdHomeGridItem.itemHeight, BdHomeGridItem.itemWidth);
            }
        }
        int iconWidth = (int) BdHomeGridItem.itemWidth;
        int iconHeight = (int) BdHomeGridItem.itemHeight;
        // A new ARGB_8888 tile of exactly item size is made on every call.
        this.drawnBitmap = Bitmap.createBitmap(iconWidth, iconHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(this.drawnBitmap);
        if (this.sourceBitmap != null) {
            // Centers horizontally; >>1 halves the gap. The result is negative when the bitmap is
            // wider than the tile, so both sides are cropped equally.
            int left = (((int) BdHomeGridItem.itemWidth) - this.sourceBitmap.getWidth()) >> 1;
            int top = 0;
            if (this.isWeb) {
                // Web icons are centered vertically and then raised by margin. Non-web bitmaps
                // start at the top.
                top = (int) (((float) ((((int) BdHomeGridItem.itemHeight) - this.sourceBitmap.getHeight()) >> 1)) - margin);
            }
            canvas.drawBitmap(this.sourceBitmap, (float) left, (float) top, null);
        } else {
            // Reached only in web mode with no bitmap. It draws the domain in white at 30 dp.
            this.textPaint.setAntiAlias(true);
            this.textPaint.setColor(-1);
            this.textPaint.setTextSize(30.0f * getResources().getDisplayMetrics().density);
            String url = StringUtil.getDomain(this.gridItemData.getUrl());
            if (this.gridItemData.getUrl().startsWith("file://")) {
                url = this.gridItemData.getTitle();
            }
            float textWidth = this.textPaint.measureText(url);
            float left2 = textWidth > BdHomeGridItem.baseWidth ? 0.0f : (BdHomeGridItem.baseWidth - textWidth) / 2.0f;
            Rect bounds = new Rect();
            this.textPaint.getTextBounds(url, 0, url.length(), bounds);
            Paint.FontMetrics fontMetrics = this.textPaint.getFontMetrics();
            float texh = fontMetrics.bottom - fontMetrics.top;
            // Centers the text height texh inside labelHeight, subtracts bottom to reach the
            // baseline, then lifts by 2 × margin. Example: labelHeight 100, top −28, bottom 8
            // gives texh 36 and a baseline of 100 − 32 − 8 − 2 × margin.
            canvas.drawText(url, left2, BdHomeGridItem.labelHeight - (BdHomeGridItem.labelHeight - texh) / 2.0f - fontMetrics.bottom - margin * 2.0f, this.textPaint);
        }
        if (this.sourceBitmap != null) {
            // If no rescale happened, this is the caller's own bitmap, so a caller must not use a
            // bitmap after passing it in.
            this.sourceBitmap.recycle();
            this.sourceBitmap = null;
        }
        // postInvalidate allows setImage to be called off the UI thread.
        postInvalidate();
    }

    public void setImageResource(int resId, boolean isWeb) {
        // Ids that are not positive, and the default drawable's id, take the null path. Non-web
        // then loads the default bitmap; web draws the text fallback.
        if (resId <= 0 || resId == 2130837738) {
            setImage(null, isWeb);
            return;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        if (resId == 2130837805 || resId == 2130837753 || resId == 2130837754) {
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        } else {
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        }
        setImage(BitmapLoader.decodeBitmap(getContext(), resId, options), isWeb);
    }

    public void setViewScale(float scale) {
        this.viewScale = scale;
        // Only layout is requested; onDraw picks up the new scale when the resized view redraws.
        requestLayout();
    }

    public void setIsWeb(boolean isWeb) {
        // The next setImage overwrites this flag with its own argument.
        this.isWeb = isWeb;
    }

    public void setIsFolderOpen(boolean folderOpen) {
        this.folderOpen = folderOpen;
    }

    public void setHomeGridItemData(HomeGridItemData gridItemData) {
        this.gridItemData = gridItemData;
    }
}
