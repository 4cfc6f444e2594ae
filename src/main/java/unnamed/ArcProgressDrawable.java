/*
 * Draws a filled pie wedge of a circle as a progress indicator, growing clockwise from the top,
 * since Android's 270 degree start angle is twelve o'clock. The constructor fixes the circle's
 * square bounds once. After that, setProgress changes only the sweep angle that draw passes to
 * Canvas.drawArc.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

public final class ArcProgressDrawable extends Drawable {
    private float progress;
    private float centerX;
    private float centerY;
    private float radius;
    private int color = 0xff6ecd29;
    private Paint paint;
    private float startAngle = 270;
    private float sweepAngle;
    private RectF bounds;
    private int tickCount;
    private int tickLimit;

    private ArcProgressDrawable(float x, float y, float r) {
    	new Paint();
    	Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(color);
        this.paint = paint;
        // A negative radius makes the integer division by zero throw ArithmeticException, so
        // construction fails.
        if (r < 0.0F) Math.abs(1 / 0);
        this.centerX = x;
        this.centerY = y;
        this.radius = r;
        tickCount = 0;
        tickLimit = 0;
        x = centerX + 0.0F;
        y = centerY + 0.0F;
        r = radius;
        // Square bounding box around the centre; for example, centre (50, 50) and radius 20 give
        // (30, 30, 70, 70).
        bounds = new RectF(x - r, y - r, x + r, y + r);
        setProgress(0.0F);
    }

    public ArcProgressDrawable(int x, int y, int r) {
        this((float) x, (float) y, (float) r);
    }

    /**
     * Progress is a fraction of a full turn: 0.25 gives a 90 degree sweep and 1 a full disc.
     * Values are not clamped.
     */
    public final void setProgress(float p) {
        progress = p;
        sweepAngle = 360F * progress;
    }

    @Override
    public final void draw(Canvas canvas) {
        canvas.drawArc(bounds, startAngle, sweepAngle, true, paint);
    }

    @Override
    public final int getOpacity() {
        return 0;
    }

    @Override
    public final void setAlpha(int alpha) {
    }

    @Override
    public final void setColorFilter(ColorFilter colorFilter) {
    }

}
