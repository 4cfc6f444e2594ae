/*
 * Maps the row picked in the upload source dialog to an intent built by FileChooserHandler,
 * launches that intent through the handler, and closes the dialog.
 */
package unnamed;

import android.content.DialogInterface;

/**
 * A choice in the upload source dialog: 0 any file, 1 a new photo, 2 a new video.
 */
final class FileChooserItemListener implements DialogInterface.OnClickListener {
    final FileChooserHandler handler;
    final CharSequence[] options;

    FileChooserItemListener(FileChooserHandler handler, CharSequence[] options) {
        this.handler = handler;
        this.options = options;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (which == 1) {
            handler.launchIntent(handler.createImageIntent());
        } else if (which == 2) {
            handler.launchIntent(FileChooserHandler.createVideoIntent());
        } else {
            handler.launchIntent(FileChooserHandler.createFileIntent("*/*"));
        }
        dialog.dismiss();
    }
}
