/*
 * Holds what the CustomAlertDialog setters collect until applyParams copies it to the controller.
 * The list adapters and item listeners keep reading it while the dialog is shown, for example
 * checkedFlags and singleChoice.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public final class DialogParams
{
  public Cursor cursor;
  public CharSequence[] items;
  public CharSequence message;
  public boolean multiChoice;
  public CharSequence negativeText;
  public DialogInterface.OnClickListener negativeListener;
  public DialogInterface.OnClickListener itemListener;
  public boolean[] checkedFlags;
  public DialogInterface.OnMultiChoiceClickListener multiChoiceListener;
  final LayoutInflater inflater;
  public CharSequence positiveText;
  public DialogInterface.OnClickListener positiveListener;
  public ViewGroup.LayoutParams customLayoutParams;
  public View customView;
  /**
   * -1 means no item is checked.
   */
  public int checkedItem = -1;
  public final Context context;
  public boolean singleChoice;
  public CharSequence title;
  
  public DialogParams(Context paramContext)
  {
    this.context = paramContext;
    // The inflater comes from the context's system service; applyParams uses it to inflate the
    // list view.
    this.inflater = ((LayoutInflater)paramContext.getSystemService("layout_inflater"));
  }
}
