/*
 * Draws one item as a red filled circle at the centre of the view and its label in blue, starting
 * at the left edge on the vertical centre line.
 */
package com.baidu.browser.homepage.atlas;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import unnamed.HomeItemInfo;

public class PointView extends View {

    private HomeItemInfo model;

    public PointView(Context context) {
        super(context);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        Paint p = new Paint();
        p.setColor(Color.RED);
        p.setStrokeWidth(3);
        p.setStyle(Paint.Style.FILL_AND_STROKE);
        // The model's type value is the radius in pixels, so a type of 5 gives a circle 10 pixels
        // across, plus half the 3-pixel stroke on each side.
        canvas.drawCircle(width / 2, height / 2, model.type, p);

        Paint paintText = new Paint();
        paintText.setColor(Color.BLUE);
        canvas.drawText(model.label, 0, height / 2, paintText);

        super.onDraw(canvas);
    }

}
