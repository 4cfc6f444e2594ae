/*
 * Dialog click handler that deletes the selected entry: on any click it joins the controller's
 * current path and selected name with "/" and passes the result to the explorer view's deleteFile.
 */
package unnamed;

import android.content.DialogInterface;

final class DeleteConfirmListener implements android.content.DialogInterface.OnClickListener {
	final FileExplorerController owner;
	DeleteConfirmListener(FileExplorerController fileexplorercontroller) {
		owner = fileexplorercontroller;
	}

	public final void onClick(DialogInterface dialoginterface, int i) {
		FileExplorerController fileexplorercontroller = owner;
		String s = owner.currentPath + "/" + owner.selectedName;
		owner.explorerView.deleteFile(s);
	}
}
