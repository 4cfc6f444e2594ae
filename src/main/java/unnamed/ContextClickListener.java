/*
 * Button listener that clears web engine data through the WebEngineState singleton, using the
 * captured context whichever button fires.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;

public final class ContextClickListener implements DialogInterface.OnClickListener {
   final Context context;

   public ContextClickListener(Context context) {
      this.context = context;
   }

   public final void onClick(DialogInterface dialog, int which) {
      WebEngineState.getInstance().clearEngineData(this.context);
   }
}
