/*
 * A Button that draws itself instead of calling the standard Button drawing: a filled rounded
 * rectangle while pressed, a semi-transparent black rounded outline, then the text centred in a
 * colour chosen by the enabled and pressed state. It tracks the pressed state in onTouchEvent.
 * When setEnabled(false) has been called, it consumes touches without passing them to Button, so
 * no press or click happens.
 */
package com.baidu.browser.framework.ui;

import com.baidu.browserhd.inter.R;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.widget.Button;

import unnamed.DrawUtils;

public class BdTextButton extends Button {
    
    private boolean pressed = false;
    /**
     * Mirrors the last value passed to setEnabled and gates touch handling and the text colour.
     */
    private boolean enabledFlag = true;
    private Paint paint;
    
    public BdTextButton(final Context context) {
        this(context, null);
    }

    public BdTextButton(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BdTextButton(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        paint = new Paint();
        paint.setAntiAlias(true);
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // The text is always drawn at 14 dp, whatever text size is set on the Button.
        paint.setTextSize(14 * dm.density);
        
        RectF rect = new RectF(0, 0, getWidth(), getHeight());
        
        if (pressed) {
            paint.setStyle(Paint.Style.FILL);
            
            paint.setColor(getResources().getColor(R.color.ssdk_operator_bg_top_pressed));
            // The corner radius is 4 raw pixels and is not scaled by density.
            canvas.drawRoundRect(rect, 4, 4, paint);
        }
        paint.setStyle(Paint.Style.STROKE);

        paint.setColor(0x88000000);
        canvas.drawRoundRect(rect, 4, 4, paint);
        
        // Enabled text uses one of two numeric colour resource ids, chosen by the pressed state;
        // disabled text uses the disable colour.
        if (enabledFlag) {
            if (pressed) {
                paint.setColor(getResources().getColor(2131296268));
            } else {
                paint.setColor(getResources().getColor(2131296259));
            }
        } else {
            paint.setColor(getResources().getColor(R.color.ssdk_delay_dialog_button_disable));
        }
        
        // Converts the text to a String, so text set as another CharSequence, such as a Spanned, is
        // drawn as plain text.
        int left = (int) ((getMeasuredWidth() - paint.measureText(getText().toString())) / 2); 
        // The left edge comes from centring the measured text width, for example (120 - 60) / 2 =
        // 30. The baseline comes from DrawUtils for vertical centring.
        int top = (int) DrawUtils.getCenteredBaseline(getMeasuredHeight(), paint);
        
        canvas.drawText(getText().toString(), left, top, paint);
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        // When disabled, the method returns true without calling Button's handler, so the touch is
        // consumed with no pressed state and no click.
        boolean flag = true;
        if (enabledFlag) {
            switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                pressed = true;
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                pressed = false;
                invalidate();
                break;
            default:
                break;
            }
            flag = super.onTouchEvent(event);
        }
        return flag;
    }
    
    @Override
    public void setEnabled(final boolean enabled) {
        super.setEnabled(enabled);
        enabledFlag = enabled;
    }
}
