/*
 * Calls BrowserCore.refreshView when run, so a refresh can be scheduled as a Runnable.
 */
package unnamed;

final class ViewRefreshRunnable implements Runnable {
  final BrowserCore browserCore;

  ViewRefreshRunnable(BrowserCore browserCore) {
    this.browserCore = browserCore;
  }

  @Override
  public final void run() {
    this.browserCore.refreshView();
  }
}
