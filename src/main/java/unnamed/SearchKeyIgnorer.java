/*
 * Consumes key code 84 by returning true; every other key returns false and passes on.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.KeyEvent;

public final class SearchKeyIgnorer implements DialogInterface.OnKeyListener {
   public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
      return keyCode == 84;
   }
}
