/*
 * Cancels the waiting dialog, refreshes the owner's display, and only then shows the Zeus restart
 * dialog for the owner's view stub.
 */
package unnamed;

import com.baidu.browser.webkit.BdT5CallBack;

final class ZeusRestartWithCleanupRunnable implements Runnable {
    final BrowserFrame owner;

    ZeusRestartWithCleanupRunnable(BrowserFrame owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        BdT5CallBack.cancelWaittingDialog();
        owner.refreshDisplay();
        BdT5CallBack.showZeusRestartDialog(owner.viewStub);
    }
}
