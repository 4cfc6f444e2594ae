/*
 * Computes one frame rectangle per size change through frameFor, which BdQrcodeScanView also uses,
 * and shares it with the capture screen through getFrameRect. onDraw paints the mask as four
 * rectangles around the frame, and each corner as two bars, all sized from the display density.
 */
package com.baidu.browser.qrcode;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/**
 * Drawn over the camera preview: darkens everything but a centred square, the frame the code is
 * read from, and marks the frame's corners.
 */
public class BdViewfinderView extends View {
    private final Paint maskPaint = new Paint();
    private final Paint cornerPaint = new Paint();
    /**
     * Updated in place by onSizeChanged, so the object returned by getFrameRect stays the same and
     * always holds the latest size.
     */
    private final Rect frameRect = new Rect();

    public BdViewfinderView(Context context) {
        this(context, null);
    }

    public BdViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        maskPaint.setColor(0x99000000);
        cornerPaint.setColor(0xFF42A5F5);
        cornerPaint.setStyle(Paint.Style.FILL);
    }

    /**
     * The square, three fifths of the shorter side, centred in a view of the given size.
     */
    static Rect frameFor(int width, int height) {
        // Integer maths: 1080 by 1920 gives side 648, left 216 and top 636. Odd remainders round
        // down, so the square can sit up to a pixel off centre. A zero size gives an empty rect at
        // 0,0.
        int side = Math.min(width, height) * 3 / 5;
        int left = (width - side) / 2;
        int top = (height - side) / 2;
        return new Rect(left, top, left + side, top + side);
    }

    /**
     * The frame in this view's coordinates; empty before the first layout.
     */
    public Rect getFrameRect() {
        return frameRect;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        frameRect.set(frameFor(w, h));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        Rect frame = frameRect;
        // The top and bottom bands span the full width, while the side bands fill only between the
        // frame's top and bottom, so no area is darkened twice.
        canvas.drawRect(0, 0, width, frame.top, maskPaint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, maskPaint);
        canvas.drawRect(frame.right, frame.top, width, frame.bottom, maskPaint);
        canvas.drawRect(0, frame.bottom, width, height, maskPaint);

        float density = getResources().getDisplayMetrics().density;
        // Each corner is an L made of one bar along each edge, length long and thick wide: 20 dp
        // by 4 dp, for example 40 by 8 px at density 2.0.
        int length = (int) (20 * density);
        int thick = (int) (4 * density);
        canvas.drawRect(frame.left, frame.top, frame.left + length, frame.top + thick, cornerPaint);
        canvas.drawRect(frame.left, frame.top, frame.left + thick, frame.top + length, cornerPaint);
        canvas.drawRect(frame.right - length, frame.top, frame.right, frame.top + thick, cornerPaint);
        canvas.drawRect(frame.right - thick, frame.top, frame.right, frame.top + length, cornerPaint);
        canvas.drawRect(frame.left, frame.bottom - thick, frame.left + length, frame.bottom, cornerPaint);
        canvas.drawRect(frame.left, frame.bottom - length, frame.left + thick, frame.bottom, cornerPaint);
        canvas.drawRect(frame.right - length, frame.bottom - thick, frame.right, frame.bottom, cornerPaint);
        canvas.drawRect(frame.right - thick, frame.bottom - length, frame.right, frame.bottom, cornerPaint);
    }
}
