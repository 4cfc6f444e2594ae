/*
 * Row view for a drop-down list holding one vertically centered, full-width TextView whose text
 * setText replaces; the row height is 40 scaled by the screen density.
 */
package com.baidu.browser.core.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import unnamed.AppContextHolder;
import unnamed.ListItemView;
import unnamed.NaviNode;
import unnamed.SuggestItem2;

public class BdDropDownListboxItem extends BdAbsLinearLayout
		implements ListItemView {
	private SuggestItem2 listener;

	private TextView textView;

	public BdDropDownListboxItem(Context context) {
		this(context, null);
	}

	public BdDropDownListboxItem(Context context, AttributeSet attributeSet) {
		this(context, attributeSet, 0);
	}

	public BdDropDownListboxItem(Context context, AttributeSet attributeSet,
			int nDefStyle) {
		super(context, attributeSet, nDefStyle);

		// Layout groups skip onDraw by default; clearing the flag lets this override and the
		// superclass drawing run.
		setWillNotDraw(false);

		textView = new TextView(context);
		textView.setGravity(Gravity.CENTER_VERTICAL);
		LinearLayout.LayoutParams lpParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// Density-scaled fixed height, e.g. density 1.5 gives 60 px.
		lpParams.height = Math.round(AppContextHolder.getDensity() * 40);
		addView(textView, lpParams);

		setActionResource(0, 2130837990);
	}

	public final void setListener(NaviNode naviNode) {
		// Any node that is not a SuggestItem2 makes this cast throw ClassCastException.
		this.listener = (SuggestItem2) naviNode;
	}

	@Override
	public void onDraw(Canvas c) {
		super.onDraw(c);
	}

	public void setText(String text) {
		textView.setText(text);
	}
}
