/*
 * Tab label that paints its own background and title instead of using TextView text. The colors
 * come from the pressed and selected flags, and the title is centred in portrait or placed at the
 * left padding in landscape. setTitle also sets LinearLayout size parameters from the orientation
 * at that moment, so tabs are rebuilt when the orientation changes.
 */
package com.baidu.browser.pic.list;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.widget.LinearLayout;
import android.widget.TextView;

import unnamed.AppContextHolder;

public class PictureTab extends TextView {
    /**
     * Text size in pixels, 18 times the screen density, computed once when the class loads; at
     * density 2.0 it is 36.
     */
    private static final int DEFAULT_TEXT_SIZE = (int) (18.0f * AppContextHolder.getDensity());
    private static final int DEFAULT_TEXT_SHADOW_OFFSET = 2;
    private static final int DEFAULT_TEXT_PADDING = 14;
    private static final int DEFAULT_TEXT_PADDING_LANDSCAPE = 70;
    private Paint textPaint;
    private Paint backgroundPaint;
    private Paint tintPaint;
    private int textSize = 0;
    private int padding = 0;

    private boolean pressed = false;
    private boolean selected = false;
    private String title = "";
    private int index = -1;

    public PictureTab(Context context) {
        super(context);
        final float ratio = AppContextHolder.getDensity();

        tintPaint = new Paint();
        tintPaint.setColor(0xffbbbbbb);

        textSize = DEFAULT_TEXT_SIZE;
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(textSize);
        // The shadow color has zero alpha, so the shadow layer draws nothing visible.
        textPaint.setShadowLayer(DEFAULT_TEXT_SHADOW_OFFSET, 0, DEFAULT_TEXT_SHADOW_OFFSET,
                0x00000000);

        // At density 2.0 the padding is 28 pixels.
        padding = (int) (DEFAULT_TEXT_PADDING * ratio);

        backgroundPaint = new Paint();
    }

    @Override
    public boolean isPressed() {
        // Reports the tab's own flag rather than the View's pressed state.
        return pressed;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Pressed and selected tabs share the same gray background and blue text.
        if (pressed) {
            backgroundPaint.setColor(Color.parseColor("#F0F0F0"));
            textPaint.setColor(Color.parseColor("#008fea"));
        } else if (selected) {
            backgroundPaint.setColor(Color.parseColor("#F0F0F0"));
            textPaint.setColor(Color.parseColor("#008fea"));
        } else {
            backgroundPaint.setColor(Color.WHITE);
            textPaint.setColor(Color.parseColor("#606060"));
        }
        canvas.drawRect(0, 0, getWidth(), getHeight(), backgroundPaint);

        int textX;
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            textX = padding;
        } else {
            // Centres the title: a 200-pixel-wide tab with 80 pixels of text gives x = 60.
            textX = (int) (getWidth() - textPaint.measureText(title)) >> 1;
        }
        // Places the baseline so the text block sits roughly centred: height 60 and size 36 give
        // ((60-36)>>1)+36+1 = 49.
        int textY = ((getHeight() - textSize) >> 1) + textSize + 1;

        canvas.drawText(title, textX, textY, textPaint);

        super.onDraw(canvas);
    }

    public void setIndex(int index) {
        this.index = index;
    }

    @Override
    public void setPressed(boolean pressed) {
        // Stores the flag without calling invalidate, so the new color shows at the next redraw.
        this.pressed = pressed;
    }

    @Override
    public void setSelected(boolean selected) {
        this.selected = selected;
        invalidate();
    }

    /**
     * Landscape tabs fill the width and are 70 dp tall; portrait tabs are the text width plus
     * padding on both sides (80 + 2 * 28 = 136 pixels at density 2.0) and fill the height. The
     * parent must be a LinearLayout for these parameters to apply.
     */
    public void setTitle(String title) {
        this.title = title;

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, 0);
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            params.width = LinearLayout.LayoutParams.MATCH_PARENT;
            params.height = (int) (DEFAULT_TEXT_PADDING_LANDSCAPE * AppContextHolder.getDensity());
        } else {
            params.width = (int) (padding * 2 + textPaint.measureText(this.title));
            params.height = LinearLayout.LayoutParams.MATCH_PARENT;
        }
        setLayoutParams(params);
    }
}
