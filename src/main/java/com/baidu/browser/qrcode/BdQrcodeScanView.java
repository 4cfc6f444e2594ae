/*
 * Keeps its frame in step with BdViewfinderView by computing it with the same frameFor on every
 * size change, and draws a thin bar at lineY inside it. The view itself only starts message 1 when
 * attached and removes it when detached; the moving is done by moveScanLine.
 */
package com.baidu.browser.qrcode;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import unnamed.ScanHandler;

/**
 * The scan line that runs down the viewfinder's frame while the camera looks for a code. The line
 * moves one step per message 1 of scanHandler (every 200 ms) and starts again at the top.
 */
public class BdQrcodeScanView extends View {
    public final ScanHandler scanHandler = new ScanHandler(this);
    private final Paint linePaint = new Paint();
    private Rect frame = new Rect();
    private int lineY;

    public BdQrcodeScanView(Context context) {
        this(context, null);
    }

    public BdQrcodeScanView(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint.setColor(0xCC42A5F5);
    }

    /**
     * Moves the line down a twentieth of the frame, back to the top after the bottom.
     */
    public static void moveScanLine(BdQrcodeScanView view) {
        // Example: a 648 px frame moves 32 px per step, so one pass takes about 20 steps. Math.max
        // keeps the step at least 1 for frames under 20 px tall. A lineY left above the frame, for
        // instance from an older size, is reset to the top as well.
        int step = Math.max(1, view.frame.height() / 20);
        view.lineY += step;
        if (view.lineY >= view.frame.bottom || view.lineY < view.frame.top) {
            view.lineY = view.frame.top;
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        frame = BdViewfinderView.frameFor(w, h);
        lineY = frame.top;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Removing first ensures that at most one message 1 is pending, even after a repeated
        // attach.
        scanHandler.removeMessages(1);
        scanHandler.sendEmptyMessage(1);
    }

    @Override
    protected void onDetachedFromWindow() {
        scanHandler.removeMessages(1);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Before the first size change the frame is empty, so nothing is drawn.
        if (frame.isEmpty()) {
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        int inset = (int) (6 * density);
        // The bar is 2 dp tall and inset 6 dp from each side of the frame.
        canvas.drawRect(frame.left + inset, lineY, frame.right - inset, lineY + 2 * density, linePaint);
    }
}
