/*
 * Draws a grey ring with a blue quarter arc over it at the point set by setLocation, and redraws
 * every 16 ms while it has a parent. The arc's angle is read from the clock at each draw rather
 * than stepped, so late frames do not slow the turn.
 */
package com.baidu.browser.framework;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.view.View;

/**
 * Spinning ring shown at the point of a long press while its result loads. It fills the pop
 * layer and draws the ring centred on the location given by setLocation.
 */
public class BdPressLoadingView extends View {
    private final Paint trackPaint = new Paint();
    private final Paint arcPaint = new Paint();
    private final RectF ringRect = new RectF();
    private final float radius;
    private int centerX;
    private int centerY;

    public BdPressLoadingView(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        // Sizes are in dp scaled by density: at density 2 the radius is 36 px and the stroke 6 px.
        radius = 18 * density;
        trackPaint.setAntiAlias(true);
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(3 * density);
        trackPaint.setColor(Color.argb(0x60, 0, 0, 0));
        // set copies every setting of the track paint, so the arc differs only in colour.
        arcPaint.set(trackPaint);
        arcPaint.setColor(Color.rgb(0x2d, 0x8c, 0xf0));
    }

    /**
     * Centre of the ring, in the layer's coordinates.
     */
    public final void setLocation(int x, int y) {
        centerX = x;
        centerY = y;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        ringRect.set(centerX - radius, centerY - radius, centerX + radius, centerY + radius);
        canvas.drawOval(ringRect, trackPaint);
        // One turn per second.
        float start = (SystemClock.uptimeMillis() % 1000L) * 360f / 1000f;
        // Example: at uptime 12250 ms, 250 ms into the second gives a start of 90°, so the arc
        // covers 90° to 180°.
        canvas.drawArc(ringRect, start, 90f, false, arcPaint);
        if (getParent() != null) {
            // Once the view leaves its parent the loop stops; it starts again only when something
            // invalidates it, such as setLocation.
            postInvalidateDelayed(16L);
        }
    }
}
