/*
 * Draws a thin horizontal track between two side margins, a thicker filled bar from the left
 * margin to the current position, and an icon centred in each margin. setPosition stores the value
 * and schedules a redraw. onDraw clamps the value to the track on each draw and writes the clamped
 * value back.
 */
package com.baidu.browser.framework;

import com.baidu.browserhd.inter.R;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import unnamed.BitmapLoader;
import unnamed.GlobalConfig;

public class SliderTrace extends View {
    /**
     * Margins and thicknesses are pixel sizes, scaled once by zoomScale when the class loads. At
     * scale 1.5 the margin is 78.
     */
    public static final int sideMargin = (int) (52.0f * GlobalConfig.zoomScale);
    private static final int trackThickness = (int) (2.0f * GlobalConfig.zoomScale);
    private static final int progressThickness = (int) (4.0f * GlobalConfig.zoomScale);
    private Bitmap endThumb;
    private int position;
    private Bitmap startThumb;

    public SliderTrace(Context context) {
        super(context);
        this.startThumb = BitmapLoader.loadBitmap(getContext(), R.drawable.bd_slidebar_voice_icon);
        this.endThumb = BitmapLoader.loadBitmap(getContext(), R.drawable.bd_slidebar_volume_icon);
    }

    protected void onDraw(Canvas canvas) {
        Paint paint = new Paint();
        paint.setColor(-10657692);
        int startY = getHeight() - trackThickness >> 1;
        canvas.drawRect((float) sideMargin, (float) startY, (float) (getWidth() - sideMargin),
                (float) (trackThickness + startY), paint);
        // The clamping is done here because the width is only known at draw time. The stored
        // position is overwritten with the clamped value.
        if (this.position < sideMargin) {
            this.position = sideMargin;
        }
        if (this.position > getWidth() - sideMargin) {
            this.position = getWidth() - sideMargin;
        }
        paint.setColor(-16735747);
        int pY = getHeight() - progressThickness >> 1;
        canvas.drawRect((float) sideMargin, (float) pY, (float) this.position, (float) (progressThickness + pY),
                paint);
        // sY holds a horizontal offset that centres the icon within the margin's width, and sX a
        // vertical offset that centres it in the view's height. The end icon adds the same offset
        // to the start of the right margin.
        int sY = (sideMargin - this.startThumb.getWidth() >> 1) + 0;
        int sX = getHeight() - this.startThumb.getHeight() >> 1;

        canvas.drawBitmap(this.startThumb, (float) sY, (float) sX, null);
        canvas.drawBitmap(this.endThumb, (float) ((getWidth() - sideMargin) + sY), (float) sX, null);
        super.onDraw(canvas);
    }

    public void setPosition(int pos) {
        position = pos;
        invalidate();
    }
}
