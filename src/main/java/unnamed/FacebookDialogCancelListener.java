/*
 * Cancelling the Facebook progress dialog closes any open authorization dialog and reports failure
 * to the login listener.
 */
package unnamed;

import android.content.DialogInterface;

public final class FacebookDialogCancelListener implements DialogInterface.OnCancelListener {
  final FacebookLogin owner;

  public FacebookDialogCancelListener(FacebookLogin owner) {
    this.owner = owner;
  }

  @Override
  public final void onCancel(DialogInterface dialog) {
    // Unlike the Evernote and Twitter listeners, this one sets no cancelled flag.
    FacebookLogin login = this.owner;
    if(login.authDialog != null && login.authDialog.isShowing()) {
      login.authDialog.dismiss();
    }

    FacebookLogin.notifyFailure(this.owner);
  }
}
