/*
 * The waiting dialog is cancelled first, and the Zeus restart dialog is then shown for the owner's
 * view stub in the same run.
 */
package unnamed;

import com.baidu.browser.webkit.BdT5CallBack;

/**
 * Displays zeus restart dialog.
 */
final class ZeusRestartDialogRunnable implements Runnable {
    final BrowserFrame owner;

    ZeusRestartDialogRunnable(BrowserFrame owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        BdT5CallBack.cancelWaittingDialog();
        BdT5CallBack.showZeusRestartDialog(owner.viewStub);
    }
}
