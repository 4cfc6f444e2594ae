/*
 * Positive-button listener for the download-limit dialog. It copies the panel's pending count into
 * the shared settings, saves them, and refreshes the count label from the saved value.
 */
package unnamed;

import android.content.DialogInterface;

final class ConfirmCountListener
  implements DialogInterface.OnClickListener
{
  final BrowserPrefsPanel owner;

  ConfirmCountListener(BrowserPrefsPanel paramBdBrowserPrefsView)
  {
    this.owner = paramBdBrowserPrefsView;
  }

  @Override
  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    owner.settings.maxDownloads = this.owner.count;
    owner.settings.save();
    owner.countLabel.setText(String.valueOf(owner.settings.maxDownloads));
  }
}
