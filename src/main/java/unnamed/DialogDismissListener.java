/*
 * Button listener that dismisses the captured CustomAlertDialog. It then calls UrlUtil.clearData
 * with the captured context only when clearOnConfirm is true, and ignores the button index.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;

public final class DialogDismissListener implements DialogInterface.OnClickListener {
   final CustomAlertDialog dialog;
   final Context context;
   final boolean clearOnConfirm;

   public DialogDismissListener(CustomAlertDialog dialog, Context context, boolean clearOnConfirm) {
      this.dialog = dialog;
      this.context = context;
      this.clearOnConfirm = clearOnConfirm;
   }

   public final void onClick(DialogInterface dialogInterface, int which) {
      // Dismissing comes first, so the dialog is already closed even if clearing fails.
      this.dialog.dismiss();
      Context context = this.context;
      boolean clearOnConfirm = this.clearOnConfirm;
      if (clearOnConfirm) {
         UrlUtil.clearData(context);
      }
   }
}
