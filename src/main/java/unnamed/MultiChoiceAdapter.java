/*
 * Supplies the rows of a multi choice list. ArrayAdapter builds each row from the items, rows
 * whose checkedFlags entry is true are marked checked on the list, and each row's text gets a
 * fixed color.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

final class MultiChoiceAdapter
  extends ArrayAdapter<CharSequence>
{
  final DialogParams params;
  final ListView listView;
  
  MultiChoiceAdapter(DialogParams paramDialogParams, Context paramContext, CharSequence[] paramArrayOfCharSequence, ListView paramListView)
  {
    super(paramContext, 2130903104, 16908308, paramArrayOfCharSequence);
    this.params = paramDialogParams;
    this.listView = paramListView;
  }
  
  @Override
  public final View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
  {
    View localView = super.getView(paramInt, paramView, paramViewGroup);
    // Only ever checks a row and never unchecks one, so a false flag leaves the list's own check
    // state unchanged.
    if ((this.params.checkedFlags != null) && (this.params.checkedFlags[paramInt])) {
      this.listView.setItemChecked(paramInt, true);
    }
    ((TextView)localView.findViewById(16908308)).setTextColor(getContext().getResources().getColor(2131296348));
    return localView;
  }
}
