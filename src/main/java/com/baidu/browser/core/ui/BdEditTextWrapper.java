/*
 * Horizontal input row holding, in order, an optional label, a single-line EditText that takes the
 * remaining width, and a clear button that starts hidden. The wrapper listens to the EditText
 * itself. Focus changes come straight to onFocusChange, and text changes reach it through a
 * WrapperTextWatcher built on this wrapper, which is also stored in a watcher list. The clear
 * button shows only while there is text and, depending on autoHide, focus.
 */
package com.baidu.browser.core.ui;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.browser.framework.ui.BdShineButton;
import com.baidu.global.util.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

import unnamed.ClearClickListener;
import unnamed.ClearListener;
import unnamed.InterceptTouchListener;
import unnamed.NightModeManager;
import unnamed.WrapperTextWatcher;

public class BdEditTextWrapper extends LinearLayout implements TextWatcher,
		View.OnFocusChangeListener {
	/**
	 * When true, the clear button follows text length alone; when false it also needs the EditText
	 * to have focus.
	 */
	public boolean autoHide = true;

	private ClearListener clearListener;

	private EditText editText;

	private OnFocusChangeListener focusListener;

	private InterceptTouchListener interceptListener;

	private TextView labelView;

	private BdShineButton clearButton;

	private List watchers = new ArrayList();

	public BdEditTextWrapper(Context context, AttributeSet attrs) {
		super(context, attrs);

		setOrientation(LinearLayout.HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);

		labelView = new TextView(context);
		addView(labelView, 0);

		editText = new EditText(context, attrs);
		editText.setId(0);
		editText.setBackgroundColor(Color.TRANSPARENT);
		editText.setOnFocusChangeListener(this);
		editText.setSelectAllOnFocus(true);
		editText.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
		// The list starts with this wrapper as its only entry; getWatchersOf hands out the live
		// list.
		watchers.add(this);
		editText.addTextChangedListener(new WrapperTextWatcher(this));
		addView(editText, 1);

		// addView has already given the child default LinearLayout parameters, so this cast and
		// the edits below depend on coming after addView.
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) editText
				.getLayoutParams();
		lp.width = LinearLayout.LayoutParams.FILL_PARENT;
		lp.height = LinearLayout.LayoutParams.FILL_PARENT;
		// Weight 1 lets the EditText absorb the width left over by the label and the clear button.
		lp.weight = 1;
		lp.leftMargin = 2;
		lp.rightMargin = 2;
		editText.setSingleLine(true);
		editText.setLayoutParams(lp);

		clearButton = new BdShineButton(context);
		NightModeManager.getInstance();
		NightModeManager.isTabletMode();
		clearButton.setNormalResource(2130837569);
		clearButton.setPressResource(2130837571);
		// Clicks on the clear button go to a ClearClickListener bound to this wrapper, not to the
		// wrapper itself.
		clearButton.setOnClickListener(new ClearClickListener(this));
		addView(clearButton, 2);

		lp = (LinearLayout.LayoutParams) clearButton.getLayoutParams();
		lp.width = (int) ScreenUtil.getScalePx(context, 30);
		lp.height = LinearLayout.LayoutParams.WRAP_CONTENT;
		lp.rightMargin = 0;
		clearButton.setLayoutParams(lp);

		clearButton.setVisibility(View.GONE);
	}

	public static List getWatchersOf(BdEditTextWrapper wrapper) {
		return wrapper.watchers;
	}

	public static EditText getEditTextOf(BdEditTextWrapper wrapper) {
		return wrapper.editText;
	}

	public static ClearListener getClearListenerOf(BdEditTextWrapper wrapper) {
		return wrapper.clearListener;
	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Shows the clear button only when the field gains focus while holding text; losing focus
		// always hides it.
		if (hasFocus && editText.getText().toString().length() > 0) {
			clearButton.setVisibility(View.VISIBLE);
		} else {
			clearButton.setVisibility(View.GONE);
		}

		// The outside listener sees the EditText's focus changes, with the EditText passed as v.
		if (focusListener != null) {
			focusListener.onFocusChange(v, hasFocus);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (interceptListener != null) {
			InterceptTouchListener listener = interceptListener;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// e.g. with autoHide false and text "a" typed while unfocused, the button stays gone.
		if (autoHide) {
			if (s.length() > 0) {
				clearButton.setVisibility(View.VISIBLE);
			} else {
				clearButton.setVisibility(View.GONE);
			}
		} else {
			if (editText.hasFocus() && s.length() > 0) {
				clearButton.setVisibility(View.VISIBLE);
			} else {
				clearButton.setVisibility(View.GONE);
			}
		}
	}

	public void setClearListener(ClearListener cleraListener) {
		this.clearListener = cleraListener;
	}

	public void setLabel(int resid) {
		// Zero hides the label rather than loading a resource.
		if (resid == 0) {
			labelView.setVisibility(View.GONE);
		} else {
			labelView.setVisibility(View.VISIBLE);
			labelView.setText(resid);
		}
	}

	public void setLabel(String label) {
		// Only null hides the label; an empty string keeps an empty label visible.
		if (label == null) {
			labelView.setVisibility(View.GONE);
		} else {
			labelView.setVisibility(View.VISIBLE);
			labelView.setText(label);
		}
	}

	public void setOnEditorActionListener(TextView.OnEditorActionListener listener) {
		editText.setOnEditorActionListener(listener);
	}

	@Override
	public void setOnFocusChangeListener(OnFocusChangeListener l) {
		focusListener = l;
	}

	public void setOnInterceptTouchEventListener(
			InterceptTouchListener listener) {
		this.interceptListener = listener;
	}

	public void setSelection(int index) {
		editText.setSelection(index);
	}

	public void setText(CharSequence text) {
		editText.setText(text);
	}
}
