package com.polites.android;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * Stand-in for the GestureImageView library (com.polites.android), which is not to be had. It
 * keeps what the picture viewer uses: an image view that shows its image centred at a starting
 * scale (setStartingScale) and lets the user pinch to zoom between that scale and four times it,
 * double-tap to zoom in or back, and drag a zoomed image. A single tap is a click. While the image
 * can still move sideways it reports canScrollHorizontally, so a pager around it pages only at the
 * image's edges.
 */
public class GestureImageView extends ImageView {
    private static final float MAX_ZOOM = 4f;

    private final Matrix drawMatrix = new Matrix();
    private final RectF imageRect = new RectF();
    private float startingScale = -1f;
    private float scale = 1f;
    private float offsetX;
    private float offsetY;
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;

    public GestureImageView(Context context) {
        this(context, null);
    }

    public GestureImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context,
                new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                    @Override
                    public boolean onScale(ScaleGestureDetector detector) {
                        zoomTo(scale * detector.getScaleFactor(), detector.getFocusX(),
                                detector.getFocusY());
                        return true;
                    }
                });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                offsetX -= dx;
                offsetY -= dy;
                applyMatrix();
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                float base = getBaseScale();
                zoomTo(scale > base * 1.01f ? base : base * 2f, e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                performClick();
                return true;
            }
        });
    }

    /**
     * Scale at which the image is first shown and below which it cannot be zoomed out.
     */
    public void setStartingScale(float startingScale) {
        this.startingScale = startingScale;
        scale = getBaseScale();
        offsetX = 0;
        offsetY = 0;
        applyMatrix();
    }

    private float getBaseScale() {
        if (startingScale > 0) {
            return startingScale;
        }
        Drawable d = getDrawable();
        if (d == null || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0
                || getWidth() == 0 || getHeight() == 0) {
            return 1f;
        }
        return Math.min((float) getWidth() / d.getIntrinsicWidth(),
                (float) getHeight() / d.getIntrinsicHeight());
    }

    private void zoomTo(float newScale, float focusX, float focusY) {
        float base = getBaseScale();
        newScale = Math.max(base, Math.min(newScale, base * MAX_ZOOM));
        // Keep the point under the focus where it is.
        float cx = getWidth() / 2f + offsetX;
        float cy = getHeight() / 2f + offsetY;
        float ratio = newScale / scale;
        offsetX += (focusX - cx) * (1 - ratio);
        offsetY += (focusY - cy) * (1 - ratio);
        scale = newScale;
        applyMatrix();
    }

    /**
     * Centres the image at the current scale, shifted by the pan offset, which is held so that
     * the image never leaves a gap at an edge it overflows.
     */
    private void applyMatrix() {
        Drawable d = getDrawable();
        if (d == null || getWidth() == 0) {
            return;
        }
        float w = d.getIntrinsicWidth() * scale;
        float h = d.getIntrinsicHeight() * scale;
        float maxX = Math.max(0, (w - getWidth()) / 2f);
        float maxY = Math.max(0, (h - getHeight()) / 2f);
        offsetX = Math.max(-maxX, Math.min(maxX, offsetX));
        offsetY = Math.max(-maxY, Math.min(maxY, offsetY));
        float left = (getWidth() - w) / 2f + offsetX;
        float top = (getHeight() - h) / 2f + offsetY;
        drawMatrix.setScale(scale, scale);
        drawMatrix.postTranslate(left, top);
        imageRect.set(left, top, left + w, top + h);
        setImageMatrix(drawMatrix);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        scale = getBaseScale();
        offsetX = 0;
        offsetY = 0;
        applyMatrix();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (startingScale <= 0) {
            scale = getBaseScale();
        }
        applyMatrix();
    }

    @Override
    public boolean canScrollHorizontally(int direction) {
        if (getDrawable() == null) {
            return false;
        }
        if (direction < 0) {
            return imageRect.left < -0.5f;
        }
        return imageRect.right > getWidth() + 0.5f;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        if (!scaleDetector.isInProgress()) {
            gestureDetector.onTouchEvent(event);
        }
        return true;
    }
}
