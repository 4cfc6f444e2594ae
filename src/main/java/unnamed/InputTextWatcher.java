/*
 * Keeps an explorer input dialog in check: the positive button is enabled only while the field has
 * text. Text that DownloadManagerView.sanitizeName changes is replaced by its result, with a
 * toast.
 */
package unnamed;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;

final class InputTextWatcher implements TextWatcher {
    final CustomAlertDialog dialog;
    final EditText input;
    final FileExplorerController controller;

    InputTextWatcher(FileExplorerController thiscontroller, CustomAlertDialog basedialog, EditText edittext) {
        controller = thiscontroller;
        dialog = basedialog;
        input = edittext;
    }

    public void afterTextChanged(Editable editable) {
        String obj = editable.toString();
        if (obj.length() > 0) {
            dialog.getPositiveButton().setEnabled(true);
            String filtered = DownloadManagerView.sanitizeName(obj);
            if (!TextUtils.equals(obj, filtered)) {
                // setText fires this watcher again with the filtered text, so an empty result
                // disables the button.
                input.setText(filtered);
                // Puts the cursor after the replaced text.
                input.setSelection(filtered.length());
                ToastHelper.showToast(controller.context.getString(2131427670));
            }
            return;
        } else {
            dialog.getPositiveButton().setEnabled(false);
            return;
        }
    }

    public void beforeTextChanged(CharSequence charsequence, int i, int j, int k) {
    }

    public void onTextChanged(CharSequence charsequence, int i, int j, int k) {
    }
}
