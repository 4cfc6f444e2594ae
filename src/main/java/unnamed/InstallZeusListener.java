/*
 * Accepting the prompt installs Zeus from BdT5CallBack.sZeusPath, then closes the prompt and
 * clears its shown flag.
 */
package unnamed;

import android.content.DialogInterface;

import com.baidu.browser.webkit.BdT5CallBack;

public final class InstallZeusListener
  implements DialogInterface.OnClickListener
{
  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    BdT5CallBack.installZeus(BdT5CallBack.sZeusPath);
    BdT5CallBack.dismissUserPromtDialog();
    BdT5CallBack.sShowUserPromtDialog = false;
  }
}
