/*
 * Handles the dialog's confirm click: the trimmed text, if not empty, is passed to the explorer
 * view's pasteFile, and in every case the field is cleared and the dialog dismissed.
 */
package unnamed;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.EditText;

public final class NameConfirmListener
    implements android.content.DialogInterface.OnClickListener
{

    final FileExplorerController owner;
    final EditText input;
    final CustomAlertDialog dialog;

    public NameConfirmListener(FileExplorerController fileexplorercontroller, EditText edittext, CustomAlertDialog customalertdialog)
    {
        super();
        owner = fileexplorercontroller;
        input = edittext;
        dialog = customalertdialog;
    }

    public final void onClick(DialogInterface dialoginterface, int i)
    {
        String s = input.getText().toString().trim();
        // Whitespace-only input such as "  " trims to empty and is ignored.
        if(!TextUtils.isEmpty(s))
            owner.explorerView.pasteFile(s);
        input.setText("");
        dialog.dismiss();
    }
}
