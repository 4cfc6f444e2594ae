/*
 * Packages one browser-frame action as a Runnable tied to an about-page JavaScript interface; run
 * reads BrowserFrame.instance when it executes, so that frame must exist then.
 */
package unnamed;

import com.baidu.browser.settings.BdAboutManager;

/**
 * When run, calls startSpeechOrPicker(2, true) on the shared BrowserFrame.
 */
public final class AboutReloadTask
  implements Runnable
{
  final BdAboutManager.BdAboutJavaScriptInterface jsInterface;

  public AboutReloadTask(BdAboutManager.BdAboutJavaScriptInterface paramBdAboutJavaScriptInterface)
  {
    this.jsInterface = paramBdAboutJavaScriptInterface;
  }

  @Override
  public final void run()
  {
    BrowserFrame.instance.startSpeechOrPicker(2, true);
  }
}
