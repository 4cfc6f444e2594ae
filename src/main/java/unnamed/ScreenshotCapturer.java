/*
 * Renders tab thumbnails into one reusable RGB_565 bitmap with a border shadowRadius wide on each
 * side. The constructor sizes the bitmap from either the browser content group or the tab's
 * visible view. capture, captureView and capturePicture then redraw into that same bitmap: first
 * graded shadow rectangles, then content, then a centred image. Because the bitmap and canvas are
 * shared, each capture overwrites the last one, and a bitmap already returned changes when the
 * next capture runs.
 */
package unnamed;

import com.baidu.browserhd.inter.R;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Picture;
import android.graphics.Rect;
import android.view.View;

import com.baidu.browser.explorer.BdExploreView;
import com.baidu.browser.framework.TabsSwitchPanel;

import java.util.HashMap;

public final class ScreenshotCapturer {
    /**
     * Static map from icon index 0 to 5 to the six download animation drawables; the first
     * constructor call fills it and all instances share it.
     */
    private static HashMap<Integer, Integer> iconResources;
    private Bitmap bitmap;
    private Canvas canvas;
    private int shadowStartColor;
    private int shadowEndColor;
    /**
     * The masks and shifts pick each 8-bit channel out of a packed int; channelMasks and
     * channelShifts hold them in red, green, blue order for the blend loop.
     */
    private int redMask;
    private int redShift;
    private int greenMask;
    private int greenShift;
    private int blueMask;
    private int blueShift;
    private int[] channelMasks;
    private int[] channelShifts;
    private Integer iconIndex;
    public boolean fullPage;
    Context context;
    View contentView;
    public TabPage tabPage;
    public int shadowRadius;

    static {
        iconResources = null;
    }

    /**
     * Delegates with the flag false, so the bitmap is sized from the tab's visible view.
     */
    public ScreenshotCapturer(TabPage tabPage, Context context, int iconIndex) {
        this(tabPage, context, false, iconIndex);
    }

    public ScreenshotCapturer(TabPage tabPage, Context context, boolean flag, int iconIndex) {
        this.shadowStartColor = -16777216;
        this.shadowEndColor = -16777216;
        this.redMask = 16711680;
        this.redShift = 16;
        this.greenMask = 65280;
        this.greenShift = 8;
        this.blueMask = 255;
        this.blueShift = 0;
        this.channelMasks = new int[]{this.redMask, this.greenMask, this.blueMask};
        this.channelShifts = new int[]{this.redShift, this.greenShift, this.blueShift};
        if (iconResources == null) {
            iconResources = new HashMap();
            iconResources.put(0, R.drawable.download_anim_big_1);
            iconResources.put(1, R.drawable.download_anim_big_2);
            iconResources.put(2, R.drawable.download_anim_big_3);
            iconResources.put(3, R.drawable.download_anim_big_4);
            iconResources.put(4, R.drawable.download_anim_big_5);
            iconResources.put(5, R.drawable.download_anim_big_6);
        }
        this.tabPage = tabPage;
        this.context = context;
        this.fullPage = flag;
        this.iconIndex = iconIndex;
        int width;
        int height;
        if (flag) {
            this.contentView = BrowserFrame.instance.getContentGroup();
            width = this.contentView.getMeasuredWidth();
            height = this.contentView.getMeasuredHeight();
        } else {
            width = this.tabPage.getVisibleView().getMeasuredWidth();
            height = this.tabPage.getVisibleView().getMeasuredHeight();
        }
        // The border is 5 dp: at density 2.0 it is 10 px, so an 800x600 view gives an 820x620
        // bitmap with two bytes per pixel and no alpha.
        this.shadowRadius = (int) (5.0f * this.context.getResources().getDisplayMetrics().density);
        this.bitmap = Bitmap.createBitmap(width + (this.shadowRadius * 2), height + (this.shadowRadius * 2), Bitmap.Config.RGB_565);
        this.canvas = new Canvas(this.bitmap);
    }

    // Mixes the two colors per channel; the closer i3 is to i4, the more of the start color remains.
    private int blendColor(int i, int i2, int i3, int i4) {
        // Starts with the top byte 0xFF set, then ORs in each blended channel.
        int i5 = -16777216;
        // The weight f of the end colour runs from 0.2 at distance 0 down to 0 at distance i4;
        // with i4 10 and i3 4, f is 0.12.
        float f = ((((float) i4) - ((float) i3)) * 0.2f) / ((float) i4);
        for (int i6 = 0; i6 < 3; i6++) {
            // Each channel is extracted, scaled by f and by 1 - f, truncated, summed and shifted
            // back; a start channel of 200, an end channel of 0 and f 0.12 give 0 + 176 = 176. For
            // i3 between 0 and i4 the sum never exceeds 255, so no bits spill into the next
            // channel.
            i5 |= ((int) (((this.channelMasks[i6] & i2) >> this.channelShifts[i6]) * f) + (int) ((1.0f - f) * ((this.channelMasks[i6] & i) >> this.channelShifts[i6]))) << this.channelShifts[i6];
        }
        return i5;
    }

    /**
     * Draws nested rectangles from the outside in around the clip bounds inset by shadowRadius;
     * with the default fill style, each inner rectangle covers the one before it and leaves a band
     * of graded colour.
     */
    private void drawShadow(Canvas canvas) {
        NightModeManager.getInstance();
        NightModeManager.isTabletMode();
        // The start colour is reset on every call, overwriting the value set in the constructor.
        this.shadowStartColor = -4210494;
        Paint paint = new Paint();
        Rect clipBounds = canvas.getClipBounds();
        int i = clipBounds.left + this.shadowRadius;
        int i2 = clipBounds.top + this.shadowRadius;
        int i3 = clipBounds.right - this.shadowRadius;
        int i4 = clipBounds.bottom - this.shadowRadius;
        // The expansion steps by 2: a radius of 10 draws at 10, 8, 6, 4, 2 and 0, the last being
        // the inset rectangle in pure start colour; an odd radius such as 5 stops at 1.
        for (int i5 = this.shadowRadius; i5 >= 0; i5 -= 2) {
            paint.setColor(blendColor(this.shadowStartColor, this.shadowEndColor, i5, this.shadowRadius));
            canvas.drawRect((float) (i - i5), (float) (i2 - i5), (float) (i3 + i5), (float) (i4 + i5), paint);
        }
    }

    /**
     * Draws the shadow, fills an area the size of the active view with a solid colour and centres
     * light_bg on the whole canvas; the page content itself is not drawn.
     */
    public final Bitmap capture() {
        Bitmap loadBitmap = BitmapLoader.loadBitmap(this.context, R.drawable.light_bg);
        View activeView = BrowserFrame.instance.getCurrentTab().getActiveView();
        Bitmap bitmap = null;
        try {
            // Rebuilds from the active view's size only when no bitmap is held; System.gc runs
            // first to try to free memory for the allocation.
            if (this.bitmap == null) {
                System.gc();
                this.bitmap = Bitmap.createBitmap((this.shadowRadius * 2) + activeView.getMeasuredWidth(), (this.shadowRadius * 2) + activeView.getMeasuredHeight(), Bitmap.Config.RGB_565);
                this.canvas = new Canvas(this.bitmap);
            }
            // The result is assigned before drawing, so an OutOfMemoryError during drawing still
            // returns the partly drawn bitmap, while one during allocation returns null.
            bitmap = this.bitmap;
            drawShadow(this.canvas);
            Paint paint = new Paint();
            NightModeManager.getInstance();
            NightModeManager.isTabletMode();
            paint.setColor(-1381395);
            paint.setStyle(Paint.Style.FILL);
            this.canvas.drawRect((float) this.shadowRadius, (float) this.shadowRadius, (float) (this.shadowRadius + activeView.getMeasuredWidth()), (float) (this.shadowRadius + activeView.getMeasuredHeight()), paint);
            // Centres by halving the spare space: an 820-wide canvas and a 200-wide image put the
            // left edge at 310.
            this.canvas.drawBitmap(loadBitmap, ((this.canvas.getWidth() + 0) - loadBitmap.getWidth()) / 2, ((this.canvas.getHeight() + 0) - loadBitmap.getHeight()) / 2, null);
        } catch (OutOfMemoryError e) {
            Logger.error(e.getMessage());
            System.gc();
        }
        return bitmap;
    }

    /**
     * Padding only sizes a newly made bitmap and offsets the view; the shadow is still inset by
     * shadowRadius, so the view lines up with the border only when padding equals shadowRadius.
     */
    public final Bitmap captureView(View view, int padding) {
        try {
            int measuredWidth = view.getMeasuredWidth();
            int measuredHeight = view.getMeasuredHeight();
            if (this.bitmap == null) {
                System.gc();
                this.bitmap = Bitmap.createBitmap((padding * 2) + measuredWidth, (padding * 2) + measuredHeight, Bitmap.Config.RGB_565);
                this.canvas = new Canvas(this.bitmap);
            }
            Bitmap bitmap = this.bitmap;
            drawShadow(this.canvas);
            this.canvas.save();
            this.canvas.translate((float) padding, (float) padding);
            // Clipping to the view's measured size keeps it from drawing over the right and bottom
            // border, and restore lifts this clip and the translate before the icon is drawn.
            this.canvas.clipRect(0, 0, measuredWidth, measuredHeight);
            view.draw(this.canvas);
            this.canvas.restore();
            this.canvas.clipRect(0, 0, this.canvas.getWidth(), this.canvas.getHeight());
            // An iconIndex outside 0 to 5 gets null from the map; unboxing then throws
            // NullPointerException, which the Exception branch logs before returning null.
            Bitmap loadBitmap = BitmapLoader.loadBitmap(this.context, ((Integer) iconResources.get(this.iconIndex)).intValue());
            int width = loadBitmap.getWidth();
            int height = loadBitmap.getHeight();
            int width2 = (this.canvas.getWidth() - width) / 2;
            int height2 = (this.canvas.getHeight() - height) / 2;
            Bitmap bitmap2 = loadBitmap;
            // The centred icon rectangle passes through TabsSwitchPanel.scaleRect with the inverse
            // of sideScale before it is drawn.
            this.canvas.drawBitmap(bitmap2, null, TabsSwitchPanel.scaleRect(new Rect(width2, height2, width2 + width, height2 + height), 1.0f / TabsSwitchPanel.sideScale), null);
            return bitmap;
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            Logger.error(e.getMessage());
            System.gc();
            return null;
        } catch (Exception e2) {
            Logger.error(e2.getMessage());
            e2.printStackTrace();
            return null;
        }
    }

    /**
     * Draws a recorded Picture of the page instead of the live view; a null picture falls back to
     * captureView.
     */
    public final Bitmap capturePicture(BdExploreView exploreView, int padding, Picture picture) {
        Bitmap result;
        if (picture == null) {
            result = captureView(exploreView, padding);
        } else {
            try {
                int measuredWidth = exploreView.getMeasuredWidth();
                int measuredHeight = exploreView.getMeasuredHeight();
                if (this.bitmap == null) {
                    System.gc();
                    this.bitmap = Bitmap.createBitmap((padding * 2) + measuredWidth, (padding * 2) + measuredHeight, Bitmap.Config.RGB_565);
                    this.canvas = new Canvas(this.bitmap);
                }
                float scale = exploreView.getScale();
                int width = exploreView.getWidth();
                int height = exploreView.getHeight();
                Bitmap bitmap = this.bitmap;
                drawShadow(this.canvas);
                this.canvas.save();
                // Maps content units to bitmap pixels: when the measured and actual widths are
                // equal, the x factor is just the page scale, such as 1.5.
                this.canvas.scale(((float) measuredWidth) * scale / ((float) width), ((float) measuredHeight) * scale / ((float) height));
                int curScrollX = exploreView.getCurScrollX();
                // A scroll position of -1 is treated as 0 on either axis.
                if (curScrollX == -1) {
                    curScrollX = 0;
                }
                int curScrollY = exploreView.getCurScrollY();
                if (curScrollY == -1) {
                    curScrollY = 0;
                }
                // The offset is divided by scale because it applies after scaling: with padding
                // 10, scroll 300 and scale 1.5 it is -193.3 units, which is -290 px, so the
                // scrolled-to point lands at the padding.
                this.canvas.translate(((float) (padding - curScrollX)) / scale, ((float) (padding - curScrollY)) / scale);
                picture.draw(this.canvas);
                this.canvas.restore();
                Bitmap loadBitmap = BitmapLoader.loadBitmap(this.context, ((Integer) iconResources.get(this.iconIndex)).intValue());
                int width2 = loadBitmap.getWidth();
                int height2 = loadBitmap.getHeight();
                int width3 = (this.canvas.getWidth() - width2) / 2;
                int height3 = (this.canvas.getHeight() - height2) / 2;
                Bitmap bitmap2 = loadBitmap;
                this.canvas.drawBitmap(bitmap2, null, TabsSwitchPanel.scaleRect(new Rect(width3, height3, width3 + width2, height3 + height2), 1.0f / TabsSwitchPanel.sideScale), null);
                result = bitmap;
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
                Logger.error(e.getMessage());
                System.gc();
                return null;
            } catch (Exception e2) {
                Logger.error(e2.getMessage());
                e2.printStackTrace();
                return null;
            }
        }
        return result;
    }

    /**
     * Selects the overlay drawable for later captureView and capturePicture calls; capture does
     * not use it.
     */
    public final void setIconIndex(int i) {
        this.iconIndex = Integer.valueOf(i);
    }
}
