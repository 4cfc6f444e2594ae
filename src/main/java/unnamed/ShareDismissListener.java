package unnamed;

import android.content.DialogInterface;

final class ShareDismissListener implements DialogInterface.OnDismissListener {
    final ShareManager shareManager;

    ShareDismissListener(ShareManager shareManager) {
        this.shareManager = shareManager;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        // Closing the dialog cancels the share, so later async results are dropped, and any queued
        // message 1 is removed. A dialog already replaced by a rebuild or a newer share cancels
        // nothing.
        if (dialog == shareManager.shareDialog) {
            shareManager.cancelled = true;
        }
        shareManager.handler.removeMessages(1);
        shareManager.dismissProgressDialog();
    }
}
