/*
 * Dialog button listener that answers the pending upload callback of a FileChooserHandler with
 * null and then closes the dialog.
 */
package unnamed;

import android.content.DialogInterface;

/**
 * Cancelling the upload source dialog tells the page that no file was chosen.
 */
final class FileChooserCancelListener implements DialogInterface.OnClickListener {
    final FileChooserHandler handler;

    FileChooserCancelListener(FileChooserHandler handler) {
        this.handler = handler;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The callback is cleared after it is answered, so a second cancel cannot answer it twice;
        // a null callback means it was answered already.
        if (handler.callback != null) {
            handler.callback.onReceiveValue(null);
            handler.callback = null;
        }
        dialog.dismiss();
    }
}
