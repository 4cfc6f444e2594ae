/*
 * Dialog button listener whose click handler does nothing; the stored owner frame is never read
 * here.
 */
package unnamed;

import android.content.DialogInterface;

final class EmptyDialogClickListener implements DialogInterface.OnClickListener {
    final BrowserFrame owner;

    EmptyDialogClickListener(BrowserFrame owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
