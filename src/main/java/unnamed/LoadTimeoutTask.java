/*
 * Runs when DetailWebChromeClient has received no progress report for 20 seconds during a load. It
 * logs, marks loading as pending on the activity and, if a web view has been seen, sends it a
 * synthetic down, move and up gesture at its top right. Without an activity it only logs.
 */
package unnamed;

import android.view.MotionEvent;

final class LoadTimeoutTask implements Runnable {

    final DetailWebChromeClient owner;

    LoadTimeoutTask(DetailWebChromeClient ownerParam) {
        owner = ownerParam;
    }

    @Override
    public void run() {
        Logger.info("wait time out, give up loading...");
        if (owner.activity != null) {
            owner.activity.markLoadingPending();
            if (owner.webView != null) {
                DetailWebChromeClient.dispatchTouchAt(owner.webView, MotionEvent.ACTION_DOWN, owner.webView
                        .getRight(), owner.webView.getTop());
                DetailWebChromeClient.dispatchTouchAt(owner.webView, MotionEvent.ACTION_MOVE, owner.webView
                        .getRight(), (owner.webView.getTop() + 30));
                DetailWebChromeClient.dispatchTouchAt(owner.webView, MotionEvent.ACTION_UP, owner.webView
                        .getRight(), (owner.webView.getTop() + 30));
            }
        }
    }
}
