/*
 * Records a tapped row of the download-limit dialog as the pending limit: row index 0, 1 or 2
 * becomes count 1, 2 or 3.
 */
package unnamed;

import android.content.DialogInterface;

final class CountClickListener
  implements DialogInterface.OnClickListener
{
  final BrowserPrefsPanel owner;

  CountClickListener(BrowserPrefsPanel paramBdBrowserPrefsView)
  {
    this.owner = paramBdBrowserPrefsView;
  }

  @Override
  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    owner.count = (paramInt + 1);
  }
}
