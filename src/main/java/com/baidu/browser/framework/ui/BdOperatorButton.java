/*
 * Draws a button as a rounded-rectangle path with a vertical gradient fill and an outline, in
 * pressed or normal colours. On top it draws either a centred bitmap (displayMode 0) or centred
 * text (displayMode 1). Calling setText with a string moves the button into text mode, and nothing
 * here moves it back. onMeasure ignores the parent's specs and uses a fixed width chosen by mode
 * and the content height from ConfigManager.
 */
package com.baidu.browser.framework.ui;

import com.baidu.browserhd.inter.R;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.baidu.browser.core.ui.BdAbsButton;

import unnamed.ConfigManager;
import unnamed.DrawUtils;
import unnamed.NightModeManager;

public class BdOperatorButton extends BdAbsButton {

    /**
     * 0 draws the current drawable and 1 draws text; only setText(String) changes it.
     */
    private int displayMode = 0;

    private String text;

    public BdOperatorButton(final Context context) {
        this(context, null);
    }

    public BdOperatorButton(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BdOperatorButton(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);

        setClickable(true);
    }

    public final int getDisplayMode() {
        return displayMode;
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        // The corner radius is the dimension minus half a pixel, and the path is one pixel
        // narrower and two pixels shorter than the view.
        float r = getResources().getDimension(R.dimen.ssdk_operator_bg_round) - 0.5f;
        Path shapePath = DrawUtils.roundedRectPath(this.getWidth()-1, this.getHeight()-2, r,
                false, true, true, false);

        int strokeColor = 0;
        int topColor = 0;
        int bottomColor = 0;
        // When getAction() returns 0 the pressed colours are used. Both gradient ends get the same
        // pressed top colour, so the pressed fill is flat.
        if (getAction() == 0) {
            strokeColor = getResources().getColor(R.color.ssdk_operator_bg_stroke_pressed);
            NightModeManager.getInstance();
            NightModeManager.isNightMode();
            topColor = getResources().getColor(R.color.ssdk_operator_bg_top_pressed);
            bottomColor = getResources().getColor(R.color.ssdk_operator_bg_top_pressed);
        } else {
            NightModeManager.getInstance();
            NightModeManager.isNightMode();
            strokeColor = getResources().getColor(R.color.ssdk_operator_bg_stroke_normal);
            topColor = getResources().getColor(R.color.ssdk_operator_bg_top_normal);
            bottomColor = getResources().getColor(R.color.ssdk_operator_bg_bottom_normal);
        }
        // One Paint serves both passes; its shader is cleared before the stroke so the outline is
        // a solid colour and not the gradient.
        Paint paint = new Paint();
        paint.setShader(new LinearGradient(0, 0, 0, getHeight(), topColor, bottomColor, Shader.TileMode.CLAMP));
        paint.setStyle(Paint.Style.FILL);
        canvas.drawPath(shapePath, paint);

        paint.setShader(null);
        paint.setColor(strokeColor);
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawPath(shapePath, paint);

        if (displayMode == 0) {
            Drawable drawable = getCurrentDrawable();
            if (null != drawable) {
                // Assumes the current drawable is a BitmapDrawable; any other drawable type fails
                // the cast.
                Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                // Centres the bitmap and pins it to 0 in any dimension where it is larger than the
                // view. Example: view width 80 and bitmap width 48 give left (80-48)>>1 = 16.
                int left = (getWidth() > bitmap.getWidth()) ? (getWidth() - bitmap.getWidth()) >> 1 : 0;
                int top = (getHeight() > bitmap.getHeight()) ? (getHeight() - bitmap.getHeight()) >> 1 : 0;
                canvas.drawBitmap(bitmap, left, top, null);
            }
        } else {
            // In text mode a null text draws only the background.
            if (null != text) {
                paint.setAntiAlias(true);
                int textSize = (int) getResources().getDimension(R.dimen.ssdk_operator_text_size);
                paint.setTextSize(textSize);

                if (getAction() == 0) {
                    paint.setColor(getResources().getColor(R.color.ssdk_operator_text_color_pressed));
                } else {
                    NightModeManager.getInstance();
                    NightModeManager.isNightMode();
                    paint.setColor(getResources().getColor(R.color.ssdk_operator_text_color_normal));
                }
                paint.setTextAlign(Paint.Align.CENTER);
                float baseline = DrawUtils.getCenteredBaseline(getHeight(), paint);
                // With CENTER alignment, x is half the width; DrawUtils gives the baseline that
                // centres the text vertically.
                canvas.drawText(text, getWidth() >> 1, baseline, paint);
            }
        }

        setPadding(0, 0, 0, 0);
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        // super.onMeasure runs first and its result is then replaced by the fixed size.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int titleBarHeight = ConfigManager.getInstance().getContentHeight(); 
        if (displayMode == 0) {
            int imageWidth = (int) getResources().getDimension(R.dimen.ssdk_operator_button_image_width);
            setMeasuredDimension(imageWidth, titleBarHeight);
        } else {
            int textWidth = (int) getResources().getDimension(R.dimen.ssdk_operator_button_text_width);
            setMeasuredDimension(textWidth, titleBarHeight);
        }
    }

    public void setText(final int resId) {
        // Resource ids that are not positive are ignored, and the mode stays as it was.
        if (resId > 0) {
            setText(getResources().getString(resId));
        }
    }

    /**
     * Switches to text mode but neither invalidates nor requests a layout, so the new width and
     * text appear on the next measure and draw.
     */
    public void setText(final String text) {
        displayMode = 1;
        this.text = text;
    }
}
