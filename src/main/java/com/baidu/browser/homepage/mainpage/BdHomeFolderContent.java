/*
 * Shows an open folder as a panel whose top edge has an upward triangular notch, holding a paged
 * gallery of item grids and a page indicator. setData stores the folder and bindFolder rebuilds
 * the gallery from it, splitting the items into pages of 6 or 10 and passing the page count to the
 * indicator. The gallery and indicator are looked up in onFinishInflate, which must run before
 * bindFolder, layout or the scroll callbacks use them. Gallery scroll and page-change events are
 * forwarded to the indicator, and onDraw paints a clipped background, a colour fill and the title
 * with its item count over a shadow.
 */
package com.baidu.browser.homepage.mainpage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.baidu.browser.core.ui.BdFrameLayout;
import com.baidu.browser.core.ui.BdGallery;
import com.baidu.browser.homepage.BdFloatIndicator;

import unnamed.AppContextHolder;
import unnamed.FolderData;
import unnamed.HomeGridItemData;
import unnamed.IconHelper;
import unnamed.ListItemView;
import unnamed.NaviNode;
import unnamed.NightModeManager;
import unnamed.ScrollListener;
import unnamed.UrlUtil;

public class BdHomeFolderContent extends BdFrameLayout
        implements ListItemView, ScrollListener {

    private FolderData folderData;
    
    private BdGallery gallery;

    private BdFloatIndicator indicator;

    /**
     * Items per gallery page; bindFolder overwrites the initial 8 before paging with it.
     */
    private int pageSize = 8;
    
    /**
     * Horizontal position of the notch tip in this view's coordinates, set by the owner through
     * setTriangleX.
     */
    private int triangleX;
    
    /**
     * Number of rows cut from the top of the background bitmap before it is stretched over the
     * panel.
     */
    private int dividerHeight;

    private Bitmap bgBitmap = null;
    
    private Paint textPaint;
    
    /**
     * Offset of the shadow copy of the title from the title itself, read from dimension resources
     * in the constructor.
     */
    private float textShadowX;
    
    private float textShadowY;
    
    /**
     * Scaled by screen density and computed once when the class loads, so the density must be
     * available by then: at density 2.0, titleX is 32 and textY is 56.
     */
    public static final int titleX = Math
            .round(16.0f * AppContextHolder.getDensity());
    
    public static final int textY = Math
            .round(28.0f * AppContextHolder.getDensity());

    public BdHomeFolderContent(Context context) {
        this(context, null);
    }

    public BdHomeFolderContent(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BdHomeFolderContent(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
        textShadowX = getResources().getDimension(2131361885);
        textShadowY = getResources().getDimension(2131361886);
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        float textSize = getResources().getDimension(2131361881);
        textPaint.setTextSize(textSize);
        // Without this, a view group's onDraw would not run and the panel would not paint.
        setWillNotDraw(false);
    }
    
    public final Bitmap setBgBitmap(Bitmap bg) {
        bgBitmap = bg;
        // Returns the bitmap it was given, so the call can be chained.
        return bgBitmap;
    }
    
    @Override
    public final void onScrolled(int index, int pageCount) {
        indicator.setOffset(index, pageCount);
    }
    
    public final void setData(NaviNode model) {
        folderData = (FolderData) model;
    }
    
    /**
     * folderView is handed to each new page so item touches there can start drags on it.
     */
    public final void bindFolder(BdHomeFolderView folderView) {
        super.onRelease();

        if (UrlUtil.isTabletLayout(getContext())) {
            pageSize = 10;
        } else {
            pageSize = 6;
        }
        
        // Without folder data the gallery is left as it is and the indicator shows one page.
        if (null != folderData) {
            // remove old views
            int pageCount = gallery.getChildCount();
            // Each old page is emptied first, so the item views it held are detached before new
            // pages add views from the same items.
            for (int i = 0; i < pageCount; i++) {
                BdHomeFolderPage page = (BdHomeFolderPage) gallery
                        .getChildAt(i);
                page.removeAllViews();
            }
            gallery.removeAllViews();
            
            // add folder views
            int totalCount = folderData.count();
            if (totalCount > 0) {
                // Pages needed, rounded up: 14 items at 6 per page give ceil(2.33) = 3 pages; an
                // empty folder still gets one empty page.
                pageCount = (int) Math.ceil((float) totalCount / pageSize);
            } else {
                pageCount = 1;
            }

            gallery.reset();
            
            int startIndex = 0;
            int itemCount = pageSize;
            for (int i = 0; i < pageCount; i++) {
                BdHomeFolderPage page = new BdHomeFolderPage(getContext());
                page.setFolderView(folderView);
                page.setData(folderData);

                // Only the last page can be partial: 14 items at 6 per page leave 14 % 6 = 2; a
                // remainder of 0 means a full last page for a non-empty folder and no items for an
                // empty one.
                if (i == pageCount - 1) {
                    itemCount = totalCount % pageSize;
                    if (itemCount == 0) {
                        itemCount = totalCount > 0 ? pageSize : 0;
                    }
                }
                // The page records where its slice starts so it can map a child index back to the
                // folder item.
                page.setStartIndex(startIndex);
                for (int j = 0; j < itemCount; j++) {
                    HomeGridItemData item = (HomeGridItemData) folderData
                            .getItem(startIndex);
                    BdHomeGridItem itemView = (BdHomeGridItem) item
                            .getView(getContext());
                    // The page receives this item's click and touch events.
                    itemView.setEventListener(page);
                    page.addView(itemView,
                            new FrameLayout.LayoutParams(
                            LayoutParams.WRAP_CONTENT,
                            LayoutParams.WRAP_CONTENT));
                    startIndex++;
                }
                
                gallery.addView(page);
            }

            indicator.setCount(pageCount);
        } else {
            indicator.setCount(1);
        }
    }

    @Override
    public final void onIndexChanged(int index) {
        // A settled page change selects that page on the indicator, then sets the offset to -1 and
        // 0.
        indicator.setSelected(index);
        indicator.setOffset(-1, 0);
    }

    public final BdGallery getGallery() {
        return gallery;
    }

    @Override
    public final void onPrepare() {
        // Refreshes every page's item views before the base class prepares itself.
        if (gallery != null) {
            for (int i = 0; i < gallery.getChildCount(); i++) {
                ((BdHomeFolderPage) gallery.getChildAt(i)).onPrepare();
            }
        }
        super.onPrepare();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The clip path is the panel body below triHeight with a triangular notch pointing up at
        // triangleX; for example, triangleX 100 and triHeight 10 give a notch from x 90 to 110.
        int triHeight = (int) getResources().getDimension(2131361875);
        float width = getWidth() - 1;
        float indent = triangleX;
        Path p = new Path();
        p.moveTo(0, triHeight);
        p.lineTo(indent - triHeight, triHeight);
        p.lineTo(indent, 0);
        p.lineTo(indent + triHeight, triHeight);
        p.lineTo(width, triHeight);
        p.lineTo(width, getHeight());
        p.lineTo(0, getHeight());
        p.close();
        canvas.save();
        canvas.clipPath(p);

        // The top dividerHeight rows of the bitmap are cut off and the rest is stretched over the
        // view: a 480x300 bitmap with dividerHeight 20 maps rows 20 to 300 onto the full panel.
        if (null != bgBitmap) {
            Rect dstRect = new Rect(0, 0, getWidth(), getHeight());
            Rect srcRect = new Rect(0, dividerHeight, bgBitmap.getWidth(),
                    bgBitmap.getHeight());
            canvas.drawBitmap(bgBitmap, srcRect, dstRect, null);
        }
        NightModeManager.getInstance();
        NightModeManager.isTabletMode();
        int color = -2097152001;
        // The fixed colour is filled only inside the notched clip; restore then drops the clip so
        // the title below is drawn unclipped.
        canvas.drawColor(color);
        canvas.restore();

        // The title reads as the folder title followed by its item count, such as "Tools (14)", so
        // folderData must be set before drawing. It is drawn twice, first shifted by the shadow
        // offsets in the cached colour, then in the theme colour on top.
        String text = String.format("%s (%s)", folderData.title,
                folderData.count());
        textPaint.setColor(NightModeManager.getCachedColor(getContext(),
                2131296380));
        canvas.drawText(text, titleX + textShadowX, textY + textShadowY, textPaint);
        textPaint.setColor(IconHelper.getThemeColor(getContext()));
        canvas.drawText(text, titleX, textY, textPaint);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // This view becomes the gallery's event listener, receiving its scroll and page-change
        // calls.
        gallery = (BdGallery) findViewById(2131230872);
        gallery.setEventListener(this);
        indicator = (BdFloatIndicator) findViewById(2131230871);
        
        int sdkVersion = Build.VERSION.SDK_INT;
        // Canvas.clipPath with a non-rectangular path is not supported on hardware-accelerated
        // canvases in older Android versions, so on API 11 and later this view draws through a
        // software layer.
        if (sdkVersion >= 11) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
            int bottom) {
        int width = right - left;

        // The gallery spans the full width from the top; the indicator is right-aligned with a
        // margin and runs from a top margin down to the bottom.
        gallery.layout(0, 0, width, gallery.getMeasuredHeight());

        int height = indicator.getMeasuredHeight();
        int margin = (int) getResources().getDimension(2131361860);
        int topMargin = (int) getResources().getDimension(2131361859);
        indicator.layout(width - indicator.getMeasuredWidth() - margin,
                topMargin, width - margin, bottom - top);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        // Both children are measured at the full size given to this view, whatever the spec modes.
        gallery.measure(MeasureSpec.makeMeasureSpec(width,
                MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height,
                MeasureSpec.EXACTLY));
        indicator.measure(MeasureSpec.makeMeasureSpec(width,
                MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height,
                MeasureSpec.EXACTLY));
    }

    public void setDividerHeight(int dividerHeight) {
        this.dividerHeight = dividerHeight;
    }

    public void setFolderGallery(BdGallery folderGallery) {
        this.gallery = folderGallery;
    }

    public void setTriangleX(int triangleX) {
        this.triangleX = triangleX;
    }

}
