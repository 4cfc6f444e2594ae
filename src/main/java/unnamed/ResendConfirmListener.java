/*
 * Sends the stored resend message to its handler if there is one, then clears both pending
 * messages, so the don't-resend reply can no longer go out for this dialog.
 */
package unnamed;

import android.content.DialogInterface;

/**
 * "Continue" in the form resubmission dialog: the form is sent again.
 */
final class ResendConfirmListener implements DialogInterface.OnClickListener {
    final WebPoolCustomViewClient client;

    ResendConfirmListener(WebPoolCustomViewClient client) {
        this.client = client;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (client.pendingResendMessage != null) {
            client.pendingResendMessage.sendToTarget();
        }
        client.pendingResendMessage = null;
        client.pendingDontResendMessage = null;
    }
}
