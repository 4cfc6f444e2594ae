/*
 * When run, passes a string resource fetched through BitmapLoader to BrowserActivity.runQtSafely.
 */
package unnamed;

import com.baidu.browser.inter.BrowserActivity;
import com.baidu.browser.webkit.BdT5CallBack;

public final class ShowToastRunnable
  implements Runnable
{
  final BdT5CallBack callBack;

  public ShowToastRunnable(BdT5CallBack paramBdT5CallBack)
  {
    this.callBack = paramBdT5CallBack;
  }

  public final void run()
  {
    BrowserActivity localBrowserActivity = BrowserActivity.activeInstance;
    BrowserActivity.runQtSafely(BitmapLoader.getString(2131427644));
  }
}
