/*
 * Draws a guide overlay of a text bubble and the pressed menu icon, both aligned to the
 * bottom-right corner, with the icon at the same right margin the quick menu uses on the right
 * edge. Its children are measured to fixed density-scaled sizes and laid out from the right and
 * bottom bounds. Of the FloatView methods, only the view type is stored; the other setters do
 * nothing.
 */
package com.baidu.browser.quickmenu;

import com.baidu.browserhd.inter.R;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import unnamed.FloatView;
import unnamed.FloatViewClickListener;
import unnamed.GlobalConfig;

public class QuickMenuLongPressGuide extends ViewGroup implements FloatView{
	/**
	 * Fixed bubble size: 386 by 133 dp scaled by the global density.
	 */
	private final float guideWidth = 386.0f * GlobalConfig.density;
	private final float guideHeight = 133.0f * GlobalConfig.density;
	private TextView textView;
	private ImageView iconView;

	public QuickMenuLongPressGuide(Context context) {
		super(context);
		this.setBackgroundColor(this.getResources().getColor(R.color.float_view_background));
		textView = new TextView(getContext());
		textView.setBackgroundResource(R.drawable.setting_apop_bg);
		textView.setText(R.string.quickmenu_long_press_guide);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, GlobalConfig.density * 20f);
		textView.setTextColor(0xFF686050);
		textView.setGravity(Gravity.CENTER);
		// The large left padding leaves room inside the bubble background for the icon.
		textView.setPadding((int) (70f * GlobalConfig.density), 0, (int)(GlobalConfig.density * 20f), 0);
		addView(textView, new ViewGroup.LayoutParams((int) guideWidth, (int) guideHeight));
		iconView = new ImageView(getContext());
		iconView.setImageResource(R.drawable.menu_icon_pressed);
		addView(iconView);
	}
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int iconSize = QuickMenuLayout.itemSize;
		int margin = QuickMenuLayout.margin;
		// The bubble's right edge sits at r - itemSize + margin, so the icon at the right overlaps
		// the bubble's right end.
		int left = r - iconSize + margin - textView.getMeasuredWidth();
		int top = b - textView.getMeasuredHeight();
		int right = left + textView.getMeasuredWidth();
		int bottom = b;
		textView.layout(left, top, right, bottom);
		// The icon is inset one margin from the right and shares the bubble's bottom edge.
		left = r - margin - iconView.getMeasuredWidth();
		top = b - iconView.getMeasuredHeight() + 0;
		right = r - margin;
		bottom = b + 0;
		iconView.layout(left, top, right, bottom);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Both children get exact sizes; super.onMeasure then sizes this view from the parent's
		// specs.
		textView.measure(MeasureSpec.makeMeasureSpec((int) guideWidth, MeasureSpec.EXACTLY), 
				MeasureSpec.makeMeasureSpec((int) guideHeight, MeasureSpec.EXACTLY));
		iconView.measure(MeasureSpec.makeMeasureSpec(QuickMenuLayout.itemSize, MeasureSpec.EXACTLY), 
				MeasureSpec.makeMeasureSpec((int)(66f * GlobalConfig.density), MeasureSpec.EXACTLY));
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	public void setFloatTitle(String title) {
		
	}

	@Override
	public void setFloatText(String text) {
		
	}

	@Override
	public void setFloatIcon(Bitmap bm) {
		
	}

	@Override
	public void setFloatOkText(String okText) {
		
	}

	@Override
	public void setFloatCancelText(String cancelText) {
		
	}

	@Override
	public void setListener(FloatViewClickListener listener) {
		
	}

	/**
	 * Stored only so getViewType can return it.
	 */
	private byte floatViewType;
	@Override
	public void setFloatViewType(byte floatViewType) {
		this.floatViewType = floatViewType;
	}

	@Override
	public byte getViewType() {
		return floatViewType;
	}

	public void setFloatViewSubType(byte subType){}
}
