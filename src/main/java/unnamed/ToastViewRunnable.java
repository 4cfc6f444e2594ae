/*
 * Shows a download toast view through BrowserCore.showToastView when run. The view is fixed at
 * construction, so each instance always shows the same view.
 */
package unnamed;

import com.baidu.browser.downloads.BdDownloadToastLikeView;

final class ToastViewRunnable implements Runnable {
  final BrowserCore browserCore;
  final BdDownloadToastLikeView toastView;

  ToastViewRunnable(BrowserCore browserCore, BdDownloadToastLikeView bdDownloadToastLikeView) {
    this.browserCore = browserCore;
    this.toastView = bdDownloadToastLikeView;
  }

  @Override
  public final void run() {
    this.browserCore.showToastView(this.toastView);
  }
}
