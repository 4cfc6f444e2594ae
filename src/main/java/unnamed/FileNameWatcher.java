/*
 * Validates the rename field on each edit: an empty field disables the dialog's positive button,
 * forbidden characters are stripped with a toast, and a name already used by another file in the
 * folder is replaced by the suggested name.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import java.util.ArrayList;

final class FileNameWatcher implements TextWatcher {

	final DownloadManagerView owner;
	final CustomAlertDialog dialog;
	final EditText nameField;
	/**
	 * Lowercased sibling names built in DownloadManagerView; containsName relies on that lowercase
	 * form.
	 */
	final ArrayList takenNames;
	/**
	 * The free name suggested when the dialog opened, restored whenever a clash is typed.
	 */
	final String originalName;

	FileNameWatcher(DownloadManagerView downloadmanagerview,
			CustomAlertDialog dialog, EditText edittext, ArrayList arraylist,
			String s) {
		owner = downloadmanagerview;
		this.dialog = dialog;
		nameField = edittext;
		takenNames = arraylist;
		originalName = s;
	}

	@Override
	public final void afterTextChanged(Editable editable) {
		if (editable.toString().length() > 0) {
			// A field of only spaces does not enable the button, but it does not disable it
			// either; only a fully empty field disables it.
			if (!editable.toString().replaceAll(" ", "").equals(""))
				dialog.getPositiveButton().setEnabled(true);
			String s = editable.toString();
			// This character set is the same one sanitizeName removes, so after stripping, the new
			// text passes this check.
			if (s.contains("/") || s.contains("\\") || s.contains("?")
					|| s.contains("*") || s.contains(":") || s.contains("<")
					|| s.contains(">") || s.contains("|") || s.contains("\"")) {
				String cleaned = DownloadManagerView.sanitizeName(s);
				// setText makes the field fire afterTextChanged again with the cleaned text, so
				// that nested call runs the clash check on it too.
				nameField.setText(cleaned);
				// The caret goes to the end of the cleaned text so typing can continue there.
				nameField.setSelection(cleaned.length());
				owner.showMessage(0x7f0b0156);
			}
			// The match ignores case, so typing "A.TXT" next to an existing "a.txt" restores the
			// original name.
			if (DownloadManagerView.containsName(takenNames, editable.toString())) {
				nameField.setText(originalName);
				nameField.setSelection(originalName.length());
				owner.showMessage(0x7f0b011a);
			}
		} else {
			// With an empty field the positive button is disabled, so an empty name cannot be
			// confirmed.
			dialog.getPositiveButton().setEnabled(false);
		}
	}

	@Override
	public final void beforeTextChanged(CharSequence charsequence, int i,
			int j, int k) {
	}

	@Override
	public final void onTextChanged(CharSequence charsequence, int i, int j,
			int k) {
	}
}
