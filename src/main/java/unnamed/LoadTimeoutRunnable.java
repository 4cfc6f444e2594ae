/*
 * Timeout action that ProgressWebChromeClient posts 30 seconds after a partial progress update.
 * When it runs, it logs, tells the detail web view the page has finished, and then dispatches a
 * synthetic down, move and up touch sequence to the web view that last reported progress. The down
 * event is at the point given by getRight and getTop, and the move and up events are 30 pixels
 * below it.
 */
package unnamed;

import android.os.SystemClock;
import android.view.MotionEvent;

import com.baidu.webkit.sdk.BWebView;

final class LoadTimeoutRunnable implements Runnable {
    final ProgressWebChromeClient client;

    LoadTimeoutRunnable(ProgressWebChromeClient client) {
        this.client = client;
    }

    public final void run() {
        Logger.info("wait time out, give up loading...");
        if (client.webView != null) {
            client.webView.onPageFinished();
            if (client.currentView != null) {
                // Dispatch a synthetic down/move/up touch sequence at the view's top-right corner
                BWebView currView = client.currentView;
                if (currView != null) {
                    // Each event is recycled after dispatch, and failures are caught per event so
                    // the later events are still sent.
                    try {
                        MotionEvent event = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, currView.getRight(), currView.getTop(), 0);
                        currView.dispatchTouchEvent(event);
                        event.recycle();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // currentView is read again before each event because the client can replace it
                // between dispatches; a null view skips only that event.
                currView = client.currentView;
                if (currView != null) {
                    try {
                        MotionEvent event = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, currView.getRight(), currView.getTop() + 30, 0);
                        currView.dispatchTouchEvent(event);
                        event.recycle();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                currView = client.currentView;
                if (currView != null) {
                    try {
                        MotionEvent event = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, currView.getRight(), currView.getTop() + 30, 0);
                        currView.dispatchTouchEvent(event);
                        event.recycle();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}
