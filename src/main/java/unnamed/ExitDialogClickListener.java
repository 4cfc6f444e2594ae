/*
 * Exits the browser through BrowserCore.exitBrowser on any button click, since the button index is
 * ignored.
 */
package unnamed;

import android.content.DialogInterface;

final class ExitDialogClickListener implements DialogInterface.OnClickListener {
  final BrowserCore browserCore;

  ExitDialogClickListener(BrowserCore browserCore) {
    this.browserCore = browserCore;
  }

  @Override
  public final void onClick(DialogInterface dialogInterface, int i) {
    BrowserCore.exitBrowser();
  }
}
