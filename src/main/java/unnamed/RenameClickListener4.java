/*
 * Positive-button listener that takes the typed file name, replaces the characters the pattern
 * rejects, and sets the result to OK.
 */
package unnamed;

import android.content.DialogInterface;
import android.widget.EditText;

final class RenameClickListener4 implements DialogInterface.OnClickListener {
  final DownloadPathDialog dialogHolder;
  final EditText input;

  RenameClickListener4(DownloadPathDialog dialogHolder, EditText input) {
    this.dialogHolder = dialogHolder;
    this.input = input;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    String newName = input.getText().toString();
    // Each run of one or more of \ / : * ? < > | " becomes one underscore, so "a<>b.txt" becomes
    // "a_b.txt".
    dialogHolder.fileName = newName.replaceAll("[\\\\/\\:\\*\\?\\<\\>\\|\"]+", "_");
    dialogHolder.result = DialogResult.OK;
  }
}
