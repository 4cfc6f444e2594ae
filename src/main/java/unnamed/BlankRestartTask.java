/*
 * Runnable that restarts the current BrowserActivity instance through BdRestartActivity, not the
 * blank activity whose thread posted it.
 */
package unnamed;

import com.baidu.browser.framework.util.BdRestartActivity;
import com.baidu.browser.inter.BrowserActivity;

final class BlankRestartTask implements Runnable {
    final BlankRestartThread thread;

    BlankRestartTask(BlankRestartThread blankRestartThread) {
        this.thread = blankRestartThread;
    }

    @Override
    public final void run() {
        BdRestartActivity.restart(BrowserActivity.activeInstance);
    }
}
