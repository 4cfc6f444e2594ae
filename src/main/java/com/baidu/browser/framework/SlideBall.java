/*
 * An image view that draws a ball bitmap over its own content at a horizontal offset, clamped so
 * the ball stays within paddingX of each side. setPositionBall does not invalidate, so a new
 * position shows only on the next redraw.
 */
package com.baidu.browser.framework;

import com.baidu.browserhd.inter.R;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.widget.ImageView;

import unnamed.BitmapLoader;

public class SlideBall extends ImageView {
    private Bitmap ballBitmap;
    private int paddingX;
    private int positionBall;

    public SlideBall(Context context) {
        super(context);
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inPreferredConfig = Bitmap.Config.ARGB_4444;
        ballBitmap = BitmapLoader.loadBitmap(context.getResources(), R.drawable.ic_slidingbutton_night, opts);
    }

    public final int getPositionBall() {
        return positionBall;
    }

    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The shift by one halves the spare height, which centres the ball vertically. For
        // example, a height of 40 and a bitmap height of 20 give y 10.
        canvas.drawBitmap(ballBitmap, (float) positionBall, (float) (getHeight() - ballBitmap.getHeight() >> 1),
                null);
    }

    public void setPaddingX(int x) {
        paddingX = x;
    }

    public void setPositionBall(int position) {
        positionBall = position;
        if (positionBall < paddingX) {
            positionBall = paddingX;
        } else if (positionBall > getWidth() - paddingX - ballBitmap.getWidth()) {
            positionBall = getWidth() - paddingX - ballBitmap.getWidth();
        }
    }
}
