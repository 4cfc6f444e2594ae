package unnamed;

import android.content.DialogInterface;

import com.baidu.browser.inter.BrowserActivity;
import com.baidu.browser.webkit.BdT5CallBack;

/**
 * Declining clears the prompt flag, resets the engine version and clears the mark that reopens the
 * last page after an engine restart.
 */
public final class CancelZeusListener
  implements DialogInterface.OnClickListener
{
  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    BdT5CallBack.dismissUserPromtDialog();
    BdT5CallBack.sShowUserPromtDialog = false;
    WebEngineState.getInstance().resetVersionCode();
    // clearNeedLoadFirst is static, so this getInstance result is unused.
    WebEngineState.getInstance();
    WebEngineState.clearNeedLoadFirst(BrowserActivity.activeInstance);
  }
}
