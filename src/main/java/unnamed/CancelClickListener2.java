/*
 * Dialog button listener that only sets the shared DownloadPathDialog's result to CANCEL.
 */
package unnamed;

import android.content.DialogInterface;

final class CancelClickListener2 implements DialogInterface.OnClickListener {
  final DownloadPathDialog dialogHolder;
  CancelClickListener2(DownloadPathDialog dialogHolder) {
    this.dialogHolder = dialogHolder;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    dialogHolder.result = DialogResult.CANCEL;
  }
}
