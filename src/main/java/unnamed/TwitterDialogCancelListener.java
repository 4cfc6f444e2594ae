/*
 * Cancelling the Twitter progress dialog marks the flow cancelled, closes any open authorization
 * dialog and reports failure.
 */
package unnamed;

import android.content.DialogInterface;

final class TwitterDialogCancelListener implements DialogInterface.OnCancelListener {
  final TwitterSession owner;

  TwitterDialogCancelListener(TwitterSession owner) {
    this.owner = owner;
  }

  @Override
  public final void onCancel(DialogInterface dialog) {
    TwitterSession session = this.owner;
    // Set first so that the token tasks' onPostExecute sees it and skips the success path.
    session.dialogCancelled = true;
    if(session.authDialog != null && session.authDialog.isShowing()) {
      session.authDialog.dismiss();
    }

    TwitterSession.notifyFailure(this.owner);
  }
}
