/*
 * Sends the stored don't-resend message to its handler if there is one, then clears both pending
 * messages, so any later callback from the same dialog finds nothing left to send.
 */
package unnamed;

import android.content.DialogInterface;

/**
 * "Cancel" in the form resubmission dialog: the form is not sent again.
 */
final class ResendCancelListener implements DialogInterface.OnClickListener {
    final WebPoolCustomViewClient client;

    ResendCancelListener(WebPoolCustomViewClient client) {
        this.client = client;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (client.pendingDontResendMessage != null) {
            client.pendingDontResendMessage.sendToTarget();
        }
        client.pendingResendMessage = null;
        client.pendingDontResendMessage = null;
    }
}
