/*
 * Wraps BdT5CallBack.showUserPromtDialogInUI in a Runnable so it can be posted, showing the prompt
 * with the stored context on whatever thread runs it.
 */
package unnamed;

import android.content.Context;

import com.baidu.browser.webkit.BdT5CallBack;

public final class ShowPromptRunnable
  implements Runnable
{
  final Context context;

  public ShowPromptRunnable(Context paramContext)
  {
    this.context = paramContext;
  }

  public final void run()
  {
    BdT5CallBack.showUserPromtDialogInUI(this.context);
  }
}
