/*
 * Plain clickable view that tracks a pressed flag across a touch gesture and repaints when it
 * changes, leaving click handling to View.
 */
package com.baidu.browser.core.ui;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

public class BdButton extends View {
	protected boolean pressed = false;

	public BdButton(Context context) {
		super(context);

		setClickable(true);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				pressed = true;
				invalidate();
				break;

			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
				pressed = false;
				invalidate();
				break;

			default:
				break;
		}

		// Forwarding lets View perform the click, which depends on the setClickable call in the
		// constructor.
		return super.onTouchEvent(event);
	}
}
