/*
 * Draws one tab over whatever BdAbsButton draws. An optional bitmap icon and a text label are
 * centred together as one group and coloured by whether getState() is 2; in that state a bar is
 * also drawn along the bottom edge. setIconres and setText change the content and redraw, and all
 * sizes scale with screen density.
 */
package com.baidu.browser.core.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import unnamed.DrawUtils;

/**
 * Tab button of the add-to-home panel's tab row: an optional icon and a label centred together,
 * in the highlight colour with a bar along the bottom while the tab is selected (state 2).
 */
public class BdTabButtonForAddToHomePanel extends BdAbsButton {
    private static final int SELECTED_COLOR = Color.rgb(24, 136, 237);

    private static final int NORMAL_COLOR = -6907750;

    private final Paint paint;

    private final Paint barPaint;

    /**
     * Gap between icon and label.
     */
    private final int padding;

    private final int barHeight;

    private Bitmap icon;

    private String text;

    public BdTabButtonForAddToHomePanel(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        // On a density-2 screen the icon-label gap is 10 px, the bar 4 px and the text 34 px.
        padding = Math.round(5 * density);
        barHeight = Math.round(2 * density);

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setTextSize(17 * density);

        barPaint = new Paint();
        barPaint.setColor(SELECTED_COLOR);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        boolean selected = getState() == 2;
        paint.setColor(selected ? SELECTED_COLOR : NORMAL_COLOR);

        // Icon, gap and label are centred as one group.
        int textWidth = text != null ? Math.round(paint.measureText(text)) : 0;
        int iconWidth = icon != null ? icon.getWidth() + padding : 0;
        // Example: width 200, label 60 px, icon 24 px plus the 10 px gap; left = (200 - 60 - 34) /
        // 2 = 53, so the label starts at 87.
        int left = (getWidth() - textWidth - iconWidth) >> 1;

        if (icon != null) {
            canvas.drawBitmap(icon, left, (getHeight() - icon.getHeight()) >> 1, null);
        }
        if (text != null) {
            canvas.drawText(text, left + iconWidth, DrawUtils.getCenteredBaseline(getHeight(), paint),
                    paint);
        }
        if (selected) {
            canvas.drawRect(0, getHeight() - barHeight, getWidth(), getHeight(), barPaint);
        }
    }

    /**
     * Resource id 0 means no icon.
     */
    public void setIconres(int iconRes) {
        // The bitmap is decoded once per call and reused on every draw. An id of 0 clears the
        // icon, and the label is then centred alone.
        icon = iconRes != 0 ? BitmapFactory.decodeResource(getResources(), iconRes) : null;
        invalidate();
    }

    public void setText(String text) {
        this.text = text;
        invalidate();
    }
}
