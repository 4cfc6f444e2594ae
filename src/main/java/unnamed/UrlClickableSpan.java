/*
 * Link span in the dialog message. A click loads its URL through the browser controller and
 * finishes the controller's activity when finishOnClick is set. Every click, whatever the URL,
 * then asks the dialog handler to dismiss the dialog.
 */
package unnamed;

import android.text.style.ClickableSpan;
import android.view.View;

import com.baidu.browser.inter.BrowserActivity;

final class UrlClickableSpan
  extends ClickableSpan
{
  final DialogController controller;
  private String url;
  
  UrlClickableSpan(DialogController paramDialogController, String paramString)
  {
    this.controller = paramDialogController;
    this.url = paramString;
  }
  
  @Override
  public final void onClick(View paramView)
  {
    // This one fixed URL is only logged, never loaded, and the activity is not finished.
    if (this.url.equals("flyflow://zeushelp"))
    {
      Logger.debug("flyflow://zeushelp");
    }
    else
    {
      BrowserActivity.getBrowserController().postLoadUrl(this.url);
      if (this.controller.finishOnClick) {
        this.controller.activity.finish();
      }
    }
    this.controller.handler.obtainMessage(1, this.controller.dialogInterface).sendToTarget();
  }
}
