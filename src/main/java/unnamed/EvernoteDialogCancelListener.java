/*
 * Cancelling the Evernote progress dialog marks the flow cancelled, closes any open authorization
 * dialog and reports failure.
 */
package unnamed;

import android.content.DialogInterface;

final class EvernoteDialogCancelListener implements DialogInterface.OnCancelListener {
  final EvernoteShare owner;

  EvernoteDialogCancelListener(EvernoteShare owner) {
    this.owner = owner;
  }

  @Override
  public final void onCancel(DialogInterface dialog) {
    // Set first so that the token tasks' onPostExecute sees it and skips the success path.
    this.owner.cancelled = true;
    if(this.owner.session != null && this.owner.session.isShowing()) {
      this.owner.session.dismiss();
    }

    EvernoteShare.notifyFailure(this.owner);
  }
}
