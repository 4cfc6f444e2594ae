/*
 * Handles a row click in a multi choice list. ListView has already toggled the row by this point,
 * so the row's new check state is copied into checkedFlags when present and passed to the multi
 * choice listener. The dialog stays open.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

final class MultiChoiceItemListener
  implements AdapterView.OnItemClickListener
{
  final DialogParams params;
  final ListView listView;
  final DialogController controller;
  
  MultiChoiceItemListener(DialogParams paramDialogParams, ListView paramListView, DialogController paramDialogController)
  {
    this.params = paramDialogParams;
    this.listView = paramListView;
    this.controller = paramDialogController;
  }
  
  @Override
  public final void onItemClick(AdapterView paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    if (this.params.checkedFlags != null) {
      this.params.checkedFlags[paramInt] = this.listView.isItemChecked(paramInt);
    }
    this.params.multiChoiceListener.onClick(this.controller.dialogInterface, paramInt, this.listView.isItemChecked(paramInt));
  }
}
