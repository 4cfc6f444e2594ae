/*
 * Runs on the Looper of the thread that created ShareManager. Message 1 closes the progress dialog
 * and opens the share dialog with the image; other messages get the default Handler handling.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

final class ShareHandler extends Handler {
    final ShareManager shareManager;

    ShareHandler(ShareManager shareManager) {
        this.shareManager = shareManager;
    }

    @Override
    public final void handleMessage(Message msg) {
        if (msg.what == 1) {
            shareManager.dismissProgressDialog();
            shareManager.showShareDialog(true);
        } else {
            super.handleMessage(msg);
        }
    }
}
