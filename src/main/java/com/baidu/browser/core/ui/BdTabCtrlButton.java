/*
 * Draws a text tab button for BdTabCtrl in one of two looks chosen by setStyle. Style 1 centres
 * the text, colors it blue when the recorded state is 2, and puts an indicator bitmap at the
 * bottom centre. Any other style draws a 2dip bar along the bottom edge in state 2 and centres the
 * text above it. In both looks the nine-patch background is painted only while getAction() returns
 * 0. The height comes from setButtonHeight or falls back to a 35dip default.
 */
package com.baidu.browser.core.ui;

import com.baidu.browserhd.inter.R;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.NinePatch;
import android.graphics.Paint;
import android.graphics.drawable.NinePatchDrawable;
import android.util.AttributeSet;

import unnamed.BitmapLoader;
import unnamed.GlobalConfig;
import unnamed.NightModeManager;

public class BdTabCtrlButton extends BdAbsButton {
    /**
     * The rounded zoom-scaled height is 35 when zoomScale is 1. The non-style-1 look places its
     * text by this value instead of the actual button height.
     */
    public static final int TAB_HEIGHT = Math.round(35.0f * GlobalConfig.zoomScale);
    public static final int TEXT_SIZE = Math.round(GlobalConfig.zoomScale * 17.0f);
    protected NinePatchDrawable background;
    private boolean ninePatchReady;
    protected Paint textPaint;
    protected String text;
    private Bitmap styleBitmap = null;
    private int style = 0;
    private int buttonHeight = 0;
    private int currentState = 0;

    public BdTabCtrlButton(Context context) {
        this(context, null);
    }

    public BdTabCtrlButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BdTabCtrlButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.textPaint = new Paint();
        this.textPaint.setAntiAlias(true);
        this.textPaint.setColor(getResources().getColor(R.color.button_text_selected));
        this.textPaint.setTextSize(TEXT_SIZE);
        Bitmap bitmap = BitmapLoader.loadBitmap(getContext(), R.drawable.ninepatch_pressed_bg);
        // getNinePatchChunk supplies the stretch regions, so the resource must be a compiled
        // nine-patch.
        NinePatch patch = new NinePatch(bitmap, bitmap.getNinePatchChunk(), null);
        this.background = new NinePatchDrawable(getContext().getResources(), patch);
        this.ninePatchReady = true;
    }

    /**
     * Zero means unset: the first call stores 35dip, and setButtonHeight(0) brings the default
     * back on the next call.
     */
    private int resolveHeight() {
        if (this.buttonHeight == 0) {
            this.buttonHeight = (int) getResources().getDimension(R.dimen.ui_35_0dip);
        }
        return this.buttonHeight;
    }

    @Override // com.baidu.browser.core.ui.BdAbsButton
    public final void onStateChanged(int newState) {
        this.currentState = newState;
        // Restores the normal text color, undoing the blue that style-1 drawing leaves in the
        // shared paint.
        this.textPaint.setColor(getResources().getColor(R.color.button_text_selected));
        if (GlobalConfig.redrawEnabled) {
            invalidate();
        }
    }

    @Override // android.view.View
    protected void onDraw(Canvas canvas) {
        NightModeManager.getInstance();
        NightModeManager.isTabletMode();
        // When ninePatchReady is false, this builds the background and, for style 1, the
        // indicator.
        if (!this.ninePatchReady) {
            Bitmap bitmap = BitmapLoader.loadBitmap(getContext(), R.drawable.ninepatch_pressed_bg);
            NinePatch patch = new NinePatch(bitmap, bitmap.getNinePatchChunk(), null);
            this.background = new NinePatchDrawable(getContext().getResources(), patch);
            if (this.style == 1) {
                this.styleBitmap = BitmapLoader.loadBitmap(getContext(), R.drawable.holo_indicator_up);
            }
            this.ninePatchReady = true;
        }
        if (this.style == 1) {
            int left = ((getWidth() - ((int) this.textPaint.measureText(this.text))) >> 1) + 0;
            // Vertically centres the text box: height 70 and text size 34 give top 18 and baseline
            // 52.
            int top = ((0 + resolveHeight()) - ((int) this.textPaint.getTextSize())) >> 1;
            if (getAction() == 0) {
                this.background.setBounds(0, 0, getWidth() + 0, resolveHeight() + 0);
                this.background.draw(canvas);
            }
            // currentState holds the value last passed to onStateChanged, while the indicator
            // check below uses getState().
            if (this.currentState == 2) {
                NightModeManager.getInstance();
                NightModeManager.isTabletMode();
                this.textPaint.setColor(Color.rgb(24, 136, 237));
            } else {
                this.textPaint.setColor(getResources().getColor(R.color.button_text_selected));
            }
            canvas.drawText(this.text, left, top + this.textPaint.getTextSize(), this.textPaint);
            if (getState() == 2) {
                // The indicator is centred horizontally against the bottom edge; setStyle(1) must
                // have loaded it before any draw in state 2.
                int left2 = (getWidth() - this.styleBitmap.getWidth()) / 2;
                int top2 = getHeight() - this.styleBitmap.getHeight();
                canvas.drawBitmap(this.styleBitmap, left2, top2, (Paint) null);
            }
        } else {
            int height = resolveHeight();
            if (getAction() == 0) {
                this.background.setBounds(0, 0, getWidth() + 0, height + 0);
                this.background.draw(canvas);
            }
            int bottomHeight = (int) getResources().getDimension(R.dimen.ui_2_0dip);
            if (getState() == 2) {
                Paint bottomNav = new Paint();
                NightModeManager.getInstance();
                NightModeManager.isTabletMode();
                bottomNav.setColor(getResources().getColor(R.color.defaultFontHighlighted));
                // The bar spans the full width, from height − 2dip down to height.
                canvas.drawRect(0.0f, (0 + height) - bottomHeight, getWidth() + 0, 0 + height, bottomNav);
            }
            if (this.text != null) {
                // With TAB_HEIGHT 35, a bar of 2 and text size 17, top is (33 − 17) >> 1 = 8 and
                // the baseline is 25. Text taller than 33 starts at 0.
                int top3 = TAB_HEIGHT - bottomHeight >= ((int) this.textPaint.getTextSize()) ? ((TAB_HEIGHT - bottomHeight) - ((int) this.textPaint.getTextSize())) >> 1 : 0;
                int left = 0;
                // Text wider than the button is left-aligned at 0 instead of getting a negative
                // offset.
                if (getWidth() >= this.textPaint.measureText(this.text)) {
                    left = ((getWidth() - ((int) this.textPaint.measureText(this.text))) >> 1) + 0;
                }
                canvas.drawText(this.text, left, top3 + this.textPaint.getTextSize(), this.textPaint);
            }
            // The base class's drawing runs after the background, bar and text.
            super.onDraw(canvas);
        }
    }

    public void setButtonHeight(int height) {
        this.buttonHeight = height;
    }

    public void setStyle(int value) {
        if (value == 1) {
            this.styleBitmap = BitmapLoader.loadBitmap(getContext(), R.drawable.holo_indicator_up);
        }
        this.style = value;
    }

    public void setText(String text) {
        this.text = text;
    }
}
