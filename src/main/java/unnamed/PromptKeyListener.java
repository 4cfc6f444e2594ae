/*
 * Consumes the Search key (84) on the prompt dialog so it has no effect; every other key passes
 * through.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.KeyEvent;

public final class PromptKeyListener
  implements DialogInterface.OnKeyListener
{
  public final boolean onKey(DialogInterface paramDialogInterface, int paramInt, KeyEvent paramKeyEvent)
  {
    return paramInt == 84;
  }
}
