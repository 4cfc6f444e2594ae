/*
 * Positive-button handler of the rename dialog: it sanitizes the typed name, renames the file in
 * the same folder, and only when the rename succeeds stores the new title, hint and path for the
 * task and requests a list reload.
 */
package unnamed;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.widget.EditText;

import java.io.File;

final class RenameClickListener implements DialogInterface.OnClickListener {

	final DownloadManagerView owner;
	final EditText nameField;
	final String filePath;
	final CustomAlertDialog dialog;
	final int taskId;

	RenameClickListener(DownloadManagerView downloadmanagerview,
			EditText edittext, String s, CustomAlertDialog dialog, int i) {
		owner = downloadmanagerview;
		nameField = edittext;
		filePath = s;
		this.dialog = dialog;
		taskId = i;
	}

	@Override
	public final void onClick(DialogInterface dialoginterface, int i) {
		try {
			String oldname = nameField.getText().toString();
			// The name is sanitized again here, even though the watcher already strips these
			// characters while typing.
			String name = (DownloadManagerView.sanitizeName(oldname));
			String oldpath = filePath;
			// The new path keeps the old folder: "/sdcard/dl/a.txt" with name "b.txt" becomes
			// "/sdcard/dl/b.txt". A path without a separator makes substring throw, which the
			// catch below prints without renaming.
			String s2 = oldpath.substring(0, oldpath.lastIndexOf(File.separator))
					+ File.separator + name;
			// The dialog is closed before the rename, so a failed rename returns silently with the
			// dialog already gone.
			dialog.dismiss();
			File file = new File(filePath);
			// The database is only updated when the rename succeeds.
			if (!file.renameTo(new File(s2))) {
				return;
			}
			ContentValues contentvalues = new ContentValues();
			contentvalues.put("title", name);
			contentvalues.put("hint", name);
			// _data is replaced too, so later open, info and delete actions use the new path.
			contentvalues.put("_data", s2);
			DownloadDatabase.getInstance().updateTask(taskId, contentvalues);
			DownloadManagerView.refreshDownloadList();
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}
}
