/*
 * Treats cancelling the dialog as a share error: ShareManager closes its progress dialog, shows
 * the error notice and marks the share cancelled.
 */
package unnamed;

import android.content.DialogInterface;

public final class ShareCancelListener implements DialogInterface.OnCancelListener {
    final ShareManager shareManager;

    public ShareCancelListener(ShareManager shareManager) {
        this.shareManager = shareManager;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        shareManager.onShareError();
    }
}
