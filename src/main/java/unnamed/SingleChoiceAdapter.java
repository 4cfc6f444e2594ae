/*
 * Supplies the rows for a plain or single choice list from the items, using the row layout that
 * applyParams passes in, and gives each row's text a fixed color.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

final class SingleChoiceAdapter
  extends ArrayAdapter<CharSequence>
{
  final DialogParams params;
  
  SingleChoiceAdapter(DialogParams paramDialogParams, Context paramContext, int paramInt, CharSequence[] paramArrayOfCharSequence)
  {
    super(paramContext, paramInt, 16908308, paramArrayOfCharSequence);
    this.params = paramDialogParams;
  }
  
  @Override
  public final View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
  {
    View localView = super.getView(paramInt, paramView, paramViewGroup);
    ((TextView)localView.findViewById(16908308)).setTextColor(getContext().getResources().getColor(2131296348));
    return localView;
  }
}
