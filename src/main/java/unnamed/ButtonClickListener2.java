/*
 * Routes clicks on the dialog's two buttons. A click on the positive or negative button sends a
 * copy of that button's stored message, if it has one. Every click, on either button, then asks
 * the controller's handler to dismiss the dialog.
 */
package unnamed;

import android.os.Message;
import android.view.View;

final class ButtonClickListener2
  implements View.OnClickListener
{
  final DialogController controller;
  
  ButtonClickListener2(DialogController paramDialogController)
  {
    this.controller = paramDialogController;
  }
  
  @Override
  public final void onClick(View paramView)
  {
    Message localMessage = null;
    if ((paramView == this.controller.positiveButton) && (this.controller.positiveMessage != null)) {
      // Message.obtain sends a copy, so the stored message stays available for the next click.
      localMessage = Message.obtain(this.controller.positiveMessage);
    } else if ((paramView == this.controller.negativeButton) && (this.controller.negativeMessage != null)) {
      localMessage = Message.obtain(this.controller.negativeMessage);
    }
    if (localMessage != null) {
      localMessage.sendToTarget();
    }
    this.controller.handler.obtainMessage(1, this.controller.dialogInterface).sendToTarget();
  }
}
