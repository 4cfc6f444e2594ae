/*
 * Draws a bookmark-panel tab button as an icon followed by a label, centered together as one
 * group. The text color, text size and background resource depend on whether getState() returns 2.
 * setIconres and setText must both be called before the first draw, because onDraw reads the
 * icon's and the text's sizes without checks. onStateChanged records the new state and repaints
 * only while GlobalConfig.redrawEnabled is set.
 */
package com.baidu.browser.core.ui;

import com.baidu.browserhd.inter.R;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;

import unnamed.AppContextHolder;
import unnamed.BitmapLoader;
import unnamed.GlobalConfig;

public class BdTabButtonForBookmarkPanel extends BdAbsButton {
    /**
     * Scaled by the global zoom and rounded: with zoomScale 1.5, 35 × 1.5 = 52.5 rounds to 53.
     */
    public static final int TAB_HEIGHT = Math.round(35.0f * GlobalConfig.zoomScale);
    public static final int TEXT_SIZE = Math.round(GlobalConfig.zoomScale * 17.0f);
    private Bitmap icon;
    protected int iconRes;
    protected Paint paint;
    private int padding;
    protected String text;
    private Bitmap styleBitmap = null;
    private int style = 0;
    private int buttonHeight = 0;
    private int currentState = 0;

    public BdTabButtonForBookmarkPanel(Context context) {
        this(context, null);
    }

    public BdTabButtonForBookmarkPanel(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BdTabButtonForBookmarkPanel(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // This is the horizontal gap between icon and text.
        this.padding = (int) context.getResources().getDimension(R.dimen.ui_5_0dip);
    }

    @Override // com.baidu.browser.core.ui.BdAbsButton
    public final void onStateChanged(int newState) {
        this.currentState = newState;
        if (GlobalConfig.redrawEnabled) {
            invalidate();
        }
    }

    @Override // android.view.View
    protected void onDraw(Canvas canvas) {
        // This local 8dip value hides the field inside onDraw and only shifts the vertical
        // positions; the horizontal gap below still uses the field.
        int padding = (int) getResources().getDimension(R.dimen.ui_8_0dip);
        this.paint = new Paint();
        this.paint.setAntiAlias(true);
        if (getState() == 2) {
            this.paint.setColor(-14868703);
            this.paint.setTextSize(20.0f * AppContextHolder.getDensity());
        } else {
            this.paint.setColor(-6907750);
            this.paint.setTextSize(18.0f * AppContextHolder.getDensity());
        }
        Rect bounds = new Rect();
        // The measured range covers the full text, so every character is counted in bounds.
        this.paint.getTextBounds(this.text, 0, this.text.length(), bounds);
        // Centres icon, gap and text as one block: width 200, text 60, icon 20 and gap 10 give
        // left 55, so the icon spans 55–75 and the text 85–145, leaving 55 on each side.
        int left = ((((getWidth() - bounds.width()) - this.icon.getWidth()) - this.padding) >> 1) + 0;
        // The baseline is (height + textHeight − 8dip) / 2, which centres the text in the height
        // minus the 8dip offset.
        canvas.drawText(this.text, left + this.icon.getWidth() + this.padding, (((getHeight() + bounds.height()) - padding) >> 1) + 0, this.paint);
        canvas.drawBitmap(this.icon, left, (((getHeight() - padding) - this.icon.getHeight()) >> 1) + 0, (Paint) null);
        if (getState() == 2) {
            setBackgroundResource(R.drawable.bookmark_settings_pressed);
        } else {
            setBackgroundResource(R.drawable.bookmark_settings_bg);
        }
    }

    public void setButtonHeight(int height) {
        this.buttonHeight = height;
    }

    public void setIconres(int iconRes) {
        this.iconRes = iconRes;
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // ARGB_4444 stores each pixel in half the memory of ARGB_8888, at the cost of color depth.
        opts.inPreferredConfig = Bitmap.Config.ARGB_4444;
        this.icon = BitmapLoader.loadBitmap(getContext(), iconRes, opts);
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
