/*
 * Draws an optional string centered horizontally on top of whatever the control-button superclass
 * paints. It uses its own anti-aliased Paint, whose color and size callers set.
 */
package com.baidu.browser.core.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import unnamed.DrawUtils;

/**
 * This class will be extended by those buttons which have text on it.
 */
public class BdAbsTextButton extends BdAbsCtrlButton {
	private Context context;

	private String text;

	private Paint paint;

	public BdAbsTextButton(Context context) {
		this(context, null);
	}

	public BdAbsTextButton(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public BdAbsTextButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		this.context = context;

		paint = new Paint();
		paint.setAntiAlias(true);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// Nothing is drawn until a text is set.
		if (text != null) {
			int w = getWidth();
			int h = getHeight();
			// Subtraction binds tighter than the shift, so this is (w - textWidth) / 2; e.g. w 100
			// and a measured width of 39.6, which rounds to 40, give x 30.
			int tx = w - Math.round(paint.measureText(text) + 0.5F) >> 1;
			float ty = DrawUtils.getCenteredBaseline(h, paint);
			canvas.drawText(text, tx, ty, paint);
		}
	}

	/**
	 * Resolves the string through the context saved in the constructor; neither setter requests a
	 * redraw.
	 */
	public void setText(int id) {
		this.text = context.getString(id);
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setTextColor(int color) {
		paint.setColor(color);
	}

	public void setTextSize(float textSize) {
		paint.setTextSize(textSize);
	}
}
