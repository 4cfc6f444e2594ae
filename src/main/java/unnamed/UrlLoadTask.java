/*
 * Passes the url given at construction to BrowserActivity.runQtSafelyOnce when run.
 */
package unnamed;

import com.baidu.browser.inter.BrowserActivity;

public final class UrlLoadTask implements Runnable {
    final BrowserActivity activity;
    final String url;

    public UrlLoadTask(BrowserActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    public final void run() {
        BrowserActivity.runQtSafelyOnce(url);
    }
}
