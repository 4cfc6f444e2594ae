/*
 * Checkbox listener for the delete confirmation dialog; it writes the box's checked state straight
 * into the owner's shared deleteFile flag, which the delete runnables read later.
 */
package unnamed;

import android.content.DialogInterface;

final class DeleteFileCheckListener implements DialogInterface.OnMultiChoiceClickListener {

    final DownloadManagerView owner;

    DeleteFileCheckListener(DownloadManagerView downloadmanagerview) {
        owner = downloadmanagerview;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i, boolean flag) {
        owner.deleteFile = flag;
    }
}
