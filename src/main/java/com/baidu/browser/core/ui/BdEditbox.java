/*
 * Editable field with an operator button and a clear button overlaid on its right end, plus
 * optional suggestions. The inflated EditText is child 0 and fills the whole frame. onMeasure pads
 * its right side by the buttons' widths so typed text stays clear of them, and onLayout pins the
 * operator button to the right edge with the clear button to its left. Editing, clicks, focus and
 * editor actions go to small listener objects built on this editbox. Suggestions run when
 * applyFilter sends the current text through the drop-down listbox's filter, after which
 * onFilterComplete reloads the adapter.
 */
package com.baidu.browser.core.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.FrameLayout;

import com.baidu.browser.framework.ui.BdOperatorButton;
import com.baidu.browser.framework.ui.BdShineButton;

import java.util.List;
import java.util.Vector;

import unnamed.AppContextHolder;
import unnamed.BaseListener;
import unnamed.ButtonClickListener;
import unnamed.UrlUtil;
import unnamed.EditboxClickListener;
import unnamed.EditboxEditorListener;
import unnamed.EditboxFocusListener;
import unnamed.EditboxTextWatcher;
import unnamed.SuggestAdapter2;
import unnamed.SuggestFilter;
import unnamed.SuggestSelectListener;
import unnamed.TextUtil;

public class BdEditbox extends BdFrameLayout implements ButtonClickListener,
		View.OnClickListener, Filter.FilterListener {
	/**
	 * Both paddings are 5 scaled by density, e.g. 10 px at density 2; only padding is used here,
	 * as the EditText's left padding.
	 */
	public static final int defaultPadding = Math.round(AppContextHolder.getDensity() * 5);

	private static final int padding = Math.round(AppContextHolder.getDensity() * 5);

	/**
	 * Stored by setInterceptCaptureLost and reported by isVisible.
	 */
	private boolean interceptCaptureLost;

	private BdShineButton clearButton;

	private SuggestAdapter2 dropDownAdapter;

	private BdDropDownListbox dropDownListbox;

	private EditText editText;

	private SuggestSelectListener eventListener;

	private Vector items;

	private BdOperatorButton operatorButton;

	public class BdDropDownListbox extends BdListbox implements Filterable {
		private SuggestFilter filter;

		public BdDropDownListbox(Context context) {
			super(context, null);
		}

		@Override
		public Filter getFilter() {
			if (filter == null) {
				// Created once per listbox on first request and reused afterwards.
				filter = new SuggestFilter(BdEditbox.this, (byte) 0);
			}

			return filter;
		}
	}

	public BdEditbox(Context context) {
		this(context, null);
	}

	public BdEditbox(Context context, AttributeSet attributeSet) {
		this(context, attributeSet, 0);
	}

	public BdEditbox(Context context, AttributeSet attributeSet, int nDefStyle) {
		// nDefStyle is not forwarded; the two-argument superclass constructor applies style 0.
		super(context, attributeSet);

		editText = (EditText) LayoutInflater.from(context).inflate(
				2130903046, null);
		editText.setBackgroundResource(2130838284);
		editText.addTextChangedListener(new EditboxTextWatcher(this, (byte) 0));
		editText.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
		editText.setOnClickListener(new EditboxClickListener(this));
		editText.setOnFocusChangeListener(new EditboxFocusListener(this));
		editText.setOnEditorActionListener(new EditboxEditorListener(this));
		// Added first so that getChildAt(0) in onMeasure and onLayout finds it.
		addView(editText, new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT));

		operatorButton = new BdOperatorButton(context);
		// Clicks on the operator button come back through onButtonClick.
		operatorButton.setEventListener(this);
		addView(operatorButton);

		clearButton = new BdShineButton(context);
		clearButton.setNormalResource(2130837569);
		clearButton.setPressResource(2130837571);
		clearButton.setOnClickListener(this);
		// INVISIBLE keeps the button measured and laid out, so its slot stays reserved in the
		// padding computed by onMeasure.
		clearButton.setVisibility(View.INVISIBLE);
		addView(clearButton);
	}

	public static EditText getEditTextOf(BdEditbox editbox) {
		return editbox.editText;
	}

	/**
	 * Stores the listbox as this editbox's drop-down and returns it unchanged.
	 */
	public static BdDropDownListbox attachDropDownListbox(BdEditbox editbox,
			BdDropDownListbox listbox) {
		editbox.dropDownListbox = listbox;
		return listbox;
	}

	public static List buildBoundary(CharSequence boundary) {
		String prefixString = "-----------------------------------------------aConstraint="
				+ boundary;
		List constraints = null;

		return constraints;
	}

	public static Vector getItemsOf(BdEditbox editbox) {
		return editbox.items;
	}

	public static SuggestSelectListener getEventListenerOf(BdEditbox editbox) {
		return editbox.eventListener;
	}

	public static BdShineButton getClearButtonOf(BdEditbox editbox) {
		return editbox.clearButton;
	}

	public static BdDropDownListbox getDropDownListboxOf(BdEditbox editbox) {
		return editbox.dropDownListbox;
	}

	public static void doNothing() {

	}

	public static void applyFilter(BdEditbox editbox) {
		if (editbox.dropDownListbox != null) {
			// Filter.filter works off the calling thread and reports back through
			// onFilterComplete; nothing happens while no listbox is attached.
			editbox.dropDownListbox.getFilter().filter(editbox.getText(), editbox);
		}
	}

	@Override
	public final void onButtonClick(BdAbsButton buttonWidget) {
		if (buttonWidget.equals(operatorButton) && eventListener != null) {
			SuggestSelectListener listener = eventListener;
		}
	}

	@Override
	public final void onButtonRelease(BdAbsButton buttonWidget) {

	}

	public final String getText() {
		return editText.getText().toString();
	}

	public final EditText getEditText() {
		return editText;
	}

	@Override
	public final boolean isVisible() {
		if (eventListener != null) {
			SuggestSelectListener listener = eventListener;
		}
		return interceptCaptureLost;
	}

	public final void refreshClearButton() {
		// Clears any error; the button is shown for non-empty text but never hidden here.
		editText.setError(null);
		String value = editText.getText().toString();

		if (!TextUtil.isEmpty(value)) {
			clearButton.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		if (v.equals(clearButton)) {
			// Clearing the text also goes through the EditboxTextWatcher added in the constructor.
			editText.setText("");
			editText.requestFocus();
		}
	}

	@Override
	public void onFilterComplete(int count) {
		if (dropDownAdapter != null) {
			dropDownAdapter.reloadItems();
			dropDownAdapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		View mainView = getChildAt(0);
		int mainWidth = mainView.getMeasuredWidth();
		int mainHeight = mainView.getMeasuredHeight();
		int xOffset = 0;

		// The edit text is placed at its measured size from the top-left corner, which onMeasure
		// made the full frame.
		mainView.layout(0, 0, mainWidth, mainHeight);

		BdOperatorButton iconButton = operatorButton;
		int iconWidth = 0;
		int iconHeight = 0;

		// An INVISIBLE operator button is neither laid out nor counted, so the clear button moves
		// to the right edge, offset by half its own width.
		if (iconButton.getVisibility() == View.VISIBLE) {
			iconWidth = iconButton.getMeasuredWidth();
			iconHeight = iconButton.getMeasuredHeight();
			iconButton.layout(
					mainView.getMeasuredWidth() - iconWidth,
					0,
					mainView.getMeasuredWidth(),
					iconHeight);
			xOffset += iconWidth;
		}

		BdShineButton clButton = clearButton;
		int buttonWidth = clButton.getMeasuredWidth();
		int buttonHeight = clButton.getMeasuredHeight();
		// Half the clear button width is added as a gap; e.g. icon 40 and button 30 put the
		// button's right edge at (r - l) - 55.
		xOffset += buttonWidth >> 1;
		// Centers the button vertically against the edit text; because onMeasure gave the button
		// the full height, the top is normally 0.
		clButton.layout(
				(r - l) - xOffset - buttonWidth,
				(mainHeight - buttonHeight) >> 1,
				(r - l) - xOffset,
				((mainHeight - buttonHeight) >> 1) + buttonHeight);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		View mainView = getChildAt(0);

		int heightSize = MeasureSpec.getSize(heightMeasureSpec);
		int xOffset = 0;
		// The edit text is measured exactly at the frame's own size, whatever the spec mode.
		mainView.measure(
				MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(heightSize, MeasureSpec.EXACTLY));

		BdOperatorButton iconButton = operatorButton;
		int iconWidth = 0;

		if (iconButton.getVisibility() == View.VISIBLE) {
			// Display mode 0 picks the first of two dimension resources for the icon width; any
			// other mode picks the second.
			if (operatorButton.getDisplayMode() == 0) {
				iconWidth = (int) this.getResources().getDimension(
						2131361816);
			} else {
				iconWidth = (int) this.getResources().getDimension(
						2131361817);
			}

			iconButton
					.measure(MeasureSpec.makeMeasureSpec(
							iconWidth,
							MeasureSpec.EXACTLY), MeasureSpec
							.makeMeasureSpec(heightSize, MeasureSpec.EXACTLY));

			xOffset += iconWidth;
		}

		BdShineButton clButton = clearButton;
		// Truncated product, e.g. zoomScale 1.5 gives 45 px.
		int buttonWidth = (int) (UrlUtil.zoomScale * 30);
		int buttonHeight = heightSize;
		clButton.measure(MeasureSpec.makeMeasureSpec(
				buttonWidth,
				MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(buttonHeight, MeasureSpec.EXACTLY));
		xOffset += buttonWidth;

		// Right padding totals both button widths, e.g. icon 60 and clear 45 give 105, so the text
		// area is narrower by that much.
		mainView.setPadding(padding, 0, xOffset, 0);
		setMeasuredDimension(widthSize, heightSize);
	}

	public void setDropDownBackgroundDrawable(Drawable d) {
		// Needs a listbox attached first; with none, this dereference throws NullPointerException.
		dropDownListbox.setBackgroundDrawable(d);
	}

	public void setDropDownBackgroundResource(int nId) {
		dropDownListbox.setBackgroundDrawable(getResources().getDrawable(nId));
	}

	public void setDropDownListbox() {
		// Only builds an adapter while no listbox is attached, creating a fresh one on every such
		// call.
		if (dropDownListbox == null) {
			dropDownAdapter = new SuggestAdapter2(this);

			dropDownAdapter.reloadItems();
			dropDownAdapter.getDropDownView(getContext());
		}
	}

	public void setEditTextBackgroundDrawable(Drawable drawable) {
		editText.setBackgroundDrawable(drawable);
	}

	public void setEditTextBackgroundResource(int nId) {
		editText.setBackgroundDrawable(getResources().getDrawable(nId));
	}

	public void setEditTextImeOptions(int nImeOptions) {
		editText.setImeOptions(nImeOptions);
	}

	public void setEnableIcon(boolean enable) {
		if (enable) {
			operatorButton.setVisibility(View.VISIBLE);
		} else {
			operatorButton.setVisibility(View.INVISIBLE);
		}
	}

	public void setError(CharSequence error) {
		editText.setError(error);
		// setError hides the clear button; refreshClearButton clears the error and shows the
		// button again when text remains.
		clearButton.setVisibility(View.GONE);
	}

	@Override
	public void setEventListener(BaseListener naviReceiver) {
		// Any listener that is not a SuggestSelectListener makes this cast throw
		// ClassCastException.
		this.eventListener = (SuggestSelectListener) naviReceiver;
	}

	public void setHint(int resid) {
		editText.setHint(resid);
	}

	public void setHint(String hint) {
		editText.setHint(hint);
	}

	public void setHintSize(float size) {
		/* Do nothing */
	}

	public void setHintTextColor(int color) {
		editText.setHintTextColor(color);
	}

	public void setInterceptCaptureLost(boolean enable) {
		this.interceptCaptureLost = enable;
	}

	public void setSingleLine(boolean singleLine) {
		editText.setSingleLine(singleLine);
	}

	public void setText(String text) {
		editText.setText(text);
		// Moves the cursor to the end, e.g. "abc" leaves it at 3; a null text leaves the selection
		// alone.
		if (text != null)
			editText.setSelection(text.length());
	}

	public void setTextColor(int color) {
		editText.setTextColor(color);
	}

	public void setTextSize(float size) {
		// Divides out the zoom before applying the size as dip, e.g. size 30 at zoomScale 1.5
		// becomes 20 dip.
		editText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size / UrlUtil.zoomScale);
	}

	public void setTextSize(int unit, float size) {
		editText.setTextSize(unit, size);
	}
}
