/*
 * Negative-button listener for the download-path dialog; it does nothing, so cancelling leaves the
 * panel's path and the stored setting as they were.
 */
package unnamed;

import android.content.DialogInterface;

final class CancelListener
  implements DialogInterface.OnClickListener
{
  final BrowserPrefsPanel owner;

  CancelListener(BrowserPrefsPanel paramBdBrowserPrefsView)
  {
    this.owner = paramBdBrowserPrefsView;
  }

  @Override
  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
  }
}
