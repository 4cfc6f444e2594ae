/*
 * Subclasses the platform CheckedTextView under the same simple name and adds only its two
 * constructors; inside this package the simple name means this class.
 */
package com.baidu.browser.framework.ui;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Text row with a check mark, inflated from the multi-choice row layout; used for the protocol
 * view's check boxes and the rows of multi-choice dialogs.
 */
public class CheckedTextView extends android.widget.CheckedTextView {

    public CheckedTextView(Context context) {
        super(context);
    }

    public CheckedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
