/*
 * Paints a rounded background behind the content drawn by BdAbsTextButton. The fill comes from a
 * per-action color or a per-state color, and an optional border stroke follows before the
 * superclass draws. Colors are stored by index, and a stored value of 0 means no color throughout.
 */
package com.baidu.browser.framework.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.baidu.browser.core.ui.BdAbsTextButton;

public class BdTextButton2 extends BdAbsTextButton {
    /**
     * Indexed by the inherited action value; with a single slot, only action 0 can carry a color.
     */
    private int[] actionColors = new int[1];

    /**
     * Indexed by the inherited state value, so the state must stay within 0 to 5.
     */
    private int[] stateColors = new int[6];

    private int borderColor;

    private Paint paint2 = new Paint();

    private RectF bounds;

    public BdTextButton2(Context context) {
        this(context, null);
    }

    public BdTextButton2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BdTextButton2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        paint2.setAntiAlias(true);
        setWillNotDraw(false);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Rebuilt on each draw so the rectangle follows the current size, from (0,0) to
        // (width,height).
        bounds = new RectF(0, 0, getWidth(), getHeight());
        int color = 0;
        // An action color takes precedence over the state color.
        if (action != -1 && actionColors[action] != 0) {
            color = actionColors[action];
        } else if (stateColors[state] != 0) {
            color = stateColors[state];
        }
        // Zero means neither array held a color for the current action or state, so no fill is
        // drawn.
        if (color != 0) {
            paint2.setStyle(Paint.Style.FILL);
            paint2.setColor(color);
            canvas.drawRoundRect(bounds, 4, 4, paint2);
        }
        if (borderColor != 0) {
            paint2.setStyle(Paint.Style.STROKE);
            paint2.setColor(borderColor);
            canvas.drawRoundRect(bounds, 4, 4, paint2);
        }
        // The superclass draws after the background, so its content sits on top.
        super.onDraw(canvas);
    }

    public void setActionColor(int action, int color) {
        // A 0 color is ignored, so once a slot is set it keeps a nonzero color.
        if (color != 0) {
            actionColors[action] = color;
            invalidate();
        }
    }

    public void setBorderColor(int color) {
        borderColor = color;
    }

    public void setStateColor(int state, int color) {
        if (color != 0) {
            stateColors[state] = color;
            invalidate();
        }
    }
}
