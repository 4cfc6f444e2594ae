/*
 * Builds and shows the dialog from onCreate without setting a content view. OK goes to
 * ReopenRestartListener, Cancel only dismisses, and every dismissal reaches ReopenDismissListener,
 * which holds this activity.
 */
package com.baidu.browser.framework;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;

import com.baidu.browserhd.inter.R;

import unnamed.ReopenDismissListener;
import unnamed.ReopenRestartListener;

/**
 * Asks, in a window of its own, to restart the browser so that the newly installed Zeus engine
 * is used; the activity ends with the dialog.
 */
public class BdReopenT5Activity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle(R.string.kernel_install_title)
                .setPositiveButton(R.string.ok, new ReopenRestartListener(this))
                .setNegativeButton(R.string.cancel, null)
                .create();
        // Set on the dialog rather than on a button, so Back and Cancel reach it too.
        dialog.setOnDismissListener(new ReopenDismissListener(this));
        dialog.show();
    }
}
