/*
 * Dialog button handler that closes the dialog and then restarts the browser through
 * BdRestartActivity.restart, using the BrowserActivity given at construction.
 */
package unnamed;

import android.content.DialogInterface;

import com.baidu.browser.framework.util.BdRestartActivity;
import com.baidu.browser.inter.BrowserActivity;

/**
 * OK button of the dialog shown when the engine component download failed. The handler has
 * already removed the engine and set restart mode 2, so this closes the dialog and restarts the
 * browser on the system web view.
 */
public final class FailDialogClickListener implements DialogInterface.OnClickListener {
    final BrowserActivity activity;

    public FailDialogClickListener(BrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Dismissed first, so the dialog is not left attached to an activity that is being
        // restarted; which is not read.
        dialog.dismiss();
        BdRestartActivity.restart(this.activity);
    }
}
