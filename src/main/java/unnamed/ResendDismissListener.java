/*
 * Runs on back or an outside touch, not on the buttons; like Cancel it sends the don't-resend
 * message if present and then clears both, so at most one reply goes out per pending pair.
 */
package unnamed;

import android.content.DialogInterface;

/**
 * Closing the form resubmission dialog without a button counts as "do not resend".
 */
final class ResendDismissListener implements DialogInterface.OnCancelListener {
    final WebPoolCustomViewClient client;

    ResendDismissListener(WebPoolCustomViewClient client) {
        this.client = client;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        if (client.pendingDontResendMessage != null) {
            client.pendingDontResendMessage.sendToTarget();
        }
        client.pendingResendMessage = null;
        client.pendingDontResendMessage = null;
    }
}
