/*
 * Runs dialog actions on the handler's thread. Message code 1 dismisses the dialog carried in obj.
 * Codes -1 and -2 call the OnClickListener carried in obj, passing the dialog held here and the
 * button code.
 */
package unnamed;

import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

final class ButtonHandler
  extends Handler
{
  /**
   * Held weakly so a queued message does not keep the dialog alive; get() may return null once the
   * dialog is collected.
   */
  private WeakReference dialogRef;
  
  public ButtonHandler(DialogInterface paramDialogInterface)
  {
    this.dialogRef = new WeakReference(paramDialogInterface);
  }
  
  @Override
  public final void handleMessage(Message paramMessage)
  {
    switch (paramMessage.what)
    {
    default: 
      break;
    case 1: 
      ((DialogInterface)paramMessage.obj).dismiss();
      break;
    case -1: 
    case -2: 
      try
      {
        ((DialogInterface.OnClickListener)paramMessage.obj).onClick((DialogInterface)this.dialogRef.get(), paramMessage.what);
      }
      catch (Exception localException)
      {
        localException.printStackTrace();
      }
    }
  }
}
