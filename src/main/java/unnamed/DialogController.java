/*
 * Shared state for one dialog. It holds the texts and listener messages that applyParams sets, the
 * views that onCreate finds in the window, and the handler through which button, item and link
 * clicks reach listeners or dismiss the dialog. It also owns the single click listener used by
 * both buttons.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

public final class DialogController
{
  Button negativeButton;
  CharSequence positiveText;
  Message positiveMessage;
  Button positiveButton;
  Message negativeMessage;
  CharSequence negativeText;
  final DialogInterface dialogInterface;
  final Window window;
  Handler handler;
  TextView titleView;
  CharSequence title;
  TextView messageView;
  CharSequence message;
  ScrollView scrollView;
  /**
   * Read by UrlClickableSpan; when this is true, activity must be set for a link click to finish
   * it.
   */
  boolean finishOnClick;
  View.OnClickListener buttonListener = new ButtonClickListener2(this);
  /**
   * -1 means no item is pre-checked.
   */
  int checkedItem = -1;
  ListView listView;
  View customView;
  ViewGroup.LayoutParams customLayoutParams;
  ListAdapter adapter;
  Activity activity;
  private final Context context;
  
  public DialogController(Context paramContext, DialogInterface paramDialogInterface, Window paramWindow)
  {
    this.context = paramContext;
    this.dialogInterface = paramDialogInterface;
    this.window = paramWindow;
    // ButtonHandler uses the default Handler constructor, so it binds to the looper of the thread
    // that builds the controller.
    this.handler = new ButtonHandler(paramDialogInterface);
  }
  
  // -1 sets the positive button, -2 the negative one
  static void setButton(DialogController paramDialogController, int paramInt, CharSequence paramCharSequence, DialogInterface.OnClickListener paramOnClickListener)
  {
    // The message carries the button code as what and the listener as obj, which ButtonHandler
    // unpacks; a null listener leaves the message null, so a click only dismisses.
    Message localMessage = null;
    if (paramOnClickListener != null) {
      localMessage = paramDialogController.handler.obtainMessage(paramInt, paramOnClickListener);
    }
    switch (paramInt)
    {
    case -2: 
      paramDialogController.negativeText = paramCharSequence;
      paramDialogController.negativeMessage = localMessage;
      break;
    case -1: 
      paramDialogController.positiveText = paramCharSequence;
      paramDialogController.positiveMessage = localMessage;
      break;
    default: 
      // Any other code changes nothing and only logs an error.
      Logger.error("button does't exit");
      break;
    }
  }
  
  final void hideDivider()
  {
    // Looks the divider up in the window, so it only works after onCreate has set the content
    // view.
    this.window.findViewById(2131230761).setVisibility(8);
  }
}
