/*
 * A horizontal slider that draws a grey track, a blue progress segment and a thumb bitmap centred
 * on the end of the progress. The public constructors all use LINE style; ROUND_RECT is reached
 * only through the private ones. Progress is kept in the same units as max (default 100), and a
 * touch strictly inside the track maps its x position to a progress value. The bounds rectangle
 * holds the track; onDraw reshapes it to draw the progress, so it is rebuilt at the end of each
 * draw and after each measure.
 */
package com.baidu.browser.framework.ui;

import com.baidu.browserhd.inter.R;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import unnamed.BitmapLoader;
import unnamed.SeekBarListener;
import unnamed.ShapeType;

public class BdSeekBar extends View {

    /**
     * Fixed at construction; it selects both the track height in updateBounds and the drawing
     * branch in onDraw.
     */
    private final ShapeType style;

    /**
     * Pixel sizes converted from density in the constructor: 2 dp for the line, 4 dp for the round
     * rect and progress bar, 2 dp default padding and 50 dp of extra preferred width.
     */
    private final int lineHeight;
    private final int roundRectHeight;
    private final int horizontalPadding;
    private final int extraWidth;

    /**
     * ARGB colours: an opaque grey for the track and an opaque blue for progress.
     */
    private final int lineColor = 0xFF5D6064;
    private final int progressColor = 0xFF00A1FD;

    /**
     * Has no clamping; applyProgress stores whatever it receives.
     */
    private float progress;
    private float max;
    private final float defaultMax = 100.0F;

    private Paint paint;
    /**
     * Track rectangle in view coordinates; between updateBounds calls it may hold the progress
     * rectangle instead.
     */
    private RectF bounds;
    /**
     * Loaded once in the constructor and possibly replaced by a scaled copy in onMeasure.
     */
    private Bitmap thumb;

    private SeekBarListener listener;

    public BdSeekBar(final Context context) {
        this(context, ShapeType.LINE);
    }

    public BdSeekBar(final Context context, final AttributeSet attrs) {
        this(context, attrs, ShapeType.LINE);
    }

    public BdSeekBar(final Context context, final AttributeSet attrs, final int defStyle) {
        this(context, attrs, defStyle, ShapeType.LINE);
    }

    private BdSeekBar(final Context context, final ShapeType style) {
        this(context, null, style);
    }

    private BdSeekBar(final Context context, final AttributeSet attrs, final ShapeType style) {
        this(context, attrs, 0, style);
    }

    /**
     * The paint, progress, thumb and pixel sizes are all set up here before the first measure,
     * which reads the thumb size.
     */
    private BdSeekBar(final Context context, final AttributeSet attrs, final int defStyle, final ShapeType style) {
        super(context, attrs, defStyle);

        setClickable(true);

        this.style = style;

        paint = new Paint();
        paint.setAntiAlias(true);

        max = defaultMax;
        progress = 0;

        thumb = BitmapLoader.decodeBitmap(context.getResources(),
                R.drawable.ssdk_setting_progress_icon);
        bounds = new RectF();

        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        horizontalPadding = (int) (2 * metrics.density);
        lineHeight = (int) (2 * metrics.density);
        extraWidth = (int) (50 * metrics.density);
        roundRectHeight = (int) (4 * metrics.density);
    }

    /**
     * Centres a strip of lineHeight or roundRectHeight between the top and bottom padding.
     * Example: measured height 40, padding 2 top and bottom, and lineHeight 4 give top
     * (40-4+2-2)>>1 = 18 and bottom 22. Left and right sit on the paddings.
     */
    private void updateBounds() {
        bounds.left = getPaddingLeft();
        switch (style) {
            case LINE:
                bounds.top =  ((getMeasuredHeight() - lineHeight) + getPaddingTop()
                        - getPaddingBottom()) >> 1;
                bounds.bottom = bounds.top + lineHeight;
                break;
            case ROUND_RECT:
                bounds.top = ((getMeasuredHeight() - roundRectHeight) + getPaddingTop()
                        - getPaddingBottom()) >> 1;
                bounds.bottom = bounds.top + roundRectHeight;
                break;
            default:
                break;
        }
        bounds.right = getMeasuredWidth() - getPaddingRight();
    }

    /**
     * Stores the value and schedules a redraw.
     */
    private void applyProgress(final float progress) {
        this.progress = progress;
        invalidate();
    }

    /**
     * A scale that is zero or negative is skipped, which happens when the padding takes up all the
     * space. Otherwise the thumb is replaced by a filtered, scaled copy.
     */
    private void scaleThumb(final float s) {
        if (s <= 0) {
            return;
        }
        Matrix matrix = new Matrix();
        matrix.postScale(s, s);
        thumb = Bitmap.createBitmap(thumb, 0, 0, thumb.getWidth(),
                thumb.getHeight(), matrix, true);
    }

    /**
     * LINE draws the thin track, then a taller progress bar centred on it. Its right edge is left
     * + progress × track width / max. Example: left 4, track width 200, progress 25 and max 100
     * give right 54. The thumb is centred horizontally on that edge.
     */
    @Override
    protected void onDraw(final Canvas canvas) {
        switch (style) {
            case LINE: {
                paint.setColor(lineColor);
                canvas.drawRect(bounds, paint);

                float right = progress * (bounds.right - bounds.left) / max;
                paint.setColor(progressColor);
                // lineHeight is smaller than roundRectHeight, so this shift is negative and moves
                // the top up. Example: 4 and 8 give -2, which centres the 8-pixel bar on the
                // 4-pixel line.
                bounds.top += (lineHeight - roundRectHeight) >> 1;
                bounds.right = right + bounds.left;
                bounds.bottom = bounds.top + roundRectHeight;
                canvas.drawRect(bounds, paint);

                float top = bounds.top + ((roundRectHeight - thumb.getHeight()) >> 1);
                canvas.drawBitmap(thumb, bounds.right - (thumb.getWidth() >> 1), top, null);
                break;
            }
            // ROUND_RECT draws the track and the progress at the same height, with a corner
            // x-radius of half the height and a y-radius of the full height.
            case ROUND_RECT: {
                paint.setColor(lineColor);
                canvas.drawRoundRect(bounds, roundRectHeight >> 1, roundRectHeight, paint);
                paint.setColor(progressColor);

                float right = progress * (bounds.right - bounds.left) / max;
                bounds.right = right + bounds.left;
                canvas.drawRoundRect(bounds, roundRectHeight >> 1, roundRectHeight, paint);

                // The thumb's top is truncated to a whole pixel.
                float top = (int) (bounds.top + ((roundRectHeight - thumb.getHeight()) >> 1));
                canvas.drawBitmap(thumb, bounds.right - (thumb.getWidth() >> 1), top, null);
                break;
            }
            default:
                break;
        }

        // Restores the track rectangle that the drawing above reshaped; without this the next draw
        // would start from the shortened progress rectangle.
        updateBounds();
    }

    @Override
    public void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {

        // Any padding that is zero or negative is replaced by the 2 dp default on that side, so a
        // padding of 0 cannot be kept.
        int paddingLeft = getPaddingLeft();
        if (paddingLeft <= 0) {
            paddingLeft = horizontalPadding;
        }
        int paddingTop = getPaddingTop();
        if (paddingTop <= 0) {
            paddingTop = horizontalPadding;
        }
        int paddingRight = getPaddingRight();
        if (paddingRight <= 0) {
            paddingRight = horizontalPadding;
        }
        int paddingBottom = getPaddingBottom();
        if (paddingBottom <= 0) {
            paddingBottom = horizontalPadding;
        }
        setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);

        // Measurement of height.
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        // The natural height is the thumb plus the vertical padding. Under AT_MOST a taller result
        // shrinks the thumb to fit and is clamped. Under EXACTLY the given size is always used,
        // and the thumb shrinks only if it would not fit. Example: thumb 40, padding 2+2 and
        // AT_MOST 30 give scale 26/40 = 0.65 and height 30.
        int height = thumb.getHeight() + getPaddingTop() + getPaddingBottom();
        if (heightMode == MeasureSpec.AT_MOST) {
            if (height > heightSize) {
                scaleThumb((float) (heightSize - getPaddingTop() - getPaddingBottom())
                        / thumb.getHeight());
                height = heightSize;
            }
        } else if (heightMode == MeasureSpec.EXACTLY) {
            if (height > heightSize) {
                scaleThumb((float) (heightSize - getPaddingTop() - getPaddingBottom())
                        / thumb.getHeight());
            }
            height = heightSize;
        }

        // Measurement of width.
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        // The natural width adds the extra width to the thumb and padding, but the fit test leaves
        // the extra width out, so the thumb is scaled only when the thumb plus padding overflow.
        // Under UNSPECIFIED the natural width is used.
        int width = thumb.getWidth() + getPaddingLeft() + getPaddingRight() + extraWidth;
        if (widthMode == MeasureSpec.AT_MOST) {
            if (width - extraWidth > widthSize) {
                scaleThumb((float) (widthSize - getPaddingLeft() - getPaddingRight())
                        / thumb.getWidth());
                width = widthSize;
            }
        } else if (widthMode == MeasureSpec.EXACTLY) {
            if (width - extraWidth > widthSize) {
                scaleThumb((float) (widthSize - getPaddingLeft() - getPaddingRight())
                        / thumb.getWidth());
            }
            width = widthSize;
        }

        setMeasuredDimension(width, height);
        // Runs after setMeasuredDimension because updateBounds reads the measured size.
        updateBounds();
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        float progress = event.getX();
        // Only touches strictly between the track edges move the progress. Example: left 4, right
        // 204, x 54 and max 100 give (54-4)×100/200 = 25. Touches on or beyond the edges leave the
        // progress unchanged.
        if (progress > bounds.left && progress < bounds.right) {

            applyProgress((progress - bounds.left) * max / (bounds.right - bounds.left));
            if (listener != null) {
                SeekBarListener seekBarListener = listener;
                float currentProgress = this.progress;
            }
        }

        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            if (listener != null) {
                SeekBarListener seekBarListener = listener;
            }
            break;
        case MotionEvent.ACTION_CANCEL:
        case MotionEvent.ACTION_UP:
            if (listener != null) {
                SeekBarListener seekBarListener = listener;
            }
            break;
        default:
            break;
        }
        // Every event, inside the track or not, is passed on to View so click handling still
        // works.
        return super.onTouchEvent(event);
    }

    /**
     * Neither rescales the current progress nor redraws; the new max applies on the next draw.
     */
    public void setMax(final float max) {
        this.max = max;
    }

    public void setOnSeekBarChangeListener(final SeekBarListener listener) {
        this.listener = listener;
    }

    /**
     * The int is widened to float and stored without clamping.
     */
    public void setProgress(final int progress) {
        applyProgress(progress);
    }

}
