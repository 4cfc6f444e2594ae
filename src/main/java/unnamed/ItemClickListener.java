/*
 * Forwards a list row click to the dialog's item listener with the row position. The dialog is
 * then dismissed unless the list is single choice, where it stays open.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

final class ItemClickListener
  implements AdapterView.OnItemClickListener
{
  final DialogParams params;
  final DialogController controller;
  
  ItemClickListener(DialogParams paramDialogParams, DialogController paramDialogController)
  {
    this.params = paramDialogParams;
    this.controller = paramDialogController;
  }
  
  @Override
  public final void onItemClick(AdapterView paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    this.params.itemListener.onClick(this.controller.dialogInterface, paramInt);
    if (!this.params.singleChoice) {
      this.controller.dialogInterface.dismiss();
    }
  }
}
