/*
 * Acts on the dialog, activity and download outcome it was given at construction, all fixed once
 * the listener is created.
 */
package unnamed;

import android.content.DialogInterface;

import com.baidu.browser.framework.util.BdRestartActivity;
import com.baidu.browser.inter.BrowserActivity;

/**
 * OK button of the dialog shown (on Wi-Fi or off it) when the engine component download
 * succeeded: closes the dialog and, on success, restarts the browser so that the new component
 * is loaded.
 */
public final class WifiDialogClickListener implements DialogInterface.OnClickListener {
    final CustomAlertDialog dialog;
    final BrowserActivity activity;
    final boolean success;

    public WifiDialogClickListener(CustomAlertDialog dialog, BrowserActivity activity, boolean success) {
        this.dialog = dialog;
        this.activity = activity;
        this.success = success;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        // The dialog is dismissed in both cases. A failed download only closes it and leaves the
        // running browser as it is.
        this.dialog.dismiss();
        if (this.success) {
            BdRestartActivity.restart(this.activity);
        }
    }
}
