/*
 * Exits the browser through the static BrowserCore.exitBrowser whenever the dialog is cancelled
 * rather than answered with a button.
 */
package unnamed;

import android.content.DialogInterface;

final class ExitDialogCancelListener implements DialogInterface.OnCancelListener {
  final BrowserCore browserCore;

  ExitDialogCancelListener(BrowserCore browserCore) {
    this.browserCore = browserCore;
  }

  @Override
  public final void onCancel(DialogInterface dialogInterface) {
    BrowserCore.exitBrowser();
  }
}
