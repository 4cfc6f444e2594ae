/*
 * A ProgressDialog preset to an indeterminate spinner; newInstance sets the text without showing
 * the dialog, and setWaitingText changes the text, also while it is shown.
 */
package com.baidu.browser.framework;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * Modal "please wait" dialog: a spinning indicator beside a line of text, shown while a file
 * operation, an update check or a share request runs.
 */
public class BdWaitingDialog extends ProgressDialog {

    public BdWaitingDialog(Context context) {
        super(context);
        setIndeterminate(true);
        // Set in the constructor, before any show, because the style is read when the dialog first
        // builds its view.
        setProgressStyle(ProgressDialog.STYLE_SPINNER);
    }

    /**
     * A waiting dialog showing the given text, not yet shown.
     */
    public static BdWaitingDialog newInstance(Context context, String text) {
        BdWaitingDialog dialog = new BdWaitingDialog(context);
        dialog.setMessage(text);
        return dialog;
    }

    public void setWaitingText(CharSequence text) {
        setMessage(text);
    }
}
