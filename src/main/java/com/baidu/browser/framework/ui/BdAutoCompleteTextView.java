/*
 * An AutoCompleteTextView that lets every key event pass through before the input method.
 */
package com.baidu.browser.framework.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.AutoCompleteTextView;

public class BdAutoCompleteTextView extends AutoCompleteTextView {

    public BdAutoCompleteTextView(Context context) {
        this(context, null);
    }

    public BdAutoCompleteTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.autoCompleteTextViewStyle);
    }

    public BdAutoCompleteTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // Returns false without calling super, so the base class's pre-IME key handling is skipped
        // and no key is consumed here.
        return false;
    }
}
