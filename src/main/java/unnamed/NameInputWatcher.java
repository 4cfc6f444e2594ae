/*
 * Text watcher for a dialog's name field: the positive button is enabled only while the text is
 * non-empty. Text that DownloadManagerView.sanitizeName changes is replaced by the sanitized form,
 * with the cursor moved to its end and a toast shown. Only afterTextChanged does anything.
 */
package unnamed;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;

public final class NameInputWatcher implements TextWatcher  {
    final FileExplorerController owner;
    final CustomAlertDialog dialog;
    final EditText input;
    public NameInputWatcher(FileExplorerController fileexplorercontroller, CustomAlertDialog customalertdialog, EditText edittext) {
        owner = fileexplorercontroller;
        dialog = customalertdialog;
        input = edittext;
    }

    public final void afterTextChanged(Editable editable) {
        int j = 0;
        String s = editable.toString();
        if(s.length() > 0) {
            dialog.getPositiveButton().setEnabled(true);
            String s1 = DownloadManagerView.sanitizeName(s);
            if (!TextUtils.equals(s, s1))
            {
            	// setText runs this watcher again with the sanitized text; when sanitizing that
            	// text returns it unchanged, the nested call only re-enables the button.
            	input.setText(s1);
                // A null result puts the cursor at 0.
                if(s1 != null)
                	j = s1.length();
                input.setSelection(j);
                FileExplorerController fileexplorercontroller = owner;
                s = owner.context.getString(2131427670);
                ToastHelper.showToast(s);
            }
        } else {
            dialog.getPositiveButton().setEnabled(false);
        }
    }

    public final void beforeTextChanged(CharSequence charsequence, int i, int j, int k) {
    }

    public final void onTextChanged(CharSequence charsequence, int i, int j, int k) {
    }
}
