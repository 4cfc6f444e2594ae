package unnamed;

import android.content.DialogInterface;

import com.baidu.browser.inter.BrowserActivity;
import com.baidu.browser.webkit.BdT5CallBack;

/**
 * Declining clears the prompt flag, then resets and rechecks the network state.
 */
public final class CancelZeusListener
  implements DialogInterface.OnClickListener
{
  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    BdT5CallBack.dismissUserPromtDialog();
    BdT5CallBack.sShowUserPromtDialog = false;
    NetworkState.getInstance().resetVersionCode();
    // checkState is static, so this getInstance result is unused.
    NetworkState.getInstance();
    NetworkState.clearNeedLoadFirst(BrowserActivity.activeInstance);
  }
}
