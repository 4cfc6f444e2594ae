/*
 * Background thread that waits about 200 ms and then posts a restart task to the blank activity's
 * UI thread.
 */
package unnamed;

import com.baidu.browser.framework.BlankActivity;

public final class BlankRestartThread extends Thread {
    final BlankActivity activity;

    public BlankRestartThread(BlankActivity blankActivity) {
        this.activity = blankActivity;
    }

    @Override
    public final void run() {
        try {
            sleep(200);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        this.activity.runOnUiThread(new BlankRestartTask(this));
    }
}
