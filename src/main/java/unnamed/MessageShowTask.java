/*
 * Passes the message string given at construction to BrowserActivity.runQtSafely when run.
 */
package unnamed;

import com.baidu.browser.inter.BrowserActivity;

public final class MessageShowTask implements Runnable {
    final BrowserActivity activity;
    final String message;

    public MessageShowTask(BrowserActivity activity, String message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public final void run() {
        BrowserActivity.runQtSafely(message);
    }
}
