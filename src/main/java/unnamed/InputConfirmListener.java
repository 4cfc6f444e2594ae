/*
 * OK handler of the explorer's name input dialog. A non-empty entry goes with the current path and
 * selected name to the view's transferFile; then the field is cleared and the dialog dismissed.
 */
package unnamed;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.EditText;

final class InputConfirmListener implements android.content.DialogInterface.OnClickListener {
    final CustomAlertDialog dialog;
    final EditText input;
    final FileExplorerController controller;
    
    InputConfirmListener(FileExplorerController explorerController, EditText edittext, CustomAlertDialog basedialog) 
    {
        controller = explorerController;
        input = edittext;
        dialog = basedialog;
    }
    
    public void onClick(DialogInterface dialog, int which) {
        String temp = this.input.getText().toString();
        // Only an empty string is skipped; a blank of spaces still goes through.
        if (!TextUtils.isEmpty(temp)) {
            controller.explorerView.transferFile(controller.currentPath, controller.selectedName, this.input.getText().toString());
        }
        this.input.setText("");
        this.dialog.dismiss();
    }
}
