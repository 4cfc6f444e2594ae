/*
 * Only dismisses the dialog; no receiver method is called, so declining changes no stored data.
 */
package unnamed;

import android.content.DialogInterface;

import com.baidu.browser.framework.BdFrameReceiver;

/**
 * "Not now" button of the low storage dialog: closes the dialog and keeps the cached data.
 */
public final class StorageLowNegativeListener implements DialogInterface.OnClickListener {
    final BdFrameReceiver receiver;

    public StorageLowNegativeListener(BdFrameReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // dismiss, not cancel, so a cancel listener on the dialog is not told.
        dialog.dismiss();
    }
}
