/*
 * Cancels the BdT5CallBack waiting dialog, then shows the Zeus restart dialog for the owner's view
 * stub.
 */
package unnamed;

import com.baidu.browser.webkit.BdT5CallBack;

final class ZeusRestartDialogRetryRunnable implements Runnable {
    final BrowserFrame owner;

    ZeusRestartDialogRetryRunnable(BrowserFrame owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        BdT5CallBack.cancelWaittingDialog();
        BdT5CallBack.showZeusRestartDialog(owner.viewStub);
    }
}
