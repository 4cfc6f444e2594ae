/*
 * Closes the dialog first, then calls the receiver's static entry point with the stored receiver,
 * so the dialog is gone whatever that call does.
 */
package unnamed;

import android.content.DialogInterface;

import com.baidu.browser.framework.BdFrameReceiver;

/**
 * OK button of the low storage dialog: closes the dialog and starts the receiver's cache clear to
 * free space.
 */
public final class StorageLowPositiveListener implements DialogInterface.OnClickListener {
    final BdFrameReceiver receiver;

    public StorageLowPositiveListener(BdFrameReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        BdFrameReceiver.startApnCheck(this.receiver);
    }
}
