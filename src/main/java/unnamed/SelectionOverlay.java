/*
 * The static field points at the overlay last attached; bounds stored by setSelectionBounds are
 * drawn as one filled circle at the top-left corner and one at the bottom-right corner.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

/**
 * Layer over a page that marks a text selection with its two drag handles, one where the
 * selection starts and one where it ends, while the engine reports the selection's bounds. The
 * overlay attached to a window is the current one; the page callbacks reach it through
 * getCurrent.
 */
public final class SelectionOverlay extends View {

    private static SelectionOverlay current;

    private final Rect bounds = new Rect();
    private final Paint handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Fixed at construction from the zoom scale, so a later scale change does not resize the
     * handles of an existing overlay.
     */
    private final float handleRadius = 8.0f * GlobalConfig.zoomScale;

    public SelectionOverlay(Context context) {
        super(context);
        handlePaint.setColor(0xff3a8ee6);
    }

    /** The overlay on screen now, or null when none is attached to a window. */
    public static SelectionOverlay getCurrent() {
        return current;
    }

    /**
     * The selection now spans left to right and top to bottom, in the page view's coordinates;
     * the values come in the order the engine's selection callback hands them on. An empty span
     * hides the handles.
     */
    public void setSelectionBounds(int right, int left, int bottom, int top) {
        // Rect.set takes left, top, right, bottom, so the arguments are reordered here; example:
        // (110, 10, 60, 20) gives left 10, top 20, right 110, bottom 60.
        bounds.set(left, top, right, bottom);
        invalidate();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        current = this;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Guard so an older overlay detaching after a newer one attached does not clear the newer
        // reference.
        if (current == this) {
            current = null;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Empty means right <= left or bottom <= top, as with the all-zero rect before the first
        // report.
        if (bounds.isEmpty()) {
            return;
        }
        canvas.drawCircle(bounds.left, bounds.top, handleRadius, handlePaint);
        canvas.drawCircle(bounds.right, bounds.bottom, handleRadius, handlePaint);
    }
}
